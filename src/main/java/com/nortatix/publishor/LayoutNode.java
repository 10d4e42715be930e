/*
 * Abstract node of a layout tree that adds a layout parent link, an ordered child list and
 * position and size overrides to the style properties it inherits. Subclasses supply computeTop,
 * computeLeft, computeWidth and computeHeight. getTop, getLeft and getWidth cache those values
 * adjusted by margin, border and padding, while getHeight sums the heights of non-positioned
 * children. Caches are dropped by the override setters, by adding or removing children, and
 * recursively by resetCaches. acceptChildren drives a StyleVisitor over the children and skips
 * hidden ones, while toXml and addCssProperties write out the tree and its geometry.
 */
package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LayoutNode
   extends StyleProperties
{

   //#------------------------------------------------------------
   //#                        Members
   //#------------------------------------------------------------
   public LayoutNode parent2;

   public String elementId;

   /**
    * Raw list of LayoutNode. It stays null until the first addChild, and clearChildList sets it
    * back to null, so every reader must check for null.
    */
   public List children;

   /**
    * Each override is set through its setter, which also drops the matching cached value so the
    * next getter recomputes.
    */
   public MutableLength topOverride;

   public MutableLength leftOverride;

   public MutableLength widthOverride;

   public MutableLength heightOverride;

   /**
    * Positioned nodes are left out of their parent's getHeight sum, keep their left and top
    * overrides across resetCaches, and write position absolute in addCssProperties.
    */
   public boolean positioned;

   /**
    * The cache fields are transient, so Java serialization skips them and a deserialized node
    * recomputes its values.
    */
   public transient FontSettings cachedStyle;

   public transient MutableLength cachedTop;

   public transient MutableLength cachedLeft;

   public transient MutableLength cachedWidth;

   public transient MutableLength cachedHeight;
   
   public MutableLength extent;

   //#------------------------------------------------------------
   //#                        Constructors
   //#------------------------------------------------------------
   public LayoutNode()
   {
   }

   /**
    * Stores the style rule in the inherited parent field; the layout parent parent2 stays null
    * until setParent or addChild.
    */
   public LayoutNode(
      CssRule parent)
   {
      this.parent = parent;
   }

   /**
    * Creates a copy of a node.
    */
   public LayoutNode(
      LayoutNode prototype)
   {
      // The child list is copied into a new ArrayList, so adding or removing children on the copy
      // leaves the prototype's list alone. The child nodes themselves are shared and their parent2
      // still names their old parent. Override lengths are shared by reference and caches start
      // empty.
      super(prototype);
      this.parent2 = prototype.parent2;
      this.elementId = prototype.elementId;
      if (prototype.children != null)
      {
         this.children = new ArrayList();
         this.children.addAll(prototype.children);
      }
      this.topOverride = prototype.topOverride;
      this.leftOverride = prototype.leftOverride;
      this.widthOverride = prototype.widthOverride;
      this.heightOverride = prototype.heightOverride;
      this.positioned = prototype.positioned;
   }

   public void setPositioned(boolean positioned)
   {
      this.positioned = positioned;
   }

   public void setExtent(MutableLength extent)
   {
      this.extent = extent;
   }
   
   public boolean isPositioned()
   {
      return this.positioned;
   }

   /**
    * Colour, every id starting with "font", text orientation, rotation, direction and text-align
    * resolve through getInheritedProperty2, which also climbs the layout parents. For example, a
    * missing "font-size" is taken from parent2. All other ids use only the superclass lookup.
    */
   public Object getInheritedProperty(String id)
   {
      Object ret;

      if (id.equals("color"))
      {
         ret = getInheritedProperty2(id);
      }
      else if (id.startsWith("font"))
      {
         ret = getInheritedProperty2(id);
      }
      else if (id.equals("-nortatix-text-orientation"))
      {
         ret = getInheritedProperty2(id);
      }
      else if (id.equals("-nortatix-rotation"))
      {
         ret = getInheritedProperty2(id);
      }
      else if (id.equals("-nortatix-text-direction"))
      {
         ret = getInheritedProperty2(id);
      }
      else if (id.equals("text-align"))
      {
         ret = getInheritedProperty2(id);
      }
      else
      {
         ret = super.getInheritedProperty(id);
      }

      return ret;
   }

   public abstract void accept(StyleVisitor sv)
      throws com.nortatix.transformer.TransformerException;

   public void setParent(LayoutNode parent)
   {
      this.parent2 = parent;
   }

   /**
    * The search starts at parent2, so this node itself is never returned; it stops at the first
    * PublishDocument and yields null if none is found.
    */
   public PublishDocument findPageAncestor()
   {
      PublishDocument de = null;
      LayoutNode parent = getParent2();
      while (parent != null && !(parent instanceof PublishDocument))
      {
         parent = parent.getParent2();
      }
      if (parent instanceof PublishDocument)
      {
         de = (PublishDocument)parent;
      }
      return de;
   }

   /**
    * Hands the call to the nearest PageNode ancestor and returns null when the node has no such
    * ancestor.
    */
   public Number findNumberValue()
   {
      LayoutNode parent = getParent2();
      while (parent != null && !(parent instanceof PageNode))
      {
         parent = parent.getParent2();
      }
      if (parent instanceof PageNode)
         return ((PageNode)parent).findNumberValue();
      else
         return null;
   }

   public LayoutNode getParent2()
   {
      return this.parent2;
   }

   /**
    * The match uses getClass() equality, so an ancestor of a subclass of clazz is passed over,
    * unlike the instanceof searches below.
    */
   public LayoutNode findAncestorByClass(Class clazz)
   {
      LayoutNode ret = null;

      LayoutNode ancestor = getParent2();
      while (ancestor != null)
      {
         if (ancestor.getClass() == clazz)
         {
            ret = ancestor;
            break;
         }
         ancestor = ancestor.getParent2();
      }

      return ret;
   }

   /**
    * Nearest PageColumn among the ancestors, found with instanceof so subclasses count; null when
    * none.
    */
   public PageColumn findPageColumn()
   {
      PageColumn pc = null;
      LayoutNode p = getParent2();
      while (p != null)
      {
         if (p instanceof PageColumn)
         {
            pc = (PageColumn)p;
            break;
         }
         p = p.getParent2();
      }
      return pc;
   }

   public BoxElement findContainerAncestor()
   {
      BoxElement ret = null;

      LayoutNode p = getParent2();
      while (p != null)
      {
         if (p instanceof BoxElement)
         {
            ret = (BoxElement) p;
            break;
         }
         p = p.getParent2();
      }

      return ret;
   }

   /**
    * Same upward instanceof walk as findContainerAncestor, stopping at the first PageNode.
    */
   public PageNode findNumberedAncestor()
   {
      PageNode ret = null;

      LayoutNode p = getParent2();
      while (p != null)
      {
         if (p instanceof PageNode)
         {
            ret = (PageNode) p;
            break;
         }
         p = p.getParent2();
      }

      return ret;
   }
   
   public MutableLength getExtent()
   {
      return this.extent;
   }

   /**
    * Clears the style, width and height caches. Left and top are cleared through their setters
    * only for non-positioned nodes, which also discards those nodes' left and top overrides. Width
    * and height overrides survive. The call recurses through every descendant.
    */
   public void resetCaches()
   {
      this.cachedStyle = null;
      this.cachedWidth = null;
      this.cachedHeight = null;
      if (!this.positioned)
      {
         setLeftOverride(null);
         setTopOverride(null);
      }
      Iterator cit = childIterator();
      if (cit != null)
      {
         while (cit.hasNext())
         {
            LayoutNode le = (LayoutNode)cit.next();
            le.resetCaches();
         }
      }
   }

   public void clearChildList()
   {
      this.children = null;
   }

   public void setTopOverride(MutableLength topOverride)
   {
      this.topOverride = topOverride;
      this.cachedTop = null;
   }

   public abstract MutableLength computeTop();
   
   /**
    * Example: computeTop 10, margin-top 2, top border (side 0) 1 and padding-top 3 give 16. The
    * result is built in a new MutableLength so the additions don't change the object computeTop
    * returned.
    */
   public MutableLength getTop()
   {
      if (this.cachedTop == null)
      {
         // Factor in margin, border and padding.
         MutableLength ret = new MutableLength(computeTop());
         ret.addLength((MutableLength)getInheritedProperty("margin-top"));
         ret.addLength(getBorderStyle((byte)0).getWidth());
         ret.addLength((MutableLength)getInheritedProperty("padding-top"));
         this.cachedTop = ret;
      }

      return this.cachedTop;
   }

   /**
    * Returns the fixed width of this node, or null if it is computed.
    */
   public MutableLength getWidthOverride()
   {
      return this.widthOverride;
   }

   /**
    * Returns the fixed height of this node, or null if it is computed.
    */
   public MutableLength getHeightOverride()
   {
      return this.heightOverride;
   }

   public void setLeftOverride(MutableLength leftOverride)
   {
      this.leftOverride = leftOverride;
      this.cachedLeft = null;
   }

   public abstract MutableLength computeLeft();

   /**
    * Same as getTop but for the left side, using border side 3; computeLeft 4 with margin 1,
    * border 2 and padding 3 caches 10.
    */
   public MutableLength getLeft()
   {
      if (this.cachedLeft == null)
      {
         // Factor in margin, border and padding.
         MutableLength ret = new MutableLength(computeLeft());
         ret.addLength((MutableLength)getInheritedProperty("margin-left"));
         ret.addLength(getBorderStyle((byte)3).getWidth());
         ret.addLength((MutableLength)getInheritedProperty("padding-left"));
         this.cachedLeft = ret;
      }

      return this.cachedLeft;
   }

   public void setWidthOverride(MutableLength widthOverride)
   {
      this.widthOverride = widthOverride;
      this.cachedWidth = null;
   }

   public abstract MutableLength computeWidth();

   /**
    * Removes both margins, borders and paddings from the outer width. Example: computeWidth 100,
    * margins 5 each, borders 1 each and paddings 2 each give 84.
    */
   public MutableLength getWidth()
   {
      if (this.cachedWidth == null)
      {
         // Factor in the margin, border, and padding.
         MutableLength ret = new MutableLength(computeWidth());
         ret.subtractLength((MutableLength)getInheritedProperty("margin-left"));
         ret.subtractLength(getBorderStyle((byte)3).getWidth());
         ret.subtractLength((MutableLength)getInheritedProperty("padding-left"));
         ret.subtractLength((MutableLength)getInheritedProperty("padding-right"));
         ret.subtractLength(getBorderStyle((byte)1).getWidth());
         ret.subtractLength((MutableLength)getInheritedProperty("margin-right"));
         this.cachedWidth = ret;
      }

      return this.cachedWidth;
   }

   public void setHeightOverride(MutableLength heightOverride)
   {
      this.heightOverride = heightOverride;
      this.cachedHeight = null;
   }

   public abstract MutableLength computeHeight();

   /**
    * Fixes the left position of this node.
    */
   public void setX(MutableLength x)
   {
      setLeftOverride(x);
   }

   /**
    * Fixes the top position of this node.
    */
   public void setY(MutableLength y)
   {
      setTopOverride(y);
   }

   /**
    * Fixes the width of this node.
    */
   public void setWidth(MutableLength width)
   {
      setWidthOverride(width);
   }

   /**
    * Fixes the height of this node.
    */
   public void setHeight(MutableLength height)
   {
      setHeightOverride(height);
   }

   /**
    * Ignores computeHeight and sums getHeight of the non-positioned children, recursively, so a
    * node without children caches 0. The cache is dropped by addChild, removeChild,
    * removeAllChildren, setHeightOverride and resetCaches on this node.
    */
   public MutableLength getHeight()
   {
      if (this.cachedHeight == null)
      {
         MutableLength ret = new MutableLength(0f);

         if (this.children != null)
         {
            Iterator childs = this.children.iterator();

            while (childs.hasNext())
            {
               LayoutNode le = (LayoutNode)childs.next();
               if (!le.positioned)
               {
                  ret.addLength(le.getHeight());
               }
            }
         }

         this.cachedHeight = ret;
      }

      return this.cachedHeight;
   }

   /**
    * Replaces the style rule in the inherited parent field, not the layout parent.
    */
   public void setStyle(CssRule style)
   {
      this.parent = style;
   }

   /**
    * Sets the child's layout parent first, then creates the list on first use with room for two.
    * Adding the same node twice stores two entries.
    */
   public void addChild(LayoutNode child)
   {
      child.setParent(this);
      if (this.children == null)
      {
         this.children = new ArrayList(2);
      }
      this.children.add(child);
      this.cachedHeight = null;
   }

   /**
    * Adds a child node.
    * @see #addChild(LayoutNode)
    */
   public void appendChild(LayoutNode child)
   {
      addChild(child);
   }

   /**
    * Returns the border style of a side (0 top, 1 right, 2 bottom, 3 left).
    * @see StyleProperties#getBorderStyle(byte)
    */
   public StrokeStyle getBorder(byte side)
   {
      return getBorderStyle(side);
   }

   /**
    * Each child is detached and emptied recursively before this list is cleared, so the whole
    * subtree is dismantled. The list is left empty, not null.
    */
   public void removeAllChildren()
   {
      if (children!=null)
      {
         Iterator iterator = childIterator();
         while (iterator.hasNext())
         {
            LayoutNode child = (LayoutNode)iterator.next();
            child.parent2 = null;
            child.removeAllChildren();
         }
         children.clear();
         this.cachedHeight = null;
      }
   }

   
   /**
    * List.remove drops only the first equal entry. The parent link and the height cache change
    * only when something was removed; false is returned when there is no list.
    */
   public boolean removeChild(LayoutNode child)
   {
      boolean ret = false;
      if (this.children != null)
      {
         ret = this.children.remove(child);
         if (ret)
         {
            child.setParent((LayoutNode)null);
            this.cachedHeight = null;
         }
      }
      return ret;
   }

   /**
    * Returns null rather than an empty iterator when the list was never created, so callers check
    * for null first.
    */
   public Iterator childIterator()
   {
      Iterator ret = null;

      if (this.children != null)
      {
         ret = this.children.iterator();
      }

      return ret;
   }

   public LayoutNode getFirstChild()
   {
      LayoutNode ret = null;

      if (this.children != null && this.children.size() > 0)
      {
         ret = (LayoutNode) this.children.get(0);
      }

      return ret;
   }

   /**
    * An out-of-range or negative pos yields null instead of an exception.
    */
   public LayoutNode getChild(int pos)
   {
      LayoutNode ret = null;

      if (this.children != null && pos >= 0 && this.children.size() > pos)
      {
         ret = (LayoutNode) this.children.get(pos);
      }

      return ret;
   }

   public LayoutNode getLastChild()
   {
      LayoutNode ret = null;

      if (this.children != null && this.children.size() > 0)
      {
         ret = (LayoutNode) this.children.get(this.children.size() - 1);
      }

      return ret;
   }

   /**
    * Picks the smallest non-null minExtent among the children, recursively. Children giving 12,
    * null and 8 yield 8: 12 is taken first, null is skipped and 8 is smaller. With only this base
    * implementation a leaf returns null.
    */
   public MutableLength minExtent()
   {
      MutableLength ret = null;

      Iterator cit = childIterator();
      if (cit != null)
      {
         while (cit.hasNext())
         {
            LayoutNode cle = (LayoutNode)cit.next();
            MutableLength cmin = cle.minExtent();
            if (ret == null)
            {
               ret = cmin;
            }
            else if (cmin != null && cmin.floatValue() < ret.floatValue())
            {
               ret = cmin;
            }
         }
      }

      return ret;
   }

   /**
    * Tries the superclass lookup on this node, then asks parent2 recursively. It stops at the
    * first non-null value and returns null past the root.
    */
   public Object getInheritedProperty2(String name)
   {
      Object ret = super.getInheritedProperty(name);

      if (ret == null)
      {
         LayoutNode p = getParent2();
         if (p != null)
         {
            ret = p.getInheritedProperty2(name);
         }
      }

      return ret;
   }

   /**
    * Returns the previous sibling of this node or null if this is the first
    * child.
    */
   public LayoutNode getPreviousSibling()
   {
      LayoutNode ret = null;

      if (getParent2() != null)
      {
         LayoutNode parent = getParent2();
         int pos = parent.indexOfChild(this);
         if (pos > 0)
         {
            ret = (LayoutNode)parent.children.get(pos - 1);
         }
      }

      return ret;
   }

   public int indexOfChild(LayoutNode le)
   {
      int ret = -1;
      if (this.children != null)
      {
         ret = this.children.indexOf(le);
      }
      return ret;
   }

   /**
    * Returns the next sibling of this node or null if this is the last child.
    */
   public LayoutNode getNextSibling()
   {
      LayoutNode ret = null;

      if (getParent2() != null)
      {
         LayoutNode parent = getParent2();
         int pos = parent.children.indexOf(this);
         if (pos + 1 < parent.children.size())
         {
            ret = (LayoutNode)parent.children.get(pos + 1);
         }
      }

      return ret;
   }

   /**
    * Depth-first pre-order search that matches on this node's own properties map, not on inherited
    * values, and returns the first hit. value must be non-null because equals is called on it.
    */
   public LayoutNode findByAttribute(String name, Object value)
   {
      LayoutNode ret = null;
      if (this.properties != null && value.equals(this.properties.get(name)))
      {
         ret = this;
      }
      else if (this.children != null)
      {
         Iterator childs = this.children.iterator();
         while (childs.hasNext() && ret == null)
         {
            LayoutNode child = (LayoutNode)childs.next();
            ret = child.findByAttribute(name, value);
         }
      }
      return ret;
   }

   /**
    * Pre-order search that includes this node and matches by exact class.
    */
   public LayoutNode findFirstOfClass(Class clazz)
   {
      LayoutNode ret = null;

      if (getClass() == clazz)
      {
         ret = this;
      }
      else if (this.children != null)
      {
         Iterator childs = this.children.iterator();
         while (childs.hasNext() && ret == null)
         {
            LayoutNode child = (LayoutNode)childs.next();
            ret = child.findFirstOfClass(clazz);
         }
      }

      return ret;
   }

   /**
    * Looks only at direct children and uses exact class equality; the result is never null, only
    * empty.
    */
   public List getChildrenOfClass(Class clazz)
   {
      List ret = new ArrayList();

      if (this.children != null)
      {
         Iterator childs = this.children.iterator();
         while (childs.hasNext())
         {
            LayoutNode child = (LayoutNode)childs.next();
            if (child.getClass() == clazz)
               ret.add(child);
         }
      }

      return ret;
   }

   /**
    * Element names are fully qualified class names, and children are nested inside their parent in
    * list order.
    */
   public String toXml(String baseUrl)
   {
      StringBuffer buf = new StringBuffer();

      buf.append("<" + getClass().getName());
      appendAttributes(buf, baseUrl);
      buf.append(">\n");

      if (this.children != null)
      {
         Iterator childs = this.children.iterator();
         while (childs.hasNext())
         {
            LayoutNode child = (LayoutNode)childs.next();
            buf.append(child.toXml(baseUrl));
         }
      }

      buf.append("</" + getClass().getName() + ">\n");

      return buf.toString();
   }

   /**
    * Writes standard CSS first, then the background. Only positioned nodes also get absolute
    * position, left and top, and inner size.
    */
   public void addCssProperties(Map target, String baseUrl)
   {
      // Add standard CSS style attrubutes.
      super.addCssProperties(target, baseUrl);

      // Add background image style attributes.
      putBackground(target, baseUrl);

      if (this.positioned)
      {
         target.put("position", "absolute");
         putPosition(target);
         putSize(target, true);
      }
   }

   /**
    * Uses raw computeLeft and computeTop, without the margin, border and padding that getLeft and
    * getTop add.
    */
   public void putPosition(Map target)
   {
      target.put("left", computeLeft().toString());
      target.put("top", computeTop().toString());
   }

   /**
    * Removes half of each border width, and also the paddings when innerSize is set. Example:
    * width 100, left border 2, right border 4 and paddings 3 and 5 give 100-1-3-5-2 = 89. Height
    * uses sides 0 and 2. Sizes are stored as MutableLength, while putPosition stores strings.
    */
   public void putSize(Map target, boolean innerSize)
   {
      MutableLength width = new MutableLength(computeWidth());
      width.subtract(this.getBorderStyle((byte)3).getWidth().floatValue() / 2f);
      if (innerSize)
      {
         width.subtractLength((MutableLength)getInheritedProperty("padding-left"));
         width.subtractLength((MutableLength)getInheritedProperty("padding-right"));
      }
      width.subtract(this.getBorderStyle((byte)1).getWidth().floatValue() / 2f);
      target.put("width", width);

      MutableLength height = new MutableLength(computeHeight());
      height.subtract(this.getBorderStyle((byte)0).getWidth().floatValue() / 2f);
      if (innerSize)
      {
         height.subtractLength((MutableLength)getInheritedProperty("padding-top"));
         height.subtractLength((MutableLength)getInheritedProperty("padding-bottom"));
      }
      height.subtract(this.getBorderStyle((byte)2).getWidth().floatValue() / 2f);
      target.put("height", height);
   }

   /**
    * Joins the children's toString output, so in this class a node with no children gives an empty
    * string.
    */
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();
      Iterator childIterator = childIterator();
      if (childIterator != null)
      {
         while (childIterator.hasNext())
         {
            buffer.append(childIterator.next().toString());
         }
      }
      return buffer.toString();
   }

   /**
    * A child is visited when display is null or anything but "none". A hidden child is still
    * visited only if it is a StyleElement whose original-hidden flag is explicitly false, inside a
    * forced-visible TextBlock. Its display property is then removed for good.
    */
   public void acceptChildren(StyleVisitor sv)
      throws com.nortatix.transformer.TransformerException
   {
      Iterator cit = childIterator();
      if (cit != null)
      {
         while (cit.hasNext())
         {
            LayoutNode cle = (LayoutNode)cit.next();
            String display = (String) cle.getInheritedProperty("display");

            if (display == null)
            {
               cle.accept(sv);
            }
            else
            {
               if (!display.equals("none"))
               {
                  cle.accept(sv);
               }
               else
               {
                  // Remove the display none property from text elements
                  // that were not originally hidden and accept them.
                  if (cle instanceof StyleElement)
                  {
                     Boolean isOriginallyHidden = (Boolean)cle
                        .getInheritedProperty("-nortatix-text-original-hidden");
                     if (isOriginallyHidden != null
                        && !isOriginallyHidden.booleanValue()
                        && this instanceof TextBlock
                        && ((TextBlock)this).isForcedVisible())
                     {
                        cle.removeProperty("display");
                        cle.accept(sv);
                     }
                  }
               }
            }
         }
      }
   }

   public String getId2()
   {
      return this.elementId;
   }

   public void setId(String elementId)
   {
      this.elementId = elementId;
   }

   /**
    * The id is written unquoted. The geometry comes from the raw compute methods, class from the
    * style rule's name, and style from toCss when the node has its own properties.
    */
   public void appendAttributes(StringBuffer buf, String baseUrl)
   {
      buf.append(" id=" + this.elementId);

      buf.append(" left=" + computeLeft());
      buf.append(" top=" + computeTop());
      buf.append(" width=" + computeWidth());
      buf.append(" height=" + computeHeight());

      if (this.parent != null)
      {
         buf.append(" class=\"");
         buf.append(parent.name);
         buf.append("\"");
      }

      if (this.properties != null)
      {
         buf.append(" style=\"");
         buf.append(toCss(baseUrl));
         buf.append("\"");
      }
   }

   /**
    * Always throws ClassCastException, quoting the parent's toString in the message.
    */
   public void rejectInvalidParent(LayoutNode parent)
   {
      throw new ClassCastException("Invalid parent node '" + parent + "'.");
   }

   /**
    * Always throws ClassCastException, quoting the child's toString in the message.
    */
   public void rejectInvalidChild(LayoutNode child)
   {
      throw new ClassCastException("Invalid child node '" + child + "'.");
   }

   /**
    * A "color" type without transparency writes a plain background-color. Gradient, image,
    * pattern, texture and transparent colour write a background-image URL instead.
    */
   private void putBackground(Map target, String baseUrl)
   {
      Object btObj = getInheritedProperty("-nortatix-background-type");
      if (btObj != null)
      {
         String type = btObj.toString();
         Object trObj = getInheritedProperty(
            "-nortatix-background-transparency");

         // Add a simple background color.
         if ("color".equals(type) && trObj == null)
         {
            Object bcObj = getInheritedProperty("background-color");
            if (bcObj != null)
            {
               target.put("background-color", bcObj);
            }
         }
         // Add a full graphical background. This is represented as a
         // url to the full background image.
         else if ("gradient".equals(type)
            || "image".equals(type)
            || "pattern".equals(type)
            || "texture".equals(type)
            || "color".equals(type) && trObj != null)
         {
            // Skip non-repeating backgrounds.
            Object brObj = getInheritedProperty("background-repeat");
            // Anything but an explicit "repeat" returns before an image URL is built, so no
            // background-image is written.
            if (brObj == null || !"repeat".equals(brObj.toString()))
            {
               return;
            }
            // Without an image id nothing is added, even for a repeating graphical background.
            Object imId = getInheritedProperty("-nortatix-image-id");
            if (imId != null)
            {
               // The image mime type hint is optional.
               Object imObj = getInheritedProperty("-nortatix-image-mime");
               String mimeType = imObj != null ? imObj.toString() : null;
               String url = toImageUrl(imId.toString(), baseUrl, mimeType,
                  true);
               target.put("background-image", url);
            }
         }
      }
   }
}
