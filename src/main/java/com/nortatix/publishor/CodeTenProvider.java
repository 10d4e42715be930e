package com.nortatix.publishor;

public class CodeTenProvider extends ByteSource {

   private final PptxParser parser;
   
   public CodeTenProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	   return (0xA);
   }

}
