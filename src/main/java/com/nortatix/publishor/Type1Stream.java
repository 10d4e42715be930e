/*
 * Reads a Type 1 font program from a stream and exposes it as a single face whose character
 * mapping comes from the program's Encoding array. The constructor parses the inherited input with
 * Type1FontParser, then adds an anonymous FontFaceRef to faces[0]. That face's initializer fills
 * the inherited faceMaps, nameMaps and boxes, plus this class's glyphIndexes, while the face is
 * being constructed. Most face queries return fixed defaults, and the FontFace-style methods
 * forward to them. Static accessors let other code read and replace that shared state directly.
 */
package com.nortatix.publishor;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Type1Stream extends com.nortatix.publishor.AbstractFontStreamFile {
	/**
	 * Keys looked up in the parsed font dictionary: CharStrings holds the glyph index table under
	 * GlyphIndexes, and Encoding is an array of glyph names indexed by code.
	 */
	public final static String CHAR_STRINGS = "CharStrings";
	public final static String ENCODING     = "Encoding";
	public final static String GLYPH_INDEXES= "GlyphIndexes";

	/**
	 * Maps a glyph name to an Integer glyph index, taken from CharStrings. It stays null until a
	 * font with both CharStrings and Encoding is read or setGlyphIndexMap is called.
	 */
	private Map       glyphIndexes;

	public Type1Stream(InputStream newSource, boolean canClose) throws IOException {
		// The inherited faces, faceMaps, nameMaps and boxes must each have a slot at index 0,
		// because the code below writes there.
		super(newSource, canClose, (short)1);

		// An IOException from parsing passes through unchanged; any other exception is wrapped in
		// PdfIOException.
		final Type1FontParser p = new Type1FontParser(null);

		try {
			p.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new PdfIOException("Type1Stream:readFont", e);
		}

		final PdfDictionary fontProgram = p.getFontProgram();

		// The anonymous face's instance initializer runs while the face is constructed, so the
		// maps are stored before add is called.
		faces[0].add(new FontFaceRef((short)0) {
			private PdfDictionary fontDict;
			
			{
				this.fontDict = fontProgram;
				// Without a font program, or when CharStrings or Encoding is absent, no maps are
				// installed and glyphIndexes keeps its previous value.
				if (fontProgram != null) {
					try {
						PdfDictionary c = fontDict.getDictionary2(CHAR_STRINGS);
						PdfArray      a = fontDict.getArray(ENCODING);
						if (c != null && a != null) {
							int                n    = a.size();
							Map charMaps       = new HashMap();
							Map encodingMaps   = new HashMap();

							faceMaps[0] = charMaps;
							nameMaps[0] = encodingMaps;
							
							// Assigns the outer Type1Stream field, not a field of the face.
							glyphIndexes = (Map)c.getObject(GLYPH_INDEXES);
							
							// Records the encoding length; a 256-entry Encoding array stores 256.
							boxes[0][0] = n;

							// Map each encoding position to the glyph index of its glyph name
							for (int l = 0; l < n; l++) {
								// Each entry must be a PdfName, or the cast throws
								// ClassCastException. A name missing from glyphIndexes gives a
								// null ind, which is passed on as it is.
								PdfName name = (PdfName)a.get(l);
								Integer ind  = (Integer)glyphIndexes.get(name.getName());
								
								// Codes must fit in a char; since l starts at 0, this check trips
								// only when the Encoding array holds more than 65536 entries.
								if (l > 0xFFFF) {
									throw new RuntimeException("Type1Stream.Type1Face:<init>:High surrogates not supported");
								}
								putMapping(charMaps, encodingMaps, (char)l, ind);
							}	
						}
					} catch (PdfException e) {
						// A PdfException during setup becomes the unchecked PublishorError, so
						// constructing the face fails.
						throw new PublishorError(e);
					}
				}
			}
			
			public GlyphVector getGlyphVector(FontRenderContext frc, String  str)                  { return null; }
			public float       getCharAdvance(char            ch, float textSize)                  { return 0; }
			public float       getStringAdvance(String           s,  float textSize)                  { return 0; }
			public short[]     getGlyphWidths()                                                    { return null; }	
			public float[]     getCharPositions(char            ch, float textSize)					   { return null; }
			public short[]     getCharGlyphWidths(char  ch)											   { return null; }
			public float[]     getStringPositions(String str, float textSize)						   { return null; }	
			public short[]     getStringGlyphWidths(String  str)									   { return null; }	
			public int         getNumGlyphs()                                                      { return 0;   }
			public FontFace       getGlyph(char            ch)                                         { return null; }
			// Delegates to getPostScriptName, which returns null, so family and name lookups here
			// yield null.
			public String      getFamilyName()                                                     { return getPostScriptName(); }
			public String      getFullName()                                                       { return null; }
			public float       getAscent(float textSize)                                                             { return 0; }
			public float       getDescent(float textSize)                                                            { return 0; }
			public float       getLineGap(float textSize)                                                            { return 0; }
			public PsMetricSource getGlyphOutline(int index)                                          { return null; }
			public int         getFlags()                                                          { return 0;   }
			public boolean     isFixedPitch()                                                      { return false; }
			public boolean     hasGlyph(char ch)                                                  { return false; }
			public boolean     isItalic()                                                          { return false; }
			public boolean     isBold()                                                            { return false; }
			public boolean     isEmbeddable()                                                      { return false; }
			
			// Counts Encoding entries, not CharStrings, and reports 0 when Encoding is absent or
			// reading it throws PdfException.
			public int         getGlyphCount() {
				int ret;
				try {
					PdfArray enc = fontDict.getArray(ENCODING);
					ret = enc != null ? enc.size() : 0;
				} catch (PdfException e) {
					ret = 0;
				}
				return ret;
			}
			
			public float       getCharKerning(char ch, float textSize)                                                { return 0; }
			public float       getMaxAdvance(float textSize)                                                         { return 0; }
			public float       getStringKerning(String str, float textSize)                                                { return 0; }
			public String      getPostScriptName()                                                 { return null; }
			// This face cannot supply raw font bytes.
			public InputStream openStream()                                                        throws IOException { throw new UnsupportedOperationException("Type1Stream:getFontStream"); }

			// FontFace in terms of the methods above
			public String      getName()                                                           { return getPostScriptName(); }
			public String      getFaceName()                                                       { return getFullName(); }
			public String      getFamily()                                                         { return getFamilyName(); }
			public String      getNames()                                                          { return getFamilyName(); }
			public String      getPostScriptNames()                                                { return getPostScriptName(); }
			public boolean     hasBold()                                                           { return isBold(); }
			public boolean     hasItalic()                                                         { return isItalic(); }
			// Tests the flag bit with value 4; since getFlags returns 0, this is false. getWeight
			// gives 400 for the same kind of reason, because isBold is false.
			public boolean     isSymbolic()                                                        { return (getFlags() & 4) != 0; }
			public int         getWeight()                                                         { return isBold() ? 700 : 400; }
			public int         getResolution()                                                     { return 1000; }
			public int         getUnitsPerEm()                                                     { return 1000; }
			public boolean     containsChar(char c)                                                { return hasGlyph(c); }
			public FontFace    getFaceForCharacter(char c)                                         { return hasGlyph(c) ? this : null; }
			public float       getCharWidth(char c, float size)                                    { return getCharAdvance(c, size); }
			public float       getAdvance(char c, float size)                                      { return getCharAdvance(c, size); }
			public float       getCharX(char c, float size)                                        { float[] p = getCharPositions(c, size); return p != null && p.length > 0 ? p[0] : 0; }
			public short[]     getBounds()                                                         { return getGlyphWidths(); }
			public short[]     getCharBounds(char c)                                               { return getCharGlyphWidths(c); }
			public float[]     getCharBounds(char c, float size)                                   { return getCharPositions(c, size); }
			public float[]     getScaledBounds(String text, float size)                            { return getStringPositions(text, size); }
			// These three read indices 0, 2 and 1 of the glyph width array as min x, max x and min
			// y, scaled by sf. Each checks the length first and yields 0 when the array is null,
			// which getGlyphWidths here always returns.
			public float       getMinX(float sf)                                                   { short[] b = getGlyphWidths(); return b != null && b.length > 0 ? b[0] * sf : 0; }
			public float       getMaxX(float sf)                                                   { short[] b = getGlyphWidths(); return b != null && b.length > 2 ? b[2] * sf : 0; }
			public float       getMinY(float sf)                                                   { short[] b = getGlyphWidths(); return b != null && b.length > 1 ? b[1] * sf : 0; }
			public float       getLeading(float size)                                              { return getLineGap(size); }
			public PsMetricSource getGlyph(int index)                                              { return getGlyphOutline(index); }

			// With getFamilyName and getPostScriptName both null, both attributes are skipped and
			// the result is <type1Face/>.
			public String toString() {
				StringBuffer buf = new StringBuffer();

				String familyName = getFamilyName();
				String psName     = getPostScriptName();
				
				buf.append("<type1Face");
				if (familyName != null) {
					buf.append(" familyName=\"");
					buf.append(familyName);
					buf.append("\"");
				}
				if (psName != null) {
					buf.append(" psName=\"");
					buf.append(psName);
					buf.append("\"");
				}
				buf.append("/>");
				return buf.toString();
			}
		});
	}

	/**
	 * Tells whether the face index is below the given bound.
	 */
	public boolean isWithinBound(short nodeIndex, short upperBound) {
		// Half-open range [0, upperBound): (0, 1) is true, while (1, 1) and (-1, 1) are false.
		return nodeIndex >= 0 && nodeIndex < upperBound;
	}

	public boolean supports(short encoding, short glyphBit) {
		// Reports no support for any pairing of encoding and glyph bit.
		return false;
	}

	//-----------------------------------------------------------------------------------
	//	Test Stub
	//
	//-----------------------------------------------------------------------------------

	public static final void main(String [] args) throws Throwable {
		// Needs an input path and an output path. The stream is built with canClose false, so in
		// is closed explicitly at the end.
		if (args.length < 2) {
			System.err.println("Args: input.t1 output.t1");
			return;
		}
		String inPath    = args[0];
		String outPath   = args[1];

		File             inFile    = new File(inPath);
		FileInputStream  in        = new FileInputStream(inFile);
		Type1Stream      fontFile  = new Type1Stream(in,false);

		// Goes through openStream below, so the copy depends on the first face being able to
		// supply a stream.
		InputStream      fontData  = fontFile.openStream();
		IoUtils.copyToFilePath(fontData, outPath);
		IoUtils.closeInputStream(fontData);
		IoUtils.closeInputStream(in);
	}

	public InputStream openStream() throws IOException {
		// Takes the first face in faces[0]. iterator().next() throws NoSuchElementException when
		// the collection is empty, and the cast fails unless the face implements
		// InputStreamSource.
		return ((InputStreamSource)faces[0].iterator().next()).openStream();
	}

	//-----------------------------------------------------------------------------------
	//	Accessors
	//
	//-----------------------------------------------------------------------------------

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<type1Stream>");
		// Leaves out the inner text when there are no faces, giving <type1Stream></type1Stream>.
		if (faces != null && faces.length > 0 && faces[0] != null) {
			buf.append(faces[0].toString());
		}
		buf.append("</type1Stream>");
		return buf.toString();
	}

	public Map getGlyphMap() {
		// Returns the char-to-index map the constructor builds when CharStrings and Encoding are
		// both present.
		return faceMaps[0];
	}

	public Map getGlyphIndexMap() {
		return glyphIndexes;
	}
	
	/**
	 * These static accessors return the internal arrays and map objects themselves, so changes
	 * made through them alter this stream's state.
	 */
	public static Map[] getCharMaps(Type1Stream s) {
		return s.faceMaps;
	}
	
	public static Map[] getEncodingMaps(Type1Stream s) {
		return s.nameMaps;
	}
	
	public static Map setGlyphIndexMap(Type1Stream s, Map m) {
		return s.glyphIndexes = m;
	}
	
	public static int[][] getGlyphTable(Type1Stream s) {
		return s.boxes;
	}
	
	public static Map getGlyphIndexMap(Type1Stream s) {
		return s.glyphIndexes;
	}
	
	public static void addGlyphMapping(Type1Stream s, Map charMap, Map encodingMap, int updateCode, Integer ind) {
		// Passes an int code, whereas the constructor passes each encoding position as a char.
		s.putMapping(charMap, encodingMap, updateCode, ind);
	}
}
