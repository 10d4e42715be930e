/*
 * An ObjectSourceBase whose getValue returns the constant PptxConstants.VALUE_DO on every call,
 * whatever the parser's state.
 */
package com.nortatix.publishor;

public class ByteValueProviderDo extends ObjectSourceBase {

   private final PptxParser parser;
   
   public ByteValueProviderDo(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public java.lang.Byte getValue()
   {
	   return (PptxConstants.VALUE_DO);
   }

}
