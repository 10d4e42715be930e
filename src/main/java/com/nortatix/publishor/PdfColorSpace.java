package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * PDF color spaces class that supports PDF color space specifications.
 * An instance of this class wraps an AWT ColorSpace that performs the
 * actual data conversions from a PDF color space to the RGB color space.
 */

public class PdfColorSpace extends ColorSpace implements PdfConstants, FilterParams, RtfContentHandler
{
	/** serial version UID */
	private static final long serialVersionUID = 0;

	/**
	 * Bands sit in consecutive bytes of each pixel, in component order.
	 */
	private static final int[] RGB_BAND_OFFSETS = {0,1,2};
	private static final int[] RGBA_BAND_OFFSETS = {0,1,2,3};

	//constants
	private static final int ONE = 1, UNIT = ONE, TWO = 2, THREE = 3;

	/**
	 * These share switch statements with the inherited TYPE_GRAY, TYPE_RGB and TYPE_CMYK, so any
	 * new value must differ from every inherited type used alongside them.
	 */
	public final static int TYPE_LAB               =  1; //PDF Lab color space type
	public final static int TYPE_RESERVED_2        =  2;
	public final static int TYPE_RESERVED_3        =  3;
	public final static int TYPE_ICC_BASED         = 15; //PDF ICCBased color space type
	public final static int TYPE_DEVICE_N          = 16; //PDF DeviceN color space type
	public final static int TYPE_INDEXED           = 17; //PDF Indexed color space type
	public final static int TYPE_PATTERN           = 18; //PDF Pattern color space type
	public final static int TYPE_SEPARATION        = 19; //PDF Separation color space type
	public final static int TYPE_INDEXED_WHITE_FIRST = 20; //Indexed color space type with the white point first
	public final static int TYPE_INDEXED_BLACK_FIRST = 21; //Indexed color space type with the black point first

	//color space cache for efficient sharing of color spaces
	private static PdfColorSpace
		deviceRgbInstance = null, deviceGrayInstance = null, deviceCmykInstance = null,
		patternInstance =  null;
	/**
	 * Keyed by PdfName, with the null key holding the default space; every access is synchronized
	 * on this map.
	 */
	private static final Map namedInstanceCache = new HashMap();

	//fields
	private ColorModel colorModel;
	/**
	 * Alternate AWT color space (for image color processing).
	 */
	public ColorSpace alternateSpace;
	/** Number of input color component data elements for the color space. */
	private int pixelComponentCount;
/**
 * Creates a new instance of a PDF color space as a copy of another one,
 * or the default device gray color space if none is given.
 *
 * @param cloneSpace color space to copy, or null
 * @exception PdfException if the color space cannot be built
 */
public PdfColorSpace(PdfColorSpace cloneSpace) throws PdfException {
	// The super call must come first, so the null test is repeated inline; a null clone yields a
	// one-component gray space.
	super (cloneSpace != null ? cloneSpace.getType() : TYPE_GRAY, cloneSpace != null ? cloneSpace.getNumComponents() : 1);
	//set the instance fields
	if (cloneSpace != null) {
		// The clone shares the color model and alternate space objects of the source.
		colorModel = cloneSpace.colorModel;
		alternateSpace = cloneSpace.alternateSpace;
		pixelComponentCount = cloneSpace.pixelComponentCount;
	} else {
		//build the default device gray color space
		colorModel = createColorModel(null, TYPE_GRAY);
		// A null spec maps to the AWT CS_GRAY space.
		alternateSpace = createAwtColorSpace((FilterParams)null);
		pixelComponentCount = 1;
	}
}
/**
 * Creates a new instance of a PDF color space.
 *
 * @param spec color space specification object
 * @exception PdfException if the color space cannot be built
 */
public PdfColorSpace(FilterParams spec) throws PdfException {
	// The type is derived from the spec before delegating; a null spec counts as
	// TYPE_INDEXED_WHITE_FIRST.
	this(spec, getTypeFromObject(spec));
}
/**
 * Creates a new instance of a PDF color space wrapping an AWT color space.
 *
 * @param alternateSpace the wrapped AWT color space
 * @exception PdfException if the color space cannot be built
 */
public PdfColorSpace(ColorSpace alternateSpace) throws PdfException {
	super (alternateSpace.getType(), alternateSpace.getNumComponents());
	// No color model is set here, so createSampleColorModel picks one from the band count of each
	// sample model.
	this.alternateSpace = alternateSpace;
	pixelComponentCount = alternateSpace.getNumComponents();
}
/**
 * Creates a new instance of a PDF color space.
 *
 * @param spec color space specification object
 * @param type PDF color space type
 * @exception PdfException if the color space cannot be built
 */
public PdfColorSpace(FilterParams spec, int type) throws PdfException {
	// The component count must be fixed by the super call before createColorModel runs, because
	// buildColorMap reads getComponentCount for indexed spaces.
	super (type, countComponents(spec, type));
	//create the alternate AWT color space
	alternateSpace = createAwtColorSpace(spec);
	// Indexed, Pattern and Separation pixels carry one value, an index or a tint, however many
	// components the space converts to.
	pixelComponentCount = resolveComponents(getNumComponents(), type);
	colorModel = createColorModel(spec, type);
}
/**
 * Creates a new instance of a PDF color space.
 *
 * @param name color space name
 */
private PdfColorSpace(String name) throws PdfException {
	this(new PdfName(name));    //create the instance
}
/**
 * Transforms an array of XYZ tri-stimuli colors in the CIE space
 * to a normalized color value array in this ColorSpace, using a specified default render intent.
 *
 * @see java.awt.color.ColorSpace
 */
public float[] fromCIEXYZ(float[] x) {
	return alternateSpace.fromCIEXYZ(x);
}
/**
 * Transforms an array of RGB color values to a normalized color value
 * array in this ColorSpace.
 *
 * @see java.awt.color.ColorSpace
 */
public float[] fromRGB(float[] x) {
	return alternateSpace.fromRGB(x);
}
/**
 * Gets one of the device PDF color models.
 * @return PDF color space.
 */
public static PdfColorSpace getPdfInstance(int type) {
	// Each device instance is created on first request and reused afterwards; any other type
	// throws a RuntimeException, and a PdfException during creation is rethrown as PublishorError.
	try {
		PdfColorSpace colorSpace;
		//test the color space type
		switch (type) {
			case TYPE_GRAY:
				colorSpace = deviceGrayInstance;
				if (colorSpace == null) {
					colorSpace = new PdfColorSpace("DeviceGray");    //create the instance
					deviceGrayInstance = colorSpace;
				}
				break;
			case TYPE_RGB:
				colorSpace = deviceRgbInstance;
				if (colorSpace == null) {
					colorSpace = new PdfColorSpace("DeviceRGB");    //create the instance
					deviceRgbInstance = colorSpace;
				}
				break;
			case TYPE_CMYK:
				colorSpace = deviceCmykInstance;
				if (colorSpace == null) {
					colorSpace = new PdfColorSpace("DeviceCMYK");    //create the instance
					deviceCmykInstance = colorSpace;
				}
				break;
			case TYPE_PATTERN:
				colorSpace = patternInstance;
				if (colorSpace == null) {
					colorSpace = new PatternColorSpace();
					patternInstance = colorSpace;
				}
				break;
			default:
				throw new RuntimeException("PDFColorSpace:getPDFInstance:Unsupported PDF color space type:" +type);
		}
		return colorSpace;
	} catch (PdfException ex) {
		throw new PublishorError ("PDFColorSpace:getPDFInstance",ex);
	}
}
/**
 * Transforms an array of color values in this ColorSpace
 * to an array of XYZ tri-stimuli colors in the CIE space.
 *
 * @see java.awt.color.ColorSpace
 */
public float[] toCIEXYZ(float[] x) {
	return alternateSpace.toCIEXYZ(x);
}
/**
 * Transforms an array of color values in this ColorSpace to
 * an array of RGB color values.
 *
 * @see java.awt.color.ColorSpace
 */
public float[] toRGB(float[] x) {
	return alternateSpace.toRGB(x);
}
/**
 * Overridden to compare color spaces.
 *
 * @see Object#equals
 */
public boolean equals(Object obj) {
	//verify the object's type
	if (!(obj instanceof PdfColorSpace)) {
		return false;
	}

	PdfColorSpace pdf = (PdfColorSpace)obj;

	//compare the base color space attributes and the alternate space
	return super.equals(obj) && ObjectUtil.equalObjects(alternateSpace, pdf.alternateSpace);
}
/**
 * Gets the object's hash code.
 * @return the hash code.
 */
public int hashCode() {
	return super.hashCode() + ObjectUtil.hashValue(alternateSpace);
}
/**
 * Convert the color space object to its XML string representation.
 * @return the string with the color space's XML representation.
 */
public String toString() {
	//build up the XML string buffer and return it
	StringBuffer buf = new StringBuffer();
	buf.append("<pdfColorSpace");
	buf.append(Strings.toXML("inputs", getPixelComponentCount()));
	buf.append(Strings.toXML("outputs", getComponentCount()));
	buf.append('>');
	buf.append(alternateSpace);
	buf.append("</pdfColorSpace>");
	return buf.toString();
}
/**
 * Creates a grayscale color space object from a dictionary object.
 *
 * @param dict dictionary object.
 * @return the new color space.
 */
private static ColorSpace createGrayColorSpace(PdfDictionary dict) {
	//get the correct color space
	return ColorSpace.getInstance(CS_GRAY);    //return the CIE gray color space
}
/**
 * Creates a rgb color space object from a dictionary object.
 *
 * @param dict dictionary object.
 * @return the new color space.
 */
private static ColorSpace createRgbColorSpace(PdfDictionary dict) {
	//get the correct color space
	return ColorSpace.getInstance(CS_LINEAR_RGB);    //return the linear RGB color space
}
/**
 * Creates an ICC color space object from a dictionary object.
 *
 * @param stream PDF stream containing the color space info.
 * @return the new color space.
 */
private static ColorSpace createIccColorSpace(PdfStream stream) throws PdfException {
	//open the raw stream for reading the color profile
	InputStream in = stream.openStream(true);
	// Any Throwable from reading the profile, not only an IOException, leads to the fallback
	// below.
	try {
		//get the color profile from the stream
		return new ICC_ColorSpace(ICC_Profile.getInstance(in));
	} catch (Throwable ex) {
		//There is a problem with the profile - generate an
		// alternate color space if one is provided
		FilterParams obj = stream.getPdfObject("Alternate");
		// An Alternate entry takes precedence over guessing from N.
		if (obj != null) {
			return getPdfColorSpace(obj).getAlternateSpace();
		} else {
			//there is no alternate color space - estimate
			// a device color space using the component count
			Number n = stream.getNumber("N");
			if (n != null) {
				// N of 1 gives gray, 3 gives RGB, and any other value gives CMYK; a missing N
				// gives gray.
				switch (n.intValue()) {
					case 1:     return getPdfInstance(TYPE_GRAY);
					case 3:     return getPdfInstance(TYPE_RGB);
					default:    return getPdfInstance(TYPE_CMYK);
				}
			} else {
				return getPdfInstance(TYPE_GRAY);
			}
		}
	}
	finally {
		//close the data stream
		IoUtils.closeInputStream(in);
	}
}
/**
 * Creates an AWT ColorModel instance.
 *
 * @param spec color space specification object.
 * @param type color model type.
 * @return the new color model.
 * @exception PdfException if the color map cannot be built
 */
public ColorModel createColorModel(FilterParams spec, int type) throws PdfException {
	ColorModel model;
	//test the type of color model to create and convert as necessary
	switch (type) {
		case TYPE_INDEXED:      //convert to an color model
			int[] colrMap = buildColorMap((PdfArray)spec);
			// 8-bit indices with one entry per map color and no transparent index.
			model = new IndexColorModel(8, colrMap.length, colrMap, 0, false, -1, java.awt.image.DataBuffer.TYPE_BYTE);
			break;
		case TYPE_GRAY:         //return null to create a sample conversion to gray
			model = null;
			break;
		case TYPE_INDEXED_WHITE_FIRST:
			// Index 0 is opaque white; index 1 is fully transparent and is also the transparent
			// pixel.
			model = new IndexColorModel(1, 2, new int[] {0xFFFFFFFF,0}, 0, true, 1, java.awt.image.DataBuffer.TYPE_BYTE);
			break;
		case TYPE_INDEXED_BLACK_FIRST:
			// Index 0 is fully transparent and is the transparent pixel; index 1 is opaque white.
			model = new IndexColorModel(1, 2, new int[] {0,0xFFFFFFFF}, 0, true, 0, java.awt.image.DataBuffer.TYPE_BYTE);
			break;
		default:
			// A null model lets createSampleColorModel choose gray or default RGB per sample
			// model.
			model = null;
	}
	//return the new color model instance
	return model;
}
/**
 * Creates an AWT ColorSpace instance.
 *
 * @param spec color space specification object
 * @return the AWT color space
 * @exception PdfException if the specification is not supported
 */
public ColorSpace createAwtColorSpace(FilterParams spec) throws PdfException {
	ColorSpace awtColorSpace;
	// A null spec gives the default CS_GRAY space; any spec that is not an array or name throws.
	if (spec instanceof PdfArray) {
		//build a color space object from the array
		awtColorSpace = buildAwtSpaceFromArray((PdfArray)spec);
	} else if (spec instanceof PdfName) {
		//return an AWT color space object of that name
		awtColorSpace = getAwtNamedColorSpace((PdfName)spec);
	} else if (spec == null) {
		//build the default device color space
		awtColorSpace = getAwtNamedColorSpace((PdfName)null);
	} else {
		//throw an exception
		throw new PdfException("PDFColorSpace:createAWTColorSpace:Unsupported color space specification:" +spec);
	}

	return awtColorSpace;
}
/**
 * Creates an indexed color space object from a PDF object.
 *
 * @param array PDF array with indexed color space data.
 * @return the new color space.
 */
public ColorSpace createIndexedColorSpace(PdfArray array) throws PdfException {
	//get the base color space and create a new color space instance
	return createAwtColorSpace(array.getObject(UNIT));
}
/**
 * Creates a new color space instance for the given color space array.
 *
 * @param array PDF array with the color space specification.
 * @return the new color space.
 */
private static PdfColorSpace createPdfColorSpace(PdfArray array) throws PdfException {
	//get the type name
	String typeName = array.getNameAt(0).getName();
	PdfColorSpace pdfColorSpace;
	//test the type name
	if (typeName.equals("CalGray")) {
		pdfColorSpace = new PdfColorSpace(array);
	} else if (typeName.equals("CalRGB")) {
		pdfColorSpace = new PdfColorSpace(array);
	} else if (typeName.equals("ICCBased")) {
		pdfColorSpace = new PdfColorSpace(array);
	} else if (typeName.equals("Lab")) {
		pdfColorSpace = new PdfColorSpace(array);
	} else if (typeName.equals("Indexed")) {
		pdfColorSpace = new PdfColorSpace(array);
	} else if (typeName.equals("Separation")) {
		pdfColorSpace = new SeparationColorSpace(array);
	} else if (typeName.equals("Pattern")) {
		pdfColorSpace = new PatternColorSpace(array);
	} else if (typeName.equals("DeviceN")) {
		//unsupported color space type
		throw new PdfException("PDFColorSpace:createColorSpace:Unsupported color space:" +array);
	} else {
		//throw an exception
		throw new PdfException("PDFColorSpace:createColorSpace:Unsupported color space:" +array);
	}
	//return the new color space
	return pdfColorSpace;
}
/**
 * Builds an AWT color space object from a PDF array.
 *
 * @param array PDF array with the color space specification.
 * @return the new color space.
 */
public ColorSpace buildAwtSpaceFromArray(PdfArray array) throws PdfException {
	// An array whose first element is a PdfColorSpace has already been replaced by
	// getPdfColorSpace, so its alternate space is reused.
	Object typeObj = array.get(0);    //get the color space type object
	if (typeObj instanceof PdfColorSpace) {
		return ((PdfColorSpace)typeObj).getAlternateSpace();
	} else {
		//get the type name
		String typeName = ((PdfName)typeObj).getName();
		ColorSpace colorSpace;
		//test the type name
		if (typeName.equals("CalGray")) {
			colorSpace = createGrayColorSpace(array.getDictionary(UNIT));
		} else if (typeName.equals("CalRGB")) {
			colorSpace = new CalRgbColorSpace(array.getDictionary(UNIT));
		} else if (typeName.equals("ICCBased")) {
			colorSpace = createIccColorSpace(array.getStream(UNIT));
		} else if (typeName.equals("Lab")) {
			colorSpace = createRgbColorSpace(array.getDictionary(UNIT));
		} else if (typeName.equals("Indexed")) {
			colorSpace = createIndexedColorSpace(array);
		} else if (typeName.equals("Separation")) {
			colorSpace = new SeparationColorSpace(array);
		} else {
			//throw an exception
			throw new PdfException("PDFColorSpace:createAWTColorSpace:Unsupported color space:" +array);
		}
		return colorSpace;
	}
}
/**
 * Creates a new AWT color space instance for the given color space name.
 *
 * @param typeName color space name, or null for the default.
 * @return the new color space.
 */
private static ColorSpace getAwtNamedColorSpace(PdfName typeName) throws PdfException {
	// CalGray, CalRGB and Lab by name all map to CIE XYZ; DeviceCMYK returns the shared
	// CmykColorSpace.INSTANCE instead of a ColorSpace.getInstance result.
	int colorSpaceType;
	//test the type name
	if (typeName != null) {
		String name = typeName.getName();
		if (name.equals("DeviceGray")) {
			colorSpaceType = CS_GRAY;    //return the AWT CIE gray color space
		} else if (name.equals("DeviceRGB")) {
			colorSpaceType = CS_sRGB;   //return the AWT sRGB color space
		} else if (name.equals("DeviceCMYK")) {
			return CmykColorSpace.INSTANCE;   //return our CMYK color space
		} else if (name.equals("CalGray")) {
			colorSpaceType = CS_CIEXYZ;   //return the AWT CIE XYZ color space
		} else if (name.equals("CalRGB")) {
			colorSpaceType = CS_CIEXYZ;   //return the AWT CIE XYZ color space
		} else if (name.equals("Lab")) {
			colorSpaceType = CS_CIEXYZ;   //return the AWT CIE XYZ color space
		} else {
			//throw an exception
			throw new PdfException("PDFColorSpace:getAWTColorSpace:Unsupported named color space:" +typeName);
		}
	} else {    //return as device specific color temporarily
		colorSpaceType = CS_GRAY;
	}

	return ColorSpace.getInstance(colorSpaceType);
}
/**
 * Builds a color map from an indexed color space object.
 *
 * @param indexedSpace PDF array with indexed color space data.
 * @return the new color map.
 */
private int[] buildColorMap(PdfArray indexedSpace) throws PdfException {
	// The third array entry is the highest valid index, so a value of 255 gives a 256-entry map;
	// len is then the number of component bytes the map needs, 768 for an RGB base.
	int size = indexedSpace.getNumber(2).intValue()+1;    //get the number of colors in the map
	int[] colorMap = new int[size];    //get the map size & build the map
	// For an indexed space this is the base space's component count, fixed by countComponents in
	// the super call.
	int numComps = getComponentCount();
	int len = size * numComps;
	Object mapObj = indexedSpace.getObject(THREE);
	float[] src = new float[numComps];
	// Map entries are in the base space, so each one is converted to RGB through the base's AWT
	// space.
	ColorSpace baseSpace = createIndexedColorSpace(indexedSpace);
	//test the map type
	if (mapObj instanceof PdfString) {
		//build the color map from the PDF string
		byte[] buf = ((PdfString)mapObj).getBytes();

		//FILL THE COLOR MAP WITH 8-BIT COMPONENTS IN HEX RGB NUMBERS
		int bufPtr = 0, mapPtr = 0;
		// Each pass consumes numComps bytes and writes one map entry, so the loop ends after size
		// entries.
		while (bufPtr < len) {
			//build the actual source color
			for (int count=0; count < numComps; src[count++] = ((buf[bufPtr++] & 0xFF)/255.0f));
			//convert to alternate space component color
			float[] dest = baseSpace.toRGB(src);
			//convert the alternate color to hex RGB number
			int r = (int)((dest[0]*255.0f)+0.5f);
			// Each channel rounds to nearest: a result of 0.5 gives 128, so (1.0, 0.5, 0.0)
			// becomes 0xFFFF8000 once alpha is added.
			int g = (int)((dest[1]*255.0f)+0.5f);
			int b = (int)((dest[2]*255.0f)+0.5f);
			//initialize the new color and make it opaque
			int rgb = 0;
			// Alpha is forced to 0xFF so every map entry is opaque.
			rgb |= (0xFF << 24);
			//get the 3 color component values into the RGB value
			rgb |= (r << 16) | (g << 8) | b;
			colorMap[mapPtr++] = rgb;    //store the resulting color in the map
		}
	} else if (mapObj instanceof PdfStream) {
		//build the color map from the PDF stream
		InputStream in = ((PdfStream)mapObj).openStream(true);
		try {
			//read from the data stream as indicated by the color space type
			int mapPtr = 0;
			// bufPtr only bounds the loop at size entries; the stream itself is read one byte at a
			// time.
			for (int bufPtr=0; bufPtr < len; bufPtr+=numComps) {
				//read from the data stream as indicated by the color space type
				for (int count=0; count < numComps; count++) {
					int val = in.read();
					if (val >= 0) {
						src[count] = val / 255.0f;
					} else {
						// A stream shorter than len bytes fails here rather than leaving map
						// entries unset.
						throw new PdfException("PDFColorSpace:getColorMap:Short color map data stream");
					}
				}

				//FILL THE COLOR MAP WITH 8-BIT COMPONENTS IN HEX RGB NUMBERS
				//convert to alternate space component color
				float[] dest = baseSpace.toRGB(src);
				//convert the alternate color to hex RGB number
				int r = (int)((dest[0]*255.0f)+0.5f);
				int g = (int)((dest[1]*255.0f)+0.5f);
				int b = (int)((dest[2]*255.0f)+0.5f);
				//initialize the new color and make it opaque
				int rgb = 0;
				rgb |= (0xFF << 24);
				//get the 3 color component values into the RGB value
				rgb |= (r << 16) | (g << 8) | b;
				colorMap[mapPtr++] = rgb;    //store the resulting color in the map
			}
		} catch (IOException ex) {
			throw new PdfException("PDFColorSpace:getColorMap:While reading color map data stream",ex);
		} finally {
			//close the data stream
			IoUtils.closeInputStream(in);
		}
	} else {
		//throw an exception
		throw new PdfException("PDFColorSpace:getColorMap:Unsupported color lookup table type:" +mapObj);
	}
	//return the new color map array
	return colorMap;
}
/**
 * Resolves the number of input components per pixel for a color space type.
 *
 * @param numComponents number of color components of the color space
 * @param type color space type
 * @return the number of input components per pixel
 */
private static int resolveComponents(int numComponents, int type) {
	int components;
	//test the type
	switch (type) {
		case TYPE_INDEXED:
		case TYPE_PATTERN:
		case TYPE_SEPARATION:
			components = 1;
			break;
		default:
			components = numComponents;
			break;
	}
	return components;
}
/**
 * Gets the number of color components for the color space spec.
 *
 * @param spec color space specification object
 * @param type PDF color space type
 * @return number of color components
 * @throws PdfException if the type is not supported
 */
private static int countComponents(FilterParams spec, int type) throws PdfException {
	int components;
	//test the type of color model to read size from
	switch (type) {
		case TYPE_GRAY:
			components = 1;
			break;
		case TYPE_RGB:
			components = 3;
			break;
		case TYPE_CMYK:
			components = 4;
			break;
		case TYPE_INDEXED:
			//count the base components
			PdfArray indexed = (PdfArray)spec;
			// The base space is counted recursively, so an Indexed space over DeviceRGB reports 3
			// components.
			FilterParams base = indexed.getObject(UNIT);
			int baseType = getTypeFromObject(base);
			components = countComponents(base, baseType);
			break;
		case TYPE_PATTERN:
			// Pattern spaces carry no color components of their own.
			components = 0;
			break;
		case TYPE_SEPARATION:
			//a single tint component
			components = 1;
			break;
		case TYPE_LAB:
			components = 3;
			break;
		case TYPE_INDEXED_WHITE_FIRST:
		case TYPE_INDEXED_BLACK_FIRST:
			components = 1;
			break;
		case TYPE_ICC_BASED:
			PdfArray array = (PdfArray)spec;
			// A one-element array has already been replaced by getPdfColorSpace with its
			// PdfColorSpace; otherwise N is read from the stream dictionary at index 1.
			if (array.size() == 1) {
				PdfColorSpace colorSpace = (PdfColorSpace)array.get(0);
				components = colorSpace.getComponentCount();
			} else {
				components = array.getDictionary(UNIT).getNumber("N").intValue();
			}
			break;
		// DeviceN has a type constant but no case here, so it throws like any unknown type.
		default:    //currently unsupported
			throw new PdfException("PDFColorSpace:getNumComponents:Unsupported color space type:" +type);
	}
	//return the number of components in this color model
	return components;
}
/**
 * Gets the color space type from a PDF color space type name.
 *
 * @param typeName PDF color space type name
 * @return the PDF color space type
 * @throws PdfException if the name is not supported
 */
private static int getTypeFromName(PdfName typeName) throws PdfException {
	//test the type against the constants
	String name = typeName.getName();
	int type;
	if (name.equals("DeviceGray")) {
		type = TYPE_GRAY;
	} else if (name.equals("DeviceRGB")) {
		type = TYPE_RGB;
	} else if (name.equals("DeviceCMYK")) {
		type = TYPE_CMYK;
	} else if (name.equals("CalGray")) {
		type = TYPE_GRAY;
	} else if (name.equals("CalRGB")) {
		type = TYPE_RGB;
	} else if (name.equals("Lab")) {
		type = TYPE_LAB;
	} else if (name.equals("ICCBased")) {
		type = TYPE_ICC_BASED;
	} else if (name.equals("DeviceN")) {
		type = TYPE_DEVICE_N;
	} else if (name.equals("Indexed")) {
		type = TYPE_INDEXED;
	} else if (name.equals("Pattern")) {
		type = TYPE_PATTERN;
	} else if (name.equals("Separation")) {
		type = TYPE_SEPARATION;
	} else {
		//unknown type - throw an exception
		throw new PdfException("PDFColorSpace:getType:Unsupported color space type name:" +typeName);
	}
	//return the new type number
	return type;
}
/**
 * Gets the color space type from a PDF color space object.
 *
 * @param spec color space object
 * @return the PDF color space type
 * @throws PdfException if the object type is not supported
 */
private static int getTypeFromObject(FilterParams spec) throws PdfException {
	int type;
	//get the resolved type number
	if (spec instanceof PdfName) {
		type = getTypeFromName((PdfName)spec);
	} else if (spec instanceof PdfArray) {
		FilterParams obj = ((PdfArray)spec).getObject(0);
		if (obj instanceof PdfName) {
			type = getTypeFromName((PdfName)obj);
		} else if (obj instanceof Number) {
			//it is an indexed color space;
			//determine whether to create a white or black indexed color space
			// based on the value of the 1st color
			float color = ((Number)obj).floatValue();
			// A numeric first element is a color value: below 0.5 gives the white-first map, 0.5
			// and above the black-first map.
			type = (color < 0.5) ? TYPE_INDEXED_WHITE_FIRST : TYPE_INDEXED_BLACK_FIRST;
		} else if (obj instanceof PdfColorSpace) {
			// An already-replaced array resolves to the type of its stored color space.
			type = ((PdfColorSpace)obj).getType();
		} else {
			//unknown type - throw an exception
			throw new PdfException("PDFColorSpace:getType:Unsupported color space object type:" +spec);
		}
	} else if (spec == null) {
		//assume it is a white indexed color space
		type = TYPE_INDEXED_WHITE_FIRST;
	} else {
		//unknown type - throw an exception
		throw new PdfException("PDFColorSpace:getType:Unsupported color space object type:" +spec);
	}
	//return the new type number
	return type;
}

/**
 * Gets a PDF color space object for the given PDF color specification.
 * Array specifications are replaced by the created color space for reuse.
 *
 * @param spec color space specification.
 * @return the PDF color space.
 */
public static PdfColorSpace getPdfColorSpace(FilterParams spec) throws PdfException {
	PdfColorSpace pdfColorSpace;
	// The array is locked so that one thread creates the space and replaces the array contents
	// with it; later callers find the PdfColorSpace at index 0.
	if (spec instanceof PdfArray) {
		synchronized (spec) {
			PdfArray specArray = (PdfArray)spec;
			Object obj = specArray.get(0);
			if (obj instanceof PdfColorSpace) {
				pdfColorSpace = (PdfColorSpace)obj;
			} else {
				pdfColorSpace = createPdfColorSpace((PdfArray)spec);
				// After replacement the array holds only the color space, which
				// buildAwtSpaceFromArray, countComponents and getTypeFromObject all recognise.
				specArray.clear();
				specArray.add(pdfColorSpace);
			}
		}
	} else if (spec instanceof PdfName) {
		synchronized (namedInstanceCache) {
			pdfColorSpace = (PdfColorSpace)namedInstanceCache.get(spec);
			if (pdfColorSpace == null) {
				pdfColorSpace = new PdfColorSpace((PdfName)spec);
				namedInstanceCache.put(spec, pdfColorSpace);
			}
		}
	} else if (spec == null) {
		synchronized (namedInstanceCache) {
			// HashMap accepts a null key, so the default space is cached like the named ones.
			pdfColorSpace = (PdfColorSpace)namedInstanceCache.get(null);
			if (pdfColorSpace == null) {
				pdfColorSpace = new PdfColorSpace((PdfName)null);
				namedInstanceCache.put(null, pdfColorSpace);
			}
		}
	} else {
		//unknown type - throw an exception
		throw new PdfException("PDFColorSpace:createColorSpace:Unsupported color space specification:" +spec);
	}
	//return the new color space
	return pdfColorSpace;
}

/**
 * Creates an image buffer for a color space.
 *
 * @param width the image width
 * @param height the image height
 * @param bitsPerComp the number of bits per pixel component
 * @param pdfColorSpace the color space, or null for a binary image
 * @return the new image buffer
 */
public static BufferedImage createCompatibleImage(int width, int height, byte bitsPerComp, PdfColorSpace pdfColorSpace) throws PdfException {
	BufferedImage image;
	// A null color space yields a one-bit black-and-white image.
	if (pdfColorSpace == null) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
	} else {
		SampleModel sampleModel;
		ColorModel colorModel;
		//get the number of bytes for this color model's image sample type
		byte numComps = (byte)pdfColorSpace.getPixelComponentCount();
		// Byte lengths round up: width 10 with one 1-bit component gives a 2-byte row, and width
		// 10 with three 8-bit components gives 30 bytes.
		int pixelBytesLen = (int)Math.ceil(numComps * bitsPerComp / 8.0);
		int rowBytesLen = (int)Math.ceil(width * numComps * bitsPerComp / 8.0);
		// The buffer holds height full rows of rowBytesLen bytes, matching the scanline stride
		// given to each sample model.
		long byteCount = height*rowBytesLen;    //get the image size in bytes
		ColorSpace colorSpace;
		//test the number of components
		switch (numComps) {
			case ONE:
				//test the depth of the image data
				switch (bitsPerComp) {
					// Depths below 8 pack several pixels per byte, and each row starts on a byte
					// boundary.
					case ONE: case TWO: case 4:
						//build the sample model for the image - multi-pixel packed raster data
						sampleModel = new MultiPixelPackedSampleModel(java.awt.image.DataBuffer.TYPE_BYTE, width, height, bitsPerComp, rowBytesLen, 0);
						break;
					case 8:
						//build the sample model for the image - single-pixel packed raster data
						sampleModel = new SinglePixelPackedSampleModel(java.awt.image.DataBuffer.TYPE_BYTE, width, height, rowBytesLen, new int[] {0xFF});
						break;
					default:
						//throw an exception
						throw new PdfException("PDFColorSpace:createCompatibleImage:Unsupported number of bits/color component:"+bitsPerComp);
				}
				//get the color space color model to be used by the image
				colorModel = pdfColorSpace.createSampleColorModel(sampleModel);
				break;
			case THREE:
				//test the depth of the image data
				switch (bitsPerComp) {
					case 8:
						//build the sample model for the image - pixel interleaved raster data
						sampleModel = new PixelInterleavedSampleModel(java.awt.image.DataBuffer.TYPE_BYTE, width, height, pixelBytesLen, rowBytesLen, RGB_BAND_OFFSETS);
						//get the color space color model to be used by the image
						colorSpace = ColorSpace.getInstance(CS_sRGB);
						colorModel = new ComponentColorModel(colorSpace, null, false, false, Transparency.OPAQUE, java.awt.image.DataBuffer.TYPE_BYTE);
						break;
					default:
						//throw an exception
						throw new PdfException("PDFColorSpace:createCompatibleImage:Unsupported number of bits/color component:"+bitsPerComp);
				}
				break;
			case 4:
				//test the depth of the image data
				switch (bitsPerComp) {
					case 8:
						//build the sample model for the image - pixel interleaved raster data
						sampleModel = new PixelInterleavedSampleModel(java.awt.image.DataBuffer.TYPE_BYTE, width, height, pixelBytesLen, rowBytesLen, RGBA_BAND_OFFSETS);
						//get the alternate color space color model to be used by the image
						colorSpace = pdfColorSpace.getAlternateSpace();
						colorModel = new ComponentColorModel(colorSpace, null, false, false, Transparency.OPAQUE, java.awt.image.DataBuffer.TYPE_BYTE);
						break;
					default:
						//throw an exception
						throw new PdfException("PDFColorSpace:createCompatibleImage:Unsupported number of bits/color component:"+bitsPerComp);
				}
				break;
			default:
				//throw an exception
				throw new PdfException("PDFColorSpace:createCompatibleImage:Unsupported number of color components/sample:"+numComps);
		}
		byte[] buf = new byte[(int)byteCount];    //allocate the image data buffer
		//build the image raster from the sample model and the data buffer
		WritableRaster raster = WritableRaster.createWritableRaster(sampleModel, new DataBufferByte(buf, buf.length), null);
		image = new BufferedImage(colorModel, raster, false, null);    //build the new image
	}
	//return the new image instance
	return image;
}
/**
 * Creates the instance color model to apply to AWT sample models.
 *
 * @return the color model
 */
public ColorModel createSampleColorModel(SampleModel sampleModel) throws PdfException {
	ColorModel model;
	//build the new color model
	if (colorModel != null) {
		model = colorModel;    //use the instance's color model
	} else if (sampleModel.getNumBands() == 1) {
		//return a gray color model for the sample model
		try {
			model = ImageUtils.getGrayColorModel(sampleModel);
		} catch (InvalidParameterException ex) {
			throw new PublishorError (ex);
		}
	} else {
		//return a default AWT RGB color model
		model = ColorModel.getRGBdefault();
	}
	return model;
}
/**
 * Returns the color model for this color space.
 *
 * @return the color model.
 */
public ColorModel getColorModel() throws PdfException {
	return colorModel;
}
/**
 * Returns the alternative AWT color space.
 *
 * @return the alternate AWT color space.
 */
public ColorSpace getAlternateSpace() {
	return alternateSpace;
}
/**
 * Returns the number of input color component data elements for this color space.
 *
 * @return the number of input color component data elements.
 */
public int getPixelComponentCount() {
	// This differs from getComponentCount for Indexed, Pattern and Separation spaces, whose pixels
	// carry one value.
	return pixelComponentCount;
}
/**
 * Returns the number of color components for this color space.
 *
 * @return the number of color components.
 */
public int getComponentCount() {
	return getNumComponents();
}
}
