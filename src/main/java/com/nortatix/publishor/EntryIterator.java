/*
 * Yields a MergedEntry for each key in a FallbackMap's merged key set; each entry fetches its
 * value from the map on demand.
 */
package com.nortatix.publishor;

public class EntryIterator extends DelegatingIterator
{
    private final FallbackMap owner;

    public EntryIterator(FallbackMap owner)
    {
        super(owner.keySet(  ).iterator(  ));
        this.owner = owner;
    }

    public Object next ()
    {
        return new MergedEntry(owner, delegate.next(  ));
    }
}
