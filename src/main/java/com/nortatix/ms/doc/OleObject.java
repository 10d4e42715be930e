/*
 * Represents an OLE object kept in the "/ObjectPool/_<start>" substorage of the owning document.
 * The constructor reads the object's class identifier from its CompObj stream. From that
 * identifier, getSubParser lazily builds a sub-parser, hands it the owner's output and SAX
 * handlers, and caches it. Most OLEParser methods delegate to that sub-parser and do nothing when
 * none could be made. writeElement wraps parsing in an "object" element and can first redirect
 * output to an extracted file.
 */
package com.nortatix.ms.doc;

import com.nortatix.core.MIMEUtils;
import com.nortatix.core.MismatchException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.ms.img.ImageParser;
import com.nortatix.ms.ole.OLEParser;
import com.nortatix.publishor.SizeBasedGlyphMetrics;
import com.nortatix.publishor.OLEParserFactory;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.SaxAttributes;
import com.nortatix.publishor.SizeSpecification;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * OLE object embedded in the document.
 */
public class OleObject extends DOCParser._EmbeddedArea
{

  /**
   * Object name.
   */
  public String name;
  /** Class identifier read from the CompObj stream */
  public String classId;

  /**
   * Sub parser.
   */
  public transient OLEParser subParser;
  private final DOCParser owner;


  /**
   * Creates a new embedded OLE object.
   */
  public OleObject(DOCParser owner, long start, String name)
          throws IOException
  {
    // _EmbeddedArea is an inner class of DOCParser, so its constructor is reached through the
    // owner instance.
    owner.super(null, start);
    this.owner = owner;
    this.name = name;

    MSOLEParser.Stream storage = getStorage();
    try
    {
      OleInputStream oleInputStream = storage.openStream("\001CompObj");
      // The three ints before the class identifier in CompObj are read and discarded.
      oleInputStream.readInt();
      oleInputStream.readInt();
      oleInputStream.readInt();
      this.classId = oleInputStream.readClassId();
    }
    catch (FileNotFoundException e)
    {
      // Without a CompObj stream, classId stays null and getSubParser never creates a parser; an
      // unnamed object is skipped silently.
      if (this.name != null)
        this.owner.warning(new StringBuffer().append("DOCParser:Unsupported embedded object:").append(this.name).append(":").append(getStorage()).toString());
    }
    catch (MismatchException e)
    {
      if (DOCParser.isStorageDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Invalid storage:").append(Strings.toString(e)).toString());
    }
  }

  public String getContentType()
  {
    OLEParser parser = getSubParser();
    // With no sub-parser, the content type is null, so writeAttributes adds no "mime" and
    // writeElement extracts no file.
    return parser != null ? parser.getContentType() : null;
  }

  public OLEParser getParser(String name) throws IOException, NotFoundException
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      return parser.getParser(name);
    throw new NotFoundException(new StringBuffer().append("OLE2:getParser:No such component:").append(name).toString());
  }

  public void parse() throws IOException, SAXException
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.parse();
  }

  public void setOutputStream(OutputStream output) throws IOException
  {
    // Overrides the base method, so setFileOutput's file stream goes to the sub-parser and is not
    // kept on this object.
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setOutputStream(output);
  }

  public void setStream(MSOLEParser.Stream storage) throws IOException, SAXException
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setStream(storage);
  }

  public void setContentHandler(ContentHandler handler)
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setContentHandler(handler);
  }

  public void setDTDHandler(DTDHandler handler)
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setDTDHandler(handler);
  }

  public void setDocumentHandler(DocumentHandler handler)
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setDocumentHandler(handler);
  }

  public void setEntityResolver(EntityResolver resolver)
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setEntityResolver(resolver);
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    OLEParser parser = getSubParser();
    if (parser != null)
      parser.setErrorHandler(handler);
  }

  public OLEParser getSubParser()
  {
    // Creation runs only while no parser is cached and a class identifier exists; after a failure
    // subParser stays null, so the next call tries again.
    if ((this.subParser == null) && (this.classId != null))
      try
      {
        OLEParser parser = OLEParserFactory.createParser(this.classId);
        // Output and handlers are set before setStream, so the sub-parser is fully wired when it
        // receives its storage.
        parser.setOutputStream(getOutput());

        parser.setContentHandler(this.owner.getSubContentHandler(true));
        parser.setDTDHandler(this.owner.getDTDHandler());
        parser.setDocumentHandler(this.owner.getSubDocumentHandler(true));
        parser.setEntityResolver(this.owner.getEntityResolver());
        parser.setErrorHandler(this.owner.getErrorHandler());

        parser.setStream(getStorage());

        this.subParser = parser;
      }
      catch (Exception e)
      {
        if (DOCParser.isSubParserDebug())
          this.owner.warning(new StringBuffer().append("DOCParser:Sub-parser failure:").append(Strings.toString(e)).toString());
      }
    return this.subParser;
  }

  /**
   * Obtains the embedded storage.
   *
   * @return the storage for this object.
   */
  public MSOLEParser.Stream getStorage() throws IOException
  {
    // For example, start 1234 gives "/ObjectPool/_1234".
    String str = new StringBuffer().append("/ObjectPool/_").append(getStart()).toString();
    return DOCParser.accessStorageRoot(this.owner).getSubStorage(str);
  }

  public SaxAttributes writeAttributes(SaxAttributes attributes, String id)
          throws IOException, SAXException
  {
    // The superclass clears the attributes and sets the id first; the values below are added on
    // top.
    super.writeAttributes(attributes, id);

    OLEParser parser = getSubParser();
    String str = getContentType();

    attributes.addValue("classID", (Object)this.classId);
    if (str != null)
      attributes.addValue("mime", (Object)str);

    // Only in object mode 4 with an image sub-parser does the element get a "src" attribute with
    // the image's paintable.
    if ((DOCParser.accessObjectMode(this.owner) == 4) && ((parser instanceof ImageParser)))
      attributes.addValue("src", ((ImageParser)parser).getPaintable());
    return attributes;

  }


  /**
   * Returns the object ID derived from the start offset.
   */
  public String getObjectId()
  {
    // The id comes from the owner, computed from the start offset, so it also names any extracted
    // file.
    return this.owner.getObjectId(getStart());
  }

  /**
   * Returns the OLE object as a XML document.
   */
  public void writeElement(SizeSpecification sizeSpec)
          throws IOException, SAXException
  {
    if (this.owner.isObjectElementEnabled())
    {
      String str1 = getObjectId();
      if (this.owner.isFileExtractionEnabled())
      {
        String str2 = getContentType();
        if (str2 != null)
          setFileOutput(str1, MIMEUtils.getFileSuffix(str2, "bin"));
      }
      DOCParser.accessObjectTextBuffer(this.owner).flush();
      DOCParser.accessStartObjectElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", "object", "object", writeAttributes(DOCParser.accessObjectAttributes(this.owner), str1));

      try
      {
        if (this.owner.isEmbeddedParsingEnabled())
          parse();
      }
      finally
      {
        // Closing in finally keeps start and end elements balanced even if parsing throws.
        DOCParser.accessEndObjectElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", "object", "object");
      }

      // Passing null afterwards to the sub-parser's output ends any file output set for this
      // object.
      setOutputStream((OutputStream)null);
    }
    else
    {
      // With object elements disabled, the content is parsed directly without a wrapper element,
      // whatever the embedded-parsing setting.
      parse();
    }
  }

  public float getWidth(SizeBasedGlyphMetrics metrics)
  {
    return 0.0F;
  }

  public float getHeight(SizeBasedGlyphMetrics metrics)
  {
    return 0.0F;
  }
}
