/*
 * Tab stop that keeps a reference to its parser, copies itself with the same field values, and
 * reports its twips position in points.
 */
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

  public ScaledMeasure(DOCParser owner, int position, byte alignment, byte leader, boolean permanent)
  {
    super(position, alignment, leader, permanent);
    this.owner = owner;
  }

  public Dupable duplicate()
  {
    // The copy shares the owner and takes position, alignment, leader and permanence from this
    // stop.
    return new ScaledMeasure(this.owner, this.position, this.alignment2, this.leader2, this.permanent);
  }

  public float getPointPosition()
  {
    // For example, 720 twips gives 36 points.
    return UnitConverter.twipsToPoints(this.position);
  }
}
