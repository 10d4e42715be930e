/*
 * A map entry bound to one FallbackMap key. getValue looks the value up through the owner on every
 * call, and setValue writes through the owner's put and returns what put returns.
 */
package com.nortatix.publishor;

import java.util.Map;

public class MergedEntry implements Map.Entry
{
    private Object key;
    private final FallbackMap owner;

    public MergedEntry(FallbackMap owner, Object key)
    {
        this.owner = owner;
        this.key = key;
    }
    
    public Object getKey ()
    {
        return key;
    }

    public Object getValue ()
    {
        return owner.get(key);
    }

    public Object setValue (Object value)
    {
        return owner.put(key, value);
    }
}
