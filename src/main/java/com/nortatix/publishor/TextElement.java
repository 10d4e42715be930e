/*
 * A page element carrying raw text bytes and an option bit set. appendXml adds them after the
 * PageElement XML, and hasOption2 and hasOption4 each test one bit.
 */
package com.nortatix.publishor;

import java.awt.Rectangle;

public class TextElement extends PageElement 
{
	public byte[] text;
	public int options;
	
	public TextElement(long size, int elementCount, int flags, byte[] text)
	{
		this(size, elementCount, flags, text, 0, null);
	}
	
	public TextElement(long size, int elementCount, int flags, byte[] text, int options, Rectangle location)
	{
		super(size, elementCount, flags, location);
		this.options = options;
		this.text = text;
	}
	
	public void appendXml(StringBuffer out)
	{
		super.appendXml(out);
		out.append("<text>");
		// Bytes are decoded with the platform default charset; null text appends the word null.
		out.append(this.text == null ? null : new String(this.text));
		out.append("</text>");
		if (this.options != 0)
		{
			out.append("<options>");
			out.append(Integer.toString(this.options));
			out.append("</options>");
		}
	}
	
	public Rectangle getBounds()
	{
		return this.bounds;
	}
	
	public byte[] getText()
	{
		return this.text;
	}
	
	public boolean hasOption4()
	{
		return (this.options & 0x4) != 0;
	}
	
	public boolean hasOption2()
	{
		return (this.options & 0x2) != 0;
	}
	
	public boolean hasText()
	{
		return (this.text != null && this.text.length > 0);
	}
	/**
	 * True for the characters XML 1.0 allows. Below 32, only tab, line feed and carriage return
	 * pass. Everything else below D800 passes, and so does E000 through FFFD, while the surrogates
	 * and FFFE and FFFF return false.
	 */
	public boolean isXmlChar(char code)
	{
		switch (code)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 11:
		case 12:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			return false;
		case 9:
		case 10:
		case 13:
		default:
			if (code < '\uD800')
				return true;
			if (code < '\uE000')
				return false;
			if (code < '\uFFFE')
				return true;
			if (code < 65536)
				return false;
			if (code < 1114112)
				return true;
		}
		return false;
	}
}
