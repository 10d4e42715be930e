package com.nortatix.publishor;

import java.util.List;

/**
 * Children, attributes and deferred events come back as raw collections; callers cast their
 * elements.
 */
public interface Publishable
  extends Printable, HtmlTagNames, Lifecycle {

  HtmlTag getContent();

  List getChildren();

  boolean isLocked();

  boolean isDirty();

  boolean isVisible();

  boolean isReadOnly();

  void refresh();

  void reset();

  void setValue(Object value);

  /** The enclosing element, or null. */
  Publishable getParent();

  /** The element's attributes. */
  java.util.Map getAttributes();

  /** The element's name as written. */
  String getTagName();

  /** Events set aside for the element (see setValue), in order; may be null. */
  List getDeferredEvents();

  /** Whether nothing, not even whitespace, has gone into the element. */
  boolean isEmpty();

  /** Whether only whitespace has gone into the element. */
  boolean isWhitespaceOnly();

  /** How much has gone into the element: the number of children and text runs. */
  int getContentState();
}
