/*
 * A tab-stop-shaped property that keeps its owning PPTParser and reports its position in points.
 */
package com.nortatix.ms.ppt;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.TabStop;
import com.nortatix.publishor.UnitConverter;

/** Property whose integer number is converted to a point value.
*/
public class ScaledFloatProperty extends TabStop
{
  private final PPTParser parser;
  
  public ScaledFloatProperty (PPTParser parser, int number, byte propertyType, byte designReference, boolean exists)
  {
    super (number, propertyType, designReference, exists);
    this.parser = parser;
  }

  public Dupable duplicate ()
  {
    // The copy is rebuilt from the inherited fields and shares the same parser.
    return new ScaledFloatProperty (parser, position, alignment2, leader2, permanent);
  }

  /**
   * position is treated as eighths and converted by UnitConverter.
   */
  public float getPointPosition () {return UnitConverter.eighthsToPoints ((float) position);}
  
}
