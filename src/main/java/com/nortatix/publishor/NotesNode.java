/*
 * A Slide subtype that keeps a second Slide reference, set at construction, and writes itself as a
 * Notes XML element. The element holds the attributes, then the header, the background, each child
 * node and the footer, in that order. A visit first lets the visitor decline through
 * canVisitNotes, then visits the owner before the notes.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

public class NotesNode extends Slide
{
  public final static String NOTES_KEY = "_notes";
  public Slide parent3;

  public NotesNode(Visitable parent,Slide p)
  {
    super(parent);

    parent3 = p;
  }

  public Slide getParent3() {
    return parent3;
  }

  public void accept(StyleVisitor v)
    throws com.nortatix.transformer.TransformerException
  {
    if (v.canVisitNotes(this)) {
      // The owner is visited before this node, so the visitor has seen the owning content by the
      // time visitNotes runs.
      owner.accept(v);
      v.visitNotes(this);
    }
  }

  public String toXml(String tab)
  {
    StringBuffer str = new StringBuffer();

    str.append("<Notes");
    appendAttributes(str,tab);
    str.append(">\n");

    if (header != null) str.append(header.toXml(tab));
    if (background != null) str.append(background.toXml(tab));

    Iterator iterator = childIterator();

    if (iterator != null) {
      while (iterator.hasNext()) {
        // Every child is cast to LayoutNode, so a child of any other type throws
        // ClassCastException.
        LayoutNode node = (LayoutNode)iterator.next();

        str.append(node.toXml(tab));
      }
    }

    if (footer != null) str.append(footer.toXml(tab));

    str.append("</Notes>\n");

    return str.toString();
  }

  public String getSuffix()
  {
    return NOTES_KEY;
  }
}
