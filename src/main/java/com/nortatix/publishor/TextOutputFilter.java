/*
 * Writes a document's text as plain characters while a visitor walks its layout tree. Text nodes
 * write their text, boxes and sections add newlines and line styles add tabs; most other node
 * kinds write nothing. All output goes through the one writer field. In single-file mode that
 * writer is opened once in transform, and each page, slide and note ends with a form feed. In
 * multi-file mode canEnterPage opens a new stream per page, named with the page's suffix, and
 * finish closes it when the page, slide or note ends. Metadata is written at a page when the log
 * has no metaData status, and again when the document is left.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/****************************************************************************************
 * Outputs the text of a document as plain text. Pages are separated
 * by form feeds.
 */
public class TextOutputFilter extends BaseOutputWriter
{

  public Writer writer;

  /**
   * Always true, so visitText asks each text node for the inline form of its text.
   */
  public boolean isInlineMode()
  {
    return true;
  }

  public void transform(TransformerOutput output,
    TransformerParameters transformParameters,
    TransformerParameters overrideParameters, TransformerLog log)
    throws TransformerException
  {
    super.transform(output, transformParameters, overrideParameters, log);
    try
    {
      // In multi-file mode no writer is opened here; canEnterPage opens one per page.
      if(!multiFile)
        openWriter(this.output.getOutputStream());
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void visitBox(BoxElement boxElement) throws TransformerException
  {
    // The newline is written after the base handling, ending the box's line.
    super.visitBox(boxElement);
    writeLineBreak();
  }

  public void visitLeaf(LeafElement element) throws TransformerException
  {
  }

  public void visitColumnList(ColumnList list) throws TransformerException
  {
  }

  public void endVisitColumnList(ColumnList list) throws TransformerException
  {
  }

  public void visitXmlObject(XmlObject element) throws TransformerException
  {
  }

  public void visitInline(InlineElement header) throws TransformerException
  {
  }

  public void visitSection(SectionElement element) throws TransformerException
  {
    // Each section starts on a new line.
    writeLineBreak();
  }

  public void endVisitSection(SectionElement element) throws TransformerException
  {
  }

  public void endVisitDocument(PublishDocument doc) throws TransformerException
  {
  // no operation
  }

  public void leaveDocument(PublishDocument doc) throws TransformerException
  {
    writeMetaData(doc);
  }

  public boolean canEnterPage(PageNode pageNode) throws TransformerException
  {
    // The base result is ignored, so this visitor always enters the page.
    super.canEnterPage(pageNode);
    try
    {
      if(multiFile)
      {
        OutputStream stream = openPageStream((TransformerOutputFile)output,
          pageNode.getSuffix());
        openWriter(stream);
      }
      // Metadata is written here only while the log holds no metaData status.
      if(log.getStatus("metaData") == null)
        writeMetaData(pageNode.findPageAncestor());
      return true;
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void leavePage(PageNode pageNode) throws TransformerException
  {
    try
    {
      // In multi-file mode closing the writer ends this page's file. In single-file mode a form
      // feed (character 12) marks the page end, and flush pushes it to the stream.
      if(multiFile)
        finish();
      else
      {
        writer.write(12);
        writer.flush();
      }
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
    // Runs after the writer is closed or flushed, and is skipped if that step throws.
    endPage();
  }

  public boolean canVisitSlide(Slide slide) throws TransformerException
  {
    // A slide is entered like a page, so in multi-file mode it gets its own file.
    return canEnterPage(slide);
  }

  public void visitSlide(Slide slide) throws TransformerException
  {
    try
    {
      if(multiFile)
      {
        // An unnamed slide ends the page and closes its file. A named slide only writes a form
        // feed and keeps the file open.
        if(slide.getName2() == null)
        {
          finish();
          endPage();
        }
        else
        {
          writer.write(12);
          writer.flush();
        }
      }
      else
      {
        // In one file every slide is followed by a form feed, but only an unnamed slide ends the
        // page.
        writer.write(12);
        writer.flush();
        if(slide.getName2() == null)
          endPage();
      }
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public boolean canVisitNotes(NotesNode notesNode) throws TransformerException
  {
    return true;
  }

  public void visitNotes(NotesNode notesNode) throws TransformerException
  {
    // Notes always end the page: the file is closed in multi-file mode, and a form feed is written
    // otherwise.
    if(multiFile)
    {
      finish();
    }
    else
    {
      try
      {
        writer.write(12);
        writer.flush();
      }
      catch(IOException ex)
      {
        throw new TransformerException(ex);
      }
    }
    endPage();
  }

  public void visitText(TextNode textNode) throws TransformerException
  {
    super.visitText(textNode);
    try
    {
      // Text is written as it is, with no escaping, because the output is plain text.
      writer.write(textNode.getText(isInlineMode()));
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void visitNameValue(NameValueElement nameValueElement)
    throws TransformerException
  {
  }

  public void endVisitNameValue(NameValueElement nameValueElement)
    throws TransformerException
  {
  }

  public void visitEmpty(EmptyElement emptyElement) throws TransformerException
  {
  // no operation
  }

  public boolean canVisitVisitable(Visitable visitable) throws TransformerException
  {
    return true;
  }

  public void visitTextBlock(TextBlock textBlock) throws TransformerException
  {
  }

  public void endVisitPageColumn(PageColumn column) throws TransformerException
  {
  }

  public void endVisitPageSequence(PageSequence sequence) throws TransformerException
  {
  }

  public boolean canVisitAttributeHolder(AttributeHolderImpl element)
    throws TransformerException
  {
    // Returning false keeps attribute holders out of the output.
    return false;
  }

  public void visitNode(PublishNode node) throws TransformerException
  {
  // no output
  }

  public void endVisitNode(PublishNode node) throws TransformerException
  {
  // no output
  }

  public boolean canVisitTableRow(TableRow row) throws TransformerException
  {
    return true;
  }

  public void visitTableRow(TableRow row) throws TransformerException
  {
  }

  public void visitTransformer(VisitableTransformer element) throws TransformerException
  {
  }

  public void endVisitTransformer(VisitableTransformer element) throws TransformerException
  {
  }

  public void visitVisitable(Visitable visitable) throws TransformerException
  {
  // no operation
  }

  public void visitPageColumn(PageColumn column) throws TransformerException
  {
  // no operation
  }

  public void visitPageSequence(PageSequence sequence) throws TransformerException
  {
  }

  public void visitAttributeHolder(AttributeHolderImpl element) throws TransformerException
  {
  }

  public void visitShadingPattern(ShadingPatternNode list) throws TransformerException
  {
  }

  public void endVisitShadingPattern(ShadingPatternNode list) throws TransformerException
  {
  }

  public void visitStyle(StyleElement node) throws TransformerException
  {
  }

  public void endVisitStyle(StyleElement node) throws TransformerException
  {
  }

  public void visitGroup(GroupElement node) throws TransformerException
  {
  }

  public void endVisitGroup(GroupElement node) throws TransformerException
  {
  }

  public void finish() throws TransformerException
  {
    try
    {
      // Setting writer to null makes a later call do nothing, so finish can run again after a page
      // has already closed the writer.
      if(writer != null)
      {
        writer.close();
        writer = null;
      }
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void openWriter(OutputStream stream) throws IOException
  {
    // If the JVM does not support the named charset, OutputStreamWriter throws
    // UnsupportedEncodingException, an IOException that callers wrap in TransformerException. With
    // no charset set, the platform default encoding is used.
    String charset = transformParameters.getExportCharset();
    if(charset != null)
      writer = new OutputStreamWriter(stream, charset);
    else
      writer = new OutputStreamWriter(stream);
  }

  public void visitExternalGraphic(ExternalGraphic externalGraphic)
    throws TransformerException
  {
  }

  public void endVisitExternalGraphic(ExternalGraphic externalGraphic)
    throws TransformerException
  {
  }

  public boolean canVisitBoxSpacing(BoxSpacing boxSpacing) throws TransformerException
  {
    return true;
  }

  public void visitBoxSpacing(BoxSpacing boxSpacing) throws TransformerException
  {
  // no output
  }

  public void enterLineStyle(LineStyle lineStyle) throws TransformerException
  {
    try
    {
      // The tab is written in place of a newline, so line-styled content stays on the current
      // line.
      writer.write('\t');
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void leaveLineStyle(LineStyle lineStyle) throws TransformerException
  {
  }

  public void visitStringCollector(StringCollector color) throws TransformerException
  {
  // no output
  }

  public void writeLineBreak() throws TransformerException
  {
    try
    {
      // Always a bare \n, whatever the platform's line separator is.
      writer.write('\n');
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

}

/* end class TextOutputFilter */
