package com.nortatix.publishor;

/**
 * A one-input function that picks a sub function by Bounds and maps the input linearly onto that
 * function's Encode range.
 */
public class PdfStitchingFunction
	extends PdfFunction
{
	/** This is the array of function sub domain bounds. */
	public float[] bounds;
	/**
	 * domainStarts[i] is the lower edge of subdomain i, and scales[i] is the slope from that
	 * subdomain onto encode[i].
	 */
	public float[] domainStarts;
	public float[] scales;
	/** This is the array of encode ranges. */
	public float[][] encode;
	/** This is the array of stitching functions. */
	public PdfFunction[] functions;
	/** This is the number of output dimensions supported by this function. */
	public transient int outputDimensions;

	/** This is the hashcode representation of this object. */
	public transient int hash;

	/**
	 * Create a new pdf function for the given dictionary.
	 */
	public PdfStitchingFunction( PdfDictionary dict )
		throws PdfException
	{
		super( dict );

		PdfArray functionArray = dict.getArray( "Functions" );
		PdfArray boundsArray = dict.getArray( "Bounds" );
		PdfArray encodeArray = dict.getArray( "Encode" );
		if( functionArray==null || boundsArray==null || encodeArray==null )
			throw new PdfException( "PDFStitchingFunction:init:Invalid function:"+dict );

		int size = functionArray.size();
		// Bounds must hold one entry fewer than Functions; more overflow the arrays filled below.
		bounds = boundsArray.toFloatArray( new float[boundsArray.size()] );

		// The hash is fixed here, so later changes to the public fields do not update it.
		hash = super.hashCode();
		encode = new float[size][2];
		functions = new PdfFunction[size];
		int index = 0;
		for( int i=0; i<size; i++ )
		{
			// Encode is read in pairs; missing entries become NaN and spread into compute results.
			encode[i][0] = encodeArray.getFloat( index++, Float.NaN );
			encode[i][1] = encodeArray.getFloat( index++, Float.NaN );

			functions[i] = PdfFunction.createFunction( functionArray.getDictionary(i) );
			hash += functions[i].hashCode();
			// Ends up as the last function's output count.
			outputDimensions = functions[i].getOutputCount();
		}

		// Calculate the sub domain boundaries and scales.
		float[] highs = new float[size];
		domainStarts = new float[size];
		// Example: Domain [0 1], Bounds [0.5], Encode [0 1 0 1] give domainStarts {0, 0.5}, highs
		// {0.5, 1} and scales {2, 2}.
		domainStarts[0] = domain[0][0];
		highs[0] = bounds.length>0 ? bounds[0] : domain[0][1];
		for( int i=1; i<bounds.length; i++ )
		{
			domainStarts[i] = bounds[i-1];
			highs[i] = bounds[i];
		}
		domainStarts[bounds.length] = bounds.length>0 ? bounds[ bounds.length - 1 ] : domain[0][0];
		highs[bounds.length] = domain[0][1];

		// Calculate the linear mapping scale factors.
		scales = new float[size];
		for( int i=0; i<size; i++ )
			scales[i] = (encode[i][1] - encode[i][0]) / (highs[i] - domainStarts[i]);
	}

	public boolean equals( Object other )
	{
		if( !(other instanceof PdfStitchingFunction) )
			return false;
		PdfStitchingFunction that = (PdfStitchingFunction)other;
		// The stored hash is checked first as a cheap rejection.
		return(
				this.hash==that.hash &&
				super.equals(that) &&
				ObjectUtil.equalObjects( this.functions, that.functions ) );
	}

	public int hashCode()
	{
		return( hash );
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append( "<pdfStitchingFunction>" );
		for( int i=0; i<functions.length; i++ )
			result.append( functions[i] );
		result.append( "</pdfStitchingFunction>" );
		return( result.toString() );
	}

	/**
	 * @return Return the output values from executing this function for the given input values.
	 */
	public float[] compute( float[] inputs, float[] outputs )
	{
		// Only the first input is used and it is not clipped. Values below the domain go to
		// function 0, values above it to the last.
		float input = inputs[0];
		int index = findSubdomain( input );
		float newInput =
			((input - domainStarts[index]) * scales[index]) + encode[index][0];

		float[] newInputs = new float[]{ newInput };
		return( functions[index].compute(newInputs, outputs) );
	}

	/**
	 * @return The number of inputs to this function object -- no. of domain dimensions.
	 */
	public int getInputCount()
	{
		return( 1 );
	}

	/**
	 * @return The number of output of this function object -- no. of range dimensions.
	 */
	public int getOutputCount()
	{
		return( outputDimensions );
	}

	/**
	 * Figure the index of the function to be used for evaluation.
	 * @param input The value from the input to evaluate.
	 * @return The index of the function.
	 */
	private int findSubdomain( float input )
	{
		for( int i=0; i<bounds.length; i++ )
			if( input < bounds[i] )
				return( i );
		return( bounds.length );
	}

}
