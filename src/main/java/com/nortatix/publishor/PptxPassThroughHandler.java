/*
 * Element handler bound to one parser instance; it overrides nothing and adds no behaviour.
 */
package com.nortatix.publishor;

public class PptxPassThroughHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public PptxPassThroughHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
}
