/*
 * SAX event for a processing instruction that carries only its target. Equality and hash combine
 * the superclass's with the target, and getType reports the fixed code 9.
 */
package com.nortatix.publishor;

/**
 * A processing instruction; the target is its name.
 */
public class ProcessingInstructionEvent extends SaxEvent
{
  public String target;

  public ProcessingInstructionEvent(String target)
  {
    this.target = target;
  }

  public String getTarget()
  {
    return target;
  }

  public boolean equals(Object o)
  {
    // The superclass must also agree before the targets, which may be null, are compared.
    if (!(o instanceof ProcessingInstructionEvent) || !super.equals(o))
      return false;
    return ObjectUtil.equalObjects(target, ((ProcessingInstructionEvent)o).target);
  }

  public int hashCode()
  {
    return super.hashCode() + ObjectUtil.hashValue((Object)target);
  }

  public String toString()
  {
    return "<processingInstruction target=\"" + target + "\"/>";
  }

  public byte getType()
  {
    return 9;
  }
}
