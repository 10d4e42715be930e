/*
 * Wraps an output stream by passing the constant 4330 to the Type1EncryptFilter superclass, then
 * immediately writes a zero-filled byte array whose length equals the seed argument.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

public class CharstringEncryptFilter extends Type1EncryptFilter {

    public CharstringEncryptFilter(OutputStream out, int seed)
        throws IOException {
        super(out, 4330);
        write(createBuffer(seed));
    }

    public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("<charstringEncryptFilter>");
	buffer.append(out);
	buffer.append("</charstringEncryptFilter>");
	return buffer.toString();
    }

	public byte[] createBuffer(int seed) {
        return (new byte[seed]);
    }

}
