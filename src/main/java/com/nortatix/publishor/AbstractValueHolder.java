/*
 * Base for ObjectLookup implementations. getCache exposes the public attributes map, and the
 * Logger given to the constructor can be read and replaced as the context.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

abstract public class AbstractValueHolder implements ObjectLookup
	{
	public Map attributes = new HashMap();
	public Logger owner;
	
	/**
	 * Each subclass decides how a key and value are kept, and may throw TranscodeException.
	 */
	public abstract void store(Object k, Object v, String context) throws com.nortatix.publishor.TranscodeException;
	
	@Override
	public Map getCache(){return attributes;}
	public Logger getContext(){return owner;}
	public void setContext(Logger n){owner = n;}
	public AbstractValueHolder(Logger owner)
		{
		this.owner = owner;
		}
	}
