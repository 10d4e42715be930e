package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An inline run of content sharing one style, e.g. a character style span
 * inside a line. Text is held by TextNode children.
 */
public class StyleElement extends LayoutNode
{
   /** Names of the bookmarks that start at this element. */
   public List names;

   public StyleElement()
   {
   }

   public StyleElement(CssRule style)
   {
      super(style);
   }

   /**
    * Creates a copy of an element.
    */
   public StyleElement(StyleElement prototype)
   {
      super(prototype);
      // The names list is copied, so a bookmark added to the copy leaves the prototype's list
      // unchanged.
      if (prototype.names != null)
         this.names = new ArrayList(prototype.names);
   }

   public void accept(StyleVisitor visitor) throws TransformerException
   {
      visitor.endVisitStyle(this);
      acceptChildren(visitor);
      visitor.visitStyle(this);
   }

   public CssRule getCssRule()
   {
      return this.parent;
   }

   public void setCssRule(CssRule style)
   {
      this.parent = style;
   }

   /**
    * Adds the name of a bookmark starting at this element.
    */
   public void setBookmarkName(String name)
   {
      if (name != null)
      {
         // The list is created only with the first name, so getNames returns null until then.
         if (this.names == null)
            this.names = new ArrayList(1);
         this.names.add(name);
      }
   }

   public List getNames()
   {
      return this.names;
   }

   /**
    * Returns the name at the given position (e.g. the name of a form
    * field), or null.
    */
   public String getName(int index)
   {
      // An index out of range, or no names at all, gives null rather than an exception.
      return (this.names != null && index >= 0 && index < this.names.size())
         ? (String)this.names.get(index) : null;
   }

   /**
    * Returns the name at the given position, or null.
    * @see #getName(int)
    */
   public String getString(int index)
   {
      return getName(index);
   }

   public List getDestinationNames()
   {
      return this.names;
   }

   /**
    * Appends a character to the text of this element.
    */
   public void appendChar(char c)
   {
      appendChars(new char[] { c }, 0, 1);
   }

   /**
    * Appends characters to the last text child, or to a new one.
    */
   public void appendChars(char[] chars, int off, int len)
   {
      LayoutNode last = getLastChild();
      // An XmlLabel is never extended; text after a label starts a new TextNode.
      if (last instanceof TextNode && !(last instanceof XmlLabel))
         ((TextNode)last).appendChars(chars, off, len);
      else
         addChild(new TextNode(chars, off, len));
   }

   /**
    * Returns the text content of this element.
    */
   public String getContent()
   {
      return toString();
   }

   /**
    * Returns true if the element holds no content.
    */
   public boolean isEmpty()
   {
      // A child that holds no characters still counts as content.
      return this.children == null || this.children.isEmpty();
   }

   /**
    * Returns a property as laid out, i.e. looked up in the styles and then
    * in the layout ancestors (such as the line).
    */
   public Object getComputedProperty(String name)
   {
      return getInheritedProperty2(name);
   }

   /**
    * Returns the line box holding this element.
    */
   public LineBox getElementBox()
   {
      LayoutNode p = getParent2();
      // The nearest LineBox ancestor is returned, or null when there is none.
      while (p != null && !(p instanceof LineBox))
         p = p.getParent2();
      return (LineBox)p;
   }

   /**
    * Adds the css properties of this element to the given map.
    */
   public void applyAttributes(Map attrMap, String baseUrl)
   {
      addCssProperties(attrMap, baseUrl);
   }

   public MutableLength computeLeft()
   {
      // The left edge is computed once and cached. It is the parent's left plus the parent's
      // extent when the parent has one.
      if (this.leftOverride == null)
      {
         LayoutNode p = getParent2();
         this.leftOverride = (p != null) ? new MutableLength(p.computeLeft())
            : new MutableLength(0f);
         // after the extent of the parent, as a box is (BoxElement.computeLeft)
         if (p != null && p.getExtent() != null)
            this.leftOverride.addLength(p.getExtent());
      }
      return this.leftOverride;
   }

   public MutableLength computeTop()
   {
      if (this.topOverride == null)
      {
         LayoutNode p = getParent2();
         this.topOverride = (p != null) ? new MutableLength(p.computeTop())
            : new MutableLength(0f);
      }
      return this.topOverride;
   }

   public MutableLength computeWidth()
   {
      if (this.widthOverride == null)
      {
         LayoutNode p = getParent2();
         this.widthOverride = (p != null) ? new MutableLength(p.computeWidth())
            : new MutableLength(0f);
      }
      return this.widthOverride;
   }

   /**
    * The height is the tallest child, or the font size when there is none.
    */
   public MutableLength computeHeight()
   {
      if (this.heightOverride == null)
      {
         MutableLength height = new MutableLength(0f);
         Iterator cit = childIterator();
         if (cit != null)
         {
            while (cit.hasNext())
            {
               LayoutNode child = (LayoutNode)cit.next();
               // The height becomes the greatest child height.
               height.max(child.computeHeight());
            }
         }
         // The font size is used when no child has a positive height, including when there are no
         // children. The inherited font-size must be a MutableLength.
         if (!height.isGreaterThan(0f))
            height.max((MutableLength)getInheritedProperty("font-size"));
         this.heightOverride = height;
      }
      return this.heightOverride;
   }
}
