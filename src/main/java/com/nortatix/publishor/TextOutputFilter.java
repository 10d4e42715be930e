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
      if(!multiFile)
        openWriter(this.output.getOutputStream());
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void visitAud(BoxElement boxElement) throws TransformerException
  {
    super.visitAud(boxElement);
    writeLineBreak();
  }

  public void visitIa(ElementIa element) throws TransformerException
  {
  }

  public void visitLv(ElementLv list) throws TransformerException
  {
  }

  public void endVisitLv(ElementLv list) throws TransformerException
  {
  }

  public void leaveUo(XmlObject element) throws TransformerException
  {
  }

  public void visitBbe(ElementBba header) throws TransformerException
  {
  }

  public void visitDi(ElementDi element) throws TransformerException
  {
    writeLineBreak();
  }

  public void endVisitDi(ElementDi element) throws TransformerException
  {
  }

  public void endVisitAl(PublishDocument doc) throws TransformerException
  {
  // no operation
  }

  public void leaveAl(PublishDocument doc) throws TransformerException
  {
    writeMetaData(doc);
  }

  public boolean canVisitAfh(PageNode pageNode) throws TransformerException
  {
    super.canVisitAfh(pageNode);
    try
    {
      if(multiFile)
      {
        OutputStream stream = openPageStream((TransformerOutputFile)output,
          pageNode.getSuffix());
        openWriter(stream);
      }
      if(log.getStatus("metaData") == null)
        writeMetaData(pageNode.findPageAncestor());
      return true;
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void leaveAfh(PageNode pageNode) throws TransformerException
  {
    try
    {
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
    endPage();
  }

  public boolean canVisitPo(Slide slide) throws TransformerException
  {
    return canVisitAfh(slide);
  }

  public void visitPo(Slide slide) throws TransformerException
  {
    try
    {
      if(multiFile)
      {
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

  public boolean canVisitAbp(NotesNode notesNode) throws TransformerException
  {
    return true;
  }

  public void visitAbp(NotesNode notesNode) throws TransformerException
  {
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

  public void visitMz(TextNode textNode) throws TransformerException
  {
    super.visitMz(textNode);
    try
    {
      writer.write(textNode.getText(isInlineMode()));
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void visitBhe(NameValueElement nameValueElement)
    throws TransformerException
  {
  }

  public void endVisitBbe(NameValueElement nameValueElement)
    throws TransformerException
  {
  }

  public void visitAba(ElementAba elementAba) throws TransformerException
  {
  // no operation
  }

  public boolean canVisitYv(Visitable visitable) throws TransformerException
  {
    return true;
  }

  public void visitFo(TextBlock textBlock) throws TransformerException
  {
  }

  public void endVisitBe(PageColumn column) throws TransformerException
  {
  }

  public void endVisitAmd(PageSequence sequence) throws TransformerException
  {
  }

  public boolean canVisitUx(AttributeHolderImpl element)
    throws TransformerException
  {
    return false;
  }

  public void visitAug(PublishNode node) throws TransformerException
  {
  // no output
  }

  public void endVisitAug(PublishNode node) throws TransformerException
  {
  // no output
  }

  public boolean canVisitNg(TableRow row) throws TransformerException
  {
    return true;
  }

  public void visitNg(TableRow row) throws TransformerException
  {
  }

  public void visitAqx(ElementAqx element) throws TransformerException
  {
  }

  public void endVisitAqx(ElementAqx element) throws TransformerException
  {
  }

  public void visitYv(Visitable visitable) throws TransformerException
  {
  // no operation
  }

  public void visitBe(PageColumn column) throws TransformerException
  {
  // no operation
  }

  public void visitAmd(PageSequence sequence) throws TransformerException
  {
  }

  public void visitUx(AttributeHolderImpl element) throws TransformerException
  {
  }

  public void visitMi(ElementMi list) throws TransformerException
  {
  }

  public void endVisitMi(ElementMi list) throws TransformerException
  {
  }

  public void visitContent(ContentNode node) throws TransformerException
  {
  }

  public void endVisitContent(ContentNode node) throws TransformerException
  {
  }

  public void visitGroup(GroupNode node) throws TransformerException
  {
  }

  public void endVisitGroup(GroupNode node) throws TransformerException
  {
  }

  public void finish() throws TransformerException
  {
    try
    {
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
    String charset = transformParameters.getExportCharset();
    if(charset != null)
      writer = new OutputStreamWriter(stream, charset);
    else
      writer = new OutputStreamWriter(stream);
  }

  public void visitAiy(ExternalGraphic externalGraphic)
    throws TransformerException
  {
  }

  public void endVisitAiy(ExternalGraphic externalGraphic)
    throws TransformerException
  {
  }

  public boolean canVisitAxp(BoxSpacing boxSpacing) throws TransformerException
  {
    return true;
  }

  public void visitAxp(BoxSpacing boxSpacing) throws TransformerException
  {
  // no output
  }

  public void enterAxm(LineStyle lineStyle) throws TransformerException
  {
    try
    {
      writer.write('\t');
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

  public void leaveAxm(LineStyle lineStyle) throws TransformerException
  {
  }

  public void visitQf(StringCollector color) throws TransformerException
  {
  // no output
  }

  public void writeLineBreak() throws TransformerException
  {
    try
    {
      writer.write('\n');
    }
    catch(IOException ex)
    {
      throw new TransformerException(ex);
    }
  }

}

/* end class TextOutputFilter */
