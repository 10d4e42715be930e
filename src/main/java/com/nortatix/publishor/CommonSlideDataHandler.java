/*
 * Binds an inner PptxParser.ElementHandler to the parser through parser.super() and adds no
 * behaviour of its own.
 */
package com.nortatix.publishor;

public class CommonSlideDataHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public CommonSlideDataHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
   
   
}
