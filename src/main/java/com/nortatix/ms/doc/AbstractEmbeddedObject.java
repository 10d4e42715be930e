/*
 * Base for a data block embedded in a DOC stream, located by a start offset and described by a
 * total size and a header size. Both sizes can be given up front or left at -1 and read lazily
 * from a little-endian header by readHeader. getStream calls readHeader and then hands out a
 * source positioned at, or sliced to, the bytes after the header. Output and sink choice,
 * paintable registry creation and attribute writing all consult the owning DOCParser's modes, so
 * one parser's settings drive every embedded object it creates.
 */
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
  /**
   * Byte count of the leading header inside the block; -1 until known, and subtracted from size to
   * get the payload length.
   */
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
  /**
   * Owning parser; supplies modes, buffers, default output and warnings for every method here.
   */
  private final DOCParser owner;


  /**
   * Creates a new embedded document with the given size and header size.
   */
  public AbstractEmbeddedObject(DOCParser owner, RandomAccessSource stream, long start, long size, int headerSize)
  {
    this.owner = owner;

    // Starting from -1 marks both sizes unknown before the given values are assigned.
    this.size = -1L;
    this.headerSize = -1;
    this.stream = stream;
    this.start = start;
    this.size = size;
    this.headerSize = headerSize;
  }

  /**
   * Creates a new embedded document whose size is read from its header.
   */
  public AbstractEmbeddedObject(DOCParser owner, RandomAccessSource stream, long start)
  {
    this.owner = owner;

    // Leaving both sizes at -1 makes the first readHeader call read them from the stream at start.
    this.size = -1L;
    this.headerSize = -1;
    this.stream = stream;
    this.start = start;
  }

  /**
   * Embedded documents have no sub-components.
   */
  public OLEParser getParser(String name) throws IOException, NotFoundException
  {
    // Always throws, whatever the name, so callers must treat an embedded block as a leaf.
    throw new NotFoundException(new StringBuffer().append("DOCParser.Embedded:getParser:No such sub-component:").append(name).toString());
  }

  public void setOutputStream(OutputStream output) throws IOException
  {
    // Closes the previous output before replacing it, so passing null closes and clears the
    // current target.
    IoUtils.closeOutputStream(this.output);

    this.output = output;
  }
  /**
   * These SAX handler setters are no-ops; the base class produces no SAX events of its own.
   */
  public void setContentHandler(ContentHandler handler)
  {
  }

  public void setDTDHandler(DTDHandler handler)
  {
  }

  public void setDocumentHandler(DocumentHandler handler)
  {
  }

  public void setEntityResolver(EntityResolver resolver)
  {
  }

  public void setErrorHandler(ErrorHandler handler)
  {
  }

  public void setStream(MSOLEParser.Stream storage) throws IOException, SAXException
  {
  }

  public SaxAttributes writeAttributes(SaxAttributes attributes, String id) throws IOException, SAXException
  {
    // Clears any attributes left by an earlier element, because the same SaxAttributes object may
    // be reused.
    attributes.clear();
    attributes.addValue("id", (Object)id);

    // Paintable resolution runs only in paintable mode 4; since the base getPaintable returns
    // null, a subclass must override it for anything to be added.
    if (DOCParser.accessPaintableMode(this.owner) == 4)
    {
      Object paintable = getPaintable();
      if (paintable != null)
      {
        ObjectLookup registry = getPaintableRegistry();
        if (registry != null)
          try
          {
            Renderable renderable = registry.resolveObject(paintable);
            if (renderable != null)
              DOCParser.accessPaintableAttributes(this.owner).addValue("src", renderable);
          }
          catch (TranscodeException e)
          {
            // A resolution failure is logged as a warning rather than thrown, so attribute writing
            // still completes.
            this.owner.warning(new StringBuffer().append("DOCParser:Paintable '").append(id).append("' resolvation failed:").append(e).toString());
          }
      }
    }
    return attributes;
  }

  public ObjectLookup getPaintableRegistry() throws IOException
  {
    // If a registry already exists, each call resolves the owner's paintable context through it
    // again and wraps a TranscodeException in an IOException.
    if (this.paintableRegistry != null)
      try
      {
        this.paintableRegistry.resolveObject(DOCParser.accessPaintableContext(this.owner));
      }
      catch (TranscodeException e)
      {
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:getPaintableRegistry:").append(e).toString());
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
    Object sink;
    // Sink types 2, 3 and 7 to 11 write to the output stream, 4 collects into a fresh list, 5
    // filters through the owner, and 1 or any other value yields null.
    switch (DOCParser.accessSinkType(this.owner))
    {
    case 1:
      sink = null;
      break;
    case 2:
    case 3:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
      sink = getOutput();
      break;
    case 4:
      sink = new LinkedList();
      break;
    case 5:
      sink = new XmlReaderFilter(this.owner);
      break;
    default:
      sink = null;
    }
    return sink;
  }

  /**
   * Returns the output.
   */
  public OutputStream getOutput()
  {
    // Falls back to the owner's default output when no stream has been set on this object.
    return this.output != null ? this.output : DOCParser.accessDefaultOutput(this.owner);
  }

  public void readHeader() throws IOException
  {
    // A negative size means the header has not yet been read; after a successful read, later calls
    // take the else branch and just seek past the header.
    if (this.size < 0L)
    {
      this.stream.seek(this.start);

      // Reads a 4-byte little-endian size and then a 2-byte header size, both from the position at
      // start.
      this.size = LittleEndianReader.readInt(this.stream, DOCParser.accessIntBuffer(this.owner));

      this.headerSize = LittleEndianReader.readShort(this.stream, DOCParser.accessShortBuffer(this.owner));

      if (this.size < 0L)
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:init:Invalid size:").append(this.size).toString());
      if (this.headerSize < 0)
        throw new IOException(new StringBuffer().append("DOCParser.Embedded:init:Invalid header size:").append(this.headerSize).toString());
    }
    else
    {
      // For example, with start 100 and headerSize 6, this seeks to 106, the first payload byte.
      this.stream.seek(this.start + this.headerSize);
    }
  }

  public void setFileOutput(String name, String suffix) throws IOException
  {
    Object out = null;
    if (name != null)
    {
      // The owner maps the suffix; e.g. output path "out/", name "obj12" and a mapped suffix "png"
      // give "out/obj12.png".
      String str = DOCParser.accessFileSuffix(this.owner, suffix);
      String sourceName = this.owner.getOutputPath();
      String path = new StringBuffer().append(sourceName).append(name).append(".").append(str).toString();
      if (DOCParser.isFileOutputDebug())
        System.err.println(new StringBuffer().append("DOCParser:setFileOutput:path:").append(path).toString());
      out = new FileOutputStream(path);
    }
    // A null name passes null on, which closes and clears the current output.
    setOutputStream((OutputStream)out);
  }

  public RandomAccessSource getStream() throws IOException
  {
    readHeader();

    RandomAccessSource source;
    if ((this.stream instanceof OleInputStream))
    {
      // An OleInputStream gets an independent slice of the payload; e.g. size 1000 and headerSize
      // 6 give 994 bytes starting at start + 6.
      source = ((OleInputStream)this.stream).slice(this.start + this.headerSize, this.size - this.headerSize);
    }
    else
    {
      source = this.stream;
      // Otherwise the shared stream itself is returned, so its position can be changed by any
      // other reader of the same source.
      this.stream.seek(this.start + this.headerSize);
    }
    return source;
  }

  public long getStart()
  {
    return this.start;
  }
}
