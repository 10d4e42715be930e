/*
 * A DirectoryLogger that also serves as a TransformerLog. getLogger makes a child logger for each
 * name, writing to a file of that name in the directory. The TransformerLog methods forward to the
 * superclass, and task events go to trace.
 */
package com.nortatix.transformer;

import com.nortatix.publishor.ResponseWriter;
import com.nortatix.publishor.DirectoryLogger;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.event.TransformerLogEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

public class TransformerLogDirectory extends DirectoryLogger implements Serializable, TransformerLog {
  /** Serial Version UID */
  private static final long serialVersionUID = 0L;

  public TransformerLogDirectory() {
    super();
  }

  public TransformerLogDirectory(File directory) throws IOException {
    // Uses level 160 when none is given, the same default as TransformerLogEvents(List).
    this((short) 160, directory);
  }

  public TransformerLogDirectory(short level, File directory) throws IOException {
    super(level, directory);
  }

  /**
   * FileWriter without an append flag truncates any existing file of that name. If opening it
   * fails, this directory logger is returned, so callers always get a logger.
   */
  public Logger getLogger(String name) {
    try {
      File file = new File(directory, name);
      ResponseWriter writer = new ResponseWriter(new FileWriter(file));
      // The child shares this logger's level and status.
      return new TransformerLogFile(this, name, level, status, writer);
    } catch (IOException ioe) {
      return this;
    }
  }

  public Object getStatus(String name) {
    return super.getStatus(name);
  }

  public void log(TransformerLogEvent entry) {
    super.log(entry);
  }

  public void notify(TransformerTaskEvent taskEvent) {
    super.trace(taskEvent);
  }

  public void setStatus(String name, Object object) {
    super.setStatus(name, object);
  }
}
