/*
 * Forwards each logging and status call to a wrapped Logger while one is attached. After close, or
 * when built with null, void calls do nothing and queries return fallback values: level 32767,
 * null for loggers and status, and a fixed string from toString.
 */
package com.nortatix.publishor;

import java.util.Collection;

public class LoggerProxy implements Logger {
    public Logger delegate;

    public LoggerProxy(Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * Only drops the reference; the delegate itself is not closed or flushed, and other holders
     * can keep using it.
     */
    public void close() {
        if (delegate != null) {
            delegate = null;
        }
    }

    public void trace(Object message) {
        if (delegate != null) {
            delegate.trace(message);
        }
    }

    public void trace(Object message, Throwable t) {
        if (delegate != null) {
            delegate.trace(message, t);
        }
    }

    public void debug(Object message) {
        if (delegate != null) {
            delegate.debug(message);
        }
    }

    public void debug(Object message, Throwable t) {
        if (delegate != null) {
            delegate.debug(message, t);
        }
    }

    public void info(Object message) {
        if (delegate != null) {
            delegate.info(message);
        }
    }

    public void info(Object message, Throwable t) {
        if (delegate != null) {
            delegate.info(message, t);
        }
    }

    public void warn(Object message) {
        if (delegate != null) {
            delegate.warn(message);
        }
    }

    public void warn(Object message, Throwable t) {
        if (delegate != null) {
            delegate.warn(message, t);
        }
    }

    public void error(Object message) {
        if (delegate != null) {
            delegate.error(message);
        }
    }

    public void error(Object message, Throwable t) {
        if (delegate != null) {
            delegate.error(message, t);
        }
    }

    public void log(Collection messages) {
        if (delegate != null) {
            delegate.log(messages);
        }
    }

    public void log(LogEntry message) {
        if (delegate != null) {
            delegate.log(message);
        }
    }

    public void logAtLevel(short level, Object message) {
        if (delegate != null) {
            delegate.logAtLevel(level, message);
        }
    }

    public void logAtLevel(short level, Object message, Throwable error) {
        if (delegate != null) {
            delegate.logAtLevel(level, message, error);
        }
    }

    public void setFilter(ThreadBoundKey filter) {
        if (delegate != null) {
            delegate.setFilter(filter);
        }
    }

    /**
     * With no delegate the level is 32767, the largest short value.
     */
    public short getLevel() {
        return (delegate != null) ? delegate.getLevel() : (short) 32767;
    }

    /**
     * Both lookups return null once detached, so callers must handle a missing logger.
     */
    public Logger getLogger(String name) {
        return (delegate != null) ? delegate.getLogger(name) : null;
    }

    public Logger getParent() {
        return (delegate != null) ? delegate.getParent() : null;
    }

    public Object getStatus(String key) {
        return (delegate != null) ? delegate.getStatus(key) : null;
    }

    public void setStatus(String key, Object data) {
        if (delegate != null) {
            delegate.setStatus(key, data);
        }
    }

    public String toString() {
        return (delegate != null) ? delegate.toString() : "ProxyLogger(null)";
    }

}
