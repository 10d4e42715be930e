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

  public IdElement(DOCParser paramDOCParser, String paramString1, String paramString2)
  {
    this.owner = paramDOCParser;
    this.tagName = paramString1;
    this.id = paramString2;
  }

  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("<");
    localStringBuffer.append(this.tagName);
    localStringBuffer.append(" id=\"");
    localStringBuffer.append(this.id);
    localStringBuffer.append("\"/>");
    return localStringBuffer.toString();
  }

  public void writeElement(SizeSpecification paramSizeSpecification) throws SAXException
  {
    if (this.tagName != null)
    {
      DOCParser.accessTextBuffer(this.owner).flush();
      DOCParser.accessElementAttributes(this.owner).clear();
      DOCParser.accessIdAttributes(this.owner).addValue("id", (Object)this.id);
      DOCParser.accessStartElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", this.tagName, this.tagName, DOCParser.accessAttributes(this.owner));
      DOCParser.accessEndElement(this.owner, "http://www.nortatix.com/offisor/5.1/xmsw", this.tagName, this.tagName);
    }
  }

  public byte writeTo(SizeBasedGlyphMetrics paramGlyphMetrics2, long paramLong1, long paramLong2, FontConfiguration paramFontConfiguration) throws SAXException
  {
    writeElement(paramGlyphMetrics2.getSource());
    return 0;
  }

  public float getWidth(SizeBasedGlyphMetrics paramGlyphMetrics2)
  {
    return 0.0F;
  }

  public float getHeight(SizeBasedGlyphMetrics paramGlyphMetrics2)
  {
    return 0.0F;
  }
}
