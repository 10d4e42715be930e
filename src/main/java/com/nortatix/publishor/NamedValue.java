/*
 * Pairs a name given at construction with a value that stays null until setValue assigns it.
 */
package com.nortatix.publishor;

/** A name-value pair.
 */

public class NamedValue {
    public String name;

    public Object value;

    public NamedValue( String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue( Object value) {
        this.value = value;
    }

    /**
     * An unset value prints as null, so a pair named width gives width=null.
     */
    public String toString() {
        return name + "=" + value;
    }
}
