/*
 * Layers a primary map, held by the IndirectMap superclass, over an optional fallback map; lookups
 * try the primary first and fall back only when the primary yields null. keySet, size, values and
 * the entry view are all computed from the union of both key sets. fallback is a public field that
 * may be null.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class FallbackMap extends IndirectMap
{
    public Map fallback;

    public FallbackMap()
    {
    }

    public FallbackMap(Map fallback)
    {
        this.fallback = fallback;
    }

    public FallbackMap(Map delegate, Map fallback)
    {
        super(delegate);
        this.fallback = fallback;
    }

    public boolean containsKey (Object key)
    {
        return super.containsKey(key) || fallback != null && fallback.containsKey(key);
    }

    public boolean containsValue (Object value)
    {
        // Builds the whole values list first, so each call walks every key.
        return values(  ).contains(value);
    }

    public Object get (Object key)
    {
        Object result = super.get(key);
        // A key mapped to null in the primary counts as absent, so the fallback's value for that
        // key is returned instead.
        if (result == null)
        {
            result = fallback == null? null : fallback.get(key);
        }

        return result;
    }

    public Set entrySet ()
    {
        return new EntrySetView(  ) {
            public boolean isEmpty()
            {
                return FallbackMap.this.isEmpty(  );
            }

            public Iterator iterator(  )
            {
                return new EntryIterator(FallbackMap.this);
            }

            public int size(  )
            {
                return FallbackMap.this.size(  );
            }
        };
    }

    public boolean isEmpty ()
    {
        return super.isEmpty(  ) && (fallback == null || fallback.isEmpty(  ));
    }

    public Set keySet ()
    {
        Set result = super.keySet(  );
        if (fallback != null)
        {
            // Copying into a new HashSet keeps addAll from altering the primary's key set;
            // duplicates collapse, so a key present in both maps appears once.
            result = new HashSet(result);
            result.addAll(fallback.keySet(  ));
        }

        return result;
    }

    public int size ()
    {
        // Counts the union, so two primary keys plus three fallback keys, one of them shared, give
        // 4.
        return keySet(  ).size(  );
    }

    public Collection values ()
    {
        Collection result = new LinkedList(  );
        for (Iterator kiter = keySet(  ).iterator(  ); kiter.hasNext(  ); )
        {
            Object key = kiter.next(  );
            // Each value comes through get, so a key present in both maps yields the primary's
            // value unless that value is null.
            result.add(get(key));
        }

        return result;
    }

    public Map getSubMap(Object key)
    {
        Map result = super.getSubMap(key);
        if (result == null)
        {
            // A fallback that is itself an IndirectMap is asked recursively; a plain Map can only
            // return itself, and only when it holds the key.
            if (fallback instanceof IndirectMap)
            {
                result = ((IndirectMap) fallback).getSubMap(key);
            }
            else if (fallback != null)
            {
                result = fallback.containsKey(key)? fallback : null;
            }
        }

        return result;
    }
}
