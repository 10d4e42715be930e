package com.nortatix.publishor;

/**
 * A transformation step that writes its output by visiting the layout
 * nodes of the document, such as the page writers.
 */
public interface Visitor
	extends StyleVisitor
{
}
