/*
 * Base for objects that draw a long value onto an image. renderImage wraps a BufferedImage in an
 * ImageBuffer and calls the subclass's renderValue. formatNumber turns a value into text, using a
 * width taken from a precision.
 */
package com.nortatix.publishor;

import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Base class for renderers of numeric values.
 */

public abstract class ValueRenderer
{
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ValueRenderer)) return false;
    else {
      // Any two ValueRenderer instances are equal, even of different subclasses, which matches the
      // constant hashCode.
      return true;
    }
  }
  
  public int hashCode()
  {
    return 0;
  }
  
  public abstract Object renderValue(WritableImage image, long value, 
                                     Long precision)
    throws IOException;

  public Object renderImage(BufferedImage image, long value,
                            Long precision)
    throws IOException
  {
    //Delegate to the raster image method
    return renderValue(new ImageBuffer(null, image, null), value,
                       precision);
  }

  public abstract String toString();
  
  public static String formatNumber(long value, Long precision)
  {
    String result;
    
    if (precision!=null) {
      // The width is the digit count of precision without its sign: 100 and -100 both give 3.
      int width = precision.toString().length();
      if (precision.intValue()<0) width--;
      
      try {
        result = Strings.toIntegerString(value, width);
      }
      catch (MismatchException e) {
        // If Strings.toIntegerString rejects the value for that width, the plain decimal form is
        // used.
        result = Long.toString(value);
      }
    }
    else {
      result = Long.toString(value);
    }
    
    return result;
  }

}
