/*
 * Turns the events of a PDF being read into one HTML page, with a positioned division for each PDF
 * page and a span for each run of text. writeValue opens the document, head, body and page (tags
 * 0, 1, 2 and 6), and readTagged closes them. Between those calls, the text callbacks place spans
 * using the renderer's current graphics state. The writer, page index, page bounds, scale factors
 * and title flag are shared by these steps. Once the document end closes the writer, the methods
 * that check it write nothing more.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.publishor.BufferedImageRenderer;
import com.nortatix.publishor.ChainedException;
import com.nortatix.publishor.AbstractHtmlWriter;
import com.nortatix.publishor.HtmlEscaper;
import com.nortatix.publishor.ObjectUtil;
import com.nortatix.publishor.PdfDictionary;
import com.nortatix.publishor.PdfException;
import com.nortatix.publishor.PdfGraphicsState;
import com.nortatix.publishor.PdfString;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/* ====================================================================
   PDFToHTMLWriter.java
   Writes a PDF document as an HTML page: a division per page holding the
   text where it is on the page, optionally over an image of the page.
   ==================================================================== */

public class PDFToHTMLWriter extends AbstractHtmlWriter
{
   /** TJ offsets (thousandths of the font size) that count as a space. */
   private static final float SPACE_OFFSET = 200f;

   /**
    * Dates are formatted in GMT with a literal Z suffix, so a moment at noon GMT is written with
    * T12:00:00Z.
    */
   private static final DateFormat ISO_DATE_FORMAT;
   static {
      ISO_DATE_FORMAT = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
      ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
   }

   /** The HTML output, or null when closed. */
   public PrintWriter writer;

   /** 1 for one HTML file, 2 for several files. */
   public byte mode;

   /** True to place the text over the page images. */
   public boolean backgroundImages;

   /** Index of the current page, from 0. */
   public long pageIndex = -1;

   /** Page units per device unit. */
   public double scaleX = 1;
   public double scaleY = 1;

   /** Unit of the positions written. */
   public String unit = "pt";

   /** Size of the current page in page units. */
   public transient Rectangle2D pageBounds;

   /**
    * Reset at the start of each head, so that only the first title meta of that head produces a
    * title element.
    */
   public transient boolean titleWritten;

   public PDFToHTMLWriter(TransformerInput input,
         TransformerParameters params,
         TransformerOutput output,
         AbstractAwtRenderer renderer,
         byte mode,
         boolean backgroundImages)
         throws TransformerException
   {
      super(renderer);
      this.mode = mode;
      this.backgroundImages = backgroundImages;
      try {
         // With no output the writer stays null, and the writing paths that check it do nothing.
         writer = (output != null) ? new PrintWriter(output.getWriter("UTF-8")) : null;
      } catch (Exception exc) {
         throw new TransformerException("PDFToHTMLTransformer:HTML output stream creation failed", exc);
      }
   }

   /** The document type declaration. */
   public String getDoctype() {
      return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">";
   }

   /** The end of an empty element. */
   public String getEmptyElementSuffix() {
      return ">";
   }

   private boolean isXml() {
      // The HTML suffix ">" makes this false, so the plain html element is written; a suffix
      // starting with "/" selects the XHTML namespace instead.
      return getEmptyElementSuffix().startsWith("/");
   }

   public void writeMeta(String metaName, String metaText) {
      if (metaName == null || metaText == null || writer == null)
         return;
      // The value is escaped once and then reused for both the meta content and the title.
      String escaped = HtmlEscaper.escape(metaText);
      writer.print("<meta name=\"");
      writer.print(HtmlEscaper.escape(metaName));
      writer.print("\" content=\"");
      writer.print(escaped);
      writer.print("\"");
      writer.println(getEmptyElementSuffix());
      if (!titleWritten && ObjectUtil.equalStrings(metaName, "title")) {
         writer.print("<title>");
         writer.print(escaped);
         writer.println("</title>");
         titleWritten = true;
      }
   }

   public void writeMetaDate(String metaName, Date metaDate) {
      // A null date writes nothing, and writeMeta drops a null name.
      if (metaDate != null)
         writeMeta(metaName, ISO_DATE_FORMAT.format(metaDate));
   }

   public void writeValue(byte tag, PdfDictionary value) throws PdfException {
      // The base class handles the tag first, and it still does so after the writer has been
      // closed.
      super.writeValue(tag, value);
      if (writer == null)
         return;
      switch (tag) {
         case 0: // document
            writer.println(getDoctype());
            writer.println(isXml() ? "<html xmlns=\"http://www.w3.org/1999/xhtml\">" : "<html>");
            break;
         case 1: // head
            titleWritten = false;
            writer.println("<head>");
            writer.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"");
            writer.println(getEmptyElementSuffix());
            break;
         case 2: // body
            writer.println("<body>");
            break;
         case 6: // page
            // The index starts at -1, so the first page gets index 0 and the title "page 1".
            pageIndex++;
            AbstractAwtRenderer base = (AbstractAwtRenderer)renderer;
            pageBounds = base.getPageBounds();
            // An image size is only available from a BufferedImageRenderer; any other renderer
            // keeps positions in device units.
            Dimension size = (base instanceof BufferedImageRenderer) ? ((BufferedImageRenderer)base).getSize() : null;
            if (size != null && pageBounds != null && size.getWidth() > 0 && size.getHeight() > 0) {
               // A page 612 units wide drawn into an image 1224 pixels wide gives scaleX 0.5,
               // which halves every device x coordinate.
               scaleX = pageBounds.getWidth() / size.getWidth();
               scaleY = pageBounds.getHeight() / size.getHeight();
            } else {
               scaleX = 1;
               scaleY = 1;
            }
            beginDiv();
            break;
         default:
            break;
      }
   }

   public Object readTagged(byte tag, PdfDictionary value) throws PdfException {
      // For a page end, the base class result may be the File of the page image, which is used
      // below as the background.
      Object result = super.readTagged(tag, value);
      if (writer == null)
         return result;
      switch (tag) {
         case 0: // document
            writer.println("</html>");
            writer.flush();
            // The writer is closed and set to null here, so any later callback sees no writer and
            // returns early.
            writer.close();
            writer = null;
            break;
         case 1: // head
            if (!titleWritten) {
               // If no title meta was seen, an empty title is written so that the head still
               // contains a title element.
               writer.println("<title></title>");
               titleWritten = true;
            }
            writer.println("</head>");
            break;
         case 2: // body
            writer.println("</body>");
            break;
         case 6: // page
            // The image is written inside the page division before it is closed, so it is placed
            // relative to that page and drawn behind the text with z-index -1.
            if (backgroundImages && result instanceof File)
               writeBackground((File)result);
            endDiv();
            break;
         default:
            break;
      }
      return result;
   }

   /** Starts the division of a page. */
   public void beginDiv() {
      if (writer == null)
         return;
      // Relative positioning makes the absolute spans and the background image take their left and
      // top values from this page's corner.
      writer.print("<div class=\"page\" title=\"page " + (1L + pageIndex) + "\" style=\"position:relative;");
      if (pageBounds != null) {
         writer.print(" width:" + Strings.toDecimalString(pageBounds.getWidth(), 1, false) + unit + ";");
         writer.print(" height:" + Strings.toDecimalString(pageBounds.getHeight(), 1, false) + unit + ";");
      }
      writer.println("\">");
   }

   /** Ends the division of a page. */
   public void endDiv() {
      if (writer != null) {
         writer.println("</div>");
         writer.flush();
      }
   }

   /** Writes the image of the page behind its text. */
   public void writeBackground(File file) {
      String source;
      try {
         // Only the file name goes into src, so the browser resolves the image next to the HTML
         // file.
         source = URLEncoder.encode(file.getName(), "UTF-8");
      } catch (UnsupportedEncodingException ue) {
         // UTF-8 is a charset that every Java platform must support, so this wrapping exception is
         // not expected to occur.
         throw new ChainedException("PDFToHTMLTransformer:writeBackground", ue);
      }
      writer.print("<img src=\"" + source + "\" alt=\"\" style=\"position:absolute; left:0; top:0; z-index:-1;");
      if (pageBounds != null) {
         writer.print(" width:" + Strings.toDecimalString(pageBounds.getWidth(), 1, false) + unit + ";");
         writer.print(" height:" + Strings.toDecimalString(pageBounds.getHeight(), 1, false) + unit + ";");
      }
      writer.print("\"");
      writer.println(getEmptyElementSuffix());
   }

   public void writeElement(PdfString value) throws PdfException {
      // The text is written before the base class processes the string, so it uses the position as
      // it stands before that call.
      writeText(decode(value));
      super.writeElement(value);
   }

   public void writeAll(List values) throws PdfException {
      writeTextArray(values);
      super.writeAll(values);
   }

   public void writeBlock(byte tag, List values) throws PdfException {
      // Tag 6 here is a TJ array of strings and offsets; writeAll always passes its list to
      // writeTextArray.
      if (tag == 6 && values != null) // TJ: strings and offsets
         writeTextArray(values);
      super.writeBlock(tag, values);
   }

   /**
    * Writes the text of a TJ array; large offsets count as spaces.
    */
   private void writeTextArray(List values) throws PdfException {
      StringBuffer text = new StringBuffer();
      for (Iterator it = values.iterator(); it.hasNext();) {
         Object element = it.next();
         if (element instanceof PdfString) {
            String part = decode((PdfString)element);
            if (part != null)
               text.append(part);
         } else if (element instanceof Number) {
            // TJ offsets are in thousandths of the font size. An offset of -250 negates to 250,
            // which is at least 200, so a space is added. An offset of 300 or -100 adds nothing.
            // No space is added at the start of the text or after an existing space.
            if (-((Number)element).floatValue() >= SPACE_OFFSET && text.length() > 0
                  && text.charAt(text.length() - 1) != ' ')
               text.append(' ');
         }
      }
      writeText(text.toString());
   }

   private String decode(PdfString value) throws PdfException {
      // Without a graphics state the text is null, and writeText drops it.
      PdfGraphicsState state = renderer.getHeader();
      return (state != null) ? state.decode(value) : null;
   }

   /**
    * Writes text at the current text position of the page.
    */
   private void writeText(String text) {
      // Text that is empty or only whitespace produces no span.
      if (writer == null || text == null || text.trim().length() == 0)
         return;
      AbstractAwtRenderer base = (AbstractAwtRenderer)renderer;
      PdfGraphicsState state = base.getHeader();
      Number fontSize = state.getFontSize();
      AffineTransform transform = base.getPageTransform();
      AffineTransform textMatrix = state.getTextMatrix();
      if (textMatrix != null)
         transform.concatenate(textMatrix);
      // The text rise shifts the origin, so superscripts and subscripts are placed above or below
      // the baseline.
      transform.translate(0, state.getRise());
      Point2D origin = transform.transform(new Point2D.Float(0, 0), null);
      // A missing font size falls back to 12.
      float size = (fontSize != null) ? fontSize.floatValue() : 12f;
      Point2D top = transform.transform(new Point2D.Float(0, size), null);
      // The font height is the device distance between the origin and a point one font size up.
      // For a transform scaling by 2 and a size of 10, that distance is 20, and with scaleY 0.5
      // the height is 10.
      double height = origin.distance(top) * scaleY;
      double x = origin.getX() * scaleX;
      // The span's top is placed 0.8 of the height above the baseline: with an origin y of 100 and
      // a height of 10, top is 92.
      double y = origin.getY() * scaleY - height * 0.8;
      writer.print("<span style=\"position:absolute; white-space:pre; left:");
      writer.print(Strings.toDecimalString(x, 1, false));
      writer.print(unit);
      writer.print("; top:");
      writer.print(Strings.toDecimalString(y, 1, false));
      writer.print(unit);
      writer.print("; font-size:");
      writer.print(Strings.toDecimalString(height, 1, false));
      writer.print(unit);
      writer.print("\">");
      // The text is escaped for HTML and written inside a span that preserves its whitespace.
      writer.print(HtmlEscaper.escape(text));
      writer.println("</span>");
   }
}
