/*
 * Extracts the text of a PDF as plain text. transformStream opens a UTF-8 PrintWriter on a file or
 * stream output, builds a PdfTextRenderer that writes into it, and passes the PDF through an
 * EncryptionHandler. The writer is closed in finally whether or not the run succeeds.
 * createRenderer instead sends the text through a FileGenerator in the parameters' external file
 * directory. The two renderer builders share the same font setup: a font configuration and a
 * render context taken from the parameters' rendering hints.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.AbortedException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.publishor.EncryptionHandler;
import com.nortatix.publishor.FileGenerator;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.PdfParseException;
import com.nortatix.publishor.PdfFontCache;
import com.nortatix.publishor.PdfTextRenderer;
import com.nortatix.publishor.ShapeUtil;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.TransformerEventAdapter;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerOutputStream;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.pdf.PDFTransformer;

import java.awt.font.FontRenderContext;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/* ====================================================================
   PDFToTXTTransformer.java
   Extracts the text of a PDF document.
   ==================================================================== */


public class PDFToTXTTransformer extends PDFTransformer
{

   // Object methods
   public boolean equals(Object object)
   {
      // Only another PDFToTXTTransformer can be equal; beyond that, the superclass decides.
      // hashCode also defers to the superclass, so equal objects keep equal hashes.
      if (!(object instanceof PDFToTXTTransformer)) {
         return false;
      }
      return super.equals(object);
   }

   public int hashCode()
   {
      return super.hashCode();
   }

   public String toString()
   {
      StringBuffer sb;

      sb = new StringBuffer();
      // The superclass text is wrapped in a pdfToTXTTransformer element.
      sb.append("<pdfToTXTTransformer>");
      sb.append(super.toString());
      sb.append("</pdfToTXTTransformer>");
      return sb.toString();
   }


   public void transformStream(TransformerService serviceGroup,
         TransformerInputStream input,
         TransformerParameters     params,
         TransformerOutput    output,
         TransformerLog       log,
         TransformerInput document)
         throws TransformerException
   {
      PrintWriter  trgt;
      PdfTextRenderer textRenderer;
      EncryptionHandler handler;
      TransformerInputSource is;
      File file;
      String encodingToUse;

      // trgt starts as null so the finally block sees null when no writer was opened.
      trgt = null;
      try {
         encodingToUse = "UTF-8";
         // Only file and stream outputs are accepted. A file output is opened through
         // FileOutputStream, which creates or truncates the file.
         if (output instanceof TransformerOutputFile) {
            OutputStream outs;
            file = ((TransformerOutputFile)output).getFile();
            outs = new FileOutputStream(file);
            trgt = new PrintWriter(new OutputStreamWriter(outs, encodingToUse));
         } else if (output instanceof TransformerOutputStream) {
            OutputStream outs;
            outs = ((TransformerOutputStream)output).getOutputStream();
            trgt = new PrintWriter(new OutputStreamWriter(outs, encodingToUse));
         } else {
            throw new TransformerException("PDFToTXTtransformer:Unsupported output target:"+output);
         }
         // The text renderer writes the extracted text into trgt.
         textRenderer = createTextRenderer(params, log, trgt);
         // The log must also be a Logger for this cast.
         handler = new EncryptionHandler((Logger)log, textRenderer, null);
         if (input instanceof TransformerInputFile) {
            file = ((TransformerInputFile)input).getFile();
            handler.process(file);
         } else {
            is = new TransformerInputSource(input);
            handler.process(is);
         }
      } catch (AbortedException abx) {
         throw new TransformerException("PDFToTXTTransformer:transform:Transform aborted", abx);
      } catch (IOException iox) {
         throw new TransformerException("PDFToTXTTransformer:transform:Transform failed", iox);
      } catch (PdfParseException px) {
         throw new TransformerException("PDFToTXTTransformer:transform:Transform failed", px);
      } finally {
         // Closing the PrintWriter also closes the stream beneath it, including a stream supplied
         // by a TransformerOutputStream.
         IoUtils.closeWriter(trgt);
      }
   }


   public TaggedValueWriter createRenderer(TransformerService serviceGroup,
         TransformerInput    document,
         TransformerParameters     params,
         TransformerOutput   output,
         TransformerLog      log,
         String mime,
         String suffix)
         throws TransformerException
   {
      // This is the entry used when the transformer is one of several outputs; the text goes to
      // generated files rather than to the output's writer.
      return createFileRenderer(params, output, log, mime, suffix);
   }


   public static PdfTextRenderer createTextRenderer(TransformerParameters     params,
         TransformerLog       log,
         PrintWriter  trgt)
         throws TransformerException
   {
      PdfTextRenderer textRenderer;
      PdfFontCache fontCache;
      FontConfiguration fconf;
      FontRenderContext frc;

      try {
         fconf = params.getFontConfiguration();
         // The render context is built from the parameters' rendering hints with the flag set to
         // true; createFileRenderer builds it the same way.
         frc = ShapeUtil.createFontRenderContext(params.getRenderingHints(), true);
         // Here the log is cast to Logger for the font cache, whereas createFileRenderer wraps it
         // in a TransformerEventAdapter.
         fontCache = new PdfFontCache((Logger)log, fconf);
         textRenderer = new PdfTextRenderer(fontCache, frc, trgt);
         return textRenderer;
      } catch (IOException iox) {
         throw new TransformerException(iox);
      }
   }

   public static PdfTextRenderer createFileRenderer(TransformerParameters     params,
         TransformerOutput   output,
         TransformerLog      log,
         String mime,
         String suffix)
         throws TransformerException
   {
      FontConfiguration fconf;
      FontRenderContext frc;
      PdfTextRenderer textRenderer;
      boolean verbose;
      File ndir;
      String nprefix;
      FileGenerator file;
      PdfFontCache fontCache;

      // The output file's directory comes from the output, and its prefix and the verbose flag
      // from the parameters.
      verbose = params.getVerbose();
      ndir = params.getExternalFileDirectory(output);
      nprefix = params.getExternalFilePrefix();

      try {
         // Files are generated in ndir with the given prefix and suffix; the remaining arguments
         // are fixed here.
         file = new FileGenerator(ndir, nprefix, suffix, null, verbose, true);
         fconf = params.getFontConfiguration();
         frc = ShapeUtil.createFontRenderContext(params.getRenderingHints(), true);
         fontCache = new PdfFontCache(new TransformerEventAdapter(log), fconf);
         textRenderer = new PdfTextRenderer(fontCache, frc, file);
         return textRenderer;
      } catch (IOException iox) {
         throw new TransformerException(iox);
      }
   }


   public String getMimeType(){
      return "text/plain";
   }
   public String getFileSuffix(){
      return "txt";
   }
   public String getVersion()
   {
      return "$Revision: 1.15 $";
   }

}
