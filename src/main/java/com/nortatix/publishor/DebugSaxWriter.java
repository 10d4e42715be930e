package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DebugSaxWriter extends DebugContentHandler
{

  //
  //  Construction
  //  ----------------------------------------------------------------------
  //  The following section defines the different ways to construct an
  //  instance of this class: on an output stream with a given character
  //  encoding, on a PrintWriter, on a Writer, or without any of these.

  /**
  * Construct an XML writer.
  *
  * @param writeXmlDeclaration A flag indicating whether in not to write an
  * XML declaration as part of this XML stream.
  * @param output The output stream on which to send the XML text.
  * @param characterEncoding The character encoding to use in sending the
  * characters to the output stream.
  */

  public DebugSaxWriter
  (
    OutputStream          output,
    String                characterEncoding,
    boolean               writeXmlDeclaration
  )
    throws UnsupportedEncodingException
  {
    super (output,characterEncoding,writeXmlDeclaration);
  }


  /**
  * Construct an XML writer from a PrintWriter.
  */

  public DebugSaxWriter (PrintWriter printWriter,boolean writeXmlDeclaration)
  {
    super (printWriter,writeXmlDeclaration);
  }

  /**
  * Construct an XML writer from a Writer.
  */

  public DebugSaxWriter (Writer writer,boolean writeXmlDeclaration)
  {
    super (writer,writeXmlDeclaration);
  }

  /**
  * Construct an XML writer, without specifying a writter or an output stream.
  */

  public DebugSaxWriter (boolean writeXmlDeclaration)
  {
    super(writeXmlDeclaration);
  }


  public void endElement 
  (
    String uri,
    String name,
    String quaifiedName
  )
    throws SAXException
  {
    try
    {
      // The namespace URI and local name are passed as empty strings. Only the single name built
      // by qualifiedName reaches the parent.
      super.endElement ("","",qualifiedName (uri,name,quaifiedName));
    }
    catch (InvalidParameterException t)
    {
      // The tag names the handler and method that failed. The original exception is kept as the
      // cause.
      throw new ContentHandlerException ("DebugDocumentHandler:endElement",t);
    }
  }

  /**
   * This override is empty, so the end of a prefix mapping writes nothing.
   */
  public void endPrefixMapping (String prefix)
    throws SAXException
  {
  }


  /**
   * Skipped entities write nothing.
   */
  public void skippedEntity (String ref)
    throws SAXException
  {
  }


  public void startElement
  (
    String uri,
    String name,
    String quaifiedName,
    Attributes attributes
  )
    throws SAXException
  {
    try
    {
      // The attributes are wrapped in AttributesWrapper before being handed on, alongside the same
      // empty URI and local name as in endElement.
      super.startElement
      (
        "",
        "",
        qualifiedName (uri,name,quaifiedName),
        new AttributesWrapper(attributes)
      );
    }
    catch (InvalidParameterException t)
    {
      throw new ContentHandlerException ("DebugContentHandler:startElement",t);
    }
  }
}
