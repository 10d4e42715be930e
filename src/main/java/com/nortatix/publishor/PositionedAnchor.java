/*
 * Layout box placed by explicit coordinates instead of flow. computeLeft and computeTop work out
 * its position once, either from an anchor, offset and alignment or from an origin relative to the
 * containing ancestor. They cache the result in the inherited leftOverride and topOverride. Width
 * and height come in through the constructor as overrides, and the constructor marks the box as
 * positioned.
 */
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
   /**
    * An origin takes precedence over anchor, offset and alignment on its axis: the position is the
    * container ancestor's computed edge plus the origin.
    */
   public MutableLength horizontalOrigin;
   public MutableLength verticalOrigin;
   public MutableLength horizontalOffset;
   public MutableLength verticalOffset;

   //------------------------------------------------------------------------------------------------------------
   // Methods
   //------------------------------------------------------------------------------------------------------------

   public PositionedAnchor(MutableLength horizontalOrigin_, MutableLength verticalOrigin_, MutableLength width_, MutableLength height_,
      String horizontalAnchor_, String verticalAnchor_, String horizontalAlignment_, String verticalAlignment_,
      MutableLength horizontalOffset_, MutableLength verticalOffset_)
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

   /**
    * Returns the cached value when leftOverride is set. Only page and character anchors have their
    * own branches; every other horizontal anchor is measured from the numbered ancestor's left
    * edge.
    */
   public MutableLength computeLeft()
   {
      if (leftOverride == null)
      {
         if (horizontalOrigin != null)
         {
            leftOverride = new MutableLength(findContainerAncestor().computeLeft());
            leftOverride.addLength(horizontalOrigin);
         }
         else
         {
            MutableLength limitWidth = null;

            if (PAGE.equals(horizontalAnchor))
            {
               // The offset object itself becomes the left position, with the numbered ancestor's
               // computed width as the limit for alignment.
               leftOverride = horizontalOffset;
               limitWidth = findNumberedAncestor().computeWidth();
            }
            else if (CHARACTER.equals(horizontalAnchor))
            {
               // Character anchors measure from the parent's left edge and align within the
               // parent's width.
               leftOverride = new MutableLength(getParent2().getLeft());
               leftOverride.addLength(horizontalOffset);
               limitWidth = getParent2().computeWidth();
            }
            else
            {
               leftOverride = new MutableLength(findNumberedAncestor().getLeft());
               leftOverride.addLength(horizontalOffset);
               limitWidth = findNumberedAncestor().getWidth();
            }

            // Only right and center shift the box, and only when it is narrower than the limit.
            // For a limit of 500 and a width of 100 the space is 400, so right adds 400 and center
            // adds 200.
            if (horizontalAlignment != null && !horizontalAlignment.equals("left"))
            {
               MutableLength overrideWidth = getWidth();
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

   /**
    * Mirrors computeLeft on the vertical axis and caches in topOverride. Page, paragraph and line
    * anchors have their own branches, and every other anchor uses the numbered ancestor's top.
    */
   public MutableLength computeTop()
   {
      if (topOverride == null)
      {
         if (verticalOrigin != null)
         {
            topOverride = new MutableLength(findContainerAncestor().computeTop());
            topOverride.addLength(verticalOrigin);
         }
         else
         {
            MutableLength limitHeight = null;

            if (PAGE.equals(verticalAnchor))
            {
               topOverride = verticalOffset;
               limitHeight = findNumberedAncestor().computeHeight();
            }
            else if (PARAGRAPH.equals(verticalAnchor))
            {
               topOverride = new MutableLength(getParent2().computeTop());
               topOverride.addLength(verticalOffset);
               limitHeight = getParent2().computeHeight();
            }
            else if (LINE.equals(verticalAnchor))
            {
               // Line anchors measure from the parent's top when the parent is a LineBox.
               // Otherwise they measure from the bottom of the previous sibling, where top 120
               // plus height 14 gives 134, or from the parent's top when there is no previous
               // sibling.
               LayoutNode parent = getParent2();

               MutableLength parentTop = null;

               if (parent instanceof LineBox)
               {
                  parentTop = new MutableLength(parent.computeTop());
               }
               else
               {
                  LayoutNode previous = getPreviousSibling();

                  if (previous != null)
                  {
                     parentTop = new MutableLength(previous.computeTop());
                     parentTop.addLength(getPreviousSibling().computeHeight());
                  }
                  else
                  {
                     parentTop = new MutableLength(parent.computeTop());
                  }
               }

               topOverride = parentTop;
               topOverride.addLength(verticalOffset);
               // The limit is the parent's height whichever top was used.
               limitHeight = parent.computeHeight();
            }
            else
            {
               topOverride = new MutableLength(findNumberedAncestor().getTop());
               topOverride.addLength(verticalOffset);
               limitHeight = findNumberedAncestor().getHeight();
            }

            // As on the horizontal axis, only bottom and center shift the box, and only when space
            // is positive: a limit of 700 and a height of 100 add 600 for bottom or 300 for
            // center.
            if (verticalAlignment != null && !verticalAlignment.equals("top"))
            {
               MutableLength overrideHeight = getHeight();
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
