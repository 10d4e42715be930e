package com.nortatix.publishor;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Document properties read from an OLE document stream.
 */
public class DocumentProperties implements DocumentOptions {

    /** Document property flags, indexed by property. */
    public boolean[]  flags = new boolean[15];

    /** Two low bits of the third field. */
    public byte        kind;

    /** Value built from the third and fourth fields. */
    public short        spacing;

    /** Bits 5 and 6 of the first field, masked. */
    public byte        mode;

    /** Bits 3 and 4 of the first field. */
    public byte        level;

    /** Bits of the second field. */
    public boolean[]   bits = new boolean[6];

    /**
     * Constructor.
     *
     * @param is Input stream to read.
     * @param oleVersion Version of the OLE document.
     * @exception IOException if i/o errors occur.
     */
    public DocumentProperties(OleInputStream is, int oleVersion) throws IOException {
        int pos = 0;

        short value = is.readPackedShort();

        flags[2]  = LittleEndianReader.isBitSet(value, pos++);
        flags[13] = LittleEndianReader.isBitSet(value, pos++);
        flags[7]  = LittleEndianReader.isBitSet(value, pos++);
        // pos is 3 after the three reads above, so this yields bits 3 and 4 as 0 to 3; moving or
        // adding a flag read changes the shift.
        this.level  = (byte) ((value & 0x18) >> pos);
        this.mode   = (byte) ((value & 0x60) >> 5);

        // now the byte containing bits
        value = is.readPackedShort();

        // The short is still read first, so the stream position stays the same for every version.
        if ( oleVersion >= 8 ) {
            // All six bits count as set from version 8 on.
            value = 0x3f;
        }

        for (int x = 0; x < 6; x++) {
            bits[x] = LittleEndianReader.isBitSet(value, x);
        }

        value     = is.readPackedShort();
        this.kind = (byte) (value & 0x3);
        // Bits 2 to 7 of the third field give the low six bits of spacing.
        spacing   = (short) ((value & 0xfc) >> 2);

        value    = is.readPackedShort();

        // now add the spacing
        spacing += (short) (value << 6);

        // This field is skipped.
        is.readPackedShort();

        value     = is.readPackedShort();

        // Eight flags taken from bits 0 to 7, in this order.
        flags[6]  = LittleEndianReader.isBitSet(value, pos = 0);
        flags[14] = LittleEndianReader.isBitSet(value, ++pos);
        flags[4]  = LittleEndianReader.isBitSet(value, ++pos);
        flags[3]  = LittleEndianReader.isBitSet(value, ++pos);
        flags[0]  = LittleEndianReader.isBitSet(value, ++pos);
        flags[10] = LittleEndianReader.isBitSet(value, ++pos);
        flags[8]  = LittleEndianReader.isBitSet(value, ++pos);
        flags[12] = LittleEndianReader.isBitSet(value, ++pos);

        value     = is.readPackedShort();

        flags[1]  = LittleEndianReader.isBitSet(value, pos = 0);
        // pos jumps from 0 to 4, so bits 1 to 3 are ignored and flags 5, 9 and 11 come from bits
        // 4, 5 and 6.
        flags[5]  = LittleEndianReader.isBitSet(value, pos += 4);
        flags[9]  = LittleEndianReader.isBitSet(value, ++pos);
        flags[11] = LittleEndianReader.isBitSet(value, ++pos);
    }

    // documented by superclass
    public SaxAttributes fillAttributes(SaxAttributes attrList)
    throws SAXException {
        // Cleared first so the list holds only this object's flags; false flags add no attribute.
        attrList.clear();
        for (int x = 0; x < flags.length; x++) {
            if ( flags[x] ) {
                attrList.addValue(propertyName(x), (Object) "true");
            }
        }

        return attrList;
    }

    // Documented by superclass.
    public boolean isFlagSet(byte index) {
        return flags[index];
    }

    /**
     * Returns the attribute name for a Document Property.
     *
     * @param index Index of the attribute to return.
     * @return The attribute name for the Document Property.
     */
    public static String propertyName(int index) {
        try {
            // An index outside OPTION_NAMES falls back to a generated name such as
            // "documentProperty20".
            return OPTION_NAMES[index];
        } catch (Throwable ex) {
        }

        return "documentProperty" + index;
    }

    // returns the index of the given set bit (counted from zero), or -1
    public byte findSetBit(int version, byte number) {
        // Returns the bit index of the number-th set bit, counted from zero. From version 8 every
        // bit counts as set, so number is returned as is. Example: bits 0, 2 and 5 set and number
        // 1 gives 2; -1 when too few bits are set.
        byte bitNum = 0;

        if ( version  >= 8 ) {
            return number;
        } else {
            for (; bitNum < 6; ++bitNum) {
                if ( bits[bitNum] ) {
                    if ( number-- == 0 ) {
                        return bitNum;
                    }
                }
            }
        }

        return -1;
    }

    // returns how many bits are set in this OLE version
    public byte countSetBits(int version) {
        // From version 8 all six bits count as set, regardless of the bits array.
        byte value = 0, bitNum;

        if ( version  >= 8 ) {
            return 6;
        } else {
            for (bitNum = 0; bitNum < 6; bitNum++) {
                if ( bits[bitNum] ) {
                    ++value;
                }
            }
        }

        return value;
    }
}

/** EOF */
