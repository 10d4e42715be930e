/*
 * Holds the formatting of one table cell: four CellValue slots, seven boolean cell properties, a
 * vertical alignment, a shading block and padding numbers. It renders them in two ways, as an
 * XML-like string or as SAX attributes. writeAttributes passes each non-null slot to its own
 * reportDifferences, together with the matching base value. When both blocks are set, toString and
 * writeAttributes output only paragraphBlock.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.util.Set;

import org.xml.sax.SAXException;

public class CellDescriptor implements CellConstants {
   /**
    * Four slots are made by the constructor. writeAttributes pairs slot i with baseBorders[i], so
    * a non-null base array must be at least as long as this one.
    */
   public CellValue[] cellContents;
   /**
    * Whenever this is non-null, indexes 0 to 6 are read, so it needs at least 7 entries.
    */
   public boolean[] attributeFlags;
   /**
    * writeAttributes writes only non-null entries among the first four, each under the
    * PADDING_PROPERTIES name at the same index. toString prints every non-null entry.
    */
   public Number[] extraValues;
   public short yAlignment;
   /**
    * This block is used only while paragraphBlock is null.
    */
   public FillSpec fallbackBlock;
   public ShadingRGB paragraphBlock;

   public CellDescriptor() {
      this.cellContents = new CellValue[4];
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<cellDescriptor");
      if(this.attributeFlags != null) {
         for(byte property = 0; property < 7; ++property) {
            if(this.attributeFlags[property]) {
               buffer.append(" ");
               buffer.append(cellPropertyName(property));
               buffer.append("='true'");
            }
         }
      }

      buffer.append(new StringBuffer(" cellYAlignment='").append(yAlignmentName(this.yAlignment)).append("'").toString());
      buffer.append(">");
      if(this.paragraphBlock != null) {
         buffer.append(this.paragraphBlock.toString());
      } else if(this.fallbackBlock != null) {
         buffer.append(this.fallbackBlock.toString());
      }

      if(this.cellContents != null) {
         for(int i = 0; i < this.cellContents.length; ++i) {
            if(this.cellContents[i] != null) {
               buffer.append(this.cellContents[i].toString());
            }
         }
      }

      if(this.extraValues != null) {
         for(int i = 0; i < this.extraValues.length; ++i) {
            if(this.extraValues[i] != null) {
               buffer.append(this.extraValues[i].toString());
            }
         }
      }

      buffer.append("</cellDescriptor>");
      return buffer.toString();
   }

   /**
    * Sets these on the given attribute list: the true flags, the alignment name, the non-null cell
    * values compared against their base values (null bases when baseBorders is null), one shading
    * block, and the padding values. propertySet is passed unchanged to the value and block
    * writers.
    */
   public void writeAttributes(SaxAttributes attributes, CellValue[] baseBorders, Set propertySet) throws SAXException {
      CellValue baseBorder;
      if(this.attributeFlags != null) {
         for(byte property = 0; property < 7; ++property) {
            // Flag 3 is left out while flag 4 is also set. For example, flags 3 and 4 both true
            // emit only the name for 4.
            if(this.attributeFlags[property] && (property != 3 || !this.attributeFlags[4])) {
               attributes.setValue(cellPropertyName(property), (Object)"true");
            }
         }
      }

      attributes.setValue("cellYAlignment", (Object)yAlignmentName(this.yAlignment));

      for(int i = 0; i < this.cellContents.length; ++i) {
         if(this.cellContents[i] != null) {
            baseBorder = baseBorders != null?baseBorders[i]:null;

            try {
               this.cellContents[i].reportDifferences(attributes, i, baseBorder, propertySet);
            } catch (InvalidParameterException e) {
               // The failing value's InvalidParameterException is wrapped in a
               // ContentHandlerException tagged with this method's name.
               throw new ContentHandlerException("DOCParser.CellDescriptor:getAttributes", e);
            }
         }
      }

      if(this.paragraphBlock != null) {
         this.paragraphBlock.writeXml(attributes, propertySet);
      } else if(this.fallbackBlock != null) {
         this.fallbackBlock.addAttributes(attributes, propertySet);
      }

      if(this.extraValues != null) {
         int length = this.extraValues.length;

         // The loop stops at index 3 even for longer arrays.
         for(int i = 0; i < length && i < 4; ++i) {
            if(this.extraValues[i] != null) {
               attributes.setValue(DisplayConstants.PADDING_PROPERTIES[i], (Object)this.extraValues[i].toString());
            }
         }
      }

   }

   /**
    * The paragraph block wins over the fallback, the same rule the two writers follow.
    */
   public CellPattern getBlock() {
      return this.paragraphBlock != null?this.paragraphBlock:this.fallbackBlock;
   }

   /**
    * Returns null instead of throwing when the array is null or the index is out of range, because
    * any Throwable is caught.
    */
   public CellValue getCellContent(int index) {
      try {
         return this.cellContents[index];
      } catch (Throwable e) {
         return null;
      }
   }

   public Number getExtraValue(int index) {
      try {
         return this.extraValues[index];
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * An index outside CELL_PROPERTY_NAMES, such as -1, falls back to a built name like
    * 'cellProperty-1' instead of failing.
    */
   public static String cellPropertyName(byte property) {
      try {
         return CELL_PROPERTY_NAMES[property];
      } catch (Throwable e) {
         return new StringBuffer("cellProperty").append(property).toString();
      }
   }

   /**
    * Uses the same fallback as cellPropertyName: alignment -1 becomes 'cellYAlignment-1'.
    */
   public static String yAlignmentName(int alignment) {
      try {
         return Y_ALIGNMENT_NAMES[alignment];
      } catch (Throwable e) {
         return new StringBuffer("cellYAlignment").append(alignment).toString();
      }
   }
}
