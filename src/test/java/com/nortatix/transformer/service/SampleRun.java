package com.nortatix.transformer.service;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import com.nortatix.core.MIMEUtils;
import com.nortatix.core.Strings;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerLogStream;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;

/**
 * Runs a transformer on a sample file behind the licence check, the way
 * TransformerService.transformSingle does, and reads what it wrote.
 */
class SampleRun
{
  /** Copies a sample of the test resources into a folder. */
  static File copy(String name, File folder) throws Exception
  {
    File file=new File(folder, name);
    // A relative name resolves against this class's package, so samples sit beside it in the test
    // resources; a missing one gives null and fails at the first read.
    InputStream in=SampleRun.class.getResourceAsStream(name);
    OutputStream out=new FileOutputStream(file);
    byte[] buffer=new byte[8192];
    // Stops at -1, the end of the stream.
    for(int n; (n=in.read(buffer)) > 0; )
      out.write(buffer, 0, n);
    out.close();
    in.close();
    return file;
  }

  /** Transforms a file into a file of the given name beside it. */
  static File transform(TransformerSPI transformer, File input, String name) throws Exception
  {
    File file=new File(input.getParentFile(), name);
    TransformerParameters parameters=new TransformerParameters();
    // as TransformerService.transformSingle: the files beside the output are named after it
    parameters.put("currentExternalFilePrefix", Strings.removeSuffix(name));
    transformer.transform2(null, new TransformerInputFile(input, MIMEUtils.getMIMETypeFromFileName(input.getName())),
        parameters, new TransformerOutputFile(file, MIMEUtils.getMIMETypeFromFileName(name)),
        new TransformerLogStream(), null);
    return file;
  }

  static String read(File file) throws Exception
  {
    InputStream in=new FileInputStream(file);
    // The whole output is held in one array, so the int cast limits this to files under 2 GiB.
    byte[] bytes=new byte[(int)file.length()];
    // Loops because one read may return fewer bytes than asked; stops early if the file ends
    // sooner.
    for(int off=0, n; off < bytes.length && (n=in.read(bytes, off, bytes.length-off)) > 0; off+=n);
    in.close();
    // Always decoded as UTF-8, whatever encoding the output declares.
    return new String(bytes, "UTF-8");
  }

  /** Parses an XML output, without loading the DTD it names. */
  static org.w3c.dom.Document parse(File file) throws Exception
  {
    DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
    // Xerces feature; without it the non-validating parser still fetches the DTD a DOCTYPE names,
    // such as the XHTML one.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(file);
  }

  /** Transforms a file into several outputs beside it in one pass. */
  static void transformMulti(TransformerSPI transformer, File input, String[] names) throws Exception
  {
    TransformerMultiOutput outputs=new TransformerMultiOutput();
    for(int i=0; i < names.length; i++)
      outputs.addOutputPair(new TransformerOutputFile(new File(input.getParentFile(), names[i]),
          MIMEUtils.getMIMETypeFromFileName(names[i])), new TransformerParameters());
    transformer.transform2(null, new TransformerInputFile(input, MIMEUtils.getMIMETypeFromFileName(
        input.getName())), new TransformerParameters(), outputs, new TransformerLogStream(), null);
  }

  /** Parses a gzipped XML output. */
  static org.w3c.dom.Document parseGzip(File file) throws Exception
  {
    InputStream in=new java.util.zip.GZIPInputStream(new FileInputStream(file));
    try
    {
      // Unlike parse, this leaves loading of an external DTD on.
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
    finally
    {
      in.close();
    }
  }

  /** Reads a PDF output back as text with the PDF reader of the product. */
  static String pdfText(File pdf) throws Exception
  {
    // The text lands beside the PDF under its name plus ".txt", e.g. sample.pdf.txt.
    return read(transform(new PDFToTXTTransformer(), pdf, pdf.getName()+".txt"));
  }

  /** Counts the dark pixels of a band of an image. */
  static int darkPixels(BufferedImage image, int top, int bottom)
  {
    int count=0;
    // Rows from top up to but not including bottom; both must lie within the image.
    for(int y=top; y < bottom; y++)
      for(int x=0; x < image.getWidth(); x++)
        if((image.getRGB(x, y) & 0xff) < 128)
          count++;
    return count;
  }

  /** Tells whether the words stand in the text in this order. */
  static boolean inOrder(String text, String[] words)
  {
    // No words gives true. Searching from at+1 lets a word start no earlier than one after the
    // previous match.
    int at=-1;
    for(int i=0; i < words.length; i++)
    {
      int next=text.indexOf(words[i], at+1);
      // Also catches -1, a word not found.
      if(next <= at)
        return false;
      at=next;
    }
    return true;
  }
}
