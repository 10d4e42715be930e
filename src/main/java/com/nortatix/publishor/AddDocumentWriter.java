/*
 * Writes four outputs for one document, each through its own step, into subfolders beside the
 * target file. htmlbigthumb holds an HTML thumbnail 640 wide and htmlthumb one 320 wide. img holds
 * an image in the configured MIME type, and txt a plain text extract. configure and finish are
 * passed on to all four steps, while getOutput and getParameters come from the first.
 */
package com.nortatix.publishor;

import com.nortatix.core.MIMEUtils;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

import java.io.File;

public class AddDocumentWriter implements TransformStep, ThumbnailConstants
  {
  public TransformStep[] writers;
  public String mimeType;
  
  public AddDocumentWriter(String mimeType, Float scale)
    { 
    this.mimeType = mimeType; 
    writers = new TransformStep[4];
    writers[0] = new HtmlPageWriter(mimeType, true, scale);
    writers[1] = new HtmlPageWriter(mimeType, true, scale);
    writers[2] = new ImageWriter(mimeType);
    writers[3] = new TextOutputFilter();
    }
  
  public void transform(
    TransformerOutput transformOut, 
    TransformerParameters docParms, 
    TransformerParameters xformParms, 
    TransformerLog transformLog) throws TransformerException
    {
    // Only a file output will do, because the four sibling paths are derived from its name and
    // folder.
    if (!(transformOut instanceof TransformerOutputFile))
      {
      throw new TransformerException("AddDocumentWriter: output must be TransformerOutputFile");
      }
    
    File outFile = ((TransformerOutputFile) transformOut).getFile();
    
    try
      {
      // The multi-file flag is set on the shared document parameters before any step runs, so
      // every step sees it.
      docParms.setMultiFile(new Boolean(true));

      File htmlFile = deriveFile(outFile, "htmlbigthumb", "html");
      TransformerOutputFile trOut = new TransformerOutputFile(htmlFile);
      TransformerParameters parms = new TransformerParameters(xformParms);
      parms.setCanvasSize(640);
      writers[0].transform(trOut, docParms, parms, transformLog);

      htmlFile = deriveFile(outFile, "htmlthumb", "html");
      trOut = new TransformerOutputFile(htmlFile);
      parms = new TransformerParameters(xformParms);
      parms.setCanvasSize(320); 
      writers[1].transform(trOut, docParms, parms, transformLog);
      
      // The image step reuses the parameters of the 320 step, so it gets that canvas size too.
      File imageFile = deriveFile(outFile, "img", MIMEUtils.getFileSuffix(mimeType));
      trOut = new TransformerOutputFile(imageFile);
      writers[2].transform(trOut, docParms, parms, transformLog);
  
      File textFile = deriveFile(outFile, "txt", "txt");
      trOut = new TransformerOutputFile(textFile);
      // The text step gets the caller's parameters unchanged, with no canvas size set.
      writers[3].transform(trOut, docParms, xformParms, transformLog);
      }
    catch (Exception e)
      {
      // Any failure, including a TransformerException from a step, is wrapped in a new one, and
      // the steps after the failing one do not run.
      throw new TransformerException(e);
      }
    }

  public void finish() throws TransformerException
    {
    for (int i = 0; i < writers.length; i++)
      writers[i].finish();
    }
    
  public void configure(LayoutNode root) throws TransformerException
    {
    for (int i = 0; i < writers.length; i++)
      writers[i].configure(root);
    }
    
  public Logger getOutput()
    {
    return writers[0].getOutput();
    }
    
  public TransformerParameters getParameters()
    {
    return writers[0].getParameters();
    }
  
  /**
   * Puts the suffix folder and the extension around the file name in the same parent folder. An
   * outFile of out/report with htmlthumb and html gives out/htmlthumb/report.html. A null suffix
   * or extension drops that part, and with no parent the path is relative.
   */
  public static File deriveFile(File outFile, String suffix, String ext)
    {
    StringBuffer out = new StringBuffer();
    if (suffix != null)
      {
      out.append(suffix);
      out.append('/');
      }
    
    out.append(outFile.getName());

    if (ext != null)
      {
      out.append('.');
      out.append(ext);
      }
    
    File extPath = null;
    
    File outDir = outFile.getParentFile();
    
    if (outDir != null)
      extPath = new File(outDir, out.toString());
    else
      {
      extPath = new File(out.toString());
      }
    return extPath;
    }
  }
