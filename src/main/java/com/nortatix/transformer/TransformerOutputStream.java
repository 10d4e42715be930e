/*
 * Wraps one destination object and a MIME type and presents it through whichever view fits its
 * runtime type. getOutputStream works only for an OutputStream, getWriter for an OutputStream or
 * Writer, and getResult for a Result, DOM Node, SAX ContentHandler, OutputStream or Writer; any
 * other type, or null, yields null. Apart from a Result returned as is, each call builds a fresh
 * wrapper instead of caching one.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.GuardianOutputStream;
import com.nortatix.publishor.ResponseWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;

/**
 * A stream output for the transformers.
 */
public class TransformerOutputStream implements Serializable,
		TransformerOutput {
	private static final long serialVersionUID = 0L;
	/**
	 * Destination of any type; the getters test it with instanceof, so its runtime type decides
	 * which views exist.
	 */
	public Object output;
	public String outputMIMEType;

	public TransformerOutputStream() {}

	/**
	 * Create a new stream output.
	 * @param stream
	 *            The output stream.
	 * @param MIMEType
	 *            The stream MIME type.
	 */
	public TransformerOutputStream(OutputStream stream, String MIMEType) {
		// Casts to Object to select the general constructor rather than calling itself.
		this((Object) stream, MIMEType);
	}

	/**
	 * Create a new stream output.
	 * @param output
	 *            The output object.
	 * @param MIMEType
	 *            The stream MIME type.
	 */
	public TransformerOutputStream(Object output, String MIMEType) {
		this.output = output;
		outputMIMEType = MIMEType;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For example an OutputStream with type text/xml gives "-bytes- (text/xml)", and a null
		// output without type gives "-null-".
		StringBuffer buffer = new StringBuffer();
		if (output instanceof OutputStream) {
			buffer.append("-bytes-");
		} else if (output instanceof Writer) {
			buffer.append("-chars-");
		} else if (output == null) {
			buffer.append("-null-");
		} else {
			buffer.append(output.toString());
		}
		if (outputMIMEType != null) {
			buffer.append(" (");
			buffer.append(outputMIMEType);
			buffer.append(")");
		}
		return (buffer.toString());
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getMIMEType()
	 */
	public String getMIMEType() {
		return outputMIMEType;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getOutputStream()
	 */
	public OutputStream getOutputStream() throws IOException {
		OutputStream outputStream = null;
		if (output instanceof OutputStream) {
			outputStream = new GuardianOutputStream((OutputStream) output);
		}
		return outputStream;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter()
	 */
	public Writer getWriter() throws IOException {
		return getWriter(DEFAULT_ENCODING_NAME);
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getWriter(String)
	 */
	public Writer getWriter(String encodingName) throws IOException {
		Writer writer = null;
		// A null encoding falls back to UTF-8; an unknown name makes OutputStreamWriter throw
		// UnsupportedEncodingException, which is an IOException.
		if (encodingName == null)
			encodingName = DEFAULT_ENCODING_NAME;
		if (output instanceof Writer) {
			// A Writer already carries its own encoding, so encodingName has no effect here.
			writer = new ResponseWriter((Writer) this.output, (String) null, (String) null);
		} else if (output instanceof OutputStream) {
			writer = new ResponseWriter(new OutputStreamWriter((OutputStream) this.output, encodingName),
					(String) null, (String) null);
		}
		return writer;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#getResult()
	 */
	public Result getResult() throws IOException {
		Result result = null;
		// Result is tested first so an object that already is a Result comes back unchanged; the
		// order of the remaining tests decides the view for an object implementing several of
		// these types.
		if (output instanceof Result) {
			result = (Result) output;
		} else if (output instanceof Node) {
			result = new DOMResult((Node) output);
		} else if (output instanceof ContentHandler) {
			result = new SAXResult((ContentHandler) output);
		} else if (output instanceof OutputStream) {
			result = new StreamResult((OutputStream) output);
		} else if (output instanceof Writer) {
			result = new StreamResult((Writer) output);
		}
		return result;
	}

	/**
	 * @see com.nortatix.transformer.TransformerOutput#setMIMEType(String)
	 */
	public void setMIMEType(String MIMEType) {
		outputMIMEType = MIMEType;
	}
}
