/*
 * A ByteSource tied to the given parser whose getCode always returns the fixed code 0xB.
 */
package com.nortatix.publishor;

public class FollowedHyperlinkCodeSource extends ByteSource {

   private final PptxParser parser;
   
   public FollowedHyperlinkCodeSource(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public byte getCode() {
	  return (0xB);
   }

}
