/*
 * Names the pixel effect modes and the adjustable effect properties as constants shared by
 * implementing classes.
 */
package com.nortatix.publishor;

/**
 * Defines constants for image pixel effects.
 */
public interface ImageEffectConstants
{
   //---------------------------------------------------------------------------------------------
   // Constants
   //---------------------------------------------------------------------------------------------

   public static final byte MODE_NONE = 0x00;
   public static final byte MODE_BLACK_AND_WHITE = 0x01;
   public static final byte MODE_GRAY = 0x02;
   public static final byte DEFAULT_MODE = MODE_NONE;
   /**
    * Indexed by mode value, so MODE_NAMES[MODE_GRAY] is "gray" and DEFAULT_MODE maps to "none".
    */
   public static final String[] MODE_NAMES = { "none", "blackAndWhite", "gray" };

   public static final short BRIGHTNESS_ID = 0x00;
   public static final String BRIGHTNESS_NAME = "brightness";

   public static final short CONTRAST_ID = 0x00;
   public static final String CONTRAST_NAME = "contrast";
}
