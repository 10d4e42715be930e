package com.nortatix.publishor;

import java.util.Collection;

/**
 * The logging interface.
 */

public interface Logger
{
	/** Retrieves the log level used by this logger */
	public short getLevel();

	/**
	 * Retrieves this logger's parent logger.
	 * 
	 * @return the parent of this logger.
	 */
	public Logger getParent();
	
	/**
	 * Returns a child logger in this logger's namespace.
	 * 
	 * @param name the name of the child logger
	 * @return the requested logger.
	 */
	public Logger getLogger(String name);
	
	/** Closes this logger. */
	public void close();
	
	//----------  Logging methods  -------------

	/** The logging method for level <code>TRACE</code>. */
	public void trace(Object message);
		
	/** The logging method for level <code>TRACE</code>
	 * that takes a <code>Throwable</code> for use with
	 * a stack trace.
	 */
	public void trace(Object message, Throwable t);
	
	/** The logging method for level <code>DEBUG</code>. */
	public void debug(Object message);
		
	/** The logging method for level <code>DEBUG</code>
	 * that takes a <code>Throwable</code> for use with
	 * a stack trace.
	 */
	public void debug(Object message, Throwable t);
	
	/** The logging method for level <code>INFO</code>. */
	public void info(Object message);
	
	/** The logging method for level <code>INFO</code>
	 * that takes a <code>Throwable</code> for use with
	 * a stack trace.
	 */
	public void info(Object message, Throwable t);
	
	/** The logging method for level <code>WARN</code>. */
	public void warn(Object message);
	
	/** The logging method for level <code>WARN</code>
	 * that takes a <code>Throwable</code> for use with
	 * a stack trace.
	 */
	public void warn(Object message, Throwable t);

	/** The logging method for level <code>ERROR</code>. */
	public void error(Object message);
	
	/** The logging method for level <code>ERROR</code>
	 * that takes a <code>Throwable</code> for use with
	 * a stack trace.
	 */
	public void error(Object message, Throwable t);

	// ---------  Miscellaneous methods  ------------

	/**
	 * The generic logging method, takes a collection of
	 * {@link LogEntry} instances.
	 * @param entries collection of zero or more LogEntry instances.
	 */
	public void log(Collection entries);
	
	/**
	 * The generic logging method, takes a single
	 * {@link LogEntry} instance.
	 * @param entry to log
	 */
	public void log(LogEntry entry);
	
	/**
	 * A generic logging method, for use when
	 * the logging level is determined at runtime.
	 * @param level the level to log the message at
	 * @param message message object to log
	 */
	public void logAtLevel(short level, Object message);

	/**
	 * A generic logging method, for use when
	 * the logging level is determined at runtime.
	 * @param level the level to log the message at
	 * @param message message object to log
	 * @param t exception for printing a stack trace
	 */
	public void logAtLevel(short level, Object message, Throwable t);

	// ---------  Advanced Features  ----------

	/**
	 * Sets a filter object to be used with this logger.
	 * 
	 * @param filter to be used by this logger
	 */
	public void setFilter(ThreadBoundKey filter);

	/**
	 * Retrieves a status object by name.
	 * 
	 * @param name of the status object
	 * @return the status object or <code>null</code>
	 */
	public Object getStatus(String name);
	
	
	/**
	 * Sets a status object by name.
	 * 
	 * @param name of the status object
	 * @param status the status to be set
	 */
	public void setStatus(String name, Object status);
	
}
