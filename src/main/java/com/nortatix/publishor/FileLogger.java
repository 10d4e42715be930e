package com.nortatix.publishor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Map;

/**
 * Logs messages to a file.
 *
 * @see Logger
 */
public class FileLogger extends WriterLogger
    implements Serializable {

    /**
     * A fixed id, so serialized forms stay compatible as long as the fields are kept.
     */
    private static final long serialVersionUID = 0l;


    /** Log file. */
    private File file;


	/**
	 * Creates a logger for the specified message level associated with a file.
	 *
	 * @param fileName The name of the file to log messages to.
	 * @param debugEnabled The log level.
	 */
	public FileLogger(short debugEnabled, String fileName) throws IOException {

		// A relative name is resolved against the working directory, as java.io.File does.
		this(debugEnabled, new File(fileName));
	}

	/**
	 * Creates a logger for the specified message level associated with a file.
	 *
	 * @param debugEnabled The log level.
	 * @param file The handle to a log file to log messages to.
	 */
	public FileLogger(short debugEnabled, File file) throws IOException {

		// A logger created this way has no parent and no id.
		this(null, null, debugEnabled, file);
	}

	/**
	 * Creates a logger for the specified message level associated with a file.
	 *
	 * @param parent The parent logger.
	 * @param id The logger id.
	 * @param debugEnabled The log level.
	 * @param file The handle to a log file to log messages to.
	 */
	public FileLogger(Logger parent, String id, short debugEnabled, File file)
	throws IOException {

		this(parent, id, debugEnabled, null, file);
	}

	/**
	 * Creates a logger for the specified message level associated with a file.
	 *
	 * @param parent The parent logger.
	 * @param id The logger id.
	 * @param logLevel The log level.
	 * @param properties Additional logging properties.
	 * @param file The handle to a log file to log messages to.
	 */
	public FileLogger(
		Logger parent, String id, short logLevel, Map properties, File file
	) throws IOException {

		// The level is boxed so that all file constructors share one path.
		this(parent, id, new Short(logLevel), properties, file);
	}

	/**
	 * Creates a logger for the specified message level associated with a file.
	 *
	 * @param parent The parent logger.
	 * @param id The logger id.
	 * @param logLevel The log level.
	 * @param properties Additional logging properties.
	 * @param file The destination for this logger to register messages to.
	 *
     * @see Logger
	 */
	public FileLogger(
		Logger parent, String id, Short logLevel, Map properties, File file
	) throws IOException {

		// The file will be created if it does not already exist.

		super(parent, id, logLevel, properties, new FileWriter(file));

		// The file is recorded only after the writer opened. FileWriter(File) truncates an
		// existing file and throws IOException if it cannot be opened.
		this.file = file;
	}

	/**
	 * Creates a logger with the specified writer.
	 *
	 * @param parent The parent logger.
     * @param id The logger id.
	 * @param logLevel The log level.
	 * @param properties Additional logging properties.
	 * @param writer The destination for this logger to register messages to.
	 *
     * @see Logger
	 */
	public FileLogger(
		Logger parent, String id, Short logLevel, Map properties, Writer writer
	) {

		// No file is known here, so getFile returns null and toString shows "null".
		super(parent, id, logLevel, properties, writer);
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {

		return "FileLogger(" + this.file + "): " + super.toString();
	}

	/**
	 * Returns the file this logger is writing to.
	 */
	public File getFile() {

        return this.file;    
    }
}
