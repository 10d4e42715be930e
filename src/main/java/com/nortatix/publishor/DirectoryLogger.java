package com.nortatix.publishor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/**
 * Logs messages to files in a directory: each child logger writes
 * to the file named after it. Messages logged to this logger itself
 * go to the parent logger, or to the standard error stream.
 *
 * @see FileLogger
 */
public class DirectoryLogger extends AbstractLogger
    implements Serializable {

    /**
     * The version of the serialized form stays fixed at zero.
     */
    private static final long serialVersionUID = 0l;


    /** Log directory. */
    public File directory;


	/**
	 * Creates a logger without a directory; child loggers write to
	 * the current directory.
	 */
	public DirectoryLogger() {

		super();
	}

	/**
	 * Creates a logger for the specified message level associated with a directory.
	 *
	 * @param logLevel The log level.
	 * @param directory The directory to create log files in.
	 */
	public DirectoryLogger(short logLevel, File directory) throws IOException {

		// The level is boxed so that this constructor can share the full one, whose level may be
		// null; there is no parent, id or extra properties.
		this(null, null, new Short(logLevel), null, directory);
	}

	/**
	 * Creates a logger for the specified message level associated with a directory.
	 *
	 * @param parent The parent logger.
	 * @param id The logger id.
	 * @param logLevel The log level.
	 * @param properties Additional logging properties.
	 * @param directory The directory to create log files in.
	 * @exception IOException If the directory does not exist.
	 */
	public DirectoryLogger(
		Logger parent, String id, Short logLevel, Map properties, File directory
	) throws IOException {

		super(parent, id, logLevel, properties);
		// A null directory is accepted: child files are then named relative to the current
		// directory.
		if (directory != null && !directory.isDirectory()) {
			throw new IOException("DirectoryLogger:<init>:Not a directory:" + directory);
		}
		this.directory = directory;
	}

	/**
	 * Returns a logger writing to the file with the given name in the
	 * directory, or this logger if the file can not be created.
	 */
	public Logger getLogger(String name) {

		try {
			// The child file logger takes this logger's level and status; if the file can not be
			// created, this logger is returned, so messages go on to the parent or the error
			// stream and are not lost.
			return new FileLogger(this, name, level, status, new File(directory, name));
		}
		catch (IOException exception) {
			return this;
		}
	}

	public void log(LogEntry entry) {

		// Null entries and entries below the level are dropped; an entry whose severity equals the
		// level is logged.
		if ((entry != null) && (entry.getSeverity() >= getLevel())) {
			if (parent != null) {
				parent.log(entry);
			}
			else {
				System.err.println(entry);
			}
		}
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {

		return "DirectoryLogger(" + this.directory + "): " + super.toString();
	}
}
