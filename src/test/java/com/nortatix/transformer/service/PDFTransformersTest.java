/*
 * Runs each PDF transformer of the service package on sample PDFs and checks what lands in the
 * test's own TemporaryFolder. The checks cover the order of extracted text, rendered page images,
 * XHTML and HTML markup, and a multi-output pass. A @Before step copies sample.pdf into the folder
 * for every test, and most tests hand a PDF to SampleRun.transform and then read or parse the file
 * it returns. Page images are found beside the requested output under a name carrying the page
 * index, so sample.png becomes sample0.png.
 */
package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.darkPixels;
import static com.nortatix.transformer.service.SampleRun.read;
import static com.nortatix.transformer.service.SampleRun.transform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nortatix.core.MIMEUtils;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

/**
 * The PDF jobs, on a LibreOffice PDF.
 */
public class PDFTransformersTest
{
  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  /**
   * The PDF is copied afresh before each test, since the folder rule gives every test its own
   * empty directory.
   */
  private File pdf;

  @Before
  public void copySample() throws Exception
  {
    pdf=SampleRun.copy("sample.pdf", folder.getRoot());
  }

  @Test
  public void textKeepsTheWordsAndTheTableRowsInOrder() throws Exception
  {
    // inOrder requires these phrases to appear in this sequence, so a table row that is split,
    // dropped or moved fails the test.
    String text=read(transform(new PDFToTXTTransformer(), pdf, "sample.txt"));
    assertTrue(text, SampleRun.inOrder(text, new String[] {"Quarterly Report", "third quarter",
        "North 1200 34500", "South 800 21000", "Open the west office", "Prepared by the finance team."}));
  }

  @Test
  public void pngDrawsTheTitleOnAWhitePage() throws Exception
  {
    transform(new PDFToPNGTransformer(), pdf, "sample.png");
    // The page image is written as sample0.png, with the page index added to the requested name.
    BufferedImage page=ImageIO.read(new File(folder.getRoot(), "sample0.png"));
    assertEquals(595, page.getWidth());
    assertEquals(842, page.getHeight());
    // More than 500 dark pixels must fall in the band from 30 to 70, where the title is drawn. The
    // band from 700 to the page height 842 must have none, so the rest of the page stays white.
    assertTrue(darkPixels(page, 30, 70) > 500);
    assertEquals(0, darkPixels(page, 700, 842));
  }

  @Test
  public void jpegIsAnOpaquePicture() throws Exception
  {
    transform(new PDFToJPEGTransformer(), pdf, "sample.jpg");
    // The JPEG page uses the same page-index naming as the PNG.
    BufferedImage page=ImageIO.read(new File(folder.getRoot(), "sample0.jpg"));
    assertEquals(595, page.getWidth());
    assertTrue(darkPixels(page, 30, 70) > 500);
  }

  @Test
  public void xhtmlIsWellFormedAndPlacesEachRun() throws Exception
  {
    File file=transform(new PDFToXHTMLTransformer(), pdf, "sample.xhtml");
    // The output must parse as XML, and its title element carries the document title.
    org.w3c.dom.Document document=SampleRun.parse(file);
    assertEquals("Quarterly Report", document.getElementsByTagName("title").item(0).getTextContent());
    String text=document.getDocumentElement().getTextContent();
    assertTrue(text, text.indexOf("regional") > 0 && text.indexOf("Revenue") > 0);
    // The raw file is searched as well, because the absolute positioning sits in markup that
    // getTextContent leaves out.
    assertTrue(read(file).indexOf("position:absolute") > 0);
  }

  @Test
  public void htmlSubImagesPointsAtTheRenderedPage() throws Exception
  {
    String html=read(transform(new PDFToHTMLSubImagesTransformer(), pdf, "sample.html"));
    // The exact img tag links the page image name and its 595 by 842 size into the HTML, and the
    // image file itself must be non-empty.
    assertTrue(html, html.indexOf("<img width=\"595\" height=\"842\" src=\"sample0.png\">") > 0);
    assertTrue(new File(folder.getRoot(), "sample0.png").length() > 0);
  }

  @Test
  public void xhtmlAndBackgroundImagesKeepsTheText() throws Exception
  {
    String html=read(transform(new PDFToXHTMLAndBackgroundImagesTransformer(), pdf, "sample.xhtml"));
    // The title must come out as the whole text of a span, and some element must carry the page
    // class.
    assertTrue(html, html.indexOf(">Quarterly Report</span>") > 0);
    assertTrue(html, html.indexOf("class=\"page\"") > 0);
  }

  @Test
  public void multiOutputWritesEachOutputOfOnePass() throws Exception
  {
    File xhtml=new File(folder.getRoot(), "multi.xhtml");
    // Both outputs take default parameters, and each gets its MIME type from its file name.
    TransformerMultiOutput outputs=new TransformerMultiOutput();
    outputs.addOutputPair(new TransformerOutputFile(new File(folder.getRoot(), "multi.txt"),
        MIMEUtils.getMIMETypeFromFileName("multi.txt")), new TransformerParameters());
    outputs.addOutputPair(new TransformerOutputFile(xhtml, MIMEUtils.getMIMETypeFromFileName("multi.xhtml")),
        new TransformerParameters());
    // A single call feeds both outputs, with the first and last arguments null as in the other
    // direct calls.
    new PDFToMultiOutputTransformer().transform2(null,
        new TransformerInputFile(pdf, MIMEUtils.getMIMETypeFromFileName(pdf.getName())), new TransformerParameters(),
        outputs, new TransformerLogStream(), null);
    // the text part goes to numbered files beside the outputs (no prefix set)
    assertTrue(read(new File(folder.getRoot(), "0.txt")).indexOf("North 1200 34500") >= 0);
    assertTrue(read(xhtml).indexOf(">Quarterly Report</span>") > 0);
  }

  /** undefined.pdf: a Helvetica (WinAnsi) line "Quokka field" whose string ends in the undefined code 0x81, then "Second line". */
  @Test
  public void textKeepsALineThatEndsInAnUndefinedCode() throws Exception
  {
    // inOrder needs "Second line" after "Quokka field", so the line whose string ends in the
    // undefined code must not lose the text that follows it.
    String text=read(transform(new PDFToTXTTransformer(), SampleRun.copy("undefined.pdf", folder.getRoot()), "undefined.txt"));
    assertTrue(text, SampleRun.inOrder(text, new String[] {"Quokka field", "Second line"}));
  }

  /** fonts.pdf: "Marmalade" in the Type 1 font Garamond, then "Nightingale" in Futura, neither embedded. */
  @Test
  public void textKeepsTheWordsOfEachFontThatIsNotEmbedded() throws Exception
  {
    // Neither font is embedded, so both words must come through even though the PDF does not carry
    // their fonts.
    String text=read(transform(new PDFToTXTTransformer(), SampleRun.copy("fonts.pdf", folder.getRoot()), "fonts.txt"));
    assertTrue(text, SampleRun.inOrder(text, new String[] {"Marmalade", "Nightingale"}));
  }
}
