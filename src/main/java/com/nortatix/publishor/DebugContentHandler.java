/*
 * Writes a readable trace of SAX events to the handler's writer. When xmlDeclaration is set, the
 * trace is indented pseudo-XML with angle brackets written as entities; otherwise it is a set of
 * labelled lines. The fields openTag and depth carry state between calls. startElement leaves its
 * tag unfinished and raises depth, and each later event first finishes that tag through
 * closePendingTag. endElement lowers depth and then either self-closes the open tag or writes a
 * closing tag. startDocument and endDocument refuse to run unless no tag is open and depth is
 * zero, so reset must be called after a document that did not end in balance.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class DebugContentHandler
    extends StreamContentHandler
{
    /**
     * True from startElement until the next event finishes the tag or the element ends; while it
     * is true, the written start tag still lacks its closing bracket.
     */
    public transient boolean openTag;
    /**
     * Counts elements opened but not yet ended in XML mode; indent writes two spaces for each
     * level.
     */
    public transient int depth;

    /** The name to show for an element: its qualified name, else {uri}local name. */
    public String qualifiedName(String namespaceURI, String localName, String qName)
        throws InvalidParameterException
    {
        // An empty qName counts as absent; for example, ("urn:a", "b", "") yields {urn:a}b.
        if (qName != null && qName.length() > 0)
            return qName;
        // With neither a qualified name nor a local name there is nothing to show; the event
        // methods wrap this exception in a ContentHandlerException.
        if (localName == null || localName.length() == 0)
            throw new InvalidParameterException("DebugContentHandler:qualifiedName:No name");
        if (namespaceURI != null && namespaceURI.length() > 0)
            return "{" + namespaceURI + "}" + localName;
        return localName;
    }

    /** The name to show for an attribute. */
    public String attributeName(String namespaceURI, String localName, String qName)
        throws InvalidParameterException
    {
        return qualifiedName(namespaceURI, localName, qName);
    }

    public DebugContentHandler(boolean xmlDeclaration)
    {
        super(xmlDeclaration);
    }

    public DebugContentHandler(OutputStream os, String encoding, boolean xmlDeclaration)
        throws UnsupportedEncodingException
    {
        super(xmlDeclaration, os, encoding);
    }

    public DebugContentHandler(Writer writer, boolean xmlDeclaration)
    {
        super(xmlDeclaration, writer);
    }

    public DebugContentHandler(PrintWriter writer, boolean xmlDeclaration)
    {
        super(xmlDeclaration, writer);
    }

    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                String qname = qualifiedName(namespaceURI, localName, qName);

			    // depth is lowered before indenting so the closing tag lines up with its start
			    // tag, which was indented at the level before the increment.
			    if (xmlDeclaration)
                {
                    depth--;

                    // A still-open start tag means nothing was written inside the element, so "/"
                    // is appended and the "&gt;" below completes a self-closing tag such as <b/>.
                    if (openTag)
                    {
                        openTag = false;
                        writer.write("/");
                    }
                    else
                    {
                        indent(depth);
                        writer.write("&lt;/" + qname);
                    }

                    writer.write("&gt;\n");
                }
                else
                {
                    writer.write("END OF ELEMENT: " + qname + "\n");
                }

                writer.flush();
            }
        }
        catch (InvalidParameterException e)
        {
            throw new ContentHandlerException("DebugContentHandler:endElement", e);
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:endElement", e);
        }
        finally
        {
            // Clearing openTag in finally stops the next event from finishing a tag again, even
            // when writing failed.
            openTag = false;
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                // A start tag left open by the previous startElement is finished with "&gt;"
                // before this element begins.
                closePendingTag();

                if (xmlDeclaration)
                {
                    // The tag is indented at the current depth, and then depth is raised for the
                    // children. The closing bracket is held back so that an immediate endElement
                    // can make the tag self-closing.
                    indent(depth++);
 
                    String qname = qualifiedName(namespaceURI, localName, qName);

                    writer.write("&lt;" + qname);

                    if (attributes != null)
                    {
                        int size = attributes.getLength();

                        for (int i = 0; i < size; i++)
                        {
                             String auname = attributeName(attributes.getURI(i), attributes.getLocalName(i), attributes.getQName(i));

                             // Attribute values are escaped with HtmlEscaper and written in single
                             // quotes on the same line as the tag.
                             writer.write(" " + auname + "='" + HtmlEscaper.escape(attributes.getValue(i)) + "'");
                        }
                    }
                }
                else
                {
                    writer.write("START OF ELEMENT: " + qualifiedName(namespaceURI, localName, qName) + "\n");

                    if (attributes != null)
                    {
                        int size = attributes.getLength();

                        for (int i = 0; i < size; i++)
                        {
                            String auname = attributeName(attributes.getURI(i), attributes.getLocalName(i), attributes.getQName(i));
                            // In plain mode each attribute gets its own indented line under the
                            // element name.
                            writer.write("  " + auname + "='" + HtmlEscaper.escape(attributes.getValue(i)) + "'\n");
                        }
                    }
                }

                writer.flush();
            }
        }
        catch (InvalidParameterException e)
        {
            throw new ContentHandlerException("DataURLContentHandler:startElement", e);
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:startElement", e);
        }
        finally
        {
            // openTag is set in finally, so it is true after every startElement, even one that
            // failed or had no writer.
            openTag = true;
        }
    }

    public void endPrefixMapping(String prefix)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                closePendingTag();

                // In XML mode the notice is wrapped in an entity-escaped comment so it does not
                // read as an element.
                if (xmlDeclaration)
                    writer.write("&lt;!-- ");

                writer.write("=== END OF PREFIX MAPPING '" + prefix + "' ===");
                
                if (xmlDeclaration)
                    writer.write(" --&gt;");

				writer.write('\n');
            }
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:startPrefixMapping", e);
        }
    }

    public void setDocumentLocator(Locator locator)
    {
        // Write failures are dropped here, since this callback declares no checked exception.
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                closePendingTag();

                if (xmlDeclaration)
                {
                    indent(depth);
                    writer.write("&lt;!-- ");
                }

                // The locator is printed through its string conversion.
                writer.write("LOCATOR: '" + locator + "'");

                if (xmlDeclaration)
                    writer.write(" --&gt;");

				writer.write('\n');

                writer.flush();
            }
        }
        catch (IOException ignore)
        {
        }
    }

    public void skippedEntity(String name)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                closePendingTag();

                if (xmlDeclaration)
                    writer.write("&lt;!-- ");

                writer.write("=== SKIPPED ENTITY '" + name + "' ===");
                
                if (xmlDeclaration)
                    writer.write(" --&gt;");

				writer.write('\n');
            }
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:skippedEntity", e);
        }
    }

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                // Any pending tag is finished first so the text shows after the element's closing
                // bracket.
                closePendingTag();

                if (xmlDeclaration)
                {
                    indent(depth);
                }
                else
                {
                    writer.write("CHARACTERS: ");
                }

                // Each characters call writes its chunk on its own line, so text that the parser
                // splits across several calls shows as several lines.
                writer.write(HtmlEscaper.escape(new String(ch, start, length)));
                writer.write('\n');
                writer.flush();
            }
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:characters", e);
        }
    }

    public void endDocument()
        throws SAXException
    {
        // The end marker is written only when every element has ended. super.endDocument runs in
        // finally even if writing fails, but it is not reached when the check fails.
        if (!openTag && depth == 0)
        {
            try
            {
                Writer writer = getWriter();

                if (writer != null)
                {
                    if (xmlDeclaration)
                        writer.write("&lt;!-- ");

                    writer.write("=== END OF DOCUMENT ===");
                
                    if (xmlDeclaration)
                        writer.write(" --&gt;");

                    writer.write('\n');
                }
            }
            catch (IOException e)
            {
                throw new ContentHandlerException("DebugContentHandler:endDocument", e);
            }
            finally
            {                
				super.endDocument();
            }
		}
        else
        {                
			throw new SAXException("DebugContentHandler:endDocument:Unexpected 'endDocument' event");
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                // In XML mode ignorable whitespace writes nothing. In plain mode each char is
                // shown as its decimal code; for example, a tab and a newline give " 9 10".
                if (!xmlDeclaration)
                {
                    writer.write("IGNORABLE WHITESPACE:");

                    int from = start;
                    int to = from + length;

                    for (int i = from; i < to; i++)
                        writer.write(" " + ((int) ch[i]));
                
                    writer.write('\n');
                }

                writer.flush();
            }
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:ignorableWhitespace", e);
        }
    }

    public void processingInstruction(String target, String data)
        throws SAXException
    {
        try
        {
            Writer writer = getWriter();

            if (writer != null)
            {
                closePendingTag();

				if (xmlDeclaration)
				{
                    indent(depth);
					// The target and the data go on one line, separated by a single space.
					writer.write("&lt;?" + target + " " + data + "&gt;\n");
				}
				else
				{
					writer.write("PROCESSING INSTRUCTION: TARGET= '" + target + "', DATA= '" + data + "'\n");
				}

				writer.flush();
            }
        }
        catch (IOException e)
        {
            throw new ContentHandlerException("DebugContentHandler:processingInstruction", e);
        }
    }

    public void startDocument()
        throws SAXException
    {
        // A document may start only when no tag is open and depth is zero, which holds after
        // construction or after reset.
        if (!openTag && depth == 0)
        {
            try
            {
				Writer writer = getWriter();

                if (writer != null)
                {
                    if (xmlDeclaration)
                        writer.write("&lt;!-- ");

                    writer.write("=== START OF DOCUMENT ===");

                    if (xmlDeclaration)
                        writer.write(" --&gt;");

                    writer.write('\n');
                    writer.flush();
                }
            }
            catch (IOException e)
            {
                throw new ContentHandlerException("DebugContentHandler:startDocument", e);
            }
        }
        else
        {
            throw new SAXException("DebugContentHandler:startDocument:Unexpected 'startDocument' event");
        }
    }

    /**
     * openTag is cleared even in plain mode or without a writer, where nothing is written.
     */
    public void closePendingTag()
        throws IOException
    {
        if (openTag)
        {
            if (xmlDeclaration)
            {
                Writer writer = getWriter();

                if (writer != null)
                    writer.write("&gt;\n");
            }

            openTag = false;
        }
    }

    /**
     * Writes two spaces per level; for example, depth 3 gives six spaces, and a depth of zero or
     * less writes nothing.
     */
    public void indent(int depth)
        throws IOException
    {
		Writer writer = getWriter();

		if (writer != null)
		{
			for (int i = 0; i < depth; i++)
			{
				writer.write("  ");
			}
		}
    }

    /**
     * Clears the element state so the handler can take a new document after an unbalanced one; the
     * writer is left as it is.
     */
    public void reset()
    {
        openTag = false;
        depth = 0;
    }
}
