/*
 * Produces HTML through the XLS pipeline in com.nortatix.transformer.input.xls, using a new
 * StreamWriterFactory from createWriter as the output writer.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.StreamWriterFactory;
import com.nortatix.publishor.StyleVisitor;

public  class XLSToHTMLTransformer extends com.nortatix.transformer.input.xls.XLSTransformer {

	
	public String getVersion() {
		return "0.1";
	}
	
	public String getRightLabel() {
		return "text/html";
	}
	
	public String getRightId() {
		return "html";
	}

	public StyleVisitor createWriter() {
		return new StreamWriterFactory();
	}
}
