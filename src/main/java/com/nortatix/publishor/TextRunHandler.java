/*
 * Appends the character data of a text element's child nodes, in document order, to the parser's
 * current text run.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TextRunHandler extends NodeHandlerBase {

   private final PptxParser parser;
   
   public TextRunHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public void export(Node node)
	   throws AbortedException, SAXException
   {
	   // A null run only prints a message, and only when logMissingText allows it.
	   TextRun current = ((ParseState) PptxParser.textState(parser)).currentValue();
	   if (current != null) {
		   NodeList list = node.getChildNodes();
		   int len = list.getLength();
		   for (int i=0; i<len; i++) { // Obtain character data
	          Node child = list.item(i);
	          // Every child is cast to CharacterData, so only text or CDATA children are expected.
	          // An element with no children adds no text.
	          String val = ((CharacterData)child).getData();
	          current.addText(val);
		   }
	   } else if (PptxParser.logMissingText()) {
          System.err.println("PPTXParser.PPTXTextHandler:export:current text is null.");
	   }
   }

}
