/*
 * Lays out a block box in a styled node tree: it computes its own height, left, top and width from
 * its parent, its siblings and its children, and passes a style visitor through its subtree. Each
 * compute method stores its first result in an override field and returns that same object on
 * later calls, so the values reflect the tree as it was on the first call. Height adds up margins,
 * borders, paddings and the heights of children that are not positioned. Top stacks the box below
 * its previous non-positioned sibling, or aligns it inside its parent by vertical-align.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

public class BoxElement extends LayoutNode
{

  public BoxElement()
  {
    // The cast picks the CssRule constructor, since a bare null would match both one-argument
    // constructors and not compile.
    this((CssRule)null);
  }

  public BoxElement(BoxElement inner)
  {
    super(inner);
  }

  public BoxElement(CssRule cssRule)
  {
    super(cssRule);
  }

  public void accept(StyleVisitor visitor) throws TransformerException
  {
    // Children are visited before visitBox runs, so the visitor sees this box after its whole
    // subtree. When canVisitBox refuses, the subtree is skipped too.
    if(visitor.canVisitBox(this))
    {
      acceptChildren(visitor);
      visitor.visitBox(this);
    }
  }

  public MutableLength computeHeight()
  {
    if(heightOverride == null)
    {
      // Example: margins of 5, borders of 1, paddings of 2 and children of 10 and 20 give
      // 5+1+2+10+20+2+1+5 = 46.
      MutableLength height = new MutableLength(0.0f);
      height.addLength((MutableLength)getInheritedProperty("margin-top"));
      height.addLength(getBorderStyle((byte)0).getWidth());
      height.addLength((MutableLength)getInheritedProperty("padding-top"));

      if(children != null)
      {
        LayoutNode temp = null;
        for(Iterator iter = children.iterator(); iter.hasNext();)
        {
          temp = (LayoutNode)iter.next();
          // Positioned children are left out of the stacked height, just as computeTop steps over
          // them.
          if(!temp.positioned)
          {
            height.addLength(temp.computeHeight());
          }
        }
      }

      height.addLength((MutableLength)getInheritedProperty("padding-bottom"));
      height.addLength(getBorderStyle((byte)2).getWidth());
      height.addLength((MutableLength)getInheritedProperty("margin-bottom"));
      heightOverride = height;
    }
    return heightOverride;
  }

  public MutableLength computeLeft()
  {
    if(leftOverride == null)
    {
      MutableLength left = null;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        // The parent's left is copied so that adding the extent leaves the parent unchanged. For a
        // left of 10 and an extent of 4, the box starts at 14.
        left = new MutableLength(pNode.getLeft());
        MutableLength pWidth = pNode.getExtent();
        if(pWidth != null)
        {
          left.addLength(pWidth);
        }
      }
      else
      {
        left = new MutableLength(0.0f);
      }

      leftOverride = left;
    }

    return leftOverride;
  }

  public MutableLength computeTop()
  {
    if(topOverride == null)
    {
      MutableLength top = MutableLength.ZERO;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        // Positioned siblings are stepped over, so the box sits under the nearest earlier sibling
        // in normal flow, at that sibling's top plus its height.
        LayoutNode temp = getPreviousSibling();
        while(temp != null && temp.positioned)
        {
          temp = temp.getPreviousSibling();
        }

        if(temp != null)
        {
          top = new MutableLength(temp.computeTop());
          top.addLength(temp.computeHeight());
        }
        else
        {
          top = new MutableLength(pNode.getTop());

          String vAlign = (String)pNode.getInheritedProperty("vertical-align");
          if(vAlign != null)
          {
            // Any value other than middle or bottom, such as top, keeps the box at the parent's
            // top and caches that at once.
            boolean center = vAlign.equals("middle");
            if(!center && !vAlign.equals("bottom"))
              // top
              return topOverride = top;

            // Taking the parent's margins, borders and paddings off its computed height leaves the
            // height of its content area.
            MutableLength totalHeight = new MutableLength(pNode.computeHeight());
            totalHeight.subtractLength((MutableLength)pNode.getInheritedProperty("margin-top"));
            totalHeight.subtractLength(pNode.getBorderStyle((byte)0).getWidth());
            totalHeight.subtractLength((MutableLength)pNode.getInheritedProperty("padding-top"));
            totalHeight.subtractLength((MutableLength)pNode
                .getInheritedProperty("padding-bottom"));
            totalHeight
                .subtractLength(pNode.getBorderStyle((byte)2).getWidth());
            totalHeight.subtractLength((MutableLength)pNode
                .getInheritedProperty("margin-bottom"));

            // Example: a content area of 100 against a parent height of 60 gives 40, so middle
            // moves the box down 20 and bottom moves it down 40.
            float delta = totalHeight.floatValue()
                - pNode.getHeight().floatValue();
            if(delta != 0)
            {
              if(center)
              {
                top.add(delta / 2);
              }
              else
              {
                top.add(delta);
              }
            }
          }
        }
      }

      topOverride = top;
    }

    return topOverride;
  }

  public MutableLength computeWidth()
  {
    if(widthOverride == null)
    {
      MutableLength width = null;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        // No width of its own is read: the box takes a copy of its parent's full width, or zero
        // when it has no parent.
        width = new MutableLength(pNode.getWidth());
      }
      else
      {
        width = new MutableLength(0.0f);
      }

      widthOverride = width;
    }

    return widthOverride;
  }

  public Object getInheritedProperty(String property)
  {
    // These two properties are looked up through getInheritedProperty2 rather than the superclass
    // lookup; every other name falls through to the superclass.
    if(property.equals("text-decoration"))
    {
      return getInheritedProperty2(property);
    }
    else if(property.equals("direction"))
    {
      return getInheritedProperty2(property);
    }
    else
    {
      return super.getInheritedProperty(property);
    }
  }

  /**
   * Returns the first line placed in this box, or null while no line is
   * placed (the next line is then the first one and gets the text indent).
   */
  public LineBox getPlacement()
  {
    // A null iterator is treated as no children.
    Iterator cit = childIterator();
    if(cit != null)
    {
      while(cit.hasNext())
      {
        Object child = cit.next();
        if(child instanceof LineBox)
          return (LineBox)child;
      }
    }
    return null;
  }

  public boolean isBlank()
  {
    boolean blank = true;
    // Only the first child is checked. The box counts as blank when it has no children, or when
    // that first child is a line box that holds nothing.
    LayoutNode child = getFirstChild();

    if(child != null)
    {
      if(child instanceof LineBox)
      {
        if(child.getFirstChild() == null)
          blank = true;
        else
          blank = false;
      }
      else
        blank = false;
    }
    else
    {
      blank = true;
    }
    return blank;
  }

}

/* end class BoxElement */
