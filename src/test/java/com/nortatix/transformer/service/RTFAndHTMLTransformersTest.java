/*
 * Runs the RTF-to-XMSW and HTML-to-XHTML transformers on sample files copied into a temporary
 * folder, then parses the XML each one writes. The tests check that the report text comes out in
 * reading order, that bold and font size survive on the "c" runs, and that the table and list
 * element counts are right. Each test copies its own sample, because SampleRun.transform writes
 * its output beside the input.
 */
package com.nortatix.transformer.service;

import static com.nortatix.transformer.service.SampleRun.inOrder;
import static com.nortatix.transformer.service.SampleRun.transform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * RTF to XMSW and HTML to XHTML, on the report that the other samples were made from.
 */
public class RTFAndHTMLTransformersTest
{
  /**
   * inOrder searches for each word after the start of the previous match, so the order of this
   * array is part of the check.
   */
  private static final String[] WORDS={"Quarterly Report", "third quarter", "Region", "North", "34500",
      "Hire two engineers", "Prepared by the finance team."};

  /**
   * JUnit makes a fresh folder before each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  @Test
  public void rtfGivesXmswWithBoldRunsAndTheTable() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new RTFToXMSWTransformer(),
        SampleRun.copy("sample.rtf", folder.getRoot()), "sample.xmsw"));
    assertEquals("xmsw", xmsw.getDocumentElement().getTagName());
    assertTrue(inOrder(xmsw.getDocumentElement().getTextContent(), WORDS));
    NodeList runs=xmsw.getElementsByTagName("c");
    // The loop ORs its result across all runs, so one bold run holding "third quarter" is enough;
    // getAttribute returns "" when the attribute is absent, which counts as not bold.
    boolean bold=false;
    for(int i=0; i < runs.getLength(); i++)
      bold|=runs.item(i).getTextContent().indexOf("third quarter") >= 0
          && "true".equals(((Element)runs.item(i)).getAttribute("bold"));
    assertTrue(bold);
    // This counts every cell element in the document, so cells from any other table would change
    // the total.
    assertEquals(9, xmsw.getElementsByTagName("cell").getLength());
  }

  /** hand.rtf switches bold, italic, colour and size on and off without groups. */
  @Test
  public void rtfRunsKeepFormattingSwitchedWithoutGroups() throws Exception
  {
    org.w3c.dom.Document xmsw=SampleRun.parse(transform(new RTFToXMSWTransformer(),
        SampleRun.copy("hand.rtf", folder.getRoot()), "hand.xmsw"));
    NodeList runs=xmsw.getElementsByTagName("c");
    // Each variable keeps the value from the last matching run; if none matches, title stays null
    // and Float.parseFloat throws.
    String boldrtf=null, after=null, title=null;
    for(int i=0; i < runs.getLength(); i++)
    {
      Element run=(Element)runs.item(i);
      if(run.getTextContent().indexOf("boldrtf") >= 0)
        boldrtf=run.getAttribute("bold");
      if(run.getTextContent().indexOf(" run and an") >= 0)
        after=run.getAttribute("bold");
      if(run.getTextContent().indexOf("Handwritten Title") >= 0)
        title=run.getAttribute("fontSize");
    }
    assertEquals("true", boldrtf);
    // getAttribute returns "" for a missing attribute, so this passes only if "false" is written
    // out.
    assertEquals("false", after);
    // Parsing as a float accepts both "18" and "18.0"; the zero delta still demands exactly 18.
    assertEquals(18f, Float.parseFloat(title), 0f);
  }

  @Test
  public void htmlGivesWellFormedXhtml() throws Exception
  {
    org.w3c.dom.Document xhtml=SampleRun.parse(transform(new HTMLToXHTMLTransformer(),
        SampleRun.copy("sample.html", folder.getRoot()), "sample.xhtml"));
    assertEquals("html", xhtml.getDocumentElement().getTagName());
    assertTrue(inOrder(xhtml.getDocumentElement().getTextContent(), WORDS));
    // td and th are added together, so header cells count toward the 9.
    assertEquals(9, xhtml.getElementsByTagName("td").getLength()+xhtml.getElementsByTagName("th").getLength());
    assertEquals(2, xhtml.getElementsByTagName("li").getLength());
  }
}
