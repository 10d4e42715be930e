/*
 * Runs each XLS transformer on sample workbooks copied fresh into a temporary folder and checks
 * the HTML, XHTML, XMSE and PDF they write. The checks cover cell order and count, sheet and row
 * structure, and how formula results, dates and general-format numbers come out. Copying,
 * transforming, reading and parsing all go through SampleRun.
 */
package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.inOrder;
import static com.nortatix.transformer.service.SampleRun.read;
import static com.nortatix.transformer.service.SampleRun.transform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XLS jobs, on a one-sheet workbook of 4 rows and 3 columns.
 */
public class XLSTransformersTest
{
  /**
   * The cells each output must give in this order, read row by row, three to a row.
   */
  private static final String[] CELLS={"Region", "Units", "Revenue", "North", "1200", "34500", "West", "450",
      "12250"};

  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  private File xls;

  @Before
  public void copySample() throws Exception
  {
    // Copied before every test into that test's own folder.
    xls=SampleRun.copy("sample.xls", folder.getRoot());
  }

  @Test
  public void htmlIsATableOfTheCells() throws Exception
  {
    String html=read(transform(new XLSToHTMLTransformer(), xls, "sample.html"));
    assertTrue(html.indexOf("<table") > 0);
    // The cells must appear in row order after the table starts.
    assertTrue(html, inOrder(html, CELLS));
  }

  @Test
  public void xhtmlHasATableCellACell() throws Exception
  {
    org.w3c.dom.Document xhtml=SampleRun.parse(transform(new XLSToXHTMLTransformer(), xls, "sample.xhtml"));
    // 4 rows of 3 columns give 12 td elements.
    assertEquals(12, xhtml.getElementsByTagName("td").getLength());
    assertTrue(inOrder(xhtml.getDocumentElement().getTextContent(), CELLS));
  }

  @Test
  public void xmseHasTheSheetRowsAndCells() throws Exception
  {
    org.w3c.dom.Document xmse=SampleRun.parse(transform(new XLSToXMSETransformer(), xls, "sample.xmse"));
    assertEquals("sample", ((org.w3c.dom.Element)xmse.getElementsByTagName("sheet").item(0)).getAttribute("name"));
    assertEquals(4, xmse.getElementsByTagName("row").getLength());
    assertEquals(12, xmse.getElementsByTagName("cell").getLength());
    // Cells count in document order, 3 a row: index 5 is the third cell of the second row, North's
    // revenue 34500.
    assertEquals("34500", xmse.getElementsByTagName("cell").item(5).getTextContent());
  }

  /** textformula.xls (LibreOffice) stores its text results as 0, poiformula.xls (POI) as text. */
  @Test
  public void formulasWithATextResultGiveTheText() throws Exception
  {
    String html=read(transform(new XLSToHTMLTransformer(), SampleRun.copy("textformula.xls", folder.getRoot()),
        "textformula.html"));
    // Text results of the formulas must appear, in this order, not the 0 LibreOffice stores.
    assertTrue(html, inOrder(html, new String[] {"Plum", "3", "Plumtree", "21", "Plenty"}));
    org.w3c.dom.Document xmse=SampleRun.parse(transform(new XLSToXMSETransformer(), SampleRun.copy("poiformula.xls",
        folder.getRoot()), "poiformula.xmse"));
    // The second cell in document order must hold the text Words.
    assertEquals("Words", xmse.getElementsByTagName("cell").item(1).getTextContent());
  }

  /** poiformula.xls: A2 holds a date in the built-in format 14 (m/d/yy). */
  @Test
  public void aBuiltInDateFormatGivesTheDate() throws Exception
  {
    File poi=SampleRun.copy("poiformula.xls", folder.getRoot());
    org.w3c.dom.Document xmse=SampleRun.parse(transform(new XLSToXMSETransformer(), poi, "poiformula.xmse"));
    // Both outputs must give the date through format 14 and not as the raw number.
    assertEquals("3/15/24", xmse.getElementsByTagName("cell").item(3).getTextContent());
    String html=read(transform(new XLSToHTMLTransformer(), poi, "poiformula.html"));
    assertTrue(html, html.indexOf("3/15/24") > 0);
  }

  @Test
  public void aNumberInTheGeneralFormatKeepsItsDecimals() throws Exception
  {
    org.apache.poi.hssf.usermodel.HSSFWorkbook book=new org.apache.poi.hssf.usermodel.HSSFWorkbook();
    // A one-cell workbook built with POI; the cell keeps the default General format.
    book.createSheet("General").createRow(0).createCell(0).setCellValue(2.5);
    File general=new File(folder.getRoot(), "general.xls");
    java.io.FileOutputStream out=new java.io.FileOutputStream(general);
    book.write(out);
    out.close();
    // The value 2.5 must keep its decimal and not be rounded.
    assertEquals("2.5", SampleRun.parse(transform(new XLSToXMSETransformer(), general, "general.xmse"))
        .getElementsByTagName("cell").item(0).getTextContent());
    // In HTML the cell's value must end right before a closing div.
    assertTrue(read(transform(new XLSToHTMLTransformer(), general, "general.html")).indexOf("2.5</div>") > 0);
  }

  /** boolformula.xls (POI): A1 3, B1 =A1>2 (cached TRUE), C1 =1/0 (cached #DIV/0!). */
  @Test
  public void formulasWithABooleanOrErrorResultAreConverted() throws Exception
  {
    File bool=SampleRun.copy("boolformula.xls", folder.getRoot());
    // One cell each for A1, B1 and C1, so neither the boolean nor the error result loses its cell.
    assertEquals(3, SampleRun.parse(transform(new XLSToXMSETransformer(), bool, "boolformula.xmse"))
        .getElementsByTagName("cell").getLength());
    // The HTML is only checked for a table, so converting these results must not fail.
    assertTrue(read(transform(new XLSToHTMLTransformer(), bool, "boolformula.html")).indexOf("<table") > 0);
  }

  @Test
  public void pdfReadsBackRowByRow() throws Exception
  {
    // The PDF's text, read back, must list the cells row by row.
    String text=SampleRun.pdfText(transform(new XLSToPDFTransformer(), xls, "sample.pdf"));
    assertTrue(text, inOrder(text, CELLS));
  }
}
