/*
 * A FontProviderBase whose create returns a new PptxFont built from byte 4 on every call.
 */
package com.nortatix.publishor;

public class BulletStyleProvider extends FontProviderBase {

   private final PptxParser parser;
   
   public BulletStyleProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public PptxFont create()
   {
     return (new PptxFont((byte) 4));
   }
   
}
