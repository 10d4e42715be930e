package com.nortatix.publishor;

import java.io.OutputStreamWriter;

/**
 * End point of a parse on the command line: writes the SAX events it
 * receives, one a line, to the standard output.
 */
public class DocumentSink extends DebugContentHandler
{
    /**
     * @param asMarkup whether the events are shown as indented markup
     *        instead of one event a line.
     */
    public DocumentSink(boolean asMarkup)
    {
        // Wraps standard output with the platform's default charset, so non-ASCII event text
        // depends on the running system.
        super(new OutputStreamWriter(System.out), asMarkup);
    }
}
