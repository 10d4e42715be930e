/*
 * A template string with type code 7. Two instances are equal only when the other object is also
 * of this class or a subclass and TemplateString's equality holds.
 */
package com.nortatix.publishor;

import java.util.Map;

/**VariableIgnorableWhitespace template string. */
public class VariableIgnorableWhitespace extends TemplateString
			implements PlaceholderSyntax {

	public VariableIgnorableWhitespace (String s, Map processors) {
		super (s, processors);
	}

	public boolean equals (Object obj) {
		if (!(obj instanceof VariableIgnorableWhitespace)) {
			return false;
		}
		if (!super.equals (obj)) {
			return false;
		}
		return true;
	}

	public String toString () {
		StringBuffer sb = new StringBuffer ();
		sb.append ("<variableIgnorableWhitespace>");
		// The template text is placed between tags named after this class.
		sb.append (toTemplate ());
		sb.append ("</variableIgnorableWhitespace>");
		return sb.toString ();
		}

	public byte getType () {
		return 7;
	}
}
