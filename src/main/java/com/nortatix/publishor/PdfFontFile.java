package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *	A <code>PdfFontFileBase</code> subclass that gives access to an embedded Type1 custom font
 *	for encoding.
 */
public class PdfFontFile
   extends PdfFontFileBase
   implements PdfConstants
 {

   //--------------------------------------------------
   // CONSTANTS
   //--------------------------------------------------

   // Single range that covers all single byte character codes
   private static final CMapCodespaceRange FULL_RANGE = new CharRange( (byte)0,(byte)255 );
   static {
      FULL_RANGE.replaceEntry( new CMapCode( 0,255,0 ) );
    }

   //--------------------------------------------------
   // MEMBERS
   //--------------------------------------------------

   /** Type1 FontProgram.*/
   private Type1Stream fontProgram;

   //--------------------------------------------------
   // CONSTRUCTORS
   //--------------------------------------------------

   /**
	* Constructor.
	* @param name		name of the font resource
	* @param base		base font name of the embedded font
	* @param encoding	encoding of the font
	* @param source		stream of the embedded font file
	*/
   public PdfFontFile(
	  final String      name,
	  final String      base,
	  final String      encoding,
	  final InputStream source
	) 
   throws IOException,
		  BaseDocumentException {
	  // Initialize base class
      super( name, base, encoding );

      fontProgram = new Type1Stream( source, true );
    }

   //--------------------------------------------------
   // PUBLIC METHODS
   //--------------------------------------------------

   /**
	* Opens an InputStream that holds the contained embedded font program
	*/
   public InputStream openStream()
    throws IOException {
      return fontProgram.openStream();
    }

   //--------------------------------------------------
   // UTILITY METHODS
   //--------------------------------------------------

   /**
	* Comparison method.
	*/
   public boolean equals(
	  final Object obj
    ) {
      // Only another PdfFontFile can be equal; the remaining comparison, like hashCode, comes from
      // PdfFontFileBase.
      if (!(obj instanceof PdfFontFile)) {
         return false;
       }

      return super.equals( obj );
    }

   /**
	* Hashcode method.
	*/
   public int hashCode() {
      return super.hashCode();
    }

   /**
	* Provides a unique <code>String</code> identifying this object.
	*/
   public String toString() {
      final StringBuffer b = new StringBuffer();

      b.append( "<pdfFontFile1>" );
      b.append( super.toString() );
      b.append( "</pdfFontFile1>" );

      return b.toString();
    }

   //--------------------------------------------------
   // ENCODING
   //--------------------------------------------------

	/**
	 * Gets an encoding for this custom font.
	 *
	 *	@param		baseEncoding	the encoding to extend with the font program's codes
	 */
	public CharacterMap applyEncoding(
		final CharacterMap baseEncoding
	) 
	throws PdfException {
		final CharacterMap encoding;  

		// The base encoding is changed in place and returned, not copied; a null base yields null.
		encoding = baseEncoding;
		if (encoding != null) {
			final Map glyphs; 
			final Map nameToCode;

			final CharRange range;

			// A fresh single-byte range from 0 to 255 is built on each call to collect this font's
			// codes.
			range  = new CharRange( (byte)0,(byte)255 );
			glyphs = fontProgram.getGlyphMap();
			nameToCode = fontProgram.getGlyphIndexMap();

			// Load table using codes found in font program
			if (glyphs != null) {
				final Set glyphEntries = glyphs.entrySet();

				if (glyphEntries != null) {
					for (final Iterator byGlyphCodeEntries = glyphEntries.iterator(); byGlyphCodeEntries.hasNext();) {
						// Extract next name range
						final Map.Entry entry = (Map.Entry)byGlyphCodeEntries.next();

						// Glyph map keys must be Integers and values Numbers, or the casts throw
						// ClassCastException. Each key is narrowed to a char.
						final Integer key   = (Integer)entry.getKey();
						final Number  value = (Number)entry.getValue();

						range.replaceEntry( 
							new CMapSingleCode( (char)key.intValue(), value.intValue() ) 
						);
					}
				}
			}

			// Add the range
			encoding.addRange( range );

			// Resolve named entries using the font program's name table
			if (nameToCode != null) {
				// This pass walks every range of the encoding, including the one just added, and
				// resolves only CMapName entries.
				for (final Iterator ranges = encoding.getRanges().iterator(); ranges.hasNext();) {
					final CMapCodespaceRange range1 = (CMapCodespaceRange)ranges.next();

					for (final Iterator rangeEntries = range1.getEntries().iterator(); rangeEntries.hasNext();) {
						final CMapChar rangeEntry = (CMapChar)rangeEntries.next();

						if (rangeEntry instanceof CMapName) {
							final CMapName name = (CMapName)rangeEntry;

							final int             code = name.getCode();
							final String          s    = name.getCharacterName();
							final Integer         i    = (Integer)nameToCode.get( s );
		
							// Names missing from the font program's table are left unresolved
							// without error.
							if (i != null) {
								// A rejected code is reported as a PdfException carrying the
								// original exception as its cause.
								try {
									encoding.lookupCode( code,s,i.intValue() );
								} catch (final InvalidParameterException e) {
									throw new PdfException( 
										"PDFFontFile1:getEncoding:Decoding failed",e 
									);
								}
							}
						}       
					}
				}
			}
		}

		return encoding;
    }
 }
