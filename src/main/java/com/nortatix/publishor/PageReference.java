package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
 * A reference to the number of the page on which a named area (e.g. a
 * bookmark) lies. The number is looked up when the element is visited,
 * i.e. once the document is laid out; the text read with the element is
 * shown if the area cannot be found.
 */
public class PageReference extends StyleElement
{
	/** The name of the area whose page number is shown. */
	public String areaId;

	public PageReference(String areaId)
	{
		this.areaId = areaId;
	}

	public String getAreaId()
	{
		return this.areaId;
	}

	/**
	 * Returns the number of the page holding the area, or null.
	 */
	public Number getPageNumber()
	{
		PublishDocument document = findPageAncestor();
		// Without a PublishDocument ancestor, for example before the element is attached, no
		// number is found.
		return (document != null) ? document.getAreaNumber(this.areaId) : null;
	}

	/**
	 * Returns a text node holding the page number, or null if it cannot be
	 * resolved.
	 */
	public TextNode toNode()
	{
		Number number = getPageNumber();
		if (number == null)
			return null;
		TextNode text = new TextNode(number.toString());
		// The text node is parented here so that it sits in the tree below this element.
		text.setParent(this);
		return text;
	}

	public void accept(StyleVisitor visitor) throws TransformerException
	{
		visitor.endVisitStyle(this);
		// A resolved number replaces the children. The text read with the element is visited only
		// when the area cannot be found.
		TextNode text = toNode();
		if (text != null)
			text.accept(visitor);
		else
			acceptChildren(visitor);
		visitor.visitStyle(this);
	}
}
