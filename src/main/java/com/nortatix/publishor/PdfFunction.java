package com.nortatix.publishor;

/**
* Base class of PDF 'Function' objects.
*/
public abstract class PdfFunction
	implements	PdfConstants,
				RtfContentHandler
{

	/**
	* Function input parameter (0).
	*/
	public static final int TYPE_INPUT		= 0;

	/**
	* Function output parameter (1).
	*/
	public static final int TYPE_OUTPUT		= 1;

	/**
	 * Each row is a [min, max] pair for one input. TYPE_INPUT indexes the lower bound and
	 * TYPE_OUTPUT the upper, as clipInput reads them.
	 */
	public 	float[][] domain;
	public 	float[][] range;

	/**
	* Construct a new node with the given dictionary.
	* @param	dict		dictionary describing this instance
	* @throws PdfException feature not supported or dictionary invalid
	*/
	public PdfFunction(PdfDictionary dict)
		throws PdfException
	{
		int		i;
		int		j;
		PdfArray		a;
		PdfArray		r;

		// Domain is required here. Range may be absent, which leaves range null and makes
		// clipOutput return its argument unchanged.
		a = dict.getArray("Domain");
		r = dict.getArray("Range");
		j = 0;
		// Values are taken in pairs and an odd trailing value is ignored: Domain [0 1 0 2 5] gives
		// {{0,1},{0,2}}.
		domain = new float[a.size()/2][2];
		for (i=0; i<domain.length; i++)
		{
			domain[i][TYPE_INPUT] = a.getFloat(j++, 0.0F);
			domain[i][TYPE_OUTPUT] = a.getFloat(j++, 0.0F);
		}
		if (r != null)
		{
			j = 0;
			range = new float[r.size()/2][2];
			for (i=0; i<range.length; i++)
			{
				range[i][TYPE_INPUT] = r.getFloat(j++, 0.0F);
				range[i][TYPE_OUTPUT] = r.getFloat(j++, 0.0F);
			}
		}
	}

	/**
	* Return whether this object is equivalent to the given object.
	* @return true when equal, false otherwise
	*/
	public boolean equals(Object obj)
	{
		PdfFunction	that;

		if (!(obj instanceof PdfFunction))
		{
			return false;
		}
		that = (PdfFunction)obj;
		return
				ObjectUtil.equalObjects(this.domain, that.domain)
				&&
				ObjectUtil.equalObjects(this.range, that.range)
		;
	}

	/**
	* Return a hash code for this function.
	* @return hash code
	*/
	public int hashCode()
	{
		return
				ObjectUtil.hashValue(domain)
				+
				ObjectUtil.hashValue(range)
		;
	}

	/**
	* Return a basic XML representation of this object.
	* @return XML string
	*/
	public String toString()
	{
		StringBuffer	sb;

		sb = new StringBuffer();
		sb.append("<domain>");
		sb.append(domain);
		sb.append("</domain>");
		sb.append("<range>");
		sb.append(range);
		sb.append("</range>");
		return sb.toString();
	}

	/**
	* Return an array of functions created from the elements of the given array.
	* @param	array		array of function dictionaries
	* @return function array, or null when array is null
	*/
	public static PdfArray copyFunctions(PdfArray array)
		throws PdfException
	{
		int		i;
		RtfContentHandler[]	l;

		if (array == null)
		{
			return null;
		}
		// Each element must describe a supported function. The first failure aborts the whole
		// copy.
		l = new RtfContentHandler[array.size()];
		for (i=0; i<l.length; i++)
		{
			l[i] = createFunction(array.getDictionary(i));
		}
		return new PdfArray(l, null);
	}

	/**
	* Return an instance of a PDF Function construct.
	* @param	dict		dictionary describing this instance
	* @return function, or null when dict is null
	* @throws PdfException feature not supported or dictionary invalid
	*/
	public static PdfFunction createFunction(PdfDictionary dict)
		throws PdfException
	{
		PdfFunction	object;
		PdfLong			type;

		if (dict == null)
		{
			return null;
		}
		// FunctionType 0, 2 and 3 are built. Type 4 and any other value are rejected with
		// PdfException.
		type = dict.getInteger("FunctionType");
		if (type == null)
		{
			throw new PdfException("PDFFunction:create:Invalid function:Missing function type:"+dict);
		}
		switch (type.intValue())
		{
			case 0:
				object = new SampledFunction(dict);
				break;
			case 2:
				object = new ExponentialFunction(dict);
				break;
			case 3:
				object = new PdfStitchingFunction(dict);
				break;
			case 4:
				throw new PdfException("PDFFunction:create:Unsupported function type:PostScript");
			default:
				throw new PdfException("PDFFunction:create:Unsupported function type:"+type);
		}
		return object;
	}

	/**
	* Clip inputs to the domain, returning a new array.
	*/
	public float[] clipInputs(float[] inputs)
	{
		float[]	outputs;
		int		i;

		outputs = new float[inputs.length];
		for (i=0; i<inputs.length; i++)
		{
			outputs[i] = clipInput(i, inputs[i]);
		}
		return outputs;
	}

	/**
	* Clip an input to the domain.
	*/
	public float clipInput(int index, float input)
	{
		// The input is clamped to the row for its index, so index must be below getInputCount. For
		// a domain of {0,1}, 1.5 becomes 1 and -2 becomes 0.
		if (input < domain[index][TYPE_INPUT])
		{
			return domain[index][TYPE_INPUT];
		}
		else
		if (input > domain[index][TYPE_OUTPUT])
		{
			return domain[index][TYPE_OUTPUT];
		}
		return input;
	}

	/**
	* Evaluate a function.
	* All inputs and outputs are converted to floats.
	* @param	inputs								inputs to function
	* @return outputs
	*/
	public float[] evaluate(float[] inputs)
	{
		// The output array is sized from range, so evaluate needs a Range.
		return compute(inputs, new float[getOutputCount()]);
	}

	/**
	* Evaluate a function.
	* All inputs and outputs are converted to floats.
	* @param	inputs								inputs to function
	* @param	outputs								outputs to function
	* @return outputs
	*/
	public abstract float[] compute(float[] inputs, float[] outputs);

	/**
	* Return the number of input parameters a function requires.
	* @return input parameter count
	*/
	public int getInputCount()
	{
		return domain.length;
	}

	/**
	* Return the number of output parameters a function returns.
	* @return output parameter count
	*/
	public int getOutputCount()
	{
		return range.length;
	}

	/**
	* Clip outputs to the range, returning a new array.
	*/
	public float[] clipOutputs(float[] outputs)
	{
		float[]	newOutputs;
		int		i;

		newOutputs = new float[outputs.length];
		for (i=0; i<outputs.length; i++)
		{
			newOutputs[i] = clipOutput(i, outputs[i]);
		}
		return newOutputs;
	}

	/**
	* Clip an output to the range, when a range is set.
	*/
	public float clipOutput(int index, float output)
	{
		if (range != null)
		{
			if (output < range[index][TYPE_INPUT])
			{
				return range[index][TYPE_INPUT];
			}
			else
			if (output > range[index][TYPE_OUTPUT])
			{
				return range[index][TYPE_OUTPUT];
			}
		}
		return output;
	}
}
