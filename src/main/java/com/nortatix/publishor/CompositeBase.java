package com.nortatix.publishor;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Base of composites that combine source and destination pixels sample by
 * sample with a {@link Composer}.
 */
public abstract class CompositeBase implements Composite
{
  /**
   * Combines the samples of one pixel. Each array holds alpha, red, green
   * and blue, from 0 to 255.
   */
  public interface Composer
  {
    /**
     * @param source the source pixel.
     * @param destIn the destination pixel before compositing.
     * @param destOut the pixel now in the output raster.
     * @param dst receives the combined pixel.
     */
    public void compose( int[] source, int[] destIn, int[] destOut, int[] dst );
  }

  /** The operator of this composite. */
  protected Composer composer;

  public boolean equals( Object other )
  {
    // Instances of the same class are equal whatever composer they hold. hashCode follows the same
    // rule.
    return other != null && other.getClass() == getClass();
  }

  public int hashCode()
  {
    return getClass().hashCode();
  }

  /**
   * Context compositing direct color rasters with the composer of this
   * composite. Subclasses turn the combined samples into the pixel value
   * of the destination.
   */
  public abstract class CompositeContextBase implements CompositeContext
  {
    protected DirectColorModel sourceModel;
    protected DirectColorModel destinationModel;
    protected RenderingHints hints;

    public CompositeContextBase( DirectColorModel source, DirectColorModel destination, RenderingHints hints )
    {
      this.sourceModel = source;
      this.destinationModel = destination;
      this.hints = hints;
    }

    /**
     * Stores the combined samples (alpha, red, green, blue) as a packed ARGB
     * value in the first element of the int array given.
     */
    public abstract void compose( int[] c, Object objects );

    public void compose( Raster src, Raster dstIn, WritableRaster dstOut )
    {
      // Only the area common to all three rasters is processed; the rest of dstOut is untouched.
      int width = Math.min( src.getWidth(), Math.min( dstIn.getWidth(), dstOut.getWidth() ) );
      int height = Math.min( src.getHeight(), Math.min( dstIn.getHeight(), dstOut.getHeight() ) );
      // The sample arrays are allocated once and reused for every pixel.
      int[] s = new int[ 4 ];
      int[] di = new int[ 4 ];
      int[] dout = new int[ 4 ];
      int[] d = new int[ 4 ];
      int[] packed = new int[ 1 ];
      Object data;
      for( int y = 0; y < height; y++ )
      {
        for( int x = 0; x < width; x++ )
        {
          // Each raster is offset by its own minimum, so rasters with different origins line up.
          data = src.getDataElements( src.getMinX() + x, src.getMinY() + y, null );
          // Source pixels are read through the source model and both destinations through the
          // destination model.
          split( sourceModel.getRGB( data ), s );
          data = dstIn.getDataElements( dstIn.getMinX() + x, dstIn.getMinY() + y, null );
          split( destinationModel.getRGB( data ), di );
          // The output pixel is read before it is written, so the composer sees its current value.
          Object out = dstOut.getDataElements( dstOut.getMinX() + x, dstOut.getMinY() + y, null );
          split( destinationModel.getRGB( out ), dout );
          composer.compose( s, di, dout, d );
          // The subclass packs the combined samples into packed[0].
          compose( d, packed );
          // The packed ARGB value is turned back into the destination's pixel data.
          dstOut.setDataElements( dstOut.getMinX() + x, dstOut.getMinY() + y,
            destinationModel.getDataElements( packed[ 0 ], null ) );
        }
      }
    }

    public void dispose()
    {
    }

    private void split( int argb, int[] c )
    {
      // Each sample ends up in 0 to 255, e.g. 0x80FF4000 gives 128, 255, 64, 0.
      c[ 0 ] = ( argb >>> 24 ) & 0xFF;
      c[ 1 ] = ( argb >> 16 ) & 0xFF;
      c[ 2 ] = ( argb >> 8 ) & 0xFF;
      c[ 3 ] = argb & 0xFF;
    }
  }
}
