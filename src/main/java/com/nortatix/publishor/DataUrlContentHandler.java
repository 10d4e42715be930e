/*
 * Writes SAX start tags as XML on top of SvgXmlWriter. Attribute values that begin with "data:"
 * and contain no quote, apostrophe, angle bracket or ampersand are written unescaped, and every
 * other value goes through XmlEscaper. Each startElement call first settles the previous tag and
 * any buffered text. It then writes the new name and its attributes without a closing bracket and
 * records the name in openElement for later calls.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Content handler which writes attribute values that already hold a 'data:' URL without
 * escaping them.
 */
public class DataUrlContentHandler extends SvgXmlWriter
{
   //------------------------------------------------------------------------------------------
   // Constants
   //------------------------------------------------------------------------------------------

   public static final String DATA_URL_PREFIX = "data:";

   //------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------

   public DataUrlContentHandler(boolean prettyPrint_)
   {
      super(prettyPrint_);
   }

   /**
    * The encoding name is handed to the superclass, which may reject it with
    * UnsupportedEncodingException.
    */
   public DataUrlContentHandler(OutputStream writer_, String encoding_, boolean prettyPrint_)
      throws UnsupportedEncodingException
   {
      super(writer_, encoding_, prettyPrint_);
   }

   public DataUrlContentHandler(Writer writer_, boolean prettyPrint_)
   {
      super(writer_, prettyPrint_);
   }

   public DataUrlContentHandler(PrintWriter writer_, boolean prettyPrint_)
   {
      super(writer_, prettyPrint_);
   }

   public void startElement(String namespace_, String localName_, String qName_, Attributes a_)
      throws SAXException
   {
      // Starts as the qualified name so the finally block has a name to store even if resolving
      // the element name fails.
      String name = qName_;

      try
      {
         flushStartTag();

         Writer writer = getWriter();
         // Text buffered since the last tag is escaped out before the new tag begins, then reset
         // so it is not written twice.
         XmlEscaper.escapeRange(pendingText.getBuffer(), 0, pendingText.getCount(), writer);
         pendingText.reset();

         name = getElementName(namespace_, localName_, name);

         writer.write("<" + name);

         // When not compact, the attributes start on the next line, each still preceded by one
         // space.
         if (!compact)
         {
            writer.write('\n');
         }

         if (a_ != null)
         {
            int count = a_.getLength();

            for (int i = 0; i < count; i++)
            {
               String namespace = a_.getURI(i);
               String localName = a_.getLocalName(i);
               String qName = a_.getQName(i);
               String value = a_.getValue(i);

               String attributeName = getAttributeName(namespace, localName, qName);

               // Attributes with no resolvable name or a null value are skipped entirely.
               if (attributeName != null && value != null)
               {
                  writer.write(" " + attributeName + "='");

                  // Values are single-quoted, so an apostrophe must force escaping: "data:,a'b" is
                  // escaped while "data:,ab" is written as is.
                  if (value.startsWith(DATA_URL_PREFIX) && !hasMarkupCharacters(value))
                  {
                     writer.write(value);
                  }
                  else
                  {
                     XmlEscaper.escape(value, writer);
                  }

                  writer.write("'");
               }
            }
         }
      }
      catch (InvalidParameterException exception_)
      {
         throw new ContentHandlerException("DataURLContentHandler:startElement", exception_);
      }
      catch (IOException exception_)
      {
         throw new ContentHandlerException("DataURLContentHandler:startElement", exception_);
      }
      finally
      {
         // Runs on success and failure alike, so openElement and textWritten reflect the element
         // just attempted.
         openElement = name;
         textWritten = false;
      }
   }

   /**
    * Scans the string and returns true at the first quote, apostrophe, angle bracket or ampersand;
    * an empty string gives false.
    */
   private static boolean hasMarkupCharacters(String value_)
   {
      for (int i = 0; i < value_.length(); i++)
      {
         char c = value_.charAt(i);

         if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '&')
         {
            return true;
         }
      }

      return false;
   }
}
