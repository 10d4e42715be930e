package com.nortatix.publishor;

/**
* An event that carries a namespace prefix.
*/
public abstract class PrefixedNode extends SaxEvent {

    /** The namespace prefix. */
    public String prefix;

    /**
    *******************************************************************************
    * @param prefix The namespace prefix.
    *******************************************************************************
    */
    public PrefixedNode(String prefix) {
        // The prefix may be null.
        this.prefix = prefix;
    }

    /** {@inheritDoc} */
    public boolean equals(Object object) {
        if(!(object instanceof PrefixedNode)) return false;
        if(!super.equals(object)) return false;
        // Prefixes are compared null-safely after the superclass fields.
        return ObjectUtil.equalObjects(prefix, ((PrefixedNode)object).prefix);
    }

    /** {@inheritDoc} */
    public int hashCode() {
        // The prefix is part of the hash, matching equals.
        return super.hashCode() + ObjectUtil.hashValue((Object)prefix);
    }

    /** {@inheritDoc} */
    public String toString() {
        return describeWithPrefix();
    }

    /**
    *******************************************************************************
    * @param buffer The {@link StringBuffer} to which the prefix attribute
    *        is appended if the prefix is set.
    *******************************************************************************
    */
    public void appendPrefix(StringBuffer buffer) {
        // Nothing is written for a null prefix.
        if(prefix != null) {
            buffer.append(" prefix=\"");
            buffer.append(prefix);
            buffer.append("\"");
        }
    }

    /**
    *******************************************************************************
    * @return The namespace prefix.
    *******************************************************************************
    */
    public String getPrefix() {
        return prefix;
    }

    /**
    *******************************************************************************
    * @return The {@link String} of the form <code>&lt;name&gt; &lt;prefix&gt;</code>
    *******************************************************************************
    */
    public final String describeWithPrefix() {
        // Calls super.getName() directly, because getName here delegates back to this method and
        // calling it would recurse without end. A null prefix appears as the text "null".
        StringBuffer buffer = new StringBuffer(super.getName());
        buffer.append(" ");
        buffer.append(prefix);
        return buffer.toString();
    }

    /** {@inheritDoc} */
    public String getName() {
        // Returns the same text as toString.
        return describeWithPrefix();
    }
}
