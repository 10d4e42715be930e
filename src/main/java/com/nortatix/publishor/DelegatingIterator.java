package com.nortatix.publishor;

import java.util.Iterator;

/**
 * An {@link java.util.Iterator} implementation that delegates to
 * another Iterator.
 */
public class DelegatingIterator
    implements Iterator
{
    /**
     * Public and not final: reassigning it redirects every later call.
     */
    public Iterator delegate;


    /**
     * Create a new DelegatingIterator.
     */
    public DelegatingIterator(Iterator delegate)
    {
        this.delegate = delegate;
    }


    // inherit javadoc
    public boolean hasNext()
    {
        return delegate.hasNext();
    }


    // inherit javadoc
    public Object next()
    {
        return delegate.next();
    }


    // inherit javadoc
    public void remove()
    {
        // Removal is forwarded, so it works exactly when the delegate supports it.
        delegate.remove();
    }
}
