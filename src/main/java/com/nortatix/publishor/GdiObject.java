/*
 * Holds one numbered slot with a type code and a value; set fills it and marks it valid, and clear
 * returns it to TYPE_0, null and invalid. LOCK is one object shared by every instance.
 */
package com.nortatix.publishor;

public class GdiObject {
    public static final Object LOCK           = new Object();

    public static final byte TYPE_0 = 0;
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_3 = 3;
    public static final byte TYPE_4 = 4;
    public static final byte TYPE_5 = 5;
    public static final byte TYPE_6 = 6;
    public static final byte TYPE_7 = 7;
    public static final byte TYPE_8 = 8;

    public int id;
    public boolean valid;
    public int type;
    public Object value;

    public GdiObject(int id, boolean valid) {
        this.id = id;
        this.valid = valid;
    }

    public String toString() {
        return "<GDIObject id='" + id + "' type='" + type + "' valid='" + valid + "' value='" + value + "'/>";
    }

    public void clear() {
        this.type = TYPE_0;
        this.value = null;
        this.valid = false;
    }

    /**
     * The id is left unchanged, and the slot becomes valid even when the value is null.
     */
    public void set(int type, Object value) {
        this.type = type;
        this.value = value;
        this.valid = true;
    }
}
