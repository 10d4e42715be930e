/*
 * Names the XMSP XML target for the PPTX parsing it inherits from PPTXTransformer. It supplies
 * only the MIME label, the id and the version string.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.XmlNamespaces;

public class PPTXToXMSPTransformer extends PPTXTransformer implements XmlNamespaces {

	public String getRightLabel() {
		return "application/vnd.nortatix.xmsp+xml";
	}

	public String getRightId() {
		return "xmsp";
	}

	public String getVersion() {
		return "$Revision: 1.2 $";
	}
}
