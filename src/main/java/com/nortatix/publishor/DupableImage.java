/*
 * An Image that wraps a replaceable ImageBuffer delegate and exposes it through AWT's image
 * producer and consumer protocol, Java2D's WritableRenderedImage and the package's Dupable and
 * FilteredImage interfaces, with most queries forwarded to the delegate. Loading runs with this
 * object as consumer: setSource starts a producer, and once both setDimensions and setColorModel
 * have arrived, rebuild makes a fresh raster and delegate, which setPixels then fills. Observers
 * hear of each stage and are dropped once they return false. As a producer it tracks its own
 * consumers so each rebuild can reattach them to the new delegate's source.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.TileObserver;
import java.awt.image.WritableRaster;
import java.awt.image.WritableRenderedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DupableImage extends Image implements Dupable,
												   ImageConsumer,
												   ImageProducer,
												   FilteredImage,
												   WritableRenderedImage
{
	/**
	 * Replaced by every rebuild, so rendering, raster and tile calls always reach the most
	 * recently built buffer.
	 */
	private ImageBuffer delegate;
	private ColorModel colorModel;
	private Hashtable properties;
	private ImageProducer source, producer;
	/**
	 * Consumers are remembered here as well as on the delegate's producer, because rebuild must
	 * register them again on its replacement.
	 */
	private List consumers = new ArrayList(), observers = new ArrayList();
	private WritableRaster raster;
	/**
	 * Both flags are cleared by setSource, and rebuild runs only when both are true, so the
	 * producer may send dimensions and color model in either order.
	 */
	private boolean colorModelSet, dimensionsSet;
	/**
	 * Holds the components of one pixel, sized in rebuild to the color model's component count and
	 * reused for every pixel written.
	 */
	private int[] pixelBuffer;
	private int height, width;
	private String label, name;

	/**
	 * Builds an independent copy: a new raster with the source's layout, a delegate around it,
	 * then the source's samples copied in.
	 */
	public DupableImage(DupableImage parameter) {
		// getLabel returns the source's name field, so the copy keeps the same name.
		this.name = parameter.getLabel();
		raster = parameter.delegate.getRaster().createCompatibleWritableRaster();
		delegate =
			new ImageBuffer(
				name, parameter.delegate.getColorModel(), raster, parameter.delegate.isAlphaPremultiplied(), null, label);
		raster.setRect(parameter.delegate.getRaster());
		producer = delegate.getSource();
		// The clone requires the source's properties to be non-null, and the copy does not share
		// the table with the source.
		properties = (Hashtable) parameter.properties.clone();
	}

	public Dupable dup() throws FatalError {
		return new DupableImage(this);
	}

	/**
	 * The casts truncate toward zero, so x = 3.7 draws at 3 and y = -0.5 draws at 0.
	 */
	public boolean drawAt(Graphics graphics, float x, float y, ImageObserver observer) {
		return graphics.drawImage(this, (int) x, (int) y, observer);
	}

	public boolean drawScaled(Graphics graphics, float x, float y, float width, float height, ImageObserver observer) {
		return graphics.drawImage(this, (int) x, (int) y, (int) width, (int) height, observer);
	}

	public void flush() {
		delegate.flush();
	}

	public Graphics getGraphics() {
		return delegate.getGraphics();
	}

	public int getHeight(ImageObserver observer) {
		return delegate.getHeight(observer);
	}

	public Object getProperty(String name, ImageObserver observer) {
		return delegate.getProperty(name, observer);
	}

	public Image getScaledInstance(int width, int height, int hints) {
		return delegate.getScaledInstance(width, height, hints);
	}

	/**
	 * Returns this object rather than the delegate's source, so consumers pass through addConsumer
	 * and are tracked for rebuild.
	 */
	public ImageProducer getSource() {
		return this;
	}

	public int getWidth(ImageObserver observer) {
		return delegate.getWidth(observer);
	}

	/**
	 * The status is not examined. The source is detached and every observer gets ALLBITS, and
	 * those answering false are removed through the iterator.
	 */
	public void imageComplete(int status) {
		source.removeConsumer(this);
		source = null;

		for(Iterator it = observers.iterator(); it.hasNext(); ) {
			ImageObserver observer = (ImageObserver) it.next();

			if(!observer.imageUpdate(this, ImageObserver.ALLBITS, 0, 0, 0, 0)) {
				it.remove();
			}
		}
	}

	public void setColorModel(ColorModel colorModel) {
		this.colorModel = colorModel;
		colorModelSet = true;

		if(colorModelSet && dimensionsSet) {
			rebuild();
		}
	}

	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		dimensionsSet = true;

		// Whichever of this method and setColorModel runs second triggers rebuild.
		if(colorModelSet && dimensionsSet) {
			rebuild();
		}

		// Observers are told the new width and height after any rebuild has sized the raster to
		// them.
		for(Iterator it = observers.iterator(); it.hasNext(); ) {
			ImageObserver observer = (ImageObserver) it.next();

			if(!observer.imageUpdate(this, ImageObserver.WIDTH | ImageObserver.HEIGHT, 0, 0, width, height)) {
				it.remove();
			}
		}
	}

	public void setHints(int hints) { }

	public void setPixels(int x, int y, int width, int height, ColorModel model, byte[] pixels, int offset, int scan) {
		try {
			// k walks the source array and m skips the unread tail of each scan line; with offset
			// 0, width 3 and scan 5, row one reads 0 to 2, then k becomes 3 + 2 = 5 for row two.
			int i = x, row = y, k = offset, m = scan - width, ex = width + x, ey = height + y;
	
			while(row < ey) {
				for(i = x; i < ex; i++) {
					// Masking turns a signed byte into an index from 0 to 255, so byte -1 becomes
					// 255 before the color model splits it into components.
					raster.setPixel(i, row, model.getComponents(pixels[k++] & 0xff, pixelBuffer, 0));
				}
	
				row++;
				k += m;
			}
	
			for(Iterator it = observers.iterator(); it.hasNext(); ) {
				ImageObserver observer = (ImageObserver) it.next();
	
				if(!observer.imageUpdate(this, ImageObserver.SOMEBITS, 0, 0, 0, 0)) {
					it.remove();
				}
			}
		}
		catch(Exception e) {
			throw new Error("DupableImage:setPixels:" + Strings.toString(e));
		}
	}

	public void setPixels(int x, int y, int width, int height, ColorModel model, int[] pixels, int offset, int scan) {
		try {
			int i = x, row = y, j = offset, k = scan - width, ex = width + x, ey = height + y;
	
			while(row < ey) {
				for(i = x; i < ex; i++) {
					// Int pixels go to the color model unmasked, one array entry per pixel.
					raster.setPixel(i, row, model.getComponents(pixels[j++], pixelBuffer, 0));
				}
	
				row++;
				j += k;
			}
	
			for(Iterator it = observers.iterator(); it.hasNext(); ) {
				ImageObserver observer = (ImageObserver) it.next();
	
				if(!observer.imageUpdate(this, ImageObserver.SOMEBITS, 0, 0, 0, 0)) {
					it.remove();
				}
			}
		}
		catch(Exception e) {
			throw new Error("DupableImage:setPixels:" + Strings.toString(e));
		}
	}

	public void setProperties(Hashtable properties) {
		// The cloned table reaches a buffer only when the next rebuild passes it to a new
		// ImageBuffer.
		this.properties = (Hashtable) properties.clone();

		for(Iterator it = observers.iterator(); it.hasNext(); ) {
			ImageObserver observer = (ImageObserver) it.next();

			if(!observer.imageUpdate(this, ImageObserver.PROPERTIES, 0, 0, 0, 0)) {
				it.remove();
			}
		}
	}

	public void addConsumer(ImageConsumer consumer) {
		// Duplicate registrations are ignored, so a consumer is attached to the producer at most
		// once.
		if(!isConsumer(consumer)) {
			consumers.add(consumer);
			producer.addConsumer(consumer);
		}
	}

	public boolean isConsumer(ImageConsumer consumer) {
		return consumers.contains(consumer);
	}

	public void removeConsumer(ImageConsumer consumer) {
		consumers.remove(consumer);
		producer.removeConsumer(consumer);
	}

	public void requestTopDownLeftRightResend(ImageConsumer consumer) {
		producer.requestTopDownLeftRightResend(consumer);
	}

	/**
	 * Registering first means a rebuild during production will attach this consumer to the new
	 * producer too.
	 */
	public void startProduction(ImageConsumer consumer) {
		addConsumer(consumer);
		producer.startProduction(consumer);
	}

	public void setSource(ImageProducer source, ImageObserver observer) {
		// Clearing the flags keeps rebuild from running until the new source has reported both
		// dimensions and color model.
		dimensionsSet = colorModelSet = false;
		this.source = source;

		if(observer != null) {
			observers.add(observer);
		}

		// With a null source the observer is only recorded and no production starts.
		if(this.source != null) {
			this.source.startProduction(this);
		}
	}

	/*
	 *	Recreates the backing image once both color model and dimensions are known.
	 */
	private void rebuild() {
		pixelBuffer = new int[colorModel.getNumComponents()];
		// The raster is sized from the dimensions the producer reported and laid out by its color
		// model.
		raster = colorModel.createCompatibleWritableRaster(width, height);
		delegate = new ImageBuffer(name, colorModel, raster, colorModel.isAlphaPremultiplied(), properties, label);
		producer = delegate.getSource();

		// Consumers attached to the replaced producer are registered again so they keep receiving
		// this image's data.
		for(Iterator it = consumers.iterator(); it.hasNext(); ) {
			producer.addConsumer((ImageConsumer) it.next());
		}
	}
	
	/*
	 *	WriteableRenderedImage methods
	 */

	public WritableRaster copyData(WritableRaster raster) {
		return delegate.copyData(raster);
	}

	public ColorModel getColorModel() {
		return delegate.getColorModel();
	}

	public Raster getData() {
		return delegate.getData();
	}

	public Raster getData(Rectangle rect) {
		return delegate.getData(rect);
	}

	public int getHeight() {
		return delegate.getHeight();
	}

	public int getMinTileX() {
		return delegate.getMinTileX();
	}

	public int getMinTileY() {
		return delegate.getMinTileY();
	}

	public int getMinX() {
		return delegate.getMinX();
	}

	public int getMinY() {
		return delegate.getMinY();
	}

	public int getNumXTiles() {
		return delegate.getNumXTiles();
	}

	public int getNumYTiles() {
		return delegate.getNumYTiles();
	}

	public Object getProperty(String name) {
		return delegate.getProperty(name);
	}

	public String[] getPropertyNames() {
		return delegate.getPropertyNames();
	}

	public SampleModel getSampleModel() {
		return delegate.getSampleModel();
	}

	public Vector getSources() {
		return delegate.getSources();
	}

	public Raster getTile(int tx, int ty) {
		return delegate.getTile(tx, ty);
	}

	public int getTileGridXOffset() {
		return delegate.getTileGridXOffset();
	}

	public int getTileGridYOffset() {
		return delegate.getTileGridYOffset();
	}

	public int getTileHeight() {
		return delegate.getTileHeight();
	}

	public int getTileWidth() {
		return delegate.getTileWidth();
	}

	public int getWidth() {
		return delegate.getWidth();
	}

	/**
	 * The observer is held by the current delegate, so a later rebuild creates a buffer that does
	 * not carry it.
	 */
	public void addTileObserver(TileObserver to) {
		delegate.addTileObserver(to);
	}

	public WritableRaster getWritableTile(int tx, int ty) {
		return delegate.getWritableTile(tx, ty);
	}

	public Point[] getWritableTileIndices() {
		return delegate.getWritableTileIndices();
	}

	public boolean hasTileWriters() {
		return delegate.hasTileWriters();
	}

	public boolean isTileWritable(int tx, int ty) {
		return delegate.isTileWritable(tx, ty);
	}

	public void releaseWritableTile(int tx, int ty) {
		delegate.releaseWritableTile(tx, ty);
	}

	public void removeTileObserver(TileObserver to) {
		delegate.removeTileObserver(to);
	}

	public void setData(Raster r) {
		delegate.setData(r);
	}

	public String getFormatName() {
		return label;
	}

	public Graphics2D getGraphics2D() {
		return (Graphics2D) getGraphics();
	}

	/**
	 * No scale is recorded for this image, so NaN is returned.
	 */
	public float getHorizontalScale() throws IOException {
		return Float.NaN;
	}

	public String getLabel() {
		return name;
	}

    public DrawableImage scaleTo(float width, float height, boolean interp) throws IOException {
        return delegate.scaleTo(width, height, interp);
    }

    public DrawableImage scaleTo(float width, float height, RenderingHints hints) throws IOException {
		return delegate.scaleTo(width, height, hints);
    }

	public float getVerticalScale() throws IOException {
		return Float.NaN;
	}

	public boolean isLoaded() {
    	return delegate != null && delegate.isLoaded();
	}

	public FilteredImage withRenderingHints(byte mode, RenderingHints hints) {
		return delegate != null ? delegate.withRenderingHints(mode, hints) : null;
	}

	/**
	 * Passing this object means the filter reads pixels through getSource and the tracked consumer
	 * list.
	 */
	public FilteredImage applyFilter(ImageFilter filter, String name) throws InvalidParameterException {
		return ImageBuffer.createFilteredImage(this, filter, name);
	}

	public ImageBuffer getDescriptor() {
		return delegate;
	}

	public WritableImage getRegion(int x, int y, int width, int height) {
		return getDescriptor().getRegion(x, y, width, height);
	}
}
