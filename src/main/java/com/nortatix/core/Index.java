package com.nortatix.core;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.ImageException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps each key to an Integer index, with M_keys holding the reverse. In dense mode the indices
 * form one unbroken run: each put needs index-1 present unless the index is empty, so the first
 * index may be any value.
 */
public class Index extends HashMap
	implements Cloneable, Dupable, Public
{
private static final long serialVersionUID = 0;

public static final char SEPARATOR = ' ';

private boolean M_dense;

/**
 * Reverse map from index to key, used by index (int).
 */
private Map M_keys;

public Index (boolean dense)
{
super ();

M_keys = new HashMap ();
M_dense = dense;
}

public Index (Index i)
{
this (i.isDense ());

// TreeMap order puts keys in ascending index order, so each put finds index-1 present when the
// copy is dense.
Iterator it = new TreeMap (i.M_keys).values ().iterator ();
while (it.hasNext ())
	{
	Object key = it.next ();

	if (key instanceof Dupable)
		key = ((Dupable) key).dup ();

	try
	{
	put (key, (Integer) i.get (key));
	}
	catch (ClassCastException cce) { throw new ClassCastException ("Index:<init>:Invalid non-Integer value"); }
	catch (InvalidIndexException iie) { throw new ImageException ("Index:<init>:Copying failed:", iie); }
	}
}

/**
 * Initializes in dense mode.
 */
public Index (Object [] keys)
{
this (keys, 0);
}

/**
 * Initializes in dense mode with an offset to all index values.
 */
public Index (Object [] keys, int offset)
{
this (keys, offset, true);
}

/**
 * Initializes in specified dense mode with an offset to all index values.
 */
public Index (Object [] keys, int offset, boolean dense)
{
this (dense);

// Initialize the Index from the keys.
init (keys, offset);
}

/**
 * Sparsely initializes a new Index from explicitly set values.
 * keys and indices *must* have the same count, and obviously the
 * indices *must* be unique.
 */
public Index (Object [] keys, int [] indices)
{
// Sparse, so indices may come in any order; null keys are skipped and their indices stay unused.
this (false);

for (int k = 0; k < keys.length; k++)
	try
	{
	if (keys [k] != null)
		put (keys [k], indices [k]);
	}
	catch (InvalidIndexException iie) { throw new ImageException ("Index:<init>", iie); }
}

/**
 * Initializes in dense mode from a separator-delimited key string.
 */
public Index (String keys, boolean ignoreCase)
{
// Example: "a b c" gives a=0, b=1, c=2.
this (true);

setKeys (keys, ignoreCase);
}

/**
 * Initializes character indices in dense mode.
 */
public Index (String [] keys, boolean ignoreCase)
{
this (keys, 0, ignoreCase);
}

/**
 * Initializes character indices in dense mode with an offset to all
 * index values.
 */
public Index (String [] keys, int offset, boolean ignoreCase)
{
this (keys, offset, ignoreCase, true);
}

/**
 * Initializes character indices in specified dense mode with an offset to
 * all index values.
 */
public Index (String [] keys, int offset, boolean ignoreCase, boolean dense)
{
this (dense);

// Initialize the Index from the keys.
for (int i = 0; i < keys.length; i++)
	try
	{
	// With ignoreCase the key is stored lowercased, so lookups must lowercase too, as
	// index(String, true) does.
	if (keys [i] != null)
		put (keys [i], offset + i, ignoreCase);
	}
	catch (InvalidIndexException iie) { throw new ImageException ("Index:<init>", iie); }
}

/**
 * Sparsely initializes a new Index from explicitly set values.
 * keys and indices *must* have the same count, and obviously the
 * indices *must* be unique.
 */
public Index (String [] keys, int [] indices, boolean ignoreCase)
{
this (false);

for (int k = 0; k < keys.length; k++)
	try
	{
	if (keys [k] != null)
		put (keys [k], indices [k], ignoreCase);
	}
	catch (InvalidIndexException iie) { throw new ImageException ("Index:<init>", iie); }
}

public Dupable dup ()
{
return (new Index (this));
}

/**
 * Clears the reverse map as well.
 */
public void clear ()
{
// Both maps must be cleared together, or index(int) and contains(int) would still find removed
// keys.
super.clear ();

M_keys.clear ();
}

public Object put (Object key, Object value)
{
// Map.put cannot throw checked exceptions, so only Integer values are accepted and a dense-rule
// failure becomes IllegalArgumentException. Returns the previous Integer or null.
if (value instanceof Integer)
	{
	Object result;

	// The old value is read and the new one written under one lock, so the result is the value
	// actually replaced.
	synchronized (this)
	{
	result = super.get (key);
	try
	{
	put (key, (Integer) value);
	}
	catch (InvalidIndexException iie)
	{
	throw new IllegalArgumentException ("Index:put:Invalid key:" + iie);
	}
	}

	return (result);
	}
else
	throw new ClassCastException ("Index:put:Not an Integer:" + value);
}

/**
 * When removing a value from a dense index,
 * the tail of the index (after the removed key/value) gets shifted
 * to fill any vacated index.
 */
public Object remove (Object key)
{
// Returns the removed Integer index, or null when the key is absent, as Map.remove does.
Integer index;

synchronized (this)
{
index = (Integer) super.get (key);
if (index != null)
	{
	M_keys.remove (index);
	super.remove (key);

	// Reindex following values, to make index dense again.
	if (M_dense)
		{
		int i = index.intValue ();
		Integer previous = index,
			current = new Integer (++i);
		Object value = M_keys.get (current);
		while (value != null)
			{
			M_keys.put (previous, value);
			super.put (value, previous);
			previous = current;
			current = new Integer (++i);

			value = M_keys.get (current);
			}

		// After shifting, the last index of the run is held twice; drop its reverse entry.
		M_keys.remove (previous);
		}
	}
}

return (index);
}

/**
 * Flattens nested arrays recursively, numbering in order, and returns the next free index.
 * Example: offset 0 and {"a", {"b", "c"}, "d"} give a=0, b=1, c=2, d=3. A null skips one index
 * when sparse and throws ImageException when dense.
 */
private int init (Object [] keys, int offset)
{
int i = 0;
while (i < keys.length)
	{
	Object key = keys [i];

	try
	{
	if (key != null)
		{
		if (key.getClass ().isArray ())
			offset = init ((Object []) key, offset);
		else
			put (key, offset++);
		}
	else if (M_dense)
		throw new ImageException ("Index:init:Null in dense index");
	else
		offset++;
	}
	catch (InvalidIndexException iie) { throw new ImageException ("Index:init", iie); }

	i++;
	}

return (offset);
}

/**
 * This isn't a primary method of Map, so we've gotta implement it.
 */
public boolean contains (Object key)
{
// A null key yields false rather than an exception.
return ((key != null) && (super.get (key) != null));
}

public boolean contains (int index)
{
synchronized (this)
{
return (M_keys.get (new Integer (index)) != null);
}
}

public String getKeys ()
{
return (getKeys (null, String.valueOf (SEPARATOR)));
}

/**
 * Lists the reverse map's keys, that is the index numbers, not the stored keys, in HashMap order,
 * which is not sorted.
 */
public String getKeys (String quote, String separator)
{
StringBuffer result = new StringBuffer ();

Iterator i = M_keys.keySet ().iterator ();
if (i.hasNext ())
	{
	if (quote != null)
		result.append (quote);
	result.append (i.next ().toString ());
	if (quote != null)
		result.append (quote);

	while (i.hasNext ())
		{
		result.append (separator);

		if (quote != null)
			result.append (quote);
		result.append (i.next ().toString ());
		if (quote != null)
			result.append (quote);
		}
	}

return (result.toString ());
}

public String getValues ()
{
return (getValues (null, String.valueOf (SEPARATOR)));
}

/**
 * Lists the stored keys in HashMap order; a null separator joins them with nothing between.
 */
public String getValues (String quote, String separator)
{
StringBuffer result = new StringBuffer ();

Iterator i = super.keySet ().iterator ();
if (i.hasNext ())
	{
	if (quote != null)
		result.append (quote);
	result.append (i.next ().toString ());
	if (quote != null)
		result.append (quote);

	while (i.hasNext ())
		{
		if (separator != null)
			result.append (separator);

		if (quote != null)
			result.append (quote);
		result.append (i.next ().toString ());
		if (quote != null)
			result.append (quote);
		}
	}

return (result.toString ());
}

public int index (Object key)
	throws NotFoundException
{
if (key == null)
	throw new NotFoundException ("Index:index:No index for null value");

Integer i = (Integer) super.get (key);
if (i != null)
	return (i.intValue ());

// The message lists every key so the caller sees what would have matched.
throw new NotFoundException ("Index:index:No index for value '" + key + "' (expected one of: " + getValues (null, ", ") + ")");
}

/**
 * Returns defaultIndex when the key is not found.
 */
public int index (Object key, int defaultIndex)
{
try
	{
	return (index (key));
	}
catch (NotFoundException eioob) { return (defaultIndex); }
}

/**
 * Only the probe is lowercased, so it matches only keys stored in lower case.
 */
public int index (String key, boolean ignoreCase)
	throws NotFoundException
{
if (key == null)
	throw new NotFoundException ("Index:index:No index for null value");

return (index (ignoreCase ? key.toLowerCase () : key));
}

/**
 * Throws for any index not present, including gaps in a sparse index.
 */
public Object index (int index)
	throws NotFoundException
{
Object key;

synchronized (this)
{
key = M_keys.get (new Integer (index));
}

if (key == null)
	throw new NotFoundException ("Index:index:No value for index " + index);

return (key);
}

public boolean isDense ()
{
return (M_dense);
}

/**
 * Dense rule: unless the index is empty, index-1 must already be present, so dense puts must come
 * in ascending order. Example: with 0 and 1 present, 2 succeeds and 5 throws.
 */
public void put (Object key, int index)
	throws InvalidIndexException
{
if (key == null)
	throw new NullPointerException ("Index:put:Null key for index:" + index);

Integer i = new Integer (index);

// The index must reference the next value,
// which might by in use only as a prerequisite.
if (M_dense && !M_keys.isEmpty ())
	if (!contains (index - 1))
		throw new InvalidIndexException ("Index:put:Invalid sparse index " + index + "for key:" + key);

synchronized (this)
{
// i is unique in M_keys, by definition.
M_keys.put (i, key);
super.put (key, i);
}
}

public void put (String key, int index, boolean ignoreCase)
	throws InvalidIndexException
{
if (key == null)
	throw new NullPointerException ("Index:put:Null key for index " + index);

put (ignoreCase ? key.toLowerCase () : key, index);
}

public void put (Object key, Integer index)
	throws InvalidIndexException
{
if (key == null)
	throw new NullPointerException ("Index:put:Null key for index:" + index);
if (index == null)
	throw new NullPointerException ("Index:put:Null index for key:" + key);

synchronized (this)
{
// The index must reference the next value,
// which might by in use only as a prerequisite.
if (M_dense && !M_keys.isEmpty ())
	if (!contains (index.intValue () - 1))
		throw new InvalidIndexException ("Index:put:Invalid sparse index " + index + "for key:" + key);

if (M_keys != null)
	M_keys.put (index, key);

// index is unique in M_keys, by definition.
super.put (key, index);
}
}

public void put (String key, Object value, boolean ignoreCase)
{
put (ignoreCase ? key.toLowerCase () : key, value);
}

/**
 * Sets the keys from a separator-delimited string, indexed from 0.
 */
public void setKeys (String keys, boolean ignoreCase)
{
int i,
	j = 0;

while ((i = keys.indexOf (SEPARATOR)) >= 0)
	{
	try { put (keys.substring (0, i), j++, ignoreCase); } catch (InvalidIndexException iie) { }

	keys = keys.substring (i + 1);
	}

// The segment after the last space, or the whole string when there is none.
try { put (keys, j, ignoreCase); } catch (InvalidIndexException iie) { }
}
}
