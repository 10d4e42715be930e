/*
 * Wraps an InputStream so its bytes can be read again after seeking backward. Bytes are pulled
 * from the source on demand into 512-byte blocks kept in a list, and the read position is tracked
 * separately from how much has been loaded. Both read methods call ensureLoaded for the range they
 * need before copying out of the cached blocks. Blocks are only ever appended, so everything read
 * so far stays in memory.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
* Caches a stream and allows multiple passes.
*/
public final class CachingInputStream extends MarkableDataInput
{
/**
* Creates a caching stream over the given input.
*
* @param source The input stream.
*/
public CachingInputStream(InputStream source)
{
this.source = source;
}

/**
 * Reads whole blocks until the block holding offset upTo is filled or the source ends. Returns
 * upTo when that offset is already loaded, otherwise the total loaded. For example, with nothing
 * loaded and upTo 600, blocks 0 and 1 are read, giving 1024. A block is added before it is filled,
 * so after end of stream the last block may be partly or wholly empty.
 */
private long ensureLoaded(long upTo) throws IOException
{
if (upTo < bytesLoaded)
{
return upTo;
}
if (endReached)
{
return bytesLoaded;
}

int desiredBlock = (int)(upTo >> BLOCK_SHIFT);
int block = bytesLoaded >> BLOCK_SHIFT;

while (block <= desiredBlock)
{
byte[] ba = new byte[BLOCK_SIZE];
blocks.add(ba);

int start = 0;
int len = BLOCK_SIZE;

while (len > 0)
{
int shifted = source.read(ba, start, len);
if (shifted == -1)
{
endReached = true;
return bytesLoaded;
}

start += shifted;
len -= shifted;
bytesLoaded += shifted;
}
block++;
}

return bytesLoaded;
}

public boolean supportsMark()
{
return true;
}

/**
* Gets the position in bytes.
*
* @return The position in bytes.
*/
public long getPosition()
{
return position;
}

/**
* Sets the position in bytes.
*
* @param newPos The desired position.
* @exception java.io.IOException if the position is negative.
*/
public void seek(long newPos) throws IOException {
if (newPos < 0)
throw new IOException("Offset position " + newPos + " is negative!");
// Seeking past loaded data is allowed; the next read loads up to there or returns -1.
position = newPos;
}


public int read() throws IOException
{
long temp = position + 1;

// The byte at position exists only if more than position bytes are loaded; in that case
// ensureLoaded returns at least position + 1.
if (ensureLoaded(temp) < temp)
{
return -1;
}

byte[] block = (byte[])blocks.get((int)(position >> BLOCK_SHIFT));
// The shift picks the block and the mask the offset inside it: position 600 reads block 1, offset
// 88.
return 0xFF & block[(int)(position++ & BLOCK_MASK)];
}

public int read(byte[] buf, int off, int len) throws IOException
{
if (buf == null)
{
throw new NullPointerException();
}
else if (off < 0 || len < 0 || off + len > buf.length)
{
throw new IndexOutOfBoundsException();
}

if (len == 0)
{
return 0;
}

long temp = position + len;
long loaded = ensureLoaded(temp);
// Nothing is loaded at the current position, which means end of stream.
if (loaded <= position)
{
return -1;
}

byte[] block = (byte[])blocks.get((int)(position >> BLOCK_SHIFT));
// Copies only from the current block, so a request crossing a block boundary returns fewer bytes:
// at position 500 a len of 100 yields 12.
len = Math.min(len, BLOCK_SIZE - (int)(position & BLOCK_MASK));
// At end of stream the count is also capped to the bytes actually loaded.
len = (int)Math.min((long)len, loaded - position);
System.arraycopy(block, (int)(position & BLOCK_MASK), buf, off, len);
position += len;
return len;
}

private InputStream source;
private long position = 0L;

/**
 * Blocks are 512 bytes; BLOCK_MASK, 511, extracts the offset within a block.
 */
private static final int BLOCK_SHIFT = 9;
private static final int BLOCK_SIZE = 1 << BLOCK_SHIFT;
private static final int BLOCK_MASK = BLOCK_SIZE - 1;

private List blocks = new ArrayList();

public int markPosition2 = 0;
public int bytesLoaded = 0;
public boolean endReached = false;
} // CachingInputStream
