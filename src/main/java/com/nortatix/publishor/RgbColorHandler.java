/*
 * Turns the val attribute of a colour element into a paint on the parser's current paint target.
 * The ColorFactory colour is wrapped in a RectPaint and then a StringPaint. An invalid or missing
 * value leaves the target unchanged and is reported only when the matching logging check allows
 * it. Children are still exported in both cases.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.InvalidParameterException;

import java.awt.Color;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RgbColorHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public RgbColorHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }

  public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   TargetHolder target = ((ParseState) PptxParser.paintState(parser)).currentTarget();
	   if (target != null) {
		   NamedNodeMap map = node.getAttributes();
		   String val = PptxParser.attrVal("val", map);
		   if (val != null) {
    		   try {
                  // createColor throws InvalidParameterException for text it cannot parse, and
                  // setTarget is then never reached.
                  Color color = ColorFactory.createColor(val);
        		  target.setTarget(new StringPaint(new RectPaint(color)));
    		   } catch (InvalidParameterException e) {
    			   if (PptxParser.logInvalidColor()) {
                      System.err.println("PPTXParser.PPTXRGBColorHandler:export:Invalid RGB color:'"+val+"'.");
    			   }
    		   }
		   } else if (PptxParser.logNullColor()) {
              System.err.println("PPTXParser.PPTXRGBColorHandler:export:Invalid null RGB color.");
		   }
		   // Export continues after a bad or missing colour, so child elements are handled whether
		   // or not a paint was set.
		   super.export(node, flag);
	   } else if (PptxParser.logMissingPaint()) {
          System.err.println("PPTXParser.PPTXRGBColorHandler:Current paint is null.");
	   }
   }

}
