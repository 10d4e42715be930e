/*
 * Builds a located element that takes its name from an HtmlTag and passes most Publishable queries
 * and actions to a PublishableSupport wrapped around that tag. The support object reads
 * attributes, name, locator, message and element context back from this element. When the parent
 * is also a DelegatingContext, the new element registers itself as a child of the parent's support
 * object.
 */
package com.nortatix.publishor;

import java.util.List;
import java.util.Map;

import org.xml.sax.Locator;

public class DelegatingContext extends LocatedElement implements Publishable {

    public PublishableSupport delegate;

    public DelegatingContext(final HtmlTag delegate, String msg, Map lvl, PublishableElement parent, Locator locator) {
	super(delegate.getName(), msg, lvl, parent, locator);
	// These overrides point the support's lookups back at this element, so support logic sees the
	// element's current values rather than the tag's own.
	this.delegate = new PublishableSupport(delegate) {
	    public Map getAttributes() {
		return DelegatingContext.this.getAttributes();
	    }

	    public String getName() {
		return DelegatingContext.this.getName();
	    }

	    public Locator getLocator() {
		return DelegatingContext.this.getLocator();
	    }

	    public String getMessage() {
		return DelegatingContext.this.getMessage();
	    }

	    public ElementContext getElementContext() {
		return DelegatingContext.this.getElementContext();
	    }
	};
	// Registration happens after delegate is assigned, so the parent receives a fully wired child;
	// parents of any other type keep no child list here.
	if (parent instanceof DelegatingContext) {
	    ((DelegatingContext)parent).delegate.addChild(this);
	}
    }

    public HtmlTag getContent() {
	return this.delegate.getContent();
    }

    public List getChildren() {
	return this.delegate.getChildren();
    }

    public boolean isLocked() {
	return this.delegate.isLocked();
    }

    public boolean isDirty() {
	return this.delegate.isDirty();
    }

    public boolean isVisible() {
	return this.delegate.isVisible();
    }

    public boolean isReadOnly() {
	return this.delegate.isReadOnly();
    }

    public void refresh() {
	this.delegate.refresh();
    }

    public void reset() {
	this.delegate.reset();
    }

    public void setValue(Object value) {
	this.delegate.setValue(value);
    }

    public String toString() {
	return this.delegate.toString();
    }
    /**
     * The parent is taken from getState and is null when that state is not Publishable.
     */
    public Publishable getParent() {
	return getState() instanceof Publishable ? (Publishable)getState() : null;
    }
    /**
     * Prefers the message and falls back to the element name when the message is null.
     */
    public String getTagName() {
	return getMessage() != null ? getMessage() : getName();
    }
    public List getDeferredEvents() {
	return this.delegate.getDeferredEvents();
    }
    public boolean isEmpty() {
	return this.delegate.isEmpty();
    }
    public boolean isWhitespaceOnly() {
	return this.delegate.isWhitespaceOnly();
    }
    public int getContentState() {
	return this.delegate.getContentState();
    }

}
