/*
 * Represents a column box placed inside a BoxElement that holds only BoxElement children, with
 * both rules enforced by setParent and addChild. Top and height are worked out on first use and
 * stored in the override fields. They are recomputed only after something clears them, such as
 * resetCaches, which clears topOverride for non-positioned nodes.
 */
package com.nortatix.publishor;

import java.util.Iterator;

public class PageColumn
	extends BoxElement
{
	public PageColumn()
	{
	}

	public PageColumn(PageColumn prototype)
	{
		super(prototype);
	}

	public MutableLength computeTop()
	{
		// Below the parent's content top: parent top 50, margin-top 5, border-top-width 1 and
		// padding-top 4 give 60. A column with no parent throws.
		if (this.topOverride == null)
		{
         LayoutNode parent = getParent2();
         if (parent == null)
         {
            throw new RuntimeException(
               "PageColumn top position can not be resolved.");
         }
			this.topOverride = new MutableLength(parent.computeTop());
			this.topOverride.addLength
				((MutableLength) parent.getInheritedProperty("margin-top"));
			this.topOverride.addLength
				((MutableLength) parent.getInheritedProperty("border-top-width"));
			this.topOverride.addLength
				((MutableLength) parent.getInheritedProperty("padding-top"));
		}

		return this.topOverride;
	}

	public MutableLength computeHeight()
	{
		// Sums the children's computeHeight, positioned ones included, and keeps the total in
		// heightOverride; a column without children gets 0.
		if (this.heightOverride == null)
		{
			this.heightOverride = new MutableLength(0f);

			if (this.children != null)
			{
				Iterator childs = this.children.iterator();

				while (childs.hasNext())
				{
					LayoutNode le = (LayoutNode) childs.next();
					this.heightOverride.addLength(le.computeHeight());
				}
			}
		}

		return this.heightOverride;
	}

	//#-------------------------------------------------------------
	//#                          Visitors
	//#-------------------------------------------------------------

	public void accept
		(
		StyleVisitor sv
		) throws com.nortatix.transformer.TransformerException
	{
      sv.endVisitPageColumn(this);
      acceptChildren(sv);
      sv.visitPageColumn(this);
	}

	public void setParent(LayoutNode parent)
	{
		// A null parent is rejected too, so a column cannot be detached through setParent.
		if (parent != null && parent instanceof com.nortatix.publishor.BoxElement)
		{
			super.setParent(parent);
		}
		else
		{
			rejectInvalidParent(parent);
		}
	}

	public void addChild(LayoutNode child)
	{
		if (child instanceof BoxElement)
		{
			super.addChild(child);
		}
		else
		{
			rejectInvalidChild(child);
		}
	}
}
