package com.nortatix.publishor;

public class PassThroughHandler extends ElementHandler {

   private final PptxParser parser;
   
   public PassThroughHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
}
