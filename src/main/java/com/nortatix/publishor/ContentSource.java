package com.nortatix.publishor;

/**
* Source of the content used for painting.
*/
public interface ContentSource extends PaintDefinition
{ /**
  * Gets the content.
  */
  public DrawableImage getContent();
}
