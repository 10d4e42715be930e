package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * An input stream wrapper for a random access file.
 */
public class RandomAccessFileStream extends RandomAccessFile implements RandomAccessSource {

    /**
     * the file this instance is reading from
     */
    public File file;

    /**
     * indicates whether the file has already been closed or not
     */
    public boolean closed;

    /**
     * While true, close() does nothing. setBuffered sets it and isOpen reports it.
     */
    public boolean keepOpen;

    /**
     * unique serial number of this instance
     */
    public long serial;

    /**
     * whether slices read through this stream instead of opening the file again
     */
    public boolean useSubStream;

    /**
     * create a new input stream from an existing file. file mode open read-only
     */
    public RandomAccessFileStream(File file) throws FileNotFoundException {

        // Opens read-only, and slices share this file handle.
        this(file, "r", true);

	}

	/**
     * create a new input stream from an existing file. file mode open read-only
     * @param name - Name of the file.
     * @throws FileNotFoundException
     */
    public RandomAccessFileStream(String name) throws FileNotFoundException {

        this(name, "r", true);

	}

    /**
     * create a new input stream from an existing file.
     */
    public RandomAccessFileStream(File file, String mode, boolean useSubStream) throws FileNotFoundException {

        super(file, mode);

        /* obtain unique object id number */
        serial = IoUtils.nextId();
        this.file = file;
        this.useSubStream = useSubStream;

    }


    /**
     * create a new input stream from an existing file.
     * @param name - Name of the file.
     * @throws FileNotFoundException
     */
    public RandomAccessFileStream(String name, String mode, boolean useSubStream) throws FileNotFoundException {

        super(name, mode);

        /* obtain unique object id number */
        serial = IoUtils.nextId();
        file = new File(name);
        this.useSubStream = useSubStream;

    }

    /**
     * return the number of bytes between the file pointer and the end of
     * the file.
     */
    public int available() throws IOException {

        return (int)(length() - getFilePointer());

	}

	/**
	 * Skips up to n bytes and returns the number of bytes actually skipped.
	 */
	public long skip(long n) throws IOException {

		// n is narrowed to int, and skipBytes may skip fewer bytes than asked.
		return skipBytes((int) n);

	}

    /**
     * Warns about streams that were never closed.
     */
    public void finalize() throws Throwable {
        // Only warns, and only when IoUtils debug output is enabled. The file is not closed here.
        if (!closed) {
			if (IoUtils.isDebugEnabled())
				System.err.println(
					"RandomAccessFileStream:finalize:Warning:Stream #"
						+ serial
						+ " was never closed:"
						+ file);
			file = null;
		}

		super.finalize();
    }
    
    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<randomAccessFileStream");
		sb.append(Strings.toXML("serial",serial));
		sb.append(Strings.toXML("file", file));
		sb.append(Strings.toXML("keepOpen", keepOpen));
		try {
			long len = length();
			long offset = getFilePointer();
			sb.append(Strings.toXML("length", len));
			sb.append(Strings.toXML("position", offset));
		} catch (IOException e) {
			sb.append(Strings.toXML("error",e.getMessage()));
		}
		sb.append("/>");
		return sb.toString();
	}
    
    /**
     * close this input stream and the file, unless it is kept open.
     * @throws IOException
     */
    public void close() throws IOException {

		// Calling close again does nothing. While keepOpen is set, closed stays false, so a later
		// close after setBuffered(false) still closes the file.
		if (keepOpen || closed) return;

		closed = true;
        super.close();
	}


    public RandomAccessSource slice(long start, long length) throws IOException {

        // Sub-streams share this handle and seek it before reading. Otherwise a separate read-only
        // stream opens the file again.
        return useSubStream ? new SubStream(start, length) :
            new RandomAccessSubStream(file, "r", true, start, length
        );

    }

    public boolean isOpen() {
		return keepOpen;
    }

    public boolean isMarkable() {
		return false;
    }

    public void setBuffered(boolean val)
        {
		keepOpen = val;
    }
    
    public int alignTo(int boundary) throws IOException {
		return alignTo(boundary, 0);
	}
    public int alignTo(int boundary, long start) throws IOException {
		// Pointer 10, start 0 and boundary 4 leave a remainder of 2, so 2 bytes are skipped to
		// reach 12. An aligned pointer returns 0. A boundary of 0 throws ArithmeticException.
		int skipped = (int) ((getFilePointer() - start) % boundary);
		if (skipped > 0) {
			skipped = (int) skip(boundary - skipped);
		}
		return skipped;
	}

    public File getFile() {
    	return file;
    }
    
    /**
     * Window of start..start+length-1 over the owner file. It keeps its own position because
     * several windows share one file pointer.
     */
    private class SubStream extends InputStream implements RandomAccessSource {

		private long start;
		private long length;
        private transient long position;

		private final RandomAccessFileStream owner;

		public SubStream(long start, long length) throws IOException {

			this.owner = RandomAccessFileStream.this;
			this.start = start;
			this.length = length;
			// Calls this class's own seek, which sets the window position to 0 without touching
			// the owner.
			seek(0);
		}

        public int available() throws IOException {

            return (int)(length - position);

		}

		public long length() throws IOException {

			return length;

		}

		public int read() throws IOException {
            if (position < length) {
                // Another window or the owner may have moved the shared pointer since the last
                // read.
                syncOwnerPosition();
				int next = owner.read();
                // End of file returns -1 and leaves the position where it is.
                if (next >= 0) position++;
                return next;
			} else {
				return -1;
			}
		}

		public int read(byte[] buffer, int offset, int maxlen) throws IOException {

			int available = available();
			if (available > 0) {
				// Clamped so a read never passes the end of the window.
				if (maxlen > available) maxlen = available;
                syncOwnerPosition();
                int actual = owner.read(buffer, offset, maxlen);
                if (actual > 0) position += actual;
				return actual;
			} else {
				return -1;
			}

		}

		public int read(byte[] buffer) throws IOException {

			return read(buffer, 0, buffer.length);

		}

		/**
		 * Only moves the window position, clamped to what remains. The owner is repositioned on
		 * the next read.
		 */
		public long skip(long n) throws IOException {

			int available = available();
			if (n > available) n = available;
            position += n;
			return n;

        }

		private void syncOwnerPosition() throws IOException {
			// Window position plus start gives the absolute file offset. The owner seeks only when
			// it is elsewhere.
			long owns = start + position;
			if (owns != owner.getFilePointer()) {
				owner.seek(owns);
			}
		}

    	/**
    	 * Does nothing, because the file handle belongs to the owner.
    	 */
    	public void close() throws IOException {}


    	public long getFilePointer() throws IOException {
			return position;
		}

    	/**
    	 * offset is relative to this window, and len is clamped to the rest of it. Start 100,
    	 * length 50 and slice(20, 40) give start 120, length 30.
    	 */
    	public RandomAccessSource slice(long offset, long len) throws IOException {
			long available = length - offset;
			if (len > available) len = available;
			return owner.new SubStream(start + offset, len);
    	}

        public boolean isOpen() {
            return owner.isOpen();
        }

        public boolean isMarkable() {
            return markSupported();
        }

        public void setBuffered(boolean val) {
			owner.setBuffered(val);
        }

        public int alignTo(int boundary) throws IOException {
			return this.alignTo(boundary, 0);
		}
        public int alignTo(int boundary, long start) throws IOException {
			int skipped = (int) ((position - start) % boundary);
			if (skipped > 0) skipped = (int) skip(boundary - skipped);
			return skipped;
		}

        public void readFully(byte[] arr) throws IOException {
		    readFully(arr, 0, arr.length);
        }

        public void readFully(byte[] arr, int offset, int len) throws IOException {
			// All or nothing. If fewer than len bytes remain in the window, EOFException is thrown
			// and nothing is read.
			if (available() >= len) {
				syncOwnerPosition();
		        owner.readFully(arr, offset, len);
		        position += len;
		    } else {
		        throw new EOFException("RandomAccessFileStream.SubStream:readFully");
		    }
        }

        /**
         * The position is relative to the window start. The owner is moved only on the next read.
         */
        public void seek(long arg0) throws IOException {
			position = arg0;
		}
	}
}
