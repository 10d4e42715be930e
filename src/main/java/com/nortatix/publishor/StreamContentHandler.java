package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * Content handler which writes to a character stream.
 * The XML prologue, if enabled, names the encoding of the writer when
 * it is an {@link OutputStreamWriter}.
 */
public class StreamContentHandler extends BaseDocumentHandler {

  /** Generate the &lt;?xml ... ?&gt; prologue. */
  public boolean xmlDeclaration;

  /** Stream of non-marked-up character data. */
  private Writer writer;

  /** True once the prologue has been handled for the writer. */
  private transient boolean headerWritten;

  /**
   * Create a new content handler using a {@link System#out stdout} stream,
   * encoded with the system character encoder.
   */
  public StreamContentHandler(boolean xmlDeclaration) {
    // PrintWriter is not an OutputStreamWriter, so the prologue written through this constructor
    // carries no encoding attribute.
    this(xmlDeclaration, new PrintWriter(System.out));
  }

  /**
   * Creates a new content handler which writes to a character
   * stream specified by an underlying byte stream and a character encoding.
   */
  public StreamContentHandler(boolean xmlDeclaration, OutputStream stream,
      String encoding) throws UnsupportedEncodingException {
    this(xmlDeclaration, new OutputStreamWriter(stream, encoding));
  }

  /**
   * Creates a new content handler which writes to a stream.
   * @param xmlDeclaration write the {@code <?xml ... ?>} prologue if true.
   * @param writer the text output stream.
   */
  public StreamContentHandler(boolean xmlDeclaration, Writer writer) {
    this.writer = writer;
    this.xmlDeclaration = xmlDeclaration;
  }

  public void endDocument() throws SAXException {
    try {
      super.endDocument();
    }
    finally {
      try {
        // The flush runs in a finally block so that buffered output is written even when
        // super.endDocument fails. The IOException is wrapped because this method may only throw
        // SAXException. The writer is not closed.
        flush();
      }
      catch (java.io.IOException thr) {
        throw new ContentHandlerException("StreamContentHandler:endDocument:",
            thr);
      }
    }
  }

  public void startDocument() throws SAXException {
    super.startDocument();
  }

  public boolean isXmlDeclaration() {
    return this.xmlDeclaration;
  }

  public void setXmlDeclaration(boolean xmlDeclaration) {
    this.xmlDeclaration = xmlDeclaration;
  }

  /**
   * Flushes the underlying character stream.
   */
  public void flush() throws java.io.IOException {
    if (this.writer != null) {
      this.writer.flush();
    }
  }

  public String getEncoding2() {
    String encoding = null;

    if (this.writer instanceof OutputStreamWriter) {
      encoding = ((OutputStreamWriter)this.writer).getEncoding();
    }

    // Pick canonical name from JDK input.
    if (encoding != null) {
      // OutputStreamWriter.getEncoding returns historical names such as "UTF8"; the name written
      // is the one CharsetName gives for it.
      encoding = CharsetName.forName(encoding).getName();
    }

    return encoding;
  }

  /**
   * Return the character stream writer.
   */
  public Writer getWriter() throws java.io.IOException {
    // The prologue is written lazily, once per writer, on the first call. All output must go
    // through this method for the prologue to come first. No line break follows "?>".
    if ((this.writer != null) && (this.headerWritten == false)) {
      this.headerWritten = true;

      // Write XML prologue?
      if (this.xmlDeclaration) {
        String encoding = getEncoding2();

        this.writer.write("<?xml version='1.0'");

        if (encoding != null) {
          // Identify the charset used.
          this.writer.write(" encoding='");
          this.writer.write(encoding);
          this.writer.write("'");
        }

        this.writer.write("?>");
      }
    }

    return this.writer;
  }

  public void setWriter(Writer writer) {
    this.writer = writer;
    // Clearing the flag gives the new writer its own prologue.
    this.headerWritten = false;
  }

}
