package com.nortatix.publishor;

import java.io.IOException;

/**
 * Defines random access support for content sources.
 */
public interface RandomAccessSource extends ByteContentSource
{
	/**
	 * Releases any system resources associated with this object.
	 */
	public void close()
		throws IOException;
	/**
	 * Creates a random access source for the given range.
	 */
	public RandomAccessSource slice(long offset,long length)
		throws IOException;
	/**
	 * Checks if random access is associated with a file handle that is still open for use.
	 */
	public boolean isOpen();
	/**
	 * Checks if a position can be marked and returned to with reset.
	 * @return <code>true</code> if mark and reset are supported.
	 */
	public boolean isMarkable();
	/**
     * Sets if read operations are buffered.
     * Normally this depends on the implementation.
	 * @param isBuffered <code>true</code> if reads are buffered.
	 */
	public void setBuffered(boolean isBuffered);
	/**
	 * Aligns the file pointer to the given number of bytes.
	 * @return the number of bytes skipped or 0 if no skip is needed.
	 */
	public int alignTo(int boundaryByteCount)
		throws IOException;
	/**
	 * Aligns the file pointer to the given number of bytes based on the given offset.
	 * @return the number of bytes skipped or 0 if no skip is needed.
	 */
	public int alignTo(int boundaryByteCount,long offset)
		throws IOException;
	/**
	 * Returns the offset from the beginning for the next
	 * read or write from this file.
	 * @return the offset from the beginning, in bytes, at which the next read or
	 * write occurs.
	 */
	public long getFilePointer()
		throws IOException;
	/**
	 * Overloads the corresponding InputStream method.
	 */
	public void readFully(byte[] buffer)
		throws IOException;
	/**
	 * Overloads the corresponding InputStream method.
	 */
	public void readFully(byte[] buffer, int offset, int length)
		throws IOException;
	/**
	 * Sets the file-pointer offset, measured from the beginning of this
	 * file, at which the next read or write occurs.
	 */
	public void seek(long offset)
		throws IOException;
}
