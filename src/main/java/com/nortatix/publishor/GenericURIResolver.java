/*
 * Turns a URI and an optional base URI into a stream that can be parsed as XML. It tries three
 * things in order: the URI as a file path, then the URI as a file under the base's path, then a
 * URL resolved against the base and opened through CustomURL with the stored URLParameters.
 * resolve adapts this to the JAXP URIResolver contract by wrapping the stream in a StreamSource.
 * It also turns IOException into TransformerException. Tracing to standard error is switched on by
 * a system property.
 */
package com.nortatix.publishor;

import com.nortatix.net.CustomURL;
import com.nortatix.net.URLParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Class for resolving URI-s to XML parseable streams.
 */
public class GenericURIResolver implements URIResolver {
	/**
	 * Passed to every CustomURL opened by the instance form of openStream; the field is public, so
	 * changing it affects later resolutions.
	 */
	public URLParameters urlParameters;

	public static boolean debug = false;
	static {
		try {
			// Boolean.getBoolean is true only when the system property equals "true", ignoring
			// case; any failure reading it leaves debug false.
			debug = Boolean.getBoolean("GenericURIResolver.debug");
		}
		catch (Throwable ex) {
			/* Do nothing. */
		}
	}

	// Constructors
	/**
	 * Constructor 1:1.
	 */
	public GenericURIResolver(URLParameters urlParameters) {
		this.urlParameters = urlParameters;
	}

	/**
	 * Creates the input stream that can be parsed as XML.
	 *
	 * @param uriText URI of the target.
	 * @param baseURIText URI of the parent in the file hierarchy.
	 */
	public static InputStream openStream(String uriText,
										 String baseURIText,
										 URLParameters urlParameters
	) throws IOException {
		if (debug) {
			System.err.println("GenericURIResolver:openStream:URI:" + uriText);
			System.err.println("GenericURIResolver:openStream:Base:" + baseURIText);
			System.err.println("GenericURIResolver:openStream:URLParameters:" + urlParameters);
		}
		// A null URI gives a null stream rather than an exception, so resolve returns a null
		// Source.
		if (uriText == null) {
			return null;
		}

		// First try interpreting the URI as a file path
		File importedFile = new File(uriText);
		// A relative path here is taken against the working directory. A file that exists but
		// cannot be read fails at once and does not fall through to the base or URL attempts.
		if (importedFile.canRead()) {
			if (debug) {
				System.err.println("GenericURIResolver:openStream:Readable absolute file:"
								   + importedFile
						);
			}
			return new FileInputStream(importedFile);
		}
		else if (importedFile.exists()) {
			throw new IOException("GenericURIResolver:openStream"
								  + ":InputStream creation failed"
								  + ":File specified with URI '"
								  + uriText
								  + "' exists but is unreadable"
					);
		}

		// Otherwise try interpreting the URI as a path relative to the base
		if (baseURIText != null) {
			String parentPath = null;
			try {
				URL base = new URL(baseURIText);
				// A base URL with any protocol other than file yields no parent path, so the
				// relative-file step is skipped. A base that is not a URL at all is used as a
				// plain path.
				parentPath = (base.getProtocol().equals("file") ? base.getPath() : null);
			}
			catch (MalformedURLException ex) {
				parentPath = baseURIText;
			}
			if (debug) {
				System.err.println("GenericURIResolver:openStream"
								   + ":Parent path:"
								   + parentPath
						);
			}
			if (parentPath != null) {
				importedFile = new File(parentPath, uriText);
				if (importedFile.canRead()) {
					if (debug) {
						System.err.println("GenericURIResolver:openStream:Readable relative file:"
										   + importedFile
								);
					}
					return new FileInputStream(importedFile);
				}
				else if (importedFile.exists()) {
					throw new IOException("GenericURIResolver:openStream"
										  + ":InputStream creation failed"
										  + ":File specified with URI '"
										  + uriText
										  + "' and base URI '"
										  + baseURIText
										  + "' exists but is unreadable"
							);
				}
			}
		}

		// Otherwise try interpreting the URI as a URL in the context of the base
		URL context = null;
		try {
			// A base that does not parse as a URL leaves context null, so the URI is converted
			// without a context.
			context = (baseURIText != null ? new URL(baseURIText) : null);
		}
		catch (Exception ex) {
			context = null;
		}
		if (debug) {
			System.err.println("GenericURIResolver:openStream:URL context:" + context);
		}
		try {
			URL t = UrlUtil.toURL(uriText, context);
			if (debug) {
				System.err.println("GenericURIResolver:openStream:URLt:" + t);
			}
			return new CustomURL(t, urlParameters).openStream();
		}
		catch (Exception ex) {
			// Any failure in converting or opening the URL, including an IOException, is wrapped
			// with both URI texts and the cause.
			throw new PdfIOException("GenericURIResolver:openStream"
									 + ":InputStream creation failed"
									 + ": The given URI '"
									 + uriText
									 + "' and base URI '"
									 + baseURIText
									 + "' do not specify a valid file or URL",
									 ex
					);
		}
	}

	public URLParameters getUrlParameters() {
		return urlParameters;
	}

	/**
	 * Uses the urlParameters held by this resolver.
	 */
	public InputStream openStream(String uri, String base) throws IOException {
		return openStream(uri, base, urlParameters);
	}

	public Source resolve(String href, String base) throws TransformerException {
		try {
			InputStream inputStream = this.openStream(href, base);
			StreamSource source = null;
			// Under the URIResolver contract, a null Source lets the processor fall back to its
			// own resolution.
			if (inputStream != null) {
				source = new StreamSource(inputStream);
			}
			return source;
		}
		catch (IOException ex) {
			// The cause is only appended to the message as text, not attached as a chained
			// exception.
			throw new TransformerException("GenericURIResolver:resolve"
										   + ":URI '"
										   + href
										   + "' resolvation relative to base URI '"
										   + base
										   + "' failed"
										   + ":" + ex
					);
		}
	}

}
