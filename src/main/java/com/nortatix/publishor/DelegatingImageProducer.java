package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

/**
 * Named element that forwards all image operations to the wrapped image.
 */
public class DelegatingImageProducer extends NamedElement implements FilteredImage {

	/**
	 * Every method casts the delegate to FilteredImage, so it must be one. Results come straight
	 * from the delegate and are not rewrapped in this class.
	 */
	public DelegatingImageProducer(String name, FilteredImage filteredImage, String ref) {
		super(name, filteredImage, ref);
	}

	// ---------
	// INHERITED INTERFACES
	// ---------

	/**
	 * Method of FilteredImage
	 *
	 */
	public FilteredImage withRenderingHints(byte flags, RenderingHints hints) {
		// Flags and hints are passed through unchanged.
		return ((FilteredImage) this.delegate).withRenderingHints(flags, hints);
	}

	/**
	 * Method of FilteredImage
	 *
	 */
	public FilteredImage applyFilter(ImageFilter with, String andName) throws InvalidParameterException {
		// Exceptions from the delegate propagate unchanged.
		return ((FilteredImage) this.delegate).applyFilter(with, andName);
	}

	/**
	 * Method of FilteredImage
	 *
	 */
	public ImageBuffer getDescriptor() {
		return ((FilteredImage) this.delegate).getDescriptor();
	}

	/**
	 * Method of FilteredImage
	 *
	 */
	public ColorModel getColorModel() {
		return ((FilteredImage) this.delegate).getColorModel();
	}

	/**
	 * Method of FilteredImage
	 *
	 */
	public ImageProducer getSource() {
		return ((FilteredImage) this.delegate).getSource();
	}

	/**
	 * Method of FilteredImage
	 *
	 */
	public WritableImage getRegion(int x, int y, int width, int height) {
		return ((FilteredImage) this.delegate).getRegion(x, y, width, height);
	}
}
