package com.nortatix.publishor;

public class ConstantCodeNineProvider extends ByteSource {

   private final PptxParser parser;
   
   public ConstantCodeNineProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	   return (0x9);
   }
}
