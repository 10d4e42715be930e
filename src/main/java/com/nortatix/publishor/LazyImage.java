/*
 * Defers loading an image from a random-access source until a FilteredImage operation needs it.
 * Each delegating method calls load(true), casts the result to FilteredImage and forwards the
 * call, returning null when load yields null. Any Throwable from loading or the cast is rethrown
 * as a ChainedException tagged with the calling method. applyFilter does not load; it passes this
 * object itself to ImageBuffer.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

public class LazyImage extends LazyImageBase implements FilteredImage {

  public LazyImage(String id, RandomAccessSource data, String mimeType) {
    super(id, data, mimeType);
  }

  /**
   * Filter type and hints go to the loaded image, so the returned image comes from its
   * implementation.
   */
  public FilteredImage withRenderingHints(byte filterType, RenderingHints renderingHints) {
    FilteredImage me;
    try {
      me = (FilteredImage)load(true);
    } catch (Throwable t) {
      throw new ChainedException("LazyImage:cast", t);
    }
    return me != null ? me.withRenderingHints(filterType, renderingHints) : null;
  }

  public FilteredImage applyFilter(ImageFilter filter, String mimeType) throws InvalidParameterException {
    return ImageBuffer.createFilteredImage(this, filter, mimeType);
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Implement FilteredImage:
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  public ImageBuffer getDescriptor() {
    FilteredImage me;
    try {
      me = (FilteredImage)load(true);
    } catch (Throwable t) {
      throw new ChainedException("LazyImage:getAWTBufferedImage", t);
    }
    return me != null ? me.getDescriptor() : null;
  }

  public ColorModel getColorModel() {
    FilteredImage me;
    try {
      me = (FilteredImage)load(true);
    } catch (Throwable t) {
      throw new ChainedException("LazyImage:getColorModel", t);
    }
    return me != null ? me.getColorModel() : null;
  }

  public ImageProducer getSource() {
    FilteredImage me;
    try {
      me = (FilteredImage)load(true);
    } catch (Throwable t) {
      throw new ChainedException("LazyImage:getSource", t);
    }
    return me != null ? me.getSource() : null;
  }

  public WritableImage getRegion(int x, int y, int width, int height) {
    return getDescriptor().getRegion(x, y, width, height);
  }

  public boolean equals(Object other) {
    // Only the data sources are compared, so two LazyImage objects that share an equal source are
    // equal whatever else differs.
    return other instanceof LazyImage ? ObjectUtil.equalObjects(data, ((LazyImageBase)other).data) : false;
  }

  public String toString() {
    return toXml("lazyRasterImage");
  }

}
