/*
 * Produces PDF through the same XLS pipeline, with createWriter returning a new document from
 * ItextFactory.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.ItextFactory;
import com.nortatix.publishor.StyleVisitor;

public class XLSToPDFTransformer extends com.nortatix.transformer.input.xls.XLSTransformer {

	public String getVersion() {
		return "0.1";
	}
	
	public String getRightLabel() {
		return "application/pdf";
	}
	
	public String getRightId() {
		return "pdf";
	}

	public StyleVisitor createWriter() {
		return ItextFactory.createDocument();
	}

}
