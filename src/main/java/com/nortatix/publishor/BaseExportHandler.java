/*
 * Binds an inner PptxParser.ElementHandler to the parser through parser.super() and inherits all
 * behaviour unchanged.
 */
package com.nortatix.publishor;

public class BaseExportHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public BaseExportHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
}
