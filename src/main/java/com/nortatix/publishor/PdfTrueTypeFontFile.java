package com.nortatix.publishor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An embedded TrueType font program (<i>FontFile2</i>). Fonts embedded in
 * PDF are often subsets whose <i>cmap</i> maps the character codes of the
 * PDF text, not Unicode; {@link #applyEncodings} rebuilds the <i>cmap</i>
 * so that the Unicode text given by the PDF font's decoders selects the
 * glyphs the codes select, and {@link #openStream} gives the font with
 * that <i>cmap</i> (and a <i>name</i> table if there was none), ready for
 * {@link java.awt.Font#createFont}.
 */
public class PdfTrueTypeFontFile extends PdfFontFileBase
{
	/** The font program as read. */
	private byte[] data;

	/** Tables by tag: int[] { offset, length }. */
	private Map tables = new TreeMap();

	/** Glyph of each character code (Integer to Integer) of the font's own cmap. */
	private Map codeToGlyph = new TreeMap();

	/** True if the font's cmap is a Unicode one (3,1 or 0,x). */
	private boolean unicodeCmap;

	/** Unicode character to glyph, for the rebuilt cmap; <code>null</code> to keep the cmap. */
	private Map unicodeToGlyph;

	/**
	 * @param name name of the font resource, may be <code>null</code>.
	 * @param base base font name.
	 * @param awtFontName name used for the AWT font.
	 * @param source the font program.
	 */
	public PdfTrueTypeFontFile(String name, String base, String awtFontName, RandomAccessSource source)
		throws IOException
	{
		super(name, base, awtFontName);
		long length = source.length();
		// At least the 12-byte offset table is needed to read the table count, and the whole
		// program must fit in one array.
		if (length < 12 || length > Integer.MAX_VALUE)
			throw new IOException("PDFFontFile2:<init>:Invalid font length:" + length);
		data = new byte[(int)length];
		source.seek(0);
		source.readFully(data);
		readTables();
		readCmap();
	}

	private int u16(int offset)
	{
		return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
	}

	private int s16(int offset)
	{
		return (short)u16(offset);
	}

	private long u32(int offset)
	{
		return ((long)u16(offset) << 16) | u16(offset + 2);
	}

	private void readTables() throws IOException
	{
		int count = u16(4);
		for (int i = 0; i < count; i++)
		{
			// Table records follow the 12-byte header, 16 bytes each: tag, checksum, offset,
			// length.
			int record = 12 + 16 * i;
			if (record + 16 > data.length)
				throw new IOException("PDFFontFile2:readTables:Truncated table directory");
			String tag = new String(data, record, 4, "ISO-8859-1");
			// Offsets of 2^31 or more turn negative here and are skipped by the check below.
			int offset = (int)u32(record + 8);
			int length = (int)u32(record + 12);
			if (offset < 0 || offset > data.length)
				continue;
			// A table running past the end is clipped, so every kept entry lies inside data.
			if (offset + length > data.length)
				length = data.length - offset;
			tables.put(tag, new int[] { offset, length });
		}
	}

	/**
	 * Reads the best subtable of the font's cmap: (3,0) symbol, (1,0)
	 * Macintosh, (3,1) or (0,x) Unicode.
	 */
	private void readCmap()
	{
		int[] cmap = (int[])tables.get("cmap");
		if (cmap == null || cmap[1] < 4)
			return;
		int base = cmap[0];
		int count = u16(base + 2);
		int best = -1;
		int bestRank = 0;
		for (int i = 0; i < count; i++)
		{
			int record = base + 4 + 8 * i;
			// Stops at the first record that would run past the end of the cmap table.
			if (record + 8 > base + cmap[1])
				break;
			int platform = u16(record);
			int encoding = u16(record + 2);
			// Symbol (3,0) ranks highest, then (1,0), then (3,1), then any platform 0 subtable;
			// other subtables rank 0 and are never chosen.
			int rank = platform == 3 && encoding == 0 ? 4 : platform == 1 && encoding == 0 ? 3
				: platform == 3 && encoding == 1 ? 2 : platform == 0 ? 1 : 0;
			if (rank > bestRank)
			{
				bestRank = rank;
				// Subtable offsets count from the start of the cmap table.
				best = base + (int)u32(record + 4);
			}
		}
		if (best < 0 || best + 6 > data.length)
			return;
		// Best is only set with a rank above 0, so ranks 1 and 2 here mean (0,x) or (3,1).
		unicodeCmap = bestRank <= 2;
		try
		{
			// A subtable running past data throws partway; the entries already put are kept.
			readSubtable(best);
		}
		catch (ArrayIndexOutOfBoundsException damaged)
		{
			// keep what was read
		}
	}

	private void readSubtable(int offset)
	{
		int format = u16(offset);
		switch (format)
		{
		case 0:
			for (int code = 0; code < 256; code++)
				put(code, data[offset + 6 + code] & 0xFF);
			break;
		case 4:
		{
			// The 14-byte header ends with searchRange, entrySelector and rangeShift; a 2-byte pad
			// lies between the end and start arrays.
			int segments = u16(offset + 6) / 2;
			int ends = offset + 14;
			int starts = ends + 2 * segments + 2;
			int deltas = starts + 2 * segments;
			int rangeOffsets = deltas + 2 * segments;
			for (int s = 0; s < segments; s++)
			{
				int end = u16(ends + 2 * s);
				int start = u16(starts + 2 * s);
				int delta = s16(deltas + 2 * s);
				int rangeOffset = u16(rangeOffsets + 2 * s);
				// Code 0xFFFF is left out; it ends the final segment.
				for (int code = start; code <= end && code != 0xFFFF; code++)
				{
					int glyph;
					if (rangeOffset == 0)
						glyph = (code + delta) & 0xFFFF;
					else
					{
						// The range offset counts from its own slot, e.g. s = 0, rangeOffset = 8,
						// code = start + 1 reads rangeOffsets + 10.
						int at = rangeOffsets + 2 * s + rangeOffset + 2 * (code - start);
						glyph = u16(at);
						// A 0 from the glyph array means no glyph, and the delta is not added to
						// it.
						if (glyph != 0)
							glyph = (glyph + delta) & 0xFFFF;
					}
					put(code, glyph);
				}
			}
			break;
		}
		case 6:
		{
			// Format 6 gives the first code at 6, the entry count at 8 and the glyph ids from 10.
			int first = u16(offset + 6);
			int count = u16(offset + 8);
			for (int i = 0; i < count; i++)
				put(first + i, u16(offset + 10 + 2 * i));
			break;
		}
		default:
			break;
		}
	}

	private void put(int code, int glyph)
	{
		// Glyph 0 is never stored, so an absent code means no glyph.
		if (glyph != 0)
			codeToGlyph.put(new Integer(code), new Integer(glyph));
	}

	/**
	 * Returns the glyph of a one byte character code, also trying the
	 * symbol area (0xF000) of symbol cmaps.
	 */
	private int glyphForCode(int code)
	{
		// Code 0x41 tries 0x41, then 0xF041, 0xF141 and 0xF241.
		Integer glyph = (Integer)codeToGlyph.get(new Integer(code));
		if (glyph == null)
			glyph = (Integer)codeToGlyph.get(new Integer(0xF000 | code));
		if (glyph == null)
			glyph = (Integer)codeToGlyph.get(new Integer(0xF100 | code));
		if (glyph == null)
			glyph = (Integer)codeToGlyph.get(new Integer(0xF200 | code));
		return glyph != null ? glyph.intValue() : 0;
	}

	/**
	 * Rebuilds the cmap so that the characters the decoders give for each
	 * code select the glyph of the code.
	 * @param ansiEncoding decoder from codes to glyph codes, may be <code>null</code>.
	 * @param specialEncoding decoder from codes to Unicode text, may be <code>null</code>.
	 */
	public void applyEncodings(CharacterMap ansiEncoding, CharacterMap specialEncoding)
	{
		// Without a Unicode decoder unicodeToGlyph stays null and the font's own cmap is kept.
		if (specialEncoding == null)
			return;
		Map mapping = new TreeMap();
		// Entries of a Unicode cmap are kept, and decoded characters override them.
		if (unicodeCmap)
			mapping.putAll(codeToGlyph);
		byte[] one = new byte[1];
		for (int code = 0; code < 256; code++)
		{
			int glyph = glyphForCode(code);
			if (glyph == 0)
				continue;
			one[0] = (byte)code;
			String text;
			try
			{
				text = specialEncoding.decodeBytes(one, 0, 1, '\ufffd', null, null, null);
			}
			catch (Exception e)
			{
				continue;
			}
			// Codes that decode to no character, several characters or U+FFFD get no entry in the
			// rebuilt cmap.
			if (text == null || text.length() != 1 || text.charAt(0) == '\ufffd')
				continue;
			mapping.put(new Integer(text.charAt(0)), new Integer(glyph));
		}
		// If no code could be mapped, the font's own cmap is kept.
		if (!mapping.isEmpty())
			unicodeToGlyph = mapping;
	}

	/**
	 * Returns the font program, with the rebuilt cmap if there is one.
	 */
	public InputStream openStream() throws IOException
	{
		// Otherwise every table is copied out and the font is written anew.
		if (unicodeToGlyph == null && tables.containsKey("name"))
			return new ByteArrayInputStream(data);
		Map output = new TreeMap();
		for (Iterator it = tables.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			int[] table = (int[])entry.getValue();
			byte[] bytes = new byte[table[1]];
			System.arraycopy(data, table[0], bytes, 0, table[1]);
			output.put(entry.getKey(), bytes);
		}
		if (unicodeToGlyph != null)
			output.put("cmap", buildCmap(unicodeToGlyph));
		if (!output.containsKey("name"))
			output.put("name", buildName(baseName != null ? baseName : fontName));
		return new ByteArrayInputStream(buildFont(output));
	}

	/**
	 * Builds a cmap with one (3,1) format 4 subtable.
	 */
	private static byte[] buildCmap(Map mapping) throws IOException
	{
		List segments = new ArrayList();
		for (Iterator it = mapping.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			int code = ((Integer)entry.getKey()).intValue();
			// 0xFFFF is kept for the closing segment added below.
			if (code >= 0xFFFF)
				continue;
			int glyph = ((Integer)entry.getValue()).intValue();
			int[] last = segments.isEmpty() ? null : (int[])segments.get(segments.size() - 1);
			// Relies on the TreeMap's ascending order: code 0x42 extends a segment ending at 0x41
			// when its glyph equals (0x42 + delta) & 0xFFFF.
			if (last != null && last[1] == code - 1 && ((last[2] + code) & 0xFFFF) == glyph)
				last[1] = code;
			else
				segments.add(new int[] { code, code, (glyph - code) & 0xFFFF });
		}
		// The required closing segment; delta 1 maps 0xFFFF to glyph 0.
		segments.add(new int[] { 0xFFFF, 0xFFFF, 1 });
		int count = segments.size();
		int searchRange = 2;
		int selector = 0;
		// Gives twice the largest power of two not above count, e.g. count 5 gives searchRange 8
		// and selector 2.
		while (searchRange * 2 <= count * 2)
		{
			searchRange *= 2;
			selector++;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Version 0 and one (3,1) record whose subtable starts at 12, after the 4-byte header and
		// the 8-byte record.
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(3);
		out.writeShort(1);
		out.writeInt(12);
		// 16 bytes of header and pad plus four arrays of count shorts, e.g. count 5 gives 56.
		int length = 16 + 8 * count;
		out.writeShort(4);
		out.writeShort(length);
		out.writeShort(0);
		out.writeShort(2 * count);
		out.writeShort(searchRange);
		out.writeShort(selector);
		out.writeShort(2 * count - searchRange);
		for (int i = 0; i < count; i++)
			out.writeShort(((int[])segments.get(i))[1]);
		out.writeShort(0);
		for (int i = 0; i < count; i++)
			out.writeShort(((int[])segments.get(i))[0]);
		for (int i = 0; i < count; i++)
			out.writeShort(((int[])segments.get(i))[2]);
		// Every range offset is 0, so glyphs come from the deltas alone.
		for (int i = 0; i < count; i++)
			out.writeShort(0);
		out.flush();
		return bytes.toByteArray();
	}

	/**
	 * Builds a name table giving the family, style, full and PostScript
	 * names (Windows Unicode records).
	 */
	private static byte[] buildName(String name) throws IOException
	{
		if (name == null)
			name = "Embedded";
		int plus = name.indexOf('+');
		// A six-letter subset prefix is dropped, e.g. "XYZABC+Sans" gives "Sans".
		if (plus == 6)
			name = name.substring(7);
		String[] values = { name, "Regular", name, name };
		// Name ids 1, 2, 4 and 6: family, subfamily, full name and PostScript name.
		int[] ids = { 1, 2, 4, 6 };
		ByteArrayOutputStream strings = new ByteArrayOutputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		out.writeShort(values.length);
		// Strings start after the 6-byte header and 12 bytes per record, 54 for four records.
		out.writeShort(6 + 12 * values.length);
		for (int i = 0; i < values.length; i++)
		{
			byte[] value;
			try
			{
				value = values[i].getBytes("UTF-16BE");
			}
			catch (UnsupportedEncodingException cannotHappen)
			{
				throw new PublishorError("PDFFontFile2:buildName", cannotHappen);
			}
			out.writeShort(3);
			out.writeShort(1);
			out.writeShort(0x409);
			out.writeShort(ids[i]);
			out.writeShort(value.length);
			out.writeShort(strings.size());
			strings.write(value);
		}
		out.write(strings.toByteArray());
		out.flush();
		return bytes.toByteArray();
	}

	/**
	 * Writes the table directory and the tables, each padded to four bytes.
	 */
	private byte[] buildFont(Map output) throws IOException
	{
		int count = output.size();
		// searchRange is 16 times the largest power of two not above count, e.g. 10 tables give
		// 128, selector 3 and rangeShift 32.
		int searchRange = 1;
		int selector = 0;
		while (searchRange * 2 <= count)
		{
			searchRange *= 2;
			selector++;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Keeps the font's own sfnt version.
		out.writeInt((int)u32(0));
		out.writeShort(count);
		out.writeShort(searchRange * 16);
		out.writeShort(selector);
		out.writeShort(count * 16 - searchRange * 16);
		// The first table follows the directory; each offset grows by the length rounded up to
		// four, e.g. 54 becomes 56.
		int offset = 12 + 16 * count;
		// Both loops run in the TreeMap's tag order, which the directory needs sorted and which
		// keeps offsets and data in step.
		for (Iterator it = output.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			byte[] table = (byte[])entry.getValue();
			out.write(((String)entry.getKey()).getBytes("ISO-8859-1"));
			out.writeInt((int)checksum(table));
			out.writeInt(offset);
			out.writeInt(table.length);
			offset += (table.length + 3) & ~3;
		}
		for (Iterator it = output.values().iterator(); it.hasNext();)
		{
			byte[] table = (byte[])it.next();
			out.write(table);
			for (int pad = table.length; (pad & 3) != 0; pad++)
				out.write(0);
		}
		out.flush();
		return bytes.toByteArray();
	}

	private static long checksum(byte[] table)
	{
		long sum = 0;
		for (int i = 0; i < table.length; i += 4)
		{
			long word = 0;
			for (int j = 0; j < 4; j++)
				word = (word << 8) | (i + j < table.length ? table[i + j] & 0xFF : 0);
			sum = (sum + word) & 0xFFFFFFFFL;
		}
		return sum;
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof PdfTrueTypeFontFile) && super.equals(obj);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public String toString()
	{
		return "<pdfFontFile2>" + super.toString() + "</pdfFontFile2>";
	}
}
