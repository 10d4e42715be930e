package com.nortatix.publishor;

public class BaseExportHandler extends ElementHandler {

   private final PptxParser parser;
   
   public BaseExportHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
}
