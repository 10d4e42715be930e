package com.nortatix.publishor;

/**
 * Names of the table cell properties of a Word document, as written in its
 * XML attributes.
 */
public interface CellConstants
{
   /** Cell flags, in the order of the cell descriptor's flag bits. */
   public static final String[] CELL_PROPERTY_NAMES = {
      WordConstants.firstMergedName,
      WordConstants.mergedName,
      WordConstants.verticalName,
      WordConstants.backwardName,
      WordConstants.rotateFontName,
      WordConstants.verticallyMergedName,
      WordConstants.firstVerticallyMergedName
   };

   /** Vertical alignments of the cell content, by alignment code. */
   public static final String[] Y_ALIGNMENT_NAMES = { "top", "center", "bottom" };
}
