package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.LinkedList;
import java.util.List;

/**
 * Unstyled characters.<br>
 * The contents of this object make up a valid xml 
 * CharacterData node properly escaped.<br>
 */
public class Characters extends TextEvent {
	// Character types
	private byte DIGIT = 0;
	private byte LETTER = 1;
	private byte UNSET = 2;
	private byte OTHER = 3;
	private byte SPACE = 4;

	
	/**
	 * Construct the object with the specified
	 * character contents.<br>
	 * Contents must be stored escaped as they can
	 * contain xml entities.<br>
	 * @param characters Properly escaped contents
	 */
	public Characters(String characters) {
		super(characters);
	}

	/**
	 * Equality is the superclass's, limited to Characters instances.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Characters))
			return false;

		if (super.equals(o) == false)
			return false;

		return true;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<characters>");
		buffer.append(Strings.emptify(getText()));
		buffer.append("</characters>");
		return buffer.toString();
	}
	
	// PRIVATE METHODS ----------------------------------------------------------------------------
	/**
	 * Returns the type for passed character
	 * @return One of
	 * DIGIT
	 * LETTER
	 * SPACE
	 * OTHER
	 */
	private byte classify(char pdfByte) {
		byte returnType;
		if (Character.isWhitespace(pdfByte)) {
			returnType = SPACE;
		} else if (Character.isDigit(pdfByte)) {
			returnType = DIGIT;
		} else if (Character.isLetter(pdfByte)) {
			returnType = LETTER;
		} else {// it's other char
			returnType = OTHER;
		}
		return returnType;
	}
	
	/**
	 * Split the contents in runs of the same character type.<br>
	 * This object keeps the first run; the following runs
	 * are returned as new objects.
	 */
	public List split() {
		List s = new LinkedList();
		StringBuffer buffer = new StringBuffer();
		// UNSET never equals a classify result, so the first character always starts a run.
		byte curType = UNSET;
		boolean isFirst = true;//means the string has not been read yet
		String characters = getText();
		int charSize = characters.length();
		for (int loop = 0; loop < charSize; loop++) {
			char curChar = characters.charAt(loop);
			byte charClass = classify(curChar);
			if (charClass != curType) {
				if (loop > 0) {
					String strToSplit = buffer.toString();
					if (isFirst) {
						// The first run replaces this object's own text rather than being added to
						// the list.
						text = strToSplit;
						isFirst = false;
					} else {
						s.add(new Characters(strToSplit));
					}
					buffer.setLength(0);
				}
				curType = charClass;
			}
			buffer.append(curChar);
		}
		if ((buffer.length() > 0) && !isFirst) {
			String strToSplit = buffer.toString();
			s.add(new Characters(strToSplit));
		}
		return s;
	}

	public byte getType() {
		return 0;
	}
}
