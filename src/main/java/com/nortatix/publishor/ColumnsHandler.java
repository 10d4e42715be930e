package com.nortatix.publishor;

import com.nortatix.publishor.DocumentConverter.AttributeCopyHandler;
import com.nortatix.publishor.DocumentConverter.ConversionContext;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Turns a section's column settings into section properties and a list of w:col nodes with widths.
 */
public class ColumnsHandler extends AttributeCopyHandler
{
  private final DocumentConverter converter;

  public ColumnsHandler(DocumentConverter converter)
  {
    converter.super();
    this.converter = converter;
  }

  public void handle(Node element)
          throws SAXException
  {
    // The w:equalWidth attribute specifies
    // whether the character content of a WordProcessingML document or document section appears
    // in equal-width or unequal-width columns.
    ConversionContext context = DocumentConverter.getColumnsContext(converter);

    NamedNodeMap attrs = element.getAttributes();
    Attr attr;
    attr = (Attr)attrs.getNamedItem("w:equalWidth");
    Attr attrNum = (Attr)attrs.getNamedItem("w:num");
    Attr attrSep = (Attr)attrs.getNamedItem("w:sep");
    // Check if equalWidth attribute exists and num attribute.
    // Then the columns are created with equal widths from the num attribute.
    if (attr != null && attrNum != null && ObjectUtil.isTrueString(attr.getNodeValue()))
    {
      addColumns(element, attrs, attrNum);
    }
    else
    {
      // Otherwise look for list of widths w:w
      //  ie. <w:col w:w="4253" w:space="113"/>
      DocumentConverter.collectColumnNodes(converter, element.getChildNodes());
      // If list of widths does not exist then add columns
      if (DocumentConverter.getColumnNodes(converter) == null || DocumentConverter.getColumnNodes(converter).getLength() == 0)
      {
        // There are neither equal widths nor explicit w:col children, so columns are generated;
        // without w:num that is a single column.
        addColumns(element, attrs, attrNum);
      }
      else
      {
        // Explicit widths exist, so the collected w:col nodes stay as the column list and the
        // section is flagged as uneven.
        context.sectionProps.setValue("unevenColumns", (Object)"true");
      }
    }
    // The w:sep attribute is used to specify
    // whether a line shall be drawn between columns.
    if (attrSep != null && ObjectUtil.isTrueString(attrSep.getNodeValue()))
    {
      context.sectionProps.setValue("columnLines", (Object)"true");
    }
  }

  /**
   * Splits the usable page width evenly over the column count and replaces the column list with
   * that many generated w:col elements. The parent must contain w:pgSz and w:pgMar.
   */
  private void addColumns(Node element, NamedNodeMap attrs, Attr attrNum)
          throws SAXException
  {
    ConversionContext context = DocumentConverter.getColumnContext(converter);

    // Use default space Attribute and calculate column width.
    Attr attrSpace = (Attr)attrs.getNamedItem("w:space");
    String defSpace = attrSpace != null ? attrSpace.getNodeValue() : null;
    String defValue = "1";
    if (attrNum != null)
      defValue = attrNum.getNodeValue();
    // A missing w:num means one column. A non-numeric w:num throws NumberFormatException before
    // any column is created.
    int numColumns = Integer.parseInt(defValue);
    Document doc = element.getOwnerDocument();
    Element parent = (Element)element.getParentNode();
    NodeList pgSzList = parent.getElementsByTagName("w:pgSz");
    NodeList pgMarList = parent.getElementsByTagName("w:pgMar");

    Element pgSz = (Element)pgSzList.item(0);
    Element pgMar = (Element)pgMarList.item(0);
    String pageWidth = pgSz.getAttribute("w:w");
    String marginLeft = pgMar.getAttribute("w:left");
    String marginRight = pgMar.getAttribute("w:right");
    // Example: page 12240 with margins 1440 and 1440 over 2 columns gives (12240 - 2880) / 2 =
    // 4680. Float division with rounding sends a half up: 9361 / 2 gives 4681.
    String width = Long.toString(Math.round((Integer.parseInt(pageWidth) -
            Integer.parseInt(marginLeft) - Integer.parseInt(marginRight)) / (float)numColumns));
    // Create a new column list.
    DocumentConverter.setColumnList(converter, new ColumnNodeList());
    context.sectionProps.setValue("columns", (Object)defValue);
    // Create widths/spaces in column list.
    for (int i = 0; i < numColumns; i++)
    {
      Element col = doc.createElement("w:col");
      // w:space is copied to each column only when the element gives it.
      if (defSpace != null)
        col.setAttribute("w:space", defSpace);
      col.setAttribute("w:w", width);
      ((List)DocumentConverter.getColumnNodes(converter)).add(col);
    }
  }
}
