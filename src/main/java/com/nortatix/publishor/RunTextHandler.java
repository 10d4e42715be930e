/*
 * Makes sure the current run value has a style, and exposes that style as the parser's current
 * style while the run's children are exported. A missing style is created as a TextStyle from the
 * current object source's value, or from null when no source is set, and is stored on the run
 * through setStyle. The current style is set before the inherited export and reset to null after
 * it.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RunTextHandler extends LeafHandlerBase {

   private final PptxParser parser;
   
   public RunTextHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   ValueHolder current = ((ParseState) PptxParser.runTextState(parser)).currentValue();
	   if (current != null) {
		   ParagraphStyle style = current.getStyle();
		   if (style == null) {
			   // Create a style for the run from the current source, if any.
			   ObjectSourceBase source = ((ParseState) PptxParser.sourceState(parser)).currentSource();
			   style = new TextStyle(source != null ? source.getValue() : null);
			   current.setStyle(style);
		   }
           ((ParseState) PptxParser.styleSetState(parser)).setCurrentStyle(style);
		   // The style must be in place before this call so that child handlers run while it is
		   // current.
		   super.export(node, flag);
           ((ParseState) PptxParser.styleClearState(parser)).setCurrentStyle((ParagraphStyle) null);
	   } else if (PptxParser.logMissingRunText()) {
          System.err.println("PPTXParser.PPTXPropertiesRunTextHandler:export:Current text is null.");
	   }
   }

}
