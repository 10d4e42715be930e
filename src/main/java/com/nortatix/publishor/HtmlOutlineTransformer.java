package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.io.IOException;

/**
 * Writes an HTML outline of slides.
 */

public class HtmlOutlineTransformer
  extends HtmlExporter
{

  public boolean canEnterPage(PageNode page)
    throws TransformerException
  {
    if (writer==null) leavePage(page.findPageAncestor());
    
    try {
      int num = page.findNumberValue().intValue();
      
      //Write out a named link to the slide
      writer.newLine();
      writer.addAttribute("name", "slide_"+num);
      writer.emptyElement("a");
      
      writer.newLine();
      writer.addAttribute("id", "outlineSlide_"+num);
      writer.addAttribute("class","outlineSlideUnSelected");
      writer.startElement("div");
      writer.newLine();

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
      writer.endElement("div");
      
      writer.newLine();
      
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

          ajw ctr = (ajw)visitable
              .findFirstOfClass(ajwClass==null?(ajwClass=loadClass("com.nortatix.publishor.ajw")):ajwClass);

          if (ctr!=null) {
              mz text = (mz)ctr.findFirstOfClass(mzClass==null?(mzClass=loadClass("com.nortatix.publishor.mz")):mzClass);

              if (text!=null) {
                  title = text.getText(isInlineMode());
              }
          }

          int num = visitable.findNumberedAncestor().findNumberValue().intValue();

          if (title==null) {
              title = "(Slide "+num+")";
          }

          writer.addAttribute("class", "outlineSlideHeader");
          writer.startElement("div");
      
          writer.newLine();
          writer.addAttribute("src", "images/expandicon.png");
          writer.addAttribute("id", "treeNodeControl_"+num);
          writer.addAttribute("class", "treeNodeControl");
          writer.addAttribute("onclick", "switchSlideBody(id)");
          writer.emptyElement("img");
      
          writer.newLine();
          writer.addAttribute("id", "outlineSlideTitle_"+num);
          writer.addAttribute("onclick", "selectOutlineSlide(id)");
          writer.startElement("span");
          writer.writeText(title);
          writer.endElement("span");
      
          writer.endElement("div");
          writer.newLine();

          writer.addAttribute("id", "outlineSlideBody_"+num);
          writer.addAttribute("class", "outlineSlideBody");
          writer.addAttribute("style", "display: none");
          writer.startElement("div");
          writer.newLine();
          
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
      writer.endElement("div");
      writer.newLine();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public boolean canVisitBoxSpacing(BoxSpacing boxSpacing)
    throws TransformerException
  {
      String type = (String)boxSpacing.getProperty("-nortatix-area-type");

      //Skip shape areas
      if ((type!=null) && type.equals("shape")) {
          return false;
      }
      else {
          return true;
      }
  }
  
  public boolean canVisitBoxElement(BoxElement node)
    throws TransformerException
  {
    try {
        //Skip hidden elements
        Object visibility = node.getProperty("visibility");

        if ("hidden".equals(visibility)) {
            return false;
        }
        else if (node instanceof ajw) {
            //Skip indexed elements
            return false;
        }
        else {
          writer.addAttribute("class", "block");
          writer.startElement("div");

          //Write a non-breaking space for blank elements
          if (node.isBlank()) writer.writeChar('\u00a0');
      
          return true;
        }
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public void visitBoxElement(BoxElement node)
    throws TransformerException
  {
    try {
      writer.endElement("div");
      writer.newLine();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }
  
  public void leaveDocument(PublishDocument node)
    throws TransformerException
  {
    try {
      String basePath = parameters.getBaseURI();
      String generator = (String)parameters.getCustomParameter("generator");

      //Create a new writer
      writer = createWriter(output.getOutputStream(), false);
      writer.startDocument();
      
      writer.writeHead((String)node.getProperty("title"), null, generator, 
               "css/pptviewer.css", basePath, outputPrefix, 
               "js/pptviewer.js");
      
      writer.startElement("body");
      writer.newLine();
      
      writer.flush();
    }
    catch (IOException e) {
      throw new TransformerException(e);
    }
  }

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static Class ajwClass, mzClass;

}
