/*
 * Carries a SAX ContentHandler and a MIME type as a transformer output. Every stream, writer and
 * result getter returns null, so a consumer has to recognise this type and fetch the handler with
 * getContentHandler to send SAX events. The MIME type is whatever the constructor or setMIMEType
 * last stored, null included.
 */
package com.nortatix.transformer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.Result;

import org.xml.sax.ContentHandler;

/**
 * A content handler output for the transformers.
 */
public class TransformerOutputContentHandler implements TransformerOutput {
    public ContentHandler handler;
    public String        outputType;

    public TransformerOutputContentHandler (ContentHandler handler, String outputType) {
        this.handler    = handler;
        this.outputType = outputType;
    }

    /**
     * @see com.nortatix.transformer.TransformerOutput#getMIMEType()
     */
    public String getMIMEType() {
        return outputType;
    }

    /**
     * @see com.nortatix.transformer.TransformerOutput#getOutputStream()
     */
    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    /**
     * @see com.nortatix.transformer.TransformerOutput#getResult()
     */
    public Result getResult() {
        // Returns null rather than wrapping the handler in a SAXResult as TransformerOutputStream
        // does.
        return null;
    }
    
    /**
     * @see com.nortatix.transformer.TransformerOutput#getWriter()
     */
    public Writer getWriter() throws IOException {
        return null;
    }

    /**
     * @see com.nortatix.transformer.TransformerOutput#getWriter(String)
     */
    public Writer getWriter(String encodingName) throws IOException {
        return null;
    }

    /**
     * @see com.nortatix.transformer.TransformerOutput#setMIMEType(String)
     */
    public void setMIMEType(String outputType) {
        this.outputType = outputType;
    }

    /**
     * Besides the public field, the only way to reach the wrapped handler.
     */
    public ContentHandler getContentHandler() {
        return handler;
    }
}
