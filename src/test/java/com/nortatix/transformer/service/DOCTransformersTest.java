/*
 * Runs the DOC and DOCX transformers on sample files copied into a temporary folder and reads each
 * output back. XMSW, XHTML, XSL-FO and SVG outputs are parsed to DOM, text outputs are read as
 * strings, PDFs go through iText's reader, and page images through ImageIO. Page-based jobs also
 * write files named after the output with _page0 for the first page, which tests look up in the
 * folder by name. Tests check that WORDS appear in order, or some of them, and then one feature
 * such as runs, cells, lists, fields, tab stops, pictures, page breaks, borders, alignment or
 * columns.
 */
package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.darkPixels;
import static com.nortatix.transformer.service.SampleRun.inOrder;
import static com.nortatix.transformer.service.SampleRun.read;
import static com.nortatix.transformer.service.SampleRun.transform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

/**
 * The DOC jobs, on a Word 97 file written by LibreOffice: a heading, runs in
 * bold and italic, a 3x3 table and a list.
 */
public class DOCTransformersTest
{
  /**
   * These are texts from the heading, a bold run, the table, the list and the closing line, in the
   * order the document holds them. The PDF tests check only part of this list.
   */
  private static final String[] WORDS={"Quarterly Report", "third quarter", "Region", "North", "34500",
      "Hire two engineers", "Prepared by the finance team."};

  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  private File doc;

  @Before
  public void copySample() throws Exception
  {
    // Each test gets a new copy, so outputs from one test never satisfy another test's lookup by
    // file name.
    doc=SampleRun.copy("sample.doc", folder.getRoot());
  }

  @Test
  public void xmswHoldsStylesRunsTableAndListLabels() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCToXMSWTransformer(), doc, "sample.xmsw"));
    assertEquals("xmsw", xmsw.getDocumentElement().getTagName());
    assertTrue(inOrder(xmsw.getDocumentElement().getTextContent(), WORDS));
    NodeList runs=xmsw.getElementsByTagName("c");
    boolean bold=false;
    // The flag is ORed over all runs: any c element whose whole text is the phrase and which has
    // bold='true' passes.
    for(int i=0; i < runs.getLength(); i++)
      bold|="third quarter".equals(runs.item(i).getTextContent())
          && "true".equals(((Element)runs.item(i)).getAttribute("bold"));
    assertTrue(bold);
    // The table's 3 rows by 3 columns give 9 cell elements.
    assertEquals(9, xmsw.getElementsByTagName("cell").getLength());
    // The first paragraph is the heading, named by its Word style.
    assertEquals("Heading 1", ((Element)xmsw.getElementsByTagName("p").item(0)).getAttribute("style"));
  }

  @Test
  public void textKeepsEveryParagraph() throws Exception
  {
    assertTrue(inOrder(read(transform(new DOCToTXTTransformer(), doc, "sample.txt")), WORDS));
  }

  @Test
  public void xhtmlIsWellFormedWithTheHeadingAndTable() throws Exception
  {
    org.w3c.dom.Document xhtml=SampleRun.parse(transform(new DOCToXHTMLTransformer(), doc, "sample.xhtml"));
    assertTrue(inOrder(xhtml.getDocumentElement().getTextContent(), WORDS));
    assertEquals(1, xhtml.getElementsByTagName("table").getLength());
  }

  @Test
  public void htmlKeepsTheText() throws Exception
  {
    String html=read(transform(new DOCToHTMLTransformer(), doc, "sample.html"));
    assertTrue(html.indexOf("<table") > 0);
    assertTrue(inOrder(html, WORDS));
  }

  @Test
  public void pdfReadsBackAsTheDocumentText() throws Exception
  {
    // The PDF check leaves out the table and list words, so only the order of the paragraph text
    // is asserted.
    assertTrue(inOrder(SampleRun.pdfText(transform(new DOCToPDFTransformer(), doc, "sample.pdf")),
        new String[] {"Quarterly Report", "third quarter", "Hire two engineers", "Prepared by the finance team."}));
  }

  @Test
  public void pdfDrawsBoldSerifTextInABoldSerifFace() throws Exception
  {
    PdfReader pdf=new PdfReader(transform(new DOCToPDFTransformer(), doc, "sample.pdf").getPath());
    PdfDictionary fonts=pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
    boolean boldSerif=false;
    for(Iterator i=fonts.getKeys().iterator(); i.hasNext(); )
    {
      // PdfName.toString starts with a slash, so indexOf > 0 still finds Serif, Roman or Bold
      // anywhere in the name.
      String name=fonts.getAsDict((PdfName)i.next()).getAsName(PdfName.BASEFONT).toString();
      boldSerif|=(name.indexOf("Serif") > 0 || name.indexOf("Roman") > 0) && name.indexOf("Bold") > 0;
    }
    assertTrue(boldSerif);
  }

  @Test
  public void headingHasTheClassOfItsRule() throws Exception
  {
    org.w3c.dom.Document xhtml=SampleRun.parse(transform(new DOCToXHTMLTransformer(), doc, "sample.xhtml"));
    String heading=((Element)xhtml.getElementsByTagName("h2").item(0)).getAttribute("class");
    // The space in the style name Heading 1 becomes an underscore in the class.
    assertEquals("Heading_1", heading);
    // The stylesheet must hold a rule for exactly that class.
    assertTrue(xhtml.getElementsByTagName("style").item(0).getTextContent().indexOf("."+heading+" {") >= 0);
  }

  @Test
  public void pngAndJpegDrawThePage() throws Exception
  {
    transform(new DOCToPNGTransformer(), doc, "sample.png");
    // Page images take the output's base name plus _page0 for the first page.
    BufferedImage png=ImageIO.read(new File(folder.getRoot(), "sample_page0.png"));
    assertTrue(darkPixels(png, 0, png.getHeight()/4) > 500);
    transform(new DOCToJPEGTransformer(), doc, "sample.jpg");
    BufferedImage jpeg=ImageIO.read(new File(folder.getRoot(), "sample_page0.jpg"));
    assertEquals(png.getWidth(), jpeg.getWidth());
  }

  @Test
  public void pageImagesHoldTheWholePage() throws Exception
  {
    Rectangle page=new PdfReader(transform(new DOCToPDFTransformer(), doc, "sample.pdf").getPath()).getPageSize(1);
    transform(new DOCToPNGTransformer(), doc, "sample.png");
    BufferedImage png=ImageIO.read(new File(folder.getRoot(), "sample_page0.png"));
    // The page size in points is converted at 96 pixels per inch; for example, 600 pt times 96/72
    // gives 800 px.
    assertEquals(Math.round(page.getWidth()*96/72), png.getWidth());
    assertEquals(Math.round(page.getHeight()*96/72), png.getHeight());
    transform(new DOCToSVGTransformer(), doc, "sample.svg");
    // viewBox lists min-x, min-y, width and height, so parts 2 and 3 must equal the page size in
    // points.
    String[] box=SampleRun.parse(new File(folder.getRoot(), "sample_page0.svg")).getDocumentElement()
        .getAttribute("viewBox").split(" ");
    assertEquals(page.getWidth(), Float.parseFloat(box[2]), 0.1);
    assertEquals(page.getHeight(), Float.parseFloat(box[3]), 0.1);
  }

  @Test
  public void svgAndSvgzWriteAPageADocument() throws Exception
  {
    transform(new DOCToSVGTransformer(), doc, "sample.svg");
    org.w3c.dom.Document svg=SampleRun.parse(new File(folder.getRoot(), "sample_page0.svg"));
    assertEquals("svg", svg.getDocumentElement().getTagName());
    assertTrue(inOrder(svg.getDocumentElement().getTextContent(), WORDS));
    transform(new DOCToSVGZTransformer(), doc, "sample.svgz");
    org.w3c.dom.Document svgz=SampleRun.parseGzip(new File(folder.getRoot(), "sample_page0.svgz"));
    // An equal count of text elements shows the gzipped file holds the same drawing.
    assertEquals(svg.getElementsByTagName("text").getLength(), svgz.getElementsByTagName("text").getLength());
  }

  @Test
  public void centredAndRightLinesAreDrawnByTheirAlignment() throws Exception
  {
    // align.doc: a centred title, a right-aligned line, a left-aligned line, a centred paragraph of two lines or more
    transform(new DOCToSVGTransformer(), SampleRun.copy("align.doc", folder.getRoot()), "align.svg");
    NodeList lines=SampleRun.parse(new File(folder.getRoot(), "align_page0.svg")).getElementsByTagName("text");
    float[] x=new float[lines.getLength()];
    for(int i=0; i < x.length; i++)
      x[i]=Float.parseFloat(((Element)lines.item(i)).getAttribute("x"));
    // The centred title falls near the middle of the line and the right-aligned line further
    // right. The left-aligned line starts at 56.7, and the last line of the centred paragraph must
    // start right of 60.
    assertTrue(x[0] > 180 && x[0] < 260);
    assertTrue(x[1] > 330 && x[1] < 420);
    assertEquals(56.7, x[2], 0.1);
    assertTrue(x[x.length-1] > 60);
  }

  @Test
  public void rtfReadsBackAsTheSameDocument() throws Exception
  {
    File rtf=transform(new DOCToRTFTransformer(), doc, "sample.rtf");
    // Every RTF file starts with this group and control word.
    assertTrue(read(rtf).startsWith("{\\rtf1"));
    // Reading the RTF back through a second transformer must keep the text in order and all 9
    // cells.
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new RTFToXMSWTransformer(), rtf, "back.xmsw"));
    assertTrue(inOrder(xmsw.getDocumentElement().getTextContent(), WORDS));
    assertEquals(9, xmsw.getElementsByTagName("cell").getLength());
  }

  @Test
  public void xslFoKeepsTheBlocksAndFopAddsBookmarks() throws Exception
  {
    org.w3c.dom.Document fo=SampleRun.parse(transform(new DOCToXSLFOTransformer(), doc, "sample.fo"));
    // The root keeps its fo prefix, so the tag name is compared with the prefix included.
    assertEquals("fo:root", fo.getDocumentElement().getTagName());
    assertTrue(inOrder(fo.getDocumentElement().getTextContent(), WORDS));
    // Only the FOP variant is expected to add a bookmark tree.
    assertTrue(read(transform(new DOCToFOPTransformer(), doc, "fop.fo")).indexOf("bookmark-tree") > 0);
  }

  @Test
  public void xslFoTakesADataFile() throws Exception
  {
    // the data file of the command line's -d, which has no request method
    File fo=new File(folder.getRoot(), "data.fo");
    // transform2 is called with no request, and its last argument is the data file, here the same
    // DOC.
    new DOCToXSLFOTransformer().transform2(null, new TransformerInputFile(doc, "application/msword"),
        new TransformerParameters(), new TransformerOutputFile(fo, "text/xsl+xml"), new TransformerLogStream(),
        new TransformerInputFile(doc));
    assertTrue(inOrder(SampleRun.parse(fo).getDocumentElement().getTextContent(), WORDS));
  }

  @Test
  public void pdfAndPngThroughXslFo() throws Exception
  {
    assertTrue(inOrder(SampleRun.pdfText(transform(new DOCToPDFUsingXSLFOTransformer(), doc, "sample.pdf")),
        new String[] {"Quarterly Report", "third quarter", "Hire two engineers", "Prepared by the finance team."}));
    BufferedImage png=ImageIO.read(transform(new DOCToPNGUsingFOPTransformer(), doc, "sample.png"));
    // The image is taller than it is wide, as a portrait page is.
    assertTrue(png.getHeight() > png.getWidth());
    assertTrue(darkPixels(png, 0, png.getHeight()/4) > 500);
  }

  @Test
  public void pageImagesWithHtml() throws Exception
  {
    String live=read(transform(new DOCToLiveTransformer(), doc, "live.html"));
    // The live page must contain outlineSlide_1, and its first page file must hold the text in
    // order.
    assertTrue(live.indexOf("outlineSlide_1") > 0);
    assertTrue(inOrder(read(new File(folder.getRoot(), "live_page0.html")), WORDS));
    String sub=read(transform(new DOCToHTMLSubImagesTransformer(), doc, "sub.html"));
    // The HTML names the page image in single quotes, and that image must exist with data in it.
    assertTrue(sub, sub.indexOf("'sub_page0.png'") > 0 && new File(folder.getRoot(), "sub_page0.png").length() > 0);
    String background=read(transform(new DOCToXHTMLAndBackgroundImagesTransformer(), doc, "bg.xhtml"));
    assertTrue(background.indexOf("src='bg_page0.png'") > 0);
    // Only the start of the last paragraph is checked in this output.
    assertTrue(inOrder(background, new String[] {"Quarterly Report", "third quarter", "Prepared by the"}));
  }

  @Test
  public void multiOutputWritesEachOutput() throws Exception
  {
    // One run writes both named outputs.
    SampleRun.transformMulti(new DOCToMultiOutputTransformer(), doc, new String[] {"multi.txt", "multi.pdf"});
    assertTrue(inOrder(read(new File(folder.getRoot(), "multi.txt")), WORDS));
    assertTrue(SampleRun.pdfText(new File(folder.getRoot(), "multi.pdf")).indexOf("Quarterly Report") >= 0);
  }

  @Test
  public void docxGivesXmswWithTheSameContent() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCXToXMSWTransformer(),
        SampleRun.copy("sample.docx", folder.getRoot()), "sample.xmsw"));
    assertTrue(inOrder(xmsw.getDocumentElement().getTextContent(), WORDS));
    assertEquals(9, xmsw.getElementsByTagName("cell").getLength());
    assertEquals("Heading 1", ((Element)xmsw.getElementsByTagName("p").item(0)).getAttribute("style"));
    // Counts the paragraphs whose label is the bullet character; the list has two such items.
    int labels=0;
    for(int i=0; i < xmsw.getElementsByTagName("p").getLength(); i++)
      if("\u2022".equals(((Element)xmsw.getElementsByTagName("p").item(i)).getAttribute("label")))
        labels++;
    assertEquals(2, labels);
  }

  @Test
  public void docxFieldsComeOutAsFieldElementsWithTheirCode() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCXToXMSWTransformer(),
        SampleRun.copy("fields.docx", folder.getRoot()), "fields.xmsw"));
    NodeList fields=xmsw.getElementsByTagName("field");
    assertEquals(3, fields.getLength());
    // Field codes may carry spaces around them, so each code is trimmed before it is compared.
    assertEquals("PAGE", ((Element)fields.item(0)).getAttribute("fieldDefinition").trim());
    assertEquals("USERNAME", ((Element)fields.item(1)).getAttribute("fieldDefinition").trim());
    assertEquals("TITLE", ((Element)fields.item(2)).getAttribute("fieldDefinition").trim());
  }

  /** lists.docx (LibreOffice): a roman and a letter list, and a footer found through the relationships. */
  @Test
  public void docxRomanAndLetterListsKeepTheirLabels() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCXToXMSWTransformer(),
        SampleRun.copy("lists.docx", folder.getRoot()), "lists.xmsw"));
    StringBuffer labels=new StringBuffer();
    NodeList paragraphs=xmsw.getElementsByTagName("p");
    for(int i=0; i < paragraphs.getLength(); i++)
      if(((Element)paragraphs.item(i)).hasAttribute("label"))
        labels.append(((Element)paragraphs.item(i)).getAttribute("label")).append(' ');
    // The labels appear in document order, each followed by a space: the roman list first, then
    // the letter list.
    assertEquals("i. ii. iii. a) b) c) ", labels.toString());
    // The footer text is only reached through the document's relationships, so finding it shows
    // they were followed.
    assertTrue(xmsw.getDocumentElement().getTextContent().indexOf("Footer Tamarind") >= 0);
  }

  /** pictures.doc: a paragraph with tab stops at 2 cm and 5 cm (right, dotted), a red 2x1 cm picture as a character, a 1 cm picture anchored to the paragraph, and a paragraph set to start a new page. */
  private File pictures() throws Exception
  {
    return SampleRun.copy("pictures.doc", folder.getRoot());
  }

  /**
   * Returns the first image with the id, or null. A missing id then fails the calling test with a
   * NullPointerException.
   */
  private static Element image(org.w3c.dom.Document xmsw, String id)
  {
    NodeList images=xmsw.getElementsByTagName("image");
    for(int i=0; i < images.getLength(); i++)
      if(id.equals(((Element)images.item(i)).getAttribute("id")))
        return (Element)images.item(i);
    return null;
  }

  @Test
  public void picturesComeWithTheirDataIntoEveryOutput() throws Exception
  {
    File doc=pictures();
    NodeList images=SampleRun.parse(transform(new DOCToXHTMLTransformer(), doc, "pictures.xhtml")).getElementsByTagName("img");
    // There is one img per picture, the character picture and the anchored one, each with a
    // non-empty file beside the output.
    assertEquals(2, images.getLength());
    for(int i=0; i < images.getLength(); i++)
      assertTrue(new File(folder.getRoot(), ((Element)images.item(i)).getAttribute("src")).length() > 0);
    transform(new DOCToPNGTransformer(), doc, "pictures.png");
    BufferedImage png=ImageIO.read(new File(folder.getRoot(), "pictures_page0.png"));
    int red=0;
    for(int y=0; y < png.getHeight(); y++)
      for(int x=0; x < png.getWidth(); x++)
        if((png.getRGB(x, y) & 0xffffff) == 0xc81e1e)
          red++;
    // A 2 by 1 cm picture at 96 pixels per inch is about 76 by 38 pixels, near 2,860 in all, so
    // 1,000 exact matches leave room for edges and scaling.
    assertTrue(red > 1000);
  }

  @Test
  public void pageBreakBeforeStartsTheParagraphOnANewPage() throws Exception
  {
    PdfReader pdf=new PdfReader(transform(new DOCToPDFTransformer(), pictures(), "pictures.pdf").getPath());
    // The page-break paragraph forces a second page, and its text must be found on that page.
    assertEquals(2, pdf.getNumberOfPages());
    assertTrue(new com.lowagie.text.pdf.parser.PdfTextExtractor(pdf).getTextFromPage(2).indexOf("Fresh page paragraph.") >= 0);
  }

  @Test
  public void tabStopsAndPictureSizesComeFromTheWordRecords() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCToXMSWTransformer(), pictures(), "pictures.xmsw"));
    NodeList tabs=xmsw.getElementsByTagName("tabStop");
    assertEquals(2, tabs.getLength());
    // The 2 cm stop is 56.7 pt, since 2 × 72 / 2.54 = 56.69.
    assertEquals("56.7", ((Element)tabs.item(0)).getAttribute("position"));
    assertEquals("left", ((Element)tabs.item(0)).getAttribute("alignment"));
    assertEquals("141.75", ((Element)tabs.item(1)).getAttribute("position"));
    assertEquals("right", ((Element)tabs.item(1)).getAttribute("alignment"));
    assertEquals("dot", ((Element)tabs.item(1)).getAttribute("leader"));
    // the tab characters of the run come out through emitText as tab elements
    assertEquals(2, xmsw.getElementsByTagName("tab").getLength());
    // The character picture is 2 by 1 cm, which is 56.7 by 28.35 pt; the anchored 1 cm shape gives
    // 28.3.
    assertEquals("56.7", image(xmsw, "image0").getAttribute("width"));
    assertEquals("28.35", image(xmsw, "image0").getAttribute("height"));
    assertEquals("28.3", image(xmsw, "shape1026").getAttribute("width"));
  }

  @Test
  public void xslFoJobsDrawThePicturesFromTheFilesBesideTheOutput() throws Exception
  {
    File doc=pictures();
    NodeList graphics=SampleRun.parse(transform(new DOCToXSLFOTransformer(), doc, "pictures.fo")).getElementsByTagName("fo:external-graphic");
    assertEquals(2, graphics.getLength());
    // src is a file URI, which File(URI) needs, pointing at a picture saved beside the output.
    assertTrue(new File(new java.net.URI(((Element)graphics.item(0)).getAttribute("src"))).length() > 0);
    BufferedImage png=ImageIO.read(transform(new DOCToPNGUsingFOPTransformer(), doc, "pictures.png"));
    int red=0;
    for(int y=0; y < png.getHeight(); y++)
      for(int x=0; x < png.getWidth(); x++)
        if((png.getRGB(x, y) & 0xffffff) == 0xc81e1e)
          red++;
    // The bar here is lower than the 1,000 pixels of the direct PNG job.
    assertTrue(red > 500);
  }

  @Test
  public void xslFoStartsThePageBreakBeforeParagraphOnANewPage() throws Exception
  {
    PdfReader pdf=new PdfReader(transform(new DOCToPDFUsingXSLFOTransformer(), pictures(), "pictures.pdf").getPath());
    assertEquals(2, pdf.getNumberOfPages());
    assertTrue(new com.lowagie.text.pdf.parser.PdfTextExtractor(pdf).getTextFromPage(2).indexOf("Fresh page paragraph.") >= 0);
  }

  @Test
  public void xslFoCellsDrawTheBordersOfTheDocument() throws Exception
  {
    NodeList cells=SampleRun.parse(transform(new DOCToXSLFOTransformer(), doc, "sample.fo")).getElementsByTagName("fo:table-cell");
    assertEquals(9, cells.getLength());
    for(int i=0; i < cells.getLength(); i++)
    {
      Element cell=(Element)cells.item(i);
      // Every cell must carry the same border style, width and colour.
      assertEquals("double", cell.getAttribute("border-left-style"));
      assertEquals("0.25pt", cell.getAttribute("border-right-width"));
      assertEquals("#848284", cell.getAttribute("border-right-color"));
    }
  }

  /** columns.docx: sample.docx whose section is set to two columns by <w:cols w:num="2"/>, without the optional w:space. */
  @Test
  public void docxTwoColumnsWithoutASpaceGiveTwoColumns() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new DOCXToXMSWTransformer(),
        SampleRun.copy("columns.docx", folder.getRoot()), "columns.xmsw"));
    // The output must have one sectionColumn element per column, even though the XML gives no
    // spacing.
    assertEquals(2, xmsw.getElementsByTagName("sectionColumn").getLength());
    assertTrue(inOrder(xmsw.getDocumentElement().getTextContent(), WORDS));
  }
}
