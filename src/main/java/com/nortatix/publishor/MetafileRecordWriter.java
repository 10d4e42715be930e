package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the records of a Windows metafile (WMF).
 */
public interface MetafileRecordWriter {

	/** Writes the end of metafile record. */
	public void writeEndOfMetafile(OutputStream stream) throws IOException;

	/** Writes a SetViewportOrg record. */
	public void writeViewportOrigin(OutputStream stream, short xPos, short yPos) throws IOException;

	/** Writes a SetMapMode record. */
	public void writeMapMode(OutputStream stream, short mapMode) throws IOException;

	/** Writes a SetWindowOrg record. */
	public void writeWindowOrigin(OutputStream stream, short xPos, short yPos) throws IOException;

	/** Writes a SetROP2 record. */
	public void writeRop2(OutputStream stream, short rop) throws IOException;

	/** Writes a SetStretchBltMode record. */
	public void writeStretchBltMode(OutputStream stream, short mode) throws IOException;

	/** Writes a SetWindowExt record. */
	public void writeWindowExtent(OutputStream stream, short xExtent, short yExtent) throws IOException;
}
