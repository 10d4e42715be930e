/*
 * Renders each page into a BufferedImage and encodes it in the configured image format.
 * canEnterPage builds a fresh canvas sized by computeScale, and leavePage then writes it through
 * writeOutput, which sends it to the shared output stream, to one file per page, or to both.
 * putPageImage can downsample for supersampling and reduce bit depth before encoding. The image,
 * graphics and scale fields hold per-page state that each createCanvas call replaces, so a page
 * must be entered before it is written. Two system properties, read once when the class loads,
 * turn on debug dumps and text-mask graphics.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerOutputFile;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A canvas writer that renders each page into an image of the given format.
 */
public class ImageWriter extends CanvasWriter {

    // Class Constants ---------------------------------------------------------------------------

    public static final Short DEFAULT_RESOLUTION = new Short((short)96);

    // Class Attributes --------------------------------------------------------------------------

    private static boolean debug;

    /**
     * Numbers the debug dump files and advances only when debug dumps are written.
     */
    private int pageCounter2 = 0;
    private static boolean warp;

    // Initializer(s) ----------------------------------------------------------------------------

    static {
    	// Boolean.getBoolean is true only when the property's text is "true", ignoring case; if
    	// reading fails, both flags stay false.
    	try {
    		debug = Boolean.getBoolean("ImageWriter.debug");
    		warp = Boolean.getBoolean("ImageWriter.warp");
    	} catch(Throwable t) {}
    }

    // Attributes --------------------------------------------------------------------------------

    public BufferedImage image;
    public String imageFormat;

    /**
     * Pixels per page unit, set by createCanvas and applied to the graphics transform.
     */
    public float scale;

    // Constructor(s) ----------------------------------------------------------------------------

    public ImageWriter(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    // Abstract Implementations ------------------------------------------------------------------

	public boolean isInlineMode() {
		return true;
	}

    /** Computes the scale from page units to image pixels. */
    public float computeScale(float width, float height) throws InvalidParameterException {
        PageConfiguration pageConfig = this.transformParameters.getCanvasConfiguration();
        float scaledWidth;
        float scaledHeight;
        if (pageConfig != null) {
            Number resolution = pageConfig.getEffectiveResolution(width, height, DEFAULT_RESOLUTION);
            // Dividing by 72 turns the resolution into a per-unit factor, so 96 gives about 1.333.
            float userScale = resolution.floatValue() / 72;
            Number pageWidth = pageConfig.getWidth();
            Number pageHeight = pageConfig.getHeight();
            if (pageWidth != null) {
                scaledWidth = pageWidth.floatValue() * userScale;
                if (pageHeight != null) {
                    scaledHeight = pageHeight.floatValue() * userScale;
                } else {
                    // With only a width configured, the height follows the page's aspect ratio.
                    scaledHeight = scaledWidth * height / width;
                }
            } else if (pageHeight != null) {
                scaledHeight = pageHeight.floatValue() * userScale;
                scaledWidth = scaledHeight * width / height;
            } else {
                scaledWidth = width * userScale;
                scaledHeight = height * userScale;
            }
        } else {
            // Without a canvas configuration both ratios are 1, so the scale is 1.
            scaledWidth = width;
            scaledHeight = height;
        }
        // The smaller ratio keeps the whole page inside the target: a 612x792 page and an 800x800
        // target give min(1.307, 1.010) = 1.010.
        return Math.min(
			scaledWidth / width,
			scaledHeight / height
        );
    }

	/**
	 * Creates the canvas for the page and, unless metadata is being collected,
	 * writes the page image.
	 */
	public boolean canEnterPage(PageNode page) throws TransformerException {
		try{
			this.createCanvas(page.computeWidth().floatValue(), page.computeHeight().floatValue());
			// Metadata is written only while the log has no "metaData" status.
			if(this.log.getStatus("metaData") == null) {
				this.writeMetaData(page.findPageAncestor());
			}
		} catch(Exception e) {
			// Any failure while building the canvas or writing metadata is wrapped as a
			// TransformerException.
			throw new TransformerException(e);
		}
		return super.canEnterPage(page);
	}

    /**
     * Writes the page image before leaving the page.
     */
	public void leavePage(PageNode page) throws TransformerException {
		// The page image is written before the superclass leaves the page.
		this.writeOutput(page);
		super.leavePage(page);
	}

    public void endVisitDocument(PublishDocument document) throws TransformerException {
    }

	//------------------------------------------------------------------------
	/**
	 * Write out the image for one page
	 * @param page
	 * @throws TransformerException
	 */
	public void writeOutput(PageNode page) throws TransformerException {
		if(page != null) {
			OutputStream out = null;
			try {
				Number contentEnd = this.transformParameters.getContentEnd();
				// With this content-end value, only the call made while the page count is zero
				// writes anything; later pages write nothing.
				if(contentEnd != null && contentEnd.longValue() == -0x7fffffffffffffffL + 1) {
						// Only the first page is written
						if(this.getPageCount() == 0){
							out = this.output.getOutputStream();
							this.putPageImage(out);
						}
				}
				else if(this.output instanceof TransformerOutputFile){
					// The file name joins the page suffix and the page count, so suffix "p" with
					// count 3 gives "p3" plus the format's file suffix.
					String baseName = page.getSuffix() + this.getPageCount();
					this.currentFile = ((TransformerOutputFile)this.output).getFile(baseName, MIMEUtils.getFileSuffix(this.imageFormat));
					out = new FileOutputStream(this.currentFile);
					this.putPageImage(out);
				}
				else {
					// Otherwise the page goes to the shared output stream.
					out = this.output.getOutputStream();
					this.putPageImage(out);

					if(this.multiFile){ // output pages in separate files also
						String baseName = page.getSuffix() + this.getPageCount();
						String suffix = MIMEUtils.getFileSuffix(this.imageFormat);
						File file =
							((TransformerOutputFile)this.output).getFile(baseName, suffix);
						this.currentFile = file;
						out = new FileOutputStream(file);
						this.putPageImage(out);
					}
				}
			}
			catch(IOException ioe){
				throw new TransformerException(ioe);
			}
			catch(NotFoundException nfe){
				throw new TransformerException(nfe);
			}
			finally {
				// Closing in finally releases the stream whether writing succeeds or fails; out is
				// still null when nothing was opened.
				IoUtils.closeOutputStream(out);
			}
		}
	}

	/** Create the Image canvas for the specified size */
	public void createCanvas(float width, float height) throws InvalidParameterException {
		// create image
		this.scale = this.computeScale(width, height);

		// Adding 0.5 before truncating rounds to the nearest pixel: 611.7 units at scale 1 give
		// 612.2, so 612 pixels.
		int imageWidth = (int)(width * this.scale + 0.5);
		int imageHeight = (int)(height * this.scale + 0.5);
		this.image = new BufferedImage(
			imageWidth,
			imageHeight,
			BufferedImage.TYPE_INT_RGB
		);
		// get graphics
		this.graphics = new StrokeAwareGraphics(this.image.createGraphics(), null, true, true);
		// With warp on, drawing goes through TextMaskGraphics, whose text mask putPageImage
		// fetches later.
		if(warp){
			this.graphics = new TextMaskGraphics(this.graphics,imageWidth,imageHeight);
		}
		// set up rendering hints
		this.applyRenderingHints();
		// write out document resolution
		AffineTransform tx = this.graphics.getTransform();
		// Scaling the current transform lets all drawing use page units while painting device
		// pixels.
		tx.scale(this.scale, this.scale);
		this.graphics.setTransform(tx);

		// The background is filled white, then the colour is reset to black for the page content.
		this.graphics.setColor(Color.white);
		// fill the whole image: its size is rounded up to whole pixels
		this.fillRect(0.0F,0.0F,imageWidth / this.scale,imageHeight / this.scale);
		this.graphics.setColor(Color.black);
	}
	/**
	 * Write the image to the outputStream.
	 * @param outputStream - OutputStream to write the image to
	 * @throws IOException - error during the write
	 * @throws NotFoundException
	 */
	public void putPageImage(OutputStream outputStream) throws IOException,NotFoundException {
		// theImage starts as the raw canvas and is replaced by each processing step that runs.
		BufferedImage theImage = this.image;
		try {
			// handle warping logic
			BufferedImage textMask = null;
			if(this.graphics instanceof TextMaskGraphics){
				textMask = ((TextMaskGraphics)this.graphics).getTextMask();
				
				if(debug) {
					// Debug dumps of the mask and the unprocessed canvas go to fixed temporary
					// paths numbered by pageCounter2.
					File file = new File("/tmp/mask"+this.pageCounter2+".png");
					System.err.println("ImageWriter:putPageImage:textMask:"+file);
					OutputStream theStream = new FileOutputStream(file);
					ImageLoader.writeImage(textMask,this.imageFormat, null, theStream);
					theStream.close();
		
					file = new File("/tmp/orig"+this.pageCounter2+".png");
					theStream = new FileOutputStream(file);
					ImageLoader.writeImage(theImage,this.imageFormat, null, theStream);
					theStream.close();
		
					this.pageCounter2++;
				}
			}
	        PageConfiguration pc = this.transformParameters.getCanvasConfiguration();
	        // A supersampling factor of 2 gives s = 0.5, halving each dimension; a factor of 1
	        // leaves the size unchanged.
	        float s = 1.0F / pc.getSupersampling();
	        Byte v = pc.getVisual();
	        RenderingHints hints = this.transformParameters.getRenderingHints();
			// The text mask is null unless warp graphics are in use, and it is passed along to the
			// downscaling step.
			if (s != 1)
                theImage = ImageUtils.scaleWith(theImage, textMask, s, s, hints);
	        if (v != null)
                theImage = ImageUtils.reduceBitDepth(theImage, v.byteValue(), true);
		} catch (Throwable t) {
			// Any failure here is only printed, and the image as far as processing got is still
			// written below.
			t.printStackTrace();
		}
		ImageLoader.writeImage(theImage,this.imageFormat, null, outputStream);
	}
}
