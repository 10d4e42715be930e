/*
 * Renders a PDF soft mask group into an off-screen image when constructed, then acts as an AWT
 * composite that blends source over destination pixel by pixel, weighted by that image. The
 * constructor checks the mask dictionary, maps the group's bounding box through the given
 * transform and the group matrix, and stores the integer device bounds in minX..maxX and
 * minY..maxY. The mask image covers exactly that box, with its pixel (0,0) at device point (minX,
 * minY). compose clips each drawing to those bounds and reads the mask at the matching offset, so
 * the bound fields and maskImage must stay consistent after construction.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

public class SoftMaskComposite
		implements java.awt.Composite, PdfConstants {
	public java.awt.image.BufferedImage maskImage;
	public java.awt.geom.AffineTransform transform;
	public int minX, minY;
	public int maxX, maxY;
//----------------------------------------------------------
public SoftMaskComposite( PdfFontCache fontCache,
			java.awt.geom.AffineTransform  xform, PdfDictionary sMaskDict)
		throws PdfException {
	PdfStream maskStream = sMaskDict.getStream("G");
	PdfName   maskType   = sMaskDict.getNameObject(	"S");
	PdfArray  backdrop   = sMaskDict.getArray("BC");
	if (maskStream == null) {
		throw new PdfException("PDFComposite:<init>:No soft mask XObject");
	}
	if (maskType == null) {
		throw new PdfException("PDFComposite:<init>:No soft mask type");
	}
	// The group dictionary is required, and only the "Transparency" subtype is accepted below; any
	// other subtype throws at the final else.
	PdfDictionary group = maskStream.getDictionary2( "Group");
	if (group == null) {
		throw new PdfException("PDFComposite:<init>:No soft mask group");
	}
	// Verify the style of the transparency.
	PdfName groupType = group.getNameObject("S");
	RtfContentHandler csObj = group.getPdfObject("CS");
	if (groupType != null
			&& ObjectUtil.equalObjects(
			groupType.getName(), "Transparency")) {
		// Cloning keeps the group matrix from being concatenated into the caller's transform.
		java.awt.geom.AffineTransform  gTransform =
			(java.awt.geom.AffineTransform ) xform.clone();
		java.awt.geom.AffineTransform  mx =	group.getMatrix("Matrix");
		if (mx != null) {
			gTransform.concatenate(mx);
		}
		transform = gTransform;
		PdfArrayWrapper bbWrapper = maskStream.getArrayWrapper("BBox");
		if (bbWrapper == null) {
			throw new PdfException("PDFComposite:<init>:No softmask bounding box");
		}
		// Resources used when rendering the mask contents.
		PdfDictionary resDict = maskStream.getDictionary2("Resources");
		java.awt.geom.Rectangle2D bbox = ShapeUtil.toRectangle((RectBox) bbWrapper.getElement());
		java.awt.Shape bBox = transform.createTransformedShape(bbox);
		java.awt.geom.Rectangle2D gRect = bBox.getBounds2D();
		java.awt.Graphics2D maskGraphics;

		PdfColorSpace cs = PdfColorSpace.getPdfColorSpace(csObj);
		double left = gRect.getMinX();
		double top = gRect.getMinY();
		// Minima are floored and maxima ceiled so edge pixels that are only partly covered still
		// fall inside the mask; bounds from 10.4 to 20.2 give minX 10, maxX 21 and width 11.
		minX = (int) Math.floor(left);
		minY = (int) Math.floor(top);
		maxX = (int) Math.ceil(gRect.getMaxX());
		maxY = (int) Math.ceil(gRect.getMaxY());
		int width = maxX - minX;
		int height = maxY - minY;
		maskImage = PdfColorSpace.createCompatibleImage(width, height, (byte) 8, cs);
		PdfGraphicsParser parser;
		if (ObjectUtil.equalObjects(maskType.getName(), "Luminosity")) {
			if (backdrop != null) {
				float[] bg = backdrop.toFloatArray(new float[backdrop.size()]);
				// True as soon as any backdrop component is non-zero; an all-zero backdrop leaves
				// the new image as it was created.
				boolean nzCount = false;
				for (int i = 0; i < bg.length; i++) {
					if (bg[i] != 0) {
						nzCount = true;
						break;
					}
				}
				if (nzCount) {
					// set background to bg before rendering luminosity
					java.awt.image.WritableRaster raster =
						maskImage.getRaster();
					for (int i = 0; i < height; i++) {
						for (int j = 0; j < width; j++) {
							raster.setPixel(j, i, bg);
						}
					}
				}
			}
			// The conversion happens before the mask contents are drawn, so drawing lands on the
			// converted image, over the backdrop fill.
			maskImage = ImageUtils.convertToStandardType(maskImage,
				(byte) 3, null);
		} else {
			java.awt.image.BufferedImage newImage;
			// For any other mask type, the alpha channel of the compatible image is copied into a
			// gray image, and compose reads the mask weight from band 0.
			java.awt.image.WritableRaster alphaRaster = maskImage.getAlphaRaster();
			newImage = new java.awt.image.BufferedImage(
				width, height, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
			newImage.setData(alphaRaster);
			maskImage = newImage;
		}
		maskGraphics =	maskImage.createGraphics();
		try {
			// The translation comes first so that mask-space drawing mapped by the transform lands
			// at device minus (minX, minY), which is where compose looks it up.
			maskGraphics.translate( -minX, -minY); // to mask origin
			maskGraphics.transform(transform);
			PdfAwtRenderer maskRenderer = new PdfAwtRenderer( (byte) 0,
					fontCache, maskGraphics);
			Logger logger = (fontCache != null) ? fontCache.getResources(): null;
			parser = new PdfGraphicsParser( logger);
			parser.processContents( maskStream,	resDict, maskRenderer);
		} catch (AbortedException ae) {
			throw new PdfException("PDFComposite:<init>",ae);
		} finally {
			maskGraphics.dispose();
		}
	} else {
		throw new PdfException("PDFComposite:<init>:Invalid soft mask transparency sub-type:"+groupType);
	}
}
/**
 * Two soft mask composites are equal only when they are the same instance.
 *
 * @param o	The reference object with which to compare.
 *
 * @return true if this object is the same as the argument; false
 * 		   otherwise.
 *
 * @see #hashCode
 */
public boolean equals(Object o) {
	// Object.equals compares identity, so two masks built from the same dictionary are still
	// unequal.
	if (!(o instanceof SoftMaskComposite))
		return false;
	return super.equals(o);
}
/**
 * Return the identity based hash code of this object.
 *
 * @return 	A hash code value for this object.
 *
 * @see java.lang.Object#equals(java.lang.Object)
 */
public int hashCode() {
	return super.hashCode();
}
//----------------------------------------------------------
/**
 * Returns a tag describing this composite.
 *
 * @return	A tag describing this composite.
 */
public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("<pdfComposite>");
	sb.append("</pdfComposite>");
	return sb.toString();
}
//----------------------------------------------------------
public java.awt.CompositeContext createContext( final java.awt.image.ColorModel srcModel, 
		final java.awt.image.ColorModel dstModel, final java.awt.RenderingHints renderHints) {
	java.awt.CompositeContext context = new java.awt.CompositeContext() {
		public java.awt.image.ColorModel  srcColorModel = srcModel;
		public java.awt.image.ColorModel  dstColorModel = dstModel;
		public java.awt.RenderingHints hints			= renderHints;

		public void compose( java.awt.image.Raster src, java.awt.image.Raster dstIn, java.awt.image.WritableRaster dstOut) {
			// Despite its name, this holds the number of bands per destination pixel, not a pixel
			// width.
			int width = dstOut.getNumBands();
			int[] srcElements = null, dstElements = null;
			int[] outElements = new int[width];
			int x0 = src.getMinX();
			int x1 = x0 + src.getWidth();
			int y0 = src.getMinY();
			int y1 = y0 + src.getHeight();
			int dstX0 = dstIn.getMinX();
			int dstY0 = dstIn.getMinY();
			int dstOutX0 = dstOut.getMinX();
			int dstOutY0 = dstOut.getMinY();
			java.awt.image.Raster maskRaster = maskImage.getData();
			// source data is restricted to the data bounds
			if (x0<minX) {
				dstX0 += minX - x0;
				dstOutX0 += minX - x0;
				x0 = minX;
			}
			if (x1>maxX)
				x1 = maxX;
			if (y0<minY) {
				dstY0 += minY - y0;
				dstOutY0 += minY - y0;
				y0 = minY;
			}
			if (y1>maxY)
				y1 = maxY;
			// mask data starts at minimum source values
			int ma0 = x0 - minX;
			int mb0 = y0 - minY;
			int ma1 = ma0 + x1 - x0;
			int mb1 = mb0 + y1 - y0;
			// With fewer than three bands nothing is written; with four or more, the fourth output
			// band is fixed at 255.
			if (width >= 3) {
				if (width>=4)
					outElements[3]=255;
				for (int j=mb0;j<mb1;j++) {
					int i0 = x0;
					int dx0 = dstX0;
					int udx0 = dstOutX0;
					for (int i=ma0;i<ma1;i++) {
						try {
							srcElements = src.getPixel(i0++, y0, srcElements);
							dstElements = dstIn.getPixel(dx0++, dstY0, dstElements);
							// for the 0-255 alpha value in maskRaster, compute a ratio [0-1]
							float alpha = maskRaster.getSample(i, j, 0)/255.0f;
							float mAlpha = 1.0f - alpha;
							for (int k=0; k<3; k++) {
								// blend source and destination by the mask ratio
								outElements[k] = Math.round((srcElements[k]*alpha) + (dstElements[k]*mAlpha));
							}
							dstOut.setPixel(udx0++, dstOutY0, outElements);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					// The source and destination rows advance together with the mask row j.
					y0++; dstY0++;
					dstOutY0++;
				}
			}
		}

		public void dispose() {
			srcColorModel = null;
			dstColorModel = null;
			hints = null;
		}
	};
	return context;
}
//----------------------------------------------------------
}
