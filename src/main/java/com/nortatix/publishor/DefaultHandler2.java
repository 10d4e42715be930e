package com.nortatix.publishor;

public class DefaultHandler2 extends ElementHandler {

   private final PptxParser parser;
   
   public DefaultHandler2(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
   
}
