/*
 * Reads a picture's displayed width and height in points from a record, but only for file version
 * 8; for other versions every field keeps its default and both sizes read as 0. Hidden objects
 * also report zero size.
 */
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

  public RenderingSize(DOCParser owner, byte[] data, int offset, int length)
  {
    this.owner = owner;

    if (this.owner.getFileInformation().getVersion() == 8)
    {
      // the PICF's shown size (dxaGoal, dyaGoal), scale (mx, my, in 1/1000) and crops, in twips
      int i = offset + 28;

      short s1 = LittleEndianReader.readShortAt(data, i);
      short s2 = LittleEndianReader.readShortAt(data, i + 2);
      this.scaleX = LittleEndianReader.readShortAt(data, i + 4);
      short s3 = LittleEndianReader.readShortAt(data, i + 6);
      // j sums the shorts at +8 and +12 and k those at +10 and +14; any nonzero sum marks the
      // picture as cropped.
      int j = LittleEndianReader.readShortAt(data, i + 8) + LittleEndianReader.readShortAt(data, i + 12);
      int k = LittleEndianReader.readShortAt(data, i + 10) + LittleEndianReader.readShortAt(data, i + 14);
      this.cropped = ((j != 0) || (k != 0));

      // For example, a goal of 2880 twips with no crop and scaleX 500 gives 1440 twips, or 72
      // points.
      this.width = UnitConverter.twipsToPoints((s1 - j) * this.scaleX / 1000.0F);

      // The height is stored in scaleY, computed the same way from s2, k and the scale s3.
      this.scaleY = UnitConverter.twipsToPoints((s2 - k) * s3 / 1000.0F);
    }
  }

  public String toString()
  {
    return new StringBuffer().append("<renderingSize width='").append(getWidth()).append("' height='").append(getHeight()).append("'/>").toString();
  }

  public float getHeight()
  {
    return isHidden() ? 0.0F : this.scaleY;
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
