/*
 * Writes an HTML outline of a slide document as a tree walk calls its enter, visit and leave
 * hooks. leaveDocument creates the writer, writes the html head and the body start tag, and copies
 * the viewer style sheet, script and icon into the output directory. canEnterPage does that setup
 * itself when no writer exists yet. Each page gets a named anchor and a div. Each visitable gets a
 * header with an expand icon and a title, followed by a hidden body div, and each visible box
 * becomes a block div. Every div left open by a can... hook is closed by the matching leavePage,
 * visitVisitable or visitBox call, so tags balance only when these run in pairs.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes an HTML outline of slides.
 */

public class HtmlOutlineTransformer
  extends HtmlExporter
{

  public boolean canEnterPage(PageNode page)
    throws TransformerException
  {
    // Does the document setup on the page's ancestor, so a page reached before leaveDocument has
    // run still gets the html head and body tag.
    if (writer==null) leaveDocument(page.findPageAncestor());
    
    try {
      // The page number goes into the anchor name and the div id, so page 3 gives slide_3 and
      // outlineSlide_3.
      int num = page.findNumberValue().intValue();
      
      //Write out a named link to the slide
      writer.writeNewline();
      writer.putAttribute("name", "slide_"+num);
      writer.writeEmptyElement("a");
      
      writer.writeNewline();
      writer.putAttribute("id", "outlineSlide_"+num);
      writer.putAttribute("class","outlineSlideUnSelected");
      writer.writeStartTag("div");
      writer.writeNewline();

      return true;
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public void leavePage(PageNode page)
    throws TransformerException
  {
    try {
      // Closes the div that canEnterPage opened, then flushes so each finished page reaches the
      // stream.
      writer.writeEndTag("div");
      
      writer.writeNewline();
      
      writer.flush();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public boolean canVisitVisitable(Visitable visitable)
    throws TransformerException
  {
      try {
          String title=null;

          // The title is the text of the first TextNode inside the first IndexedElement under the
          // visitable. The Class objects are looked up once and cached in static fields. If either
          // node is missing, the title falls back to "(Slide n)".
          IndexedElement ctr = (IndexedElement)visitable
              .findFirstOfClass(ajwClass==null?(ajwClass=loadClass("com.nortatix.publishor.IndexedElement")):ajwClass);

          if (ctr!=null) {
              TextNode text = (TextNode)ctr.findFirstOfClass(mzClass==null?(mzClass=loadClass("com.nortatix.publishor.TextNode")):mzClass);

              if (text!=null) {
                  title = text.getText(isInlineMode());
              }
          }

          // The number comes from the nearest numbered ancestor; for 4 the ids become
          // treeNodeControl_4, outlineSlideTitle_4 and outlineSlideBody_4.
          int num = visitable.findNumberedAncestor().findNumberValue().intValue();

          if (title==null) {
              title = "(Slide "+num+")";
          }

          writer.putAttribute("class", "outlineSlideHeader");
          writer.writeStartTag("div");
      
          writer.writeNewline();
          writer.putAttribute("src", "images/expandicon.png");
          writer.putAttribute("id", "treeNodeControl_"+num);
          writer.putAttribute("class", "treeNodeControl");
          // In an inline handler, id is the element's own id, so the call receives
          // treeNodeControl_n.
          writer.putAttribute("onclick", "switchSlideBody(id)");
          writer.writeEmptyElement("img");
      
          writer.writeNewline();
          writer.putAttribute("id", "outlineSlideTitle_"+num);
          writer.putAttribute("onclick", "selectOutlineSlide(id)");
          writer.writeStartTag("span");
          writer.writeString(title);
          writer.writeEndTag("span");
      
          writer.writeEndTag("div");
          writer.writeNewline();

          writer.putAttribute("id", "outlineSlideBody_"+num);
          writer.putAttribute("class", "outlineSlideBody");
          // The body starts hidden. This div stays open and visitVisitable closes it.
          writer.putAttribute("style", "display: none");
          writer.writeStartTag("div");
          writer.writeNewline();
          
          return true;
      }
      catch (IOException e) {
          throw new TransformerException(e);
      }
  }
  
  public void visitVisitable(Visitable visitable)
    throws TransformerException
  {
    try {
      // Closes the slide body div opened in canVisitVisitable.
      writer.writeEndTag("div");
      writer.writeNewline();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public boolean canVisitBoxSpacing(BoxSpacing boxSpacing)
    throws TransformerException
  {
      // Only the value "shape" causes a skip; a missing type or any other value is visited.
      String type = (String)boxSpacing.getProperty("-nortatix-area-type");

      //Skip shape areas
      if ((type!=null) && type.equals("shape")) {
          return false;
      }
      else {
          return true;
      }
  }
  
  public boolean canVisitBox(BoxElement node)
    throws TransformerException
  {
    try {
        //Skip hidden elements
        Object visibility = node.getProperty("visibility");

        // Calling equals on the literal also covers a null or non-String property.
        if ("hidden".equals(visibility)) {
            return false;
        }
        else if (node instanceof IndexedElement) {
            //Skip indexed elements
            return false;
        }
        else {
          writer.putAttribute("class", "block");
          writer.writeStartTag("div");

          //Write a non-breaking space for blank elements
          if (node.isBlank()) writer.writeChar('\u00a0');
      
          return true;
        }
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public void visitBox(BoxElement node)
    throws TransformerException
  {
    try {
      // Closes the block div that canVisitBox opened.
      writer.writeEndTag("div");
      writer.writeNewline();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public void leaveDocument(PublishDocument node)
    throws TransformerException
  {
    try {
      // The base URI and the optional generator parameter are handed to writeHead together with
      // the style sheet and script paths.
      String basePath = transformParameters.getBaseURI();
      String generator = (String)transformParameters.getCustomParameter("generator");

      //Create a new writer
      writer = createWriter(output.getOutputStream(), false);
      writer.beginHtml();
      
      writer.writeHead((String)node.getProperty("title"), null, generator, 
               "css/pptviewer.css", basePath, outputPrefix, 
               "js/pptviewer.js");
      
      writer.writeStartTag("body");
      writer.writeNewline();
      
      writer.flush();

      // Runs after the head is flushed, so the viewer files are copied once the document has
      // started.
      writeViewerFiles();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }

  /**
   * Copies the style sheet, script and icon that the outline links
   * beside the outline.
   */
  public void writeViewerFiles()
    throws IOException
  {
    // Each entry serves both as a classpath resource under com/nortatix/publishor/ and as a path
    // relative to the output directory. Parent folders are created before each copy, and the
    // stream is closed even if the copy fails.
    String directory = transformParameters.getOutputDirectory(output);
    for (int i = 0; i < VIEWER_FILES.length; i++) {
      File file = new File(directory, VIEWER_FILES[i]);
      file.getParentFile().mkdirs();
      InputStream in = getClass().getClassLoader()
          .getResourceAsStream("com/nortatix/publishor/" + VIEWER_FILES[i]);
      try {
        IoUtils.copyToFile(in, file);
      }
      finally {
        IoUtils.closeInputStream(in);
      }
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers handle no checked
   * exception.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Lazily filled caches for the two classes that canVisitVisitable searches for.
   */
  public static Class ajwClass, mzClass;

  /** The viewer files the outline links, relative to the outline. */
  public static final String[] VIEWER_FILES =
    {"css/pptviewer.css", "js/pptviewer.js", "images/expandicon.png"};

}
