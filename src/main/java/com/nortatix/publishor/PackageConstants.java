package com.nortatix.publishor;

/**
 * <code>BaseDocumentHandler</code> that implements the
 * <code>OoxmlConstants</code>.
 */
public class PackageConstants
	extends BaseDocumentHandler implements OoxmlConstants
{}
