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
  public OleObject(DOCParser paramDOCParser, long paramLong, String paramString)
          throws IOException
  {
    paramDOCParser.super(null, paramLong);
    this.owner = paramDOCParser;
    this.name = paramString;

    MSOLEParser.Stream storage = getStorage();
    try
    {
      OleInputStream oleInputStream = storage.openStream("\001CompObj");
      oleInputStream.readInt();
      oleInputStream.readInt();
      oleInputStream.readInt();
      this.classId = oleInputStream.readClassId();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      if (this.name != null)
        this.owner.warning(new StringBuffer().append("DOCParser:Unsupported embedded object:").append(this.name).append(":").append(getStorage()).toString());
    }
    catch (MismatchException localException)
    {
      if (DOCParser.isStorageDebug())
        this.owner.warning(new StringBuffer().append("DOCParser:Invalid storage:").append(Strings.toString(localException)).toString());
    }
  }

  public String getContentType()
  {
    OLEParser localOLEParser = getSubParser();
    return localOLEParser != null ? localOLEParser.getContentType() : null;
  }

  public OLEParser getParser(String paramString) throws IOException, NotFoundException
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      return localOLEParser.getParser(paramString);
    throw new NotFoundException(new StringBuffer().append("OLE2:getParser:No such component:").append(paramString).toString());
  }

  public void parse() throws IOException, SAXException
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.parse();
  }

  public void setOutputStream(OutputStream paramOutputStream) throws IOException
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setOutputStream(paramOutputStream);
  }

  public void setStream(MSOLEParser.Stream paramStream) throws IOException, SAXException
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setStream(paramStream);
  }

  public void setContentHandler(ContentHandler paramContentHandler)
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setContentHandler(paramContentHandler);
  }

  public void setDTDHandler(DTDHandler paramDTDHandler)
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setDTDHandler(paramDTDHandler);
  }

  public void setDocumentHandler(DocumentHandler paramDocumentHandler)
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setDocumentHandler(paramDocumentHandler);
  }

  public void setEntityResolver(EntityResolver paramEntityResolver)
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setEntityResolver(paramEntityResolver);
  }

  public void setErrorHandler(ErrorHandler paramErrorHandler)
  {
    OLEParser localOLEParser = getSubParser();
    if (localOLEParser != null)
      localOLEParser.setErrorHandler(paramErrorHandler);
  }

  public OLEParser getSubParser()
  {
    if ((this.subParser == null) && (this.classId != null))
      try
      {
        OLEParser localOLEParser = OLEParserFactory.createParser(this.classId);
        localOLEParser.setOutputStream(getOutput());

        localOLEParser.setContentHandler(this.owner.getSubContentHandler(true));
        localOLEParser.setDTDHandler(this.owner.getDTDHandler());
        localOLEParser.setDocumentHandler(this.owner.getSubDocumentHandler(true));
        localOLEParser.setEntityResolver(this.owner.getEntityResolver());
        localOLEParser.setErrorHandler(this.owner.getErrorHandler());

        localOLEParser.setStream(getStorage());

        this.subParser = localOLEParser;
      }
      catch (Exception localException)
      {
        if (DOCParser.isSubParserDebug())
          this.owner.warning(new StringBuffer().append("DOCParser:Sub-parser failure:").append(Strings.toString(localException)).toString());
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
    String str = new StringBuffer().append("/ObjectPool/_").append(getStart()).toString();
    return DOCParser.accessStorageRoot(this.owner).getSubStorage(str);
  }

  public SaxAttributes writeAttributes(SaxAttributes paramSaxAttributes, String paramString)
          throws IOException, SAXException
  {
    super.writeAttributes(paramSaxAttributes, paramString);

    OLEParser localOLEParser = getSubParser();
    String str = getContentType();

    paramSaxAttributes.addValue("classID", (Object)this.classId);
    if (str != null)
      paramSaxAttributes.addValue("mime", (Object)str);

    if ((DOCParser.accessObjectMode(this.owner) == 4) && ((localOLEParser instanceof ImageParser)))
      paramSaxAttributes.addValue("src", ((ImageParser)localOLEParser).getPaintable());
    return paramSaxAttributes;

  }


  /**
   * Returns the object ID derived from the start offset.
   */
  public String getObjectId()
  {
    return this.owner.getObjectId(getStart());
  }

  /**
   * Returns the OLE object as a XML document.
   */
  public void writeElement(SizeSpecification paramSizeSpecification)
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
        DOCParser.accessEndObjectElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", "object", "object");
      }

      setOutputStream((OutputStream)null);
    }
    else
    {
      parse();
    }
  }

  public float getWidth(SizeBasedGlyphMetrics paramGlyphMetrics2)
  {
    return 0.0F;
  }

  public float getHeight(SizeBasedGlyphMetrics paramGlyphMetrics2)
  {
    return 0.0F;
  }
}
