package com.nortatix.publishor;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * Base class of read-only collections and lists: every modifying
 * operation throws {@link UnsupportedOperationException}.
 */
public abstract class CollectionBase extends AbstractCollection {

    public boolean add(Object obj) {
        throw new UnsupportedOperationException("ReadOnly:add");
    }

    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException("ReadOnly:addAll");
    }

    public void add(int idx, Object obj) {
        throw new UnsupportedOperationException("ReadOnly:add");
    }

    public boolean addAll(int idx, Collection c) {
        throw new UnsupportedOperationException("ReadOnly:addAll");
    }

    public Object set(int idx, Object obj) {
        throw new UnsupportedOperationException("ReadOnly:set");
    }

    /** Returns a read-only copy of the given range of the elements. */
    public List subList(int fromIndex, int toIndex) {
        // The elements are first copied to an array, so the sublist does not follow later changes.
        // Bad bounds throw IndexOutOfBoundsException.
        return Collections.unmodifiableList(Arrays.asList(toArray()).subList(fromIndex, toIndex));
    }

    /** Chooses one spliterator for subclasses that are both lists and sets. */
    public Spliterator spliterator() {
        // Built from size() and iterator(), with no ORDERED or DISTINCT characteristic claimed.
        return Spliterators.spliterator(this, 0);
    }
}
