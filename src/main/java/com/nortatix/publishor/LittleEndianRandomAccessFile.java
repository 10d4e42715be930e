package com.nortatix.publishor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Subclass for reading LE values from a file.
 */
public class LittleEndianRandomAccessFile extends ExtendedRandomAccessFile
{
    /**
     * Creates a random access file stream.
     * @param file The file.
     * @param mode The access mode.
     * @exception FileNotFoundException If the file cannot be opened.
     */
    public LittleEndianRandomAccessFile(File file, String mode) throws FileNotFoundException
    {
        super(file, mode);
    }

    /**
     * Creates a random access file stream.
     * @param fileName The file path.
     * @param mode The access mode.
     * @exception FileNotFoundException If the file cannot be opened.
     */
    public LittleEndianRandomAccessFile(String fileName, String mode) throws FileNotFoundException
    {
        super(fileName, mode);
    }

    // Little-endian readers.
    public short readShortValue() throws IOException
    {
        // The first byte is the low-order byte, so 0x34 0x12 reads as 0x1234.
        readFully(shortBuffer);
        return (short) (((shortBuffer[0] & 0xff)) | ((shortBuffer[1] & 0xff) << 8));
    }
    public int readIntValue() throws IOException
    {
        readFully(intBuffer);
        return ((intBuffer[0] & 0xff))
        | ((intBuffer[1] & 0xff) << 8)
        | ((intBuffer[2] & 0xff) << 16)
        | ((intBuffer[3] & 0xff) << 24);
    }
    public long readLongValue() throws IOException
    {
        readFully(longBuffer);
        // Masking with 0xffL keeps the values long, so shifts of up to 56 bits do not wrap as they
        // would for an int.
        return ((longBuffer[0] & 0xffL))
        | ((longBuffer[1] & 0xffL) << 8)
        | ((longBuffer[2] & 0xffL) << 16)
        | ((longBuffer[3] & 0xffL) << 24)
        | ((longBuffer[4] & 0xffL) << 32)
        | ((longBuffer[5] & 0xffL) << 40)
        | ((longBuffer[6] & 0xffL) << 48)
        | ((longBuffer[7] & 0xffL) << 56);
    }

    // Scratch buffers.
    public transient byte[] shortBuffer = new byte[2];
    public transient byte[] intBuffer = new byte[4];
    public transient byte[] longBuffer = new byte[8];
}
