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
 * The charstrings are kept in CFF (Type 2) form: {@link #openStream()}
 * fails, and callers use a substitute font for drawing.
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
		if (length < 4 || length > Integer.MAX_VALUE)
			throw new IOException("CFFFont:<init>:Invalid length:" + length);
		data = new byte[(int)length];
		source.seek(0);
		source.readFully(data);
		topDicts = new Map[Math.max(fontCount, 1)];
		charsets = new int[topDicts.length][];
		codes = new int[topDicts.length][];
		glyphCounts = new int[topDicts.length];
	}

	private int card8(int offset) throws IOException
	{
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
		int base = at + 3 + (count + 1) * size - 1;
		int[] result = new int[count + 2];
		for (int i = 0; i <= count; i++)
			result[i] = base + offset(at + 3 + i * size, size);
		result[count + 1] = result[count];
		return result;
	}

	private static int count(int[] index)
	{
		return index.length - 2 < 0 ? 0 : index.length - 2;
	}

	/**
	 * Reads the header and the name, top dictionary and string indexes.
	 */
	public void readHeader(int fontIndex, long position) throws IOException
	{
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
		int charStrings = intOperand(dict, 17, -1);
		if (charStrings < 0)
			throw new IOException("CFFFont:readFont:No CharStrings");
		int[] charStringIndex = readIndex(charStrings);
		int glyphs = count(charStringIndex);
		glyphCounts[fontIndex] = glyphs;
		charsets[fontIndex] = readCharset(intOperand(dict, 15, 0), glyphs);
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
				operands.add(new Integer(b0 - 139));
				at++;
			}
			else if (b0 >= 247 && b0 <= 250)
			{
				operands.add(new Integer((b0 - 247) * 256 + card8(at + 1) + 108));
				at += 2;
			}
			else if (b0 >= 251 && b0 <= 254)
			{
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
		return ((Number)operands.get(operands.size() - 1)).intValue();
	}

	/**
	 * Reads the SID (or CID) of each glyph.
	 */
	private int[] readCharset(int at, int glyphs) throws IOException
	{
		int[] sids = new int[glyphs];
		if (at <= 2)
		{
			// predefined ISOAdobe (0); Expert charsets are not kept
			for (int i = 0; i < glyphs; i++)
				sids[i] = at == 0 ? i : 0;
			return sids;
		}
		int format = card8(at);
		int p = at + 1;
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
		if (sid < STANDARD_STRINGS.length)
			return sid >= 0 ? STANDARD_STRINGS[sid] : null;
		int index = sid - STANDARD_STRINGS.length;
		if (stringIndex == null || index >= count(stringIndex))
			return null;
		try
		{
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
		return topDicts[fontIndex] != null && topDicts[fontIndex].containsKey(new Integer(1230));
	}

	/**
	 * The Type 2 charstrings of CFF fonts are not converted to a Type 1
	 * font program.
	 * @throws IOException always.
	 */
	public InputStream openStream() throws IOException
	{
		throw new IOException("CFFFont:openStream:Type 2 charstrings are not converted to Type 1");
	}

	public String toString()
	{
		return "<cffFont glyphs='" + glyphCounts[0] + "'/>";
	}
}
