package com.nortatix.publishor;

public class PlainHandlerTwo extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public PlainHandlerTwo(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
   
   
}
