/*
 * Tests library parts that callers use on their own: a transformer writing through an HTTP servlet
 * response, PDF merging, listing the files of a tree, font sizes from CSS and HTML, and copying
 * transformer parameters. The servlet response is a dynamic proxy that records cookies and output
 * bytes, so no servlet container is needed. Sample files are copied into a temporary folder for
 * each test.
 */
package com.nortatix.transformer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.nortatix.core.MIMEUtils;
import com.nortatix.doc.pdf.itext.MergePDF;
import com.nortatix.font.agent.FontAgent;
import com.nortatix.io.FileSet;
import com.nortatix.net.Cookie;
import com.nortatix.net.Cookies;
import com.nortatix.transformer.TransformerHTTPResponse;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerParameters;

/**
 * The library parts that callers use directly: the servlet response output,
 * MergePDF, FileSet and FontAgent.
 */
public class LibraryPartsTest
{
  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  @Test
  public void httpResponseGetsTheCookiesThenTheOutput() throws Exception
  {
    final ByteArrayOutputStream body=new ByteArrayOutputStream();
    final List cookies=new ArrayList();
    // Every other method returns null, so the code under test may call only methods with object or
    // void results here; on a primitive result the proxy throws NullPointerException.
    HttpServletResponse response=(HttpServletResponse)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpServletResponse.class}, new InvocationHandler()
        {
          public Object invoke(Object proxy, Method method, Object[] args)
          {
            if(method.getName().equals("addCookie"))
              cookies.add(args[0]);
            else if(method.getName().equals("getOutputStream"))
              return new ServletOutputStream()
              {
                // Only the single-byte write is overridden; the array writes inherited from
                // OutputStream fall back to it.
                public void write(int b) throws IOException
                {
                  body.write(b);
                }
              };
            return null;
          }
        });
    TransformerHTTPResponse output=new TransformerHTTPResponse(response, "response");
    output.setMIMEType(MIMEUtils.getMIMETypeFromFileSuffix("txt"));
    Cookies jar=new Cookies();
    // The cookie has path / and secure set, and it is set on the output before transform runs.
    jar.setCookie(new Cookie("session", "42", null, "/", true));
    output.setCookies(jar);
    File pdf=SampleRun.copy("sample.pdf", folder.getRoot());
    // Turns the sample PDF into text and writes it through the response; the input's MIME type
    // comes from its file name.
    new PDFToTXTTransformer().transform2(null, new TransformerInputFile(pdf, MIMEUtils.getMIMETypeFromFileName(
        pdf.getName())), new TransformerParameters(), output, new TransformerLogStream(), null);
    assertEquals(1, cookies.size());
    javax.servlet.http.Cookie cookie=(javax.servlet.http.Cookie)cookies.get(0);
    // Name, value and path are joined so one assert compares all three.
    assertEquals("session=42 /", cookie.getName()+"="+cookie.getValue()+" "+cookie.getPath());
    assertTrue(cookie.getSecure());
    // The sample's row North 1200 34500 must reach the proxied output stream.
    assertTrue(body.toString("UTF-8"), body.toString("UTF-8").indexOf("North 1200 34500") >= 0);
  }

  @Test
  public void mergePdfAppendsThePagesOfEachDocument() throws Exception
  {
    byte[] pdf=java.nio.file.Files.readAllBytes(SampleRun.copy("sample.pdf", folder.getRoot()).toPath());
    ByteArrayOutputStream merged=new ByteArrayOutputStream();
    MergePDF merge=new MergePDF();
    merge.open(merged);
    merge.append(pdf);
    // The null is passed over: the two real appends account for the 2 pages checked below.
    merge.append(null);
    merge.append(pdf);
    // close ends the merged document, after which PdfReader counts its pages.
    merge.close();
    assertEquals(2, new PdfReader(merged.toByteArray()).getNumberOfPages());
  }

  @Test
  public void fileSetListsTheFilesOfATreeRelativeToItsRoot() throws Exception
  {
    // newFolder("a", "b") makes the nested folder a/b, so the tree holds two files and two
    // folders.
    folder.newFolder("a", "b");
    folder.newFile("top.txt");
    folder.newFile("a/b/deep.txt");
    Set names=new HashSet();
    for(Iterator files=new FileSet(folder.getRoot(), null, false).iterator(); files.hasNext(); )
      names.add(files.next().toString().replace(File.separatorChar, '/'));
    // Only the 2 files are listed, not the folders a and a/b, each relative to the root, with / as
    // separator after the replace.
    assertEquals(2, names.size());
    assertTrue(names.toString(), names.contains("top.txt") && names.contains("a/b/deep.txt"));
    // a pattern in the last part of the root filters the files
    FileSet pattern=new FileSet(new File(folder.getRoot(), "*.txt"));
    assertTrue(pattern.contains(new File(folder.getRoot(), "top.txt")));
    // The pattern part is taken off the given path, so M_root is the folder itself and top.txt
    // matches *.txt.
    assertEquals(folder.getRoot(), pattern.M_root);
  }

  @Test
  public void fontAgentGivesPointSizesOfCssAndHtmlSizes() throws Exception
  {
    FontAgent agent=FontAgent.DEFAULT;
    assertEquals(12f, agent.getDefaultFontSize().floatValue(), 0f);
    // medium is the default 12, and larger and smaller step from the given 12 to 14 and 10.
    assertEquals(12f, agent.getCSSFontPointSize("medium", null).floatValue(), 0f);
    assertEquals(14f, agent.getCSSFontPointSize("larger", new Float(12)).floatValue(), 0f);
    assertEquals(10f, agent.getCSSFontPointSize("smaller", new Float(12)).floatValue(), 0f);
    // lengths that are no keyword are turned into points
    assertEquals(12f, agent.getCSSFontPointSize("16px", new Float(12)).floatValue(), 0.01f);
    // relative HTML sizes count from 4
    assertEquals(agent.getHTMLFontPointSize(6), agent.getHTMLFontPointSize("+2", null).floatValue(), 0f);
  }

  @Test
  public void duplicatedParametersKeepTheirDirectoriesAndCustomValues() throws Exception
  {
    TransformerParameters parameters=new TransformerParameters();
    parameters.setOutputDirectory(folder.getRoot());
    parameters.setCustomParameter("generator", "given");
    // The copy keeps the output directory under the key outputDirectory.
    TransformerParameters copy=(TransformerParameters)parameters.dup();
    assertEquals(folder.getRoot(), copy.get("outputDirectory"));
    // Changing the copy's custom value leaves the original's untouched, so dup does not share the
    // custom values.
    copy.setCustomParameter("generator", "copied");
    assertEquals("given", parameters.getCustomParameter("generator"));
    assertEquals("copied", copy.getCustomParameter("generator"));
  }
}
