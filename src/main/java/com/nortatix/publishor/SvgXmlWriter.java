package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Content handler which writes the SAX events it receives as XML text.
 * Character data is buffered until the next markup, so that elements
 * without content are written as empty element tags. Unless compact,
 * a newline follows the element names and the end tags of elements
 * without text.
 */
public class SvgXmlWriter implements ContentHandler
{
   //------------------------------------------------------------------------------------------
   // Fields
   //------------------------------------------------------------------------------------------

   /** Where the XML is written. */
   protected Writer writer;

   /** Character encoding declared in the XML declaration, or null for none. */
   protected String encoding;

   /** <code>true</code> if the output is written without newlines. */
   protected boolean compact;

   /** Character data not written yet. */
   protected DirectCharArrayWriter pendingText = new DirectCharArrayWriter();

   /** Name of the element whose start tag is not closed yet, or null. */
   protected String openElement;

   /** <code>true</code> if text was written since the last tag. */
   protected boolean textWritten;

   //------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------

   /** Writes to the standard output. */
   public SvgXmlWriter(boolean compact_)
   {
      // This uses the platform default encoding. encoding stays null, so the declaration names
      // none.
      this(new OutputStreamWriter(System.out), compact_);
   }

   /** Writes to a stream in the given encoding, or UTF-8 if null. */
   public SvgXmlWriter(OutputStream writer_, String encoding_, boolean compact_)
      throws UnsupportedEncodingException
   {
      this(new OutputStreamWriter(writer_, (encoding_ != null) ? encoding_ : "UTF-8"), compact_);
      // encoding is set after the delegating call, which must come first, so the declaration names
      // the charset actually written.
      encoding = (encoding_ != null) ? encoding_ : "UTF-8";
   }

   public SvgXmlWriter(Writer writer_, boolean compact_)
   {
      writer = writer_;
      compact = compact_;
   }

   public SvgXmlWriter(PrintWriter writer_, boolean compact_)
   {
      this((Writer) writer_, compact_);
   }

   public Writer getWriter()
   {
      return writer;
   }

   /** Closes the start tag left open, if any. */
   protected void flushStartTag() throws IOException
   {
      // The start tag is left open until the next markup, so endElement can still turn it into an
      // empty-element tag.
      if (openElement != null)
      {
         writer.write('>');
         openElement = null;
      }
   }

   /** Writes the pending character data, escaped. */
   protected void flushText() throws IOException
   {
      // Writing text marks textWritten, so the end tag that follows gets no newline that would add
      // whitespace to the content.
      if (pendingText.size() > 0)
      {
         XmlEscaper.escapeRange(pendingText.getBuffer(), 0, pendingText.getCount(), writer);
         // Reset only empties the buffer; it is reused for the next text.
         pendingText.reset();
         textWritten = true;
      }
   }

   /**
    * Returns the XML name for the given SAX names: the qualified name, else the local name.
    * @exception InvalidParameterException if no valid XML name remains.
    */
   public String resolveName(String namespace_, String localName_, String qName_)
      throws InvalidParameterException
   {
      // The qualified name is preferred. The namespace is not used. sanitizeName decides validity
      // and may throw.
      String name = (qName_ != null && qName_.length() > 0) ? qName_ : localName_;

      return XmlStrings.sanitizeName(name);
   }

   public String getElementName(String namespace_, String localName_, String qName_)
      throws InvalidParameterException
   {
      return resolveName(namespace_, localName_, qName_);
   }

   /** Returns the attribute name, or null for an attribute without a name. */
   public String getAttributeName(String namespace_, String localName_, String qName_)
      throws InvalidParameterException
   {
      // An attribute with neither a qualified nor a local name is dropped rather than failing the
      // element.
      if ((qName_ == null || qName_.length() == 0) && (localName_ == null || localName_.length() == 0))
      {
         return null;
      }
      return resolveName(namespace_, localName_, qName_);
   }

   //------------------------------------------------------------------------------------------
   // ContentHandler
   //------------------------------------------------------------------------------------------

   public void setDocumentLocator(Locator locator_)
   {
   }

   public void startDocument() throws SAXException
   {
      try
      {
         writer.write("<?xml version='1.0'");
         // Only constructors given a stream record an encoding; the others declare none.
         if (encoding != null)
         {
            writer.write(" encoding='" + encoding + "'");
         }
         writer.write("?>");
         if (!compact)
         {
            writer.write('\n');
         }
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:startDocument", exception_);
      }
   }

   public void endDocument() throws SAXException
   {
      try
      {
         // A start tag still open and text left at the end are written before the flush. The
         // writer is not closed here.
         flushStartTag();
         flushText();
         writer.flush();
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:endDocument", exception_);
      }
   }

   public void startPrefixMapping(String prefix_, String uri_) throws SAXException
   {
   }

   public void endPrefixMapping(String prefix_) throws SAXException
   {
   }

   public void startElement(String namespace_, String localName_, String qName_, Attributes a_)
      throws SAXException
   {
      // name starts as the qualified name, so openElement holds a name even if resolving fails.
      String name = qName_;

      try
      {
         // The order matters: first the parent's open start tag is closed, then its pending text
         // is written, then the new tag starts.
         flushStartTag();
         flushText();

         name = getElementName(namespace_, localName_, name);

         writer.write("<" + name);

         if (!compact)
         {
            // The newline goes inside the tag, before the attributes, where whitespace is allowed.
            writer.write('\n');
         }

         if (a_ != null)
         {
            int count = a_.getLength();

            for (int i = 0; i < count; i++)
            {
               String attributeName = getAttributeName(a_.getURI(i), a_.getLocalName(i), a_.getQName(i));
               String value = a_.getValue(i);

               // Attributes without a name or with a null value are skipped.
               if (attributeName != null && value != null)
               {
                  writer.write(" " + attributeName + "='");
                  XmlEscaper.escape(value, writer);
                  writer.write("'");
               }
            }
         }
      }
      catch (InvalidParameterException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:startElement", exception_);
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:startElement", exception_);
      }
      finally
      {
         // The start tag stays open so the next event can still close it with '>' or '/>'.
         openElement = name;
         textWritten = false;
      }
   }

   public void endElement(String namespace_, String localName_, String qName_) throws SAXException
   {
      try
      {
         String name = getElementName(namespace_, localName_, qName_);

         // openElement is still set only when no child started since, so an element with neither
         // children nor text is written as <name/>.
         if (openElement != null && pendingText.size() == 0)
         {
            writer.write("/>");
            openElement = null;
         }
         else
         {
            flushStartTag();
            flushText();
            // The end tag name is resolved again from the arguments, not taken from openElement.
            writer.write("</" + name + ">");
         }

         // The newline is skipped after text, so text content is kept exactly as received.
         if (!compact && !textWritten)
         {
            writer.write('\n');
         }
      }
      catch (InvalidParameterException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:endElement", exception_);
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:endElement", exception_);
      }
      finally
      {
         // This reset means the parent's end tag gets its newline after a child element.
         textWritten = false;
      }
   }

   public void characters(char[] ch_, int start_, int length_) throws SAXException
   {
      // The text is buffered raw and escaped only when flushed before the next markup.
      pendingText.write(ch_, start_, length_);
   }

   public void ignorableWhitespace(char[] ch_, int start_, int length_) throws SAXException
   {
      // Ignorable whitespace is kept and written like other text.
      pendingText.write(ch_, start_, length_);
   }

   public void processingInstruction(String target_, String data_) throws SAXException
   {
      try
      {
         flushStartTag();
         flushText();
         writer.write("<?" + target_);
         if (data_ != null && data_.length() > 0)
         {
            // The processing instruction data is written as given, without escaping.
            writer.write(" " + data_);
         }
         writer.write("?>");
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("SvgXmlWriter:processingInstruction", exception_);
      }
   }

   public void skippedEntity(String name_) throws SAXException
   {
   }
}
