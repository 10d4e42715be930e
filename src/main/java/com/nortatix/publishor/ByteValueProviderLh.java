/*
 * An ObjectSourceBase whose getValue returns the constant PptxConstants.VALUE_LH on every call,
 * whatever the parser's state.
 */
package com.nortatix.publishor;

public class ByteValueProviderLh extends ObjectSourceBase {

   private final PptxParser parser;
   
   public ByteValueProviderLh(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public java.lang.Byte getValue()
   {
	   return (PptxConstants.VALUE_LH);
   }

}
