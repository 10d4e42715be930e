package com.nortatix.publishor;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Creates output receivers for the given output type.
 */
public interface OutputHandlerFactory {
    /**
     * Returns a new Result that will receive output. 
     * @param destination OutputStream
     * @param mimeType String
     * @param parent Logger
     * @throws TransformerException 
     * @return Result
     */
    public Result createResult(OutputStream destination, String mimeType, Logger parent) throws TransformerException;
    
    /**
     * @param destination OutputStream
     * @param mimeType String
     * @param parent Logger
     * @throws SAXException 
     * @return ContentHandler
     */
    public ContentHandler createContentHandler(OutputStream destination, String mimeType, Logger parent) throws SAXException;
}
