package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Locator;

/**
 * The state an element keeps while the HTML parser fills it: its tag, its
 * children, whether text or only whitespace went into it, and the events
 * set aside for it (content that was not allowed where it came, replayed
 * when the element closes). The element it serves gives the name,
 * attributes and place.
 */
public abstract class PublishableSupport
{
	private HtmlTag tag;
	private List children = new ArrayList();
	private List deferred;
	private boolean content;
	private boolean whitespace;
	private int contentState;

	public PublishableSupport(HtmlTag tag)
	{
		this.tag = tag;
	}

	public abstract Map getAttributes();

	public abstract String getName();

	public abstract Locator getLocator();

	public abstract String getMessage();

	public abstract ElementContext getElementContext();

	public HtmlTag getContent()
	{
		return tag;
	}

	public List getChildren()
	{
		return children;
	}

	/** Records a child element. */
	public void addChild(Object child)
	{
		children.add(child);
		content = true;
		// contentState counts every change, so comparing two readings shows whether anything went
		// in between.
		contentState++;
	}

	public boolean isLocked()
	{
		return false;
	}

	/** Whether content went into the element. */
	public boolean isDirty()
	{
		return content;
	}

	public boolean isVisible()
	{
		// Raw-text tags are not visible; an element without a tag is.
		return tag == null || !tag.isRawText();
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/** Records that text or an element went into the element. */
	public void refresh()
	{
		content = true;
		contentState++;
	}

	/** Records that whitespace went into the element. */
	public void reset()
	{
		// Whitespace does not set content, so the element is whitespace-only, not empty, until
		// real content arrives.
		whitespace = true;
		contentState++;
	}

	/** Sets an event aside for the element. */
	public void setValue(Object value)
	{
		// The list is created by the first deferred event; until then getDeferredEvents returns
		// null.
		if (deferred == null)
			deferred = new ArrayList();
		deferred.add(value);
	}

	public List getDeferredEvents()
	{
		return deferred;
	}

	public boolean isEmpty()
	{
		// Empty only if no child, text or whitespace went in.
		return !content && !whitespace;
	}

	public boolean isWhitespaceOnly()
	{
		return whitespace && !content;
	}

	public int getContentState()
	{
		return contentState;
	}

	public String toString()
	{
		return "<" + getName() + ">";
	}
}
