/*
 * Exposes part of a file, starting at start and subLength bytes long, as a stream of its own by
 * shifting every position by start. The constructors seek to the start of that part. For example,
 * with start 100, seek(20) moves to byte 120 of the file, and getFilePointer then reports 20.
 * length reports subLength whatever the size of the file.
 */
package com.nortatix.publishor;

import java.io.File;
import java.io.IOException;

public class RandomAccessSubStream extends RandomAccessFileStream {
	public long start;
	public long subLength;

	public RandomAccessSubStream(File file, String mode, boolean delete, long start, long length) throws IOException {
		super(file, mode, delete);
		this.start = start;
		this.subLength = length;
		super.seek(this.start);
	}

	public RandomAccessSubStream(String fname, String mode, boolean delete, long start, long length) throws IOException {
		super(fname, mode, delete);
		this.start = start;
		this.subLength = length;
		super.seek(this.start);
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("<randomAccessFileSubStream");
		b.append(" start=\"").append(start).append("\"").append(" length=\"").append(subLength).append("\"").append(">");
		b.append(super.toString());
		b.append("</randomAccessFileSubStream>");
		return b.toString();
	}

	public long getFilePointer() throws IOException {
		return super.getFilePointer() - start;
	}

	public long length() throws IOException {
		return subLength;
	}

	public void seek(long offset) throws IOException {
		super.seek(start + offset);
	}

	/**
	 * Slice offsets are also relative to start.
	 */
	public RandomAccessSource slice(long offset, long length) throws IOException {
		return super.slice(start + offset, length);
	}
}
