/*
 * Logger that writes each entry's string form and a newline to a Writer, flushing after each entry
 * and dropping those below the level. The constructors chain down to the last one; the defaults
 * are level 0, standard error, and no parent, category or context. Child loggers from getLogger
 * share this writer through a ResponseWriter wrapper and inherit the level and status. close
 * closes the writer and puts a closed placeholder in its place, so later logging goes to the
 * placeholder rather than the closed stream.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

public class WriterLogger extends AbstractLogger
{
  public Writer writer;

  public WriterLogger() {
    this((short)0);
  }

  public WriterLogger(short level) {
    this(level,new OutputStreamWriter(System.err));
  }

  public WriterLogger(short level,Writer writer) {
    this(null,level,writer);
  }

  public WriterLogger(Logger parent,short level,Writer writer) {
    this(parent,(String)null,level,writer);
  }

  public WriterLogger(Logger parent,String category,short level,Writer writer) {
    this(parent,category,level,null,writer);
  }

  public WriterLogger(Logger parent,String category,short level,Map context,Writer writer) {
    this(parent,category,new Short(level),context,writer);
  }

  public WriterLogger(Logger parent,String category,Short level,Map context,Writer writer) {
    super(parent,category,level,context);
    this.writer = writer;
  }

  public void close() {
    if (writer != null) {
      try {
        writer.close();
      }
      catch (IOException exception) {
      }
      writer = NullWriter.CLOSED_WRITER;
    }
  }

  public Logger getLogger(String category) {
    Writer writer = (this.writer != null) ? new ResponseWriter(this.writer) : null;
    // A null writer stays null in the child, so the child logs nothing.
    return new WriterLogger(this,category,level,status,writer);
  }

  public void log(LogEntry entry) {
    try {
      if ((entry != null) && (writer != null)) {
        // An entry is written when its severity is at least the level, so level 0 writes every
        // entry of non-negative severity.
        if (entry.getSeverity() >= getLevel()) {
          writer.write(entry.toString());
          writer.write("\n");
          writer.flush();
        }
      }
    }
    catch (IOException exception) {
      // Write failures are reported on standard error instead of being thrown to the caller.
      System.err.println("WriterLogger:log:While reporting '"+entry+"':"+exception);
    }
  }

  public String toString() {
    return "WriterLogger: "+super.toString();
  }
}
