/*
 * Subclasses ColorConvertOp only to change its text form. Each constructor forwards its arguments
 * unchanged to the matching ColorConvertOp constructor, so the conversion itself works exactly as
 * the superclass defines it.
 */
package com.nortatix.publishor;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;

public class BetterColorConvertOp extends ColorConvertOp
{

  public BetterColorConvertOp (RenderingHints hints) { super(hints); }
  public BetterColorConvertOp (ColorSpace colorSpace,RenderingHints hints) { super(colorSpace,hints); }
  public BetterColorConvertOp (ColorSpace colorSpace1,ColorSpace colorSpace2,RenderingHints hints) { super(colorSpace1,colorSpace2,hints); }
  public BetterColorConvertOp (ICC_Profile[] profiles,RenderingHints hints) { super(profiles,hints); }

  /**
   * Wraps the inherited toString text in betterColorConvertOp tags. Nothing inside the tags is
   * escaped.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<betterColorConvertOp>");
    buffer.append(super.toString());
    buffer.append("</betterColorConvertOp>");
    return buffer.toString();
  }

}
