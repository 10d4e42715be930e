package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
   A class to represent a CSS style rule, for example <code>.fooBar { color: red; font-size: 14pt }</code>.
   A CSS rule has a name, from which its class name is made, and the style properties of that class.
*/
public class CssRule extends StyleProperties {

	public String value;
	public String name;

	/**
	   Construct a CSS rule with the given name and value.
	   
	   @param name The name of the rule
	   @param value The value of the rule
	*/
	public CssRule(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	/**
	   Return the name with '/' and ' ' replaced by '_', for use as a class name.
	*/
	public String getClassName() {
		// Example: "Heading 1/Bold" becomes "Heading_1_Bold".
		String className = name.replace('/', '_');
		className = className.replace(' ', '_');
		return className;
	}

	/**
	 * Parent CSS comes first, so this rule's own declarations come later and take precedence.
	 */
	public String toCss(String orientation) {
		StringBuffer s = new StringBuffer();
		if ( parent != null ) {
			s.append( parent.toCss(orientation) );
		}
		s.append( super.toCss(orientation) );
		return s.toString();
	}

	public void addCssProperties(Map cssPropertiesHash, String orientation) {
		// Parent properties go in first so that this rule's own values overwrite any with the same
		// key.
		if ( parent != null ) {
			parent.addCssProperties(cssPropertiesHash, orientation);
		}
		super.addCssProperties(cssPropertiesHash, orientation);
	}
	
	/**
	 * Returns null when no properties apply. Property order follows the HashMap and is not fixed.
	 */
	public String toCssRule(String orientation) {
		Map cssProperties = new HashMap();
		addCssProperties(cssProperties, orientation);
		if ( cssProperties.isEmpty() ) return null;
		StringBuffer cssString = new StringBuffer();
		cssString.append('.');
		cssString.append(getClassName());
		cssString.append(" {");
		for ( Iterator i=cssProperties.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			cssString.append( entry.getKey() + ":" + entry.getValue() + ";" );
		}
		cssString.append("}");
		return cssString.toString();
	}
	

	public String toString() {
		String cssRule = toCssRule((String) null);
		return cssRule != null ? cssRule : "";
	}

}
