/*
 * Reuses the Word XHTML transformer but publishes through a new StreamWriterFactory on every
 * createPublisher call, labelling the result text/html with ID html.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.StreamWriterFactory;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerParameters;

/**
 * A Microsoft Office Word to HyperText Markup Language transformer
 * using JAXP transformer
 *
 */
public class DOCToHTMLTransformer extends DOCToXHTMLTransformer
{
    public TransformStep createPublisher( TransformerParameters data )
    {
	return new StreamWriterFactory();
    }

    public String getRightLabel()
    {
	return "text/html";
    }

    public String getRightId()
    {
	return "html";
    }

    public String getVersion()
    {
	return "$Revision: 1.20 $";
    }
}
