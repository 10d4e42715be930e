package com.nortatix.publishor;

import java.util.Map;

/**
 * An indirect object reference (<code>n g R</code>) read from PDF input:
 * looks the object up in the table of objects read so far when first
 * needed.
 */
public class PdfReference extends LazyResolver
{
	/**
	 * @param version object number and generation.
	 * @param objects objects by {@link ObjectVersion}.
	 */
	private ObjectVersion version;

	public PdfReference(ObjectVersion version, Map objects)
	{
		// The version goes to LazyResolver for the lookup in objects and is also kept here for
		// getVersion.
		super(version, objects);
		this.version = version;
	}

	/**
	 * Returns the object number and generation referred to.
	 */
	public ObjectVersion getVersion()
	{
		return version;
	}
}
