/*
 * An ObjectSourceBase whose getValue returns the constant PptxConstants.VALUE_NG on every call,
 * whatever the parser's state.
 */
package com.nortatix.publishor;

public class ByteValueProviderNg extends ObjectSourceBase {

   private final PptxParser parser;
   
   public ByteValueProviderNg(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public java.lang.Byte getValue()
   {
	   return (PptxConstants.VALUE_NG);
   }

}
