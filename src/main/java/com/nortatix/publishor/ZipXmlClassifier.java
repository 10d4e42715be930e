/*
 * Classifier parser that also acts as a BinaryContentHandler by passing binary output on to its
 * base content handler. Each binary call forwards only when that handler also implements
 * BinaryContentHandler, does nothing when there is no handler, and throws SAXException otherwise.
 * parse calls parseWithSetup, which feeds the input to a ZipXmlReader wrapped around an
 * XmlReaderDelegate. That delegate's parse returns to this class through parseDirect and the
 * inherited parse.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZipXmlClassifier extends ClassifierParser implements BinaryContentHandler
{
   //------------------------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------------------------

   public ZipXmlClassifier(String rootNamespace_, String rootTag_, char shrinkLevel_, String[] namespaces_,
      Index shrinkContext_)
   {
      super(rootNamespace_, rootTag_, shrinkLevel_, namespaces_, shrinkContext_);
   }

   /**
    * With no base handler the bytes are dropped silently; a handler without binary support makes
    * the call throw.
    */
   public void writeBytes(byte[] bytes_, int offset_, int count_) throws SAXException
   {
      ContentHandler targetHandler = getBaseContentHandler();

      if (targetHandler != null)
      {
         if (targetHandler instanceof BinaryContentHandler)
         {
            BinaryContentHandler binaryHandler = (BinaryContentHandler) targetHandler;

            binaryHandler.writeBytes(bytes_, offset_, count_);
         }
         else
         {
            throw new SAXException(
               "ZIPXMLClassifier:data:Incompatible output content handler:" + targetHandler);
         }
      }
   }

   /**
    * Same forwarding rule as writeBytes, applied to flush.
    */
   public void flush() throws SAXException
   {
      ContentHandler targetHandler = getBaseContentHandler();

      if (targetHandler != null)
      {
         if (targetHandler instanceof BinaryContentHandler)
         {
            BinaryContentHandler binaryHandler = (BinaryContentHandler) targetHandler;

            binaryHandler.flush();
         }
         else
         {
            throw new SAXException(
               "ZIPXMLClassifier:endDocumentSet:Incompatible target content handler:" + targetHandler);
         }
      }
   }

   /**
    * Same forwarding rule as writeBytes, for a whole object.
    */
   public void writeObject(Object object_) throws SAXException
   {
      ContentHandler targetHandler = getBaseContentHandler();

      if (targetHandler != null)
      {
         if (targetHandler instanceof BinaryContentHandler)
         {
            BinaryContentHandler binaryHandler = (BinaryContentHandler) targetHandler;

            binaryHandler.writeObject(object_);
         }
         else
         {
            throw new SAXException("ZIPXMLClassifier:object:Incompatible output content handler:" + targetHandler);
         }
      }
   }

   /**
    * Same forwarding rule as writeBytes, applied to finish.
    */
   public void finish() throws SAXException
   {
      ContentHandler targetHandler = getBaseContentHandler();

      if (targetHandler != null)
      {
         if (targetHandler instanceof BinaryContentHandler)
         {
            BinaryContentHandler binaryHandler = (BinaryContentHandler) targetHandler;

            binaryHandler.finish();
         }
         else
         {
            throw new SAXException(
               "ZIPXMLClassifier:startDocumentSet:Incompatible target content handler:" + targetHandler);
         }
      }
   }

   public void parseWithSetup(InputSource input_) throws IOException, SAXException
   {
      // Prepare a decompressing XML parser

      XmlReaderDelegate xmlReader = new XmlReaderDelegate(null)
      {
         private final ZipXmlClassifier classifier = ZipXmlClassifier.this;

         {
            // The delegate is passed as null to the constructor and set here to this classifier
            // once the anonymous instance exists.
            setDelegate(classifier);
         }

         public void parse(InputSource input_) throws IOException, SAXException
         {
            // Goes to parseDirect rather than classifier.parse, because parse would call
            // parseWithSetup again and wrap another ZipXmlReader around the input.
            classifier.parseDirect(input_);
         }
      };

      ZipXmlReader deflatingReader = new ZipXmlReader(xmlReader);

      // Parse

      deflatingReader.parse(input_);
   }

   /**
    * Bypasses use of internal ZipXmlReader.
    */
   public void parseDirect(InputSource input_) throws IOException, SAXException
   {
      // Calls the inherited parse directly, skipping the override that routes through
      // ZipXmlReader.
      super.parse(input_);
   }

   public void parse(InputSource input_) throws IOException, SAXException
   {
      parseWithSetup(input_);
   }
}
