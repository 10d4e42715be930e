package com.nortatix.publishor;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream with a markable position and big- and little-endian readers.
 */
public abstract class MarkableDataInput extends InputStream implements DataInput
{
    /**
     * Creates a data stream to read from a data source.
     * Falls back to a caching input stream if a seekable one cannot be created.
     * @param in The input stream to wrap.
     * @param seekable Whether a seekable stream is wanted.
     * @see     com.nortatix.publishor.CachingInputStream
     */
    public static MarkableDataInput create(InputStream in, boolean seekable)
    {
        // A seekable request tries SeekableInputStream, and any exception falls back to
        // CachingInputStream. A non-seekable request always gets a CountingInputStream.
        MarkableDataInput out = null;
        if(seekable)
        {
            try
            {
                out = new SeekableInputStream(in);
            }
            catch(Exception e)
            {
                out = new CachingInputStream(in);
            }
        }
        else
        {
            out = new CountingInputStream(in);
        }
        return out;
    }

    // implementation
    public abstract int read() throws IOException;
    public abstract int read(byte [] buffer, int offset, int length) throws IOException;
    // InputStream
    public void mark(int limit)
    {
        try
        {
            markPosition = getPosition();
        }
        catch(IOException e)
        {
            markPosition = -1;
        }
    }
    public void reset() throws IOException
    {
        if(markPosition != -1)
        {
            seek(markPosition);
        }
    }
    /**
     * This returns false unless a subclass overrides supportsMark.
     */
    public boolean markSupported()
    {
        return supportsMark();
    }
    public boolean supportsMark()
    {
        return false;
    }
    
    /**
     * Get the current position in the file.
     */
    public abstract long getPosition() throws IOException;
    public abstract void seek(long skipChars) throws IOException;

    /**
     * Reads a specific number of bytes to fill a buffer.
     * Blocks until buffer is filled.
     * @param b Where to store the bytes. The buffer size is the number of bytes.
     * @exception IOException If a i/o problem during read.
     * @see #read
     */
    // InputStream
    public final void readFully(byte[] b) throws IOException
    {
        readFully(b, 0, b.length);
    }
    /**
     * read may return fewer bytes than asked, so the loop continues until len bytes have arrived.
     * If the input ends first, EOFException is thrown and the bytes read so far stay in b. The
     * body runs once even for len 0.
     */
    public final void readFully(byte[] b, int off, int len) throws IOException
    {
        int totalBytesRead = 0;
        do
        {
            int bytesRead = read(b, off + totalBytesRead, len - totalBytesRead);
            if (bytesRead < 0)
            {
                throw new EOFException();
            }
            totalBytesRead += bytesRead;
        }
        while(totalBytesRead < len);
    }
    /**
     * Skips a specific number of bytes in the input.
     * @param n The number of bytes to skip.
     * @see #read
     */
    public int skipBytes(int n) throws IOException
    {
        // A zero or negative count skips nothing. skip may move fewer than n bytes, and its result
        // is narrowed to int.
        if (n <= 0)
        {
            return 0;
        }
        return (int) skip(n);
    }
    
    // DataInput
    public final boolean  readBoolean() throws IOException
    {
        int ch = read();
        if (ch < 0)
        {
            throw new EOFException();
        }
        return (ch != 0);
    }
    public final byte   readByte() throws IOException
    {
        int ch = read();
        if (ch < 0)
        {
            throw new EOFException();
        }
        return (byte)(ch);
    }
    public final int    readUnsignedByte() throws IOException
    {
        int ch = read();
        if (ch < 0)
        {
            throw new EOFException();
        }
        return ch;
    }
    public final short  readShort() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        // A byte value is 0 to 255, so the OR is negative only when a read returned -1.
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        // The first byte is the high-order byte, so 0x12 0x34 reads as 0x1234.
        return (short)((ch1 << 8) + (ch2 << 0));
    }
    public final short  readShortLE() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        // The first byte is the low-order byte, so 0x34 0x12 reads as 0x1234.
        return (short)((ch2 << 8) + (ch1 << 0));
    }
    public final int    readUnsignedShort() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (ch1 << 8) + (ch2 << 0);
    }
    public final int    readUnsignedShortLE() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (ch2 << 8) + (ch1 << 0);
    }
    public final char   readChar() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (char)((ch1 << 8) + (ch2 << 0));
    }
    public final char   readCharLE() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }
        return (char)((ch2 << 8) + (ch1 << 0));
    }
    public final int    readInt() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }
    public final int    readIntLE() throws IOException
    {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }
        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
    }
    public final long   readUnsignedInt() throws IOException
    {
        // Long arithmetic keeps a high byte of 0x80 or more from turning the result negative, so
        // FF FF FF FF reads as 4294967295.
        long ch1 = read();
        long ch2 = read();
        long ch3 = read();
        long ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }
    public final long readUnsignedIntLE() throws IOException
    {
        // Uses the shared scratch buffer, and readFully throws EOFException when fewer than four
        // bytes remain.
        readFully(scratch);
        long ch1 = scratch[0] & 0xff;
        long ch2 = scratch[1] & 0xff;
        long ch3 = scratch[2] & 0xff;
        long ch4 = scratch[3] & 0xff;
        // Shift everything <= 32 bits
        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
    }
    public final long   readLong() throws IOException
    {
        // Java evaluates left to right, so the first int is the high word. The second is masked so
        // its sign bit cannot subtract from the high word.
        return ((long)(readInt()) << 32) + (readInt() & 0xFFFFFFFFL);
    }
    public final long   readLongLE() throws IOException
    {
        int i1 = readIntLE();
        int i2 = readIntLE();
        // The first int read is the low word.
        return ((long)i2 << 32) + (i1 & 0xFFFFFFFFL);
    }
    public final float  readFloat() throws IOException
    {
        // IEEE standard
        return Float.intBitsToFloat(readInt());
    }
    public final float  readFloatLE() throws IOException
    {
        // IEEE standard
        return Float.intBitsToFloat(readIntLE());
    }
    public final double readDouble() throws IOException
    {
        // IEEE standard
        return Double.longBitsToDouble(readLong());
    }
    public final double readDoubleLE() throws IOException
    {
        // IEEE standard
        return Double.longBitsToDouble(readLongLE());
    }
    /**
     * Each byte becomes one char with no charset decoding. Null is returned only when the input
     * ends before any byte is read, so an empty line gives "".
     */
    public final String readLine() throws IOException
    {
        StringBuffer sbuffer = new StringBuffer();
        // A \r ends the line; a following \n is consumed, anything else is stepped back over.
        int ch = -1;
        boolean done = false;
        while (!done)
        {
            ch = read();
            switch (ch)
            {
                case -1:
                case '\n':
                {
                    done = true;
                    break;
                }
                case '\r':
                {
                    done = true;
                    // See if there was a \n
                    long pos = getPosition();
                    if (read() != '\n')
                    {
                        seek(pos);
                    }
                    break;
                }
                default:
                {
                    sbuffer.append((char)ch);
                    break;
                }
            }
        }
        if ((ch == -1) && (sbuffer.length() == 0))
        {
            return null;
        }
        return sbuffer.toString();
    }
    public final String readUTF() throws IOException
    {
        // Reads through DataInputStream's static helper.
        return DataInputStream.readUTF(this);
    }
    public void finalize() throws Throwable
    {
        // Make sure the stream is closed.
        super.finalize();
        close();
    }

    // Position saved by mark, or -1.
    public long markPosition = -1;
    // Used to convert bytes by DataInput methods.
    private byte scratch[] = new byte[4];
}
