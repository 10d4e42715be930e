/*
 * Reads the w:val attribute of a bidirectional font-size element as a double into the run
 * properties under bidiFontSize. The scale override also stores the scaled size on the style
 * definition that is currently being built, so style runs and style definitions both receive the
 * value.
 */
package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.DoubleHandler;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BidiFontSizeHandler extends DoubleHandler
{
  private final DocumentConverter converter;

  public BidiFontSizeHandler(DocumentConverter converter)
  {
    // The superclass is an inner class of DocumentConverter, so its constructor needs the
    // enclosing converter instance, supplied with this qualified super call.
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getBidiContext(converter);
    copyDoubleAttribute(element, "w:val", "bidiFontSize", context.runProps);
  }

  public double scale(double value)
  {
    ConversionContext context = DocumentConverter.getBidiSizeContext(converter);
    double retval = super.scale(value);
    // When no style definition is in progress, the scaled value is only returned and nothing else
    // is updated.
    if (context.currentStyle != null)
      context.currentStyle.setBidiFontSize(new Float((float)retval));
    return retval;
  }
}
