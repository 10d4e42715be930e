package com.nortatix.publishor;

import java.io.IOException;

/**
 * A field of a document: its code (the instruction, e.g. "PAGE" or
 * "MERGEFIELD name") and its result text, as read between the field's
 * begin, separate and end marks. Text written to the node goes to the code
 * until the separate mark (offset -1), then to the result; flushText hands
 * over the pending text. Fields nest through their parents.
 */
public abstract class FieldNode implements EmbeddedElement, DocumentConverter.FieldContainer
{
  /** The field code. */
  public String text;
  /** The field result. */
  public String tail;
  /** Text written but not yet given to the code or the result. */
  public final StringBuffer pending = new StringBuffer();
  /** The enclosing field, or null. */
  public EmbeddedElement parent;
  /** Offset of the field in the text; -1 once the separate mark is read. */
  public long offset;

  public void setParent(EmbeddedElement element)
  {
    this.parent = element;
  }

  public EmbeddedElement getParent()
  {
    return parent;
  }

  /** Adds to the field code, after the separate mark (offset -1) to the result. */
  public void setName(String name)
  {
    // Appends at once and skips pending. Pending text therefore ends up after this name once it is
    // flushed.
    if (offset < 0L)
      tail = tail != null ? tail + name : name;
    else
      text = text != null ? text + name : name;
  }

  public void setOffset(long offset)
  {
    // Flushes under the old offset, so text written before the separate mark goes to the code and
    // not to the result.
    flushText();
    this.offset = offset;
  }

  public long getOffset()
  {
    return offset;
  }

  /** The code is complete once the separate mark is read. */
  public boolean isComplete()
  {
    return offset < 0L;
  }

  public void writeText(String text)
  {
    if (text != null)
      pending.append(text);
  }

  public String readText() throws IOException
  {
    // Pending text is not included until flushText runs.
    return isComplete() ? tail : text;
  }

  /** Gives the pending text to the code, or to the result after the separate mark. */
  public void flushText()
  {
    // With nothing pending, code and result are left unchanged, including null.
    if (pending.length() == 0)
      return;
    if (isComplete())
      tail = tail != null ? tail + pending : pending.toString();
    else
      text = text != null ? text + pending : pending.toString();
    // Cleared so the same text is not added twice.
    pending.setLength(0);
  }

  public long getSize()
  {
    // Counts only flushed text, not pending text.
    return (text != null ? text.length() : 0) + (tail != null ? tail.length() : 0);
  }
}
