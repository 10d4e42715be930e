/*
 * Wraps another SaxEvent, reporting that event's name and type. Two wrappers are equal when their
 * inner events are equal. Every method uses the inner event without a null check, so it must be
 * non-null.
 */
package com.nortatix.publishor;

/**
 * A wrapper for another SAX event.
 */

public class ProxySAXEvent
  extends SaxEvent
{

  public ProxySAXEvent(SaxEvent event) {
    this.event = event;
  }

  public boolean equals(Object o) {
    if (!(o instanceof ProxySAXEvent)) return false;
    else {
      ProxySAXEvent other = (ProxySAXEvent)o;

      return event.equals(other.getEvent());
    }
  }

  public int hashCode() {
    // Equal wrappers have equal inner events, so this scaled hash stays consistent with equals.
    return event.hashCode()*200000;
  }

  public String toString() {
    StringBuffer s = new StringBuffer();

    s.append("<");
    s.append("proxySAXEvent");
    s.append(">");
    s.append(event.toString());
    s.append("</proxySAXEvent");
    s.append(">");

    return s.toString();
  }

  public SaxEvent getEvent() {
    return event;
  }

  public String getName() {
    return event.getName();
  }

  public byte getType() {
    return event.getType();
  }

  public SaxEvent event;

}
