package com.nortatix.publishor;

public class AzxProviderZero extends FontProviderBase {

   private final PptxParser parser;
   
   public AzxProviderZero(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public PptxFont create()
   {
     return (new PptxFont((byte) 0));
   }

}
