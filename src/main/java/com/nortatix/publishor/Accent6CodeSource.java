/*
 * A ByteSource tied to the given parser whose getCode always returns the fixed code 0x9.
 */
package com.nortatix.publishor;

public class Accent6CodeSource extends ByteSource {

   private final PptxParser parser;
   
   public Accent6CodeSource(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	   return (0x9);
   }
}
