package com.nortatix.publishor;

public class AzxBulletProvider extends FontProviderBase {

   private final PptxParser parser;
   
   public AzxBulletProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public PptxFont create()
   {
     return (new PptxFont((byte) 1));
   }
   
}
