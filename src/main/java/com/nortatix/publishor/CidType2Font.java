package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A CID font drawn through an AWT font. When the dictionary holds a CIDToGIDMap stream, CIDs are
 * remapped to glyph ids through a CidFont wrapper.
 */
public class CidType2Font extends PdfCidFont {
	private static final long VERSION = 0L;

	/**Constructor for the CidType2Font object */
	public CidType2Font (PdfDictionary dict, CharacterMap encoding, PdfFontCache fc) throws PdfException {
		super (dict, encoding, fc);
		// The base font must exist before the map is read, because the map wraps it.
		awtFont = createFont ();
		Object obj = dict.getPdfObject ("CIDToGIDMap");
		// Any other CIDToGIDMap value, or none, leaves the font created above unchanged.
		if (obj instanceof PdfStream) {
			PdfStream cidMap = (PdfStream) obj;
			Map map = new HashMap ();
			InputStream dataIn = cidMap.openStream (true);
			try {
				// each glyph id is stored as a big-endian 16-bit value, indexed by CID
				int a = dataIn.read ();
				int b = dataIn.read ();
				// Reading stops as soon as either byte is missing, so a trailing odd byte is
				// dropped. For example, bytes 0x01 0x2C at the second pair map CID 1 to glyph 300.
				for (int i = 0; a >= 0 && b >= 0; ++i) {
					map.put (new Integer (i), new Integer ((a << 8) | b));
					a = dataIn.read ();
					b = dataIn.read ();
				}
				awtFont = new CidFont (awtFont, map);
			} catch (IOException e) {
				throw new PdfException ("PDFCIDType2Font:<init>:CID to GID map stream failed", e);
			} finally {
				// The stream is closed on success and on failure alike.
				IoUtils.closeInputStream (dataIn);
			}
		}
		}

		/**
		 *  Compares one PDFCIDType2Font object to another.
		 *
		 *@param  obj Object to compare
		 *@return  True if obj is an equal PDFCIDType2Font object,
		 *otherwise false
		 */
		public boolean equals (Object obj) {
			if (!(obj instanceof CidType2Font)) {
				return false;
			}
			return super.equals (obj);
		}


		/**
		 *  Returns the PDFCIDType2Font object's hash code.
		 *
		 *@return    The hashCode value
		 */
		public int hashCode () {
			return super.hashCode ();
		}


		/**
		 *  Returns the PDFCIDType2Font object as a String.
		 *
		 *@return    The PDFCIDType2Font object contents
		 */
		public String toString () {
			StringBuffer sb = new StringBuffer ();
			sb.append ("<pdfCIDType2Font");
			sb.append (super.toString ());
			sb.append ("/>");
			return sb.toString ();
		}
	}
