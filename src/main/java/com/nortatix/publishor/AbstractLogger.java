/*
 * Provides the shared body of a logger: each trace, debug, info, warn and error method funnels
 * into logAtLevel, which wraps the message and any throwable in a LogEntry and passes it to
 * log(LogEntry), which subclasses supply. The effective threshold comes from getLevel, which walks
 * up the parent chain when no level of its own is set. A status map, guarded by the logger's
 * monitor, holds keyed values, and close clears the progress keys and detaches the logger from its
 * name, level and parent.
 */
package com.nortatix.publishor;

import java.text.DateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractLogger implements Logger {

    // Constants

    public static final DateFormat dateFormat =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);

    // Fields

    public Short level;
    public String name;
    /**
     * Consulted by getLevel only when level is null; close sets it to null.
     */
    public Logger parent;
    /**
     * Holds keyed status values; only the no-argument constructor leaves it null, in which case
     * getStatus returns null and setStatus does nothing.
     */
    public Map status;

    // Constructors

    public AbstractLogger() {
        super();
    }

    public AbstractLogger(Logger p, String n, Short level, Map status) {
        super();
        // A null map is replaced so that getStatus and setStatus have somewhere to work; a
        // non-null map is kept by reference, so changes through this logger are visible to whoever
        // else holds it.
        if (status == null)
            status = new HashMap();
        this.parent = p;
        this.name = n;
        this.level = level;
        this.status = status;
    }

    // Methods

    public void close() {
        // Only the three progress keys are removed and other status entries stay; afterwards
        // getLevel falls back to 160 because level and parent are both null.
        synchronized (this) {
            if (status != null) {
                status.remove("progress");
                status.remove("progressEnd");
                status.remove("progressStart");
            }
            level = null;
            name = null;
            parent = null;
        }
    }

    public void trace(Object message) {
        trace(message, null);
    }

    public void trace(Object message, Throwable thrown) {
        // Levels rise in steps of 40, from 40 for trace to 200 for error, and warn's 160 is the
        // same value getLevel returns when nothing is set.
        logAtLevel((short) 40, message, thrown);
    }

    public void debug(Object message) {
        debug(message, null);
    }

    public void debug(Object message, Throwable thrown) {
        logAtLevel((short) 80, message, thrown);
    }

    public void info(Object message) {
        info(message, null);
    }

    public void info(Object message, Throwable thrown) {
        logAtLevel((short) 120, message, thrown);
    }

    public void warn(Object message) {
        warn(message, null);
    }

    public void warn(Object message, Throwable thrown) {
        logAtLevel((short) 160, message, thrown);
    }

    public void error(Object message) {
        error(message, null);
    }

    public void error(Object message, Throwable thrown) {
        logAtLevel((short) 200, message, thrown);
    }

    public void log(Collection entries) {
        if (entries != null) {
            // Each element must be a LogEntry or the cast throws ClassCastException; a null
            // collection is ignored.
            for (Iterator iter = entries.iterator(); iter.hasNext(); )
                log((LogEntry) iter.next());
        }
    }

    public void logAtLevel(short level, Object message) {
        logAtLevel(level, message, null);
    }

    public void logAtLevel(short level, Object message, Throwable thrown) {
        log(new LogEntry(level, message, thrown));
    }

    public void setFilter(ThreadBoundKey filter) {
        // Nothing to do.
    }

    // Properties

    public short getLevel() {
        // Resolution order is own level, then the parent's effective level (recursively), then
        // 160; for example, a child with a null level under a parent set to 80 returns 80.
        if (level != null)
            return level.shortValue();
        else if (parent != null)
            return parent.getLevel();
        else
            return 160;
    }

    public abstract Logger getLogger(String name);

    public Logger getParent() {
        return parent;
    }

    public Object getStatus(String key) {
        // Locking on this logger keeps the read from interleaving with setStatus or close on
        // another thread.
        synchronized (this) {
            return ((status != null) ? status.get(key) : null);
        }
    }

    public void setStatus(String key, Object obj) {
        synchronized (this) {
            if (status != null)
                status.put(key, obj);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The parent appears only as a flag, and status entries are nested as key and value elements;
     * the closing tag is written only when a status map exists, otherwise the element self-closes.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("<abstractLogger");
        if (name != null) {
            buffer.append(" name=\"");
            buffer.append(name);
            buffer.append("\"");
        }
        if (parent != null)
            buffer.append(" parent=\"true\"");
        if (level != null) {
            buffer.append(" level=\"");
            buffer.append(level);
            buffer.append("\"");
        }
        if (status != null) {
            buffer.append(">");
            for (Iterator iter = status.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                buffer.append("<status>");
                buffer.append("<key>");
                buffer.append(entry.getKey());
                buffer.append("</key>");
                buffer.append("<value>");
                buffer.append(entry.getValue());
                buffer.append("</value>");
                buffer.append("</status>");
            }
        	buffer.append("</abstractLogger>");
        }
        else
            buffer.append("/>");
        return buffer.toString();
    }

}
