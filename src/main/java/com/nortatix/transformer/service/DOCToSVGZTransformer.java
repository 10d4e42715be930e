package com.nortatix.transformer.service;

import com.nortatix.publishor.Visitor;
import com.nortatix.publishor.SvgPageWriter;

/**
 * Transforms a DOC on the left side to SVGZ on the right side.
 * Uses the logic of the DOCToSVGTransformer with overriden methods
 * for the right side transformation labels and page writer instantiation.
 */
public class DOCToSVGZTransformer
	extends DOCToSVGTransformer
{
	/**
	 * Makes a new SVG zip page writer.
	 */
	public Visitor newVisitor()
	{
		// This flag, the labels and the version differ from DOCToSVGTransformer. Transform and
		// embedded-mode handling are inherited unchanged.
		return new SvgPageWriter(true);
	}
	
	public String getRightLabel()
	{
		return "application/zip+svg";
	}
	
	public String getRightId()
	{
		return "svgz";
	}
	
	public String getVersion()
	{
		return "$Revision: 1.2 $";
	}
}
