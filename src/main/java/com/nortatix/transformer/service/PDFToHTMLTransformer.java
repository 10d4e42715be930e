package com.nortatix.transformer.service;

import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.publishor.BufferedImageRenderer;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.PdfFontCache;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.pdf.PDFToRasterTransformer;

/* ====================================================================
   PDFToHTMLTransformer.java
   Transform from PDF to HTML: the text of each page placed where it is
   on the page, optionally over an image of the page.
   ==================================================================== */

public abstract class PDFToHTMLTransformer extends PDFToRasterTransformer
{
   /**
    * Creates the writer for a single output.
    */
   public TaggedValueWriter createRenderer(TransformerInput input,
         TransformerParameters params,
         TransformerOutput output,
         TransformerLog log)
         throws TransformerException
   {
      // A single output is created without a service group.
      return createRenderer(null, input, params, output, log, getRightLabel(), getRightId());
   }

   /**
    * Creates an HTML writer over a text only renderer.
    */
   public TaggedValueWriter createRenderer(TransformerService serviceGroup,
         TransformerInput input,
         TransformerParameters params,
         TransformerOutput output,
         TransformerLog log,
         String mime,
         String suffix)
         throws TransformerException
   {
      AbstractAwtRenderer base = createTextRenderer(params, log);
      // A missing multi-file parameter means a single HTML file (mode 1).
      boolean multiFile = (params.getMultiFile() != null) && params.getMultiFile().booleanValue();
      // Text is not placed over page images, because this renderer draws nothing and so produces
      // no images.
      return createPublisher(input, params, output, base, multiFile ? (byte)2 : (byte)1, false);
   }

   /**
    * Creates the HTML writer.
    * @param renderer renderer of the pages.
    * @param mode 1 for one HTML file, 2 for several files.
    * @param flag true to place the text over the page images.
    */
   public TaggedValueWriter createPublisher(TransformerInput input,
         TransformerParameters params,
         TransformerOutput output,
         AbstractAwtRenderer renderer,
         byte mode,
         boolean flag)
         throws TransformerException
   {
      return new PDFToHTMLWriter(input, params, output, renderer, mode, flag);
   }

   /**
    * Creates a renderer that keeps the graphics state and the page
    * geometry but draws nothing.
    */
   public static AbstractAwtRenderer createTextRenderer(TransformerParameters params, TransformerLog log)
         throws TransformerException
   {
      try {
         // The log must also be a Logger. A failed cast, like any failure building the font cache
         // or renderer, is thrown as a TransformerException.
         PdfFontCache fonts = new PdfFontCache((Logger)log, params.getFontConfiguration());
         return new BufferedImageRenderer((byte)1, fonts, null, null, params.getRenderingHints());
      } catch (Exception exc) {
         throw new TransformerException("PDFToHTMLTransformer:createTextRenderer", exc);
      }
   }

   /**
    * Creates a renderer that writes an image of each page (PNG files next
    * to the output).
    */
   public static AbstractAwtRenderer createHtmlRenderer(TransformerInput input,
         TransformerParameters params,
         TransformerOutput output,
         TransformerLog log)
         throws TransformerException
   {
      // Each page image is written as a PNG file.
      return createRasterWriter(input, params, output, log, "image/png", "png");
   }
}
