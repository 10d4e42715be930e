/*
 * Collects an element's name in pieces and files it as text or tail, and links elements into a
 * tree for nested tag output. setName appends to a transient buffer; setOffset or flushText moves
 * the buffered string into a field and clears the buffer, so the next setName starts a new piece.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Iterator;
import java.util.List;

abstract public class AbstractEmbeddedElement implements EmbeddedElement
{
	public long offset;
	public EmbeddedElement parent;
	public List children;
	public String text;
	public String tail;

	public boolean nonEmpty;

	private transient StringBuffer buffer;

	@Override
	public void setParent(EmbeddedElement parent) {
		this.parent = parent;
	}

	public void setName(String name) {
		if (name != null) {
			if (buffer == null) buffer = new StringBuffer(name);
			else buffer.append(name);
		}
	}

	/**
	 * The parent is rendered with (true, false), so output climbs to the root; each child with
	 * (false, true), so it descends. This element's own text and tail are never written, and a
	 * child that fails the cast or throws is skipped.
	 */
	public String serialize(boolean withParent, boolean withChildren) {
		StringBuffer buffer = new StringBuffer();
		if (withParent && parent != null) {
			buffer.append("<parent>");
			buffer.append((parent instanceof AbstractEmbeddedElement) ? ((AbstractEmbeddedElement)parent).serialize(true, false) : parent.toString());
			buffer.append("</parent>");
		}
		if (withChildren && children != null && children.size() > 0) {
			buffer.append("<children>");
			for (Iterator ii = children.iterator(); ii.hasNext();) {
				try {
					buffer.append(((AbstractEmbeddedElement)ii.next()).serialize(false, true));
				} catch (Throwable te) {
				}
			}
			buffer.append("</children>");
		}
		return buffer.toString();
	}

	@Override
	public void setOffset(long offset) {
		this.offset = offset;
		text = (buffer != null) ? buffer.toString() : null;
		buffer = null;
	}

	/**
	 * The first flush fills text and the next fills tail; once both are set, the buffered string
	 * is dropped.
	 */
	public void flushText() {
		String tmp = (buffer != null) ? buffer.toString() : null;
		if (text == null) text = tmp;
		else if (tail == null) {
			tail = tmp;
			if (Strings.length(tail) > 0) nonEmpty = true;
		}
		buffer = null;
	}

	public Iterator iterator() {
		return (children != null) ? children.iterator() : EmptySortedList.EMPTY_ITERATOR;
	}

	public boolean hasChildren() {
		return (children != null && children.size() > 0);
	}
}
