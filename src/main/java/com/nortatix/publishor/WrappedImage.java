/*
 * An image that wraps another FilteredImage, passing it with its own width and height to
 * ReducedImage. The color model and source come from the wrapped delegate, and the descriptor is
 * the delegate's own descriptor; each of these is null when there is no delegate. The
 * rendering-hint and filter methods work on that descriptor and wrap the result in a new
 * WrappedImage with the same width and height.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

/**
 * An image wrapping another image with its own width and height.
 */
public class WrappedImage extends ReducedImage implements FilteredImage {


  //////////////
  // Creators //
  //////////////
  public WrappedImage(FilteredImage ref, int width, int height) {
    super(ref, width, height);
  }


  /////////////
  // Methods //
  /////////////
  public boolean equals(Object object) {
    // Rejects any object that is not a WrappedImage before the ReducedImage comparison.
    if(!(object instanceof WrappedImage)) return false;
    return super.equals(object);
  }


  public FilteredImage withRenderingHints(byte stage, RenderingHints hints) {
    ImageBuffer descriptor = getDescriptor();
    FilteredImage ref = (descriptor == null) ? null :
      descriptor.withRenderingHints(stage, hints);

    // Returns this when withRenderingHints gives back the descriptor itself. A null descriptor
    // also leads here, because null == null.
    return (descriptor == ref) ? (FilteredImage)this :
      new WrappedImage(ref, getWidth(), getHeight());
  }


  public FilteredImage applyFilter(ImageFilter filter, String notice)
    throws InvalidParameterException {

    FilteredImage ref = getDescriptor();
    if(ref != null) ref = ref.applyFilter(filter, notice);
    // A null descriptor or a null filter result yields null, not a wrapper.
    return (ref == null) ? null : new WrappedImage(ref, getWidth(), getHeight());
  }


  public ImageBuffer getDescriptor() {
    return (delegate == null) ? null : ((FilteredImage)delegate).getDescriptor();
  }


  public ColorModel getColorModel() {
    return (delegate == null) ? null : ((FilteredImage)delegate).getColorModel();
  }


  public ImageProducer getSource() {
    return (delegate == null) ? null : ((FilteredImage)delegate).getSource();
  }


  public WritableImage getRegion(int x, int y, int w, int h) {
    // Needs a non-null descriptor; with none, this call throws NullPointerException.
    return getDescriptor().getRegion(x, y, w, h);
  }


}
