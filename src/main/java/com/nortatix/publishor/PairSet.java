package com.nortatix.publishor;

import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * A Set container for two objects.
 */
public class PairSet extends Pair implements Set {

	// CONSTRUCTORS
	public PairSet() {
		super();
	}

	public PairSet(Object object) {
		super(object);
	}

	public PairSet(Object object1, Object object2) {
		super(object1, object2);
	}

	// Collection API
	
	/**
	 * Add object to set.
	 */
	public boolean add(Object object) {
		// An equal object replaces the stored reference in its slot. A third distinct non-null
		// object throws Error. The result is always true.
		if (first == null || first.equals(object)) {
			first = object;
		} else if (second == null || second.equals(object)) {
			second = object;
		} else {
			throw new Error("PairSet:add:Overflow");
		}
		return true;
	}	

	/**
	 * Spliterator over the objects of the set; Set and List both
	 * give one, so the set chooses.
	 */
	public Spliterator spliterator() {
		// Reports DISTINCT, the promise a set view makes to stream users.
		return Spliterators.spliterator(this, Spliterator.DISTINCT);
	}

}
