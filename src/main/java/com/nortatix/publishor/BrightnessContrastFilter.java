package com.nortatix.publishor;

import java.awt.image.RGBImageFilter;

/**
  * An RGB image filter that adjusts the brightness and contrast levels of an image.
  */
public class BrightnessContrastFilter extends RGBImageFilter {
  /**
    * The size of the color component lookup table.
    */
  private static final short TABLE_SIZE = 256;
  
  /**
    * Lookup table mapping each red, green or blue component value to its adjusted value.
    */
  private short[] lookupTable;

  /**
    * Creates a new filter using the specified contrast adjustment and the brightness adjustment from the given parameters.
    *
    * @param contrastValue The contrast level being applied.
    * @param brightnessValue The brightness level being applied.
    */
  public BrightnessContrastFilter(Number contrastValue, Number brightnessValue) {
    int brightness;
    int contrast;
    float contrastMultiplier;
    short colorOffset;

    // A null value means no change. Both levels are clamped to -100..100, which also keeps the
    // contrast denominator at 1 or more.
    brightness = (brightnessValue != null) ? brightnessValue.intValue() : 0;
    contrast = (contrastValue != null) ? contrastValue.intValue() : 0;
    if (brightness < -100) brightness = -100;
    if (brightness > 100) brightness = 100;
    if (contrast < -100) contrast = -100;
    if (contrast > 100) contrast = 100;
    // Percent becomes a component offset. Brightness 50 gives 50*255/100 = 127 by integer
    // division.
    colorOffset = (short)((brightness * 255) / 100);
    // Contrast 100 gives 128/(128-127) = 128. Contrast -100 gives (−127+128)/128 = 1/128.
    if (contrast >= 0) contrastMultiplier = (float)(128.0 / (128.0 - (contrast * 1.27)));
    else contrastMultiplier = (float)(((contrast * 1.27) + 128.0) / 128.0);
    if (brightness != 0) {
      float adjust;

      adjust = 1f;
      // Beyond ±10 contrast, the offset scale is ramped. At contrast 35 the step sum is 20*0.003 +
      // 5*0.006 = 0.09, so adjust is 0.94.
      if (contrast > 10) adjust = 0.85f + computeContrastStep(contrast, 0.003f);
      else if (contrast < -10) adjust = 1.05f + computeContrastStep(contrast, 0.0075f);
      if (adjust != 1.0) colorOffset = (short)(colorOffset * (((100 + contrast) * adjust) / 100.0));
    }
    this.lookupTable = buildLookupTable(colorOffset, contrastMultiplier);
  }
    
  /**
   * Each component indexes the 256-entry table. On any failure the pixel passes through unchanged.
   */
  public int filterRGB(int imageX, int imageY, int rgbValue) {
    try {
      return ColorFactory.packArgb(ColorFactory.alphaOf(rgbValue),
                                   this.lookupTable[ColorFactory.redOf(rgbValue)],
                                   this.lookupTable[ColorFactory.greenOf(rgbValue)],
                                   this.lookupTable[ColorFactory.blueOf(rgbValue)]);
    } catch (Throwable t) {
      return rgbValue;
    }
  }

  private static short[] buildLookupTable(short colorOffset, float contrastMultiplier) {
    short[] result;

    result = new short[TABLE_SIZE];
    for (short k = 0; k < TABLE_SIZE; k++) {
      result[k] = ColorFactory.blendChannel(k, colorOffset, contrastMultiplier);
    }
    return result;
  }

  private float computeContrastStep(int contrast, float initStep) {
    float sum = 0f;
    float step = initStep;
    int jump = 10;
    int v = (contrast < 0) ? -contrast : contrast;

    // The step is added once for each unit from 10 up to |contrast|, and it doubles every 20
    // units.
    for (int k = jump; k < v; k += jump << 1) {

      for (int j = 0, i = k; (j < (jump << 1)) && (i < v); j++, i++) sum += step;
      step = step * 2f;
    }
    return sum;
  }

}
