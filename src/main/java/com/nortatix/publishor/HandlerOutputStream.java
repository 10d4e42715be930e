/*
 * Base for output streams that hold a SAX ContentHandler for their subclasses, which implement
 * write(int); the handler can be replaced through setHandler or the public field.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.ContentHandler;

/**
 * An output stream bound to a SAX content handler.
 */
public abstract class HandlerOutputStream extends OutputStream
{
    public HandlerOutputStream(ContentHandler handler)
    {
        this.handler = handler;
    }

    public abstract void write(int b) throws IOException;

    // implementation
    public ContentHandler getHandler()
    {
        return handler;
    }
    public void setHandler(ContentHandler handler)
    {
        this.handler = handler;
    }

    // members
    public ContentHandler handler;
}
