/*
 * A GroupHandlerBase bound to the parser that keeps every inherited behaviour and only adds a
 * constructor.
 */
package com.nortatix.publishor;

public class ContainerHandler extends GroupHandlerBase {

   private final PptxParser parser;
   
   public ContainerHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
}
