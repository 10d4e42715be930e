/*
 * Collects several target outputs, each paired with its own TransformerParameters, under the fixed
 * MIME type multipart/mixed. It has no stream, writer or result of its own: every such getter
 * returns null, so a consumer must read the pairs from getOutputPairsList and write to each output
 * separately. Pairs stay in the order addOutputPair was called.
 */
package com.nortatix.transformer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;

public class TransformerMultiOutput implements TransformerOutput {
	/**
	 * Holds OutputParameterPair elements; no check rejects null or duplicate entries.
	 */
	public List outputs = new ArrayList();

	public TransformerMultiOutput() {
		this.outputs = new ArrayList();
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getMIMEType()
	 */
	public String getMIMEType() {
		return "multipart/mixed";
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getOutputStream()
	 */
	public OutputStream getOutputStream() throws IOException {
		return null;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getResult()
	 */
	public Result getResult() throws IOException {
		return null;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter()
	 */
	public Writer getWriter() throws IOException {
		return null;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter(String)
	 */
	public Writer getWriter(String encodingName) throws IOException {
		return null;
	}

	/**
	 * The MIME type is fixed; this setter is ignored.
	 * @see com.nortatix.transformer.TransformerOutput#setMIMEType(String)
	 */
	public void setMIMEType(String MIMEType) {
	}
	
	/**
	 * Appends a new pair; either argument may be null.
	 */
	public void addOutputPair(TransformerOutput output, TransformerParameters parameters) {
		outputs.add(new OutputParameterPair(output, parameters));
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter this output's pairs.
	 */
	public List getOutputPairsList() {
		
		return outputs;
	}
	
	/**
	 * Inner, non-static class, so each pair keeps a reference to its enclosing output.
	 */
	class OutputParameterPair implements com.nortatix.publishor.OutputPair {
		public TransformerOutput output;
		public TransformerParameters parameters;
		
		public OutputParameterPair(TransformerOutput output, TransformerParameters parameters) {
			this.output = output;
			this.parameters = parameters;
		}

		/**
		 * @return Returns the output.
		 */
		public TransformerOutput getOutput() {
			return output;
		}

		/**
		 * @return Returns the parameters.
		 */
		public TransformerParameters getParameters() {
			return parameters;
		}
	}
}
