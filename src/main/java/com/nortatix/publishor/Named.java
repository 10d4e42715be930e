package com.nortatix.publishor;

/**
 * An object with a name.
 */
public interface  Named
{
    /**
     * Returns the name of the object.
     */
    public String getName();

    /**
     * Registers the object under the given id and indices.
     */
    public void register( String arrayId, int grouping, int subGrouping, int index );
}
