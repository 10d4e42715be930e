package com.nortatix.publishor;

public class CodeFourProvider extends ByteSource {

   private final PptxParser parser;
   
   public CodeFourProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	  return (0x4);
   }

}
