package com.nortatix.publishor;

/**
* Wraps a {@code Object} value with an arbitrary diagnostic label.
*/
public class LabeledValue extends ValueWrapper {

    /** Unused version constant. */
    private static final long VERSION = 0L;

    /** An arbitrary label that can improve readabilty. */
    public String label;

    /**
    *******************************************************************************
    * @param object A {@link LabeledValue} to copy from.
    * @exception ClassCastException If the data in the source parameter
    *            is not of the same type as this object.
    *******************************************************************************
    */
    public LabeledValue(LabeledValue object) throws ClassCastException {
        super(object);
        // A null source gives a null label.
        label = object != null ? object.label : null;
    }

    /**
    *******************************************************************************
    * @param object The object to be wrapped.
    * @param label An arbitrary label that can improve readabilty.
    *******************************************************************************
    */
    public LabeledValue(Object object, String label) {
        super(object);
        this.label = label;
    }

    /** {@inheritDoc} */
    public Dupable dup() throws FatalError {
        // The copy carries the same label reference.
        return new LabeledValue(this);
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        // Both the wrapped value and the label must match; labels are compared null-safely.
        if(super.equals(object) && object instanceof LabeledValue) {
            LabeledValue otherLabeledValue = (LabeledValue)object;
            return ObjectUtil.equalObjects(label, otherLabeledValue.label);
        }
        return false;
    }

    /** {@inheritDoc} */
    public int hashCode() {
        // The label is part of the hash, matching equals.
        return super.hashCode() + ObjectUtil.hashValue((Object)label);
    }

    /** {@inheritDoc} */
    public String toString() {
        // A null label prints as "null".
        return "(" + label + "," + super.toString() + ")";
    }

    /** Returns an arbitrary label that can improve readabilty. */
    public String getLabel() {
        return label;
    }
}
