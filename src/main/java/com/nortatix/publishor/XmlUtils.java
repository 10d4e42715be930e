package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Miscellaneous XML utility functions.
 */
public class XmlUtils implements XmlNamespaces {

	// CONSTANTS
	// XML specification
	private static final String XML_HEADER = "<?xml version=\"1.0\"?>\n";

	// DOCBUILDER
	private static DocumentBuilder documentBuilder;
	private static DocumentBuilderFactory documentBuilderFactory;

	// Initialize utility
	static {
		try {
			// On failure the error is printed and documentBuilder stays null. createDocument then
			// turns the NullPointerException into an Error.
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (Exception ex) {
			System.err.println("XMLUtils:Document builder initialization failed:" + Strings.toString(ex));
		}
	}

	/**
	 * Disallow construction of utility class.
	 */
	private XmlUtils() {
	}

	/**
	 * Create document.
	 *
	 * @return Document
	 */
	public static Document createDocument() {
		try {
			// Every document comes from this one static builder.
			return documentBuilder.newDocument();
		} catch (Throwable ex) {
			throw new Error("XMLUtils:createDocument:" + Strings.toString(ex));
		}
	}

	/**
	 * Create document.
	 *
	 * @param namespaceURI String
	 * @param qualifiedName String
	 * @param doctype DocumentType
	 * @return Document
	 */
	public static Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype) {
		// A scratch document is made only to reach the DOMImplementation. The returned document is
		// a separate new one.
		return createDocument().getImplementation().createDocument(namespaceURI, qualifiedName, doctype);
	}

	/**
	 * Convert file name to URL.
	 *
	 * @param name String
	 * @return URL
	 */
	public static URL toUrl(String name) {
		return toUrl(new File(name));
	}

	/**
	 * Convert file name to URL.
	 *
	 * @param file File
	 * @return URL
	 */
	public static URL toUrl(File file) {
		try {
			// The absolute path makes relative names resolve against the working directory.
			// Example: "a.xml" in /tmp gives file:/tmp/a.xml.
			return new URL("file:" + file.getAbsolutePath());
		} catch (MalformedURLException ex) {
			throw new Error(ex.getMessage());
		}
	}

	/**
	 * Writes the specified DOCTYPE to
	 * the specified writer.
	 *
	 * @param doctype DocumentType
	 * @param writer Writer
	 */
	public static void writeDoctype(DocumentType doctype, Writer writer) throws IOException {
		if (doctype != null) {
			writer.write("<!DOCTYPE " + doctype.getName());
			String publicId = doctype.getPublicId();
			String systemId = doctype.getSystemId();
			// Both ids give <!DOCTYPE n PUBLIC "p" "s">, with the trailing quote closing whichever
			// id came last. Only a system id gives SYSTEM "s". No ids give just <!DOCTYPE n>.
			if (publicId != null) {
				writer.write(" PUBLIC \"" + publicId);
				if (systemId != null)
					writer.write("\" \"" + systemId);
				writer.write("\"");
			} else if (systemId != null) {
				writer.write(" SYSTEM \"" + systemId + "\"");
			}
			writer.write(">");
		}
	}

	/**
	 * Write the specified element to the content handler.
	 *
	 * @param elem Element
	 * @param handler ContentHandler
	 */
	public static void writeElement(Element elem, ContentHandler handler) throws SAXException {
		AttributesImpl atts = new AttributesImpl();
		NamedNodeMap attMap = elem.getAttributes();

		// Collect attributes and namespace declarations
		int len = attMap.getLength();
		Set namespacePrefixes = null;
		for (int i = 0; i < len; i++) {
			Node att = attMap.item(i);
			String nsuri = att.getNamespaceURI();
			String local = att.getLocalName();
			String qname = att.getNodeName();
			String value = att.getNodeValue();
			// Namespace declarations are passed both as attributes and as prefix mappings.
			atts.addAttribute(nsuri, local, qname, "CDATA", value);

			if (nsuri != null && nsuri.equals("http://www.w3.org/2000/xmlns/")) {
				// The default declaration "xmlns" maps to the empty prefix. "xmlns:p" maps to p.
				String prefix = "xmlns".equals(qname) ? "" : local;
				// SAX requires startPrefixMapping before the startElement it applies to.
				handler.startPrefixMapping(prefix, value);
				if (namespacePrefixes == null) {
					namespacePrefixes = new HashSet();
				}
				// A set, so a prefix declared twice is ended only once.
				namespacePrefixes.add(prefix);
			}
		}

		// Write start tag
		String nsuri = elem.getNamespaceURI();
		String local = elem.getLocalName();
		String qname = elem.getNodeName();
		handler.startElement(nsuri, local, qname, atts);

		// Write contents
		writeNodes(elem.getChildNodes(), handler);

		// Write end tag
		handler.endElement(nsuri, local, qname);

		// Mappings end only after endElement, in no defined order because the set is a HashSet.
		if (namespacePrefixes != null) {
			for (Iterator i = namespacePrefixes.iterator(); i.hasNext(); ) {
				handler.endPrefixMapping(i.next().toString());
			}
		}
	}

	/**
	 * Write out element with its children.
	 *
	 * @param element DomElement
	 * @param writer Writer
	 */
	public static void writeElement(Element element, Writer writer) throws IOException {
		writeElement(element, element.getTagName(), null, writer);
	}

	/**
	 * Write out element with its children under the specified tag name.
	 *
	 * @param element Element
	 * @param tagName String
	 * @param prefixToSkip String
	 * @param writer Writer
	 */
	public static void writeElement(Element element, String tagName, String prefixToSkip, Writer writer)
		throws IOException
	{
		writer.write("<" + tagName);
		NamedNodeMap attributes = element.getAttributes();
		for (int j = 0, len = attributes.getLength(); j < len; j++) {
			Node attribute = attributes.item(j);
			String name = attribute.getNodeName();
			// Only names starting with "xmlns:" are dropped as declarations. prefixToSkip is
			// matched as a raw string prefix, so "ab" also drops "abc:x".
			if (!name.startsWith("xmlns:")	// Skip XML Namespace declarations
				&& (prefixToSkip == null || !name.startsWith(prefixToSkip)))	// Skip specified namespace
			{
				writer.write(" " + name + "=\"");
				XmlEscaper.escape(attribute.getNodeValue(), writer);
				writer.write("\"");
			}
		}
		NodeList children = element.getChildNodes();
		// An element with no children is written as a self-closing tag.
		if (children == null || children.getLength() == 0)
			writer.write("/>");
		else {
			writer.write(">");
			writeNodes(children, writer);
			writer.write("</" + tagName + ">");
		}
	}

	/**
	 * Write all DOM children to the content handler (event parser).
	 *
	 * @param nodes NodeList
	 * @param handler ContentHandler
	 */
	public static void writeNodes(NodeList nodes, ContentHandler handler) throws SAXException {
		if (nodes != null) {
			for (int i = 0, len = nodes.getLength(); i < len; i++) {
				Node node = nodes.item(i);
				// Comments and other node kinds are not sent. CDATA sections are Text nodes, so
				// they go out as characters.
				if (node instanceof Element) {
					writeElement((Element)node, handler);
				} else if (node instanceof ProcessingInstruction) {
					ProcessingInstruction pi = (ProcessingInstruction)node;
					handler.processingInstruction(pi.getTarget(), pi.getData());
				} else if (node instanceof Text) {
					String value = node.getNodeValue();
					if (value != null) {
						handler.characters(value.toCharArray(), 0, value.length());
					}
				}
			}
		}
	}

	/**
	 * Write out list of DOM nodes.
	 *
	 * @param nodes NodeList
	 * @param writer Writer
	 */
	public static void writeNodes(NodeList nodes, Writer writer) throws IOException {
		// nodes must not be null here.
		int nodecount = nodes.getLength();
		if (nodecount > 0) {
			for (int i = 0; i < nodecount; i++) {
				Node child = nodes.item(i);
				// StreamWritable is checked first, so such a node writes itself even if it is also
				// an Element.
				if (child instanceof StreamWritable) {
					((StreamWritable)child).write(writer);
				} else if (child instanceof Element) {
					Element grandchild = (Element)child;
					writeElement(grandchild, grandchild.getTagName(), null, writer);
				} else if (child instanceof Comment) {
					// Comment and instruction text is written as is. Only the remaining node
					// values are escaped.
					writer.write("<!--" + child.getNodeValue() + "-->");
				} else if (child instanceof ProcessingInstruction) {
					ProcessingInstruction pi = (ProcessingInstruction)child;
					writer.write("<?" + pi.getTarget() + " " + pi.getData() + "?>");
				} else {
					String value = child.getNodeValue();
					if (value != null)
						XmlEscaper.escape(value, writer);
				}
			}
		}
	}

	/**
	 * Write XML declaration header.
	 *
	 * @param writer Writer
	 */
	public static void writeHeader(Writer writer) throws IOException {
		// The header declares no encoding, so XML readers assume UTF-8 or UTF-16.
		writer.write(XML_HEADER);
	}
}
