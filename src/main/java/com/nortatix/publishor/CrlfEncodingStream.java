package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A CRLFEncoderStream line splitting output type.<p>
 * Input is any array of bytes possibly containing embedded
 * CR LF (carriage return - line feed) delimiters. Output 
 * contains CRLF delimiters, with lines split after 998 bytes.
 * A CR or LF in isolation is written as CRLF; NUL bytes
 * are rejected.<p>  
 */
public class CrlfEncodingStream extends TransferEncoder {
    public static final int MAX_LINE_LENGTH = 998;
    public static final int CR = (int) '\r';
    public static final int LF = (int) '\n';
    public static final int NUL = 0;
    /**
     * Set right after a CR has been written as CRLF, so that a following LF is dropped instead of
     * starting a second line.
     */
    private boolean afterCarriageReturn = false;
    private int lineLength = 0;

    public CrlfEncodingStream(String account) {
	super(account);
    }

    public CrlfEncodingStream(String account, OutputStream out) {
	super(account, out);
    }

    public void write(int code) throws IOException {
	if (afterCarriageReturn) {
	    switch (code) {
	    case NUL:
		throw new IOException("CRLFEncoderStream:write:Invalid NUL byte value");
	    // In CR CR, each CR emits its own CRLF and the flag stays set.
	    case CR:
		writeCrlf();
		break;
	    case LF:
		afterCarriageReturn = false;
		break;

	    default:
		afterCarriageReturn = false;
		// The first byte of a new line counts as 1.
		lineLength = 1;
		super.write(code);
	    }
	} else {
	    switch (code) {
	    case NUL:
		throw new IOException("CRLFEncoderStream:write:Invalid NUL byte value");
	    case CR:
		writeCrlf();
		afterCarriageReturn = true;
		break;
	    case LF:
		writeCrlf();
		break;
	    default:
		lineLength++;
		// The 999th byte starts a new line with length 1, so every line holds at most 998 bytes
		// before its CRLF.
		if (lineLength > MAX_LINE_LENGTH) {
		    writeCrlf();
		    lineLength = 1;
		    super.write(code);
		    break;
		} else {
		    super.write(code);
		    break;
		}
	    }
	}
    }

    private void writeCrlf() throws IOException {
	super.write(CR);
	super.write(LF);
	lineLength = 0;
    }
}
