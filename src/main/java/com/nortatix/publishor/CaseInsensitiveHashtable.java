/*
 * Hashtable whose String keys are lower-cased by normalizeKey before every lookup, insert and
 * removal through the overridden methods, so "Name" and "NAME" reach one entry, while keys of
 * other types pass through unchanged. The copying constructor normalizes each source key, so
 * source keys that differ only in case collapse to one entry, and the value met later in iteration
 * wins.
 */
package com.nortatix.publishor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Extension of the Hashtable class with case-insensitive string keys.
 */
public class CaseInsensitiveHashtable extends Hashtable {
	private static final long serialVersionUID = 0L;
	
    public CaseInsensitiveHashtable() {
	super();
    }
    
    public CaseInsensitiveHashtable( int mapCapacity ) {
	super( mapCapacity );
    }
    
    public CaseInsensitiveHashtable( int mapCapacity, float loadFactor ) {
	super( mapCapacity, loadFactor );
    }
    
    public CaseInsensitiveHashtable( Map m ) {
	super( m.size() );
	for( Iterator it = m.keySet().iterator(); it.hasNext(); ) {
	    Object key = it.next();
	    super.put( normalizeKey( key ), m.get( key ) );
	}
    }
    
    public boolean containsKey( Object key ) {
	return super.containsKey( normalizeKey( key ) );
    }
    
    public Object get( Object key ) {
	return super.get( normalizeKey( key ) );
    }
    
    public Object put( Object key, Object value ) {
	return super.put( normalizeKey( key ), value );
    }
    
    public Object remove( Object key ) {
	return super.remove( normalizeKey( key ) );
    }

    public Object getWithDefault(Object key, Object defaultValue) {
	Object result = get(key);
	return result != null ? result : defaultValue;
    }

    /**
     * Lower-casing uses String.toLowerCase, which follows the default locale; null and non-String
     * keys come back as given.
     */
    public static Object normalizeKey(Object key) {
	if (key instanceof String) {
	    return key.toString().toLowerCase();
	}
	return key;
    }
}
