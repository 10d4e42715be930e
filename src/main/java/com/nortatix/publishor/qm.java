package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Set;

/**
 * Represents a TTF file
 *
 */
public class qm extends EncodedFileReader implements FontFaceSet, FontFileSource, FontTableConstants,
		ShortCodes {

	// Instance fields
	public TrueTypeFile reader;
	public File file;

	/**
	 * Cached lazily by main so the class is looked up only once.
	 */
	public static Class _classRandomAccessFontFile = null;

	/**
	 * Constructor
	 */
	public qm(File file, boolean isPreloaded) throws IOException {
		// The file is opened read-only.
		super(file, "r");
		this.file = file;
		// The whole font is read before the constructor returns, and the file is closed.
		load(isPreloaded);
	}

	/**
	 * Constructor for loading from a file path.
	 */
	public qm(String filepath, boolean isPreloaded) throws IOException {
		this(new File(filepath), isPreloaded);
	}

	/**
	 * main entry point.
	 * @param args specify the font filename to read.
	 */
	public static void main(String[] args) {
		// dump the TTF file(s) specified as arguments
		TrueTypeFile.dumpFaces(args, _classRandomAccessFontFile == null
				? (_classRandomAccessFontFile = loadClass("com.nortatix.publishor.qm"))
				: _classRandomAccessFontFile);
	}

	// --------------------
	// INHERITED INTERFACES
	// --------------------

	public Collection getFontFaces() {
		// Face index 0 is used for every reader query in this class.
		return this.reader.getFaces((short) 0);
	}

	public Set getFontFaceNames() {
		return this.reader.getFaceNames((short) 0);
	}

	public boolean hasFace(String arg0, boolean arg1) {
		return this.reader.hasName((short) 0, arg0, arg1);
	}

	public FontFace getFace(String name, boolean bold) throws NotFoundException {
		return this.reader.getFontFace((short) 0, name, bold);
	}

	public File getFile() {
		return this.file;
	}

	public int getFaceIndex() {
		return 4;
	}

	public boolean isLoaded() {
		return this.reader.hasMultipleFaces((short) 0);
	}

	// ---------------------
	// INHERITED METHODS
	// ---------------------

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<ttfFile");

		buffer.append(new StringBuffer().append(" file='").append(getFile()).append("'").toString());
		buffer.append(this.reader.toXmlString((short) 0));
		buffer.append("</ttfFile>");
		return buffer.toString();
	}

	// ---------------------
	// NON INHERITED METHODS
	// ---------------------

	/**
	 * Returns the file URI of this font file.
	 * @return the canonical file URI.
	 */
	public String getSourceUri() {
		try {
			return new StringBuffer().append("file:").append(this.file.getCanonicalPath()).toString();
		} catch (IOException e) {
			// A failing canonical-path lookup becomes an unchecked exception.
			throw new ChainedException("TTFFile:getSource", e);
		}
	}

	/**
	 * Load and close the file.
	 */
	public void load(boolean isPreloaded) throws IOException {
		RandomAccessFileInputStream stream = new RandomAccessFileInputStream(this.file, true, this);

		try {
			// The reader keeps what was read, so later calls do not need the closed file.
			this.reader = new FileStreamSource(this.file, stream, isPreloaded, (short) 1);

			this.reader.setOffset(0, 0L);
			this.reader.readFont((short) 0, isPreloaded);

		} finally {
			// Runs even when reading fails, so both the stream and this file are closed on every
			// path.
			IoUtils.closeRandomAccessStream((RandomAccessSource) stream);

			close();
		}
	}

	public void unload() {
		this.reader.dumpInfo();
	}

	/**
	 * Returns the flags for the specified entry.
	 * @param dict short.
	 * @return the short result.
	 */
	public short getFlags(short dict) {
		return this.reader.getDefaultFlags(dict);
	}

	public boolean isAllowed(short dict) {
		short entry = getFlags(dict);
		// Allowed when flags are 0 or bit 4 or bit 8 is set. Flags 2 are refused, and 0x0C is
		// allowed.
		return entry == 0 || (entry & 4) != 0 || (entry & 8) != 0;
	}

	/**
	 * Load the specified class, readying it for execution.
	 * @param name	name of the class to load
	 * @return	the loaded class
	 */
	public static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// assume a fatal configuration error
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
