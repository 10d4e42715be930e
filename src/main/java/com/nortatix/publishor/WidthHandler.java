/*
 * Turns a width element into cell geometry. It parses w:w according to w:type into a float,
 * advances the context's running leftEdge and rightEdge by that width, and stores leftEdge,
 * rightEdge and width in the cell properties, formatted with AbstractParser.formatFloat.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.DocumentConverter.ConversionContext;
import com.nortatix.publishor.DocumentConverter.ElementHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class WidthHandler extends ElementHandler
{
  private final DocumentConverter converter;


  public WidthHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }


  public void handle(Node element)
          throws AbortedException, SAXException
  {
    ConversionContext context = DocumentConverter.getWidthContext(converter);

    float inWidth = 0f;
    float outWidth = 0f;
    NamedNodeMap attrs = element.getAttributes();
    Attr tAtt = (Attr)attrs.getNamedItem("w:type");
    Attr wAtt = (Attr)attrs.getNamedItem("w:w");

    // Parse the width
    outWidth = parseWidth(wAtt, tAtt);

    // Update the current position
    inWidth = outWidth;
    // The new cell starts where the previous one ended. TableRowHandler resets both edges to 0 at
    // the start of each row's attribute pass.
    context.leftEdge = context.rightEdge;
    // For example, widths of 100 and 50 give cells spanning 0 to 100 and 100 to 150.
    context.rightEdge = context.leftEdge + outWidth;

    // Save the attributes for the cell
    context.cellProps.setValue("leftEdge", (Object)AbstractParser.formatFloat(context.leftEdge));
    context.cellProps.setValue("rightEdge", (Object)AbstractParser.formatFloat(context.rightEdge));
    context.cellProps.setValue("width", (Object)AbstractParser.formatFloat(inWidth));
  }

  // Parse a width value, converting it according to its type
  private float parseWidth(Attr width, Attr type)
  {
    // No width sets default
    float retval = 0;
    // An absent w:w attribute leaves the width at 0.
    if (width != null)
    {
      String num = width.getValue();
      if (num != null)
      {
        // A non-numeric value throws NumberFormatException.
        retval = Float.parseFloat(num);
        // Without w:type, the raw parsed number is used unconverted.
        if (type != null)
        {
          String typeString = type.getValue();
          // The type string is mapped to an index by the converter's unit lookup, with 0 passed as
          // its second argument.
          switch ( DocumentConverter.unitLookup().index(typeString, 0))
          {
            // Index 1 converts the number from twips to points.
            case 1: retval = UnitConverter.twipsToPoints(retval);
              break;
            // Index 2 discards the given number and uses a width of 0.
            case 2: retval = 0f;
              break;
            // Index 3 and every other index replace the number with a fixed 72.
            case 3: retval = 72f;
              break;
            default: retval = 72f;
              break;
          }//switch
        }//if
      }
    }//if

    return retval;
  }//parseWidth
}
