package com.nortatix.publishor;

import com.nortatix.core.Strings;

/**
 * Base for SAX events that carry text, where getValue supplies the text; equality, length and the
 * char array all derive from that value.
 */
abstract public class AbstractTextNode
    extends SaxEvent
{

    /**
     * @return true if this object is considered equal to the given object.
     */

    public boolean equals(Object obj)
    {
        if (!(obj instanceof AbstractTextNode))
        {
            return false;
        }
        // The value is compared only after the superclass fields match, so two nodes with equal
        // text but different event data are not equal.
        if (!super.equals(obj))
        {
            return false;
        }

        boolean eq = ObjectUtil.equalObjects(getValue(),
                                             ((AbstractTextNode)obj).getValue());

        return eq;
    }

    /**
     * @return a simple readable descrption of this object for use
     * by developers when debugging.
     */
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(super.toString());

        String value = getValue();
        if (value != null)
        {
            sb.append(" \"");
            sb.append(value);
            sb.append("\"");
        }

        return sb.toString();
    }

    public char[] getChars()
    {
        String s = getValue();
        // A null value gives a null array, not an empty one.
        return s != null ? s.toCharArray() : null;
    }

    public int getLength()
    {
        return Strings.length(getValue());
    }


    public abstract String getValue();
}
