package com.nortatix.transformer;

import com.nortatix.core.Public;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.util.Collection;

/**
 * Interface for access to an transformer incident request's status or parameter
 * variables and to log transformer exceptions.
 */
public interface TransformerLog extends Public {
  /**
   * Returns a status variable.
   *
   * @return the status object for the status variables given by the specified
   * <code>name</code>.
   * @param name status variable name.
   */
  public Object getStatus(String name);

  /**
   * Interface for receiving all exceptions of this transformer.
   *
   * @param entry The exception incident.
   */
  public void log(TransformerLogEvent entry);

  /**
   * Interface for receiving all exceptions of this transformer.
   *
   * @param events The log events.
   */
  public void log(Collection events);

  /**
   * Interface for receiving task events of this transformer.
   *
   * @param taskEvent The task event.
   */
  public void notify(TransformerTaskEvent taskEvent);

  /**
   * Sets a status variable with the given name to the given object.
   *
   * @param name status variable name.
   * @param object status object.
   */
  public void setStatus(String name, Object object);

  /**
   * Returns logging level.
   *
   * @return logging level to use for log entries.
   */
  public short getLevel();
}
