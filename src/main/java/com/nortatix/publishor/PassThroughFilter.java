package com.nortatix.publishor;

import java.util.Properties;

/**
* Passes an object through without changing it.
*/
public class PassThroughFilter implements ValueFilter {

    /** Default constructor. */
    public PassThroughFilter() {
    }

    /** {@inheritDoc} */
    public Object filter(Object value) {
        // Returns the same reference and never copies it.
        return value;
    }

    /** {@inheritDoc} */
    public boolean accepts(Object value) {
        // Every value, null included, is accepted and never rejected.
        return true;
    }

    /** {@inheritDoc} */
    public boolean rejects(Object value) {
        return false;
    }

    /** {@inheritDoc} */
    public void configure(Properties properties) {
    }
}
