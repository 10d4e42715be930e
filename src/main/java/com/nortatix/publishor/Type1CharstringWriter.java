/*
 * Encodes charstring operations into the Type 1 byte form and streams them to an OutputStream as
 * each operator callback arrives. Each operator method reads its arguments from the operand list
 * and writes them through the size-choosing number encoders (writeInt, writeLong, writeShort,
 * writeNumber). It then writes the operator code through writeOperator and, in most methods,
 * clears the list. Many path and hint methods first call an inherited begin step (beginWidth,
 * beginMove, beginDrawing, beginHints, beginClosePath), and drawing methods keep the inherited
 * current point in step by adding their offsets. The inherited phase field is shared state: phase
 * 3 marks an open path that closeOpenPath, beginMove and endChar end with a closepath byte.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 *
 * Processor, writing Type1 charstrings to output stream.
 */
public class Type1CharstringWriter extends CharstringOperatorEvaluator {

    /** 
    * Bytes for simple character definition. 
    */
    public static final byte[] sampleBytes = {
                                                16, (byte) 191, 49, 112, 
                                                121, (byte) 199, 95, 40, 
                                                (byte) 190 };

    /** 
    * Min byte operand value. 
    * Operand values of [-107,107] are encoded in a single byte <em>b0</em>, which lies between 32 and 246 inclusive:
    * <p><code>b0</code> = <code>value</code> + 139</p>
    */
    public byte minByteOperand = -107;

	/**
	 * Max byte operand value.
	 * @see #minByteOperand
	 */
    public byte maxByteOperand = 107;

	
	/** 
	 * Min short operand value. 
	 * Values of [-1131,1131] outside the byte range are encoded in two bytes <em>b0</em> and <em>b1</em>: 
	 * <p><code>positive-value</code> = (<code>b0</code> - 247) x 256 + <code>b1</code> + 108</p>
	 * <p><code>negative-value</code> = - (<code>b0</code> - 251) x 256 - <code>b1</code> - 108</p>
	 */
	public short minShortOperand = -1131;

	/** 
	 * Negative short base value.
	 * @see #minShortOperand
	 */
	public short negativeShortBase = -108;


	/** 
	 * Positive short base value.
	 * @see #minShortOperand
	 */
	public short positiveShortBase = 108;

	/** 
	 * Max short operand value.
	 * @see #minShortOperand
	 */
	public short maxShortOperand = 1131;


	/** 
	 * Min integer operand value. 
	 * An operand byte of <em>255</em> indicates the 5-byte form, 
	 * followed by the value as a 32-bit signed integer, high byte first.
	 */
	public int minIntOperand = Integer.MIN_VALUE;

	/** 
	 * Max integer operand value.
	 * @see #minIntOperand
	 */
	public int maxIntOperand = Integer.MAX_VALUE;


	/** This process's output stream. */
	public OutputStream output;
		

	/**
	 * Creates a new {@link Type1CharstringWriter} object.
	 * @param output - output stream
	 */
	public Type1CharstringWriter(OutputStream output) {
		// The stream is kept as given and written to directly, one byte per write call; nothing in
		// this class buffers, flushes or closes it.
		this.output = output;
	}
	

	/**
	 * In phase 3 an open path is ended by writing closepath (operator 9), and phase drops to 0;
	 * any other phase is left to the inherited handling.
	 */
	public void closeOpenPath() throws CharStringException {
		switch(phase) {
			case 3: 
				this.closePath(EmptySortedList.EMPTY);
				phase = 0;
				break;
			default:
				super.closeOpenPath();
		}
	}

	/**
	 * Allowed only in phase 0, otherwise CharStringException. With wy and sby both zero it writes
	 * wx, then sbx, then operator 13 through moveTo. Otherwise it writes all four values with
	 * escaped operator 39 (bytes 12, 7) through vhcurveTo. The inherited setWidth then receives
	 * the values. Example: setWidth(500, 0, 50, 0) writes 248 136, then 189, then 13.
	 */
	public void setWidth(int wx, int wy, int sbx, int sby) throws CharStringException {
		switch(phase) {
			case 0:
				if (wy == 0 && sby == 0) {
					this.moveTo(operands(wx,sbx)); 
				} else {
					this.vhcurveTo(operands(wx,wy,sbx,sby));
				}
				super.setWidth(wx,wy,sbx,sby);
				break;
			default:
				throw new CharStringException("Type1CharstringWriter:setWidth:Unexpected glyph width definition");
		}
	}

	/**
	 * While a path is open (phase 3), a closepath byte is written before the new move, and phase
	 * is then set back to 3 whatever closePath left it as. Other phases defer to the inherited
	 * beginMove.
	 */
	public void beginMove() throws CharStringException {
		switch(phase) {
			case 3: 
				this.closePath(EmptySortedList.EMPTY);
				phase = 3; 
				break;
			default:
				super.beginMove();
		}
	}


	/**
	 * Writes dx, dy and operator 5, then shifts the current point by the same offsets, so callers
	 * must not advance it again. Example: (0,0) writes bytes 139 139 5.
	 */
	private void writeRelativeLine(int xOffset, int yOffset) throws  IOException  {
		this.writeInt(xOffset);
		this.writeInt(yOffset);
		writeOperator((byte) 5);
		advanceCurrentPoint(xOffset,yOffset);
	}

	/**
	 * Writes byte operand.
	 * @param operand - operand to write
	 * @exception IOException - in case of error in output stream
	 */
	private void writeByteOperand(byte operand) throws IOException {
		// Maps -107..107 onto the single bytes 32..246, e.g. -107 gives 32, 0 gives 139 and 107
		// gives 246. Callers must range-check first, since this method does not.
		output.write(139 + operand);
	}

	/**
	 * Writes short operand.
	 * @param operand - operand to write
	 * @exception IOException - in case of error in output stream
	 */
	private void writeShortOperand(short operand) throws IOException {
		// The sign picks the lead-byte family: 247..250 for positive values and 251..254 for
		// negative ones. Zero would take the positive branch, but the public writers send 0 to the
		// one-byte form.
		if (operand < 0) {
			writeNegativeShort(operand);
		} else {
			writePositiveShort(operand);
		}
	}

	/**
	 * Writes negative short as 2 bytes.
	 * @param operand - operand to write
	 * @exception IOException - in case of error in output stream
	 */
	private void writeNegativeShort(short operand) throws IOException {

		// The value is folded to a magnitude above 108. For example, -200 gives -108 + 200 = 92,
		// so bytes 251 and 92 are written, and -1131 gives 1023, so bytes 254 and 255 are written.
		// Operands between -107 and 0 would give a negative encoding and must not reach here.
		short encoded = (short) (negativeShortBase - operand);
		output.write((encoded >> 8) + 251);		// write high byte
		output.write(encoded & 0xFF);			// write low byte
	}
	
/**
	 * Writes positive short as 2 bytes.
	 * @param operand - operand to write
	 * @exception IOException - in case of error in output stream
	 */
	private void writePositiveShort(short operand) throws IOException {

		// Example: 200 gives 92, so bytes 247 and 92 are written; 1131 gives 1023, so bytes 250
		// and 255 are written. Decoding with (b0 - 247) * 256 + b1 + 108 returns the operand.
		short encoded = (short) (operand - positiveShortBase);
		output.write((encoded >> 8) + 247);		// write high byte
		output.write(encoded & 0xFF);			// write low byte
	}


	/**
	 * Writes integer operand.
	 * @param operand - operand to write
	 * @exception IOException - in case of error in output stream
	 */
	private void writeIntOperand(int operand) throws IOException {
		// Writes five bytes: the marker 255, then the value high byte first. OutputStream.write
		// keeps only the low 8 bits, and >>> keeps the top byte in 0..255 even for negative
		// values. Example: 100000 gives 255 0 1 134 160.
		output.write(255);						// mark operand as 4-byte integer
		output.write(operand >>> 24);			// write high byte
		output.write((operand >>> 16) & 0xFF);
		output.write((operand >>> 8) & 0xFF);
		output.write(operand & 0xFF);			// write low byte
	}


	/**
	 * Picks the shortest form: one byte within ±107, two bytes within ±1131, otherwise five bytes,
	 * so every int is encodable. Example: 108 becomes the two bytes 247 0, and -1132 takes five
	 * bytes.
	 */
	public void writeInt(int operand) throws IOException {
		if (minByteOperand <= operand && operand <= maxByteOperand) {
			writeByteOperand((byte) operand);
		} else if (minShortOperand <= operand && operand <= maxShortOperand) {
			writeShortOperand((short) operand);
		} else {
			writeIntOperand(operand);
		}
	}

	/**
	 * Uses the same tiers as writeInt, but values outside the int range raise IOException instead
	 * of being truncated.
	 */
	public void writeLong(long operand) throws IOException {
		if (minByteOperand <= operand && operand <= maxByteOperand) {
			writeByteOperand((byte) operand);
		} else if (minShortOperand <= operand && operand <= maxShortOperand) {
			writeShortOperand((short) operand);
		} else if (minIntOperand <= operand && operand <= maxIntOperand) {
			writeIntOperand((int) operand);
		} else {
			throw new IOException(
					new StringBuffer().append("Type1CharstringWriter:writeOperand:Unencodeable value:").append(operand).toString()
				);
		}
	}


	/**
	 * A short can exceed ±1131, so the last branch widens it to the five-byte form, e.g. 2000 is
	 * written as 255 0 0 7 208.
	 */
	public void writeShort(short operand) throws IOException {
		if (minByteOperand <= operand && operand <= maxByteOperand) {
			writeByteOperand((byte) operand);
		} else if (minShortOperand <= operand && operand <= maxShortOperand) {
			writeShortOperand(operand);
		} else {
			writeIntOperand((int) operand);
		}
	}


	/**
	 * Dispatches on the boxed type. Byte values in -128..-108 or 108..127 fall outside the
	 * one-byte range and go to the two-byte form. Float and any other Number type, read through
	 * doubleValue, must hold a whole value. That value is truncated to long, compared back and
	 * re-sent as a Long, so 12.0 becomes byte 151 while 3.5 or NaN raises IOException.
	 */
	public void writeNumber(Number number) throws IOException {

		if (number instanceof Byte) {
			byte value = number.byteValue();
			if (minByteOperand <= value && value <= maxByteOperand) {
				writeByteOperand(value);
			} else {
				writeShortOperand((short) value);
			}
		} else if (number instanceof Short) {
			writeShort(number.shortValue());
		} else if (number instanceof Integer) {
			writeInt(number.intValue());
		} else if (number instanceof Long) {
			writeLong(number.longValue());
		} else if (number instanceof Float) {
			float value = number.floatValue();
			long longValue = (long) value;
			// Comparing the float with its truncated long catches fractions, e.g. 2.75 against 2.
			// An integral float too large for an int still fails later in writeLong.
			if (value != longValue) {
				throw new IOException(
					new StringBuffer().append("Type1CharstringWriter:writeOperand:Unencodeable value:").append(value).toString()
				);
			}
			writeNumber(new Long(longValue));
		} else {
			double value = number.doubleValue();
			long longValue = (long) value;
			if (value != longValue) {
				throw new IOException(
					new StringBuffer().append("Type1CharstringWriter:writeOperand:Unencodeable value:").append(value).toString()
				);
			}
			writeNumber(new Long(longValue));
		}
	}


	/**
	 * Writes Type1 operator.
	 * @param op - operator value
	 * @exception IOException - in case of error in output stream
	 */
	public void writeOperator(byte op) throws IOException {
		// Codes 32 and above are escaped as byte 12 followed by the code minus 32, e.g. 38 becomes
		// 12, 6; codes below 32 take one byte. Two-byte operators are therefore passed as 32 plus
		// their second byte.
		if (op >= 32) {						// escape char
			output.write(12);
			output.write(op-32);
		} else {
			output.write(op);
		}
	}


	/**
	 * Looks the name up in Type1Constants.OPERATOR_INDEX and writes the index as an operator code.
	 * An unknown name turns the NotFoundException into an IOException.
	 */
	public void writeNamedOperator(String opName) throws IOException {
		try {
			writeOperator((byte) Type1Constants.OPERATOR_INDEX.index(opName));
		} catch (NotFoundException nfx) {
			throw new IOException(
					new StringBuffer().append("Type1CharstringWriter:writeOperator:Unencodeable value:").append(opName).toString()
				);
		}
	}


	/**
	 * Any open path is closed first, so its closepath byte comes before endchar (14). Stream
	 * IOExceptions are wrapped in CharStringException, as in the other operator methods here.
	 */
	public void endChar(List stack) throws CharStringException {
		this.closeOpenPath();
		try {
			writeOperator((byte) 14);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Needs at least two numbers in the list, both truncated to int, which are written with
	 * operator 13. Afterwards x becomes the current x and 0 the current y.
	 */
	public void moveTo(List stack) throws CharStringException {
		this.beginWidth();
		try {
			int x = ((Number) stack.get(0)).intValue();
			int y = ((Number) stack.get(1)).intValue();
			this.writeInt(x);
			this.writeInt(y);
			writeOperator((byte) 13);
			stack.clear();
			setCurrentPoint(x,0);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}
	
	/**
	 * Closes any open path, then writes the first five list entries as numbers followed by escaped
	 * 38 (bytes 12, 6); the list must hold at least five entries.
	 */
	public void callGlobalSubr(List stack) throws CharStringException {
		this.closeOpenPath();
		try {
			writeNumber((Number) stack.get(0));
			writeNumber((Number) stack.get(1));
			writeNumber((Number) stack.get(2));
			writeNumber((Number) stack.get(3));
			writeNumber((Number) stack.get(4));
			writeOperator((byte) 38);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * The first two entries are truncated to int and become the current point. Entries 2 and 3 go
	 * through writeNumber as given, so a fractional one raises IOException. Operator 39 is escaped
	 * to 12, 7.
	 */
	public void vhcurveTo(List stack) throws  CharStringException  {
		this.beginWidth();
		try {
			int sbx = ((Number) stack.get(0)).intValue();
			int sby = ((Number) stack.get(1)).intValue();
			this.writeInt(sbx);
			this.writeInt(sby);
			writeNumber((Number) stack.get(2));
			writeNumber((Number) stack.get(3));
			writeOperator((byte) 39);
			stack.clear();
			setCurrentPoint(sbx,sby);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes operator 9 only; any list entries are discarded, not written.
	 */
	public void closePath(List stack) throws CharStringException {
		this.beginClosePath();
		try {
			writeOperator((byte) 9);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes one offset with operator 6; only the current x moves.
	 */
	public void hlineto(List stack) throws CharStringException {
		this.beginDrawing();
		try {
			int dx = ((Number) stack.get(0)).intValue();
			this.writeInt(dx);
			writeOperator((byte) 6);
			stack.clear();
			advanceCurrentX(dx);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes operator 22 after one offset. A zero offset also appends a zero-length rlineto (bytes
	 * 139 139 5) through writeRelativeLine, which adds 0 to the current point.
	 */
	public void hmoveto(List stack) throws CharStringException {
		this.beginMove();
		try {
			int dx = ((Number) stack.get(0)).intValue();
			this.writeInt(dx);
			writeOperator((byte) 22);
			stack.clear();
			advanceCurrentX(dx);
			if (dx == 0) {
				this.writeRelativeLine(0,0);
			}
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes four offsets with operator 31. The end point moves by dx1+dx2 horizontally and
	 * dy2+dy3 vertically, e.g. (10, 20, 30, 40) moves it by (30, 70).
	 */
	public void hvcurveto(List stack) throws CharStringException {
		this.beginDrawing();
		try {
			int dx1 = ((Number) stack.get(0)).intValue();
			int dx2 = ((Number) stack.get(1)).intValue();
			int dy2 = ((Number) stack.get(2)).intValue();
			int dy3 = ((Number) stack.get(3)).intValue();
			this.writeInt(dx1);
			this.writeInt(dx2);
			this.writeInt(dy2);
			this.writeInt(dy3);
			writeOperator((byte) 31);
			stack.clear();
			advanceCurrentPoint(dx1+dx2,dy2+dy3);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Delegates to writeRelativeLine, which writes operator 5 and advances the point, so no second
	 * advance happens here.
	 */
	public void rlineto(List stack) throws  CharStringException  {
		this.beginDrawing();
		try {
			int x = ((Number) stack.get(0)).intValue();
			int y = ((Number) stack.get(1)).intValue();
			this.writeRelativeLine(x,y);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes operator 21. When both offsets are zero, a zero-length rlineto follows, as in hmoveto
	 * and vmoveto.
	 */
	public  void rmoveto(List stack) throws CharStringException {
		this.beginMove();
		try {
			int dx = ((Number) stack.get(0)).intValue();
			int dy = ((Number) stack.get(1)).intValue();
			this.writeInt(dx);
			this.writeInt(dy);
			writeOperator((byte) 21);
			stack.clear();
			advanceCurrentPoint(dx,dy);
			if (dx == 0 && dy == 0) {
				this.writeRelativeLine(0,0);
			}
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes six offsets with operator 8; the point moves by the sums of the three x and three y
	 * offsets, e.g. (1, 2, 3, 4, 5, 6) moves it by (9, 12).
	 */
	public void rrcurveto(List stack) throws CharStringException {
		this.beginDrawing();
		try {
			int dx1 = ((Number) stack.get(0)).intValue();
			int dy1 = ((Number) stack.get(1)).intValue();
			int dx2 = ((Number) stack.get(2)).intValue();
			int dy2 = ((Number) stack.get(3)).intValue();
			int dx3 = ((Number) stack.get(4)).intValue();
			int dy3 = ((Number) stack.get(5)).intValue();
			this.writeInt(dx1);
			this.writeInt(dy1);
			this.writeInt(dx2);
			this.writeInt(dy2);
			this.writeInt(dx3);
			this.writeInt(dy3);
			writeOperator((byte) 8);
			stack.clear();
			advanceCurrentPoint(dx1+dx2+dx3,dy1+dy2+dy3);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes operator 30. The offsets alternate starting vertical, so x moves by dx2+dx3 and y by
	 * dy1+dy2.
	 */
	public void vhcurveto(List stack) throws CharStringException {
		this.beginDrawing();
		try {
			int dy1 = ((Number) stack.get(0)).intValue();
			int dx2 = ((Number) stack.get(1)).intValue();
			int dy2 = ((Number) stack.get(2)).intValue();
			int dx3 = ((Number) stack.get(3)).intValue();
			this.writeInt(dy1);
			this.writeInt(dx2);
			this.writeInt(dy2);
			this.writeInt(dx3);
			writeOperator((byte) 30);
			stack.clear();
			advanceCurrentPoint(dx2+dx3,dy1+dy2);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}
	

	/**
	 * Unlike hlineto, y is updated by reading and setting it rather than through an advance call.
	 */
	public void vlineto(List stack) throws CharStringException {
		this.beginDrawing();
		try {
			int dy = ((Number) stack.get(0)).intValue();
			this.writeInt(dy);
			writeOperator((byte) 7);
			stack.clear();
			this.setCurrentY(getCurrentY()+dy);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes operator 4; a zero offset is followed by a zero-length rlineto.
	 */
	public void vmoveto(List stack) throws CharStringException {
		this.beginMove();
		try {
			int dy = ((Number) stack.get(0)).intValue();
			this.writeInt(dy);
			writeOperator((byte) 4);
			stack.clear();
			advanceCurrentY(dy);
			if (dy == 0) {
				this.writeRelativeLine(0,0);
			}
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Accepted only while a path is open (phase 3), otherwise CharStringException. Writes escaped
	 * 32 (bytes 12, 0) with no operands and empties the list.
	 */
	public void hflex(List stack) throws CharStringException {
		try {
			if (phase != 3) {
				throw new CharStringException(
					new StringBuffer().append("Type1CharstringWriter:dotsection:Unexpected phase:").append(phase).toString()
					);
			}
			writeOperator((byte) 32);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes two numbers and operator 1 after the hint step.
	 */
	public void hstem(List stack) throws CharStringException {
		this.beginHints();
		try {
			this.writeNumber((Number) stack.get(0));
			this.writeNumber((Number) stack.get(1));
			writeOperator((byte) 1);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes six numbers, then escaped 34 (bytes 12, 2).
	 */
	public void hstemhm(List stack) throws CharStringException {
		this.beginHints();
		try {
			this.writeNumber((Number) stack.get(0));
			this.writeNumber((Number) stack.get(1));
			this.writeNumber((Number) stack.get(2));
			this.writeNumber((Number) stack.get(3));
			this.writeNumber((Number) stack.get(4));
			this.writeNumber((Number) stack.get(5));
			writeOperator((byte) 34);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Works like hstem but ends with operator 3.
	 */
	public void vstem(List stack) throws CharStringException {
		this.beginHints();
		try {
			this.writeNumber((Number) stack.get(0));
			this.writeNumber((Number) stack.get(1));
			writeOperator((byte) 3);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes six numbers, then escaped 33 (bytes 12, 1).
	 */
	public void flex(List stack) throws CharStringException {
		this.beginHints();
		try {
			this.writeNumber((Number) stack.get(0));
			this.writeNumber((Number) stack.get(1));
			this.writeNumber((Number) stack.get(2));
			this.writeNumber((Number) stack.get(3));
			this.writeNumber((Number) stack.get(4));
			this.writeNumber((Number) stack.get(5));
			writeOperator((byte) 33);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes only the last two entries, then escaped 44 (bytes 12, 12). The list must hold at
	 * least two entries and is left as it is.
	 */
	public void hflex1(List stack) throws CharStringException {
		try {
			int top = stack.size();
			int i = top - 2;
			this.writeNumber((Number) stack.get(i++));
			this.writeNumber((Number) stack.get(i));
			writeOperator((byte) 44);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * The top entry is a count n of the arguments below it. The n entries under the count are
	 * written bottom to top, then n, then escaped 48 (bytes 12, 16). Example: [7, a, b, c, 3]
	 * writes a, b, c, 3 and leaves 7 unwritten. The list is not cleared.
	 */
	public void flex1(List stack) throws CharStringException {
		try {
			int top = stack.size()-1;
			// the top of the stack holds the number of preceding arguments
			int operator = ((Number) stack.get(top)).intValue();
			int i = top - operator;
			while (i < top) {
				this.writeNumber((Number) stack.get(i++));
			}
			this.writeInt(operator);
			writeOperator((byte) 48);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}
 

	/**
	 * Writes only the top entry and operator 10; the list keeps its entries.
	 */
	public void callSubr(List stack) throws CharStringException {
		try {
			int top = stack.size()-1;
			int i = top;
			this.writeNumber((Number) stack.get(i++));
			writeOperator((byte) 10); // CALLSUBR
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes escaped 49 (bytes 12, 17) with no operands; the list is neither read nor cleared.
	 */
	public void hintMask(List stack) throws CharStringException {
		try {
			writeOperator((byte) 49);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}


	/**
	 * Writes operator 11 alone and leaves the list unchanged.
	 */
	public void returnFromSubr(List stack) throws CharStringException {
		try {
			writeOperator((byte) 11);
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}

	/**
	 * Writes the first two entries, then escaped 65 (bytes 12, 33), and clears the list.
	 */
	public void endCharWithSeac(List stack) throws CharStringException {
		try {
			this.writeNumber((Number) stack.get(0));
			this.writeNumber((Number) stack.get(1));
			writeOperator((byte) 65);
			stack.clear();
		} catch(IOException ioe) {
			throw new CharStringException(ioe);
		}
	}
}
