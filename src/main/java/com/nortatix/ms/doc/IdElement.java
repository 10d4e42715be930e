/*
 * Inline object that writes an empty namespaced element carrying only an id attribute into the
 * owning parser's SAX output. It takes no width or height in layout, so placing it only emits the
 * marker element.
 */
package com.nortatix.ms.doc;

import com.nortatix.font.FontConfiguration;
import com.nortatix.publishor.SizeBasedGlyphMetrics;
import com.nortatix.publishor.InlineObject;
import com.nortatix.publishor.SizeSpecification;

import org.xml.sax.SAXException;

/**
 * ID element.
 */
public class IdElement implements InlineObject
{
  private String id;
  private String tagName;
  private final DOCParser owner;

  public IdElement(DOCParser owner, String tagName, String id)
  {
    this.owner = owner;
    this.tagName = tagName;
    this.id = id;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<");
    buffer.append(this.tagName);
    buffer.append(" id=\"");
    buffer.append(this.id);
    buffer.append("\"/>");
    return buffer.toString();
  }

  public void writeElement(SizeSpecification sizeSpec) throws SAXException
  {
    // With a null tag name, nothing is written.
    if (this.tagName != null)
    {
      // Pending text is flushed first, so the element appears after the text that came before it.
      DOCParser.accessTextBuffer(this.owner).flush();
      DOCParser.accessElementAttributes(this.owner).clear();
      DOCParser.accessIdAttributes(this.owner).addValue("id", (Object)this.id);
      DOCParser.accessStartElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", this.tagName, this.tagName, DOCParser.accessAttributes(this.owner));
      DOCParser.accessEndElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", this.tagName, this.tagName);
    }
  }

  public byte writeTo(SizeBasedGlyphMetrics metrics, long column, long offset, FontConfiguration config) throws SAXException
  {
    // Column, offset and font configuration are ignored; the 0 result is returned after the
    // element is written.
    writeElement(metrics.getSource());
    return 0;
  }

  public float getWidth(SizeBasedGlyphMetrics metrics)
  {
    return 0.0F;
  }

  public float getHeight(SizeBasedGlyphMetrics metrics)
  {
    return 0.0F;
  }
}
