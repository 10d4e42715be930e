package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
   An XMLReader that reads XML or zipped XML
*/
public class ZipXmlReader extends XmlReaderDelegate implements XmlAttributeTypes {

  private static final int HEADER_LENGTH = 4; // big enough to hold ZIP_HEADER value
  private static final byte[] XML_DECLARATION_BYTES=
    new byte[] { '<', '?', 'x', 'm', 'l', ' ' };


  public ZipXmlReader(XMLReader reader) {
    super(reader);
  }

  /**
   * Peeks at the first six bytes and pushes them back, so the stream is unchanged whatever the
   * result. Only an exact "<?xml " counts; a byte order mark or leading whitespace does not. The
   * stream's pushback buffer must hold six bytes.
   */
  private boolean hasXmlHeader(PushbackInputStream is) throws IOException {
    byte[] bytes  = new byte[ XML_DECLARATION_BYTES.length ]; // <?xml<sp>
    // make sure we don't read past the end of the stream.  Remember the data for later.
    for( int i=0; i < bytes.length; i++) {
      int intval = is.read();
      // At end of stream the bytes read so far are pushed back before reporting false.
      if( intval < 0) {
        // unread what we read.
        is.unread( bytes, 0, i);
        return false;
      }
      bytes[i] = (byte)intval;
    }
    
    // push symbols back onto the stream
    is.unread( bytes );
    // compare symbols to the XML declaration
    for (int i=0; i < bytes.length; i++) {
      if( bytes[i] != XML_DECLARATION_BYTES[i] ) return false;
    }

    return true;
  }

  public void parse(InputSource input) throws IOException, SAXException {
    ContentHandler contentHandler = this.getContentHandler();
    InputStream sourceStream;
    try {
      sourceStream = input.getByteStream();
    }
    catch (Throwable e) {
      throw new PdfIOException(e);
    }
    // Without a byte stream, as with a system ID only, the input is parsed directly without ZIP
    // detection.
    if (sourceStream != null) { 
      byte[] header = new byte [HEADER_LENGTH];

      String encoding = input.getEncoding();
      String publicId = input.getPublicId();
      String systemId = input.getSystemId();

      // Capacity equals the header length, so the header read from the source can be pushed back
      // whole before anything else is read.
      PushbackInputStream pushbackStream = new PushbackInputStream(sourceStream, HEADER_LENGTH);
      IoUtils.readExactly(sourceStream, header);
      pushbackStream.unread(header);

      // Little-endian: bytes 0x50 0x4B 0x03 0x04 give 0x04034B50, which is 67324752.
      long headerID = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8) |
                      ((header[2] & 0xFF) << 16) | ((header[3] & 0xFF) << 24);
      // ZIP local file header signature "PK\3\4"
      if ( headerID != 67324752L ) {
        // A new source over the pushback stream keeps the header bytes. Encoding and IDs are
        // copied over from the input.
        InputSource source = new InputSource(pushbackStream);
        source.setEncoding(encoding);
        source.setPublicId(publicId);
        source.setSystemId(systemId);

        if ( contentHandler != null ) {
          // Falls back from public ID to system ID to "/".
          String documentURI = publicId != null
                                  ? publicId
                                  : systemId != null
                                      ? systemId
                                      : "/";
          contentHandler.processingInstruction("compression", "none");
          contentHandler.processingInstruction("documentURI", documentURI );
        }
        super.parse(source); // Dispatch original, non-zip compressed data
      } else {
        // handle zipped XML or binary
        if( contentHandler instanceof BinaryContentHandler ) ((BinaryContentHandler)contentHandler).finish();

        // A binary handler is finished before the entries and flushed after all of them. Each
        // entry is reported with its own processing instructions and a name prefixed with "/".
        ZipInputStream zipInputStream = new ZipInputStream(pushbackStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // A non-XML entry ends the loop with SAXException unless the handler is a
        // BinaryContentHandler. Entries before it have already been delivered.
        for (; zipEntry != null; zipEntry = zipInputStream.getNextEntry()) {
          // Buffer the start of the entry so that its XML header can be checked.
          PushbackInputStream pushbackSubstream =
            new PushbackInputStream(zipInputStream, XML_DECLARATION_BYTES.length);

          String entryName = "/" + zipEntry.getName();
          if ( contentHandler != null ) {
            contentHandler.processingInstruction("compression", "zip");
            contentHandler.processingInstruction("documentURI", entryName );
          }

          // parse the zip entry as XML or binary
          if ( hasXmlHeader(pushbackSubstream) ) {
            InputStreamWrapper entryInputStream =
              new InputStreamWrapper(pushbackSubstream);
            InputSource source = new InputSource(entryInputStream);
            source.setPublicId(entryName);
            super.parse(source); // dispatch InputSource from zip Entry to XMLReader
          } else if (contentHandler instanceof BinaryContentHandler) {
            // Pass the collected buffer directly to avoid copying the data.
            DirectByteArrayOutputStream baos = new DirectByteArrayOutputStream(pushbackSubstream);
            try{
              byte[] buf = baos.getBuffer();
              int length = baos.size();
              contentHandler.startDocument();
              ((BinaryContentHandler)contentHandler).writeBytes(buf, 0, length);
              contentHandler.endDocument();
            }
            finally{
              baos.close();
            }
          } else {
            // This is a non-XML sub-document and the content handler can't handle it.
            throw new SAXException("ZIPXMLReader:parse:Current content handler '"+contentHandler+"' can't process non-XML sub-document '"+entryName+"'");
          }
          // Skips whatever the parser left unread, so the next entry starts at its own header.
          zipInputStream.closeEntry();
        }
        if( contentHandler instanceof BinaryContentHandler ) ((BinaryContentHandler)contentHandler).flush();
      }
    } else {
      super.parse(input);
    }
  }

  /**
   * A system ID gives no byte stream, so this path never checks for ZIP.
   */
  public void parse(String systemId) throws IOException, SAXException {
    InputSource input = new InputSource(systemId);
    parse(input);
  }

}
