package com.nortatix.publishor;

/**
 * Thrown when a feature that is not licensed is used.
 */
public final class FeatureNotLicensedError
	extends Error
{
	private static final long VERSION=0L;

	/**
	 * Extends Error rather than Exception, so callers need not declare or catch it.
	 */
	public FeatureNotLicensedError(String featureName)
	{
		super("Feature '"+featureName+"' is not licensed.");
	}
}
