package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xml.sax.SAXException;

/**
 * SAX content handler that writes its character output, optionally ZIP
 * compressed, to an output stream.
 */
public class ZipContentHandler extends ProxyContentHandler implements XmlAttributeTypes {

  //////////////////
  // Data Members //
  //////////////////
  /**
   * Character set name to be used with character streams. Must be legal for 
   * Java API. The local platform is assumed for the default <code>null</code>
   * value.
   */
  public String encoding;

  /**
   * If true then write data to a ZIPped stream, else write it to the raw
   * output stream.
   */
  public boolean compress;

  /**
   * If true then forward the handled processing instructions to the target
   * handler.
   */
  public boolean forwardInstructions;

  /**
   * Output stream.
   */
  public OutputStream output;

  /**
   * Name of zip entry encoded in the data stream.
   */
  private transient String entryName;


  //////////////
  // Creators //
  //////////////
  /**
   * Create and return a ZIP content handler.
   *
   * @param target target SAX event handler.
   * @param output output stream.
   * @param encoding character set name to be used with character streams. Must
   *   be legal for Java API. The local platform is assumed for the default
   *   <code>null</code> value.
   * @param forward if true then forward the handled processing instructions
   *   to the target handler.
   */
  public ZipContentHandler(StreamContentHandler target, OutputStream output,
    String encoding, boolean forward) {

    super(target);
    this.output = output;
    this.encoding = encoding;
    this.forwardInstructions = forward;
  }


  ////////////////////////////////////////////////
  // BinaryContentHandler Interface (extension) //
  ////////////////////////////////////////////////
  /**
   * Send binary data.
   *
   * @param buffer buffer containing data to send.
   * @param start start of data in buffer.
   * @param length number of data bytes in buffer.
   */
  public void data(byte[] buffer, int start, int length) throws SAXException {
    // Requires output to already be a ZipOutputStream, either supplied by the caller or wrapped by
    // startDocument when compress was set.
    if(output instanceof ZipOutputStream) {
      ZipOutputStream zip = (ZipOutputStream)output;
      try {
        zip.write(buffer, start, length);
      }
      catch(IOException e) {
        throw new ContentHandlerException("ZIPContentHandler:data", e);
      }
    }
    else {
      throw new SAXException("ZIPContentHandler:data".concat(
        ":Incompatible output stream:").concat(String.valueOf(output)));
    }
  }


  /////////////////////////
  // SAXContentHandler API //
  /////////////////////////
  /**
   * End SAX document set.
   */
  public void endDocumentSet()
    throws SAXException {

    try {
      // finish completes the archive but leaves the underlying stream open for closeOutput.
      if(output instanceof ZipOutputStream) {
        ((ZipOutputStream)output).finish();
      }
    }
    catch(IOException e) {
      throw new ContentHandlerException("ZIPContentHandler:endDocumentSet", e);
    }
  }


  /**
   * End SAX document.
   */
  public void endDocument()
    throws SAXException {

    super.endDocument();
    // target must be a StreamContentHandler; every document step here casts it.
    StreamContentHandler streamHandler = (StreamContentHandler)target;
    try {
      // The handler's writer is flushed before the entry is closed, so its buffered characters
      // land in this entry.
      streamHandler.flush();
      output.flush();
      if(output instanceof ZipOutputStream) {
        ZipOutputStream zip = (ZipOutputStream)output;
        zip.closeEntry();
      }
      // The name is cleared after each document. A zipped document needs a new documentURI
      // instruction before startDocument, or startEntry throws.
      entryName = null;
    }
    catch(IOException e) {
      throw new ContentHandlerException("ZIPContentHandler:endDocument".concat(
        ":ZIP entry closing failed"), e);
    }
    finally {
      // The writer is detached even when closing the entry fails.
      streamHandler.setWriter(null);
    }
  }


  /**
   * Receive notification of processing instructions.
   *
   * @param target processing instruction target reference type.
   * @param data processing instruction data.
   */
  public void processingInstruction(String target, String data)
    throws SAXException {

    boolean forward = true;
   
    // Must arrive before startDocument, which is where compression is decided. Any data other than
    // "zip" turns compression off.
    if(ObjectUtil.equalObjects(target, "compression")) {
      setCompress(ObjectUtil.equalObjects(data, "zip"));
      // Handled instructions are forwarded only when forwardInstructions is set; all others always
      // go through.
      forward = forwardInstructions;
    }
    else if(ObjectUtil.equalObjects(target, "documentURI")) {
      setEntryName(data);
      forward = forwardInstructions;
    }

    if(forward) {
      super.processingInstruction(target, data);
    }
  }


  /**
   * Start SAX document.
   */
  public void startDocument()
    throws SAXException {

    // An existing ZipOutputStream takes priority over the compress flag. Once output has been
    // wrapped, later documents become new entries in the same archive.
    if(output instanceof ZipOutputStream) {
      startEntry((ZipOutputStream)output);
    }
    else if(compress) {
      ZipOutputStream zip = new ZipOutputStream(output);
      zip.setMethod(ZipOutputStream.DEFLATED);
      zip.setLevel(Deflater.BEST_COMPRESSION);
      // output is replaced by the wrapper, which writes through to the caller's stream.
      output = zip;
      startEntry((ZipOutputStream)output);
    }
    else {
      startWriter(output);
    }

    super.startDocument();
  }


  private void startEntry(ZipOutputStream zip)
    throws SAXException {
    if(entryName == null) {
      throw new SAXException("ZIPContentHandler:startEntry".concat(
        ":ZIP entry name undefined"));
    }
    ZipEntry zipEntry = new ZipEntry(entryName);
    // With DEFLATED entries, the size and CRC need not be set before writing, as the STORED method
    // would require.
    zipEntry.setMethod(ZipEntry.DEFLATED);
    try {
      zip.putNextEntry(zipEntry);
    }
    catch(IOException e) {
      throw new ContentHandlerException("ZIPContentHandler:startEntry".concat(
        ":ZIP entry opening failed"), e);
    }

    startWriter(zip);
  }


  private void startWriter(OutputStream output) throws SAXException {
    OutputStreamWriter writer = null;

    if(encoding != null) {
      try {
        writer = new OutputStreamWriter(output, encoding);
      }
      catch(UnsupportedEncodingException e) {
        throw new ContentHandlerException(
          "ZIPContentHandler:startEntry:Unsupported character set:".concat(
          encoding), e);
      }
    }
    else {
      // With a null encoding, the platform default charset is used.
      writer = new OutputStreamWriter(output);
    }

    StreamContentHandler streamHandler = (StreamContentHandler)target;
    streamHandler.setWriter(writer);
  }


  ///////////////////////
  // Stream Management //
  ///////////////////////
  /**
   * Close the output stream.
   *
   * @exception IOException if an I/O error occurs while closing the stream.
   */
  public void closeOutput()
    throws IOException {

    if(output != null) {
      output.close();
      output = null;
    }
  }


  /**
   * Finish writing data to stream.
   *
   * @exception IOException if an I/O error occurs while finishing the stream.
   */
  public void finishStream()
    throws IOException {

    if(output instanceof ZipOutputStream) {
      ZipOutputStream zip = (ZipOutputStream)output;
      zip.finish();
    }
    // Only the reference is dropped; the underlying stream is not closed.
    output = null;
  }

  
  ////////////////
  // Properties //
  ////////////////
  /**
   * @returns character set name to be used with character streams. Must
   *   be legal for Java API. The local platform is assumed for the default
   *   <code>null</code> value.
   */
  public String getEncoding() {
    return encoding;
  }


  /**
   * @param value if true then write output to a ZIPped stream, 
   *   else write output to the raw output stream.
   */
  public void setCompress(boolean value) {
    compress = value;
  }


  /**
   * Set value.
   *
   * @param value character set name to be used with character streams. Must be
   *   be legal for Java API. The local platform is assumed for the default
   *   <code>null</code> value.
   */
  public void setEncoding(String value) {
    encoding = value;
  }
  

  /**
   * Set value.
   *
   * @param value if true then forward the handled processing instructions to
   *   the target handler.
   */
  public void setForwardInstructions(boolean value) {
    forwardInstructions = value;
  }
  

  /**
   * Set value. A leading slash is removed.
   *
   * @param value name of zip entry encoded in the data stream.
   */
  public void setEntryName(String value) {
    if(value != null && value.length() > 0) {
      if(value.charAt(0) == '/') {
        // Only one leading slash is removed: "/doc/a.xml" becomes "doc/a.xml", and "//x" becomes
        // "/x". Null and empty names are stored as given.
        value = value.substring(1);
      }
    }
    entryName = value;
  }


}
