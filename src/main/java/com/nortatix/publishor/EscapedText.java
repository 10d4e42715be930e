/*
 * Renders a slice of PdfString bytes as a parenthesised debug string in which each listed
 * character position is shown as a placeholder escape. The constructor passes the delegate's
 * bytes, offset and length to the superclass and keeps the position list; toString walks the bytes
 * once while stepping through that list in step.
 */
package com.nortatix.publishor;

import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;

import java.util.Iterator;
import java.util.List;

/**
 * An escaped PDF string.
 */
public class EscapedText extends PdfString {

  //////////////////
  // Data Members //
  //////////////////
  private List unicodePositions;


  //////////////
  // Creators //
  //////////////
  public EscapedText(PdfString delegate, List positions) {
    super(delegate.bytes, delegate.offset, delegate.length);
    this.unicodePositions = positions;
  }


  /////////////
  // Methods //
  /////////////
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    Iterator iterator = unicodePositions.iterator();
    // Next position to mark, or -1 once the list is empty or used up, which no count c reaches.
    // The iterator only advances on a match, so positions must ascend.
    int delimiter = iterator.hasNext() ? ((Number)iterator.next()).intValue() : -1;
    buffer.append("(");
    for(int i = offset, c = 0; c < length; c++) {
      // A byte is sign-extended when cast, so byte 0xE9 becomes char 0xFFE9.
      char ch = (char)bytes[i++];
      if(c == delimiter) {
        buffer.append("\\u????");
        delimiter = iterator.hasNext() ? ((Number)iterator.next()).intValue() : -1;
      }
      else if(Character.isISOControl(ch)) {
        buffer.append("\\u");
        try {
          buffer.append(Strings.toHexString(ch, 2));
        }
        catch(MismatchException e) {}
      }
      else if(ch == '\\') {
        buffer.append("\\\\");
      }
      else {
        buffer.append(ch);
      }
    }
    buffer.append(")");

    return buffer.toString();
  }


  public List getUnicodePositions() {
    return unicodePositions;
  }


}
