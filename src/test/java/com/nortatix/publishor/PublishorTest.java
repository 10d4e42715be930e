/*
 * Checks start-up and the licence rules. main refuses to run without a licence file, and a licence
 * whose signature does not match is parsed but not verified. The command-line helpers of
 * TransformerService tell option values apart and tell stdio or directory targets from files. The
 * last test round-trips an XmlWriter element through a DOM parser.
 */
package com.nortatix.publishor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The program's start and the rules it rests on. No licence ships, so the
 * start must end with the licence refusal.
 */
public class PublishorTest
{
  @Test
  public void mainEndsWithTheLicenceRefusal()
  {
    try
    {
      // main is expected to throw before doing any work; returning normally reaches fail.
      Publishor.main(new String[] {"-h"});
      fail("started without a licence");
    }
    catch(RuntimeException e)
    {
      // Only the end of the message is fixed, so any text before it may differ.
      assertTrue(e.getMessage(), e.getMessage().endsWith("License file 'publishor.license' not found."));
    }
  }

  @Test(expected=FileNotFoundException.class)
  public void licenceRefusesAMissingFile() throws Exception
  {
    License.getInstance("publishor-test").loadLicense();
  }

  @Test
  public void licenceRefusesASignatureThatDoesNotMatchItsLines() throws Exception
  {
    String lines="product.name=publishor\nproduct.version=1.0\nDOC->PDF=true\n"
                 +"license.expires=31-Dec-2099\n";
    Map unsigned=License.parseLicense(new ByteArrayInputStream(lines.getBytes("8859_1")));
    // Lines with no signature entry cannot verify.
    assertFalse(License.verifySignature(unsigned));

    // The same lines with a made-up signature still parse, fields and expiry date included, but
    // must not verify.
    Map forged=License.parseLicense(new ByteArrayInputStream(
        (lines+"signature=00112233445566778899aabbccddeeff00112233\n").getBytes("8859_1")));
    assertEquals("publishor", forged.get("product.name"));
    // Parsing also stores the expiry as a Date under its own key.
    assertTrue(forged.get("license.expires.parsed") instanceof java.util.Date);
    assertFalse(License.verifySignature(forged));
  }

  @Test
  public void hasValueAtTellsValuesFromOptions()
  {
    String[] args={"-i", "in.doc", "", "-o"};
    // Index 0 is an option and 1 is its value. Index 2 is empty but still counts as a value, and 3
    // is an option. Index 4 lies past the end and gives false rather than an exception.
    assertFalse(TransformerService.hasValueAt(args, 0));
    assertTrue(TransformerService.hasValueAt(args, 1));
    assertTrue(TransformerService.hasValueAt(args, 2));
    assertFalse(TransformerService.hasValueAt(args, 3));
    assertFalse(TransformerService.hasValueAt(args, 4));
  }

  @Test
  public void isDirectoryOrStdio() throws Exception
  {
    File dir=new File(System.getProperty("java.io.tmpdir"));
    File file=File.createTempFile("publishor", ".doc");
    file.deleteOnExit();
    // null and "-" stand for standard input or output and count like a directory. An existing
    // directory gives true; a regular file or a missing path gives false.
    assertTrue(TransformerService.isDirectoryOrStdio(null));
    assertTrue(TransformerService.isDirectoryOrStdio("-"));
    assertTrue(TransformerService.isDirectoryOrStdio(dir.getPath()));
    assertFalse(TransformerService.isDirectoryOrStdio(file.getPath()));
    assertFalse(TransformerService.isDirectoryOrStdio(new File(dir, "no-such-folder-42").getPath()));
  }

  @Test
  public void xmlWriterEscapesTheValuesOfItsSingleQuotedAttributes() throws Exception
  {
    // the writer of the HTML and XHTML outputs
    ByteArrayOutputStream out=new ByteArrayOutputStream();
    XmlWriter writer=new XmlWriter(out, null);
    // The title holds an apostrophe, a <, and an &. Each must be escaped inside the single-quoted
    // attribute for the parser to give the text back unchanged.
    writer.putAttribute("title", "Tom's <b> & co");
    writer.putStyle("font-family", "'Times New Roman'");
    writer.writeEmptyElement("p");
    writer.close();
    Element p=DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
    assertEquals("Tom's <b> & co", p.getAttribute("title"));
    // The style attribute is built from name:value; pairs.
    assertEquals("font-family:'Times New Roman';", p.getAttribute("style"));
  }
}
