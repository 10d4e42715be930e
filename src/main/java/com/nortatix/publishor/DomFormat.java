/*
 * A java.text.Format that pretty-prints DOM trees as indented XML text and parses XML strings into
 * DOM Documents. format takes a Document directly or parses the object's string form. format,
 * appendDocument and appendNode all pass the node to formatChildren, which walks the children
 * recursively. lineWidth drives the wrapping of long attribute lists when wrapAttributes is set,
 * and the refilling of text when preserveText is off. preserveText keeps text intact and lets a
 * lone text child stay on the same line as its tags.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.CharArrayReader;
import java.io.IOException;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomFormat extends Format {
	private static final long serialVersionUID = 0l;
	public int lineWidth = 80;
	/**
	 * Extra spaces added to every level on top of one space per nesting level.
	 */
	public int indent = 0;
	public boolean wrapAttributes = true;
	public boolean preserveText = true;
	
	public DomFormat() {
	}
	
	public DomFormat(int lineWidth, int indent, boolean wrapAttributes, boolean preserveText) {
		this.lineWidth = lineWidth;
		this.indent = indent;
		this.wrapAttributes = wrapAttributes;
		this.preserveText = preserveText;
	}

	/**
	 * Non-Document objects are parsed from their string form, and any failure becomes an
	 * IllegalArgumentException that carries the object and the cause message. A null buffer is
	 * replaced by a new one.
	 */
	public StringBuffer format(Object obj, StringBuffer result, FieldPosition field) {
		Document d;
		try {
			if (!(obj instanceof Document))
				d = (Document)parseObject(obj.toString());
			else
				d = (Document)obj;
		} catch (Exception e) {
			throw new IllegalArgumentException("DOMFormat:format:Invalid object:" + obj + ":" + e.getMessage());
		}

		if (result == null)
			result = new StringBuffer();

		result.append(formatChildren(d, 0));
		return result;
	}

	/**
	 * Parses from the position's index to the end of the string and, on success, moves the
	 * position to the end; on failure it returns null and leaves the position unchanged.
	 */
	public Object parseObject(String s, ParsePosition p) {
		try {
			Object result = parseObject(s.substring(p.getIndex()));
			p.setIndex(s.length());
			return result;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Every failure, including I/O and parser configuration errors, becomes a ParseException with
	 * error offset -1.
	 */
	public Object parseObject(String str) throws ParseException {
		try {
			return parseReader(new CharArrayReader(str.toCharArray()));
		} catch (Exception e) {
			throw new ParseException("DOMFormat:Parsing XML failed:" + e.getMessage(), -1);
		}
	}

	public Object clone() {
		throw new UnsupportedOperationException("DOMFormat:clone:not implemented yet");
	}

	/**
	 * A new factory with default settings is made on each call, so the resulting DOM is not
	 * namespace aware.
	 */
	public Document parseReader(java.io.Reader r) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// External entities are not resolved
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder b = f.newDocumentBuilder();
		return b.parse(new InputSource(r));
	}

	public StringBuffer appendDocument(Document d, StringBuffer s) {
		if (d == null)
			throw new IllegalArgumentException("DOMFormat:format:Null document");

		if (s == null)
			s = new StringBuffer();

		s.append(formatChildren(d, 0));
		return s;
	}

	public StringBuffer appendNode(Node n, StringBuffer s) {
		if (n == null)
			throw new IllegalArgumentException("DOMFormat:format:Null node");

		if (s == null)
			s = new StringBuffer();

		s.append(formatChildren(n, 0));
		return s;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setWrapAttributes(boolean value) {
		this.wrapAttributes = value;
	}

	public void setPreserveText(boolean value) {
		this.preserveText = value;
	}

	/**
	 * Returns the text of n's children only, not of n itself; indent is the nesting depth.
	 */
	public String formatChildren(org.w3c.dom.Node n, int indent) {
		StringBuffer result = new StringBuffer();
		StringBuffer indentStr = new StringBuffer();
		// Total indentation is the depth plus the indent field, e.g. depth 2 with indent 4 gives 6
		// spaces.
		for (int i = 0; i < indent + this.indent; i++) {
			indentStr.append(" ");
		}

		for (org.w3c.dom.Node r = n.getFirstChild(); r != null; r = r.getNextSibling()) {
			switch (r.getNodeType()) {
			case Node.ELEMENT_NODE:
				{
				result.append(indentStr.toString());
				result.append("<");
				result.append(r.getNodeName());
				// col is the column just after the tag name, e.g. 4 spaces and the name item give
				// 4 + 1 + 4 = 9. If the one-line attributes would run past lineWidth from there,
				// they are rebuilt one per line, aligned at col.
				int col = indentStr.length() + 1 + r.getNodeName().length();
				String attrs = formatAttributes(r);
				if (wrapAttributes && col + attrs.length() > lineWidth)
					attrs = formatAttributesWrapped(r, col, true);
				result.append(attrs);
				// Children are formatted first, so the empty-element form can be chosen when they
				// produce no text.
				String kids = formatChildren(r, indent + 1);
				if (kids.length() == 0) {
					result.append("/>\n");
				} else {
					// kidLen is the length of the element written on one line: 5 for the angle
					// brackets and slash, plus the name twice, plus the children. For example,
					// item with the text hello gives 5 + 8 + 5 = 18.
					int kidLen = 5 + 2 * r.getNodeName().length() + kids.length();
					int multiLines = kids.indexOf("\n") > -1 ? 1 : 0;
					// Block layout is used unless the only child is a text node; without
					// preserveText that text must also fit within lineWidth and contain no
					// newline. Inline content is trimmed.
					if ((!preserveText && (kidLen > lineWidth || multiLines != 0)) || r.getChildNodes().getLength() != 1 || r.getFirstChild().getNodeType() != Node.TEXT_NODE) {
						result.append(">\n");
						// When the children contain no newline they carry no indentation of their
						// own, so it is written here.
						if ( multiLines == 0 )
							result.append(indentStr.toString());
						result.append(kids);
						result.append(indentStr.toString());
					} else
						result.append(">").append(kids.trim());
					
					result.append("</");
					result.append(r.getNodeName());
					result.append(">\n");
				}
				break;
				}

			case Node.TEXT_NODE:
				{
				String text = r.getNodeValue();
				// With preserveText the text is only escaped, so its whitespace and line breaks
				// are kept.
				if (preserveText) {
					result.append(Strings.toXML(text));
				} else {
					// Otherwise words split on spaces only are refilled. l starts one space short
					// of the indentation, so the space added before the first word puts it at the
					// indent. A word that would push l past lineWidth flushes the current line and
					// starts a new one at full indentation.
					StringTokenizer tokens = new StringTokenizer(text, " ");
					String l = indentStr.toString().substring(0, Math.max(0, indentStr.length() - 1));
					while (tokens.hasMoreTokens()) {
						String token = Strings.toXML(tokens.nextToken());
						int size = token.length();
						if (size > 0) {
							if (l.length() + size > lineWidth) {
								result.append(l).append("\n");
								l = indentStr.toString();
							} else
								l = l + " ";
	
							l = l + token;
						}
					}
					result.append(l);
				}
				break;
				}

			// Unlike elements and processing instructions, comments and CDATA sections are not
			// followed by a newline.
			case Node.COMMENT_NODE:
				{
				result.append(indentStr.toString());
				result.append("<!--");
				result.append(r.getNodeValue());
				result.append("-->");
				break;
				}

			case Node.CDATA_SECTION_NODE:
				{
				result.append("<![CDATA[");
				result.append(r.getNodeValue());
				result.append("]]>");
				break;
				}

			case Node.PROCESSING_INSTRUCTION_NODE:
				{
				result.append(indentStr.toString());
				result.append("<?");
				result.append(r.getNodeName());
				String data = r.getNodeValue();
				if (data != null && data.length() > 0)
					result.append(" ").append(data);
				result.append("?>\n");
				break;
				}

			case Node.DOCUMENT_TYPE_NODE:
				{
				DocumentType dt = (DocumentType)r;
				result.append("<!DOCTYPE ");
				result.append(dt.getName());
				// PUBLIC is written with an empty system literal when the system id is absent;
				// SYSTEM is used only when there is no public id.
				if (dt.getPublicId() != null)
					result.append(" PUBLIC \"").append(dt.getPublicId()).append("\" \"").append(dt.getSystemId() == null ? "" : dt.getSystemId()).append("\"");
				else if (dt.getSystemId() != null)
					result.append(" SYSTEM \"").append(dt.getSystemId()).append("\"");
				if (dt.getInternalSubset() != null && dt.getInternalSubset().length() > 0)
					result.append(" [").append(dt.getInternalSubset()).append("]");
				result.append(">\n");
				break;
				}
				
			// Any other node type is written as its name, a dash and its value, followed by a
			// comma.
			default:
				{
				result.append(r.getNodeName()).append(" - ").append(r.getNodeValue()).append(", ");
				break;
				}
			}
		}

		return result.toString();
	}

	public String formatAttributes(org.w3c.dom.Node n) {
		return formatAttributesWrapped(n, 0, false);
	}

	/**
	 * indent is the number of spaces written before each attribute after the first.
	 * formatAttributes passes 0 and no wrap, so there the attributes are only joined by their
	 * leading spaces. Values are read by name through Element.getAttribute, and both names and
	 * values are escaped.
	 */
	public String formatAttributesWrapped(org.w3c.dom.Node n, int indent, boolean wrap) {
		NamedNodeMap attrs = n.getAttributes();
		StringBuffer s = new StringBuffer();
		for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
			if (i > 0) {
				if (wrap)
					s.append("\n");

				for (int j = 0; j < indent; j++) {
					s.append(" ");
				}
			}

			String a = attrs.item(i).getNodeName();
			s.append(" ").append(Strings.toXML(a)).append("=\"").append(Strings.toXML(((Element)n).getAttribute(a))).append("\"");
		}

		return s.toString();
	}

	public static void main(String args[]) {
	}
}
