/*
 * A FloatSetterBase that writes a Float onto a Drawing: applyOffset passes it to setOffset and
 * applySize passes it to setExtent, unchanged.
 */
package com.nortatix.publishor;

public class FloatPropertyApplier extends FloatSetterBase {

   private final PptxParser parser;
  
   public FloatPropertyApplier(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }

   public void applyOffset(Drawing source, Float target) {
     source.setOffset(target);
   }

   public void applySize(Drawing source, Float target) {
     source.setExtent(target);
   }

}
