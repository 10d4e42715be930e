/*
 * Base class for fonts read from PDF font dictionaries. createFont checks the dictionary's Type,
 * picks a Type0, Type1 or TrueType subclass from its Subtype, and stores the result back in the
 * dictionary so each dictionary is turned into a font at most once. The constructor copies
 * BaseFont, Encoding, ToUnicode, FirstChar, LastChar and Widths, while subclasses supply metrics
 * and glyph vectors. awtFont must be set before getSizedFont is called.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PdfFont implements PdfConstants {
	/**
	 * Bit masks for font descriptor flags at bits 1 to 8 and 17 to 19, counting from 1. They
	 * combine with |; for example, FLAG_SERIF | FLAG_NONSYMBOLIC is 2 + 32 = 34.
	 */
	public static final int FLAG_FIXED_PITCH = 1;

	public static final int FLAG_SERIF = 1 << 1;

	public static final int FLAG_SYMBOLIC = 1 << 2;

	public static final int FLAG_SCRIPT = 1 << 3;

	public static final int FLAG_RESERVED_16 = 1 << 4;

	public static final int FLAG_NONSYMBOLIC = 1 << 5;

	public static final int FLAG_ITALIC = 1 << 6;

	public static final int FLAG_RESERVED_128 = 1 << 7;

	public static final int FLAG_ALL_CAP = 1 << 16;

	public static final int FLAG_SMALL_CAP = 1 << 17;

	public static final int FLAG_FORCE_BOLD = 1 << 18;

	public static final int WEIGHT_NORMAL = 400;

	public static final int WEIGHT_BOLD = 800;

	public static CharacterMap ENCODING_IDENTITY_H;

	static {
		// Builds both shared encodings when the class loads. Any failure becomes PublishorError,
		// so the class fails to initialize. ENCODING_STANDARD is declared further down without an
		// initializer, so the value assigned here stays.
		try {
			ENCODING_IDENTITY_H =
				new CharacterMap(new PdfName("Identity-H"));
			ENCODING_STANDARD = 
				new CharacterMap(new PdfName("StandardEncoding"));
		} catch (Throwable e) {
			throw new PublishorError("PDFFont:<cinit>", e);
		}
	}

	public static CharacterMap ENCODING_STANDARD;

	private static final String FONT_CACHE_KEY = "_font_";

	public static PdfFont createFont(PdfDictionary dict, PdfFontCache fontCache) throws PdfException {
		if (dict == null) {
			return null;
		}

		PdfFont font =
			(PdfFont) dict.getObject(FONT_CACHE_KEY);

		// A cached null entry means an earlier attempt to create this
		// font failed. No need to try again.
		if (font == null && !dict.hasKey(FONT_CACHE_KEY)) {
			// The finally block stores the outcome even when an exception leaves this block.
			// Example: an unsupported subtype throws PdfException and stores null, and the next
			// call then returns null without an exception.
			try {
				PdfName name = dict.getNameObject("Type");
				if (name == null || !name.getName().equals("Font")) {
					throw new PdfException("PDFFont:create:Not a font:" + dict);
				}
				name = dict.getNameObject("Subtype");
				if (name == null) {
					throw 
						new PdfException("PDFFont:create:No subtype:" + dict);
				}

				String s = name.getName();
				if (s.equals("Type0")) {
					font = new Type0Font(dict, fontCache);
				} else if (s.equals("Type1")) {
					font = new SimpleType1Font(dict, fontCache);
				} else if (s.equals("TrueType")) {
					font = new TrueTypeFont(dict, fontCache);
				} else {
					throw 
						new PdfException(
							"PDFFont:create:Unsupported subtype:" + s);
				}
			} finally {
				dict.putObject(FONT_CACHE_KEY, font);
			}
		}

		return font;
	}

	/**
	 * Holds one derived AWT font per point size for this instance, keyed by the boxed size.
	 */
	private transient Map fontCache = new HashMap();

	public Font awtFont;

	public PdfName baseFont;

	public CharacterMap textDecoder;

	public FilterParams encoding;

	public Integer firstChar;

	public Integer lastChar;

	public PdfStream toUnicode;

	public float[] widths;

	public PdfFont(PdfDictionary target, CharacterMap decoder)
		throws PdfException {
		this(
			target.getNameObject("BaseFont"),
				target.getPdfObject("Encoding"),
				target.getStream("ToUnicode"),
				target.getInteger("FirstChar"),
				target.getInteger("LastChar"),
				target.getArray("Widths"),
				decoder);
	}

	private PdfFont(
		PdfName baseFont,
		FilterParams encoding,
		PdfStream toUnicode,
		PdfLong firstChar,
		PdfLong lastChar,
		PdfArray widths,
		CharacterMap textDecoder)
		throws PdfException {
		this.baseFont = baseFont;
		this.encoding = encoding;
		this.toUnicode = toUnicode;
		this.textDecoder = textDecoder;

		if (firstChar != null) {
			this.firstChar = new Integer(firstChar.intValue());
		}
		if (lastChar != null) {
			this.lastChar = new Integer(lastChar.intValue());
		}
		if (widths != null) {
			int nWidths = widths.size();
			this.widths = new float[nWidths];

			// Each Widths entry is read as a number and stored as a float; a missing array leaves
			// widths null.
			for (int i = 0; i < nWidths; i++)
				this.widths[i] = widths.getNumber(i).floatValue();
		}
	}

	/**
	 * @see Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		if (!(object instanceof PdfFont)) {
			return false;
		}
		// super is Object here, so two fonts are equal only when they are the same instance, which
		// matches the identity hashCode below.
		return super.equals(object);
	}

	public abstract float getAdvanceWidth(float size);

	public int hashCode() {
		return super.hashCode();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(Strings.toXML("baseFont", baseFont));
		return buffer.toString();
	}

	/**
	 * @return java.awt.Font
	 */
	public java.awt.Font getSizedFont(float size) {
		// Example: the first call at size 12 derives a font and caches it under Float 12.0; a
		// later call at 12 reuses it without calling deriveFont.
		Float key = new Float(size);

		java.awt.Font sizedFont = (java.awt.Font) fontCache.get(key);
		if (sizedFont == null) {
			sizedFont = awtFont.deriveFont(size);
			fontCache.put(key, sizedFont);
		}

		// The cache keeps the derived font, so resolveFont runs on every call that finds a
		// FontBase entry.
		if (sizedFont instanceof FontBase)
			sizedFont = ((FontBase) sizedFont).resolveFont();

		return sizedFont;
	}

	public String decodeText(byte[] bytes, int offset, int length)
		throws PdfException {
		// With no decoder the result is null, not an empty string. Decoding failures reach callers
		// as PdfException.
		if (textDecoder != null) {
			try {
				return textDecoder.decodeBytes(
					bytes,
					offset,
					length,
					'\u2022',
					null,
					null,
					null);
			} catch (InvalidParameterException e) {
				throw new PdfException(e);
			}
		}

		return null;
	}

	public abstract float getGlyphDescent(float size);

	public abstract String getFontSubtype();

	public abstract GlyphVector getGlyphVector(byte[] bytes, int offset, 
			int length, FontRenderContext frc, float size, List cmaps)
			throws PdfException;

	public abstract float getGlyphAscent(float size);

	/**
	 * Gets the glyph height in points.
	 *
	 * @param size
	 *            Font size in points.
	 * @return The glyph height in points.
	 */
	public float getGlyphHeight(float size) {
		// Example, if descent is negative below the baseline: ascent 8 and descent -2 give a
		// height of 10.
		return getGlyphAscent(size)
				- getGlyphDescent(size);
	}

	public String getFontName() {
		if (baseFont == null) {
			return null;
		}

		String name = baseFont.getName();
		// A subset font name looks like [A-Z]{6}\+baseFontName;
		// the prefix is stripped.
		if (name != null && name.length() > 7 && name.charAt(6) == '+') {
			// Any of the six leading characters outside A to Z means there is no subset prefix,
			// and the name is returned unchanged.
			for (int i = 0; i < 6; i++) {
				char c = name.charAt(i);

				if (c < 'A' || 'Z' < c) {
					return name;
				}
			}

			// Example: ABCDEF+Helvetica becomes Helvetica. A length above 7 guarantees at least
			// one character after the plus sign.
			return name.substring(7);
		}

		return Fonts.escape(name);
	}
	
	public abstract float getAscent();
	
	public abstract float getDescent();
	
	public abstract boolean hasGlyph(int ch);
}
