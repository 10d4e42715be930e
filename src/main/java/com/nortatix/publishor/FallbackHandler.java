/*
 * A GroupHandlerBase bound to the parser that keeps every inherited behaviour and only adds a
 * constructor.
 */
package com.nortatix.publishor;

public class FallbackHandler extends GroupHandlerBase {

   private final PptxParser parser;
   
   public FallbackHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
}
