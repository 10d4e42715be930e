/*
 * A Map contract that adds removing one key–value entry and putting a whole collection under a
 * single key.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Map;

public interface MultiMap extends Map
{
	public boolean containsValue ( Object value );

	public Object get ( Object key );

	public Object put ( Object key, Object value );

	public void putAll ( Map values );

	public Collection values ( );

	public boolean removeEntry ( Object key , Object value );

	public Collection putCollection ( Object key, Collection values );
}
