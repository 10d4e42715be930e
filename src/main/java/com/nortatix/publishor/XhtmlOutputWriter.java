/*
 * Turns a visited layout tree into HTML through paired callbacks: the first call of each pair
 * writes a start tag, and the second writes the matching end tag under the same conditions. In
 * single-file mode leaveDocument opens one file with head and body, each page becomes a div, and
 * finish closes it. In multi-file mode canEnterPage and canVisitNotes each open a fresh file and
 * swap in a new HtmlWriter in the shared writer field. Background images found by applyStyleMaps
 * are queued in three maps; flushPendingImage writes them as an img plus a wrapper div right after
 * the element's start tag, and closePendingDivision closes that div before the element's end tag.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for producing HTML output
 * based on the visitors of a tree.
 */

public class XhtmlOutputWriter extends BaseOutputWriter
{
   /**
    * Current HtmlWriter. In multi-file mode it is replaced for every page and notes file; in
    * single-file mode leaveDocument sets it once.
    */
   public HtmlWriter writer;
   /**
    * Stream behind the current writer, reassigned each time a new output file is opened.
    */
   public OutputStream output2;
   /**
    * When true, spans get nortatixX, nortatixY and nortatixW attributes holding the element's
    * computed left, top and width.
    */
   public boolean includeCoordinates = false;
   /**
    * Set by endVisitColumnList and read by both table-row callbacks, so the start and end tag of a
    * row are decided by the same value.
    */
   public boolean tableCollapsed;
   /**
    * Set when a notes file is opened and reset at each page. While true, boxes get no nowrap style
    * and lines end without br.
    */
   public boolean inNotes;
   // output values
   private boolean imagesEnabled;
   // pending values
   private Map pendingStyles = new HashMap();
   /**
    * The three pending maps are filled together by applyStyleMaps for a non-repeating background
    * image. They are emptied by the next flushPendingImage, whether or not an image is written.
    */
   private Map pendingAttributes = new HashMap();
   private Map pendingImageAttributes = new HashMap();
   /**
    * Nodes whose wrapper div from flushPendingImage is still open; the value is only a marker.
    */
   private Map openDivisions = new HashMap();
   // constants
   private String zeroLength = new String("0pt");

   /**
    * Always false; it is passed to getText on text nodes.
    */
   public boolean isInlineMode()
   {
      return false;
   }

   public void transform(TransformerOutput transformoutput, TransformerParameters transformparameters1,
      TransformerParameters transformparameters2, TransformerLog transformerlog) throws TransformerException
   {
      super.transform(transformoutput, transformparameters1, transformparameters2, transformerlog);
      // Runs after the base transform has set embeddedExportMode. Only modes 0 and 7 through 11
      // allow img output and background images; every other mode turns them off.
      switch (embeddedExportMode) {
         case 0:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
            imagesEnabled = true;
            break;
         default:
            imagesEnabled = false;
            break;
      }
   }

   /**
    * Closes the single-file document and, when index entries exist, writes two more files: an
    * "_index" page of links and the frameset page at the output's main file.
    */
   public void finish() throws TransformerException
   {
      try
      {
         // In multi-file mode each page file has already been ended by leavePage.
         if (!multiFile)
         {
            // end single body and html tags
            if(writer != null) {
               writer.writeEndTag("body");
               writer.writeNewline();
               writer.endHtml();
            }
            
         }
         // The index and frameset are written only when indexEntries is non-null; otherwise finish
         // writes nothing more.
         if (indexEntries != null) {
            // create index and write it out
            TransformerOutputFile targetFile = (TransformerOutputFile)output;
            String pageBaseURI = this.outputParameters.getBaseURI();
            String generator = (String)outputParameters.getCustomParameter("generator");
             // create the index
            File indexFile = targetFile.getFile("_index");
            HtmlWriter indexWriter = createWriter(new FileOutputStream(indexFile), false);
            indexWriter.beginHtml();
            indexWriter.writeHead("Index", null, generator, null, pageBaseURI, this.outputPrefix, null);
            // write index <A href=""> entries
            if (multiFile) {
               indexWriter.writePages(targetFile, indexEntries, null);
            } else {
   			  // In single-file mode leaveDocument wrote the body to "_main" when index entries
   			  // exist, so the index links point into that file by name.
   			  File mainFile = targetFile.getFile("_main");
               indexWriter.writePages((TransformerOutputFile)null, indexEntries, mainFile.getName());
                  
            }
           indexWriter.endHtml();
           // create the frame set file
           HtmlWriter frameWriter = createWriter(new FileOutputStream(targetFile.getFile()), false);
           frameWriter.beginHtml();
           frameWriter.writeHead("Frame", null, generator, null, pageBaseURI, this.outputPrefix, null);
           // The frameset's content frame shows the first page file in multi-file mode, or the
           // single "_main" file otherwise.
           String mainfilename = multiFile? "_page0" : "_main";
           frameWriter.writeFrameset(indexFile.getName(), targetFile.getFile(mainfilename).getName());
           frameWriter.endHtml();
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Opens a page: in multi-file mode it starts a new file, and in all modes it writes a
    * relatively positioned div of class "page". Any pending background image is flushed just
    * inside that div.
    */
   public boolean canEnterPage(PageNode pagenode)
      throws TransformerException
   {
      super.canEnterPage(pagenode);
      inNotes = false;
      // In single-file mode leaveDocument opens the one output file and writes its head and body
      // start; calling it here guarantees a writer before the first page. In multi-file mode
      // leaveDocument does nothing and the block below opens the page file.
      if (writer == null) leaveDocument(pagenode.getDocument());
      try
      {
         if (multiFile)
         {
            String baseURI = this.transformParameters.getBaseURI();
            String generator = (String)transformParameters.getCustomParameter("generator");
            // create the page file
            output2 = openPageStream((TransformerOutputFile)output, pagenode.getSuffix());
            writer = createWriter(output2, false);
            // write <head> tag
            writer.beginHtml();
            writer.writeHead((String)pagenode.getDocument().getProperty(
                  "title"), pagenode.getDocument(),
                  generator, null, baseURI, outputPrefix, null);
            // write <body> tag
            writer.writeStartTag("body");
            writer.writeNewline();
         }
         else if(indexEntries != null) {
            // write <A> entries with no data
            // activity so that the browser can go there
            writer.putAttribute("name",  "page" + getPageCount());
            writer.writeStartTag("a");
            writer.writeEndTag("a");
         }

         if (pagenode instanceof Slide)
         {
            // write <p> tag so width of <body> is ignored 
            writer.writeStartTag("p");
            writer.writeEndTag("p");
            writer.writeNewline();
            // reset the border style on all four sides
            pagenode.setBorderStyle((byte)0, StrokeStyle.SOLID);
            pagenode.setBorderStyle((byte)1, StrokeStyle.SOLID);
            pagenode.setBorderStyle((byte)2, StrokeStyle.SOLID);
            pagenode.setBorderStyle((byte)3, StrokeStyle.SOLID);
            // Slides get their styles from applyStyleMaps, which may queue a background image that
            // flushPendingImage writes inside the page div.
            applyStyleMaps(pagenode, pendingStyles, pendingAttributes, pendingImageAttributes);
         }
         else {
            // Non-slide pages take their left margin and width from the page node; the top margin
            // is used only when each page has its own file.
            writer.putStyle("margin-left", (pagenode.getProperty("margin-left")));
            if(multiFile) 
               writer.putStyle("margin-top", (pagenode.getProperty("margin-top")));
            writer.putStyle("width", (pagenode.getWidth()));
         }
         // In CSS, a relatively positioned element is the containing block for absolutely
         // positioned descendants, so queued background images placed at left 0 and top 0 line up
         // with this page div.
         writer.putStyle("position", (Object)"relative");
         writer.putAttribute("class", "page");
         writer.writeStartTag("div");
         writer.writeNewline();

         flushPendingImage(pagenode);
         return true;
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Closes what canEnterPage opened. Any pending image div must be closed first because it was
    * opened inside the page div.
    */
   public void leavePage(PageNode pagenode)
      throws TransformerException
   {
      super.leavePage(pagenode);
      try
      {
         // close divs
         closePendingDivision(pagenode);
         writer.writeEndTag("div");
         writer.writeNewline();
         if (multiFile)
         {
            // end single body and html tags
            writer.writeEndTag("body");
            writer.writeNewline();
            writer.endHtml();
         }
         else
         {
            // Single-file pages share one file, so this flushes what has been written so far
            // instead of ending the document.
            writer.writeNewline();   //a little white space before next page
            writer.flush();
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Returns false in single-file mode so the notes are not visited. In multi-file mode it opens a
    * separate notes file, and visitNotes later ends it.
    */
   public boolean canVisitNotes(NotesNode notesnode)
      throws TransformerException
   {
       // notes are only exported in multi-file mode
      if(!multiFile) return false;
      if (writer == null) leaveDocument(notesnode.getDocument());

      try
      {
         inNotes = true;
         String baseURI = this.transformParameters.getBaseURI();
         String generator = (String)transformParameters.getCustomParameter("generator");
         // create the notes page file
         int columnCount = notesnode.getParent3().findNumberValue().intValue();
         String notesFileName = "_notes" + (columnCount - 1);
         File notesFile = ((TransformerOutputFile)output).getFile(notesFileName);
         // The shared writer now points at the notes file, so content visited until visitNotes
         // goes there.
         output2 = new FileOutputStream(notesFile);
         writer = createWriter(output2, false);
         // write <head> tag
         writer.beginHtml();
         writer.writeHead((String)notesnode.getDocument().getProperty(
               "title"), notesnode.getDocument(),
               generator, null, baseURI, outputPrefix, null);
         // write <body> tag
         writer.writeStartTag("body");
         writer.writeNewline();
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
      return true;
   }

   public void visitNotes(NotesNode notesnode)
      throws TransformerException
   {
       try
       {
          writer.writeEndTag("body");
          writer.writeNewline();
          writer.endHtml();
       }
       catch (IOException ioexception)
       {
           throw new TransformerException(ioexception);
       }
  }

   /**
    * In multi-file mode it wraps every visitable that is not directly under a NotesNode in a div
    * whose height is the computed height. visitVisitable must use exactly the same test, or the
    * div tags become unbalanced.
    */
   public boolean canVisitVisitable(Visitable visitable)
      throws TransformerException
   {
      try
      {
         // don't wrap notes
         if (!(visitable.getParent2() instanceof NotesNode))
         {
            boolean wrapped = multiFile;
            // only wrap blocks in multifile
            if (wrapped)
            {
               writer.putStyle("height", (Object)visitable.computeHeight().toString());
               writer.writeStartTag("div");
               writer.writeNewline();
            }
         }
         return true;
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   public void visitVisitable(Visitable visitable)
      throws TransformerException
   {
      try
      {
         // dont wrap notes
         if (!(visitable.getParent2() instanceof NotesNode))
         {
            boolean wrapped = multiFile;
            // only wrap blocks in multifile
            if (wrapped)
            {
               writer.writeEndTag("div");
               writer.writeNewline();
            }
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Table cells become td through enterTableCell. Other boxes become a div, or an h tag for
    * indexed elements, carrying their styles and any pending background image.
    */
   public boolean canVisitBox(BoxElement boxelement)
      throws TransformerException
   {
      super.canVisitBox(boxelement);
      if (boxelement instanceof TableCell)
      {
         enterTableCell((TableCell)boxelement);
         return true;
      }
      // prevent text wrapping (ex. bullets)
      if (!inNotes) {
         Object alignment = boxelement.getInheritedProperty("text-align");
         // Justified text must be allowed to wrap for the browser to justify it, so nowrap is
         // added only for other alignments.
         if (!"justify".equals(alignment) && !"characterJustify".equals(alignment)) {
            writer.putStyle("white-space", (Object)"nowrap");
         }
      }
      applyStyleMaps(boxelement, pendingStyles, pendingAttributes, pendingImageAttributes);
      // use minimum extent as font size if needed	
      MutableLength iMinExtent = boxelement.minExtent();
      if (iMinExtent != null)
      {
          MutableLength fontSize = (MutableLength)boxelement.getInheritedProperty("font-size");
          if (fontSize == null || fontSize.floatValue() > iMinExtent.floatValue())
          {
              writer.putStyle("font-size", (Object)iMinExtent.toString());
          }
      }
      try
      {
         if (boxelement instanceof IndexedElement)
         {
            IndexedElement indexedelement = (IndexedElement)boxelement;
            writeBlockPadding(boxelement);
            // The heading level is the index plus one, so index 0 gives h1; visitBox closes the
            // same level.
            writer.writeStartTag("h" + (indexedelement.getIndex() + 1));
            writer.writeNewline();
            flushPendingImage(boxelement);
         }
         else
         {
            writeBlockPadding(boxelement);
            writer.writeStartTag("div");
            writer.writeNewline();
            flushPendingImage(boxelement);
            if (boxelement.isBlank())
            {
               // A no-break space, U+00A0, so that a blank box still has content.
               writer.writeChar('\240');
            }
         }
         return true;
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Mirrors canVisitBox: it closes a pending image div first, then the h or div start tag opened
    * there.
    */
   public void visitBox(BoxElement boxelement)
      throws TransformerException
   {
      super.visitBox(boxelement);
      if (boxelement instanceof TableCell)
      {
         leaveTableCell((TableCell)boxelement);
         return;
      }
      try
      {
         // close div
         closePendingDivision(boxelement);
         if (boxelement instanceof IndexedElement)
         {
            IndexedElement indexedelement = (IndexedElement)boxelement;
            writer.writeEndTag("h" + (indexedelement.getIndex() + 1));
            writer.writeNewline();
         }
         else
         {
            writer.writeEndTag("div");
            writer.writeNewline();
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   public boolean canVisitBoxSpacing(BoxSpacing boxspacing)
      throws TransformerException
   {
      applyStyleMaps(boxspacing, pendingStyles, pendingAttributes, pendingImageAttributes);
      try
      {
         writer.writeStartTag("div");
         writer.writeNewline();
         flushPendingImage(boxspacing);
         return true;
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   public void visitBoxSpacing(BoxSpacing boxspacing)
      throws TransformerException
   {
      try
      {
         // close div
         closePendingDivision(boxspacing);
         writer.writeEndTag("div");
         writer.writeNewline();
         // The extra newline only adds whitespace to the output after each spacing block.
         writer.writeNewline();
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Copies a justified alignment from the parent onto the line itself, so leaveLine sees it and
    * writes no br.
    */
   public void enterLine(LineBox textline)
      throws TransformerException
   {
      LayoutNode parentNode;
      if((parentNode = textline.getParent2()) != null) {
         Object align = parentNode.getInheritedProperty("text-align");
         if(align != null && "justify".equals(align))
            textline.setProperty("text-align", "justify");
      }
   }

   public void leaveLine(LineBox textline)
      throws TransformerException
   {
      try
      {
         // Justified lines must flow together for the browser to justify them, so only non-blank,
         // non-justified lines outside notes end with a forced break.
         if (!inNotes && !textline.isBlank() && !"justify".equals(textline.getInheritedProperty("text-align")))
         {
            writer.writeEmptyElement("br");
            writer.writeNewline();
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Opens the span for a style element, preceded by an empty named anchor for each of its names.
    * For example, names "a" and "b" give <a name="a"></a><a name="b"></a>.
    */
   public void endVisitStyle(StyleElement styleelement)
         throws TransformerException
   {
      if (styleelement.isEmpty())
      {
         return;
      }
      String style = styleelement.toCss(outputPrefix);
      String className = null;
      
      if(styleelement.getParent() != null)
          className = styleelement.getParent().getClassName();
      List elementNames = styleelement.getNames();
      try
      {
          if(elementNames != null) {
              // The loop's update clause writes the end tag, so each anchor is closed right after
              // its start tag.
              for(Iterator iter = elementNames.iterator(); iter.hasNext(); writer.writeEndTag("a")) {
                  String name = (String)iter.next();
                  writer.putAttribute("name", name);
                  writer.writeStartTag("a");               
              }

          }
          // A span is written only when there is CSS or a class name. visitStyle repeats this test
          // to decide whether to write the closing span, so both must see the same toCss result.
          if (style != null || className != null)
          {
              writer.putAttribute("style", style);
              writer.putAttribute("class", className);
              if (includeCoordinates)
              {
                  writer.putAttribute("nortatixX", styleelement.computeLeft().toString());
                  writer.putAttribute("nortatixY", styleelement.computeTop().toString());
                  writer.putAttribute("nortatixW", styleelement.computeWidth().toString());
              }
              writer.writeStartTag("span");
          }
      }
      catch(IOException ioexception) {
          throw new TransformerException(ioexception);         
      }
      
   }

   public void visitStyle(StyleElement styleelement)
         throws TransformerException
   {
      if (!styleelement.isEmpty())
      {
          String className = null;
          String style = styleelement.toCss(outputPrefix);

          if(styleelement.getParent() != null)
              className = styleelement.getParent().getClassName();
          try
          {
              if (style != null || className != null)
              {
                  writer.writeEndTag("span");
              }
          }
          catch (IOException ioexception)
          {
              throw new TransformerException(ioexception);
          }
      }
   }

   public void visitXmlObject(XmlObject xmlobject)
         throws TransformerException
   {
      try
      {
          // Writes the base writer's current page value, or nothing when none is set.
          if (pageValue != null)
          {
              writer.writeString(pageValue.toString());
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void visitPageNumberCitation(PageReference citation)
         throws TransformerException
   {
      try
      {
          // Page numbers are written only in multi-file mode. An unresolved citation prints "#"
          // and logs a warning with the area id.
          if (multiFile)
          {
              String number = citation.getPageNumber() != null ? citation.getPageNumber().toString() : null;
              if(number != null) {
                  writer.writeString(number.toString());
              } else {
                  writer.writeString("#");
                  getOutput().warn("Can not resolve page number for area id=" + citation.getAreaId());
              }
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void visitTextBlock(TextBlock textblock)
         throws TransformerException
   {
      try
      {
          // As with page citations, nothing is written in single-file mode, and an unresolved
          // value prints "#" with a warning.
          if (multiFile)
          {
              String number = textblock.toNode() != null ? textblock.toNode().toString() : null;
              if (number != null) {
                  writer.writeString(number.toString());
              } else {
                  writer.writeString("#");
                  getOutput().warn("Can not resolve last page number for area.");
              }
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   /**
    * Writes an img only when images are enabled. applyStyles first queues the element's CSS and
    * class, so they end up on the img tag.
    */
   public void endVisitExternalGraphic(ExternalGraphic externalgraphic)
         throws TransformerException
   {
      if (imagesEnabled)
      {
          applyStyles(externalgraphic);
          Renderable img = externalgraphic.getSource();
          // the file is named after the image (its id); describe(false) gives the MIME type
          String fileName = (img instanceof PaintableWrapper) ? ((PaintableWrapper)img).getLabel() : img.toString();
          String url = externalgraphic.toImageUrl(fileName, this.outputPrefix, img.describe(false), false);
          try
          {
              writer.putAttribute("src", url);
              writer.putStyle("border", (Object)"none");
              writer.writeEmptyElement("img");
          }
          catch (IOException e)
          {
              throw new TransformerException(e);
          }
      }
   }

   public void visitExternalGraphic(ExternalGraphic externalgraphic)
         throws TransformerException
   {
   }

   public void endVisitTransformer(VisitableTransformer visitabletransformer)
         throws TransformerException
   {
   }

   public void visitTransformer(VisitableTransformer visitabletransformer)
         throws TransformerException
   {
   }

   public void visitShadingPattern(ShadingPatternNode shadingpatternnode)
         throws TransformerException
   {
   }

   public void endVisitShadingPattern(ShadingPatternNode shadingpatternnode)
         throws TransformerException
   {
   }

   public void endVisitPageColumn(PageColumn pagecolumn)
         throws TransformerException
   {
   }

   public void visitPageColumn(PageColumn pagecolumn)
         throws TransformerException
   {
   }

   public void endVisitColumnList(ColumnList columnlist)
         throws TransformerException
   {
      // Recorded here so both table-row callbacks in this table make the same skip decision.
      tableCollapsed = columnlist.isCollapsed();
      applyStyleMaps(columnlist, pendingStyles, pendingAttributes, pendingImageAttributes);
      try
      {
          writer.writeStartTag("table");
          writer.writeNewline();
          flushPendingImage(columnlist);
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void visitColumnList(ColumnList columnlist)
         throws TransformerException
   {
      try
      {
          // close div
          closePendingDivision(columnlist);
          writer.writeEndTag("table");
          writer.writeNewline();
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   /**
    * Returns false for an auto-sized row of a collapsed table in single-file mode, so no tr is
    * written. visitTableRow repeats the same test and then writes no end tag. A height style is
    * added only when the row-heightmode property is set.
    */
   public boolean canVisitTableRow(TableRow tablerow)
         throws TransformerException
   {
      String heightmode = (String)tablerow.getProperty("-nortatix-row-heightmode");
      try
      {
          if (tablerow.getAutoSize())
          {
              if (tableCollapsed && !multiFile)
              {
                  // dont write row, instead set height of columns
                  return false;
              }
              else
              {
                  // write row and set height as needed
                  if (heightmode != null)
                  {
                      writer.putStyle("height", (Object)tablerow.computeHeight().toString());
                  }
                  writer.writeStartTag("tr");
                  writer.writeNewline();
                  return true;
              }
          }
          else
          {
              if (heightmode != null)
              {
                  writer.putStyle("height", (Object)tablerow.computeHeight().toString());
              }
              writer.writeStartTag("tr");
              writer.writeNewline();
              return true;
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void visitTableRow(TableRow tablerow)
         throws TransformerException
   {
      try
      {
          if (tablerow.getAutoSize())
          {
              if (tableCollapsed && !multiFile)
              {
                  // note that nothing was written, we can nop this
              }
              else
              {
                  // close row
                  writer.writeEndTag("tr");
                  writer.writeNewline();
              }
          }
          else
          {
              // close row
              writer.writeEndTag("tr");
              writer.writeNewline();
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void enterTableCell(TableCell tablecell)
         throws TransformerException
   {
      // write cell with correct attributes
      applyStyleMaps(tablecell, pendingStyles, pendingAttributes, pendingImageAttributes);
      // A span of 1 is the HTML default, so rowspan and colspan are written only for values above
      // 1; for example, 3 becomes rowspan="3".
      int lines = tablecell.getRowSpan();
      if (lines > 1)
      {
         writer.putAttribute("rowspan", "" + lines);
      }
      int arows = tablecell.getColSpan();
      if (arows > 1)
      {
          writer.putAttribute("colspan", "" + arows);
      }
      try
      {
          writer.writeStartTag("td");
          writer.writeNewline();
          flushPendingImage(tablecell);
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void leaveTableCell(TableCell tablecell)
         throws TransformerException
   {
      try
      {
          // Closes any image div opened inside the cell before closing the td.
          closePendingDivision(tablecell);
          writer.writeEndTag("td");
          writer.writeNewline();
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   public void visitLeaf(LeafElement paintablearea)
         throws TransformerException
   {
      // Only logs a warning; no markup is written for leaf elements.
      getOutput().warn("write(PaintableArea):external image resource not available.");
   }

   public void visitText(TextNode textnode)
      throws TransformerException
   {
      super.visitText(textnode);
      try
      {
          String text = textnode.getText(isInlineMode());
          if(textnode instanceof XmlLabel) {
              // A single private-use character in a label is moved down by 0xF000; for example,
              // U+F041 is written as U+0041. Longer strings and other characters are written
              // unchanged.
              if(text.length() == 1 && Character.getType(text.charAt(0)) == Character.PRIVATE_USE) {
                  // shift a single private-use symbol character down by 0xF000
                  char c = text.charAt(0);
                  int code = c - 0xF000;
                  writer.writeChars(new char[] {(char)code}, 0, 1);
              } else {
                  writer.writeString(text);
              }

          } else {
              writer.writeString(text);
          }
      }
      catch (IOException ioexception)
      {
          throw new TransformerException(ioexception);
      }
   }

   /**
    * Writes a form field: checkboxes go to visitCheckBox, and every other node becomes a text
    * input.
    */
   public void endVisitNode(PublishNode publishnode) throws TransformerException
   {
      if (publishnode instanceof FormCheckbox)
      {
         visitCheckBox((FormCheckbox)publishnode);
         return;
      }
      // editable text box
      writer.putAttribute("type", "text");
      writer.putAttribute("name", publishnode.getName(0));
      String value = publishnode.getText();
      String text = "";
      // A first child is expected to be a TextNode; if it is blank, the value stays empty even
      // when a value attribute exists. The value attribute is used only when there are no
      // children, and the empty string when it is null too.
      if(publishnode.getChild(0) != null) {
         // value is specified as a text node
         TextNode textNode = (TextNode)publishnode.getChild(0);
         if(!textNode.isBlank())
            text = textNode.getText(isInlineMode());
      }
      else if(value != null)
         // value is specified as value= attribute
         text = value;
      try {
         writer.putAttribute("value", text);
         // The maximum length is used for both maxlength and the visible size, so maxLength 8
         // gives maxlength="8" size="8".
         if (publishnode.getMaxLength() != null)
         {
            writer.putAttribute("maxlength", publishnode.getMaxLength().toString());
            writer.putAttribute("size", publishnode.getMaxLength().toString());
         }
         writer.writeEmptyElement("input");
      }
      catch(IOException ioexception) {
         throw new TransformerException(ioexception);
      }
   }

   public void visitNode(PublishNode publishnode) throws TransformerException
   {
   }

   public void visitCheckBox(FormCheckbox checkbox) throws TransformerException
   {
      try
      {
         // checkbox
         writer.putAttribute("type", "checkbox");
         writer.putAttribute("name", checkbox.getName(0));
         // The checked attribute is written only for a checked box; an unchecked box simply omits
         // it.
         if(checkbox.isChecked())
            writer.putAttribute("checked", "true");
         writer.writeEmptyElement("input");
      }
      catch(IOException ioexception) {
         throw new TransformerException(ioexception);
      }
   }

   public void visitStringCollector(StringCollector collector) throws TransformerException
   {
      // drop-down list
      List options = collector.getItems();
      try {
         // A null item list writes nothing. An empty list writes an empty select, and each item's
         // toString is used as both the option value and its text.
         if(options != null) {
            writer.putAttribute("name", collector.getName(0));
            writer.putAttribute("size", "1");
            writer.writeStartTag("select");
            writer.writeNewline();
            for(Iterator iter = options.iterator(); iter.hasNext();) {
               String option = iter.next().toString();
               writer.putAttribute("value", option);
               writer.writeStartTag("option");
               writer.writeString(option);
               writer.writeEndTag("option");
               writer.writeNewline();
            }
            writer.writeEndTag("select");
            writer.writeNewline();
         }
      }
      catch(IOException ioexception) {
         throw new TransformerException(ioexception);
      }
   }

   public void endVisitPageSequence(PageSequence pagesequence)
         throws TransformerException
   {

   }

   public void visitPageSequence(PageSequence pagesequence)
         throws TransformerException
   {

   }

   public void endVisitNameValue(NameValueElement namevalueelement)
         throws TransformerException
   {
       applyStyles(namevalueelement);
       try {
          // really a link of some kind
          String dest = namevalueelement.getKey();
          // With no key, the value is treated as an in-page anchor name; for example, value "sec2"
          // gives href="#sec2". visitNameValue closes the anchor.
          if (dest == null)
          {
              // add inner link
              dest = "#" + namevalueelement.getValue();
          }
          writer.putAttribute("href", dest);
          writer.writeStartTag("a");
       }
       catch(IOException ioexception) {
          throw new TransformerException(ioexception);
       }
   }

   public void visitNameValue(NameValueElement namevalueelement)
         throws TransformerException
   {
      try
      {
          writer.writeEndTag("a");
      }
      catch(IOException ioexception) {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * In single-file mode this opens the one HTML file, writes its head, and opens a body carrying
    * the document's own styles. In multi-file mode each page opens its own file instead, so
    * nothing happens here.
    */
   public void leaveDocument(PublishDocument publishdocument)
      throws TransformerException
   {
      if (!multiFile)
      {
         try
         {
             // create the single export file
            if (this.indexEntries != null && this.output instanceof TransformerOutputFile) {
               // When an index will be built, the content goes to "_main", because finish writes
               // the frameset to the main output file.
               File mainFile = ((TransformerOutputFile)this.output).getFile("_main");
               output2 = new FileOutputStream(mainFile);
            }
            else
               output2 = this.output.getOutputStream();
            String baseURI = this.transformParameters.getBaseURI();
            String generator = (String)transformParameters.getCustomParameter("generator");
            this.writer = createWriter(output2, false);
            // write <head> tag
            writer.beginHtml();
            writer.writeHead((String)publishdocument.getProperty(
                   "title"), publishdocument,
               generator, null, baseURI, this.outputPrefix, null);
            applyStyles(publishdocument);
            // write <body> tag
            writer.writeStartTag("body");
            writer.writeNewline();
            writer.flush();
         } 
         catch(IOException ioexception) {
            throw new TransformerException(ioexception);
         }
      }
   }

   public void endVisitDocument(PublishDocument publishdocument)
         throws TransformerException
   {
   }

   public boolean canVisitAttributeHolder(AttributeHolderImpl attributeholderimpl)
         throws TransformerException
   {
      // In multi-file mode mode 1 gets a header div with a fixed height, mode 3 gets a footer div,
      // and any other mode is visited without a wrapper. In single-file mode only mode 2 is
      // visited.
      if (multiFile)
      {
         try
         {
            // write <DIV> tags between headers footers and the body
            if (attributeholderimpl.getMode() == 1)
            {
               writer.writeNewline();
               writer.putStyle("height", (Object)attributeholderimpl.computeHeight().toString());
               writer.putAttribute("class", "header");
               writer.writeStartTag("div");
               writer.writeNewline();
            }
            else if (attributeholderimpl.getMode() == 3)
            {
               writer.writeNewline();
               writer.putAttribute("class", "footer");
                     writer.writeStartTag("div");
                     writer.writeNewline();
            }
            return true;
         }
         catch (IOException ioexception)
         {
             throw new TransformerException(ioexception);
         }
      }
      else
      {
         if (attributeholderimpl.getMode() == 2)
         {
            return true;
         }
         else
         {
            return false;
         }
      }
   }

   public void visitAttributeHolder(AttributeHolderImpl attributeholderimpl)
         throws TransformerException
   {
      try
      {
         if (multiFile)
         {
            // Closes the wrapper opened by canVisitAttributeHolder; mode 2 had none.
            if (attributeholderimpl.getMode() != 2)
            {
              writer.writeEndTag("div");
              writer.writeNewline();
              writer.writeNewline();
            }
         }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   /**
    * Draws a line as a run of the border character inside a 10pt Arial span. The count is the
    * computed width divided by getBorderWidth, rounded; for example, a width of 50 with a divisor
    * of 5 gives 10 characters.
    */
   public void enterLineStyle(LineStyle linestyle)
         throws TransformerException
   {
      MutableLength v = new MutableLength(linestyle.computeWidth());
      v.divide(getBorderWidth(linestyle));
      try
      {
          writer.putStyle("font-family", (Object)"Arial");
          writer.putStyle("font-size", (Object)"10pt");
          if(includeCoordinates) {
              writer.putAttribute("nortatixX", linestyle.computeLeft().toString());
              writer.putAttribute("nortatixY", linestyle.computeTop().toString());
              writer.putAttribute("nortatixW", linestyle.computeWidth().toString());
          }
          writer.writeStartTag("span");
          char c = getBorderChar(linestyle);
          for (int i = 0; i < v.roundValue(); i++)
          {
             writer.writeChar(c);
             // The same characters also go to textBuffer when it exists, so the collected text
             // matches what was written.
             if (textBuffer != null)
                textBuffer.append(c);
          }
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   public void leaveLineStyle(LineStyle linestyle)
         throws TransformerException
   {
      try
      {
          writer.writeEndTag("span");
      }
      catch (IOException ioexception)
      {
         throw new TransformerException(ioexception);
      }
   }

   public void endVisitSection(SectionElement sectionelement)
         throws TransformerException
   {
   }

   public void visitSection(SectionElement sectionelement)
         throws TransformerException
   {
   }

   public void endVisitGroup(GroupElement groupelement)
         throws TransformerException
   {
   }

   public void visitGroup(GroupElement groupelement)
         throws TransformerException
   {
   }

   public void visitInline(InlineElement inlineelement)
         throws TransformerException
   {
   }

   public void visitEmpty(EmptyElement emptyelement)
         throws TransformerException
   {
   }

   /**
    * Adds padding only for a box whose direct parent is a BoxSpacing. The parent's extent becomes
    * left and right padding, and a first child not aligned to the baseline gets top padding equal
    * to its offset from the parent.
    */
   private void writeBlockPadding(BoxElement node)
   {
      LayoutNode parent;
      if ((parent = node.getParent2()) != null && parent instanceof BoxSpacing)
      {
         String valign = (String)parent.getInheritedProperty("vertical-align");
         if (node.getPreviousSibling() == null && valign != null && !valign.equals("baseline"))
         {
            // For example, a box at top 30pt in a parent at top 10pt gets padding-top 20pt.
            MutableLength top = new MutableLength(node.computeTop());
            top.subtractLength(node.getParent2().getTop());
            writer.putStyle("padding-top", (Object)top.toString());
         }
         MutableLength width;
         if ((width = parent.getExtent()) != null)
         {
            writer.putStyle("padding-left", (Object)width.toString());
            writer.putStyle("padding-right", (Object)width.toString());
         }
      }
   }

   private void flushPendingImage(LayoutNode item) throws IOException
   {
      // applyStyleMaps fills all three maps together, so an empty map means no image is queued.
      // Clearing them anyway keeps one element's leftovers from reaching the next element.
      if (!imagesEnabled || pendingStyles.isEmpty() || pendingAttributes.isEmpty()
         || pendingImageAttributes.isEmpty())
      {
         pendingStyles.clear();
         pendingAttributes.clear();
         pendingImageAttributes.clear();
         return;
      }

      // applyStyleMaps stores the img src in the styles map and the absolute position and size in
      // the attributes map, so they are applied as attribute and styles respectively.
      writer.putAllAttributes(pendingStyles);
      writer.putAllStyles(pendingAttributes);
      writer.putStyle("border", (Object)"none");
      writer.writeEmptyElement("img");
      writer.writeNewline();
      // put div
      writer.putAllStyles(pendingImageAttributes);
      writer.writeStartTag("div");
      writer.writeNewline();
      pendingStyles.clear();
      pendingAttributes.clear();
      pendingImageAttributes.clear();
      // track div so only those will be closed
      openDivisions.put(item, Boolean.TRUE);
   }

   private void closePendingDivision(LayoutNode item) throws IOException
   {
      // The remove both tests and clears the entry, so the div is closed at most once per flush.
      if (openDivisions.remove(item) != null)
      {
         writer.writeEndTag("div");
      }
   }

   public HtmlWriter createWriter(OutputStream outputstream, boolean flag)
         throws IOException
   {
      // The charset and compact setting come from the transform parameters; the flag is passed
      // through unchanged.
      HtmlWriter htmlwriter = new HtmlWriter(outputstream, this.transformParameters.getExportCharset(), flag);
      htmlwriter.setCompact(this.transformParameters.getCompact(false));
      return htmlwriter;
   }

   public void applyStyles(LayoutNode style) throws TransformerException
   {
      // Null maps mean no background image is queued; only the CSS and class are applied.
      applyStyleMaps(style, null, null, null);
   }

   public void applyStyleMaps(LayoutNode layoutNode, Map styles, Map attributes,
         Map backgroundStyles) throws TransformerException
   {
      // True when images are disabled, or for a non-repeating gradient, image, pattern or texture
      // background with an image id. In that case background-repeat is dropped from the written
      // CSS.
      boolean writeBackgroundPerBlock = false;
      if (!imagesEnabled)
      {
         writeBackgroundPerBlock = true;
      }
      else if (styles != null && attributes != null && backgroundStyles != null)
      {
         Object backgroundType = layoutNode.getInheritedProperty("-nortatix-background-type");
         if (backgroundType != null)
         {
            String typeName = backgroundType.toString();
            if ("gradient".equals(typeName) || "image".equals(typeName) || "pattern".equals(typeName)
               || "texture".equals(typeName))
            {
               Object imageId = layoutNode.getInheritedProperty("-nortatix-image-id");
               if (imageId != null)
               {
                  Object repeat = layoutNode.getInheritedProperty("background-repeat");
                  // Only a non-repeating background becomes a separate img: absolute at 0pt, 0pt
                  // with the node's size, under a z-index 1 wrapper div. The queued maps are
                  // written later by flushPendingImage.
                  if (repeat != null && "no-repeat".equals(repeat.toString()))
                  {
                     writeBackgroundPerBlock = true;
                     backgroundStyles.put("z-index", "1");
                     backgroundStyles.put("position", "absolute");
                     Object mime = layoutNode.getInheritedProperty("-nortatix-image-mime");
                     styles.put("src", layoutNode.toImageUrl(imageId.toString(), this.outputPrefix,
                           mime != null ? mime.toString() : null, false));
                     attributes.put("position", "absolute");
                     attributes.put("left", zeroLength);
                     attributes.put("top", zeroLength);
                     layoutNode.putSize(attributes, false);
                  }
               }
            }
         }
      }
      // The writer's current style map; addCssProperties adds the node's CSS into it, so the
      // styles apply to the next tag written.
      Map map = writer.getStyles();
      // write characterJustify as justify
      Object valign = layoutNode.getProperty("text-align");
      if (valign != null)
      {
         String strvalign = valign.toString();
         if (strvalign != null && "characterJustify".equals(strvalign))
         {
            // The node itself is changed, so later inherited lookups of text-align see "justify"
            // instead of "characterJustify".
            layoutNode.setProperty("text-align", "justify");
         }
      }
      layoutNode.addCssProperties(map, this.outputPrefix);
      // remove images on per block background if exporting without images
      if (!imagesEnabled)
      {
         // Exporting without images must not leave CSS background images pointing at files that
         // are not written.
         map.remove("background-image");
      }
      if (writeBackgroundPerBlock)
      {
         // write the styles without background-repeat
         Map mapCopy = new HashMap();
         mapCopy.putAll(map);
         mapCopy.remove("background-repeat");
         writer.setStyles(mapCopy);
      }
      if (layoutNode.getParent() != null)
      {
         // The class name comes from the node's parent; nodes without a parent get no class.
         writer.putAttribute("class", layoutNode.getParent().getClassName());
      }
   }

}
