package com.nortatix.publishor;

import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;
import com.nortatix.transformer.service.DOCToHTMLSubImagesTransformer;
import com.nortatix.transformer.service.DOCToHTMLTransformer;
import com.nortatix.transformer.service.DOCToJPEGTransformer;
import com.nortatix.transformer.service.DOCToLiveTransformer;
import com.nortatix.transformer.service.DOCToPDFTransformer;
import com.nortatix.transformer.service.DOCToPNGTransformer;
import com.nortatix.transformer.service.DOCToSVGTransformer;
import com.nortatix.transformer.service.DOCToSVGZTransformer;
import com.nortatix.transformer.service.DOCToTXTTransformer;
import com.nortatix.transformer.service.DOCToXHTMLAndBackgroundImagesTransformer;
import com.nortatix.transformer.service.DOCToXHTMLTransformer;
import com.nortatix.transformer.service.PPTToHTMLSubImagesTransformer;
import com.nortatix.transformer.service.PPTToHTMLTransformer;
import com.nortatix.transformer.service.PPTToJPEGTransformer;
import com.nortatix.transformer.service.PPTToLiveTransformer;
import com.nortatix.transformer.service.PPTToPDFTransformer;
import com.nortatix.transformer.service.PPTToPNGTransformer;
import com.nortatix.transformer.service.PPTToSVGTransformer;
import com.nortatix.transformer.service.PPTToSVGZTransformer;
import com.nortatix.transformer.service.PPTToTXTTransformer;
import com.nortatix.transformer.service.PPTToXHTMLAndBackgroundImagesTransformer;
import com.nortatix.transformer.service.PPTToXHTMLTransformer;

import java.util.List;

/**
 * Publishes one reading of a document into every output of a
 * {@link TransformerMultiOutput}. For each output the transformer from the
 * input type to the output type gives its transformation step; the layout
 * nodes of the document are handed to all of these steps in turn.
 */
public class MultiOutputPublisher implements TransformStep
{
	/** The transformers an output may be written by, without a service. */
	private static final Class[] TRANSFORMERS = {
		DOCToTXTTransformer.class, DOCToXHTMLTransformer.class, DOCToHTMLTransformer.class,
		DOCToPDFTransformer.class, DOCToSVGTransformer.class, DOCToSVGZTransformer.class,
		DOCToPNGTransformer.class, DOCToJPEGTransformer.class, DOCToHTMLSubImagesTransformer.class,
		DOCToXHTMLAndBackgroundImagesTransformer.class, DOCToLiveTransformer.class,
		PPTToTXTTransformer.class, PPTToXHTMLTransformer.class, PPTToHTMLTransformer.class,
		PPTToPDFTransformer.class, PPTToSVGTransformer.class, PPTToSVGZTransformer.class,
		PPTToPNGTransformer.class, PPTToJPEGTransformer.class, PPTToHTMLSubImagesTransformer.class,
		PPTToXHTMLAndBackgroundImagesTransformer.class, PPTToLiveTransformer.class
	};

	/** The transformers of the outputs, in the order of the outputs. */
	public TransformerSPI[] transformers;

	/** The transformation steps of the outputs. */
	public TransformStep[] steps;

	/** The outputs with their parameters. */
	public OutputPair[] pairs;

	/**
	 * Set only by transform, so it is null until transform has run.
	 */
	public TransformerParameters parameters;

	public TransformerLog log;

	/**
	 * Finds the transformer of every output and makes its step.
	 * @param service the transformer service, or null to use the
	 *        transformers of this library
	 * @param input the document
	 * @param output the outputs
	 */
	public MultiOutputPublisher(TransformerService service, TransformerInput input,
		TransformerMultiOutput output) throws TransformerException
	{
		// Outputs are processed in list order, and pairs, transformers and steps share each index.
		List list = output.getOutputPairsList();
		int count = list.size();
		String leftType = input.getMIMEType();
		this.pairs = new OutputPair[count];
		this.transformers = new TransformerSPI[count];
		this.steps = new TransformStep[count];
		for (int i = 0; i < count; i++)
		{
			OutputPair pair = (OutputPair)list.get(i);
			String rightType = pair.getOutput().getMIMEType();
			// With a service, its lookup alone decides; the kind-of-document fallback below
			// applies only without one.
			TransformerSPI transformer = (service != null)
				? service.findTransformer(leftType, rightType)
				: findTransformer(leftType, rightType);
			// A transformer that cannot make a step is refused here, before any step of a later
			// output is made.
			if (!(transformer instanceof TransformStepFactory))
			{
				throw new TransformerException("MultiOutputPublisher:Unsupported output type:"
					+ rightType);
			}
			this.pairs[i] = pair;
			this.transformers[i] = transformer;
			// Each step is given non-null parameters; a pair without parameters gets an empty set.
			this.steps[i] = ((TransformStepFactory)transformer).transform(service, input,
				pair.getOutput(), parametersOf(pair));
		}
	}

	/**
	 * Finds the transformer from the given input type to the given output
	 * type among the transformers of this library. An input type known to
	 * none of them (another name of the type) is matched by the kind of
	 * document, Word or PowerPoint.
	 */
	public static TransformerSPI findTransformer(String leftType, String rightType)
		throws TransformerException
	{
		// First transformer matched only by document kind; an exact match found later still wins.
		TransformerSPI match = null;
		for (int i = 0; i < TRANSFORMERS.length; i++)
		{
			TransformerSPI transformer;
			try
			{
				// A fresh transformer is made on every lookup; nothing is cached between calls.
				transformer = (TransformerSPI)TRANSFORMERS[i].newInstance();
			}
			catch (InstantiationException e)
			{
				throw new TransformerException("MultiOutputPublisher:findTransformer", e);
			}
			catch (IllegalAccessException e)
			{
				throw new TransformerException("MultiOutputPublisher:findTransformer", e);
			}
			// The output type must match exactly; only the input type may match loosely.
			if (!transformer.getRightLabel().equals(rightType))
				continue;
			if (transformer.getLeftLabel().equals(leftType))
				return transformer;
			// A null input type can only fail here, since it matches no label exactly and skips
			// this fallback.
			if (match == null && leftType != null)
			{
				String kind = leftType.toLowerCase();
				boolean word = kind.indexOf("word") >= 0;
				// For example "application/msword" counts as Word and
				// "application/vnd.ms-powerpoint" as PowerPoint. Both tests compare lower case.
				boolean slides = kind.indexOf("powerpoint") >= 0 || kind.indexOf("ppt") >= 0;
				// The array order decides which transformer wins when several share the output
				// type.
				if ((word && TRANSFORMERS[i].getName().indexOf(".DOCTo") >= 0)
					|| (slides && TRANSFORMERS[i].getName().indexOf(".PPTTo") >= 0))
					match = transformer;
			}
		}
		if (match != null)
			return match;
		throw new TransformerException("MultiOutputPublisher:Unsupported output type:"
			+ leftType + "->" + rightType);
	}

	/** Returns the parameters of the output, or empty ones. */
	private static TransformerParameters parametersOf(OutputPair pair)
	{
		TransformerParameters p = pair.getParameters();
		// A new empty set is made on every call, so the two calls per output never share one.
		return (p != null) ? p : new TransformerParameters();
	}

	/**
	 * Prepares the step of every output with the output's parameters and
	 * the rendering hints of its transformer.
	 */
	public void transform(TransformerOutput output, TransformerParameters input,
		TransformerParameters resources, TransformerLog log) throws TransformerException
	{
		// The resources become the parameters that getParameters returns, not the input
		// parameters.
		this.parameters = resources;
		this.log = log;
		for (int i = 0; i < this.steps.length; i++)
		{
			TransformerParameters p = parametersOf(this.pairs[i]);
			// Transformers outside AbstractTransformer get the plain output parameters as their
			// hints.
			TransformerParameters hints = (this.transformers[i] instanceof AbstractTransformer)
				? ((AbstractTransformer)this.transformers[i]).withRenderingHints(p) : p;
			this.steps[i].transform(this.pairs[i].getOutput(), p, hints, log);
		}
	}

	/**
	 * Hands the layout node to the step of every output.
	 */
	public void configure(LayoutNode n) throws TransformerException
	{
		// A failing step stops this loop, so later steps do not see the node.
		for (int i = 0; i < this.steps.length; i++)
			this.steps[i].configure(n);
	}

	/**
	 * Finishes the step of every output, also when one of them fails;
	 * the first failure is thrown afterwards.
	 */
	public void finish() throws TransformerException
	{
		TransformerException failure = null;
		// Every step is finished even after a failure, so each output can release what it holds.
		for (int i = 0; i < this.steps.length; i++)
		{
			try
			{
				this.steps[i].finish();
			}
			catch (TransformerException e)
			{
				// Later failures are dropped. Exceptions other than TransformerException are not
				// collected and end the loop at once.
				if (failure == null)
					failure = e;
			}
		}
		if (failure != null)
			throw failure;
	}

	public Logger getOutput()
	{
		return (Logger)this.log;
	}

	public TransformerParameters getParameters()
	{
		return this.parameters;
	}
}
