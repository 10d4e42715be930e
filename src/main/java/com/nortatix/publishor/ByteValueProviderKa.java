/*
 * An ObjectSourceBase whose getValue returns the constant PptxConstants.VALUE_KA on every call,
 * whatever the parser's state.
 */
package com.nortatix.publishor;

public class ByteValueProviderKa extends ObjectSourceBase {

   private final PptxParser parser;
   
   public ByteValueProviderKa(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public java.lang.Byte getValue()
   {
	   return (PptxConstants.VALUE_KA);
   }

}
