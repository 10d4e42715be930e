package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes XML elements, attributes and escaped text to a stream.
 */
public class XmlWriter
{
  public String encoding;

  public boolean compact;

  /**
   * A TreeMap writes attributes sorted by key, whatever order they were put in.
   */
  public Map attributes = new TreeMap();

  public Map styles = new TreeMap();

  public Writer out;

  /**
   * Constructor.
   *
   * @param out - Where the xml is written.
   * @param encoding - The character encoding, or null for UTF-8.
   * @exception IOException - If the encoding is not supported.
   *
   */
  public XmlWriter(OutputStream out, String encoding)
    throws IOException
  {
    if (encoding != null)
    {
      this.encoding = encoding;
    }
    else
    {
      this.encoding = "UTF-8";
    }
    this.out = new OutputStreamWriter(out, this.encoding);
  }

  /** Writes the pending style and attributes, then clears them. */
  public void writeAttributes()
    throws IOException
  {
    Iterator iterator;
    Map.Entry entry;

    // Style is written first and always under the name style. A "style" key in attributes would be
    // written as a second attribute.
    if (!styles.isEmpty())
    {
      iterator = styles.entrySet().iterator();

      // Keys are written unescaped and values escaped, each pair ended by ';': {color=red,
      // width=2} gives style='color:red;width:2;'.
      out.write(" style='");
      while (iterator.hasNext())
      {
        entry = (Map.Entry)iterator.next();
        out.write(entry.getKey() + ":");
        XmlEscaper.escape(String.valueOf(entry.getValue()), out);
        out.write(";");
      }
      out.write("'");
      // Cleared only after a full write, so the next element starts without pending styles; if a
      // write throws, they remain.
      styles.clear();
    }
    if (!attributes.isEmpty())
    {
      iterator = attributes.entrySet().iterator();
      while (iterator.hasNext())
      {
        entry = (Map.Entry)iterator.next();
        // Attribute names are written as given, without escaping.
        out.write(" " + entry.getKey() + "='");
        XmlEscaper.escape(String.valueOf(entry.getValue()), out);
        out.write("'");
      }
      attributes.clear();
    }
  }

  /** Accessor for the encoding.
   * @return The encoding set in the constructor.
   */
  public String getEncoding()
  {
    return this.encoding;
  }

  /** Accessor for the compact flag.
   * @return <code>true</code> if the output is compact, written without newlines.
   */
  public boolean isCompact()
  {
    return this.compact;
  }

  /** Accessor for the compact flag.
   * @param compact <code>true</code> if the output is compact, written without newlines.
   */
  public void setCompact(boolean compact)
  {
    this.compact = compact;
  }

  /** Outputs a range of existing chars from a character array, escaping
   * any characters that are xml specials.
   * @param chars A Java char array.
   * @param start The offset within the array of the first character
   *   to output.  This must be valid array index.
   * @param count The number of characters to output.
   *   If <code>start+count</code> is greater than the array length, an
   *   ArrayIndexOutOfBoundsException will be thrown.
   */
  public void writeChars(char[] chars,int start,int count)
    throws IOException
  {
    int number = count;
    // A count of 0 writes nothing. start+count past the end throws only after the earlier
    // characters are written.
    for (int i=0;i<number;i++)
    {
      char c = chars[start+i];
      out.write(XmlEscaper.escapeChar(c));
    }
  }

  /** Outputs a character, escaping it if it is an xml special.
   * @param c A Java char.
   */
  public void writeChar(char c)
    throws IOException
  {
    out.write(XmlEscaper.escapeChar(c));
  }

  /** Outputs a string, escaping any xml specials.
   * @param s A Java string.
   */
  public void writeString(String s)
    throws IOException
  {
    writeChars(s.toCharArray(),0,s.length());
  }

  public void close()
    throws IOException
  {
    out.close();
  }

  public void flush()
    throws IOException
  {
    out.flush();
  }

  public void putAttribute(String key, String value)
  {
    // A null value is dropped, not written as "null"; an empty string is kept.
    if (value != null)
    {
      attributes.put(key, value);
    }
  }

  public void putAllAttributes(Map map)
  {
    if (map != null)
    {
      attributes.putAll(map);
    }
  }

  public void putStyle(String key, Object value)
  {
    if (key != null && value != null)
    {
      styles.put(key, value);
    }
  }

  public void putAllStyles(Map map)
  {
    if (map != null)
    {
      styles.putAll(map);
    }
  }

  public Map getStyles()
  {
    // The live map: changes made through it apply to the next element written.
    return styles;
  }

  /**
   * Writes an empty element with the attributes the caller has already put.
   *
   * @param tag The tag type/name.
   */
  public void writeEmptyElement(String tag)
    throws IOException
  {
    out.write("<");
    out.write(tag);
    writeAttributes();
    out.write("/>");
  }

  /**
   * Writes the start tag of an element with the attributes the caller has
   * already put.
   *
   * @param tagName The tag type/name.
   */
  public void writeStartTag(String tagName)
    throws IOException
  {
    out.write("<"+tagName);
    writeAttributes();
    out.write(">");
  }

  /** Outputs a newline character, unless in compact mode.
   */
  public void writeNewline()
    throws IOException
  {
    if (!compact)
    {
      // The only newline this class writes; compact mode turns it off.
      out.write("\n");
    }
  }

  /**
   * Writes a doctype tag.
   */
  public void writeDoctype(String dtdFileName)
    throws IOException
  {
    // Wraps a bare name, so "html" gives "<!DOCTYPE html>"; a full declaration is written as is.
    if (!dtdFileName.startsWith("<!DOCTYPE"))
    {
    out.write("<!DOCTYPE ");
    out.write(dtdFileName);
    out.write(">");
    }
    else
    {
      out.write(dtdFileName);
    }
  }

  /** Writes the end tag of an element.
   *
   * @param tagName The tag type/name;
   */
  public void writeEndTag(String tagName)
    throws IOException
  {
    out.write("</"+tagName+">");
  }

  public void setStyles(Map styles)
  {
    // Kept by reference, so writeAttributes clears the caller's map; it must not be null.
    this.styles = styles;
  }
}
