package com.nortatix.publishor;

/**
 * Writes the pages of a document as SVG (or gzipped SVGZ) documents,
 * one per page; see {@link SvgWriter}.
 */
public class SvgPageWriter extends SvgWriter implements Visitor
{
	/**
	 * When zipped is true, each page is written gzipped as SVGZ.
	 */
	public SvgPageWriter(boolean zipped)
	{
		super(zipped);
	}
}
