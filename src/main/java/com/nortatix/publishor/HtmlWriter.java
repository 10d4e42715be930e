/*
 * Writes an XHTML page in order. beginHtml emits the doctype and the opening html element,
 * writeHead the head section, writePages or writeFrameset the content, and endHtml closes html and
 * the writer. Each putAttribute call comes just before the start or empty element that should
 * carry it. Frame pages and their page links meet through the frame name content, which
 * writePageLink uses as its target.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerOutputFile;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Writes XHTML markup: the document head, framesets and page index links.
 */
public class HtmlWriter extends XmlWriter
{
	public String encoding3;
	/**
	 * Chooses the Frameset doctype instead of the Strict one in beginHtml.
	 */
	public boolean frameset;
	
	public HtmlWriter(OutputStream out, String mimeType, boolean frameset) throws IOException
	{
		super(out, mimeType);
		this.frameset = frameset;
	}
	
	/**
	 * Emits, in this order, the content-type meta, a generator meta, the title, the base element,
	 * a meta per document property and an inline style block. Then come a stylesheet link and a
	 * script element. Each null argument leaves out its part.
	 */
	public void writeHead(String title, PublishDocument document, String generator, String contentType, String baseUrl, String styleOption, String script) throws IOException
	{
		CssRule style;
		String each;
		Object value;
		Iterator i;
		String css;
		
		this.writeStartTag("head");
		this.writeNewline();
		// The charset in the content-type meta comes from the writer's own encoding.
		super.putAttribute("http-equiv", "content-type");
		super.putAttribute("content", "text/html; charset=" + this.getEncoding());
		this.writeEmptyElement("meta");
		this.writeNewline();
		if (generator != null)
		{
			super.putAttribute("name", "generator");
			super.putAttribute("content", generator);
		}
		this.writeEmptyElement("meta");
		this.writeNewline();
		if (title != null)
		{
			this.writeStartTag("title");
			this.writeString(title);
			this.writeEndTag("title");
			this.writeNewline();
		}
		if (baseUrl != null)
		{
			super.putAttribute("href", baseUrl);
			this.writeStartTag("base");
			this.writeEndTag("base");
			this.writeNewline();
		}
		if (document != null)
		{
			// One meta element per document property whose value is not null, with the value
			// written through toString.
			i = document.metaNames();
			if (i != null)
			{
				while (i.hasNext())
				{
					each = (String) i.next();
					value = document.getProperty(each);
					if (value != null)
					{
						super.putAttribute("name", each);
						super.putAttribute("content", value.toString());
						this.writeEmptyElement("meta");
						this.writeNewline();
					}
				}
			}
			i = document.styleNames();
			if (i != null)
			{
				super.putAttribute("type", "text/css");
				this.writeStartTag("style");
				this.writeNewline();
				while (i.hasNext())
				{
					each = (String) i.next();
					// The * style is skipped, and any style whose rule comes back null writes
					// nothing.
					if (!each.equals("*"))
					{
						style = document.getStyle(each);
						css = style.toCssRule(styleOption);
						if (css != null)
						{
							this.writeString(css);
							this.writeNewline();
						}
					}
				}
				this.writeEndTag("style");
				this.writeNewline();
			}
		}
		// The contentType argument becomes the href of a stylesheet link.
		if (contentType != null)
		{
			super.putAttribute("rel", "stylesheet");
			super.putAttribute("type", "text/css");
			super.putAttribute("href", contentType);
			this.writeEmptyElement("link");
			this.writeNewline();
		}
		if (script != null)
		{
			super.putAttribute("src", script);
			super.putAttribute("type", "text/javascript");
			this.writeStartTag("script");
			this.writeEndTag("script");
			this.writeNewline();
		}
		this.writeEndTag("head");
		this.writeNewline();
	}
	
	public void writeChar(char value) throws IOException
	{
		switch (value)
		{
		// Character 160, the non-breaking space, is written as the &nbsp; entity, and every other
		// character goes through XmlWriter.
		case 160:
			out.write("&nbsp;");
			break;
		default:
			super.writeChar(value);
		}
	}
		
	/**
	 * Writes one link paragraph per page, with a zero-based name and a one-based label. The third
	 * page links to the file named for _page2, or to title#page2 with no output, and is labelled
	 * Page 3.
	 */
	public void writePages(TransformerOutputFile output, List pages, String pageTitle) throws IOException
	{
		int i = 0;
		String pageName;
		
		for (Iterator j = pages.iterator(); j.hasNext(); )
		{
			if (output != null)
				pageName = output.getFile("_" + "page" + i).getName();
			else
				pageName = pageTitle + "#" + "page" + i;
			this.writePageLink(pageName, (List) j.next(), "Page " + (i + 1));
			i++;
		}
	}
	
	public void writePageLink(String pageUrl, List links, String pageText) throws IOException
	{
		this.writeStartTag("p");
		super.putAttribute("href", pageUrl);
		super.putAttribute("target", "content");
		this.writeStartTag("a");
		this.writeString(pageText);
		this.writeEndTag("a");
		this.writeEmptyElement("br");
		this.writeNewline();
		if (links != null)
		{
			Object o;
			// The loop's update clause writes each link's text, a br and a newline, so the body
			// only fetches the next link.
			for (Iterator iterator = links.iterator(); iterator.hasNext(); 
					this.writeString(o.toString()), 
					 this.writeEmptyElement("br"), this.writeNewline())
			{
				o = iterator.next();
			}
		}
		this.writeEndTag("p");
		this.writeNewline();
	}
	
	public void writeFrameset(String tocUrl, String contentUrl) throws IOException
	{
		// Two columns split 20 to 80: the first frame shows the table of contents, the second is
		// named content so page links open in it.
		super.putAttribute("cols", "20%, 80%");
		this.writeStartTag("frameset");
		this.writeNewline();
		super.putAttribute("src", tocUrl);
		this.writeEmptyElement("frame");
		this.writeNewline();
		super.putAttribute("src", contentUrl);
		super.putAttribute("name", "content");
		this.writeEmptyElement("frame");
		this.writeNewline();
		this.writeEndTag("frameset");
		this.writeNewline();
	}
	
	public void beginHtml() throws IOException
	{
	    if (this.frameset)
	    	this.writeDoctype(
	            "<!DOCTYPE html PUBLIC "
	            	+ "\"-//W3C//DTD XHTML 1.0 Frameset//EN\" "
	                + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">");
	    else
	    	this.writeDoctype(
	            "<!DOCTYPE html PUBLIC "
	            	+ "\"-//W3C//DTD XHTML 1.0 Strict//EN\" "
	                + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
	    this.writeNewline();
	    super.putAttribute("xmlns", "http://www.w3.org/1999/xhtml");
	    this.writeStartTag("html");
	    this.writeNewline();
	}
	
	public void endHtml() throws IOException
	{
		this.writeEndTag("html");
		super.close();
	}	
}
