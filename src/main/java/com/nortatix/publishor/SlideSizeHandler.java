/*
 * Copies the cy and cx attributes of a slide-size element onto the current presentation as its
 * height and width.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SlideSizeHandler extends NodeHandlerBase {
   
   private final PptxParser parser;
   
   public SlideSizeHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public void export(Node node)
	   throws AbortedException, SAXException
   // Sets the slide height and width on the current presentation.
   {
	   Presentation presentation = ((ParseState) PptxParser.presentationState(parser)).currentPresentation();
	   if (presentation != null) {
		   NamedNodeMap map = node.getAttributes();
		   // Both sizes are assigned even when null, because the null checks only decide whether
		   // to print, and only when logMissingSize is on. An absent cx therefore still passes
		   // null to setWidth.
		   Float height = PptxParser.attrCy("cy", map);
		   Float width = PptxParser.attrCx("cx", map);
		   if (PptxParser.logMissingSize()) {
		      if (height == null) {
                 System.err.println("PPTXParser.PPTXSizeSlideHandler:slide height is null.");
		      }
		      if (width == null) {
                 System.err.println("PPTXParser.PPTXSizeSlideHandler:slide width is null.");
		      }
		   }
		   // No super.export call follows, so children of this element are not exported here.
		   presentation.setHeight(height);
   		   presentation.setWidth(width);
	   } else if (PptxParser.logMissingPresentation()) {
          System.err.println("PPTXParser.PPTXSizeSlideHandler:export:presentation is null.");
	   }
   }

}
