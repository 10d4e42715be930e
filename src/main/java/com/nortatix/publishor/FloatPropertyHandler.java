/*
 * Routes applyLeft and applyRight to Drawing.setLeft and setRight, passing the Float value through
 * unchanged, on a FloatSetterBase built with the shared parser.
 */
package com.nortatix.publishor;

public class FloatPropertyHandler extends FloatSetterBase
{
  private final PptxParser parser;

  public FloatPropertyHandler( PptxParser parser )
  {
    super(parser);
    this.parser = parser;
  }

  public void applyLeft( Drawing d, Float value )
  {
    d.setLeft( value );
  }

  public void applyRight( Drawing d, Float value )
  {
    d.setRight( value );
  }
}
