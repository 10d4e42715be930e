package com.nortatix.publishor;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Describes a random access file with additional read helpers.
 *
 */
public class ExtendedRandomAccessFile extends RandomAccessFile {
    //~ Instance fields --------------------------------------------------------------------

    private transient boolean closed = false;
    /**
     * Only used to identify this stream in the unclosed-file warning.
     */
    private transient long instanceId = IoUtils.nextId();

    //~ Constructors -----------------------------------------------------------------------

    /**
     * Constructs a file stream.
     */
    public ExtendedRandomAccessFile(File file, String mode)
        throws FileNotFoundException {
        super(file, mode);
    }

    /**
     * Constructs a file stream.
     */
    public ExtendedRandomAccessFile(String fileName, String mode)
        throws FileNotFoundException {
        super(fileName, mode);
    }

    //~ Methods ----------------------------------------------------------------------------

    public void close()
        throws IOException {
        // Marked before closing, so a close that throws still counts as closed for the finalizer.
        closed = true;

        super.close();
    }

    public void finalize()
        throws Throwable {
        // The warning is printed only for streams never closed, and only when I/O debugging is on.
        if (!closed && IoUtils.isDebugEnabled()) {
            System.err.println(new StringBuffer()
                    .append("ExtendedRandomAccessFile:finalize:Warning:Stream #")
                    .append(instanceId).append(" was never closed").toString());
        }

        super.finalize();
    }

    public int skipToAlignment(int len)
        throws IOException {
        return skipToAlignment(len, 0L);
    }

    public int skipToAlignment(int len, long start)
        throws IOException {

        // Alignment is measured from start, not from the file origin. With the pointer at 13,
        // start 0 and len 4, the remainder is 1 and 3 bytes are skipped to reach 16. len must be
        // positive, as zero divides by zero.
        int aligned = (int)((getFilePointer() - start) % len);

        if (aligned > 0) {
            // Returns the count skipBytes reports, which can be less than requested near end of
            // file. An already aligned position returns 0.
            aligned = skipBytes(len - aligned);
        }

        return aligned;
    }

    public byte readByteChecked()
        throws IOException {
        int b = super.read();

        if ((b >= 0)) {
            return (byte)b;
        }

        throw new EOFException("ExtendedRandomAccessFile:Unexpected end of file");
    }

    public short readShortValue()
        throws IOException {
        return super.readShort();
    }

    public int readIntValue()
        throws IOException {
        return super.readInt();
    }

    public long readLongValue()
        throws IOException {
        return super.readLong();
    }

    public String readNullTerminated(String encoding)
        throws IOException {
        int b;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // read() yields 0..255 or -1. The loop stops on the 0 terminator, which is consumed but
        // not kept, or on -1, which is reported as EOFException.
        for (b = read(); b > 0; b = read()) {
            buffer.write((byte)b);
        }

        if (b == 0) {
            return buffer.toString(encoding);
        }

        throw new EOFException("ExtendedRandomAccessFile:readString:Unexpected"
            + " end of string");
    }

    public String readString(String encoding, int len)
        throws IOException {
        byte[] buf = new byte[len];

        read(buf);

        return new String(buf, encoding);
    }

    /**
     * Reads a byte and converts it to an unsigned value.
     *
     * @return an unsigned value held in a short.
     */
    public short readShortLE()
        throws IOException {
        // Reads a single byte and widens it without sign, so 0xFF comes back as 255.
        return UnsignedConversions.toUnsignedShort(readByteChecked());
    }

    /**
     * Reads a short value and converts it to an unsigned value.
     *
     * @return an unsigned value held in an int.
     */
    public int readIntLE()
        throws IOException {
        // Reads two bytes and widens them without sign.
        return UnsignedConversions.toUnsignedInt(readShortValue());
    }

    /**
     * Reads an int value and converts it to an unsigned value.
     *
     * @return an unsigned value held in a long.
     */
    public long readLongLE()
        throws IOException {
        // Reads four bytes and widens them without sign.
        return UnsignedConversions.toUnsignedLong(readIntValue());
    }

} // end of class ExtendedRandomAccessFile
