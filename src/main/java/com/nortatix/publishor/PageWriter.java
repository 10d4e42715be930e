/*
 * An ImageWriter that saves each page image to its own file and refers to it from HTML. transform
 * must run first: it sets externalPathPrefix and chooses between two modes. In index mode, the
 * first page turns the main output into a frameset that shows _index.html beside that page, and
 * every page adds a link to the index file. Otherwise each page adds an img element to an HTML
 * body on the main output. finish closes the body and html of the writer that was opened.
 */
package com.nortatix.publishor;

import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PageWriter extends ImageWriter {
	public static final String BORDER_STYLE = "1pt solid black";
	public String externalPathPrefix;
	private HtmlWriter2 indexWriter;

	public PageWriter(String name) {
		super(name);
	}

	/**
	 * Writes the current page image to an external file and links it from the index or the output page.
	 * @param page The page to handle.
	 * @exception TransformerException Thrown if the conversion failed.
	 */
	public void leavePage(PageNode page) throws TransformerException {
		FileOutputStream out = null;
		try {
			// The optional currentExternalFilePrefix parameter goes between the path prefix and
			// the file name; it defaults to empty.
			String prefix = (String) transformParameters.get("currentExternalFilePrefix");
			if (prefix == null)
				prefix = "";

			// The file name joins the page suffix, the page count and the file suffix for
			// imageFormat, e.g. p, 3 and png give p3.png.
			String label = page.getSuffix() + getPageCount() + "." + MIMEUtils.getFileSuffix(imageFormat);
			File file = new File(externalPathPrefix + prefix + label);
			out = new FileOutputStream(file);
			try {
				putPageImage(out);
			} finally {
				IoUtils.closeOutputStream(out);
			}

			if (indexEntries != null) {
				// Created on the first page only, because the frameset on the main output needs
				// that page's relative name, and the index file is opened next to the page files.
				if (indexWriter == null) {
					HtmlWriter2 w = createHtmlWriter(output.getOutputStream(), true);
					String indexLabel = "_index.html";
					String indexCanonical = externalPathPrefix + prefix + indexLabel;
					String indexRelative = outputPrefix + indexLabel;
					File f = new File(indexCanonical);
					indexWriter = createHtmlWriter(new FileOutputStream(f), false);
					w.writeFrameset(indexRelative, outputPrefix + label);
					w.endHtml();
				}

				indexWriter.writePageLink(prefix + label, null, "Page " + getPageCount());
				indexWriter.flush();
			} else {
				writeImage(outputPrefix + label);
			}
		} catch (IOException e) {
			throw new TransformerException(e);
		} catch (NotFoundException e) {
			throw new TransformerException(e);
		} finally {
			IoUtils.closeOutputStream(out);
		}
		// The superclass step runs only after the page image has been saved and referenced without
		// an exception.
		super.leavePage(null);
	}

	public void transform(TransformerOutput output, TransformerParameters p, TransformerParameters pp, TransformerLog log) throws TransformerException {
		super.transform(output, p, pp, log);

		try {
			this.externalPathPrefix = TransformerParameters.getExternalOutputFilePathPrefix(transformParameters.getOutputDirectory(output), transformParameters.getExternalFileDirectory(), null);
			Boolean index = transformParameters.getCreateIndex();
			if (index == null)
				index = new Boolean(false);

			// A non-null indexEntries is what makes leavePage use index mode.
			if (index.booleanValue())
				indexEntries = new ArrayList();

			// In direct mode the writer on the main output is opened here with its body tag, so
			// writeImage can use it for every page.
			if (indexEntries == null) {
				indexWriter = createHtmlWriter(output.getOutputStream(), false);
			}
		} catch (Exception e) {
			throw new TransformerException(e);
		}
	}

	public void finish() throws TransformerException {
		super.finish();
		try {
			// indexWriter stays null in index mode when no page was written.
			if (indexWriter != null) {
				indexWriter.writeNewline();
				indexWriter.writeEndTag("body");
				indexWriter.writeNewline();
				indexWriter.endHtml();
			}
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}

	/**
	 * Needs the writer that transform opens in direct mode; each image sits in its own paragraph
	 * with a border and is flushed at once.
	 */
	public void writeImage(String uri) throws TransformerException {
		try {
			indexWriter.writeStartTag("p");
			indexWriter.putAttribute("src", uri);
			indexWriter.putStyle("border", (Object) BORDER_STYLE);
			indexWriter.writeEmptyElement("img");
			indexWriter.writeEndTag("p");
			indexWriter.writeNewline();
			indexWriter.flush();
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}

	/**
	 * When b is true no body tag is opened, which is how the frameset page for the main output is
	 * built. The charset, base URI, generator and compact setting come from the transform
	 * parameters.
	 */
	public HtmlWriter2 createHtmlWriter(OutputStream out, boolean b) throws TransformerException {
		try {
			String encoding = transformParameters.getExportCharset();
			String name = transformParameters.getBaseURI();
			String generator = (String) transformParameters.getCustomParameter("generator");
			HtmlWriter2 htmlwriter = new HtmlWriter2(out, encoding, b);
			htmlwriter.setCompact(transformParameters.getCompact(false));
			htmlwriter.beginHtml();
			htmlwriter.writeHead(null, null, generator, null, name, outputPrefix, null);
			htmlwriter.writeNewline();
			if (!b)
				htmlwriter.writeStartTag("body");
			htmlwriter.flush();
			return htmlwriter;
		} catch (IOException e) {
			throw new TransformerException(e);
		}
	}
}
