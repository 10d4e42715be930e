/*
 * Writes a publishing document tree as HTML through an HtmlWriter that is built when the document
 * head is written. leaveDocument creates the writer and writes the head and opening body tag;
 * canEnterPage calls it first if no writer exists yet. Each page becomes a div with class "page",
 * and each visible box becomes a div or a heading. Text is written with a trailing space.
 * endVisitDocument closes body and finish closes the html element if a writer was made. Most other
 * visit hooks write nothing, and the can-visit checks for notes, table rows and attribute holders
 * return false.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Exports a document as HTML.
 */
public class HtmlExporter
	extends BaseOutputWriter
{
	/**
	 * Passed to TextNode.getText in visitText, so text is always fetched for block rather than
	 * inline output.
	 */
	public boolean isInlineMode()
	{
		return(false);
	}

	public void transform(TransformerOutput output,TransformerParameters transformParameters, TransformerParameters transformParameters2, TransformerLog transformerLog)
		throws TransformerException
	{
		super.transform(output, transformParameters, transformParameters2, transformerLog);
	}

	/**
	 * With no writer, nothing was written, so there is no html element to close.
	 */
	public void finish() throws TransformerException
	{
		try {
			if(writer!=null) writer.endHtml();
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	/**
	 * Opens the page div; the matching close tag and a flush come from leavePage.
	 */
	public boolean canEnterPage(PageNode pageNode) throws TransformerException
	{
		// the writer is created when the document is started
		if(writer==null) leaveDocument(pageNode.getDocument());
		try {
			writer.putAttribute("class", "page");
			writer.writeStartTag("div");
			writer.writeNewline();
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
		return(true);
	}

	/**
	 * Flushing after each page pushes its markup to the output stream instead of holding it until
	 * the end.
	 */
	public void leavePage(PageNode pageNode) throws TransformerException
	{
		try {
			writer.writeEndTag("div");
			writer.writeNewline();
			writer.writeNewline();
			writer.flush();
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public boolean canVisitNotes(NotesNode notesNode) throws TransformerException
	{
		return(false);
	}

	public void visitNotes(NotesNode notesNode) throws TransformerException
	{
	}

	public boolean canVisitVisitable(Visitable content) throws TransformerException
	{
		return(true);
	}

	public void visitVisitable(Visitable content) throws TransformerException
	{
	}

	/**
	 * A box whose visibility property is "hidden" gets false before any tag is written, so no
	 * markup is opened for it.
	 */
	public boolean canVisitBox(BoxElement boxElement) throws TransformerException
	{
		try {
			if("hidden".equals(boxElement.getProperty("visibility"))) {
				return(false);
			}
			// Heading level is the index plus one: index 0 gives h1, index 2 gives h3.
			if(boxElement instanceof IndexedElement) {
				IndexedElement title=(IndexedElement)boxElement;
				writer.writeStartTag("h"+(title.getIndex()+1));
			} else {
				writer.writeStartTag("div");
				// A blank box gets a non-breaking space so the div has content.
				if(boxElement.isBlank()) {
					writer.writeChar('\u00a0');
				}
			}
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
		return(true);
	}

	/**
	 * Closes the tag that canVisitBox opened; the instanceof test must match the one there so that
	 * h and div tags pair up.
	 */
	public void visitBox(BoxElement boxElement) throws TransformerException
	{
		try {
			if(boxElement instanceof IndexedElement) {
				IndexedElement title=(IndexedElement)boxElement;
				writer.writeEndTag("h"+(title.getIndex()+1));
				writer.writeNewline();
			} else {
				writer.writeEndTag("div");
				writer.writeNewline();
			}
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public boolean canVisitBoxSpacing(BoxSpacing boxSpacing) throws TransformerException
	{
		return(true);
	}

	public void visitBoxSpacing(BoxSpacing boxSpacing) throws TransformerException
	{
	}

	public void endVisitGroup(GroupElement lineElement) throws TransformerException
	{
	}

	public void visitGroup(GroupElement lineElement) throws TransformerException
	{
	}

	public void endVisitStyle(StyleElement style) throws TransformerException
	{
		try {
			if("bold".equals(style.getInheritedProperty("font-style"))) {
				writer.writeStartTag("b");
			}
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public void visitFontStyle(StyleElement style) throws TransformerException
	{
		try {
			if("bold".equals(style.getInheritedProperty("font-style"))) {
				writer.writeEndTag("b");
			}
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public void visitXmlObject(XmlObject xmlObject) throws TransformerException
	{
	}

	public void visitLeaf(LeafElement xmlObject) throws TransformerException
	{
	}

	public void visitInline(InlineElement inline) throws TransformerException
	{
	}

	public void visitTextBlock(TextBlock textBlock) throws TransformerException
	{
	}

	public void endVisitExternalGraphic(ExternalGraphic externalGraphic) throws TransformerException
	{
	}

	public void visitExternalGraphic(ExternalGraphic externalGraphic) throws TransformerException
	{
	}

	public void endVisitTransformer(VisitableTransformer visitableCell) throws TransformerException
	{
	}

	public void visitTransformer(VisitableTransformer visitableCell) throws TransformerException
	{
	}

	public void endVisitShadingPattern(ShadingPatternNode shadingPattern) throws TransformerException
	{
	}

	public void visitShadingPattern(ShadingPatternNode shadingPattern) throws TransformerException
	{
	}

	public void endVisitPageColumn(PageColumn pageColumn) throws TransformerException
	{
	}

	public void visitPageColumn(PageColumn pageColumn) throws TransformerException
	{
	}

	public void endVisitColumnList(ColumnList columnSet) throws TransformerException
	{
	}

	public void visitColumnList(ColumnList columnSet) throws TransformerException
	{
	}

	public boolean canVisitTableRow(TableRow tableRow) throws TransformerException
	{
		return(false);
	}

	public void visitTableRow(TableRow tableRow) throws TransformerException
	{
	}

	public void endVisitSection(SectionElement anchor) throws TransformerException
	{
	}

	public void visitSection(SectionElement anchor) throws TransformerException
	{
	}

	public void visitStyle(StyleElement style) throws TransformerException
	{
		visitFontStyle(style);
	}

	/**
	 * A one-character XmlLabel is written as "o " in place of its text; any other text is written
	 * with one space appended, so adjacent nodes stay apart.
	 */
	public void visitText(TextNode textNode) throws TransformerException
	{
		try {
			String text=textNode.getText(isInlineMode());
			if(textNode instanceof XmlLabel && text.length()==1) {
				text="o ";
			} else {
				text+=" ";
			}
			writer.writeString(text);
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public void endVisitNode(PublishNode pageObject) throws TransformerException
	{
	}

	public void visitNode(PublishNode pageObject) throws TransformerException
	{
	}

	public void visitEmpty(EmptyElement label) throws TransformerException
	{
	}

	public void visitStringCollector(StringCollector astkNode) throws TransformerException
	{
	}

	public void endVisitPageSequence(PageSequence pageSequence) throws TransformerException
	{
	}

	public void visitPageSequence(PageSequence pageSequence) throws TransformerException
	{
	}

	public void endVisitNameValue(NameValueElement metaProperty) throws TransformerException
	{
	}

	public void visitNameValue(NameValueElement metaProperty) throws TransformerException
	{
	}

	/**
	 * Builds the writer on the output stream with embed mode off, writes the head with the
	 * document's title property, the base URI and the "generator" custom parameter, and opens
	 * body.
	 */
	public void leaveDocument(PublishDocument document) throws TransformerException
	{
		try {
			String href=this.transformParameters.getBaseURI();
			String generator=(String)transformParameters.getCustomParameter("generator");
			this.writer=createWriter(this.output.getOutputStream(),false);
			this.writer.beginHtml();
			this.writer.writeHead((String)document.getProperty("title"),null,generator,null,href,outputPrefix,null);
			this.writer.writeStartTag("body");
			this.writer.writeNewline();
			this.writer.flush();
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	/**
	 * Closes only body; the html element is closed later by finish.
	 */
	public void endVisitDocument(PublishDocument document) throws TransformerException
	{
		try {
			this.writer.writeEndTag("body");
			this.writer.writeNewline();
		} catch(IOException ioe) {
			throw(new TransformerException(ioe));
		}
	}

	public boolean canVisitAttributeHolder(AttributeHolderImpl ole) throws TransformerException
	{
		return(false);
	}

	public void visitAttributeHolder(AttributeHolderImpl ole) throws TransformerException
	{
	}

	public void enterLineStyle(LineStyle lineStyle) throws TransformerException
	{
	}

	public void leaveLineStyle(LineStyle lineStyle) throws TransformerException
	{
	}

	/**
	 * Charset comes from the export charset parameter, and compact output is off unless the
	 * parameters turn it on.
	 */
	public HtmlWriter createWriter(OutputStream output,boolean embedMode)
		throws IOException
	{
		HtmlWriter writer=new HtmlWriter(output, transformParameters.getExportCharset(), embedMode);
		writer.setCompact(transformParameters.getCompact(false));
		return(writer);
	}

	/**
	 * Null until leaveDocument runs; canEnterPage and finish test for that.
	 */
	public HtmlWriter writer;
}
