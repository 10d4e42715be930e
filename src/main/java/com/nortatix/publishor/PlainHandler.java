package com.nortatix.publishor;

public class PlainHandler extends ElementHandler {

   private final PptxParser parser;
   
   public PlainHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
}
