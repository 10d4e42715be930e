package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

public class BoxElement extends LayoutNode
{

  public BoxElement()
  {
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
    if(visitor.canVisitBox(this))
    {
      acceptChildren(visitor);
      visitor.visitBox(this);
    }
  }

  public Length2 computeHeight()
  {
    if(heightOverride == null)
    {
      Length2 height = new Length2(0.0f);
      height.addLength((Length2)getInheritedProperty("margin-top"));
      height.addLength(getBorderStyle((byte)0).getWidth());
      height.addLength((Length2)getInheritedProperty("padding-top"));

      if(children != null)
      {
        LayoutNode temp = null;
        for(Iterator iter = children.iterator(); iter.hasNext();)
        {
          temp = (LayoutNode)iter.next();
          if(!temp.positioned)
          {
            height.addLength(temp.computeHeight());
          }
        }
      }

      height.addLength((Length2)getInheritedProperty("padding-bottom"));
      height.addLength(getBorderStyle((byte)2).getWidth());
      height.addLength((Length2)getInheritedProperty("margin-bottom"));
      heightOverride = height;
    }
    return heightOverride;
  }

  public Length2 computeLeft()
  {
    if(leftOverride == null)
    {
      Length2 left = null;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        left = new Length2(pNode.getLeft());
        Length2 pWidth = pNode.getExtent();
        if(pWidth != null)
        {
          left.addLength(pWidth);
        }
      }
      else
      {
        left = new Length2(0.0f);
      }

      leftOverride = left;
    }

    return leftOverride;
  }

  public Length2 computeTop()
  {
    if(topOverride == null)
    {
      Length2 top = Length2.ZERO;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        LayoutNode temp = getPreviousSibling();
        while(temp != null && temp.positioned)
        {
          temp = temp.getPreviousSibling();
        }

        if(temp != null)
        {
          top = new Length2(temp.computeTop());
          top.addLength(temp.computeHeight());
        }
        else
        {
          top = new Length2(pNode.getTop());

          String vAlign = (String)pNode.getInheritedProperty("vertical-align");
          if(vAlign != null)
          {
            boolean center = vAlign.equals("middle");
            if(!center && !vAlign.equals("bottom"))
              // top
              return topOverride = top;

            Length2 totalHeight = new Length2(pNode.computeHeight());
            totalHeight.subtractLength((Length2)pNode.getInheritedProperty("margin-top"));
            totalHeight.subtractLength(pNode.getBorderStyle((byte)0).getWidth());
            totalHeight.subtractLength((Length2)pNode.getInheritedProperty("padding-top"));
            totalHeight.subtractLength((Length2)pNode
                .getInheritedProperty("padding-bottom"));
            totalHeight
                .subtractLength(pNode.getBorderStyle((byte)2).getWidth());
            totalHeight.subtractLength((Length2)pNode
                .getInheritedProperty("margin-bottom"));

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

  public Length2 computeWidth()
  {
    if(widthOverride == null)
    {
      Length2 width = null;
      LayoutNode pNode = getParent2();

      if(pNode != null)
      {
        width = new Length2(pNode.getWidth());
      }
      else
      {
        width = new Length2(0.0f);
      }

      widthOverride = width;
    }

    return widthOverride;
  }

  public Object getInheritedProperty(String property)
  {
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
