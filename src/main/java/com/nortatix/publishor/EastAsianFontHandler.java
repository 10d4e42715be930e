/*
 * A FontProviderBase whose create returns a new PptxFont built from byte 1 on every call.
 */
package com.nortatix.publishor;

public class EastAsianFontHandler extends FontProviderBase {

   private final PptxParser parser;
   
   public EastAsianFontHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public PptxFont create()
   {
     return (new PptxFont((byte) 1));
   }
   
}
