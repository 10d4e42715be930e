/*
 * Binds an inner PptxParser.ElementHandler to the parser through parser.super() and inherits all
 * behaviour unchanged.
 */
package com.nortatix.publishor;

public class DefaultHandler2 extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public DefaultHandler2(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
   
}
