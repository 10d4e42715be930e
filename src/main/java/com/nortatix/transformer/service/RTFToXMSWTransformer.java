/*
 * Converts RTF input to XMSW XML. Each newParser call builds a new RtfParser with order
 * preservation off and the URL parameters from the transformer parameters. When a log is given,
 * its error handler is attached. The other methods report the version, the input name, and the
 * labels and ids for both sides.
 */
package com.nortatix.transformer.service;

import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.RtfParser;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

public class RTFToXMSWTransformer extends AbstractTransformer {

	public AbstractParser newParser (TransformerInput transformerInput,
										TransformerParameters transformerParameters,
										TransformerOutput transformerOutput,
										TransformerLog transformerLog,
										byte internalEmbedded,
										byte internalSymbol) throws TransformerException {

		RtfParser rtfParser;
		// Any exception while reading parameters or building the parser is rethrown under the tag
		// "RTFToXMSWTransformer:getParser". This includes a failed cast of the log to Logger.
		try
		{
			boolean wePreserveOrder = false;
			Boolean allStyles = transformerParameters.getAllStyles();
			URLParameters urlParains = transformerParameters.getURLParameters();
			if (allStyles == null)
				allStyles = Boolean.FALSE;
			
			// Unlike PPTXTransformer, nothing is registered or reused, so each call returns a
			// separate parser.
			rtfParser = new RtfParser(wePreserveOrder, urlParains);
			
			if (transformerLog != null)
			{
				rtfParser.setUserErrorHandler (new SaxErrorHandler ((Logger)transformerLog));
			}
			
		}
		catch(Exception ex)
		{
			throw new TransformerException ("RTFToXMSWTransformer:getParser", ex);
		}
		return rtfParser;
	}

	public  String getVersion() {
		return "$Revision: 1.32 $";
	}

	public  String getInputName() {
		return "xmsw-ddxmsw";
	}

	public String getLeftLabel() {
		return "application/rtf";
	}

	public String getRightLabel() {
		return "application/vnd.nortatix.xmsw+xml";
	}

	public String getLeftId() {
		return "rtf";
	}

	public String getRightId() {
		return "xmsw";
	}

}
