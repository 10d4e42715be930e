/*
 * A LeafHandlerBase bound to the parser that keeps every inherited behaviour and only adds a
 * constructor.
 */
package com.nortatix.publishor;

public class EmptyLeafHandler extends LeafHandlerBase {

   private final PptxParser parser;
   
   public EmptyLeafHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
   
}
