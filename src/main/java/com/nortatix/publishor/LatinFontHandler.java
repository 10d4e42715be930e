/*
 * A FontProviderBase whose create returns a new PptxFont built from byte 0 on every call.
 */
package com.nortatix.publishor;

public class LatinFontHandler extends FontProviderBase {

   private final PptxParser parser;
   
   public LatinFontHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public PptxFont create()
   {
     return (new PptxFont((byte) 0));
   }

}
