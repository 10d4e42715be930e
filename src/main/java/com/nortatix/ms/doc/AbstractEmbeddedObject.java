package com.nortatix.ms.doc;

import com.nortatix.core.NotFoundException;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.ms.ole.OLEParser;
import com.nortatix.publishor.CopyTranscoder;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.LittleEndianReader;
import com.nortatix.publishor.ObjectLookup;
import com.nortatix.publishor.OleInputStream;
import com.nortatix.publishor.RandomAccessSource;
import com.nortatix.publishor.Renderable;
import com.nortatix.publishor.SaxAttributes;
import com.nortatix.publishor.TranscodeException;
import com.nortatix.publishor.XmlReaderFilter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Embedded document parser.
 */
public abstract class AbstractEmbeddedObject implements OLEParser
{

  /**
   * Embedded data size.
   */
  public long size;
  public int headerSize;

  /**
   * Start offset.
   */
  public long start;

  /**
   * Embedded document input.
   */
  public transient RandomAccessSource stream;

  /**
   * Embedded document output.
   */
  public transient OutputStream output;

  /**
   * Paintable registry.
   */
  public transient ObjectLookup paintableRegistry;

  /**
   * Cached data payload.
   */
  public transient Object cache;
  private final DOCParser owner;


  /**
   * Creates a new embedded document with the given size and header size.
   */
  public AbstractEmbeddedObject(DOCParser paramDOCParser, RandomAccessSource paramRandomAccessSource, long paramLong1, long paramLong2, int paramInt)
  {
    this.owner = paramDOCParser;

    this.size = -1L;
    this.headerSize = -1;
    this.stream = paramRandomAccessSource;
    this.start = paramLong1;
    this.size = paramLong2;
    this.headerSize = paramInt;
  }

  /**
   * Creates a new embedded document whose size is read from its header.
   */
  public AbstractEmbeddedObject(DOCParser paramDOCParser, RandomAccessSource paramRandomAccessSource, long paramLong)
  {
    this.owner = paramDOCParser;

    this.size = -1L;
    this.headerSize = -1;
    this.stream = paramRandomAccessSource;
    this.start = paramLong;
  }

  /**
   * Embedded documents have no sub-components.
   */
  public OLEParser getParser(String paramString) throws IOException, NotFoundException
  {
    throw new NotFoundException(new StringBuffer().append("DOCParser.Embedded:getParser:No such sub-component:").append(paramString).toString());
  }

  public void setOutputStream(OutputStream paramOutputStream) throws IOException
  {
    IoUtils.closeOutputStream(this.output);

    this.output = paramOutputStream;
  }
  public void setContentHandler(ContentHandler paramContentHandler)
  {
  }

  public void setDTDHandler(DTDHandler paramDTDHandler)
  {
  }

  public void setDocumentHandler(DocumentHandler paramDocumentHandler)
  {
  }

  public void setEntityResolver(EntityResolver paramEntityResolver)
  {
  }

  public void setErrorHandler(ErrorHandler paramErrorHandler)
  {
  }

  public void setStream(MSOLEParser.Stream paramStream) throws IOException, SAXException
  {
  }

  public SaxAttributes writeAttributes(SaxAttributes paramSaxAttributes, String paramString) throws IOException, SAXException
  {
    paramSaxAttributes.clear();
    paramSaxAttributes.addValue("id", (Object)paramString);

    if (DOCParser.accessPaintableMode(this.owner) == 4)
    {
      Object localObject = getPaintable();
      if (localObject != null)
      {
        ObjectLookup localObjectLookup = getPaintableRegistry();
        if (localObjectLookup != null)
          try
          {
            Renderable localRenderable = localObjectLookup.resolveObject(localObject);
            if (localRenderable != null)
              DOCParser.accessPaintableAttributes(this.owner).addValue("src", localRenderable);
          }
          catch (TranscodeException localTranscodeException)
          {
            this.owner.warning(new StringBuffer().append("DOCParser:Paintable '").append(paramString).append("' resolvation failed:").append(localTranscodeException).toString());
          }
      }
    }
    return paramSaxAttributes;
  }

  public ObjectLookup getPaintableRegistry() throws IOException
  {
    if (this.paintableRegistry != null)
      try
      {
        this.paintableRegistry.resolveObject(DOCParser.accessPaintableContext(this.owner));
      }
      catch (TranscodeException localTranscodeException)
      {
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:getPaintableRegistry:").append(localTranscodeException).toString());
      }
    else if (DOCParser.accessTranscodeMode(this.owner) == 11)
      this.paintableRegistry = new CopyTranscoder(DOCParser.accessTranscodeTarget(this.owner));
    return this.paintableRegistry;
  }

  public Object getPaintable() throws IOException
  {
    return null;
  }

  public Object createSink()
  {
    Object localObject;
    switch (DOCParser.accessSinkType(this.owner))
    {
    case 1:
      localObject = null;
      break;
    case 2:
    case 3:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
      localObject = getOutput();
      break;
    case 4:
      localObject = new LinkedList();
      break;
    case 5:
      localObject = new XmlReaderFilter(this.owner);
      break;
    default:
      localObject = null;
    }
    return localObject;
  }

  /**
   * Returns the output.
   */
  public OutputStream getOutput()
  {
    return this.output != null ? this.output : DOCParser.accessDefaultOutput(this.owner);
  }

  public void readHeader() throws IOException
  {
    if (this.size < 0L)
    {
      this.stream.seek(this.start);

      this.size = LittleEndianReader.readInt(this.stream, DOCParser.accessIntBuffer(this.owner));

      this.headerSize = LittleEndianReader.readShort(this.stream, DOCParser.accessShortBuffer(this.owner));

      if (this.size < 0L)
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:init:Invalid size:").append(this.size).toString());
      if (this.headerSize < 0)
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:init:Invalid header size:").append(this.headerSize).toString());
    }
    else
    {
      this.stream.seek(this.start + this.headerSize);
    }
  }

  public void setFileOutput(String paramString1, String paramString2) throws IOException
  {
    Object localObject = null;
    if (paramString1 != null)
    {
      String str = DOCParser.accessFileSuffix(this.owner, paramString2);
      String sourceName = this.owner.getOutputPath();
      String path = new StringBuffer().append(sourceName).append(paramString1).append(".").append(str).toString();
      if (DOCParser.isFileOutputDebug())
        System.err.println(new StringBuffer().append("DOCParser:setFileOutput:path:").append(path).toString());
      localObject = new FileOutputStream(path);
    }
    setOutputStream((OutputStream)localObject);
  }

  public RandomAccessSource getStream() throws IOException
  {
    readHeader();

    RandomAccessSource localObject;
    if ((this.stream instanceof OleInputStream))
    {
      localObject = ((OleInputStream)this.stream).slice(this.start + this.headerSize, this.size - this.headerSize);
    }
    else
    {
      localObject = this.stream;
      this.stream.seek(this.start + this.headerSize);
    }
    return localObject;
  }

  public long getStart()
  {
    return this.start;
  }
}
