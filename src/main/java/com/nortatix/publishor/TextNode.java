/*
 * A leaf layout node that holds a run of text in a StringBuffer and must have a StyleElement as
 * its parent. Its text and decoration positions come from the parent style's inherited properties.
 * These cover case changes for font-variant and text-transform, baseline shift for super and sub,
 * and underline or line-through offsets from the element box baseline.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class TextNode extends StyleElement {
  public StringBuffer buffer;

  public TextNode() {
    clear();
  }

  public TextNode(String text) {
    this();
    buffer.append(text);
  }

  public TextNode(char[] chars, int off, int len) {
    this();
    buffer.append(chars, off, len);
  }

  public TextNode(TextNode textNode) {
    super(textNode);
    // Shares the other node's buffer rather than copying it, so appending to either node changes
    // both.
    buffer = textNode.buffer;
  }

  public MutableLength getDisplayBox() {
    LineBox elem = getElementBox();
    return elem != null ? elem.getDisplayBox() : MutableLength.ZERO;
  }

  public StyleElement getStyle() {
    return (StyleElement)getParent2();
  }

  public Object getInheritedProperty(String name) {
    return getStyle().getInheritedProperty(name);
  }

  public MutableLength getBaselineShift() {
    MutableLength length = null;
    StyleElement style = (StyleElement)getParent2();
    String valign = (String)style.getInheritedProperty("vertical-align");
    if ("super".equals(valign) || "sub".equals(valign)) {
      // For super and sub, the shift property is subtracted from a new length built from the
      // baseline; otherwise the element box's baseline object itself is returned.
      length = new MutableLength(getElementBox().getBaseline());
      length.subtractLength((MutableLength)style.getInheritedProperty("-nortatix-baseline-shift"));
    } else
      length = getElementBox().getBaseline();
    return length;
  }

  public MutableLength getUnderline() {
    MutableLength length = null;
    if ("underline".equals((String)getStyle().getInheritedProperty("text-decoration"))) {
      // The underline sits 1.5 units from the baseline; null means no underline.
      length = new MutableLength(getElementBox().getBaseline());
      length.add(1.5f);
    }
    return length;
  }

  public ColorValue getDecorationColor() {
    return (ColorValue)getStyle().getInheritedProperty("-nortatix-text-decoration-color");
  }

  public MutableLength getStrikeThrough() {
    MutableLength length = null;
    StyleElement style = (StyleElement)getParent2();
    if ("line-through".equals((String)style.getInheritedProperty("text-decoration"))) {
      length = new MutableLength(getElementBox().getBaseline());
      // Offset by the computed descent rather than an inherited value; null when there is no
      // line-through.
      length.addLength((MutableLength)style.getComputedProperty("-nortatix-descent"));
    }
    return length;
  }

  /**
   * Returns a style property of the text: the property of the elements
   * holding it, looked up through their styles and layout ancestors.
   */
  public Object getStyleProperty(String name) {
    return getInheritedProperty2(name);
  }

  public void accept(StyleVisitor visitor) throws TransformerException {
    visitor.visitText(this);
  }

  public void appendChild(LayoutNode child) {
    throw new IllegalArgumentException("Text node can not contain childs.");
  }

  public void appendChars(char[] chars, int off, int len) {
    if (len > 0)
      buffer.append(chars, off, len);
  }

  public void appendText(String str) {
    if (str != null)
      buffer.append(str);
  }

  public void setParent(LayoutNode parent) {
    // Any parent that is not a StyleElement, null included, goes to rejectInvalidParent.
    if (parent != null && parent instanceof StyleElement)
      super.setParent(parent);
    else
      rejectInvalidParent(parent);
  }

  public String toXml(String name) {
    StringBuffer xml = new StringBuffer();
    xml.append("<Text");
    // The element is always named Text; name is only passed on to appendAttributes.
    appendAttributes(xml, name);
    if (buffer.length() > 0) {
      xml.append(">\n");
      xml.append("'").append(buffer).append("'\n");
      xml.append("</Text>\n");
    } else
      xml.append("/>\n");
    return xml.toString();
  }

  public String getText(boolean isFirst) {
    String string = buffer.toString();
    StyleElement style = getStyle();
    if (style != null) {
      // small-caps upper-cases only when isFirst is set. text-transform runs afterwards, so
      // lowercase undoes it and uppercase keeps it.
      if (isFirst && "small-caps".equals((String)style.getInheritedProperty("font-variant")))
        string = string.toUpperCase();
      String str = (String)style.getInheritedProperty("text-transform");
      if (str != null) {
        if (str.equals("lowercase"))
          string = string.toLowerCase();
        else if (str.equals("uppercase"))
          string = string.toUpperCase();
      }
    }
    return string;
  }

  public int length() {
    return buffer.length();
  }

  public void clear() {
    buffer = new StringBuffer();
  }

  public String toString() {
    return getText(false);
  }

  public boolean isBlank() {
    boolean blank = false;
    // Only the space character counts as blank, so tabs or newlines make the result false; an
    // empty buffer is blank and a null one is not.
    if (buffer != null) {
      blank = true;
      int size = buffer.length();
      for (int i = 0; i < size; i++)
        if (buffer.charAt(i) != ' ')
          blank = false;
    }
    return blank;
  }

}
