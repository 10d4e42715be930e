/*
 * Holds the three names of a PDF font and bases equality, hashing and the text form on them, while
 * subclasses supply the font bytes through openStream. The inner SyntheticTable keeps a font table
 * as an in-memory byte array. Its length is the array length, its source reads the array, and
 * readBytes builds a directory entry for it from its tag, offset and lengths.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base class of the PDF fonts.
 */

public abstract class PdfFontFileBase implements InputStreamSource
{

    public static final byte TYPE_0 = 0;
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_3 = 3;

    /**
     * This PDF object's search name.
     */
    public String primaryName;

    /**
     * This PDF font name.
     */
    public String fontName;

    /**
     * This PDF object's base name.
     */
    public String baseName;

    /**
     * Stores the names as given, with no checks, so any of them may be null; primaryName takes
     * part in neither equals nor hashCode.
     */
    public PdfFontFileBase(String primaryName, String fontName, String baseName) {
	super();
        this.primaryName = primaryName;
        this.fontName = fontName;
        this.baseName = baseName;
    }

    /**
     * Comparison based on baseName and fontName.
     */
    public boolean equals(Object obj) {
	if ((obj instanceof PdfFontFileBase) == false) {
	    return false;
	}
	PdfFontFileBase font0 = (PdfFontFileBase)obj;
	// Fonts that differ only in primaryName are equal here, and the subclass is not compared, so
	// fonts of two subclasses with the same two names are equal too.
	return (
	    (ObjectUtil.equalObjects(baseName,  font0.baseName) == true) &&
	    (ObjectUtil.equalObjects(fontName, font0.fontName) == true)
	);
    }

    /**
     * Hash based on baseName and fontName.
     */
    public int hashCode() {
	// Sums hashes of the same two fields that equals compares; the sum ignores order, so swapping
	// baseName and fontName gives the same hash.
	return (
	    ObjectUtil.hashValue((Object) baseName)  +
          ObjectUtil.hashValue((Object) fontName)
	);
    }

    public String toString() {
       StringBuffer buffer = new StringBuffer();
       buffer.append("<pdfFont");
       if (fontName != null) {
          buffer.append(" name=\"").append(fontName).append("\"");
       }
       if (baseName != null) {
          buffer.append(" base=\"").append(baseName).append("\"");
       }
       buffer.append("</pdfFont>");
       return buffer.toString();
    }

    /**
     * A font table whose data is held in memory.
     */
    public abstract class SyntheticTable implements BorderConstants, FontTableConstants, FontProgram {
    /**
     * Written into the directory entry by readBytes; getOffset does not read it.
     */
    public long tableOffset;
    /**
     * Table contents; getLength, openSource and readBytes all dereference it, so it must be set
     * before any of them is called.
     */
    public byte[] data;
    private final PdfFontFileBase outer;

    /**
     * SyntheticTable is an inner class, so each table is created through a font instance, which is
     * kept here.
     */
    public SyntheticTable() {
	outer = PdfFontFileBase.this;
    }

    public short getTableCount() {
	return 0;
    }

    /**
     * Fails with an Error on every call, since a table held in memory has no position in a file.
     */
    public long getOffset() {
	throw new Error("PDFFontFile:SyntheticTable:getPosition:" +
                    "Synthetic tables have no position");
    }

    public long getLength() {
	return data.length;
    }

    /**
     * Writes the table directory entry: the 4 character tag, the table
     * offset, the given value and the data length.
     */
    public byte[] readBytes(long lengthArg) {
	// Starts with room for 16 bytes; the stream grows if more is written.
	DirectByteArrayOutputStream bytes = new DirectByteArrayOutputStream(16);
	try {
          String tagName = getPostScriptName();
          // The tag is the first 4 characters of the PostScript name, written one by one; a
          // shorter name throws StringIndexOutOfBoundsException, and a longer one is cut to 4.
          for (int i = 0; i < 4; i++) {
            bytes.write(tagName.charAt(i));
          }
          AbstractFontStreamFile.writeLongAsInt(tableOffset, bytes);
          // The caller's length goes in the middle and the array's own length last, so the entry
          // carries both, and they may differ.
          AbstractFontStreamFile.writeLongAsInt(lengthArg, bytes);
          AbstractFontStreamFile.writeLongAsInt((long) this.data.length, (OutputStream) bytes);

	  // The buffer is taken before the finally block closes the stream.
	  return bytes.getBuffer();
 	}
 	catch (java.io.IOException cause) {
 	  // An IOException from the writes is wrapped in PublishorError.
 	  throw new PublishorError(cause);
	}
	finally {
	  IoUtils.closeOutputStream(bytes);
	}
    }

    public RandomAccessSource openSource()
            throws IOException {
    // Each call returns a new reader over data.
    return new RandomAccessByteArrayInputStream(this.data);
    }

    public boolean isCollection() {
    return false;
    }
    }
    
    public abstract InputStream openStream() throws IOException;

}
