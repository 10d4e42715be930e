/*
 * Handles a paragraph element inside a shape that accepts paragraphs. It installs a
 * ParagraphListener, exports the children and then registers the listener with that container.
 * addItem and setStyle let other code fill the listener while it is installed. When finish is
 * called with a ParagraphEndEvent, it writes a p element with optional tab stops and one l element
 * that holds every collected item and fixed line attributes. For a paragraph with no items it also
 * writes pAttributes marking it empty. The parser's static helpers do all the output and own the
 * shared attribute and element lists.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PptxParagraphHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public PptxParagraphHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
   public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   // Anything other than a ParagraphContainer, including null, is treated as a missing shape.
	   // Nothing is exported, and the message prints only when logMissingShape allows it.
	   Object container = ((ParseState) PptxParser.paragraphState(parser)).currentShape();
	   if (container instanceof ParagraphContainer) {
		   // Collects the items of this paragraph and writes the paragraph when it ends.
		   ParagraphListener listener = new ParagraphListener() {
			   private ParagraphStyle style;
			   // items stays null until the first addItem, so finish treats a null list and an
			   // empty list the same way.
			   private List items;
			   public void addItem(BulletItem item) {
				   if (items == null) {
					   items = new ArrayList();
				   }
				   items.add(item);
			   }
			   public void finish(ParagraphEndEvent e)
        		   throws SAXException
    		   {
        		   // The parser's paragraph list is cleared before any of this paragraph is
        		   // written.
        		   PptxParser.paragraphList(parser).clear();
                   if (style != null) {
                      // When a style is set, it takes the parser's current run as its default run
                      // before any output.
                      style.setDefaultRun(PptxParser.currentRun(parser));
                   }
                   PptxParser.openParagraph(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "p", "p", PptxParser.pElementAttrs(parser));
                   // write tab stops if needed
                   if (style != null) {
                      FontStyledElement fse = (FontStyledElement) style;
                      TabStop[] ao = fse.getChildren();
                      if (ao != null) {
                         int length = ao.length;
                         if (length > 0) {
                            // The TreeSet orders the stops by their natural ordering and keeps one
                            // of any that compare equal, so TabStop must be Comparable. For
                            // example, stops comparing as c, a, b are emitted as a, b, c.
                            SortedSet set = new TreeSet();
                            for (int i=0; i<length; i++) {
                               TabStop ao2 = ao[i];
                               set.add(ao2);
                            }
                            parser.emitTabStopsBlock(set, "tabStopSet", "http://www.nortatix.com/offisor/5.1/xmsp");
                         }
                      }
                   }                  
                   PptxParser.openLine(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "l", "l", null);
                   if (items != null) {
                      Iterator it = items.iterator();
                      while (it.hasNext()) {
                         // Every collected item must also be a ValueHolder, because each one is
                         // cast and given the end event. Items are applied in the order addItem
                         // received them.
                         ValueHolder holder = (ValueHolder) it.next();
                         holder.apply(e);
                      }
                   }
        		   PptxParser.lineList(parser).clear();
                   // lineHeight is always set to the text "12" before the lAttributes element is
                   // opened with the parser's line attributes.
                   PptxParser.lineAttrs(parser).addValue("lineHeight", (Object) "12");
        		   PptxParser.openLineAttributes(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "lAttributes", "lAttributes", PptxParser.lineAttrsValue(parser));
        		   PptxParser.closeLineAttributes(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "lAttributes", "lAttributes");
                   PptxParser.closeLine(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "l", "l");
                   // For example, a paragraph with no items and no style produces p, then l
                   // containing only an lAttributes element with lineHeight 12, then pAttributes
                   // with empty set to "true", then the closing p.
                   if (items == null || items.size() == 0) {
                      // Mark paragraphs without items as empty.
        		      PptxParser.childList(parser).clear();
                      PptxParser.paragraphAttrs(parser).addValue("empty", (Object) Boolean.TRUE.toString());
            		  PptxParser.writeParagraphAttributes(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "pAttributes", "pAttributes", PptxParser.paragraphAttrsValue(parser));
            		  PptxParser.closeParagraphAttributes(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "pAttributes", "pAttributes");
                   }
                   PptxParser.closeParagraph(parser, "http://www.nortatix.com/offisor/5.1/xmsp", "p", "p");
  			   }
			   public ParagraphStyle getStyle() {
				  return (style);
			   }
			   public void setStyle(ParagraphStyle style)
			   {
				   this.style = style;
			   }
		   };
		   ((ParseState) PptxParser.paragraphListenerState(parser)).setParagraphListener(listener);
		   // Children are exported while the listener is installed. Registering the listener with
		   // the container and resetting the listener to null through the shape-context state both
		   // come only after every child is done.
		   super.export(node, flag);
		   ((ParagraphContainer)container).register(listener);
		   ((ParseState) PptxParser.shapeContextState(parser)).setParagraphListener((ParagraphListener) null);
	   } else if (PptxParser.logMissingShape()) {
          System.err.println("PPTXParser.PPTXParagraphHander:export:current shape is null.");
	   }
   }

}
