package com.nortatix.publishor;

import java.util.List;

public interface Publishable
  extends Printable, HtmlTags2, Lifecycle {

  HtmlTag getContent();

  List getChildren();

  boolean isLocked();

  boolean isDirty();

  boolean isVisible();

  boolean isReadOnly();

  void refresh();

  void reset();

  void setValue(Object value);
}
