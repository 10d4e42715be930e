package com.nortatix.publishor;

/**
 * An attribute for containing a sized data object.
 */
public class SizedDataElement extends MetaRecord
{
    /**
     * A sized data member.
     * @param dataSize The size of the data element.
     */
    public SizedDataElement(long firstTranslation, int rootCount, int valueCount, int dataSize)
    {
        super(firstTranslation, rootCount, valueCount);
        // The array starts zero-filled with dataSize bytes, and a negative size throws
        // NegativeArraySizeException.
        data = new byte[dataSize];
    }

    // subclass hook
    public void appendParameters(StringBuffer out)
    {
        // Only output the size and not the data.
        out.append("<data size='");
        // Writes only the length, such as <data size='16'/>, before the superclass parameters.
        out.append(Integer.toString(data.length));
        out.append("'/>");
        super.appendParameters(out);
    }

    // implementation
    public byte[] getData()
    {
        // Returns the array itself, so changes made by callers change this element's data.
        return data;
    }

    // members
    public byte[] data;
}
