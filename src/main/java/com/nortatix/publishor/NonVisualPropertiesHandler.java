/*
 * Copies the descriptive attributes of a non-visual drawing element onto the shape held by the
 * parser's drawing state, then exports the children. descr, id and name are copied as text, and
 * hidden is turned into a Boolean. An absent attribute leaves that property of the shape
 * untouched.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class NonVisualPropertiesHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public NonVisualPropertiesHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }

   public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   Drawing drawing = ((ParseState) PptxParser.drawingState(parser)).currentShape();
	   if (drawing != null) {
		  NamedNodeMap map = node.getAttributes();
		  if (map != null) {
    		  String description = PptxParser.attrDescr("descr", map);
    		  if (description != null) {
                 drawing.setDescription(description);
    		  }
			  String hidden = PptxParser.attrHidden("hidden", map);
			  if (hidden != null) {
                 // hidden is true for "1" or "true" in any letter case. "0", "false" or any other
                 // text gives false.
                 drawing.setHidden(Boolean.valueOf("1".equals(hidden) || Boolean.parseBoolean(hidden)));
			  }
			  String id = PptxParser.attrId("id", map);
			  if (id != null) {
                 drawing.setId(id);
			  } else if (PptxParser.logMissingId()) {
                 System.err.println("PPTXParser.PPTXNonVisualDrawingPropertiesHandler:export:id in properties is null.");
			  }
    		  String name = PptxParser.attrName("name", map);
    		  if (name != null) {
                 drawing.setName(name);
    		  }
		  }
		  // Children are exported whenever a drawing exists, even when the node has no attribute
		  // map.
		  super.export(node, flag);
	   } else if (PptxParser.logMissingDrawing()) {
          System.err.println("PPTXParser.PPTXNonVisualDrawingPropertiesHandler:export:current drawing is null.");
	   }
   }

}
