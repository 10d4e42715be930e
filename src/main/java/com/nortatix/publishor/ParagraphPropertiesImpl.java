/*
 * A ValueHolder that keeps a single StyleProperty and uses it to filter SaxAttributes. Its style
 * accessors and apply keep no state and do nothing.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

public class ParagraphPropertiesImpl implements ValueHolder {

   private Byte alignment;
   private StyleProperty tabStyle;

   private final PptxParser parser;
  
   public ParagraphPropertiesImpl(PptxParser parser) {
      super();
      this.parser = parser;
   }
  
   public StyleProperty getValue()
   {
     return (tabStyle);
   }
   
   public void setValue(StyleProperty b)
   {
     this.tabStyle = b;
   }
 
   public SaxAttributes applyTo(SaxAttributes ana)
   		throws SAXException
   {
	  if (tabStyle != null) {
         // filter is called with true and its result replaces ana. With no tab style, the
         // attributes come back unchanged.
         ana = tabStyle.filter(ana, true);
	  }
      return (ana);
   }
   /**
    * getStyle and getHeldStyle always return null because the matching setters store nothing, so a
    * style set here cannot be read back.
    */
   public ParagraphStyle getStyle() { return null; }
   public void setStyle(ParagraphStyle style) { }
   public ParagraphStyle getHeldStyle() { return null; }
   public void setHeldStyle(ParagraphStyle style) { }
   public void apply(ParagraphEndEvent event) { }

   public void setAlignment(Byte alignment) {
	  this.alignment = alignment;
   }
}
