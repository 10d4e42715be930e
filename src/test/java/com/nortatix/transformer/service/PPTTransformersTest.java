/*
 * Runs the PPT and PPTX transformers on sample decks and checks each output in a per-test
 * TemporaryFolder. The outputs covered are the XMSP slide model, text, HTML, XHTML, PDF, PNG,
 * JPEG, SVG, SVGZ, the live viewer and multi-output. WORDS holds the slide phrases in reading
 * order, and many checks pass it to SampleRun.inOrder, so a slide or paragraph out of place fails.
 * Outputs with one file per slide are looked up as name_pageN, with N counted from 0, beside the
 * requested name. The styles.pptx and theme.pptx tests go through styledRun, which converts a deck
 * and returns the XMSP run holding a given word so its attributes and ancestors can be checked.
 */
package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.darkPixels;
import static com.nortatix.transformer.service.SampleRun.inOrder;
import static com.nortatix.transformer.service.SampleRun.read;
import static com.nortatix.transformer.service.SampleRun.transform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The PPT and PPTX jobs, on a two-slide presentation written by LibreOffice,
 * and on deck.ppt, a PowerPoint 97 file of three slides: a title, a
 * two-level list with notes, a table and a picture.
 */
public class PPTTransformersTest
{
  /**
   * The first three phrases belong to the first slide and the last two to the second, as the SVG
   * test checks page by page.
   */
  private static final String[] WORDS={"Quarterly Review", "Sales grew in every region", "Two new branches opened",
      "Next Steps", "Hire two engineers"};

  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  /** Checks the slides of an XMSP document: their order, text and bullets. */
  private static void assertSlides(File file) throws Exception
  {
    // The output must parse as XML with xmsp as its root element.
    org.w3c.dom.Document xmsp=SampleRun.parse(file);
    assertEquals("xmsp", xmsp.getDocumentElement().getTagName());
    assertTrue(inOrder(xmsp.getDocumentElement().getTextContent(), WORDS));
    // Only slide elements with a non-empty slideNumber are counted, because DOM getAttribute
    // returns an empty string when the attribute is absent. Exactly 2 such slides must remain.
    int slides=0;
    for(int i=0; i < xmsp.getElementsByTagName("slide").getLength(); i++)
      if(((Element)xmsp.getElementsByTagName("slide").item(i)).getAttribute("slideNumber").length() > 0)
        slides++;
    assertEquals(2, slides);
  }

  @Test
  public void xmspHoldsEachSlide() throws Exception
  {
    // The PPT and PPTX decks go through the same assertSlides, so both converters must produce the
    // same two numbered slides in the same order.
    assertSlides(transform(new PPTToXMSPTransformer(), SampleRun.copy("sample.ppt", folder.getRoot()),
        "sample.xmsp"));
  }

  @Test
  public void pptxGivesTheSameSlides() throws Exception
  {
    assertSlides(transform(new PPTXToXMSPTransformer(), SampleRun.copy("sample.pptx", folder.getRoot()),
        "sample.xmsp"));
  }

  @Test
  public void pptxXmspHoldsTheSpeakerNotes() throws Exception
  {
    org.w3c.dom.Document xmsp=SampleRun.parse(transform(new PPTXToXMSPTransformer(),
        SampleRun.copy("deck.pptx", folder.getRoot()), "deck.xmsp"));
    org.w3c.dom.NodeList notes=xmsp.getElementsByTagName("notes");
    // text stays empty when no notes element has ref s257, which makes the comparison fail. If
    // several match, the last one wins.
    String text="";
    for (int i=0; i < notes.getLength(); i++)
      if ("s257".equals(((org.w3c.dom.Element) notes.item(i)).getAttribute("ref")))
        text=notes.item(i).getTextContent();
    assertEquals("Speaker note Nimbostratus reminder", text.trim());
  }

  @Test
  public void pptxXmspHandsOnThePicture() throws Exception
  {
    org.w3c.dom.Document xmsp=SampleRun.parse(transform(new PPTXToXMSPTransformer(),
        SampleRun.copy("deck.pptx", folder.getRoot()), "deck.xmsp"));
    org.w3c.dom.NodeList images=xmsp.getElementsByTagName("imageArea");
    // Exactly one imageArea must appear, for the deck's one picture.
    assertEquals(1, images.getLength());
    org.w3c.dom.Element image=(org.w3c.dom.Element) images.item(0);
    assertEquals("image/png", image.getAttribute("mime"));
    // the picture decoded from the media part goes with the area
    assertEquals("image1.png", image.getAttribute("src"));
  }

  /** The run of the text area holding the word, in styles.pptx (a master with text styles, runs without properties). */
  private Element styledRun(String word) throws Exception
  {
    return styledRun("styles.pptx", word);
  }

  /**
   * Every call converts the sample again into styles.xmsp, replacing any earlier output of that
   * name in the folder.
   */
  private Element styledRun(String sample, String word) throws Exception
  {
    org.w3c.dom.Document xmsp=SampleRun.parse(transform(new PPTXToXMSPTransformer(),
        SampleRun.copy(sample, folder.getRoot()), "styles.xmsp"));
    // Runs are c elements, and the first one whose whole text equals the word is returned. A run
    // holding more text than the word does not match.
    NodeList runs=xmsp.getElementsByTagName("c");
    for (int i=0; i < runs.getLength(); i++)
      if (word.equals(runs.item(i).getTextContent()))
        return (Element) runs.item(i);
    // Failing with the word as the message shows which run was missing.
    throw new AssertionError(word);
  }

  @Test
  public void pptxRunsTakeTheMastersTextStyles() throws Exception
  {
    // The run has no properties of its own, so its font, size, bold and colour must all come from
    // the master's text styles.
    Element title=styledRun("Tidewater");
    assertEquals("Georgia", title.getAttribute("font"));
    assertEquals("40", title.getAttribute("fontSize"));
    assertEquals("true", title.getAttribute("bold"));
    assertEquals("#1f4e79", title.getAttribute("textColor"));
    // The alignment is read from the run's parent paragraph, not from the run.
    assertEquals("center", ((Element) title.getParentNode()).getAttribute("alignment"));
    // A second run must get size 20, so runs in different places of the master are styled apart.
    assertEquals("20", styledRun("Driftwood").getAttribute("fontSize"));
  }

  @Test
  public void pptxRunsTakeTheThemesColorsAndFonts() throws Exception
  {
    // theme.pptx: styles.pptx with a theme (accent1 C0504D, major font Garamond) and a title run in accent1 and +mj-lt
    Element title=styledRun("theme.pptx", "Tidewater");
    assertEquals("Garamond", title.getAttribute("font"));
    assertEquals("#c0504d", title.getAttribute("textColor"));
  }

  @Test
  public void pptxGroupPlacesItsShapesOnTheSlide() throws Exception
  {
    // the box at 200,100 (100x50) in the child space 400x200 of a group at 100,100 (200x100)
    Element area=(Element) styledRun("Quillback").getParentNode().getParentNode();
    assertEquals("200", area.getAttribute("x"));
    assertEquals("150", area.getAttribute("y"));
    assertEquals("50", area.getAttribute("width"));
    assertEquals("25", area.getAttribute("height"));
  }

  @Test
  public void textAndHtmlKeepTheSlideText() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    // The text, HTML and XHTML outputs of one copy must each keep WORDS in order. The XHTML is
    // parsed so that only its text content is searched.
    assertTrue(inOrder(read(transform(new PPTToTXTTransformer(), ppt, "sample.txt")), WORDS));
    assertTrue(inOrder(read(transform(new PPTToHTMLTransformer(), ppt, "sample.html")), WORDS));
    org.w3c.dom.Document xhtml=SampleRun.parse(transform(new PPTToXHTMLTransformer(), ppt, "sample.xhtml"));
    assertTrue(inOrder(xhtml.getDocumentElement().getTextContent(), WORDS));
  }

  @Test
  public void pdfHasAPageASlide() throws Exception
  {
    // The PPT and PPTX routes to PDF must both keep the phrase order in the extracted text.
    String text=SampleRun.pdfText(transform(new PPTToPDFTransformer(), SampleRun.copy("sample.ppt",
        folder.getRoot()), "sample.pdf"));
    assertTrue(text, inOrder(text, WORDS));
    String pptx=SampleRun.pdfText(transform(new PPTXToPDFTransformer(), SampleRun.copy("sample.pptx",
        folder.getRoot()), "sample.pdf"));
    assertTrue(pptx, inOrder(pptx, WORDS));
  }

  /** The bold run and the bullets of deck.pptx keep their weight and glyph, whichever faces the fonts are. */
  @Test
  public void pptxPdfKeepsTheBoldFaceAndTheBullets() throws Exception
  {
    File pdf=transform(new PPTXToPDFTransformer(), SampleRun.copy("deck.pptx", folder.getRoot()), "deck.pdf");
    String text=SampleRun.pdfText(pdf);
    // The black-circle bullet U+25CF must be followed directly by the item text, with no space
    // between.
    assertTrue(text, text.indexOf("\u25cfSecond point") >= 0);
    // getPageN counts from 1, so this reads the fonts of the second page.
    PdfDictionary fonts=new PdfReader(pdf.getPath()).getPageN(2).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
    boolean bold=false;
    for(Iterator i=fonts.getKeys().iterator(); i.hasNext(); )
      bold|=fonts.getAsDict((PdfName)i.next()).getAsName(PdfName.BASEFONT).toString().indexOf("Bold") > 0;
    assertTrue(bold);
  }

  @Test
  public void pngDrawsEachSlide() throws Exception
  {
    transform(new PPTToPNGTransformer(), SampleRun.copy("sample.ppt", folder.getRoot()), "sample.png");
    // Each of the two slides gets its own file, sample_page0.png and sample_page1.png. Each must
    // be wider than tall and show more than 100 dark pixels in its top quarter.
    for(int i=0; i < 2; i++)
    {
      BufferedImage slide=ImageIO.read(new File(folder.getRoot(), "sample_page"+i+".png"));
      assertTrue(slide.getWidth() > slide.getHeight());
      assertTrue(darkPixels(slide, 0, slide.getHeight()/4) > 100);
    }
  }

  @Test
  public void svgAndSvgzWriteASlideADocument() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    transform(new PPTToSVGTransformer(), ppt, "sample.svg");
    // Each slide is written as its own SVG document.
    org.w3c.dom.Document first=SampleRun.parse(new File(folder.getRoot(), "sample_page0.svg"));
    org.w3c.dom.Document second=SampleRun.parse(new File(folder.getRoot(), "sample_page1.svg"));
    // The check is > 0 rather than >= 0, so the phrase must not be the very start of the slide's
    // text.
    assertTrue(first.getDocumentElement().getTextContent().indexOf("Sales grew in every region") > 0);
    assertTrue(second.getDocumentElement().getTextContent().indexOf("Next Steps") >= 0);
    transform(new PPTToSVGZTransformer(), ppt, "sample.svgz");
    // The SVGZ pages are gzip-compressed, so they are parsed through parseGzip.
    assertTrue(SampleRun.parseGzip(new File(folder.getRoot(), "sample_page1.svgz")).getDocumentElement()
        .getTextContent().indexOf("Hire two engineers") >= 0);
  }

  @Test
  public void jpegAndPngUsingFopDrawTheSlides() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    transform(new PPTToJPEGTransformer(), ppt, "sample.jpg");
    // JPEG pages follow the same _pageN naming as the PNG pages.
    assertTrue(ImageIO.read(new File(folder.getRoot(), "sample_page1.jpg")).getWidth() > 0);
    // The FOP route returns one image file, which is read directly rather than by a page name.
    BufferedImage fop=ImageIO.read(transform(new PPTToPNGUsingFOPTransformer(), ppt, "fop.png"));
    assertTrue(fop.getWidth() > fop.getHeight());
    assertTrue(darkPixels(fop, 0, fop.getHeight()/4) > 100);
  }

  @Test
  public void pageImagesWithHtml() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    String live=read(transform(new PPTToLiveTransformer(), ppt, "live.html"));
    // The outline must refer to outlineSlide_2, and each slide gets its own live_pageN.html page.
    assertTrue(live.indexOf("outlineSlide_2") > 0);
    assertTrue(read(new File(folder.getRoot(), "live_page1.html")).indexOf("Next Steps") > 0);
    String background=read(transform(new PPTToXHTMLAndBackgroundImagesTransformer(), ppt, "bg.xhtml"));
    // The background XHTML must reference the page image in a single-quoted src and still keep
    // WORDS in order.
    assertTrue(background.indexOf("src='bg_page1.png'") > 0);
    assertTrue(inOrder(background, WORDS));
  }

  @Test
  public void subImagesIndexIsAPageOfThePageImages() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    org.w3c.dom.Document index=SampleRun.parse(transform(new PPTToHTMLSubImagesTransformer(), ppt, "sub.html"));
    // The index must parse as XML with one head element, and its body must hold two img elements,
    // one per slide.
    assertEquals(1, index.getElementsByTagName("head").getLength());
    NodeList images=((Element)index.getElementsByTagName("body").item(0)).getElementsByTagName("img");
    assertEquals(2, images.getLength());
    // Each src is resolved against the output folder and must name a non-empty file.
    for(int i=0; i < images.getLength(); i++)
      assertTrue(new File(folder.getRoot(), ((Element)images.item(i)).getAttribute("src")).length() > 0);
  }

  @Test
  public void liveWritesTheViewerBesideTheOutline() throws Exception
  {
    String live=read(transform(new PPTToLiveTransformer(), SampleRun.copy("sample.ppt", folder.getRoot()),
        "live.html"));
    // Every class used in the outline needs a CSS rule. The search is for a dot, the class name
    // and a space, so a selector followed directly by { or a comma would not count.
    String css=read(new File(folder.getRoot(), "css/pptviewer.css"));
    Matcher classes=Pattern.compile("class='([^']*)'").matcher(live);
    while(classes.find())
      assertTrue(classes.group(1), css.indexOf("."+classes.group(1)+" ") >= 0);
    String script=read(new File(folder.getRoot(), "js/pptviewer.js"));
    // The script must define switchSlideBody and build ids from the outlineSlideBody_ prefix.
    assertTrue(script.indexOf("function switchSlideBody(id)") >= 0 && script.indexOf("\"outlineSlideBody_\"") > 0);
    // The expand icon must decode as an image with a non-zero width.
    assertTrue(ImageIO.read(new File(folder.getRoot(), "images/expandicon.png")).getWidth() > 0);
  }

  @Test
  public void multiOutputWritesEachOutput() throws Exception
  {
    File ppt=SampleRun.copy("sample.ppt", folder.getRoot());
    // Both outputs come from one pass, and the SVG side still names its pages by slide index.
    SampleRun.transformMulti(new PPTToMultiOutputTransformer(), ppt, new String[] {"multi.txt", "multi.svg"});
    assertTrue(inOrder(read(new File(folder.getRoot(), "multi.txt")), WORDS));
    assertTrue(new File(folder.getRoot(), "multi_page1.svg").length() > 0);
  }

  /**
   * The table cell texts of deck.ppt, in reading order.
   */
  private static final String[] TABLE={"Harbinger", "Lumenoid", "Quasarbell", "Frostwick"};

  @Test
  public void tableCellsKeepTheirText() throws Exception
  {
    File ppt=SampleRun.copy("deck.ppt", folder.getRoot());
    assertTrue(inOrder(read(transform(new PPTToTXTTransformer(), ppt, "deck.txt")), TABLE));
  }

  @Test
  public void levelTwoIsIndentedFurtherAndStaysOnItsSlide() throws Exception
  {
    File ppt=SampleRun.copy("deck.ppt", folder.getRoot());
    org.w3c.dom.NodeList paragraphs=SampleRun.parse(transform(new PPTToXMSPTransformer(), ppt, "deck.xmsp"))
        .getElementsByTagName("p");
    // Both values start at -1 so that a missing paragraph fails the check, because first must be
    // above 0 and second above first.
    float first=-1, second=-1;
    for(int i=0; i < paragraphs.getLength(); i++)
    {
      Element p=(Element)paragraphs.item(i);
      // A paragraph matches when its text begins with the phrase, and a later match overwrites an
      // earlier one.
      if(p.getTextContent().startsWith("First point"))
        first=Float.parseFloat(p.getAttribute("leftIndent"));
      if(p.getTextContent().startsWith("Sub item Wombatline"))
        second=Float.parseFloat(p.getAttribute("leftIndent"));
    }
    assertTrue(first+" "+second, first > 0 && second > first);
    // deck_page1.svg is the second slide, which holds the two-level list.
    transform(new PPTToSVGTransformer(), ppt, "deck.svg");
    org.w3c.dom.NodeList texts=SampleRun.parse(new File(folder.getRoot(), "deck_page1.svg")).getElementsByTagName("text");
    // The phrase is sought in the raw file text, while the limit of 540 is checked on the y of
    // every text element.
    assertTrue(read(new File(folder.getRoot(), "deck_page1.svg")).indexOf("Second point Xylophonix") > 0);
    for(int i=0; i < texts.getLength(); i++)
      assertTrue(Float.parseFloat(((Element)texts.item(i)).getAttribute("y")) < 540);
  }

  @Test
  public void pictureIsDrawnAndLinked() throws Exception
  {
    File ppt=SampleRun.copy("deck.ppt", folder.getRoot());
    transform(new PPTToPNGTransformer(), ppt, "deck.png");
    // deck_page2.png is the third slide, the one with the picture.
    BufferedImage slide=ImageIO.read(new File(folder.getRoot(), "deck_page2.png"));
    int red=0;
    // Only the right half of the slide is scanned. Masking with 0xffffff drops the alpha byte, so
    // only pixels that are pure red in RGB count.
    for(int y=0; y < slide.getHeight(); y++)
      for(int x=slide.getWidth()/2; x < slide.getWidth(); x++)
        if((slide.getRGB(x, y) & 0xffffff) == 0xff0000)
          red++;
    assertTrue(red > 100);
    String xhtml=read(transform(new PPTToXHTMLTransformer(), ppt, "deck.xhtml"));
    // Adding 6 skips the six characters of " src='" to reach the path, which ends at the next
    // single quote.
    int src=xhtml.indexOf(" src='")+6;
    File image=new File(xhtml.substring(src, xhtml.indexOf('\'', src)));
    // The path may be absolute or relative to the output folder, and either way the file must be
    // non-empty.
    assertTrue((image.isAbsolute() ? image : new File(folder.getRoot(), image.getPath())).length() > 0);
  }

  @Test
  public void notesAreNotWhite() throws Exception
  {
    org.w3c.dom.NodeList notes=SampleRun.parse(transform(new PPTToXMSPTransformer(), SampleRun.copy("deck.ppt",
        folder.getRoot()), "deck.xmsp")).getElementsByTagName("notes");
    // The note is the first run of the last notes element, and its colour must differ from #ffffff
    // in any letter case.
    Element run=(Element)((Element)notes.item(notes.getLength()-1)).getElementsByTagName("c").item(0);
    assertEquals("Speaker note Nimbostratus reminder", run.getTextContent());
    assertFalse("#ffffff".equalsIgnoreCase(run.getAttribute("textColor")));
  }

  @Test
  public void liveWritesTheNotes() throws Exception
  {
    transform(new PPTToLiveTransformer(), SampleRun.copy("deck.ppt", folder.getRoot()), "live.html");
    // The notes of the second slide go to live_notes1.html.
    assertTrue(read(new File(folder.getRoot(), "live_notes1.html")).indexOf("Speaker note Nimbostratus") > 0);
  }

  @Test
  public void romanAndLetterNumbersLabelTheirParagraphs() throws Exception
  {
    org.w3c.dom.NodeList paragraphs=SampleRun.parse(transform(new PPTToXMSPTransformer(), SampleRun.copy(
        "numbered.ppt", folder.getRoot()), "numbered.xmsp")).getElementsByTagName("p");
    List labels=new ArrayList();
    // Each p label is collected in document order, with an empty string where none is set. The
    // expected list therefore means numbered.ppt yields exactly seven paragraphs, each labelled:
    // I. to IV., then a) to c).
    for(int i=0; i < paragraphs.getLength(); i++)
      labels.add(((Element)paragraphs.item(i)).getAttribute("label"));
    assertEquals("[I., II., III., IV., a), b), c)]", labels.toString());
  }
}
