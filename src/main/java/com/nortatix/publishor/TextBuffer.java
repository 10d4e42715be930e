/*
 * Wraps a StringBuffer with append helpers, and with equality and hashing that delegate to
 * ObjectUtil on the buffer. charAt first tries StringBuffer.codePointAt through reflection, using
 * class references that loadClass loads once and the static fields cache. Once that lookup fails,
 * charAt falls back to the plain charAt.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.lang.reflect.InvocationTargetException;

public class TextBuffer
{
  public StringBuffer  buffer;

  public static Class  integerClass;

  public static Class  stringBufferClass;

  // Parameter types of StringBuffer.codePointAt; cleared once the reflective call is found unusable.
  private static Class[]  parameterTypes = new Class[] { (integerClass == null) ? (integerClass = loadClass("java.lang.Integer")) : integerClass };

  public TextBuffer() {
    super();
    buffer = new StringBuffer();
  }

  public TextBuffer(final String string) {
    super();
    buffer = new StringBuffer(string);    
  }

  public boolean equals(Object object) {
    if(!(object instanceof TextBuffer)) {
      return false;
    }
    TextBuffer textBuffer = (TextBuffer)object;
    return ObjectUtil.equalObjects(buffer,textBuffer.buffer);
  }

  public int hashCode() {
    return ObjectUtil.hashValue(buffer);
  }

  public String toString() {
    return Strings.emptify(buffer);
  }

  public void appendChar(final char c) {
    buffer.append(c);
  }

  public void appendString(final String value) {
    buffer.append(value);
  }

  public void appendInt(final int i) throws InvalidParameterException {
    buffer.append(Strings.toString(i));
  }

  public void appendPadded(final int width,final char fill) {
    buffer.append(Strings.toString(width,fill));
  }

  public int charAt(final int index) {
    if(parameterTypes!=null) {
      try {
        // The buffer is the call target and the index is boxed as an Integer.
        return ((Number)((stringBufferClass == null) ? (stringBufferClass = loadClass("java.lang.StringBuffer")) : stringBufferClass).getMethod("codePointAt",parameterTypes).invoke(buffer,new Integer[] { new Integer(index)})).intValue();
      }
      catch(InvocationTargetException exception) {
        throw new ImageException("BetterBuffer:charAt",exception);
      } catch(Throwable exception) {
        parameterTypes = null;
      }
    }
    return buffer.charAt(index);
  }

  public int length() {
    return buffer.length();
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked exception
   * handling.
   */
  public static Class loadClass(final String name) {
    Class computed;
    try {
      computed = Class.forName(name);
    }
    catch(ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
    return computed;
  }
}
