/*
 * Reads an XML document with SAX and picks a class for it from a processing instruction. When an
 * instruction with the configured target contains the configured attribute, the quoted text after
 * it is mapped to a number through the Index, and that number selects an entry of values. parse
 * builds a fresh parser from one shared factory and registers this filter as its content handler,
 * so every event passes through the overrides here before XMLFilterImpl forwards it. The number
 * stays in currentIndex across parses until clearResult is called, and getClassName reads it.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class ClassifierParser extends XMLFilterImpl
	implements XmlNamespaces
{
	public transient Number currentIndex;
	private static transient SAXParserFactory parserFactory;
	private char quoteChar = '"';
	private String piTarget;
	private String piAttribute;
	private String[] values;
	private Index index;
	
	public ClassifierParser(String piTarget, String piAttribute, char quoteChar, String[] values, Index index) {
		this.piTarget = piTarget;
		this.piAttribute = piAttribute;
		this.quoteChar = quoteChar;
		this.values = values;
		this.index = index;
	}
	
	/**
	 * Returns null instead of throwing when the Index cannot map the value.
	 */
	public Number lookupIndex(String value) {
		try {
			return new Integer(index.index(value));
		} catch (Throwable ignored) {}
			  return null;
	}
	
	/**
	 * Synchronized because the factory is created lazily once and then shared; each call still
	 * returns a new parser.
	 */
	public static synchronized SAXParser newSAXParser()
		throws SAXException
	{
		try
		{
			if(parserFactory == null)
			{
				parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				parserFactory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
				// External entities are not resolved
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			return parserFactory.newSAXParser();
		}
		catch(ParserConfigurationException e)
		{
			throw new DocParseException("XMLClassifier:newSAXParser:Parser creation failed", e);
		}
	}

	public void onPublicId(String publicId) {
	}

	/**
	 * Parses the file named by args[0] and prints the selected value, which prints as null when no
	 * matching instruction was seen.
	 */
	public void classifyFile(String args[])
		throws Throwable
	{
		if(args.length == 0)
		{
			System.err.println("Args: input.xml");
			return;
		}
		String inputFname = args[0];
		parseReader(new FileReader(inputFname));
		String docClass = getClassName();
		System.out.println(docClass);
	}

	public void clearResult() {
		this.currentIndex = null;
	}
	
	public Number getCurrentIndex(){
		return currentIndex;
	}
	
	public String getClassName(){
		return getValueFor(currentIndex);
	}
	
	/**
	 * Any failure, such as an index outside values or a null values array, gives null.
	 */
	public String getValueAt(int i) {
		try {
			return values[i];
		} catch (Throwable ignored) {}
		return null;
	}
	
	/**
	 * A null index also gives null, because the failing intValue call is caught.
	 */
	public String getValueFor(Number index) {
		try {
			return getValueAt(index.intValue());
		} catch (Throwable ignored) {}
		return null;
	}

	public ContentHandler getBaseContentHandler(){
		return super.getContentHandler();
	}
	
	public void parseStream(InputStream in)
		throws IOException, SAXException
	{
		parse(new InputSource(in));
	}

	public void parseReader(Reader reader)
		throws IOException, SAXException
	{
		parse(new InputSource(reader));
	}

	public void processingInstruction(String target, String data)
		throws SAXException
	{
		// With piAttribute class and quoteChar '"', the data class="report" gives the key report:
		// beg points just past the first quote after the match, and end points at the next quote.
		// The attribute is matched as a plain substring, and a later matching instruction
		// overwrites the earlier result.
		if(target != null && data != null && target.equals(piTarget))
		{
			int atIndex = data.indexOf(piAttribute);
			if(atIndex >= 0) {
				int beg = data.indexOf(quoteChar, atIndex) + 1;
				if(beg > 0) {
					int end = data.indexOf(quoteChar, beg);
					if(end >= 0) {
						this.currentIndex = lookupIndex(data.substring(beg, end));
					}
				}
			}
		}
		// The instruction is forwarded whether or not it matched.
		super.processingInstruction(target, data);
	}
	
	/**
	 * Callers asking for the handler get this filter itself; the downstream handler set on the
	 * filter is reached through getBaseContentHandler.
	 */
	public ContentHandler getContentHandler() {
		return this;
	}

	public void parse(InputSource src)
		throws IOException, SAXException
	{
		SAXParser parser = newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// onPublicId is a hook that receives the source's public id before parsing starts; here it
		// does nothing.
		onPublicId(src.getPublicId());
		reader.setContentHandler(this);
		reader.parse(src);
	}

	
}
