/*
 * A ListLevelBase handler whose export passes the node and flag to the inherited exportLevel with
 * level 2. Everything level-specific is done there.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ListLevelTwoHandler extends ListLevelBase {

   private final PptxParser parser;
   
   public ListLevelTwoHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   super.exportLevel(node, flag, (byte) 2);
   }

}
