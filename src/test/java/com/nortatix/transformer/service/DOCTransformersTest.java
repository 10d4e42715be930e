package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.darkPixels;
import static com.nortatix.transformer.service.SampleRun.inOrder;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The DOC jobs, on a Word 97 file written by LibreOffice: a heading, runs in
 * bold and italic, a 3x3 table and a list.
 */
public class DOCTransformersTest
{
  private static final String[] WORDS={"Quarterly Report", "third quarter", "Region", "North", "34500",
      "Hire two engineers", "Prepared by the finance team."};

  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  private File doc;

  @Before
  public void copySample() throws Exception
  {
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
    for(int i=0; i < runs.getLength(); i++)
      bold|="third quarter".equals(runs.item(i).getTextContent())
          && "true".equals(((Element)runs.item(i)).getAttribute("bold"));
    assertTrue(bold);
    assertEquals(9, xmsw.getElementsByTagName("cell").getLength());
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
    assertTrue(inOrder(SampleRun.pdfText(transform(new DOCToPDFTransformer(), doc, "sample.pdf")),
        new String[] {"Quarterly Report", "third quarter", "Hire two engineers", "Prepared by the finance team."}));
  }

  @Test
  public void pngAndJpegDrawThePage() throws Exception
  {
    transform(new DOCToPNGTransformer(), doc, "sample.png");
    BufferedImage png=ImageIO.read(new File(folder.getRoot(), "sample_page0.png"));
    assertTrue(darkPixels(png, 0, png.getHeight()/4) > 500);
    transform(new DOCToJPEGTransformer(), doc, "sample.jpg");
    BufferedImage jpeg=ImageIO.read(new File(folder.getRoot(), "sample_page0.jpg"));
    assertEquals(png.getWidth(), jpeg.getWidth());
  }
}
