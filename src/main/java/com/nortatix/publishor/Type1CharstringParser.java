package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

public class Type1CharstringParser extends AbstractCharstringParser {

	public static final int UNIT_RANGE = 256;

	public Type1CharstringParser(InputStream in, CharstringBase reader) {
		super(in, reader);
	}

	// ---------------------
	// INHERITED METHODS
	// ---------------------

	/**
	 * Not implemented for Type1 charstrings.
	 * @param charStringIndex the CharStrings index.
	 * @exception CharStringException always thrown.
	 */
	public void seekTo(int charStringIndex) throws CharStringException {
		throw new CharStringException("Type1CharstringParser:parse:Not implemented");
	}

	/**
	 * Parses the operand indicated by the specified leading byte.
	 * @param b0  the leading byte of the operand.
	 * @exception IOException thrown if there is an error reading the operand.
	 */
	public Number readOperand(int b0) throws IOException {
		Number n;

		// Two operand bytes follow, so position advances 3 including b0.
		if (b0 == 28) { // 16-bit signed integer
			n = new Short(readInt16());
			this.position += 3;

		} else {
			if (b0 < 32) { // Reserved keywords
				throw new IOException("Type1CharstringParser:readOperand:Invalid b0:" + b0);
			}
			if (b0 < 247) { // 32 to 246
				// Single-byte range is -107 to 107.
				n = new Byte((byte) (b0 - 139));
				this.position += 1;

			} else if (b0 < 251) { // 247 to 250
				// Range 108 to 1131. For example, b0 250 with next byte 255 gives 3*256+255+108 =
				// 1131.
				n = new Short((short) ((b0 - 247) * UNIT_RANGE + read() + 108));
				this.position += 2;

			} else if (b0 < 255) { // 251 to 254
				// Mirror of the range above, giving -108 to -1131.
				n = new Short((short) (-((b0 - 251) * UNIT_RANGE) - read() - 108));
				this.position += 2;

			} else { // 255: 32-bit signed integer
				// Four operand bytes follow b0, so position advances 5.
				n = new Integer(readInt32());
				this.position += 5;
			}
		}
		return n;
	}

	/**
	 * Get mnemomic operator with "f" leading char
	 * @param b0  the leading byte of the operator.
	 * @exception IOException thrown if there is an error reading the operator.
	 */
	public String readOperator(int b0) throws IOException {
		String opstring = Integer.toString(b0);

		// Escape byte 12 forms a two-byte name such as "12-7".
		if (b0 == 12) {
			// get sub opcode
			opstring += "-" + Integer.toString(read());
			this.position += 2;

		} else {
			this.position += 1;

		}

		// Names carry an "f" prefix, e.g. b0 5 gives "f5".
		return "f" + opstring;
	}
}
