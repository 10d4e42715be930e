package com.nortatix.publishor;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;

/**
 * A color space that applies a PDF decode array to the component
 * values of another <code>PdfColorSpace</code>.
 */
public class PdfDecodedColorSpace extends PdfColorSpace {
	private static final long serialVersionUID = 0L;
    /**
     * The array of floating point values that specify
     * the decoding range for component values.
     */
    public PdfArray decodeArray;
    /**
     * The difference between the minimum and maximum
     * decoding array values.
     */
    private transient float[] decodeRange;
    /**
     * The minimum values decoding array.
     */
    private transient float[] decodeMin;
    /**
     * The maximum values decoding array.
     */
    private transient float[] decodeMax;

    /**
     * Construct an equivalent colorspace that uses the supplied
     * decode array.
     * @param sourceCS the source colorspace to base this one on
     * @param decodeArray the decode array data to apply
     * @throws PdfException if the supplied decode array is invalid
     */
    public PdfDecodedColorSpace(PdfColorSpace sourceCS,
						    PdfArray decodeArray)
					throws PdfException {

		super(sourceCS);

		final PdfDecodedColorSpace dcs = this;
		// Conversions to CIEXYZ and RGB now see decoded values instead of raw samples. dcs is read
		// at call time, so the arrays filled below are used.
		this.alternateSpace = new ProxyColorSpace(this.alternateSpace) {
			private static final long serialVersionUID = 0L;
			public float[] toCIEXYZ(float[] color) {
				return this.delegate.toCIEXYZ(dcs.decodeSamples(color));
			}
			public float[] toRGB(float[] color) {
				return this.delegate.toRGB(dcs.decodeSamples(color));
			}
		};

		this.decodeArray = decodeArray;

		int elements = decodeArray.size();
		// The array holds one min/max pair per component, so its size must be even and twice the
		// component count. Three components need six entries.
		if(elements % 2 != 0){
			throw new PdfException("PDFDecodedColorSpace:<init>:Invalid decoding array size:" + elements);
		}
		int rangeEntries = elements / 2;
		if(rangeEntries != this.getPixelComponentCount()){
			throw new PdfException("PDFDecodedColorSpace:<init>:Invalid decoding array size:" + rangeEntries);
		}
		this.decodeRange = new float[rangeEntries];
		this.decodeMin = new float[rangeEntries];
		this.decodeMax = new float[rangeEntries];
		for(int i = 0, elemIndex = 0; i < rangeEntries; i++){
			float min = decodeArray.getNumber(elemIndex++).floatValue();
			float max = decodeArray.getNumber(elemIndex++).floatValue();
			this.decodeMin[i] = min;
			this.decodeMax[i] = max;
			// The range is negative when max < min. [1 0] gives -1, which inverts the sample.
			this.decodeRange[i] = max - min;
		}
    }

	
    /**
     * Returns <code>true</code> if the specified object is equal to this
	 * <code>PdfDecodedColorSpace</code>.
	 *
	 * @param value the <code>Object</code> to compare for equality.
	 * @return <code>true</code> if the specified object is equal to this
	 * 		   <code>PdfDecodedColorSpace</code>.
     */
	public boolean equals(Object value) {
		if (!(value instanceof PdfDecodedColorSpace))
			return false;

		PdfDecodedColorSpace that = (PdfDecodedColorSpace)value;
		// hashCode combines the same two parts, so equal objects hash alike.
		return ObjectUtil.equalObjects(this.decodeArray, that.decodeArray) &&
				super.equals(value);
	}
	
	/**
	 * Returns hash code for this <code>PdfDecodedColorSpace</code>.
	 *
	 * @return hash code for this <code>PdfDecodedColorSpace</code>.
	 */
	public int hashCode() {
		return ObjectUtil.hashValue((Object)this.decodeArray) + super.hashCode();
	}

    public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<pdfDecodedColorSpace>");
        buf.append(super.toString());
        if (this.decodeArray != null) {
		    buf.append(this.decodeArray.toString());
        }
		buf.append("</pdfDecodedColorSpace>");
		return buf.toString();

	}

    /**
     * Returns a <code>ColorModel</code> appropriate for this colorspace.
     * @return a ColorModel appropriate for this colorspace
     * @throws PdfException if the specified decode array is invalid
     */
    public ColorModel getColorModel() throws PdfException {
		ColorModel usageCM = super.getColorModel();
		usageCM = this.invertIndexedModel(usageCM);
		return usageCM;
    }

    /**
     * Create a <code>ColorModel</code> using the supplied <code>SampleModel</code>.
     * @param sm the SampleModel used to provide the context for the ColorModel
     * @return a new <code>ColorModel</code> that complies with the supplied <code>SampleModel</code> context
     * @throws PdfException if the specified decode array is invalid
     */
    public ColorModel createSampleColorModel(SampleModel sm)
				throws PdfException {
		ColorModel cm = super.createSampleColorModel(sm);
		cm = this.invertIndexedModel(cm);
		return cm;
    }

    /**
     * Return <code>cm</code>, or a new <code>ColorModel</code> derived from it, that reflects
     * the decode array of this color space.  Only <code>IndexColorModel</code>s are supported;
     * a decode array of [1 0] reverses the color map.
     * @param  cm color model to adapt to the decode array
     * @return color model that takes the decode array data into account
     * @throws PdfException if this encoding is not supported
     */
    public ColorModel invertIndexedModel(ColorModel cm)
		    		throws PdfException {
		if(cm instanceof IndexColorModel) {
			IndexColorModel icm = (IndexColorModel)cm;

		    // Find out if we have to reverse the color map to get the
		    // correct values from the IndexColorModel	
			if(this.decodeMin.length != 1){
				throw new PdfException("PDFDecodedColorSpace:decode:Unsupported decoding");
			}
			// [0 1] is the identity, so the model is returned unchanged.
			if(this.decodeMin[0] == 0.0f){
				if(this.decodeMax[0] != 1.0f){
    	  		throw new PdfException("PDFDecodedColorSpace:decode:Unsupported decoding");
				}
			}
			else if(this.decodeMin[0] == 1.0f){
				if(this.decodeMax[0] != 0.0f){
		    		throw new PdfException("PDFDecodedColorSpace:decode:Unsupported decoding");
				}
				int mapSize = icm.getMapSize();
				int[] rgbs = new int[mapSize];
				int trans = icm.getTransparentPixel();
				// The transparent index moves with the reversal: index 0 in a 256-entry map
				// becomes 255. A negative value means no transparent pixel.
				trans = (trans < 0) ? -1 : mapSize - 1 - trans;
				int dttype = icm.getTransferType();
				icm.getRGBs(rgbs);
				for (int i=0, j=rgbs.length-1; i<j; i++, j--){
					int temp = rgbs[i];
					rgbs[i] = rgbs[j];
					rgbs[j] = temp;
				}
				// The model is rebuilt with 8 bits per pixel, using the alpha from the reversed
				// RGB values.
				cm = new IndexColorModel(8,mapSize,rgbs,0,true,trans,dttype);
			}
		}
		else {
			// Non-indexed models throw even for an identity decode array.
			throw new PdfException("PDFDecodedColorSpace:decode:Unsupported decoding");
		}
		return cm;
    }

    
    /**
     * Apply the decode procedure for this color space to the given
     * color space.
     * @param cs the color space data as an uncompressed sequence of samples
     * @return the color space data transformed by applying the decode procedure
     */
    public float[] decodeSamples(float[] cs){
		// cs must not be longer than the component count, or the decode arrays are indexed past
		// their end.
		float[] decodedValues = new float[cs.length];
		for(int i = 0; i < cs.length; i++){
			decodedValues[i] = decodeSample(cs[i],this.decodeMin[i],this.decodeRange[i]);
		}
		return decodedValues;
    }

    /**
     * Apply the output interpolation function using a value of
     * <code>t=x</code>
     * @param x the input function value
     * @param cmin the minimum range domain
     * @param crange the range
     * @return the interpolated value
     */
    public static float decodeSample(float x, float cmin, float crange) {
		float ans = 0.0f;
		// Maps a 0..1 sample linearly into [min, max]. With [1 0], 0.25 becomes 1 + 0.25 x -1 =
		// 0.75.
		ans = cmin + x * crange;
		return ans;
    }
}
