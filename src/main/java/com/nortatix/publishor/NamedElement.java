/*
 * Wraps a DrawableImage and overrides its label and format name: a non-null name or title is used
 * first, then the delegate's value, and null when both are missing. create picks the
 * DelegatingImageProducer variant for FilteredImage delegates.
 */
package com.nortatix.publishor;

public class NamedElement extends ProxyImage {
	public String name;
	public String title;

	public NamedElement(String name, DrawableImage delegate, String title) {
		super(delegate);
		this.name = name;
		this.title = title;
	}

	public String getFormatName() {
		return (title != null) ? title : ((delegate != null) ? delegate.getFormatName() : null);
	}

	public String getLabel() {
		return (name != null) ? name : ((delegate != null) ? delegate.getLabel() : null);
	}

	public static NamedElement create(String name, DrawableImage delegate, String title) {
		return (delegate instanceof FilteredImage) ? new DelegatingImageProducer(name, (FilteredImage)delegate, title) : new NamedElement(name, delegate, title);
	}
}
