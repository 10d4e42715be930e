package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads a CFF font program (<i>FontFile3</i> of subtype <i>Type1C</i> or
 * <i>CIDFontType0C</i>): header, name, top dictionary, string and
 * charstring indexes, charset and encoding, giving the glyph names, the
 * character codes and the CID mapping of each font.
 * <p>
 * {@link #openStream()} gives the font as a Type 1 font program, its
 * Type 2 charstrings converted to Type 1.
 */
public class CffFont
{
	/** The 391 standard strings of CFF (SIDs 0 to 390). */
	private static final String[] STANDARD_STRINGS = split(
		".notdef space exclam quotedbl numbersign dollar percent ampersand quoteright parenleft " +
		"parenright asterisk plus comma hyphen period slash zero one two three four five six seven " +
		"eight nine colon semicolon less equal greater question at A B C D E F G H I J K L M N O P " +
		"Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore quoteleft a " +
		"b c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde " +
		"exclamdown cent sterling fraction yen florin section currency quotesingle quotedblleft " +
		"guillemotleft guilsinglleft guilsinglright fi fl endash dagger daggerdbl periodcentered " +
		"paragraph bullet quotesinglbase quotedblbase quotedblright guillemotright ellipsis " +
		"perthousand questiondown grave acute circumflex tilde macron breve dotaccent dieresis " +
		"ring cedilla hungarumlaut ogonek caron emdash AE ordfeminine Lslash Oslash OE " +
		"ordmasculine ae dotlessi lslash oslash oe germandbls onesuperior logicalnot mu trademark " +
		"Eth onehalf plusminus Thorn onequarter divide brokenbar degree thorn threequarters " +
		"twosuperior registered minus eth multiply threesuperior copyright Aacute Acircumflex " +
		"Adieresis Agrave Aring Atilde Ccedilla Eacute Ecircumflex Edieresis Egrave Iacute " +
		"Icircumflex Idieresis Igrave Ntilde Oacute Ocircumflex Odieresis Ograve Otilde Scaron " +
		"Uacute Ucircumflex Udieresis Ugrave Yacute Ydieresis Zcaron aacute acircumflex adieresis " +
		"agrave aring atilde ccedilla eacute ecircumflex edieresis egrave iacute icircumflex " +
		"idieresis igrave ntilde oacute ocircumflex odieresis ograve otilde scaron uacute " +
		"ucircumflex udieresis ugrave yacute ydieresis zcaron exclamsmall Hungarumlautsmall " +
		"dollaroldstyle dollarsuperior ampersandsmall Acutesmall parenleftsuperior " +
		"parenrightsuperior twodotenleader onedotenleader zerooldstyle oneoldstyle twooldstyle " +
		"threeoldstyle fouroldstyle fiveoldstyle sixoldstyle sevenoldstyle eightoldstyle " +
		"nineoldstyle commasuperior threequartersemdash periodsuperior questionsmall asuperior " +
		"bsuperior centsuperior dsuperior esuperior isuperior lsuperior msuperior nsuperior " +
		"osuperior rsuperior ssuperior tsuperior ff ffi ffl parenleftinferior parenrightinferior " +
		"Circumflexsmall hyphensuperior Gravesmall Asmall Bsmall Csmall Dsmall Esmall Fsmall " +
		"Gsmall Hsmall Ismall Jsmall Ksmall Lsmall Msmall Nsmall Osmall Psmall Qsmall Rsmall " +
		"Ssmall Tsmall Usmall Vsmall Wsmall Xsmall Ysmall Zsmall colonmonetary onefitted rupiah " +
		"Tildesmall exclamdownsmall centoldstyle Lslashsmall Scaronsmall Zcaronsmall Dieresissmall " +
		"Brevesmall Caronsmall Dotaccentsmall Macronsmall figuredash hypheninferior Ogoneksmall " +
		"Ringsmall Cedillasmall questiondownsmall oneeighth threeeighths fiveeighths seveneighths " +
		"onethird twothirds zerosuperior foursuperior fivesuperior sixsuperior sevensuperior " +
		"eightsuperior ninesuperior zeroinferior oneinferior twoinferior threeinferior " +
		"fourinferior fiveinferior sixinferior seveninferior eightinferior nineinferior " +
		"centinferior dollarinferior periodinferior commainferior Agravesmall Aacutesmall " +
		"Acircumflexsmall Atildesmall Adieresissmall Aringsmall AEsmall Ccedillasmall Egravesmall " +
		"Eacutesmall Ecircumflexsmall Edieresissmall Igravesmall Iacutesmall Icircumflexsmall " +
		"Idieresissmall Ethsmall Ntildesmall Ogravesmall Oacutesmall Ocircumflexsmall Otildesmall " +
		"Odieresissmall OEsmall Oslashsmall Ugravesmall Uacutesmall Ucircumflexsmall " +
		"Udieresissmall Yacutesmall Thornsmall Ydieresissmall 001.000 001.001 001.002 001.003 " +
		"Black Bold Book Light Medium Regular Roman Semibold "
	);

	private static String[] split(String text)
	{
		StringTokenizer tokens = new StringTokenizer(text);
		String[] result = new String[tokens.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = tokens.nextToken();
		return result;
	}

	private byte[] data;
	private boolean keepOpen;
	private int headerSize;
	private int[] nameIndex;
	private int[] topIndex;
	private int[] stringIndex;

	/** Per font: top dictionary (operator to operand list). */
	private Map[] topDicts;

	/** Per font: SID (or CID) of each glyph. */
	private int[][] charsets;

	/** Per font: character code of each glyph, -1 if none. */
	private int[][] codes;

	/** Per font: number of glyphs. */
	private int[] glyphCounts;

	/**
	 * @param source the CFF data.
	 * @param keepOpen true if the source stays open.
	 * @param fontCount number of fonts expected.
	 */
	public CffFont(RandomAccessSource source, boolean keepOpen, short fontCount)
		throws IOException
	{
		this.keepOpen = keepOpen;
		long length = source.length();
		// Fewer than 4 bytes cannot hold a header; the whole program must fit in one byte array.
		if (length < 4 || length > Integer.MAX_VALUE)
			throw new IOException("CFFFont:<init>:Invalid length:" + length);
		data = new byte[(int)length];
		source.seek(0);
		source.readFully(data);
		// At least one slot, so index 0 exists even when fontCount is 0 or negative.
		topDicts = new Map[Math.max(fontCount, 1)];
		charsets = new int[topDicts.length][];
		codes = new int[topDicts.length][];
		glyphCounts = new int[topDicts.length];
	}

	private int card8(int offset) throws IOException
	{
		// Every read passes this check, so a bad offset in the font surfaces as IOException rather
		// than an array error.
		if (offset < 0 || offset >= data.length)
			throw new IOException("CFFFont:Offset out of range:" + offset);
		return data[offset] & 0xFF;
	}

	private int card16(int offset) throws IOException
	{
		return (card8(offset) << 8) | card8(offset + 1);
	}

	private int offset(int at, int size) throws IOException
	{
		// Big-endian value of size bytes; a 4-byte value with the top bit set turns negative.
		int value = 0;
		for (int i = 0; i < size; i++)
			value = (value << 8) | card8(at + i);
		return value;
	}

	/**
	 * Reads an INDEX; returns the start of each entry and the end of the
	 * last (count + 1 values), followed by the end of the INDEX.
	 */
	private int[] readIndex(int at) throws IOException
	{
		int count = card16(at);
		if (count == 0)
			return new int[] { at + 2 };
		int size = card8(at + 2);
		// Layout: count (2 bytes), offSize (1), count + 1 offsets, then data. Offsets count from 1
		// relative to the byte before the data. Example: count 2, offSize 1 at 100: data starts at
		// 106, base is 105, offset 1 gives 106.
		int base = at + 3 + (count + 1) * size - 1;
		int[] result = new int[count + 2];
		for (int i = 0; i <= count; i++)
			result[i] = base + offset(at + 3 + i * size, size);
		// The repeated last value lets callers take index[length - 1] as the end for empty and
		// non-empty indexes alike.
		result[count + 1] = result[count];
		return result;
	}

	private static int count(int[] index)
	{
		// Fits both shapes from readIndex: the empty shape has length 1 and gives 0.
		return index.length - 2 < 0 ? 0 : index.length - 2;
	}

	/**
	 * Reads the header and the name, top dictionary and string indexes.
	 */
	public void readHeader(int fontIndex, long position) throws IOException
	{
		// Header byte 2 is hdrSize; the Name, Top DICT and String INDEXes follow one after
		// another. fontIndex is not used.
		headerSize = card8((int)position + 2);
		nameIndex = readIndex((int)position + headerSize);
		topIndex = readIndex(nameIndex[nameIndex.length - 1]);
		stringIndex = readIndex(topIndex[topIndex.length - 1]);
	}

	/**
	 * Reads the top dictionary, charset and encoding of a font.
	 * @param fontIndex index of the font in the font set.
	 * @param full unused, all parts are read.
	 */
	public void readFont(short fontIndex, boolean full) throws IOException
	{
		if (fontIndex >= count(topIndex) || fontIndex >= topDicts.length)
			throw new IOException("CFFFont:readFont:No font " + fontIndex);
		Map dict = readDict(topIndex[fontIndex], topIndex[fontIndex + 1]);
		topDicts[fontIndex] = dict;
		// Operators 17, 15 and 16 are CharStrings, charset and Encoding; charset and Encoding
		// default to offset 0, the predefined ones.
		int charStrings = intOperand(dict, 17, -1);
		if (charStrings < 0)
			throw new IOException("CFFFont:readFont:No CharStrings");
		int[] charStringIndex = readIndex(charStrings);
		int glyphs = count(charStringIndex);
		glyphCounts[fontIndex] = glyphs;
		charsets[fontIndex] = readCharset(intOperand(dict, 15, 0), glyphs);
		// A CID font's charset holds CIDs, so it gets no encoding and getCodes gives -1 for each
		// glyph.
		codes[fontIndex] = isCid(fontIndex) ? null : readEncoding(intOperand(dict, 16, 0), charsets[fontIndex]);
	}

	/**
	 * Reads a DICT: operator (two byte operators as 1200 + second byte) to
	 * list of operands (Numbers).
	 */
	private Map readDict(int start, int end) throws IOException
	{
		Map dict = new HashMap();
		List operands = new ArrayList();
		int at = start;
		while (at < end)
		{
			int b0 = card8(at);
			// Operands collect until an operator byte (0-21) and are stored under it. Escape 12
			// makes two-byte operators 1200 + second byte, e.g. 12 30 (ROS) is 1230.
			if (b0 <= 21)
			{
				int operator = b0;
				at++;
				if (b0 == 12)
				{
					operator = 1200 + card8(at);
					at++;
				}
				dict.put(new Integer(operator), operands);
				operands = new ArrayList();
			}
			else if (b0 == 28)
			{
				// Byte 28 starts a signed 16-bit operand, hence the short cast.
				operands.add(new Integer((short)card16(at + 1)));
				at += 3;
			}
			else if (b0 == 29)
			{
				operands.add(new Integer(offset(at + 1, 4)));
				at += 5;
			}
			else if (b0 == 30)
			{
				// Byte 30 starts a real number in nibbles. Example: 1E 2A 5F reads 2, point, 5,
				// end, giving 2.5. A string that does not parse becomes 0.
				StringBuffer number = new StringBuffer();
				at++;
				boolean done = false;
				while (!done && at < end)
				{
					int b = card8(at++);
					for (int shift = 4; shift >= 0; shift -= 4)
					{
						int nibble = (b >> shift) & 0xF;
						switch (nibble)
						{
						case 0xA: number.append('.'); break;
						case 0xB: number.append('E'); break;
						case 0xC: number.append("E-"); break;
						case 0xE: number.append('-'); break;
						case 0xF: done = true; break;
						case 0xD: break;
						default: number.append((char)('0' + nibble)); break;
						}
						if (done)
							break;
					}
				}
				try
				{
					operands.add(new Double(number.toString()));
				}
				catch (NumberFormatException e)
				{
					operands.add(new Double(0));
				}
			}
			else if (b0 >= 32 && b0 <= 246)
			{
				// One byte encodes -107 to 107.
				operands.add(new Integer(b0 - 139));
				at++;
			}
			else if (b0 >= 247 && b0 <= 250)
			{
				// Two bytes encode 108 to 1131; 247 00 gives 108.
				operands.add(new Integer((b0 - 247) * 256 + card8(at + 1) + 108));
				at += 2;
			}
			else if (b0 >= 251 && b0 <= 254)
			{
				// Two bytes encode -108 to -1131.
				operands.add(new Integer(-(b0 - 251) * 256 - card8(at + 1) - 108));
				at += 2;
			}
			else
				at++;
		}
		return dict;
	}

	private static int intOperand(Map dict, int operator, int defaultValue)
	{
		List operands = (List)dict.get(new Integer(operator));
		if (operands == null || operands.isEmpty())
			return defaultValue;
		// The last operand is used; a missing operator gives defaultValue.
		return ((Number)operands.get(operands.size() - 1)).intValue();
	}

	/**
	 * Reads the SID (or CID) of each glyph.
	 */
	private int[] readCharset(int at, int glyphs) throws IOException
	{
		int[] sids = new int[glyphs];
		// Offsets 0 to 2 name the predefined charsets: 0 is ISOAdobe, where SID equals glyph
		// index; 1 and 2 leave every glyph at SID 0.
		if (at <= 2)
		{
			// predefined ISOAdobe (0); Expert charsets are not kept
			for (int i = 0; i < glyphs; i++)
				sids[i] = at == 0 ? i : 0;
			return sids;
		}
		int format = card8(at);
		int p = at + 1;
		// Glyph 0 is always .notdef and is not stored, so reading starts at glyph 1.
		int glyph = 1;
		if (format == 0)
		{
			while (glyph < glyphs)
			{
				sids[glyph++] = card16(p);
				p += 2;
			}
		}
		else
		{
			while (glyph < glyphs)
			{
				int first = card16(p);
				// Formats 1 and 2 store ranges: first SID and nLeft (1 byte in format 1, 2 in
				// format 2) cover nLeft + 1 glyphs. Example: first 100, nLeft 2 gives 100, 101,
				// 102.
				int left = format == 1 ? card8(p + 2) : card16(p + 2);
				p += format == 1 ? 3 : 4;
				for (int i = 0; i <= left && glyph < glyphs; i++)
					sids[glyph++] = first + i;
			}
		}
		return sids;
	}

	/**
	 * Reads the character code of each glyph (standard encoding for 0).
	 */
	private int[] readEncoding(int at, int[] sids) throws IOException
	{
		int[] result = new int[sids.length];
		for (int i = 0; i < result.length; i++)
			result[i] = -1;
		// Offsets 0 and 1 both take this mapping. Example: SID 1 (space) gets code 32.
		if (at <= 1)
		{
			// standard encoding: codes 32 to 126 are SIDs 1 to 95
			for (int i = 0; i < sids.length; i++)
			{
				if (sids[i] >= 1 && sids[i] <= 95)
					result[i] = sids[i] + 31;
			}
			return result;
		}
		// The high bit flags supplements; it is masked off and the supplements are not read.
		int format = card8(at) & 0x7F;
		if (format == 0)
		{
			int count = card8(at + 1);
			for (int i = 1; i <= count && i < result.length; i++)
				result[i] = card8(at + 1 + i);
		}
		else if (format == 1)
		{
			int ranges = card8(at + 1);
			int glyph = 1;
			for (int r = 0; r < ranges; r++)
			{
				// Each range gives a first code and nLeft, filled from glyph 1 onward.
				int first = card8(at + 2 + 2 * r);
				int left = card8(at + 3 + 2 * r);
				for (int i = 0; i <= left && glyph < result.length; i++)
					result[glyph++] = first + i;
			}
		}
		return result;
	}

	/**
	 * Returns the string with the given SID.
	 */
	public String getString(int sid)
	{
		// SIDs 0 to 390 are standard strings; SID 391 is the first String INDEX entry.
		if (sid < STANDARD_STRINGS.length)
			return sid >= 0 ? STANDARD_STRINGS[sid] : null;
		int index = sid - STANDARD_STRINGS.length;
		if (stringIndex == null || index >= count(stringIndex))
			return null;
		try
		{
			// ISO-8859-1 is always supported, so the catch cannot be reached.
			return new String(data, stringIndex[index], stringIndex[index + 1] - stringIndex[index], "ISO-8859-1");
		}
		catch (java.io.UnsupportedEncodingException cannotHappen)
		{
			throw new PublishorError("CFFFont:getString", cannotHappen);
		}
	}

	/**
	 * Returns the top dictionary of a font: operator (Integer, two byte
	 * operators as 1200 + second byte) to its operands; for CID fonts the
	 * glyph of each CID is kept under the CID (Integer to Integer).
	 */
	public Map getDictionary(short fontIndex)
	{
		// A new map on each call; the operand lists are shared with the font.
		Map dict = new HashMap();
		if (topDicts[fontIndex] != null)
			dict.putAll(topDicts[fontIndex]);
		if (isCid(fontIndex) && charsets[fontIndex] != null)
		{
			int[] cids = charsets[fontIndex];
			for (int glyph = 0; glyph < cids.length; glyph++)
				dict.put(new Integer(cids[glyph]), new Integer(glyph));
		}
		return dict;
	}

	/**
	 * Returns the SID (or CID) of each glyph.
	 */
	public int[] getGlyphs(short fontIndex)
	{
		return charsets[fontIndex] != null ? charsets[fontIndex] : new int[0];
	}

	/**
	 * Returns the character code of each glyph (-1 for none).
	 */
	public int[] getCodes(short fontIndex)
	{
		if (codes[fontIndex] != null)
			return codes[fontIndex];
		int[] none = new int[getGlyphs(fontIndex).length];
		for (int i = 0; i < none.length; i++)
			none[i] = -1;
		return none;
	}

	/**
	 * Returns the name of the glyph with the given SID.
	 */
	public String getGlyphName(int sid)
	{
		String name = getString(sid);
		return name != null ? name : ".notdef";
	}

	/**
	 * Tells whether the font is a CID font (has a ROS operator).
	 */
	public boolean isCid(short fontIndex)
	{
		// 1230 is ROS (12 30); valid only after readFont for this index.
		return topDicts[fontIndex] != null && topDicts[fontIndex].containsKey(new Integer(1230));
	}

	/**
	 * Converts the first font of the set to a Type 1 font program (PFB
	 * segments): the subroutine calls of the Type 2 charstrings are
	 * expanded, the charstrings converted by {@link Type2ToType1Converter}
	 * and written, encrypted, with the glyph names and the encoding of the
	 * CFF font.
	 * CID-keyed fonts get glyph names "cid" and the CID.
	 * @throws IOException if the font cannot be converted.
	 */
	public InputStream openStream() throws IOException
	{
		short fontIndex = 0;
		Map dict = topDicts[fontIndex];
		if (dict == null)
			throw new IOException("CFFFont:openStream:Font not read");
		// Charstrings, global subroutines, and per glyph the private
		// dictionary (CID fonts select one of several by FDSelect)
		int[] charStringIndex = readIndex(intOperand(dict, 17, -1));
		int glyphs = count(charStringIndex);
		// The Global Subr INDEX directly follows the String INDEX.
		List globalSubrs = entries(readIndex(stringIndex[stringIndex.length - 1]));
		Map[] privateDicts;
		List[] localSubrs;
		int[] selected = new int[glyphs];
		if (isCid(fontIndex))
		{
			int[] fdArray = readIndex(intOperand(dict, 1236, -1));
			// At least one private dictionary, so fallback fd 0 exists; without FDSelect every
			// glyph keeps 0.
			privateDicts = new Map[Math.max(count(fdArray), 1)];
			localSubrs = new List[privateDicts.length];
			localSubrs[0] = new ArrayList();
			privateDicts[0] = new HashMap();
			for (int i = 0; i < count(fdArray); i++)
				localSubrs[i] = readPrivate(readDict(fdArray[i], fdArray[i + 1]), privateDicts, i);
			readFdSelect(intOperand(dict, 1237, -1), selected);
		}
		else
		{
			privateDicts = new Map[1];
			localSubrs = new List[] { readPrivate(dict, privateDicts, 0) };
		}

		// Expand the subroutine calls, then convert
		List type1 = new ArrayList();
		for (int i = 0; i < glyphs; i++)
		{
			// An FDSelect value outside the FDArray falls back to 0.
			int fd = selected[i] >= 0 && selected[i] < privateDicts.length ? selected[i] : 0;
			Type2Flattener flattener = new Type2Flattener(localSubrs[fd], globalSubrs);
			flattener.expand(data, charStringIndex[i], charStringIndex[i + 1], 0);
			List type2 = new ArrayList();
			type2.add(flattener.toByteArray());
			Type2ToType1Converter converter = new Type2ToType1Converter(
				intOperand(privateDicts[fd], 20, 0), intOperand(privateDicts[fd], 21, 0));
			try
			{
				type1.addAll(converter.convert(type2));
			}
			catch (CharStringException e)
			{
				throw new IOException("CFFFont:openStream:" + e.getMessage());
			}
		}
		return new java.io.ByteArrayInputStream(writeType1(fontIndex, dict, type1));
	}

	/**
	 * Reads the private dictionary that a (top or font) dictionary points
	 * to; returns its local subroutines.
	 */
	private List readPrivate(Map dict, Map[] privateDicts, int at) throws IOException
	{
		privateDicts[at] = new HashMap();
		List privateInfo = (List)dict.get(new Integer(18));
		if (privateInfo == null || privateInfo.size() < 2)
			return new ArrayList();
		int size = ((Number)privateInfo.get(0)).intValue();
		// Private takes size then offset; the Subrs offset (19) is relative to the start of the
		// private dictionary.
		int start = ((Number)privateInfo.get(1)).intValue();
		privateDicts[at] = readDict(start, start + size);
		int subrs = intOperand(privateDicts[at], 19, -1);
		return subrs > 0 ? entries(readIndex(start + subrs)) : new ArrayList();
	}

	/**
	 * Reads the font dictionary selected for each glyph of a CID font.
	 */
	private void readFdSelect(int at, int[] selected) throws IOException
	{
		if (at < 0)
			return;
		int format = card8(at);
		if (format == 0)
		{
			for (int i = 0; i < selected.length; i++)
				selected[i] = card8(at + 1 + i);
		}
		else if (format == 3)
		{
			int ranges = card16(at + 1);
			for (int r = 0; r < ranges; r++)
			{
				// Format 3: nRanges, then first glyph and fd per range, then a sentinel. A range
				// ends where the next first (or the sentinel) begins. Example: (0, fd 1), (5, fd
				// 0), sentinel 9 gives glyphs 0-4 fd 1 and 5-8 fd 0.
				int first = card16(at + 3 + 3 * r);
				int fd = card8(at + 5 + 3 * r);
				int last = card16(at + 6 + 3 * r);
				for (int i = first; i < last && i < selected.length; i++)
					selected[i] = fd;
			}
		}
	}

	/**
	 * Returns the entries of an INDEX as byte arrays.
	 */
	private List entries(int[] index)
	{
		List result = new ArrayList();
		for (int i = 0; i < count(index); i++)
		{
			// a broken entry is kept empty: only a call to it fails
			int length = index[i + 1] - index[i];
			if (length < 0 || index[i] < 0 || index[i + 1] > data.length)
				length = 0;
			byte[] entry = new byte[length];
			System.arraycopy(data, index[i], entry, 0, entry.length);
			result.add(entry);
		}
		return result;
	}

	/**
	 * Writes the Type 1 font program in PFB form.
	 */
	private byte[] writeType1(short fontIndex, Map dict, List charStrings) throws IOException
	{
		String fontName = "CFFFont";
		if (nameIndex != null && count(nameIndex) > fontIndex)
			fontName = new String(data, nameIndex[fontIndex], nameIndex[fontIndex + 1] - nameIndex[fontIndex], "ISO-8859-1");
		// a PostScript name: no blanks, delimiters or control characters
		StringBuffer safeName = new StringBuffer();
		for (int i = 0; i < fontName.length(); i++)
		{
			char c = fontName.charAt(i);
			// Example: "My Font(1)" becomes My-Font-1-.
			safeName.append(c > ' ' && c < 127 && "()<>[]{}/%".indexOf(c) < 0 ? c : '-');
		}
		fontName = safeName.length() > 0 ? safeName.toString() : "CFFFont";
		int[] glyphs = getGlyphs(fontIndex);
		int[] glyphCodes = getCodes(fontIndex);
		String[] names = new String[charStrings.size()];
		Map seen = new HashMap();
		for (int i = 0; i < names.length; i++)
		{
			int sid = i < glyphs.length ? glyphs[i] : 0;
			// Glyph 0 is always .notdef; a repeated name gets null, its charstring is not written,
			// and seen.size() counts the written ones.
			String name = i == 0 ? ".notdef" : isCid(fontIndex) ? "cid" + sid : getGlyphName(sid);
			if (seen.containsKey(name))
				name = null;
			else
				seen.put(name, name);
			names[i] = name;
		}

		// Clear text part
		StringBuffer clear = new StringBuffer();
		clear.append("%!FontType1-1.0: ").append(fontName).append(" 001.000\n");
		clear.append("12 dict begin\n");
		clear.append("/FontInfo 2 dict dup begin\n");
		clear.append("/FullName (").append(fontName).append(") readonly def\n");
		clear.append("/FamilyName (").append(fontName).append(") readonly def\n");
		clear.append("end readonly def\n");
		clear.append("/FontName /").append(fontName).append(" def\n");
		clear.append("/Encoding 256 array\n");
		clear.append("0 1 255 {1 index exch /.notdef put} for\n");
		for (int i = 0; i < names.length && i < glyphCodes.length; i++)
		{
			// Only glyphs with a name and a code from 0 to 255 enter the encoding.
			if (names[i] != null && glyphCodes[i] >= 0 && glyphCodes[i] < 256)
				clear.append("dup ").append(glyphCodes[i]).append(" /").append(names[i]).append(" put\n");
		}
		clear.append("readonly def\n");
		clear.append("/PaintType 0 def\n");
		clear.append("/FontType 1 def\n");
		// 1207 is FontMatrix (12 7) and 5 is FontBBox; the defaults apply when absent.
		clear.append("/FontMatrix [").append(numbers((List)dict.get(new Integer(1207)), "0.001 0 0 0.001 0 0")).append("] readonly def\n");
		clear.append("/FontBBox {").append(numbers((List)dict.get(new Integer(5)), "0 0 0 0")).append("} readonly def\n");
		clear.append("currentdict end\n");
		clear.append("currentfile eexec\n");

		// Private part, eexec encrypted
		DirectByteArrayOutputStream plain = new DirectByteArrayOutputStream();
		ascii(plain, "dup /Private 8 dict dup begin\n");
		ascii(plain, "/RD {string currentfile exch readstring pop} executeonly def\n");
		ascii(plain, "/ND {noaccess def} executeonly def\n");
		ascii(plain, "/NP {noaccess put} executeonly def\n");
		ascii(plain, "/BlueValues [] def\n");
		ascii(plain, "/MinFeature {16 16} def\n");
		ascii(plain, "/password 5839 def\n");
		// lenIV 4 matches the four leading bytes that encryptCharString adds.
		ascii(plain, "/lenIV 4 def\n");
		ascii(plain, "/Subrs 1 array\n");
		// All calls were expanded, so Subrs holds only one return (11).
		byte[] subr = encryptCharString(new byte[] { 11 });
		ascii(plain, "dup 0 " + subr.length + " RD ");
		plain.write(subr);
		ascii(plain, " NP\n");
		ascii(plain, "ND\n");
		// 2 index reaches the font dictionary below Private on the stack, so CharStrings lands
		// there.
		ascii(plain, "2 index /CharStrings " + seen.size() + " dict dup begin\n");
		for (int i = 0; i < names.length; i++)
		{
			if (names[i] == null)
				continue;
			byte[] charString = encryptCharString((byte[])charStrings.get(i));
			ascii(plain, "/" + names[i] + " " + charString.length + " RD ");
			plain.write(charString);
			ascii(plain, " ND\n");
		}
		ascii(plain, "end\nend\nreadonly put\nnoaccess put\n");
		ascii(plain, "dup /FontName get exch definefont pop\n");
		ascii(plain, "mark currentfile closefile\n");
		DirectByteArrayOutputStream encrypted = new DirectByteArrayOutputStream();
		Type1EncryptFilter filter = new EexecEncryptFilter(encrypted);
		filter.write(plain.getBuffer(), 0, plain.size());
		filter.flush();

		StringBuffer trailer = new StringBuffer();
		// After the encrypted part a Type 1 font needs 512 zeros and cleartomark.
		for (int i = 0; i < 8; i++)
			trailer.append("0000000000000000000000000000000000000000000000000000000000000000\n");
		trailer.append("cleartomark\n");

		DirectByteArrayOutputStream pfb = new DirectByteArrayOutputStream();
		segment(pfb, 1, clear.toString().getBytes("ISO-8859-1"), -1);
		segment(pfb, 2, encrypted.getBuffer(), encrypted.size());
		segment(pfb, 1, trailer.toString().getBytes("ISO-8859-1"), -1);
		// 0x80 3 marks the end of the PFB file.
		pfb.write(0x80);
		pfb.write(3);
		byte[] result = new byte[pfb.size()];
		System.arraycopy(pfb.getBuffer(), 0, result, 0, result.length);
		return result;
	}

	/**
	 * Encrypts a charstring with four leading bytes.
	 */
	private static byte[] encryptCharString(byte[] charString) throws IOException
	{
		DirectByteArrayOutputStream out = new DirectByteArrayOutputStream();
		CharstringEncryptFilter filter = new CharstringEncryptFilter(out, 4);
		filter.write(charString);
		filter.flush();
		byte[] result = new byte[out.size()];
		System.arraycopy(out.getBuffer(), 0, result, 0, result.length);
		return result;
	}

	private static void ascii(java.io.OutputStream out, String text) throws IOException
	{
		out.write(text.getBytes("ISO-8859-1"));
	}

	/**
	 * Writes a PFB segment (1: ASCII, 2: binary).
	 */
	private static void segment(java.io.OutputStream out, int type, byte[] bytes, int length) throws IOException
	{
		if (length < 0)
			length = bytes.length;
		out.write(0x80);
		out.write(type);
		// Length little-endian; -1 means the whole array. Example: 300 is written 2C 01 00 00.
		out.write(length & 0xFF);
		out.write((length >> 8) & 0xFF);
		out.write((length >> 16) & 0xFF);
		out.write((length >> 24) & 0xFF);
		out.write(bytes, 0, length);
	}

	/**
	 * Returns the operands of a DICT entry separated by blanks.
	 */
	private static String numbers(List operands, String defaultValue)
	{
		if (operands == null || operands.isEmpty())
			return defaultValue;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < operands.size(); i++)
		{
			if (i > 0)
				buffer.append(' ');
			Number number = (Number)operands.get(i);
			// Integral values print without a decimal point, e.g. 0.0 as 0; 0.001 stays.
			if (number.doubleValue() == number.intValue())
				buffer.append(number.intValue());
			else
				buffer.append(number.doubleValue());
		}
		return buffer.toString();
	}

	/**
	 * A byte buffer that can be cut back.
	 */
	private static class Buffer extends java.io.ByteArrayOutputStream
	{
		void truncate(int size)
		{
			// Cuts back output already written; size must not exceed the current count.
			count = size;
		}
	}

	/**
	 * Expands the subroutine calls of a Type 2 charstring: the bytes of
	 * the called subroutines take the place of the calls, so that the
	 * charstring can be converted alone.
	 */
	private static class Type2Flattener
	{
		private List localSubrs;
		private List globalSubrs;
		private Buffer out = new Buffer();
		/** Operand stack: value and output length before each operand. */
		private double[] values = new double[64];
		/**
		 * starts[i] is the output length before operand i, so a subroutine number can be cut from
		 * the output.
		 */
		private int[] starts = new int[64];
		private int depth;
		private int stems;
		private boolean ended;

		Type2Flattener(List localSubrs, List globalSubrs)
		{
			this.localSubrs = localSubrs;
			this.globalSubrs = globalSubrs;
		}

		byte[] toByteArray()
		{
			return out.toByteArray();
		}

		private void push(double value, int start)
		{
			// Operands past 64 are counted in depth but not kept.
			if (depth < values.length)
			{
				values[depth] = value;
				starts[depth] = start;
			}
			depth++;
		}

		/**
		 * Copies the charstring bytes from start to end, expanding the
		 * subroutine calls.
		 */
		void expand(byte[] data, int start, int end, int nesting) throws IOException
		{
			// Type 2 allows subroutine nesting of at most 10 levels.
			if (nesting > 10)
				throw new IOException("CFFFont:expand:Subroutines nested too deep");
			int at = start;
			// ended stops every level once endchar (14) is seen, so bytes after it are dropped.
			while (at < end && !ended)
			{
				int b0 = data[at] & 0xFF;
				int here = out.size();
				if (b0 == 28 && at + 2 < end)
				{
					push((short)(((data[at + 1] & 0xFF) << 8) | (data[at + 2] & 0xFF)), here);
					out.write(data, at, 3);
					at += 3;
				}
				else if (b0 >= 32 && b0 <= 246)
				{
					push(b0 - 139, here);
					out.write(b0);
					at++;
				}
				else if (b0 >= 247 && b0 <= 250 && at + 1 < end)
				{
					push((b0 - 247) * 256 + (data[at + 1] & 0xFF) + 108, here);
					out.write(data, at, 2);
					at += 2;
				}
				else if (b0 >= 251 && b0 <= 254 && at + 1 < end)
				{
					push(-(b0 - 251) * 256 - (data[at + 1] & 0xFF) - 108, here);
					out.write(data, at, 2);
					at += 2;
				}
				else if (b0 == 255 && at + 4 < end)
				{
					int fixed = ((data[at + 1] & 0xFF) << 24) | ((data[at + 2] & 0xFF) << 16)
						| ((data[at + 3] & 0xFF) << 8) | (data[at + 4] & 0xFF);
					push(fixed / 65536.0, here);
					out.write(data, at, 5);
					at += 5;
				}
				else if (b0 == 10 || b0 == 29)
				{
					// callsubr, callgsubr: the subroutine number is dropped
					List subrs = b0 == 10 ? localSubrs : globalSubrs;
					if (depth == 0)
						throw new IOException("CFFFont:expand:No subroutine number");
					depth--;
					// Subroutine numbers are biased by the subroutine count: with fewer than 1240
					// subroutines the bias is 107, so operand -107 calls subroutine 0.
					int number = (int)values[depth] + Type2CharstringParser.subroutineBias(subrs.size());
					// The number operand is cut from the output; the subroutine body takes the
					// call's place.
					out.truncate(starts[depth]);
					if (number < 0 || number >= subrs.size())
						throw new IOException("CFFFont:expand:No subroutine " + number);
					byte[] subr = (byte[])subrs.get(number);
					expand(subr, 0, subr.length, nesting + 1);
					at++;
				}
				else if (b0 == 11)
				{
					// return
					return;
				}
				else
				{
					// Escape 12 operators are two bytes.
					int length = b0 == 12 ? 2 : 1;
					switch (b0)
					{
					case 1: case 3: case 18: case 23:
						stems += depth / 2;
						break;
					// Stem hints take two operands each; hintmask and cntrmask also count stems
					// left on the stack.
					case 19: case 20:
						stems += depth / 2;
						// The mask has one bit per stem, e.g. 10 stems need 2 bytes, copied so
						// they are not read as operators.
						length += (stems + 7) / 8;
						break;
					case 14:
						ended = true;
						break;
					}
					if (at + length > end)
						length = end - at;
					out.write(data, at, length);
					at += length;
					// Each operator clears the stack, as in Type 2.
					depth = 0;
				}
			}
		}
	}

	public String toString()
	{
		// Reports only the first font.
		return "<cffFont glyphs='" + glyphCounts[0] + "'/>";
	}
}
