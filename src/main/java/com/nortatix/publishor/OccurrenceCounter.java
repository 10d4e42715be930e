package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often identical objects occur.
 */
public class OccurrenceCounter {


    /**
     * Maps each key to an Integer count. Keys match by equals and hashCode.
     */
    private Map counts;


    /** Creates a new objects' occurrence counter. */
    public OccurrenceCounter() {

        this.counts = new HashMap();
    }

    /**
     * Counts another occurrence of the object and returns the previous count.
     */
    public int increment(Object key) {

        // A null key is never recorded and always reports 0.
        int count = 0;

        if (key != null) {

            Integer value = (Integer) this.counts.get(key);

            if (value != null) {

                // The count before this call is returned. Example: the first call for a key
                // returns 0 and the second returns 1.
                count = value.intValue();
                value = new Integer(count+1);

            } else {

                value = new Integer(1);
            }

            this.counts.put(key, value);
        }

        return count;
    }

    /**
     * Clears the list of recorded objects.
     */
    public void clear() {

        this.counts.clear();
    }

    /**
     * Returns the number of recorded occurrences of the object.
     */
    public int getCount(Object key) {

        int count = 0;

        if (key != null) {

            Integer value = (Integer) this.counts.get(key);
            if (value != null) {
                count = value.intValue();
            }
        }

        return count;
    }
}
