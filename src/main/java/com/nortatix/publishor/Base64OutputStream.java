/*
 * Encodes written bytes as Base64 text on a wrapped stream. Each group of three input bytes
 * becomes four characters, and a newline is written after every 64 output characters. Bytes that
 * do not fill a group wait in pendingBytes between calls. On close, those bytes are padded with
 * '=' and flushed, and the wrapped stream is closed too unless autoClose was false.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream for encoding a byte stream into Base64 text.
 */
public class Base64OutputStream extends TransferEncoder
{
    public static final String ENCODING_NAME = "base64";

    public Base64OutputStream(OutputStream out)
    {
        // By default, closing this stream also closes the wrapped one.
        this(out, true);
    }

    public Base64OutputStream(OutputStream out, boolean autoClose)
    {
        super(ENCODING_NAME);
        this.out = out;
        closeOut = autoClose;
    }

    /**
     * Flushes pending output and closes the stream.
     * Finishes off encoding by writing out any buffered characters
     * to the underlying stream.
     * If autoclose property is set, the underlying output stream is closed as well.
     */
    public void close() throws IOException
    {
        // A second close finds out already null and does nothing, so close can safely be repeated.
        if (out != null)
        {
            // pick up any leftovers if not exact multiple of 3
            encodePending();
            // close stream according to flag
            out.flush();
            if (closeOut)
            {
                out.close();
            }
            // Clearing out marks the stream as closed.
            out = null;
        }
    }

    /**
     * Flushes the stream.
     * Passes the flush request to the underlying stream.
     */
    public void flush() throws IOException
    {
        out.flush();
    }

    // the dump functions
    public void write(int b) throws IOException
    {
        // A single byte waits until three are pending and is then encoded at once, so pendingCount
        // is always 0 to 2 between calls.
        pendingBytes[pendingCount++] = (byte) b;
        if (pendingCount == 3)
        {
            encodePending();
        }
    }
    public void write(byte[] buffer) throws IOException
    {
        encodeBytes(buffer, 0, buffer.length);
    }
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        encodeBytes(buffer, offset, length);
    }

    /**
     * Maps each 6-bit value from 0 to 63 to its output character; it has 64 entries.
     */
    private static final byte[] ALPHABET =  { (byte)'A', (byte)'B',
    (byte)'C',    (byte)'D',    (byte)'E',    (byte)'F',    (byte)'G',    (byte)'H',
    (byte)'I',    (byte)'J',    (byte)'K',    (byte)'L',    (byte)'M',    (byte)'N',
    (byte)'O',    (byte)'P',    (byte)'Q',    (byte)'R',    (byte)'S',    (byte)'T',
    (byte)'U',    (byte)'V',    (byte)'W',    (byte)'X',    (byte)'Y',    (byte)'Z',
    (byte)'a',    (byte)'b',    (byte)'c',    (byte)'d',    (byte)'e',    (byte)'f',
    (byte)'g',    (byte)'h',    (byte)'i',    (byte)'j',    (byte)'k',    (byte)'l',
    (byte)'m',    (byte)'n',    (byte)'o',    (byte)'p',    (byte)'q',    (byte)'r',
    (byte)'s',    (byte)'t',    (byte)'u',    (byte)'v',    (byte)'w',    (byte)'x', 
    (byte)'y',    (byte)'z',    (byte)'0',    (byte)'1',    (byte)'2',    (byte)'3',
    (byte)'4',    (byte)'5',    (byte)'6',    (byte)'7',    (byte)'8',    (byte)'9', 
    (byte)'+',    (byte)'/' };
    private byte[] pendingBytes = new byte[3]; // Makes processing easier
    private int pendingCount = 0;
    /**
     * Holds the four output characters of one group before they are written.
     */
    private byte[] encodedBuffer = new byte[4];

    // Limits encoded lines to 64 characters.
    private int lineLength = 0;
    private void encodePending() throws IOException
    {
        int value;
        // A full group splits its 24 bits into four 6-bit indices. With two bytes, the 16 bits are
        // split into 6, 6 and 4 bits, and the last 4 bits are padded with two zero bits. For bytes
        // 0x4D and 0x61, value is 0x4D61, giving indices 19, 22 and 4 followed by '='.
        switch(pendingCount)
        {
            case 3:
            {
                value = ((pendingBytes[0] & 0xff) << 16);
                value += ((pendingBytes[1] & 0xff) << 8);
                value += ((pendingBytes[2] & 0xff) << 0);
                encodedBuffer[0] = ALPHABET[( value >>> 18) & 0x3f];
                encodedBuffer[1] = ALPHABET[( value >>> 12) & 0x3f];
                encodedBuffer[2] = ALPHABET[( value >>> 6) & 0x3f];
                encodedBuffer[3] = ALPHABET[( value >>> 0) & 0x3f];
                break;
            }
            case 2:
            {
                value = ((pendingBytes[0] & 0xff) << 8);
                value += ((pendingBytes[1] & 0xff) << 0);
                encodedBuffer[0] = ALPHABET[( value >>> 10) & 0x3f];
                encodedBuffer[1] = ALPHABET[( value >>> 4) & 0x3f];
                encodedBuffer[2] = ALPHABET[( (value << 2) ) & 0x3f];
                encodedBuffer[3] = (byte)'=';
                break;
            }
            case 1:
            {
                // A single byte gives two indices from its top 6 bits and its low 2 bits moved up;
                // 0xFF gives indices 63 and 48, followed by two '=' characters.
                value = ((pendingBytes[0] & 0xff) << 0);
                encodedBuffer[0] = ALPHABET[( value >>> 2) & 0x3f];
                encodedBuffer[1] = ALPHABET[( (value << 4)) & 0x3f];
                encodedBuffer[3] = encodedBuffer[2] = (byte)'=';
                break;
            }
            case 0:
            {
                return;
            }
        }
        // The newline is checked before a group is written, so it never follows the final group.
        if (lineLength==64)
        {
            out.write('\n');
            lineLength = 0;
        }
        out.write(encodedBuffer);
        lineLength += encodedBuffer.length;
        pendingCount = 0;
    }

    private void encodeBytes(byte[] inbuffer, int offset, int length) throws IOException
    {
        // Returning early on zero length keeps the top-up below from reading a byte that is not
        // there.
        if (length == 0)
        {
            return;
        }
        int inindex = offset;
        // Pending bytes are completed from the new input first, so the output keeps the bytes in
        // their original order.
        if (pendingCount != 0)
        {
            switch (pendingCount)
            {
                case 1:
                {
                    pendingBytes[1] = inbuffer[inindex++];
                    length--;
                    pendingCount++;
                    // If the input runs out after one byte, two bytes stay pending and nothing is
                    // written yet.
                    if (length == 0) return;
                    pendingBytes[2] = inbuffer[inindex++];
                    length--;
                    pendingCount++;
                    break;
                }
                case 2:
                {
                    pendingBytes[2] = inbuffer[inindex++];
                    length--;
                    pendingCount++;
                    break;
                }
            }
            encodePending();
        }
        int value = 0;
        // encode all sets of 3 bytes. Should only miss a few trailing bytes.
        while (length >= 3)
        {
            value = ((inbuffer[inindex++] & 0xff) << 16);
            value += ((inbuffer[inindex++] & 0xff) << 8);
            value += ((inbuffer[inindex++] & 0xff) << 0);

            encodedBuffer[0] = ALPHABET[( value >>> 18) & 0x3f];
            encodedBuffer[1] = ALPHABET[( value >>> 12) & 0x3f];
            encodedBuffer[2] = ALPHABET[( value >>> 6) & 0x3f];
            encodedBuffer[3] = ALPHABET[( value >>> 0) & 0x3f];

            // Newlines are checked both before and after each group, so a line that reaches 64
            // characters is ended at once.
            if (lineLength == 64)
            {
                out.write('\n');
                lineLength = 0;
            }
            out.write(encodedBuffer);
            lineLength += encodedBuffer.length;
            length -= 3;
            if (lineLength == 64)
            {
                out.write('\n');
                lineLength = 0;
            }
        }
        // One or two leftover bytes are stored at the front of pendingBytes for the next write or
        // for close.
        switch (length)
        {
            case 2:
            {
                pendingBytes[1] = inbuffer[inindex + 1];
                // fall through to store the first trailing byte
            }
            case 1:
            {
                pendingBytes[0] = inbuffer[inindex];
                break;
            }
        }
        pendingCount = length;
    }

    // members
    private OutputStream out;
    private boolean closeOut;
}
