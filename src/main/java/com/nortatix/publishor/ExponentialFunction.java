package com.nortatix.publishor;

/**
* PDF exponential interpolation function (type 2): for the single input x,
* each output j is C0[j] + x^N * (C1[j] - C0[j]).
*/
public class ExponentialFunction
	extends PdfFunction
{
	/** Outputs for input 0 (default 0). */
	public float[] c0;

	/** Outputs for input 1 (default 1). */
	public float[] c1;

	/** Interpolation exponent. */
	public float exponent;

	/**
	* Construct a new function with the given dictionary.
	* @param	dict		dictionary describing this instance
	* @throws PdfException dictionary invalid
	*/
	public ExponentialFunction(PdfDictionary dict)
		throws PdfException
	{
		super(dict);
		PdfArray	a;

		a = dict.getArray("C0");
		// Without C0 or C1 the defaults give one output running from 0 to 1.
		c0 = (a != null) ? a.toFloatArray(null) : new float[] {0.0F};
		a = dict.getArray("C1");
		c1 = (a != null) ? a.toFloatArray(null) : new float[] {1.0F};
		// C0 and C1 are interpolated entry by entry, so their sizes must match.
		if (c0.length != c1.length)
		{
			throw new PdfException("PDFExponentialFunction:<init>:C0 and C1 sizes differ:"+dict);
		}
		// NaN marks a missing N, so an explicit NaN exponent is rejected as well.
		exponent = dict.getFloat("N", Float.NaN);
		if (Float.isNaN(exponent))
		{
			throw new PdfException("PDFExponentialFunction:<init>:Missing exponent:"+dict);
		}
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof ExponentialFunction))
		{
			return false;
		}
		ExponentialFunction that = (ExponentialFunction)obj;
		return
				super.equals(obj)
				&&
				this.exponent == that.exponent
				&&
				ObjectUtil.equalObjects(this.c0, that.c0)
				&&
				ObjectUtil.equalObjects(this.c1, that.c1)
		;
	}

	public int hashCode()
	{
		// Leaves out c0 and c1, which equal functions share anyway.
		return super.hashCode() + ObjectUtil.hashFloat(exponent);
	}

	/**
	* Evaluate the function.
	* @param	inputs		single input
	* @param	outputs		array receiving the outputs
	* @return outputs
	*/
	public float[] compute(float[] inputs, float[] outputs)
	{
		int		i;
		double	power;

		// The input is clipped to the domain first. For example, N=2, C0=[0], C1=[10] and x=0.5
		// give a power of 0.25 and an output of 2.5.
		power = Math.pow(clipInput(0, inputs[0]), exponent);
		// Stops at the shorter of C0 and outputs. Further outputs are left untouched.
		for (i=0; i<c0.length && i<outputs.length; i++)
		{
			outputs[i] = clipOutput(i, (float)(c0[i] + power * (c1[i] - c0[i])));
		}
		return outputs;
	}

	/**
	* Return the number of output parameters, given by C0 when there is no range.
	*/
	public int getOutputCount()
	{
		return (range != null) ? range.length : c0.length;
	}
}
