package com.nortatix.publishor;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** InputStream reading from a RandomAccessFile, also usable as a
 * RandomAccessSource that can be sliced into sub-streams. */
public class RandomAccessFileInputStream extends java.io.InputStream
        implements RandomAccessSource {

    /** When true, close and finalize leave the file alone. */
    public boolean closed;

    /** May be null. */
    public File file;

    /** Used to implement mark and reset. */
    public long markPosition;

    public boolean sliceable;

    public transient RandomAccessFile randomAccessFile;

    private transient long streamId = IoUtils.nextId();

    public RandomAccessFileInputStream(File file, boolean sliceable)
            throws FileNotFoundException {
        this.file = file;
        this.sliceable = sliceable;
        if (this.file != null) randomAccessFile =
                new RandomAccessFile(this.file, "r");
    }

    public RandomAccessFileInputStream
            (File file, boolean sliceable, RandomAccessFile raf) throws FileNotFoundException {
        this.file = file;
        this.sliceable = sliceable;
        this.randomAccessFile = raf;
    }

    /** Called just before an instance of this class is collected. */
    public void finalize() throws Throwable {
        if (!closed) if (randomAccessFile != null) {
            if (IoUtils.isDebugEnabled()) System.err.println
                ("RandomAccessFileInputStream:finalize:Warning:" +
                 "Stream #" + streamId + " was never closed:" + file);
            randomAccessFile = null;
            file = null;
        }
        super.finalize();
    }

    /** Returns the file, else the random access file, else /dev/null. */
    public String toString() {
        String result;
        if (file != null) result = file.toString();
        else if (randomAccessFile != null) result = randomAccessFile.toString();
        else result = "/dev/null";
        return result;
    }

    public File getFile() {return file;}

    public RandomAccessFile getRandomAccessFile() {return randomAccessFile;}

    public void setFile(File file) throws IOException {
        close();
        this.file = file;
        if (this.file != null) this.randomAccessFile =
                new RandomAccessFile(this.file, "r");
    }

    public void setRandomAccessFile(RandomAccessFile raf) throws IOException {
        close();
        this.randomAccessFile = raf;
    }

    public void close() throws IOException {
        if (!closed) if (randomAccessFile != null) {
            try {
                RandomAccessFile myRaf = randomAccessFile;
                randomAccessFile = null;
                myRaf.close();
            }
            finally {super.close();} 
        }
    }

    public long getFilePointer() throws IOException {
        return randomAccessFile.getFilePointer();
    }

    public RandomAccessSource slice(long vlong, long valueLength2) throws IOException {
        return sliceable ? new SubStream(vlong, valueLength2) :
                new RandomAccessSubStream(file, "r", true, vlong, valueLength2);
    }

    public boolean isOpen() {return closed;} 

    public boolean isMarkable() {return markSupported();}

    public void setBuffered(boolean buffered) {closed = buffered;} 

    public long length() throws IOException {
        return randomAccessFile.length();
    }

    public int alignTo(int boundary) throws IOException {
        return this.alignTo(boundary, 0L);
    }

    /** Calculates the number of extra bytes that must be skipped to get to
     * the specified alignment (4 bytes into a 16 byte alignment is a 12 byte
     * advance) and skips the extra bytes. Returns the number of bytes
     * skipped. */
    public int alignTo(int boundary, long tableOffset) throws IOException {
        int result = (int) ((getFilePointer() - tableOffset) % boundary);
        return (result > 0) ? (int) skip(boundary - result) : result;
    }

    public void readFully(byte[] input) throws IOException {
        randomAccessFile.readFully(input);
    }

    public void readFully(byte[] input, int offset, int length)
            throws IOException {
        randomAccessFile.readFully(input, offset, length);
    }

    /** Moves the file pointer to an arbitrary position within the file
     * (or resource) associated with this wrapper. */
    public void seek(long vlong) throws IOException {
        randomAccessFile.seek(vlong);
    }

    public void mark(int readLimit) {
        try {
            markPosition = getFilePointer();
        }
        catch (IOException ex) {
            throw new ChainedException
                    ("RandomAccessFileInputStream:mark", ex);
        }
    }

    public boolean markSupported() {return true;}

    public int read() throws IOException {
        return randomAccessFile.read();
    }

    public int read(byte[] input) throws IOException {
        return randomAccessFile.read(input);
    }

    public int read(byte[] input, int offset, int length) throws IOException {
        return randomAccessFile.read(input, offset, length);
    }

    public void reset() throws IOException {
        seek(markPosition);
    }

    public long skip(long vlong) throws IOException {
        return randomAccessFile.skipBytes((int) vlong);
    }

    public RandomAccessSource copySlice
            (long start, long length) throws IOException {
        return new RandomAccessFileInputStream(file, true, randomAccessFile);
    }

    private class SubStream extends java.io.InputStream
            implements RandomAccessSource {

        private long start;

        private long length;

        /** Position relative to start. */
        private transient long position;

        private final RandomAccessFileInputStream parent;

        public SubStream(long newStart, long newLength) {
            parent = RandomAccessFileInputStream.this;
            start = newStart;
            length = newLength;
        }

        public int available() throws IOException {return (int) (length - position);}

        public long length() throws IOException {return length;}

        public int read() throws IOException {
            int result = -1;
            if (position < length) {
                syncParent();
                result = parent.read();
                if (result >= 0) position++;
            }
            return result;
        }

        public int read(byte[] input, int offset, int length) throws IOException {
            int result = -1;
            int available = available();
            if (available > 0) {
                if (length > available) length = available;
                syncParent();
                result = parent.read(input, offset, length);
                if (result > 0) position += result;
            }
            return result;
        }

        public int read(byte[] input) throws IOException {
            return read(input, 0, input.length);
        }

        public long skip(long n) throws IOException {
            long result = n;
            int available = available();
            if (result > available) result = available;
            position += result;
            return result;
        }

        public String toString() {
            StringBuffer result = new StringBuffer();
            result.append("<subStream");
            result.append(" start=\""); result.append(Long.toString(start));
            result.append("\" length=\""); result.append(Long.toString(length));
            result.append("\" position=\""); result.append(Long.toString(position));
            result.append("\">");
            result.append(parent.toString());
            result.append("</subStream>");
            return result.toString();
        }

        /** Moves the parent stream to this stream's current position. */
        private void syncParent() throws IOException {
            long childPointer = (start + position);
            long parentPointer = parent.getFilePointer();
            if (childPointer != parentPointer) parent.seek(childPointer);
        }

        public void close() throws IOException {}

        public long getFilePointer() throws IOException {return position;}

        /** Returns a substream of this physical substream. */
        public RandomAccessSource slice(long start2, long valueLength2) throws IOException {
            long resid = length - start2;
            if (valueLength2 > resid) valueLength2 = resid;
            return parent.new SubStream(start + start2, valueLength2);
        }

        public boolean isOpen() {return parent.isOpen();} 

        public boolean isMarkable() {return markSupported();}

        public void setBuffered(boolean buffered) {parent.setBuffered(buffered);} 

        public int alignTo(int boundary) throws IOException {
            return this.alignTo(boundary, 0L);
        }

        /** Calculates the number of extra bytes that must be skipped to get to
         * the specified alignment (4 bytes into a 16 byte alignment is a 12 byte
         * advance) and skips the extra bytes. Returns the number of bytes
         * skipped. */
        public int alignTo(int boundary, long tableOffset) throws IOException {
            int result = (int) ((position - tableOffset) % boundary);
            return (result > 0) ? (int) skip(boundary - result) : result;
        }

        public void readFully(byte[] input) throws IOException {
            readFully(input, 0, input.length);
        }

        public void readFully(byte[] input, int offset, int length)
                throws IOException {
            long myAvailable = available();
            if (length <= myAvailable) {
                syncParent();
                parent.readFully(input, offset, length);
                position += length;
            }
            else throw new EOFException
                ("RandomAccessFileInputStream.SubStream:readFully");
        }

        /** Moves the file pointer to an arbitrary position within the file
         * (or resource) associated with this wrapper. */
        public void seek(long vlong) throws IOException {
            position = vlong;
        }
    }
}
