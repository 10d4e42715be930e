/*
 * A ByteSource tied to the given parser whose getCode always returns the fixed code 0x4.
 */
package com.nortatix.publishor;

public class Accent1CodeSource extends ByteSource {

   private final PptxParser parser;
   
   public Accent1CodeSource(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	  return (0x4);
   }

}
