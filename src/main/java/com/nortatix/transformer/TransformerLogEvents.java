/*
 * Collects log entries into an in-memory List instead of writing them out, keeping only those at
 * or above the level. Loggers from getLogger share the same list and status, so events from all of
 * them show up in one getEvents result.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.AbstractLogger;
import com.nortatix.publishor.LogEntry;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransformerLogEvents extends AbstractLogger implements Serializable, TransformerLog {
  private static final long serialVersionUID = 0L;

  private List M_events;

  public TransformerLogEvents(List events) throws IOException {
    this((short) 160, events);
  }

  public TransformerLogEvents(Short level) {
    this(null, null, level, null, new LinkedList());
  }

  public TransformerLogEvents(TransformerLog parent) {
    // A null parent gives a null level.
    this(parent != null ? new Short(parent.getLevel()) : null);
  }

  public TransformerLogEvents(short level, List events) {
    this(null, null, new Short(level), null, events);
  }

  public TransformerLogEvents(TransformerLog parent, String name, Short level, Map status, List events) {
    super((Logger) parent, name, level, status);
    M_events = events;
  }

  /**
   * Null entries are ignored, and nothing is kept when no list was given. An entry is kept only if
   * its severity is at least getLevel(): at level 160, severity 160 is kept and 150 is dropped.
   */
  public void log(LogEntry entry) {
    // Does this transformer log this event? Firstly, is this a valid entry.
    if (entry == null || M_events == null)
      return;

    // Secondly, is the event severe enough.
    if (entry.getSeverity() >= getLevel())
      M_events.add(entry);
  }

  public Object getStatus(String name) {
    return super.getStatus(name);
  }

  public void log(TransformerLogEvent incidentEvent) {
    // The cast routes to the LogEntry overload, so incident events get the same severity filter.
    log((LogEntry) incidentEvent);
  }

  public void notify(TransformerTaskEvent taskEvent) {
    super.trace(taskEvent);
  }

  public void setStatus(String name, Object object) {
    super.setStatus(name, object);
  }

  public Logger getLogger(String name) {
    // The child takes this logger as parent plus the given name, and adds to the same event list.
    return new TransformerLogEvents(this, name, level, status, M_events);
  }

  /**
   * Returns the live list, so entries logged later appear in it.
   */
  public List getEvents() {
    return M_events;
  }
}
