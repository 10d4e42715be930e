package com.nortatix.publishor;

public class PlainHandlerTwo extends ElementHandler {

   private final PptxParser parser;
   
   public PlainHandlerTwo(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   
   
}
