package com.nortatix.transformer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nortatix.core.MIMEUtils;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

/**
 * The PDF jobs, run behind the licence check the way
 * TransformerService.transformSingle runs them, on a LibreOffice PDF.
 */
public class PDFTransformersTest
{
  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  private File pdf;

  @Before
  public void copySample() throws Exception
  {
    pdf=new File(folder.getRoot(), "sample.pdf");
    InputStream in=getClass().getResourceAsStream("sample.pdf");
    OutputStream out=new FileOutputStream(pdf);
    byte[] buffer=new byte[8192];
    for(int n; (n=in.read(buffer)) > 0; )
      out.write(buffer, 0, n);
    out.close();
    in.close();
  }

  private File transform(AbstractTransformer transformer, String name) throws Exception
  {
    File file=new File(folder.getRoot(), name);
    transformer.transform2(null, new TransformerInputFile(pdf, MIMEUtils.getMIMETypeFromFileName(pdf.getName())),
        new TransformerParameters(), new TransformerOutputFile(file, MIMEUtils.getMIMETypeFromFileName(name)),
        new TransformerLogStream(), null);
    return file;
  }

  private static String read(File file) throws Exception
  {
    InputStream in=new FileInputStream(file);
    byte[] bytes=new byte[(int)file.length()];
    for(int off=0, n; off < bytes.length && (n=in.read(bytes, off, bytes.length-off)) > 0; off+=n);
    in.close();
    return new String(bytes, "UTF-8");
  }

  /** Counts the dark pixels of a band of the image. */
  private static int darkPixels(BufferedImage image, int top, int bottom)
  {
    int count=0;
    for(int y=top; y < bottom; y++)
      for(int x=0; x < image.getWidth(); x++)
        if((image.getRGB(x, y) & 0xff) < 128)
          count++;
    return count;
  }

  @Test
  public void textKeepsTheWordsAndTheTableRowsInOrder() throws Exception
  {
    String text=read(transform(new PDFToTXTTransformer(), "sample.txt"));
    assertTrue(text, text.indexOf("Quarterly Report") < text.indexOf("third quarter"));
    assertTrue(text, text.indexOf("North 1200 34500") < text.indexOf("South 800 21000"));
    assertTrue(text, text.indexOf("Prepared by the finance team.") > text.indexOf("Open the west office"));
  }

  @Test
  public void pngDrawsTheTitleOnAWhitePage() throws Exception
  {
    transform(new PDFToPNGTransformer(), "sample.png");
    BufferedImage page=ImageIO.read(new File(folder.getRoot(), "sample0.png"));
    assertEquals(595, page.getWidth());
    assertEquals(842, page.getHeight());
    assertTrue(darkPixels(page, 30, 70) > 500);
    assertEquals(0, darkPixels(page, 700, 842));
  }

  @Test
  public void jpegIsAnOpaquePicture() throws Exception
  {
    transform(new PDFToJPEGTransformer(), "sample.jpg");
    BufferedImage page=ImageIO.read(new File(folder.getRoot(), "sample0.jpg"));
    assertEquals(595, page.getWidth());
    assertTrue(darkPixels(page, 30, 70) > 500);
  }

  @Test
  public void xhtmlIsWellFormedAndPlacesEachRun() throws Exception
  {
    File file=transform(new PDFToXHTMLTransformer(), "sample.xhtml");
    DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    org.w3c.dom.Document document=factory.newDocumentBuilder().parse(file);
    assertEquals("Quarterly Report", document.getElementsByTagName("title").item(0).getTextContent());
    String text=document.getDocumentElement().getTextContent();
    assertTrue(text, text.indexOf("regional") > 0 && text.indexOf("Revenue") > 0);
    assertTrue(read(file).indexOf("position:absolute") > 0);
  }

  @Test
  public void htmlSubImagesPointsAtTheRenderedPage() throws Exception
  {
    String html=read(transform(new PDFToHTMLSubImagesTransformer(), "sample.html"));
    assertTrue(html, html.indexOf("<img width=\"595\" height=\"842\" src=\"sample0.png\">") > 0);
    assertTrue(new File(folder.getRoot(), "sample0.png").length() > 0);
  }

  @Test
  public void xhtmlAndBackgroundImagesKeepsTheText() throws Exception
  {
    String html=read(transform(new PDFToXHTMLAndBackgroundImagesTransformer(), "sample.xhtml"));
    assertTrue(html, html.indexOf(">Quarterly Report</span>") > 0);
    assertTrue(html, html.indexOf("class=\"page\"") > 0);
  }

  @Test
  public void multiOutputWritesEachOutputOfOnePass() throws Exception
  {
    File text=new File(folder.getRoot(), "multi.txt");
    File xhtml=new File(folder.getRoot(), "multi.xhtml");
    TransformerMultiOutput outputs=new TransformerMultiOutput();
    outputs.addOutputPair(new TransformerOutputFile(text, MIMEUtils.getMIMETypeFromFileName("multi.txt")),
        new TransformerParameters());
    outputs.addOutputPair(new TransformerOutputFile(xhtml, MIMEUtils.getMIMETypeFromFileName("multi.xhtml")),
        new TransformerParameters());
    new PDFToMultiOutputTransformer().transform2(null,
        new TransformerInputFile(pdf, MIMEUtils.getMIMETypeFromFileName(pdf.getName())), new TransformerParameters(),
        outputs, new TransformerLogStream(), null);
    // the text part goes to numbered files beside the outputs (no prefix set)
    assertTrue(read(new File(folder.getRoot(), "0.txt")).indexOf("North 1200 34500") >= 0);
    assertTrue(read(xhtml).indexOf(">Quarterly Report</span>") > 0);
  }
}
