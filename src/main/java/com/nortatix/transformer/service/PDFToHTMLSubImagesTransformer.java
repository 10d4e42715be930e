/*
 * Renders each PDF page to a raster image through the base raster output and writes an HTML 4.01
 * page that refers to those images. The anonymous AbstractHtmlWriter wraps that renderer.
 * writeValue is called as a tagged structure opens (tag 0 document, 1 head, 2 body, 6 page) and
 * writes the opening markup. readTagged is called as the structure closes: it writes the closing
 * markup and lets the superclass produce the result, which for a page may be the image File that
 * becomes the img src. The two methods share the writer, the titleWritten flag and the current
 * page's size, bounds and scale. HTML is written only when a base URI and an output both exist;
 * otherwise the writer stays null and only images are produced.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.publishor.AbstractHtmlWriter;
import com.nortatix.publishor.BufferedImageRenderer;
import com.nortatix.publishor.ChainedException;
import com.nortatix.publishor.HtmlEscaper;
import com.nortatix.publishor.PdfDictionary;
import com.nortatix.publishor.PdfException;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.ObjectUtil;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.pdf.PDFToRasterTransformer;

import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/* ====================================================================
   PDFToHTMLSubImagesTransformer.java
   Renders PDF pages to images and writes an HTML page referencing them.
   ==================================================================== */

public class PDFToHTMLSubImagesTransformer extends PDFToRasterTransformer
{
   /**
    * The pattern writes the Z as a literal character, so the zone is fixed to GMT to make that
    * suffix true. A single static instance serves every writer through getDateFormat.
    */
   private static DateFormat ISO_DATE_FORMAT;
   static {
      ISO_DATE_FORMAT = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
      ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
   }

   public TaggedValueWriter createRenderer(TransformerInput document,
         TransformerParameters    params,
         TransformerOutput        output,
         TransformerLog           log)
         throws TransformerException
   {
      // This base URI both decides whether any HTML is written and becomes the href of the page's
      // base element.
      String      iback = params.getBaseURI();
      // All pixel rendering is done by this raster output; the HTML writer built below only adds
      // markup around its events.
      AbstractAwtRenderer base = createRasterOutput(document, params, output, log);

      return new AbstractHtmlWriter(base)
      {
         // baseHref is null when no HTML is wanted. omitBounds suppresses the style sizes and
         // forces a scale of 1. The transient page fields are refilled in writeValue for each
         // page, and titleWritten is reset at each head.
         public String baseHref;      // img baseurl
         public boolean omitBounds;
         transient public Rectangle2D pageBounds;
         transient public Dimension pageSize;
         transient public float scaleX;
         transient public float scaleY;
         transient public boolean titleWritten;
         public PrintWriter      writer;

         {
            // The initializer runs at construction: bounds are written only when getTag() returns
            // 1, and a writer is opened only when a base URI and an output are both present.
            byte tag;

            baseHref = iback;
            omitBounds = true;
            tag = getTag();
            if (tag == 1) {
               omitBounds = false;
            }
            try {
               if (baseHref != null) {
                  if (output != null) {
                     writer = new PrintWriter(output.getWriter());
                  } else {
                     writer = null;
                  }
               }
            } catch (Throwable ex) {
               throw new TransformerException("PDFToHTMLSubImageTransformer:HTML output stream creation failed", ex);
            }
         }

         public Object readTagged(byte tag, PdfDictionary value)
            throws PdfException
         {
            Dimension pageSize;
            File file;
            Rectangle2D pageBounds;
            Object result;

            switch (tag) {
               // Closing the document also closes the writer and sets it to null, so any later
               // call writes nothing.
               case 0: {  // document
                  if (writer != null) {
                     writer.println("</html>");
                     writer.flush();
                     writer.close();
                     writer = null;
                  }
                  result = super.readTagged(tag, value);
               } break;
               case 1: {  // head
                  if (writer != null) {
                     // When no title meta appeared in this head, an empty title is written before
                     // the head closes, because HTML 4.01 requires a title element in the head.
                     if (!titleWritten) {
                        writer.println("<title></title>");
                        titleWritten = true;
                     }
                     writer.println("</head>");
                     writer.flush();
                  }
                  result = super.readTagged(tag, value);
               } break;
               case 2: {  // body
                  if (writer != null) {
                     writer.println("</body>");
                     writer.flush();
                  }
                  result = super.readTagged(tag, value);
               } break;
               case 6: {  // page
                  // Size and bounds are read before super.readTagged finishes the page. They stay
                  // null when no HTML is written or the renderer is not a BufferedImageRenderer,
                  // and bounds also stay null when omitBounds is set; a null value leaves out its
                  // attribute.
                  pageSize = null;
                  pageBounds = null;
                  if (writer != null) {
                     if (renderer instanceof BufferedImageRenderer) {
                        BufferedImageRenderer ir;

                        ir = (BufferedImageRenderer)renderer;
                        pageSize = ir.getSize();
                        if (omitBounds == false) {
                           pageBounds = ir.getPageBounds();
                        }
                     }
                  }
                  result = super.readTagged(tag, value);
                  if (writer != null) {
                     // Only a File result gets an img element, carrying its pixel size, an
                     // unpositioned style and the encoded file name.
                     if (result instanceof File) {
                        file = (File)result;
                        writer.print("<img");
                        writeImageAttributes(pageSize, pageBounds, false);
                        writeImageSrc(file);
                        writer.println(tagEnd());
                     }
                  }
                  // endDiv runs for every page, whether or not an img was written, so it always
                  // pairs with the div that writeValue opened.
                  endDiv();
               } break;
               default: {
                  result = super.readTagged(tag, value);
               } break;
            }
            return result;
         }

         // A null date writes nothing; any other date goes through the shared GMT format.
         public void writeMetaDate(String metaName, Date metaDate)
         {
            if (metaDate != null) {
               writeMeta(metaName, PDFToHTMLSubImagesTransformer.getDateFormat().format(metaDate));
            }
         }

         public void writeMeta(String metaName, String metaText)
         {
            String metaEscaped;

            // Only the content is escaped; metaName is printed as given. The first meta named
            // "title" in a head is also copied into the title element, once per head.
            if (metaName != null && metaText != null && writer != null) {
               metaEscaped = HtmlEscaper.escape(metaText);
               writer.print("<meta name=\"");
               writer.print(metaName);
               writer.print("\" content=\"");
               writer.print(metaEscaped);
               writer.print("\"");
               writer.println(tagEnd());
               if (titleWritten == false && ObjectUtil.equalStrings(metaName, "title")) {
                  writer.print("<title>");
                  writer.print(metaEscaped);
                  writer.println("</title>");
                  titleWritten = true;
               }
            }
         }

         public void writeValue(byte tag, PdfDictionary value)
            throws PdfException
         {
            BufferedImageRenderer ir;

            // The superclass handles the tag first; the opening markup is written only after that.
            super.writeValue(tag, value);
            switch (tag) {
               case 0: {  // document
                  if (writer != null) {
                     writer.println(doctypeDeclaration());
                     writer.println("<html>");
                     writer.flush();
                  }
               } break;
               case 1: {  // head
                  // titleWritten is reset at every head, so each head gets one title: either from
                  // a title meta or the empty one written when the head closes.
                  titleWritten = false;
                  if (writer != null) {
                     writer.println("<head>");
                     writer.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"");
                     writer.println(tagEnd());
                     // The base element makes the bare file names used as img src resolve against
                     // baseHref.
                     writer.print("<base href=\""+baseHref+"\"");
                     writer.println(tagEnd());
                     writer.flush();
                  }
               } break;
               case 2: {  // body
                  if (writer != null) {
                     writer.println("<body>");
                     writer.flush();
                  }
               } break;
               case 6: {  // page
                  // Here the renderer must be a BufferedImageRenderer; any other type throws
                  // ClassCastException.
                  ir = (BufferedImageRenderer)renderer;
                  pageBounds = ir.getPageBounds();
                  pageSize = ir.getSize();
                  // The scale is bounds per pixel. For example, bounds 612 wide over an image 1224
                  // pixels wide give scaleX 612/1224 = 0.5. Without a size, or with bounds
                  // omitted, both scales stay at 1.
                  if (pageSize == null || omitBounds == true) {
                     scaleX = 1;
                     scaleY = 1;
                  } else {
                     scaleX = (float)(pageBounds.getWidth()/pageSize.getWidth());
                     scaleY = (float)(pageBounds.getHeight()/pageSize.getHeight());
                  }
                  beginDiv();
               } break;
               default: {
               } break;
            }
         }

         // This method and the two delegates below cast the wrapped renderer to
         // AbstractAwtRenderer and return its page configuration, transform or hints.
         public PageConfiguration getPageConfiguration()
         {
            return ((AbstractAwtRenderer)renderer).getPageConfiguration();
         }

         public AffineTransform getTransform()
         {
            return ((AbstractAwtRenderer)renderer).getPageTransform();
         }

         // The Strict HTML 4.01 doctype goes with tagEnd's plain ">" for empty elements such as
         // meta, base and img.
         public String doctypeDeclaration() {
            // W3C DTD 4.01 Strict
            return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">";
         }

         public String tagEnd() {
            return ">";
         }

         public RenderingHints getRenderingHints() {
            return ((AbstractAwtRenderer)renderer).getRenderingHints();
         }

         // Width and height are rounded to whole pixels, so 1224.4 prints as 1224. The style gives
         // the bounds in points, with left and top only when includeStyle is true and the offset
         // is not at the origin. Callers must ensure the writer is not null.
         public void writeImageAttributes(Dimension imageSize, Rectangle2D imageBounds, boolean includeStyle) {
               double       pageW;
               double       pageH;
               double       pageX;
               double       pageY;

            if (imageSize != null) {
               writer.print(" width=\"");
               writer.print(Math.round(imageSize.getWidth()));
               writer.print("\" height=\"");
               writer.print(Math.round(imageSize.getHeight()));
               writer.print("\"");
            }
            if (imageBounds != null) {
               pageX = imageBounds.getX();
               pageY = imageBounds.getY();
               pageW = imageBounds.getWidth();
               pageH = imageBounds.getHeight();
               writer.print(" style=\"");
               if (includeStyle == true) {
                  writer.print("position:absolute; ");
                  if (pageX != 0 || pageY != 0) {
                     writer.print("left:");
                     writer.print(Strings.toDecimalString(pageX, 1, false));
                     writer.print("pt; top:");
                     writer.print(Strings.toDecimalString(pageY, 1, false));
                     writer.print("pt; ");
                  }
               }

               writer.print("width:");
               writer.print(Strings.toDecimalString(pageW, 1, false));
               writer.print("pt; height:");
               writer.print(Strings.toDecimalString(pageH, 1, false));
               writer.print("pt\"");
            }
         }

         public void writeImageSrc(File file) {
            String       sourceName;

            try {
               // Only the file's name is used, URL-encoded as UTF-8, so it resolves against the
               // base href. URLEncoder writes spaces as "+", so "page 1.png" becomes "page+1.png".
               sourceName = URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException ue) {
               // UTF-8 is a charset every Java platform must support, so this catch is not
               // expected to run.
               throw new ChainedException("PDFToHTMLSubImagesHandler:writeImageSrcAttribute", ue);
            }

            writer.print(" src=\"");
            writer.print(sourceName);
            writer.print("\"");
         }

         // Each page's div is closed here and opened in beginDiv. Both do nothing without a
         // writer, so plain image output gets no markup.
         public void endDiv() {
            if (writer != null) {
               writer.println("</div>");
               writer.flush();
            }
         }

         public void beginDiv()
            throws PdfException
         {
            if (writer != null) {
               writer.print("<div>");
               writer.flush();
            }
         }

      };
   }

   /**
    * The "htmg" suffix and vendor MIME type name the combined HTML page plus images.
    */
   public String getFileSuffix()
   {
      return "htmg";
   }
   public String getMimeType()
   {
      return "text/vnd.nortatix.html+images";
   }

   public String getVersion()
   {
      return "$Revision: 1.17 $";
   }

   /**
    * Writers format meta dates through this shared instance.
    */
   static public DateFormat getDateFormat() {
      return ISO_DATE_FORMAT;
   }

}
