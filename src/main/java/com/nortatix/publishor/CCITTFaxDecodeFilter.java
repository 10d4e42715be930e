package com.nortatix.publishor;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * This class is used for decoding
 * <i>CCITTFax</i> compressed streams.
 */
public class CCITTFaxDecodeFilter extends PdfFilter {
	// PUBLIC CONSTANTS ---------------------------------------------
	public static final CCITTFaxDecodeFilter INSTANCE = new CCITTFaxDecodeFilter();
	
	/**
	 * <i>BlackIs1</i> (boolean) 
	 * If <i>true</i> one means black.
	 * @see #INSTANCE
	 */
	public static final String blackIs1Key = "BlackIs1";

	/** 
	 * <i>Columns</i> (number) 
	 * Width of the source image in pixels. 
	 * @see #INSTANCE
	 */
	public static final String columnsKey = "Columns";

	/** 
	 * <i>DamagedRowsBeforeError</i> (number) 
	 * Number of damaged rows of data to be tolerated 
	 * before an error occurs. 
	 * @see #INSTANCE
	 */
	public static final String damagedRowsBeforeErrorKey = "DamagedRowsBeforeError";

	/** 
	 * <i>EndOfBlock</i> (boolean) 
	 * If <i>false</i> the encoded data may omit the <i>RTC</i> column. 
	 * The decoder makes no assuptions about the size 
	 * of the encoded data and stops decoding
	 * when it reaches the end of data. 
	 * @see #INSTANCE
	 */
	public static final String endOfBlockKey = "EndOfBlock";

	/** 
	 * <i>EndOfLine</i> (boolean) 
	 * If <i>true</i> end-of-line bit patterns are required to 
	 * be present in the encoding.<br>
	 * @see #kKey
	 * @see #INSTANCE
	 */
	public static final String endOfLineKey = "EndOfLine";

	/** 
	 * <i>EncodedByteAlign</i> (boolean) 
	 * If <i>true</i> vlid data must start on byte boundary if any fill bits are 
	 *  required. 
	 * @see #INSTANCE
	 */
	public static final String encodedByteAlignKey = "EncodedByteAlign";

	/**
	 * <i>K</i> (number) 
	 * k>0 -> Mixed 2D Encoding
	 * k=0 -> 1D Encoding
	 * k<0 -> 2D Encoding
	 * @see #INSTANCE
	 */
	public static final String kKey = "K";

	/** 
	 * <i>Rows</i> (number) 
	 * Height of the source image in scan lines. 
	 * @see #INSTANCE
	 */
	public static final String rowsKey = "Rows";
	
	// PRIVATE CONSTANTS ---------------------------------------------
	
	private static final String whiteEolCode = "000000000001";
	/**
	 * Mode values sit at the bottom of the short range, below any run length. readCode returns
	 * -(value), and for eolValue the negation overflows back to Short.MIN_VALUE, so EOL comes back
	 * unchanged.
	 */
	private static final short eolValue = Short.MIN_VALUE;
	private static final String extensionCode = "0000001";
	private static final short extensionValue = Short.MIN_VALUE+1;
	private static final String horizontalCode = "001";
	private static final short horizontalValue = Short.MIN_VALUE+2;
	private static final String passCode = "0001";
	private static final short passValue = Short.MIN_VALUE+3;
	private static final String vertical0Code = "1";
	private static final short vertical0Value = Short.MIN_VALUE+4;
	private static final String verticalRight1Code = "011";
	private static final short verticalRight1Value = Short.MIN_VALUE+5;
	private static final String verticalRight2Code = "000011";
	private static final short verticalRight2Value = Short.MIN_VALUE+6;
	private static final String verticalRight3Code = "0000011";
	private static final short verticalRight3Value = Short.MIN_VALUE+7;
	private static final String verticalLeft1Code = "010";
	private static final short verticalLeft1Value = Short.MIN_VALUE+8;
	private static final String verticalLeft2Code = "000010";
	private static final short verticalLeft2Value = Short.MIN_VALUE+9;
	private static final String verticalLeft3Code = "0000010";
	private static final short verticalLeft3Value = Short.MIN_VALUE+10;
	private static final Pair blackCodes = new Pair(Nil.NIL, Nil.NIL);
	private static final Pair whiteCodes = new Pair(Nil.NIL, Nil.NIL);
	private static final Pair modeCodes = new Pair(Nil.NIL, Nil.NIL);
	/**
	 * Indexed by changeNo % 2: even change numbers are white runs (index 0), odd ones black (index
	 * 1).
	 */
	private static final Pair[] codeTables = { whiteCodes, blackCodes };
	private static final byte scheme0 = 0;
	private static final byte scheme1 = 1;
	private static final byte scheme2 = 2;
	private static final int allBits = 0xFF;
	private static final int noBits = 0x00;
	private static final boolean defaultBlackIs1 = false;
	private static final int defaultColumns = 1728;
	private static final long defaultK = 0;

	static {
		// Terminating codes are stored negated (<= 0), which tells readCode that a run ends.
		// Makeup codes stay positive and are summed.
		loadCodes(blackCodes, "black-terminating", true);
		loadCodes(blackCodes, "black-makeup", false);
		// EOL is added to both colour trees so it is recognised wherever a run length is expected.
		addCode(blackCodes, whiteEolCode, Short.MIN_VALUE);
		loadCodes(whiteCodes, "white-terminating", true);
		loadCodes(whiteCodes, "white-makeup", false);
		addCode(whiteCodes, whiteEolCode, Short.MIN_VALUE);
		addCode(modeCodes, passCode, passValue);
		addCode(modeCodes, horizontalCode, horizontalValue);
		addCode(modeCodes, vertical0Code, vertical0Value);
		addCode(modeCodes, verticalRight1Code, verticalRight1Value);
		addCode(modeCodes, verticalRight2Code, verticalRight2Value);
		addCode(modeCodes, verticalRight3Code, verticalRight3Value);
		addCode(modeCodes, verticalLeft1Code, verticalLeft1Value);
		addCode(modeCodes, verticalLeft2Code, verticalLeft2Value);
		addCode(modeCodes, verticalLeft3Code, verticalLeft3Value);
		addCode(modeCodes, extensionCode, extensionValue);
	}

	// CONSTRUCTORS ---------------------------------------------------------
	/**
	 * Declared private to force INSTANCE usage
	 */
	private CCITTFaxDecodeFilter() {
		// EMPTY
	}

	// PUBLIC METHODS ----------------------------------------------------------
	/**
	 * @return &lt;pdfCCITTFaxDecodeFilter/&gt;
	 */
	public String toString() {
		return "<pdfCCITTFaxDecodeFilter/>";
	}

	/**
	 * Load the codes of a resource bundle
	 * into the passed code tree
	 */
	private static Pair loadCodes(
		Pair codes,// some code set
		String fileName,// a resource file containing mapping from value to binary path
		boolean sign)// if true the read values are multiplied by -1
	{
		// Keys are decimal run lengths and values are bit strings. This runs in the static
		// initializer, so a missing bundle or a bad key stops the class from loading.
		ResourceBundle sourceCodes =
			ResourceBundle.getBundle("com.nortatix.doc.pdf.filter.ccitt-" + fileName);
		Enumeration values = sourceCodes.getKeys();

		while (values.hasMoreElements()) {
			String key = (String)values.nextElement();
			short value = Short.parseShort(key);
			addCode(codes, sourceCodes.getString(key), (short)(value * (sign ? (-1) : 1)));
		}

		return codes;
	}

	/**
	 * Builds a binary tree: each Pair holds the bit-0 and bit-1 children, Nil.NIL marks an empty
	 * branch, and the last bit stores the Short leaf.
	 */
	private static void addCode(
		Pair codes,
		String code,
		short value) {
		Object currentCodes = codes;
		Pair current = null;
		// The code must be non-empty and the set prefix-free. Walking through an existing leaf
		// fails the Pair cast, and adding a prefix of an existing code replaces its subtree.
		int last = code.length() - 1;
		int leaf;

		for (int loop = 0; loop < last; loop++) {
			leaf = code.charAt(loop) == '0' ? 0 : 1;
			current = (Pair)currentCodes;
			currentCodes = current.get(leaf);

			if (currentCodes == Nil.NIL)
				current.set(leaf, currentCodes = new Pair(Nil.NIL, Nil.NIL));
		}

		// <code> last char
		leaf = code.charAt(last) == '0' ? 0 : 1;
		((Pair)currentCodes).set(leaf, new Short(value));
	}

	// FILTER METHODS -----------------------------------------------------------
	public InputStream decodeStream(InputStream data, RtfContentHandler parms)
		throws PdfException {
		// No stream is passed up; all input is read bit by bit through bitInput.
		return new DecodeInputStream(null, (PdfDictionary)parms) {
			// INSTANCE VARIABLES ---------------------------------------------------
			// Parameters
			private byte scheme;
			private int columns;
			private Number rowCount;
			// Work variables
			private transient long bitLimit;// bit pos beyond which there is error
			private transient int pos;// current pos in the row
			private transient int[ ][ ] changes;
			private transient BitOutputStream bitWriter;
			private transient DirectByteArrayOutputStream buffer;
			private transient byte[ ] bytes;
			private transient int lineCount;
			private transient int blackFill;
			private transient int whiteFill;
			private boolean encodedByteAlign;// each row starts on a byte boundary
			private transient long bitCount;// bits read so far

			// CONSTRUCTORS ---------------------------------------------------------
			{
				bitInput = new BitInputStream(data, (byte)1);

				try {
					long columnParm;
					PdfLong rowsParm;
					long k;
					boolean blackIs1;

					if (parms != null) {
						columnParm =
							parms.getLong(columnsKey, defaultColumns);
						rowsParm = parms.getInteger(rowsKey);
						// Columns must fit an int because the row buffer and change arrays are
						// sized from it.
						if (columnParm > Integer.MAX_VALUE) {
							throw new PdfException(
								"PDFCCITTFaxInstance:<init>:Too wide image:"
									+ (columnParm));
						}
						k = parms.getLong(kKey, defaultK);
						blackIs1 =
							parms.getBoolean(
								blackIs1Key,
								defaultBlackIs1);
						// Left false when parms is null.
						encodedByteAlign =
							parms.getBoolean(encodedByteAlignKey, false);

					} else {// parms == null
						blackIs1 = defaultBlackIs1;
						columnParm = defaultColumns;
						k = defaultK;
						rowsParm = null;
					}

					//
					columns = (int)columnParm;
					rowCount = rowsParm;

					//
					if (blackIs1) {
						// BlackIs1 picks which byte pattern is written for black and for white
						// runs. With the default false, white pixels are written as 1 bits.
						blackFill = allBits;
						this.whiteFill = noBits;
					} else {
						blackFill = noBits;
						this.whiteFill = allBits;
					}

					//
					int workColumns = (columns < 4 ? 4 : columns) + 4;

					//
					if (k < 0) {// 2DEncoding
						scheme = scheme1;
						// workColumns is max(columns, 4) + 4, which leaves room for the change
						// positions plus the trailing columns sentinels. For 1728 columns that
						// gives 1732 entries.
						changes = new int[2][workColumns];

					} else {
						if (k == 0) {// 1DEcoding
							scheme = scheme0;

						} else {// k > 0, mixed 1D/2D encoding
							// read() dispatches only scheme0 and scheme1, so a mixed stream fails
							// with "Unsupported scheme" on its first row.
							scheme = scheme2;
							changes = new int[2][workColumns];
						}
					}

					//
					int bufferSize = columns / 8 + (columns % 8 != 0 ? 1 : 0);
					// The row size is ceil(columns / 8) bytes: 1728 gives 216, 1730 gives 217.
					buffer = new DirectByteArrayOutputStream(bufferSize);
					// read() serves decoded rows straight from this array.
					bytes = buffer.getBuffer();
					bitWriter = new BitOutputStream(buffer, (byte)0);
					pos = bufferSize;// the first read refills the buffer
					// Row width in bits rounded up to whole bytes: 1730 columns gives 1736.
					this.bitLimit = bufferSize * 8;

					//
					if (changes != null) {
						// The reference line for the first row has changes at 0 and columns only,
						// that is, an all-white line.
						changes[0][0] = 0;
						changes[0][1] = columns;
					}

				} catch (Throwable t) {
					// Any failure while reading the parameters closes this stream and is rethrown
					// wrapped.
					IoUtils.closeInputStream(this);
					throw new PdfException("PDFCCITTFaxFilter:<init>", t);
				}
			}

			/** On close release some memory */
			public void close() throws IOException {
				IoUtils.closeOutputStream(bitWriter);
				IoUtils.closeOutputStream(buffer);
				changes = null;
				bytes = null;
				super.close();
			}

			// Returns one decoded byte and decodes a whole new row each time the current row is
			// used up. When Rows is given it stops after that many rows.
			public int read() throws IOException {

				// we still have something to read
				if (pos < bytes.length) {
					return bytes[pos++] & 0xFF;
				}

				// no chance to get something
				if ((rowCount != null) && (rowCount.intValue() == (lineCount))) {
					// rowCount is also pinned to lineCount after a decode failure, so later reads
					// end here.
					return -1;
				}

				// this means we need to refill the buffer
				try {
					// skip the fill bits before a byte aligned row
					while (encodedByteAlign && bitCount % 8 != 0) {
						// bitCount counts every bit consumed by readCode, so this skips to the
						// next byte boundary.
						if (bitInput.read() < 0)
							throw new EOFException("PDFCCITTFaxFilter:read");
						bitCount++;
					}
					switch (scheme) {
						case CCITTFaxDecodeFilter.scheme1 :
							readTwoDimensional();
							break;
						case CCITTFaxDecodeFilter.scheme0 :
							readOneDimensional();
							break;
						default :
							throw new IOException(
								"CCITTFaxFilter:read:Unsupported scheme:" + scheme);
					}
				} catch (EOFException eofe) {
					rowCount = new Integer(lineCount);// at next read we'll return -1, this allows us to return all read lines
					return -1;
				} catch(IOException ioe) {
					rowCount = new Integer(lineCount);// at next read we'll return -1, this allows us to return all read lines
					throw ioe;
				}

				// The row just decoded sits at offset 0 of bytes. Resetting makes the next row
				// overwrite it only after it has been fully read.
				pos = 0;
				lineCount++;
				buffer.reset();
				return bytes[pos++] & 0xFF;
			}

			// A row alternates runs starting with white, so a row that begins black starts with a
			// zero-length white run.
			private void readOneDimensional() throws IOException {
				pos = 0;

				//
				while (pos < columns) {
					short length;//black and white

					//
					length = readCode(CCITTFaxDecodeFilter.getWhiteCodes());
					if (length == CCITTFaxDecodeFilter.eolValue) {
						// An EOL before any pixel is skipped; an EOL later in the row ends it.
						if (pos == 0)
							continue;// leading eol of the row
						break;// eol
					}

					//
					writeRun(length, 0);
					pos += length;
					// No black code is read once a white run reaches the row width.
					if (pos >= columns)
						break;
					length = readCode(CCITTFaxDecodeFilter.getBlackCodes());
					if (length == CCITTFaxDecodeFilter.eolValue)
						break;// eol
					writeRun(length, 1);
					pos += length;
				}

				// handle not full rows
				if (pos < columns) {
					// Short rows are padded with white up to the width.
					writeRun((short) (columns - pos), 0);
				} else if (pos > bitLimit) { // corrupted data
					throw new IOException("PDFCCITTFaxFilter:read:Corrupted data");
				}
			}

			// Decodes one row against the reference line changes[0], records this row's changes in
			// changes[1], then swaps them. Even changeNo means the current colour is white.
			private void readTwoDimensional() throws IOException {
				//
				int changeNo = 0;// current change no being handled in current line
				int refNo = 0;// current change no being handled in last line
				// Last/current lines changing positionss
				int[ ] referenceChanges = changes[0];
				int[ ] codingChanges = changes[1];
				int value;
				// -1 stands for the position before the first pixel, so a reference change at 0
				// still counts as lying to the right.
				pos = -1;// lookup for first changing element 

				// starts from the leftmost border
				while (pos < columns) {
					int offset;

					// readCode returns the mode values negated
					switch (value = readCode(CCITTFaxDecodeFilter.getModeCodes())) {
						case -CCITTFaxDecodeFilter.extensionValue :// 0000001
							{
								throw new IOException(
									"PDFCCITTFaxFilter:readGroup4:Unsupported extension");
							}

						case -CCITTFaxDecodeFilter.passValue :// 0001
							{
								// find the next change of the reference line
								if ((refNo - changeNo) % 2 == 0) {
									// refNo's parity is forced to differ from changeNo so that
									// referenceChanges[refNo] is a change to the opposite colour.
									if (refNo > 0)
										refNo--;
									else
										refNo++;
								}
								// Steps by 2 to keep that parity while skipping changes at or left
								// of pos.
								while (referenceChanges[refNo] <= pos)
									refNo += 2;
								// pos is clamped only after the search, so lengths are measured
								// from column 0.
								pos = (pos < 0) ? 0 : pos;
								// The next reference change is the pass target.
								refNo++;
								int length;
								length = referenceChanges[refNo] - pos;
								writeRun(length, changeNo);
								pos += length;
								// Pass mode keeps the colour and records no change in
								// codingChanges.
								continue;
							}

						case -CCITTFaxDecodeFilter.horizontalValue :// 001
							{
								short length;
								pos = (pos < 0) ? 0 : pos;
								// before and after lines use always the same color table
								Pair codesTable =
									getCodeTables()[(changeNo % 2)];
								// Horizontal mode reads two runs: the first in the current colour,
								// the second in the opposite one.
								length = readCode(codesTable);
								writeRun(length, changeNo);
								pos += length;
								codingChanges[++changeNo] = pos;

								//
								codesTable =
									getCodeTables()[(changeNo % 2)];
								length = readCode(codesTable);
								writeRun(length, changeNo);
								pos += length;
								codingChanges[++changeNo] = pos;
								continue;
							}

						case -CCITTFaxDecodeFilter.verticalRight1Value :// 011
							{
								offset = +1;
								break;
							}
						case -CCITTFaxDecodeFilter.verticalRight2Value :// 000011
							{
								offset = +2;
								break;
							}

						case -CCITTFaxDecodeFilter.verticalRight3Value :// 0000011
							{
								offset = +3;
								break;
							}

						case -CCITTFaxDecodeFilter.vertical0Value :// 1
							{
								offset = 0;
								break;
							}

						case -CCITTFaxDecodeFilter.verticalLeft1Value :// 010
							{
								offset = -1;
								break;
							}

						case -CCITTFaxDecodeFilter.verticalLeft2Value :// 000010
							{
								offset = -2;
								break;
							}

						case -CCITTFaxDecodeFilter.verticalLeft3Value :// 0000010
							{
								offset = -3;
								break;
							}

						default :
							throw new IOException("PDFCCITTFaxFilter:readGroup4:Corrupted data");
					}

					// vertical mode: find the next change of the reference line
					if ((refNo - changeNo) % 2 == 0) {
						// Same parity adjustment as in pass mode.
						if (refNo > 0)
							refNo--;
						else
							refNo++;
					}
					while (referenceChanges[refNo] <= pos)
						refNo += 2;
					pos = (pos < 0) ? 0 : pos;
					int length;
					// The run ends at the reference change shifted by offset, so vertical-left-2
					// stops 2 pixels before it.
					length = (referenceChanges[refNo] - pos) + (offset);
					writeRun(length, changeNo);
					pos += length;

					// store other change
					codingChanges[++changeNo] = pos;
				}

				// end of stream reached early
				if (pos < columns) {
					writeRun(columns - pos, 0);
				} else if (pos > bitLimit) { // corrupted data
					throw new IOException("PDFCCITTFaxFilter:read:Corrupted data");
				}

				// complete changing elements for current line
				codingChanges[++changeNo] = columns;

				// The row always ends with columns in both an odd and an even slot, so the next
				// row's searches stop before the end of the array.
				if ((changeNo % 2) == 0)
					{
					codingChanges[++changeNo] = columns;
				}

				//
				swapChanges();
			}

			// Walks the tree from the root one bit at a time. For example, makeup 64 followed by
			// terminating 3 (stored as -3) returns 64 - (-3) = 67.
			private short readCode(Pair lastTable) throws IOException {
				Object currentTable;
				short value = 0;
				// makeup codes are summed until a terminating code is read
				do {
					currentTable = lastTable;// always start from the table root
					do {// follow the bits down the code tree
						int nextBit = bitInput.read();
						if (nextBit < 0)
							throw new EOFException("PDFCCITTFacFilter:readCode");
						bitCount++;
						currentTable = ((Pair)currentTable).get(nextBit);
					} while ((currentTable instanceof Pair));
					// A Nil.NIL leaf means the bits match no code.
					if (!(currentTable instanceof Number))
						throw new IOException(
							"PDFCCITTFaxFilter:readLength:Corrupted data");

					// update how much read so far
					short current = ((Number) currentTable).shortValue();
					// A value of 0 or less ends the code. Mode values come back negated, which is
					// why the switch cases are negated.
					if (current <= 0)
						return (short) (value - current);
					value += current;
				} while (true);
			}

			// The row just decoded becomes the reference line for the next one.
			private void swapChanges() {
				int[ ] currentChanges = changes[0];
				changes[0] = changes[1];
				changes[1] = currentChanges;
			}

			// Writes length pixels, in white when subScheme is even and black when it is odd. The
			// bits go out in 8-, then 4-, then 1-bit groups: 13 gives one write of each. A length
			// of 0 or less writes nothing.
			private void writeRun(
				int length,
				int subScheme)
				throws IOException {
				if (subScheme % 2 == 0) {
					if (length >= 8) {
						bitWriter.setBitsPerWrite((byte)8);
						bitWriter.write(whiteFill);
						length -= 8;
						while (length >= 8) {
							bitWriter.write(whiteFill);
							length -= 8;
						}
					}
					if (length >= 4) {
						bitWriter.setBitsPerWrite((byte)4);
						bitWriter.write(whiteFill);
						length -= 4;
						while (length >= 4) {
							bitWriter.write(whiteFill);
							length -= 4;
						}
					}
					if (length > 0) {
						bitWriter.setBitsPerWrite((byte)1);
						bitWriter.write(whiteFill);
						while (--length > 0) {
							bitWriter.write(whiteFill);
						}
					}
				} else {
					if (length >= 8) {
						bitWriter.setBitsPerWrite((byte)8);
						bitWriter.write(blackFill);
						length -= 8;
						while (length >= 8) {
							bitWriter.write(blackFill);
							length -= 8;
						}
					}
					if (length >= 4) {
						bitWriter.setBitsPerWrite((byte)4);
						bitWriter.write(blackFill);
						length -= 4;
						while (length >= 4) {
							bitWriter.write(blackFill);
							length -= 4;
						}
					}
					if (length > 0) {
						bitWriter.setBitsPerWrite((byte)1);
						bitWriter.write(blackFill);
						while (--length > 0) {
							bitWriter.write(blackFill);
						}
					}
				}

			}
		};
	}

	/**
	 * @return Static hardcoded value for white codes tree
	 */
	public static Pair getWhiteCodes() {
		// This is the shared static tree used by every decoding stream.
		return CCITTFaxDecodeFilter.whiteCodes;
	}

	/**
	 * @return Static hardcoded value for black codes tree
	 */
	public static Pair getBlackCodes() {
		return CCITTFaxDecodeFilter.blackCodes;
	}

	/**
	 * @return Static hardcoded value for mode codes tree
	 */
	public static Pair getModeCodes() {
		return CCITTFaxDecodeFilter.modeCodes;
	}

	/**
	 * @return Static hardcoded value for code tables array
	 */
	public static Pair[ ] getCodeTables() {
		return CCITTFaxDecodeFilter.codeTables;
	}

}
