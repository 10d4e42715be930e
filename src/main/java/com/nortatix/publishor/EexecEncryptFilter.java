package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * PostScript Type 1 (T1) eexec encryption filter.
 */
public class EexecEncryptFilter extends Type1EncryptFilter {

    /**
     * The four bytes written ahead of the encrypted eexec data.
     */
    public static final byte[] EEXEC_PREFIX = new byte[] {
        0, 0, 0, 0
    };

    /** Constructs an eexec T1 font encryption filter. */
    public EexecEncryptFilter(OutputStream output) throws IOException {
        // Initial eexec encryption key.
        super(output, 55665);
        // The prefix goes through write, so it is encrypted with the starting key like all later
        // data; a reader discards these first four bytes.
        write(EEXEC_PREFIX);
    }

    //----- Object ---------------------------------------------------------

    /** Returns a string representation of this object. */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("<eexecEncryptFilter>");
        result.append(out);
        result.append("</eexecEncryptFilter>");

        return result.toString();
    }
}

//----- EOF ----------------------------------------------------------------
