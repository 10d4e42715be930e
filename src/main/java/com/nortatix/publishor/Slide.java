package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

/**
 * A slide page with an optional background.
 */

public class Slide extends PageNode
{
	public boolean showBackground = true;
	public BoxElement background;
	public String name;

	public Slide(Visitable parent)
	{
		super(parent);
	}
	/** Invoke the accept method of the visitor.
	 *
	 * @exception TransformerException if the
	 * processing fails.
	 */
	public void accept(StyleVisitor visitor)
		throws TransformerException
	{
		// The header, background, content and footer are visited in that order before visitSlide,
		// so the visitor sees the children first.
		if (visitor.canVisitSlide(this))
		{
			if (header != null)
				header.accept(visitor);
			// The background is visited only when it is set and showBackground is true. toXml
			// writes it whatever showBackground is.
			boolean acceptBackground = (background != null) && showBackground;
			if (acceptBackground)
			{
				// The background has this slide as parent only while it is being visited. It is
				// unlinked again afterwards.
				background.setParent(this);
				background.accept(visitor);
				background.setParent((LayoutNode)null);
			}
			if (owner != null)
				owner.accept(visitor);
			if (footer != null)
				footer.accept(visitor);
			visitor.visitSlide(this);
		}
	}
	/** Gets a named property; background properties
	 * missing here are taken from the background.
	 */
	public Object getInheritedProperty(String name)
	{
		// With a background set, name must not be null, because name.equals is called on it.
		if (background != null)
		{
			// Only these names fall back to the background. A value found through the slide's own
			// lookup wins over it.
			boolean checkBackground = name.equals("background-image") ||
				name.equals("background-color") ||
				name.equals("-nortatix-background-paintable") ||
				name.equals("-nortatix-background-transparency") ||
				name.equals("-nortatix-background-type") ||
				name.equals("-nortatix-image-id") ||
				name.equals("-nortatix-image-mime") ||
				name.equals("background-repeat");
			if (checkBackground)
			{
				Object value = super.getInheritedProperty(name);
				if (value != null)
					return value;
				return background.getInheritedProperty(name);
			}
		}
		return super.getInheritedProperty(name);
	}
	/** Sets the background object (may be null).
	 */
	public void setBackground(AttributeHolderImpl value)
	{
		background = value;
	}
	/** Sets whether the background is visited.
	 */
	public void setShowBackground(boolean flag)
	{
		showBackground = flag;
	}
	/** Gets the background object.
	 */
	public BoxElement getBackground()
	{
		return background;
	}
	/** Sets the name of this slide.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	/** Gets the name of this slide.
	 */
	public String getName2()
	{
		return name;
	}
	/** Converts the node to XML format.
	 */
	public String toXml(String indent)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<Slide");
		appendAttributes(buffer,indent);
		buffer.append(">\n");
		if (header != null)
			buffer.append(header.toXml(indent));
		if (background != null)
			buffer.append(background.toXml(indent));
		// A null iterator is treated as no children.
		Iterator iterator = childIterator();
		if (iterator != null)
		{
			while (iterator.hasNext())
			{
				LayoutNode child = (LayoutNode)iterator.next();
				buffer.append(child.toXml(indent));
			}
		}
		if (footer != null)
			buffer.append(footer.toXml(indent));
		buffer.append("</Slide>\n");
		return buffer.toString();
	}
}
