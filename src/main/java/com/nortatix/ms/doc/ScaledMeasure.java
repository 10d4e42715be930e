package com.nortatix.ms.doc;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.TabStop;
import com.nortatix.publishor.UnitConverter;

/**
 * A target for scaled spaces.
 *
 */
public class ScaledMeasure extends TabStop
{
  private final DOCParser owner;


  /**
   * Creates a new scaled sized target.
   */

  public ScaledMeasure(DOCParser paramDOCParser, int paramInt, byte paramByte1, byte paramByte2, boolean paramBoolean)
  {
    super(paramInt, paramByte1, paramByte2, paramBoolean);
    this.owner = paramDOCParser;
  }

  public Dupable duplicate()
  {
    return new ScaledMeasure(this.owner, this.position, this.alignment2, this.leader2, this.permanent);
  }

  public float getPointPosition()
  {
    return UnitConverter.twipsToPoints(this.position);
  }
}
