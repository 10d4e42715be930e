/*
 * A Composite that merges source and destination samples channel by channel, keeping the larger
 * value of each of the four channels; MAX is a shared instance. The Composer set in the
 * constructor does the per-sample work. createContext returns a CompositeContextBase that packs
 * four channel values into one ARGB int through ColorFactory.packArgb.
 */
package com.nortatix.publishor;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

public class MaxComposite extends CompositeBase
{
  /**
   * this composite uses the 'max' operator to combine two samples
   * of a raster.
   */
  public static final MaxComposite MAX = new MaxComposite();

  public MaxComposite()
  {
    composer = new Composer()
    {
      public String toString()
      {
        return "<MaxComposer/>";
      }

      public void compose( int[] source, int[] destIn, int[] destOut, int[] dst )
      {
        // For example, source {10,200,30,255} and destIn {50,100,30,0} give dst {50,200,30,255}.
        dst[0] = Math.max( source[0], destIn[0] );
        dst[1] = Math.max( source[1], destIn[1] );
        dst[2] = Math.max( source[2], destIn[2] );
        dst[3] = Math.max( source[3], destIn[3] );
      }
    };
  }

  public boolean equals( Object other )
  {
    // Another object is equal only if it is also a MaxComposite and the base class equality then
    // accepts it.
    return ( other instanceof MaxComposite )? super.equals( other ):false;
  }

  public CompositeContext createContext( ColorModel source, ColorModel destination, RenderingHints hints )
  {
    // Both color models must be DirectColorModel instances; any other kind makes these casts throw
    // ClassCastException.
    return new CompositeContextBase( (DirectColorModel)source, (DirectColorModel)destination, hints )
    {
      // Passes c[0] to c[3] to packArgb in that order, each cast to short, and writes the packed
      // int into the first element of the int array given as objects.
      public void compose( final int[] c, final Object objects )
      {
        ( (int[])objects )[ 0 ] = ColorFactory.packArgb( (short) c[ 0 ], (short) c[ 1 ], (short) c[ 2 ], (short) c[ 3 ] );
      }
    };
  }
}
