package com.nortatix.publishor;

import java.io.IOException;

/**
 * Read access to a font program's tables, bytes and names. isCollection tells whether it sits
 * inside a collection.
 */
public interface FontProgram
{
	public short getTableCount();
	public String getName();
	public long getOffset();
	public long getLength();
	public byte[] readBytes(long offset);
	public RandomAccessSource openSource() throws IOException;
	public String getPostScriptName();
	public boolean isCollection();
	/**
	 * Marks the table as shared by several faces of a collection.
	 */
	public void markShared();
}
