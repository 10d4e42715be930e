package com.nortatix.publishor;

public class PositionedAnchor extends BoxElement
{
   //------------------------------------------------------------------------------------------------------------
   // Constants
   //------------------------------------------------------------------------------------------------------------

   public static final String PAGE = "page";
   public static final String MARGIN = "margin";
   public static final String CHARACTER = "character";
   public static final String PARAGRAPH = "paragraph";
   public static final String COLUMN = "column";
   public static final String LINE = "line";

   //------------------------------------------------------------------------------------------------------------
   // Attributes
   //------------------------------------------------------------------------------------------------------------

   public String horizontalAnchor;
   public String verticalAnchor;
   public String horizontalAlignment;
   public String verticalAlignment;
   public Length2 horizontalOrigin;
   public Length2 verticalOrigin;
   public Length2 horizontalOffset;
   public Length2 verticalOffset;

   //------------------------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------------------------

   public PositionedAnchor(Length2 horizontalOrigin_, Length2 verticalOrigin_, Length2 width_, Length2 height_,
      String horizontalAnchor_, String verticalAnchor_, String horizontalAlignment_, String verticalAlignment_,
      Length2 horizontalOffset_, Length2 verticalOffset_)
   {
      horizontalOrigin = horizontalOrigin_;
      verticalOrigin = verticalOrigin_;
      widthOverride = width_;
      heightOverride = height_;
      horizontalAnchor = horizontalAnchor_;
      verticalAnchor = verticalAnchor_;
      horizontalAlignment = horizontalAlignment_;
      verticalAlignment = verticalAlignment_;
      horizontalOffset = horizontalOffset_;
      verticalOffset = verticalOffset_;
      positioned = true;
   }

   public Length2 computeLeft()
   {
      if (leftOverride == null)
      {
         if (horizontalOrigin != null)
         {
            leftOverride = new Length2(findContainerAncestor().computeLeft());
            leftOverride.addLength(horizontalOrigin);
         }
         else
         {
            Length2 limitWidth = null;

            if (PAGE.equals(horizontalAnchor))
            {
               leftOverride = horizontalOffset;
               limitWidth = findNumberedAncestor().computeWidth();
            }
            else if (CHARACTER.equals(horizontalAnchor))
            {
               leftOverride = new Length2(getParent2().getLeft());
               leftOverride.addLength(horizontalOffset);
               limitWidth = getParent2().computeWidth();
            }
            else
            {
               leftOverride = new Length2(findNumberedAncestor().getLeft());
               leftOverride.addLength(horizontalOffset);
               limitWidth = findNumberedAncestor().getWidth();
            }

            if (horizontalAlignment != null && !horizontalAlignment.equals("left"))
            {
               Length2 overrideWidth = getWidth();
               float space = limitWidth.floatValue() - overrideWidth.floatValue();

               if (space > 0.0f)
               {
                  if (horizontalAlignment.equals("right"))
                  {
                     leftOverride.add(space);
                  }
                  else if (horizontalAlignment.equals("center"))
                  {
                     leftOverride.add(space / 2.0f);
                  }
               }
            }
         }
      }

      return leftOverride;
   }

   public Length2 computeTop()
   {
      if (topOverride == null)
      {
         if (verticalOrigin != null)
         {
            topOverride = new Length2(findContainerAncestor().computeTop());
            topOverride.addLength(verticalOrigin);
         }
         else
         {
            Length2 limitHeight = null;

            if (PAGE.equals(verticalAnchor))
            {
               topOverride = verticalOffset;
               limitHeight = findNumberedAncestor().computeHeight();
            }
            else if (PARAGRAPH.equals(verticalAnchor))
            {
               topOverride = new Length2(getParent2().computeTop());
               topOverride.addLength(verticalOffset);
               limitHeight = getParent2().computeHeight();
            }
            else if (LINE.equals(verticalAnchor))
            {
               LayoutNode parent = getParent2();

               Length2 parentTop = null;

               if (parent instanceof LineBox)
               {
                  parentTop = new Length2(parent.computeTop());
               }
               else
               {
                  LayoutNode previous = getPreviousSibling();

                  if (previous != null)
                  {
                     parentTop = new Length2(previous.computeTop());
                     parentTop.addLength(getPreviousSibling().computeHeight());
                  }
                  else
                  {
                     parentTop = new Length2(parent.computeTop());
                  }
               }

               topOverride = parentTop;
               topOverride.addLength(verticalOffset);
               limitHeight = parent.computeHeight();
            }
            else
            {
               topOverride = new Length2(findNumberedAncestor().getTop());
               topOverride.addLength(verticalOffset);
               limitHeight = findNumberedAncestor().getHeight();
            }

            if (verticalAlignment != null && !verticalAlignment.equals("top"))
            {
               Length2 overrideHeight = getHeight();
               float space = limitHeight.floatValue() - overrideHeight.floatValue();

               if (space > 0.0f)
               {
                  if (verticalAlignment.equals("bottom"))
                  {
                     topOverride.add(space);
                  }
                  else if (verticalAlignment.equals("center"))
                  {
                     topOverride.add(space / 2.0f);
                  }
               }
            }
         }
      }

      return topOverride;
   }
}
