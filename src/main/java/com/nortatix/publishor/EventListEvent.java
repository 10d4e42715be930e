package com.nortatix.publishor;

import java.util.List;

/**
 * A group of recorded events that stands as one event in an event list
 * (type {@link SaxEventTypes#EVENT_LIST}).
 */
public class EventListEvent extends SaxEvent
{
  public List events;

  public EventListEvent(List events)
  {
    this.events = events;
  }

  /** The events of the group, in order. */
  public List getEvents()
  {
    return events;
  }

  public byte getType()
  {
    // Must equal SaxEventTypes.EVENT_LIST, so that EventReplayer replays the group's events.
    return 6;
  }
}
