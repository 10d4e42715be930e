/*
 * A LeafHandlerBase whose export is overridden to do nothing. Since super.export is not called,
 * neither the node nor its children are processed.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class NoOpHandler extends LeafHandlerBase {

   private final PptxParser parser;
   
   public NoOpHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public void export(Node node, int flag)
     throws AbortedException, SAXException
  {
    // NOOP
  }

}
