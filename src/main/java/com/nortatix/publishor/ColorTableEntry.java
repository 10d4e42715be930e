/*
 * Holds an RGB color read from a map of red, green and blue values and renders it as an XML color
 * tag or a "#" hex string, with -1 components meaning automatic.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;

import java.util.Map;

import org.xml.sax.SAXException;

public class ColorTableEntry {

	public short red;
	public short green;
	public short blue;
	
	
	public ColorTableEntry(Map map) throws InvalidParameterException {
		
		// Any missing key or unparsable value resets all three components, even ones already
		// parsed before the failure.
		try {
			red = Short.parseShort( map.get("red").toString() );
			green = Short.parseShort( map.get("green").toString() );
			blue = Short.parseShort( map.get("blue").toString() );
		} catch(Exception e) {
			// missing or unreadable components mark the color as automatic
			red = -1;
			green = -1;
			blue = -1;
		}
	}

	public String toString() {
		return new StringBuffer().append("<color")
			.append(" red=").append("\"").append(red).append("\"")
			.append(" green=").append("\"").append(green).append("\"")
			.append(" blue=").append("\"").append(blue).append("\"")
			.append("/>")
			.toString();
	}
	
	//	hex
	public String getHexColor() throws SAXException {
		
		try {
			String color = null;
			
			// Only red is checked, since the constructor sets all three components to -1 together.
			if (red < 0) {
				color = "auto";
			} else {
				color = new StringBuffer().append("#")
					.append(Strings.toHexString(red, 2))
					.append(Strings.toHexString(green, 2))
					.append(Strings.toHexString(blue, 2)).toString();
			}
			return color;
		} catch(MismatchException me) {
		    throw new ContentHandlerException("ColorTableEntry:getColor", me);
		}
		
	}
}
