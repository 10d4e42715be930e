/*
 * Binds an inner PptxParser.ElementHandler to the parser through parser.super() and inherits all
 * behaviour unchanged.
 */
package com.nortatix.publishor;

public class PlainHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public PlainHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
}
