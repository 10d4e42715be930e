package com.nortatix.publishor;

import java.util.AbstractSet;

/**
 * Base class of the entry set views of maps: a read-only set whose
 * subclasses supply {@link #iterator()} and {@link #size()}.
 */
public abstract class EntrySetView extends AbstractSet
{
    /**
     * AbstractSet's add throws, so the view stays read-only unless a subclass overrides it.
     */
    public EntrySetView()
    {
    }
}
