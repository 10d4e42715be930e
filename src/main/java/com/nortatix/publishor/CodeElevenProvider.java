package com.nortatix.publishor;

public class CodeElevenProvider extends ByteSource {

   private final PptxParser parser;
   
   public CodeElevenProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	  return (0xB);
   }

}
