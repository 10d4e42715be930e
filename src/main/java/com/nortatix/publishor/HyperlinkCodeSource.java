/*
 * A ByteSource tied to the given parser whose getCode always returns the fixed code 0xA.
 */
package com.nortatix.publishor;

public class HyperlinkCodeSource extends ByteSource {

   private final PptxParser parser;
   
   public HyperlinkCodeSource(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	   return (0xA);
   }

}
