/*
 * Runs the package's command-line tools through their main methods and checks what they write.
 * That covers HTML and XML event dumps, a stylesheet result, RTF turned into xmsw, encoded
 * strings, parsed switches, text drawn into images, a resampled image and SVG from Graphics2D.
 * Input files go into a temporary folder that JUnit removes after each test. Standard output is
 * swapped for an in-memory stream before every test and put back after it, so tools that print can
 * be checked through printed.
 */
package com.nortatix.publishor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tools that have a main of their own, run as a user runs them.
 */
public class ToolsTest
{
  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  /**
   * The real System.out, held so restoreStandardOutput can put it back; without that, later tests
   * would print into this buffer.
   */
  private PrintStream stdout;
  /**
   * JUnit makes a new instance for each test, so this buffer starts empty every time.
   */
  private ByteArrayOutputStream printed=new ByteArrayOutputStream();

  @Before
  public void catchStandardOutput()
  {
    stdout=System.out;
    System.setOut(new PrintStream(printed, true));
  }

  @After
  public void restoreStandardOutput()
  {
    System.setOut(stdout);
  }

  private File write(String name, String text) throws Exception
  {
    File file=new File(folder.getRoot(), name);
    // FileWriter encodes with the platform default charset while read decodes UTF-8; every text
    // written here is plain ASCII, so both agree.
    FileWriter writer=new FileWriter(file);
    writer.write(text);
    writer.close();
    return file;
  }

  private String read(File file) throws Exception
  {
    return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
  }

  @Test
  public void htmlParserDumpsTheEventsOfAPage() throws Exception
  {
    File page=write("page.html", "<title>T</title><p>one<p>two<table><tr><td>cell</table>");
    File dump=new File(folder.getRoot(), "events.txt");
    // Arguments are the page's URI and the dump file's path.
    HtmlParser.main(new String[] {page.toURI().toString(), dump.getPath()});
    String events=read(dump);
    // The page has no head or body tags, so this check shows the parser adds them and starts body
    // only after head has ended.
    assertTrue(events, events.indexOf("START OF ELEMENT: body") > events.indexOf("END OF ELEMENT: head"));
    // the first p is closed by the second one
    assertTrue(events, events.indexOf("END OF ELEMENT: p") < events.indexOf("CHARACTERS: two"));
    // Neither tr nor td is ever closed, yet the cell text must still come after the td start.
    assertTrue(events, events.indexOf("CHARACTERS: cell") > events.indexOf("START OF ELEMENT: td"));
  }

  @Test
  public void saxEventPathPrintsThePathOfEachEvent() throws Exception
  {
    // The only argument is the XML file path; the paths go to standard output.
    SaxEventPath.main(new String[] {write("t.xml", "<a><b x='1'>t</b><b/></a>").getPath()});
    String paths=printed.toString();
    // Positions count from 1 per name: the two b children are b[1] and b[2], and the first b's
    // attribute and text sit below b[1].
    assertTrue(paths, paths.indexOf(":/a[1]/b[1]/@x") > 0);
    assertTrue(paths, paths.indexOf(":/a[1]/b[1]/text()[1]") > 0);
    assertTrue(paths, paths.indexOf(":/a[1]/b[2]") > 0);
  }

  @Test
  public void ooAppliesAStylesheet() throws Exception
  {
    File xsl=write("t.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
        +"<xsl:output method='text'/><xsl:template match='/'>[<xsl:value-of select='count(//b)'/>]"
        +"</xsl:template></xsl:stylesheet>");
    File out=new File(folder.getRoot(), "out.txt");
    // Arguments: stylesheet URI, the string false, input URI, output path.
    oo.main(new String[] {xsl.toURI().toString(), "false", write("t.xml", "<a><b/><b/></a>").toURI().toString(),
        out.getPath()});
    // The template prints the count of b elements in brackets; the input has two, and the text
    // output method writes no XML declaration.
    assertEquals("[2]", read(out));
  }

  @Test
  public void rtfParserPrintsXmsw() throws Exception
  {
    File rtf=write("t.rtf", "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0\\fs24 plain {\\b bold}\\par}");
    // The RTF holds one plain run and one bold group, and the xmsw goes to standard output.
    RtfParser.main(new String[] {rtf.getPath()});
    String xmsw=printed.toString();
    assertTrue(xmsw, xmsw.indexOf("<xmsw") >= 0);
    // The bold group must come out as a c element marked bold='true' that holds the text bold.
    assertTrue(xmsw, xmsw.indexOf("bold='true'") > 0 && xmsw.indexOf("bold</c>") > 0);
  }

  @Test
  public void stringEncoderWritesFiveBitsALetter()
  {
    // 'A' is 0x41: the groups 1, 2, 0 and a filler group
    assertEquals("BCAA", StringEncoder.encode("A"));
    // 'A' then 'B' (0x42): the fourth group holds the last bit of 'A' and the low four bits of 'B'
    assertEquals("BCAEEAA", StringEncoder.encode("AB"));
    // Empty input gives an empty string, with no filler group.
    assertEquals("", StringEncoder.encode(""));
  }

  @Test
  public void commandLineArgumentsTellsSwitchesValuesAndParams()
  {
    // -z stands alone, -o takes the next argument x as its value, and p1 is left as the only
    // parameter.
    CommandLineArguments.main(new String[] {"-z", "-o", "x", "p1"});
    String said=printed.toString();
    assertTrue(said, said.indexOf("Params: [p1]") >= 0);
    assertTrue(said, said.indexOf("Switch -z used.") >= 0);
    assertTrue(said, said.indexOf("Switch -o used with an arg: x") >= 0);
  }

  @Test
  public void wrappedTextRendersTheTextToAnImage() throws Exception
  {
    File png=new File(folder.getRoot(), "text.png");
    // Arguments: the output PNG path, then the text to draw.
    WrappedText.main(new String[] {png.getPath(), "Quarterly Report"});
    BufferedImage image=ImageIO.read(png);
    assertTrue(image.getWidth() > image.getHeight());
    boolean ink=false;
    for(int x=0; x < image.getWidth() && !ink; x++)
      for(int y=0; y < image.getHeight() && !ink; y++)
        ink=(image.getRGB(x, y) & 0xff) < 128;
    assertTrue(ink);
  }

  @Test
  public void wrappedTextDrawsItsLinesAtTheGivenAlignment()
  {
    WrappedText text=new WrappedText(new java.awt.font.FontRenderContext(null, true, true), 200f,
        Float.POSITIVE_INFINITY, 0, java.util.Locale.ENGLISH);
    // Only the text and the size 20 are given; every other style value is null or false.
    text.setTextStyled("Ab", null, new Integer(20), null, null, false, false, false, false);
    BufferedImage image=new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2=image.createGraphics();
    g2.setColor(Color.white);
    g2.fillRect(0, 0, 200, 40);
    // Drawn in black at 0, 0 with right alignment, so the test expects the first dark column to
    // fall between 100 and 200.
    text.draw(g2, Color.black, null, 0f, 0f, Alignment.RIGHT, 0);
    g2.dispose();
    // left starts at 200, one past the last column, so an image with no ink fails the check.
    int left=200;
    for(int x=0; x < 200; x++)
      for(int y=0; y < 40; y++)
        if((image.getRGB(x, y) & 0xff) < 128 && x < left)
          left=x;
    assertTrue("ink starts at "+left, left > 100 && left < 200);
  }

  @Test
  public void lanczosResamplerScalesAnImageFile() throws Throwable
  {
    BufferedImage image=new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics2D g=image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 200, 100);
    g.setColor(Color.BLACK);
    // Left half black, right half white, so each half can be checked after scaling.
    g.fillRect(0, 0, 100, 100);
    g.dispose();
    File in=new File(folder.getRoot(), "in.png");
    ImageIO.write(image, "png", in);
    File out=new File(folder.getRoot(), "out.png");
    // A single factor scales both sides: 200 by 100 becomes 100 by 50.
    LanczosResampler.main(new String[] {in.getPath(), out.getPath(), "0.5"});
    BufferedImage scaled=ImageIO.read(out);
    assertEquals(100, scaled.getWidth());
    assertEquals(50, scaled.getHeight());
    // (25, 25) and (75, 25) lie well inside the black and the white half, and the margin of 8
    // allows small filter ringing.
    assertTrue((scaled.getRGB(25, 25) & 0xff) < 8);
    assertTrue((scaled.getRGB(75, 25) & 0xff) > 247);
    // only the height
    LanczosResampler.main(new String[] {in.getPath(), out.getPath(), "1", "0.5"});
    scaled=ImageIO.read(out);
    assertEquals(200, scaled.getWidth());
    // The width is kept, so the black-white edge stays at x 100, and x 50 and x 150 sit in the
    // black and the white half.
    assertEquals(50, scaled.getHeight());
    assertTrue((scaled.getRGB(50, 25) & 0xff) < 8);
    assertTrue((scaled.getRGB(150, 25) & 0xff) > 247);
  }

  @Test
  public void svgGraphics2DWritesEachShapeAsSvg() throws Exception
  {
    ByteArrayOutputStream svg=new ByteArrayOutputStream();
    SvgXmlWriter writer=new SvgXmlWriter(svg, "UTF-8", false);
    SvgGraphics2D g=new SvgGraphics2D(writer, "", "xlink");
    SaxAttributes attributes=new SaxAttributes();
    attributes.addValue("xmlns", (Object)"http://www.w3.org/2000/svg");
    // The document and the svg root are opened before drawing, so the shapes are written inside
    // svg; g is disposed before the root is closed.
    writer.startDocument();
    writer.startElement("http://www.w3.org/2000/svg", "svg", "svg", attributes);
    g.setPaint(Color.blue);
    g.fillRect(130, 30, 40, 40);
    g.drawLine(0, 0, 100, 100);
    g.drawString("Quarterly", 10, 20);
    g.dispose();
    writer.endElement("http://www.w3.org/2000/svg", "svg", "svg");
    writer.endDocument();
    org.w3c.dom.Document document=javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new java.io.ByteArrayInputStream(svg.toByteArray()));
    assertEquals("Quarterly", document.getElementsByTagName("text").item(0).getTextContent());
    // The blue paint must be written as the hex color #0000ff.
    assertTrue(svg.toString("UTF-8"), svg.toString("UTF-8").indexOf("#0000ff") > 0);
    // The rectangle and the line may each come out as path, rect or line, so only their total of
    // at least 2 is checked.
    assertTrue(document.getElementsByTagName("path").getLength()+document.getElementsByTagName("rect").getLength()
        +document.getElementsByTagName("line").getLength() >= 2);
  }
}
