/*
 * Writes HTML around rendered page images. Each page becomes a scaled div of class page holding an
 * img whose file name is built from the output file name, the page suffix and the page count.
 * Notes become hidden, scrollable divs filled by a separate notes visitor. Text at or above a
 * minimum font size becomes absolutely positioned divs. All output goes through the writer field:
 * it is created once by openDocument on the first page, or per page by openPageOutput in
 * multi-file mode. Each enter method leaves a div open that the matching leave method closes.
 */
package com.nortatix.publishor;

import com.nortatix.core.MIMEUtils;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerOutputFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writer for HTML pages,
 * showing one image per page.
 */
public class HtmlPageWriter
  extends ImageWriter
{

  /** Target */

  public HtmlWriter              writer;

  /**
   * When true, no html, head or body markup is written, and closeBody closes the writer instead of
   * ending the body.
   */
  public boolean                 singleFile;

  /**
   * Threshold in output pixels: text whose font size times scale is below it goes to the inherited
   * drawText. A null value turns the check off.
   */
  public Float                   minFontSize;

  /**
   * Cached result of loadClass for the box element class, filled on first use in canEnterNotes.
   */
  public static Class            audClass;

    /**
   * Constructor.
   */
  public HtmlPageWriter(String fileName,
                        boolean singleFile,
                        Float minFontSize)
  {
    super(fileName);
    this.singleFile = singleFile;
    this.minFontSize = minFontSize;
  }

  /**
   * Writes notes through a notes writer,
   * and any other node through this writer.
   */
  public void configure(LayoutNode obj)
    throws TransformerException
  {
    try {

      // Notes subtrees are written by a notes visitor that shares this object's HtmlWriter,
      // between canEnterNotes and leaveNotes. Every other node is visited by this object.
      if (obj instanceof NotesNode) {
        NotesNode notesContainer =
          (NotesNode)obj;

        if (canEnterNotes(notesContainer)) {
          obj
            .accept(new XhtmlNotesWriter(this.writer));

          leaveNotes(notesContainer);
        }
      }
      else obj.accept(this);

    } catch (WritingAbortedException abort)
    {
      // An aborted write is only reported as info, so configure returns normally.
      getOutput().info("Writing aborted: " + abort.getMessage());
    }
  }

  public boolean isInlineMode()
  {
    // Always false here, so drawText never applies small caps and asks for the non-inline text.
    return false;
  }

  /**
   * Creates new document.
   */
  public void openDocument(final PublishDocument document)
    throws TransformerException
  {
    // In multi-file mode nothing is opened here, because openPageOutput gives each page its own
    // stream.
    if (!this.multiFile) {
      try {
        /* Set current document title
         * and output stream.
         */
        OutputStream out = null;

        // A file target is opened with a new FileOutputStream. Other targets supply their own
        // stream.
        if (this.output instanceof TransformerOutputFile)
        {
          File file =
            ((TransformerOutputFile)this.output).getFile();

          out = new FileOutputStream(file);
        }
        else out = this.output.getOutputStream();

        /* Prolog:
         */
        String baseUri =
          this.transformParameters.getBaseURI();

        String generator =
          (String)this.transformParameters.getCustomParameter("generator");

        this.writer =
          new HtmlWriter(
            out,
            this.transformParameters.getExportCharset(),
            false
            );

        this.writer.setCompact(this.transformParameters.getCompact(false));

        // Start tags are written only for standalone pages. closeBody writes the matching end
        // tags.
        if (!this.singleFile) {
          this.writer.beginHtml();

          String title =
            (String)document.getProperty("title");

          this.writer.writeHead(
            title, null,
            generator, null,
            baseUri,
            this.outputPrefix,
            null);

          this.writer.writeStartTag("body");
          this.writer.writeNewline();
        }
      }
      catch (IOException e)
      {
        throw new TransformerException(e);
      }
    }
  }

  public boolean canEnterPage(PageNode page)
    throws TransformerException
  {
    super.canEnterPage(page);

    // On the first page writer is still null. In single-stream mode this creates it; in multi-file
    // mode openPageOutput below does.
    if (this.writer == null) {
      openDocument(page.getDocument());
    }

    try {
      if (this.multiFile) {
        /* Open a new file within
         * the current directory.
         */
        openPageOutput(page);
      }

      /* Embed file
       * in an image anchor.
       */
      float width = page.computeWidth().floatValue() * this.scale;
      float height = page.computeHeight().floatValue() * this.scale;

      // The image name is the output file name before its last dot, then the page suffix, the page
      // count and the format's file suffix. For example, book.html with suffix p, count 2 and
      // suffix png gives bookp2.png. A name without a dot, or an output that is not a
      // TransformerOutputFile, throws, and the catch below wraps it.
      String index = new StringBuffer().append(page.getSuffix()).append(getPageCount()).toString();
      String path = ((TransformerOutputFile)this.output).getFile().getName();
      String imageName = (path.substring(0, path.lastIndexOf('.')) +
                          index +
                          '.' +
                          MIMEUtils.getFileSuffix(this.imageFormat));

      this.writer.putAttribute("class", "page");
      // The title counts pages from 1, while the image name uses the raw page count.
      this.writer.putAttribute("title", "page " + (getPageCount() + 1));

      this.writer.putStyle("width", width + "px");
      this.writer.putStyle("height", height + "px");
      this.writer.putStyle("position", "relative");

      // The div stays open until leavePage or leaveFlowPage writes its end tag.
      this.writer.writeStartTag("div");

      this.writer.putAttribute("src", imageName);
      this.writer.putStyle("width", width + "px");
      this.writer.putStyle("height", height + "px");
      this.writer.writeEmptyElement("img");

      return true;
    }
    catch (Exception e)
    {
      // Any failure, including IO errors, is wrapped as a TransformerException.
      throw new TransformerException(e);
    }
  }

  public void leavePage(PageNode page)
    throws TransformerException
  {
    super.leavePage(page);

    try {
      /* Make room for next page
       * and flush to actual stream.
       */
      this.writer.writeEndTag("div");
      this.writer.writeNewline();

      // In multi-file mode each page ends its own file. Otherwise the shared stream is flushed, so
      // each page reaches the output as it finishes.
      if (this.multiFile) {
        /* Write closing tags
         * and close file.
         */
        closeBody();
      }
      else {
        this.writer.writeNewline();

        this.writer.flush();
      }
    }
    catch (IOException e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Similar to
   * <code>{@link #canEnterPage(PageNode)}</code>.
   */
  public boolean canEnterFlowPage(PageNode obj)
    throws TransformerException
  {
    return canEnterPage(obj);
  }

  /**
   * Closes the page, and the file after the last page.
   */
  public void leaveFlowPage(PageNode obj)
    throws TransformerException
  {
    writeOutput(obj);

    try {
      /* Make room for next page
       * and flush to actual stream.
       */
      this.writer.writeEndTag("div");
      this.writer.writeNewline();

      // Unlike leavePage, multi-file output ends the body and calls endPage only after the last
      // sibling page. Earlier flow pages are just flushed.
      if (this.multiFile &&
          obj.getNextSibling() == null)
      {
        /* Write closing tags
         * and close file.
         */
        closeBody();

        endPage();
      }
      else {
        this.writer.writeNewline();

        this.writer.flush();
      }
    }
    catch (IOException e)
    {
      throw new TransformerException(e);
    }
  }

  public boolean canEnterNotes(NotesNode obj)
    throws TransformerException
  {
    // A single box child with no children of its own means the notes have nothing to show.
    List list =
      obj.getOwner()
        .getChildrenOfClass((audClass != null) ?
          audClass :
          (audClass = loadClass("com.nortatix.publishor.BoxElement")));

    if (list.size() == 1 &&
        ((LayoutNode)list.get(0))
                .getFirstChild() == null) {

      /* Nothing to show:
       * end the page here.
       */
      endPage();

      // Returning false makes configure skip both the notes visitor and leaveNotes, so endPage is
      // called above instead.
      return false;
    }

    /* Number shown in the notes title.
     */
    int slideNumber = obj.getParent3().findNumberValue().intValue();

    try {
      float width = obj.getWidth().floatValue() * this.scale;
      float height = obj.getHeight().floatValue() * this.scale;

      this.writer.putAttribute("class", "notes");
      this.writer.putAttribute("title", "notes " + slideNumber);

      this.writer.putStyle("position", "relative");
      this.writer.putStyle("overflow", "auto");
      // Notes start hidden and scroll when their content is larger than the box.
      this.writer.putStyle("display", "none");
      this.writer.putStyle("width", width + "px");
      this.writer.putStyle("height", height + "px");

      this.writer.writeStartTag("div");

      return true;
    }
    catch (Exception e)
    {
      throw new TransformerException(e);
    }
  }

  public void leaveNotes(NotesNode obj)
    throws TransformerException
  {
    try {
      this.writer.writeEndTag("div");
      this.writer.writeNewline();

      if (this.multiFile) {

        /* Write closing tags
         * and close file.
         */
        closeBody();
      }
      else {
        this.writer.writeNewline();

        this.writer.flush();
      }

      // endPage runs after the notes div is closed, in either mode.
      endPage();
    }
    catch (IOException e)
    {
      throw new TransformerException(e);
    }
  }

  /**
   * Writes text as a positioned element,
   * unless its font is below the minimum size.
   */
  public void drawText(TextNode obj)
    throws TransformerException
  {
    // When drawing into a text mask, text is always left to the inherited drawing.
    if (this.graphics instanceof TextMaskGraphics)
            super.drawText( obj);
    else {
      FontSettings font = getFont(obj);
      boolean inline = isInlineMode();

      String text = obj.getText(inline);

      if (inline) {
        font = applySmallCaps(font, obj, text);
      }
      // Example: a font size of 8 at scale 1.5 gives 12px. With a minimum of 14, the text goes to
      // super.drawText instead of becoming a div.
      if (font != null &&
          this.minFontSize != null &&
          font.getSize() * this.scale < this.minFontSize.floatValue()) {

        /* Use default
         * for anything below a given size.
         */
        super.drawText(obj);
      }
      else {
        ColorValue color = (ColorValue)obj.getStyleProperty("color");
        float x = getStartX(obj) * this.scale;
        // Coordinates are scaled like the page div, and are relative to it because that div is
        // positioned relative.
        float y = obj.getTop().floatValue() * this.scale;

        try {
          /* Replicate geometry and style.
           */
          this.writer.putStyle("position", "absolute");
          this.writer.putStyle("left", x + "px");
          this.writer.putStyle("top", y + "px");

          if (font != null) {
            this.writer.putStyle("font-family", font.getFamily());
            this.writer.putStyle("font-size", (font.getSize() * this.scale) + "px");

            // Only non-default traits are written: a variant or style other than normal, a weight
            // other than 400, and a color other than black.
            if (font.getVariant().equals("normal") == false) {
              this.writer.putStyle("font-variant", font.getVariant());
            }

            if (font.getStyle().equals("normal") == false) {
              this.writer.putStyle("font-style", font.getStyle());
            }

            if (font.getWeight() != 400) {
              this.writer.putStyle("font-weight", font.getWeight() + "");
            }
          }

          if (color != null &&
              color.equals(ColorValue.BLACK) == false) {
            this.writer.putStyle("color", color);
          }

          this.writer.putAttribute("class", "text");
          this.writer.writeStartTag("div");

          this.writer.writeString(text);

          this.writer.writeEndTag("div");
          this.writer.writeNewline();

          // the next text of the line follows this one
          float end = getEndX(obj);
          // Records this text's line box and unscaled end x in inherited fields, so that later
          // text on the line can continue from it.
          this.currentLine = obj.getElementBox();
          this.lineEnd = end;
        }
        catch (IOException e)
        {
          throw new TransformerException(e);
        }
      }
    }
  }

  /**
   * Replaces writer with a new HtmlWriter on a stream opened for this page's suffix. It follows
   * openDocument, except that the title also gets a page number.
   */
  public void openPageOutput(PageNode page)
    throws FileNotFoundException,
           IOException
  {
    String baseUri =
      this.transformParameters.getBaseURI();

    String generator =
      (String)this.transformParameters.getCustomParameter("generator");

    OutputStream out =
      openPageStream(
        (TransformerOutputFile)this.output, page.getSuffix());

    this.writer =
      new HtmlWriter(
        out,
        this.transformParameters.getExportCharset(),
        false
        );

    this.writer.setCompact(this.transformParameters.getCompact(false));

    if (!this.singleFile) {
      this.writer.beginHtml();

      String title =
        (String)page.getDocument().getProperty("title");
      // Example: title Guide with a page count of 3 gives Guide(page 4), with no space. A null
      // title gives null(page 4).
      title += "(page " + (getPageCount() + 1) + ")";

      this.writer.writeHead(
        title, null,
        generator, null,
        baseUri,
        this.outputPrefix,
        null);

      this.writer.writeStartTag("body");
      this.writer.writeNewline();
    }
  }

  public void closeBody()
    throws IOException
  {
    /* Close page.
     */
    if (this.singleFile) {
      // In single-file mode only the writer is closed, since no body or html start tags were
      // written.
      this.writer.close();
    }
    else {
      this.writer.writeEndTag("body");
      this.writer.writeNewline();

      this.writer.endHtml();
    }
  }

  /**
   * Loads a class by name.
   */
  public static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // The checked exception becomes an Error, so callers such as the audClass initializer need
      // no handler.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
