package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Handles percentage values that may come negative to signal absolute
 * values.
 */
public abstract class PercentageAttribute implements TargetOwner
{
  /**
   * Percentage value.
   */
  public Float percentage;

  /**
   * Writes itself into a string attribute.
   *
   * @param mng Attributes to store the attribute into.
   * @param name Attribute name.
   *
   * @exception SAXException Can't write.
   */
  public SaxAttributes writeAttribute(SaxAttributes mng, String name)
    throws SAXException
  {
    if (percentage != null)
    {
      // A positive percent is written as a fraction and a negative one as its magnitude: 50 gives
      // 0.5 and -12 gives 12. A null percentage writes nothing.
      float value =
        percentage.floatValue() < 0 ?
          -percentage.floatValue() :
          percentage.floatValue() / 100;
      mng.addValue
      (
        name,
        (Object)AbstractParser.formatFloat(value)
      );
    }
    return mng;
  }

  /**
   * Returns the percentage value, either specified (0 to 100), or
   * the absolute value (negative number).
   *
   * @return Percentage value.
   */
  public Float getPercentage()
  {
    return percentage;
  }

  /**
   * Specifies the percentage value. Use positive 0 to 100 for percents,
   * and any negative value for the absolute size.
   *
   * @param percentage Percent value.
   */
  public void setPercentage(Float percentage)
  {
    this.percentage = percentage;
  }

  /**
   * Stores the object's content.
   *
   * @param mng Attributes to write the content into.
   *
   * @exception SAXException Can't write.
   */
  public abstract SaxAttributes writeContent(SaxAttributes mng)
    throws SAXException;
}
