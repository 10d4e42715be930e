/*
 * Records transformer settings (error listener, output properties, parameters, URI resolver) in
 * public fields so that a subclass can implement transform by handing the work to another
 * Transformer. The setters and getters only touch these fields. applySettings copies whatever is
 * set onto the delegate, so it must run after configuration and before the delegate transforms.
 * The parameter map and the properties object are created on the first single-value set, and the
 * getters return null while nothing is set.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

public abstract class AbstractJaxpTransformer extends Transformer 
{
	public ErrorListener errorListener;

	public Properties outputProperties;

	public Map parameters;

	public URIResolver uriResolver;

	/**
	 * Only non-null settings are copied, so the delegate keeps its own defaults for anything
	 * unset. Each parameter key is passed through toString, so a key must not be null.
	 */
	public void applySettings(Transformer delegate)
	{
		if (errorListener != null) 
		{
			delegate.setErrorListener(errorListener);
		}

		if (outputProperties != null) 
		{
			delegate.setOutputProperties(outputProperties);
		}

		if (uriResolver != null) 
		{
			delegate.setURIResolver(uriResolver);
		}

		if (parameters != null) 
		{
			for (Iterator iter = parameters.entrySet().iterator(); iter.hasNext();) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				delegate.setParameter(entry.getKey().toString(), entry.getValue());
			}
		}
	}

	/**
	 * Empties the map but keeps it, so later setParameter calls reuse the same HashMap. With no
	 * map yet, it does nothing.
	 */
	public void clearParameters()
	{
		if (parameters != null)
			parameters.clear();
	}

	/**
	 * @see javax.xml.transform.Transformer#getErrorListener()
	 */
	public ErrorListener getErrorListener()
	{
		return errorListener;
	}

	/**
	 * @see javax.xml.transform.Transformer#getOutputProperties()
	 */
	public Properties getOutputProperties()
	{
		return outputProperties;
	}

	/**
	 * @see javax.xml.transform.Transformer#getOutputProperty(String)
	 */
	public String getOutputProperty(String name) throws IllegalArgumentException
	{
		// A null name is rejected even when no properties exist; an unknown name returns null.
		if (name == null)
			throw new IllegalArgumentException("AbstractTransformer:getOutputProperty:Null name");

		return outputProperties != null ? outputProperties.getProperty(name) : null;
	}

	/**
	 * @see javax.xml.transform.Transformer#getParameter(String)
	 */
	public Object getParameter(String name)
	{
		return parameters != null ? parameters.get(name) : null;
	}

	/**
	 * @see javax.xml.transform.Transformer#getURIResolver()
	 */
	public URIResolver getURIResolver()
	{
		return uriResolver;
	}

	/**
	 * @see javax.xml.transform.Transformer#setErrorListener(ErrorListener)
	 */
	public void setErrorListener(ErrorListener listener)
	{
		errorListener = listener;
	}

	/**
	 * @see javax.xml.transform.Transformer#setOutputProperties(Properties)
	 */
	public void setOutputProperties(Properties oformat)
	{
		outputProperties = oformat;
	}

	/**
	 * @see javax.xml.transform.Transformer#setOutputProperty(String, String)
	 */
	public void setOutputProperty(String name, String value)
	{
		// setOutputProperties stores the caller's object by reference, so properties added here
		// afterwards go into that caller's Properties.
		if (outputProperties == null)
			outputProperties = new Properties();

		outputProperties.setProperty(name, value);
	}

	/**
	 * @see javax.xml.transform.Transformer#setParameter(String,Object)
	 */
	public void setParameter(String name, Object value)
	{
		if (parameters == null)
			parameters = new HashMap();

		parameters.put(name, value);
	}

	/**
	 * @see javax.xml.transform.Transformer#setURIResolver(URIResolver)
	 */
	public void setURIResolver(URIResolver resolver)
	{
		uriResolver = resolver;
	}
	
	/**
	 * @see Transformer#transform(javax.xml.transform.Source, javax.xml.transform.Result)
	 */
	public abstract void transform(Source source, Result result) throws TransformerException;
}
