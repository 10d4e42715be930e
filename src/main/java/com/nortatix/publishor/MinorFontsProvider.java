/*
 * A NamedApplierBase whose getName returns the constant "minorFonts". Its apply hands the font-set
 * source straight to target.apply without changing it.
 */
package com.nortatix.publishor;

public class MinorFontsProvider extends NamedApplierBase {

   private static final String minorFontsName = "minorFonts";
   
   private final PptxParser parser;
   
   public MinorFontsProvider(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public String getName()
   {
	   return (minorFontsName);
   }
   
   public void apply(FontSetSource source, FontSetTarget target)
   {
	   target.apply(source);
   }

}
