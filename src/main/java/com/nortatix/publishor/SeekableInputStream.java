package com.nortatix.publishor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * A data stream over a source that can be positioned directly (a file), so
 * that marks and seeks need no cache.
 */
public class SeekableInputStream extends MarkableDataInput
{
    private FileInputStream in;
    private FileChannel channel;

    /**
     * Wraps a seekable input stream.
     * @param in The input stream; a file stream.
     * @exception IOException if the stream cannot be positioned.
     */
    public SeekableInputStream(InputStream in) throws IOException
    {
        // Only a file stream has a channel to position, so other streams are refused here rather
        // than at the first seek.
        if(!(in instanceof FileInputStream))
        {
            throw new IOException("SeekableInputStream:Stream cannot seek:" + in);
        }
        this.in = (FileInputStream)in;
        this.channel = this.in.getChannel();
        // Queried once so that a channel that cannot report its position fails in the constructor,
        // as documented.
        channel.position();
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        return in.read(buffer, offset, length);
    }

    public int available() throws IOException
    {
        return in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }

    public boolean supportsMark()
    {
        // Any position read with getPosition can be returned to with seek, so marks need no
        // buffering.
        return true;
    }

    public long getPosition() throws IOException
    {
        return channel.position();
    }

    public void seek(long position) throws IOException
    {
        if(position < 0)
        {
            throw new IOException("Offset position " + position + " is negative!");
        }
        // The channel shares the stream's file position, so the next read starts here; a position
        // past the end is allowed and reads then return -1.
        channel.position(position);
    }
}
