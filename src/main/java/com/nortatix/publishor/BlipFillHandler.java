/*
 * A StylePropertyProviderBase whose create builds a new StyleProperty from byte 5 on every call,
 * sharing no instance between calls.
 */
package com.nortatix.publishor;

public class BlipFillHandler extends StylePropertyProviderBase {

   private final PptxParser parser;
   
   public BlipFillHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public StyleProperty create()
   {
     return (new StyleProperty((byte) 5));
   }

}
