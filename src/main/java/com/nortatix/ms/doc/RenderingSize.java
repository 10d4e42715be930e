package com.nortatix.ms.doc;

import com.nortatix.publishor.LittleEndianReader;
import com.nortatix.publishor.UnitConverter;

/**
 * Rendering size.
 */
public class RenderingSize
{

  public boolean hidden;
  public boolean cropped;
  public short scaleX;
  public float width;
  public float scaleY;
  private final DOCParser owner;

  public RenderingSize(DOCParser paramDOCParser, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    this.owner = paramDOCParser;

    if (this.owner.getFileInformation().getVersion() == 8)
    {
      int i = paramInt1;

      short s1 = LittleEndianReader.readShortAt(paramArrayOfByte, i);
      i += 2;
      this.hidden = ((s1 & 0x2) != 0);
      this.cropped = ((s1 & 0x4) != 0);
      this.scaleX = (short)((s1 & 0xFF00) >> 8);

      LittleEndianReader.readShortAt(paramArrayOfByte, i);
      i += 2;

      this.width = UnitConverter.twipsToPoints(LittleEndianReader.readIntAt(paramArrayOfByte, i));
      i += 4;

      this.scaleY = UnitConverter.twipsToPoints(LittleEndianReader.readIntAt(paramArrayOfByte, i));
    }
  }

  public String toString()
  {
    return new StringBuffer().append("<renderingSize width='").append(getWidth()).append("' height='").append(getHeight()).append("'/>").toString();
  }

  public float getHeight()
  {
    return isHidden() ? 0.0F : this.cropped ? this.scaleY : this.scaleX * this.scaleY;
  }

  public float getWidth()
  {
    return isHidden() ? 0.0F : this.width;
  }

  public boolean isHidden()
  {
    return this.hidden;
  }
}
