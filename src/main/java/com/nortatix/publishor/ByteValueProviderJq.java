/*
 * An ObjectSourceBase whose getValue returns the constant PptxConstants.VALUE_JQ on every call,
 * whatever the parser's state.
 */
package com.nortatix.publishor;

public class ByteValueProviderJq extends ObjectSourceBase {

   private final PptxParser parser;
   
   public ByteValueProviderJq(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
  public java.lang.Byte getValue()
   {
	   return (PptxConstants.VALUE_JQ);
   }

}
