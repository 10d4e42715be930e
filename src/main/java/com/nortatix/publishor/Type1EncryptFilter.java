package com.nortatix.publishor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * PostScript Type 1 (T1) font encryption filter.
 */
public class Type1EncryptFilter extends FilterOutputStream implements Type1Constants {

    /** The current T1 encription key. */
    public int cipherKey;

    /**
     * Constructs a new encryption filter.
     */
    public Type1EncryptFilter(OutputStream output, int cipherKey) {
        super(output);
        this.cipherKey = cipherKey;
    }

    //--- Object ---------------------------------------------------------

    /** Tests for equality with the given object. */
    public boolean equals(Object v) {
        if (!(v instanceof Type1EncryptFilter)) {
            return false;
        }
        Type1EncryptFilter x = (Type1EncryptFilter) v;
        // The inherited equals is identity from Object, so a filter only equals itself.
        return ObjectUtil.equalLongs(cipherKey, x.cipherKey) && super.equals(v);
    }

    /** Returns a hash code for this object. */
    public int hashCode() {
        return ObjectUtil.hashLong(cipherKey) + super.hashCode();
    }

    /** Returns a string representation of this object. */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("<type1EncryptFilter>");
        result.append(out);
        result.append("</type1EncryptFilter>");

        return result.toString();
    }

    //----- OutputStream ---------------------------------------------------

    /** Encrypts the given byte before saving to the destination. */
    public void write(int v) throws IOException {
        // Shift binds tighter than xor, so the byte is xored with the key's high byte, bits 8 to
        // 15.
        int cv = ((v ^ cipherKey >> 8) & 0xFF);
        // Key update with the Type 1 multiplier and increment.
        cipherKey = (((cv + cipherKey) * 52845 + 22719) % 65536);

        // The key update uses the encrypted byte, so each output byte depends on all earlier ones.
        // The product can exceed int range and the key can go negative, but only its low 16 bits
        // are ever used, and wrap-around and % both keep them right modulo 65536.
        super.write(cv);
    }
}

//----- EOF ----------------------------------------------------------------
