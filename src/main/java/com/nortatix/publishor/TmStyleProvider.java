package com.nortatix.publishor;

public class TmStyleProvider extends StylePropertyProviderBase {

   private final PptxParser parser;
   
   public TmStyleProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public StyleProperty create()
   {
     return (new StyleProperty((byte) 5));
   }

}
