/*
 * Reads primitive data from a stream while counting the bytes it consumes. It seeks either by
 * delegating to a source that is itself a RandomAccessSource or, for an ordinary markable stream,
 * by resetting to the mark set at construction and skipping forward. Each constructor builds an
 * anonymous proxy that holds the seek, skip, alignment and close logic, and the outer read, skip,
 * seek, getFilePointer and markSupported forward to it. The proxy reads raw bytes through
 * readDirect and adds the counts to the shared position field itself.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A data input stream which keeps track of its position and supports seeking,
 * either through an underlying random accessible stream or by mark and reset.
 */
public class RandomAccessDataInputStream extends DataInputStream
   implements RandomAccessSource {
   /**
    * When true, close does nothing; setBuffered sets it and isOpen reports it.
    */
   public boolean keepOpen;
   /**
    * Counted by the proxy and, in the markable mode, also by the counting wrapper around the
    * source; in that mode seek sets it to 0 and recounts up to the target.
    */
   public long position;
   private RandomAccessSource proxy;
   /**
    * Serial number used only to identify this stream in the unclosed-stream warning.
    */
   private transient long streamId;
   /**
    * Stays -1 in random-access mode; otherwise it is the read-ahead limit passed to mark and the
    * largest offset seek accepts.
    */
   private int markLimit;
   /**
    * The bare source, read by readDirect, so no counting wrapper adds to position a second time.
    */
   private InputStream rawStream;

   // Constructor methods
   /**
    * Constructor for random access input stream proxy.
    *
    * @param source A random accessible InputStream
    *
    * @see RandomAccessSource
    */
   public RandomAccessDataInputStream(final InputStream source) {
      super(source);

      position = 0;
      markLimit = -1;
      rawStream = source;
      streamId = IoUtils.nextId();

      // Only a RandomAccessSource is accepted here, because this mode sets no mark and every seek
      // is delegated.
      if (! (source instanceof RandomAccessSource)) {
         throw new IllegalArgumentException("RandomAccessDataInputStream:<init>:" +
               "Given stream must be random accessible if this constructor is used.");
      }

      // The proxy keeps its own reference to the source: closing the proxy clears it, and
      // setBuffered on the proxy stops it from closing the source.
      proxy =
      new RandomAccessSource () {
         private boolean buffered;
         private InputStream stream;

         {
            stream = source;
         }

         public int available() throws IOException {
            return stream.available();
         }

         // The reference is cleared before closing, so a repeated close finds nothing to do.
         public void close() throws IOException {
            if (!buffered && (stream != null)) {
               InputStream s = stream;
               stream = null;
               s.close();
            }
         }

         public boolean isMarkable() {
            return ((stream instanceof RandomAccessSource) && (stream.markSupported()));
         }

         public int read() throws IOException {
            position++;

            return RandomAccessDataInputStream.this.readDirect();
         }

         public int read(byte buffer[]) throws IOException {
            int count = RandomAccessDataInputStream.this.readDirect(buffer);

            if (count != -1) {
               position += count;
            }

            return count;
         }

         public int read(byte buffer[], int start, int count) throws IOException {
            count = RandomAccessDataInputStream.this.readDirect(buffer, start, count);

            if (count != -1) {
               position += count;
            }

            return count;
         }

         public long skip(long skipCount) throws IOException {
            // Loops until the full count is consumed. When the source's skip makes no progress,
            // one byte is read to move forward, and end of data raises EOFException. skip(10) with
            // source skips of 4, 0 and 5 reads one byte in between and returns 10.
            for (long needed = skipCount; needed > 0; ) {
               long count = stream.skip(needed);
               if (count == 0) {
                  if (stream.read() >= 0) {
                     needed--;
                     position++;
                  } else {
                     throw new EOFException("RandomAccessDataInputStream:skip:Unexpected EOF");
                  }
               } else {
                  needed -= count;
                  position += count;
               }
            }

            return skipCount;
         }

         public long getFilePointer() throws IOException {
            // A delegating source reports its own pointer; otherwise the locally counted position
            // is used.
            if (stream instanceof RandomAccessSource) {
               return ((RandomAccessSource) stream).getFilePointer();
            } else {
               return position;
            }
         }

         public RandomAccessSource slice(long start, long slice) throws IOException {
            throw new UnsupportedOperationException("RandomAccessDataInputStream:getSubStream:Not yet implemented");
         }

         public boolean isOpen() {
            return buffered;
         }

         public void setBuffered(boolean buffer) {
            buffered = buffer;
         }

         public long length() throws IOException {
            throw new UnsupportedOperationException("RandomAccessDataInputStream.ProxyStream:length:Not yet implemented");
         }

         public int alignTo(int boundary) throws IOException {
            return alignTo(boundary, 0);
         }

         public int alignTo(int boundary, long startOfData) throws IOException {
            // Takes the remainder of the distance from startOfData and skips what is left up to
            // the next boundary: pointer 13, boundary 4 and start 0 give remainder 1, so 3 bytes
            // are skipped and 3 is returned. An aligned pointer returns 0 without skipping.
            int needed = (int) ((getFilePointer() - startOfData) % boundary);

            if (needed > 0) {
               needed = (int) skip(boundary - needed);
            }

            return needed;
         }

         public void readFully(byte buffer[]) throws IOException {
            readFully(buffer, 0, buffer.length);
         }

         // Each pass makes a bulk read and then, if bytes remain, reads one byte, so a bulk read
         // that returns 0 still advances or reaches end of data: needing 10, a bulk read of 6 plus
         // one byte leave 3 for the next pass.
         public void readFully(byte buffer[], int start, int count) throws IOException {
            int needed = count;

            do {
               int needed1 = read(buffer, start, needed);

               if (needed1 < 0)
                  throw new EOFException("RandomAccessDataInputStream.ProxyStream:readFully:Unexpected end of stream:" + needed + " bytes short");

               start += needed1;
               needed -= needed1;

               if (needed <= 0)
                  return;

               needed1 = read();

               if (needed1 < 0)
                  throw new EOFException("RandomAccessDataInputStream.ProxyStream:readFully:Unexpected end of stream:" + needed + " bytes short");

               buffer[start++] = (byte) needed1;
            } while (--needed > 0);
         }

         public void seek(long where) throws IOException {
            if (stream instanceof RandomAccessSource) {
               ((RandomAccessSource) stream).seek(where);
            } else if (markLimit < where) {
               throw new IOException("RandomAccessDataInpuetStream.ProxyStream:seek:Read limit overflow");
            } else {
               stream.reset();

               // Rewind to the mark, then skip forward.
               position = 0;
               skip(where);
            }
         }
      };
   }

   /**
    * Constructor for random access input stream proxy.
    *
    * @param source A markable InputStream
    * @param limit  The mark/reset limit required
    *
    * @see java.io.InputStream#mark
    */
   public RandomAccessDataInputStream(final InputStream source, int limit) {
      super(source);

      position = 0;
      streamId = IoUtils.nextId();
      // rawStream keeps the bare source while in is replaced by a counting wrapper. Typed reads
      // inherited from DataInputStream, such as readInt, then advance position, and readDirect
      // does not count twice.
      rawStream = source;
      in = new FilterInputStream(source) {
         // Only bytes actually read are counted: end of data (-1) leaves position unchanged.
         public int read() throws IOException {
            int value = super.read();
            if (value >= 0) {
               position++;
            }
            return value;
         }

         public int read(byte buffer[], int start, int count) throws IOException {
            count = super.read(buffer, start, count);
            if (count > 0) {
               position += count;
            }
            return count;
         }

         public long skip(long skipCount) throws IOException {
            long count = super.skip(skipCount);
            if (count > 0) {
               position += count;
            }
            return count;
         }
      };

      // Seeking in this mode relies on reset, so a source without mark support is rejected.
      if (! source.markSupported()) {
         throw new IllegalArgumentException("RandomAccessDataInputStream:<init>:" +
               "Marks not supported");
      }

      proxy =
      new RandomAccessSource () {
         private boolean buffered;
         private InputStream stream;

         {
            stream = source;
         }

         public int available() throws IOException {
            return stream.available();
         }

         public void close() throws IOException {
            if (!buffered && (stream != null)) {
               InputStream s = stream;
               stream = null;
               s.close();
            }
         }

         public boolean isMarkable() {
            return ((stream instanceof RandomAccessSource) && (stream.markSupported()));
         }

         public int read() throws IOException {
            position++;

            return RandomAccessDataInputStream.this.readDirect();
         }

         public int read(byte buffer[]) throws IOException {
            int count = RandomAccessDataInputStream.this.readDirect(buffer);

            if (count != -1) {
               position += count;
            }

            return count;
         }

         public int read(byte buffer[], int start, int count) throws IOException {
            count = RandomAccessDataInputStream.this.readDirect(buffer, start, count);

            if (count != -1) {
               position += count;
            }

            return count;
         }

         public long skip(long skipCount) throws IOException {
            for (long needed = skipCount; needed > 0; ) {
               long count = stream.skip(needed);
               if (count == 0) {
                  if (stream.read() >= 0) {
                     needed--;
                     position++;
                  } else {
                     throw new EOFException("RandomAccessDataInputStream:skip:Unexpected EOF");
                  }
               } else {
                  needed -= count;
                  position += count;
               }
            }

            return skipCount;
         }

         public long getFilePointer() throws IOException {
            if (stream instanceof RandomAccessSource) {
               return ((RandomAccessSource) stream).getFilePointer();
            } else {
               return position;
            }
         }

         public RandomAccessSource slice(long start, long slice) throws IOException {
            throw new UnsupportedOperationException("RandomAccessDataInputStream:getSubStream:Not yet implemented");
         }

         public boolean isOpen() {
            return buffered;
         }

         public void setBuffered(boolean buffer) {
            buffered = buffer;
         }

         public long length() throws IOException {
            throw new UnsupportedOperationException("RandomAccessDataInputStream.ProxyStream:length:Not yet implemented");
         }

         public int alignTo(int boundary) throws IOException {
            return alignTo(boundary, 0);
         }

         public int alignTo(int boundary, long startOfData) throws IOException {
            int needed = (int) ((getFilePointer() - startOfData) % boundary);

            if (needed > 0) {
               needed = (int) skip(boundary - needed);
            }

            return needed;
         }

         public void readFully(byte buffer[]) throws IOException {
            readFully(buffer, 0, buffer.length);
         }

         public void readFully(byte buffer[], int start, int count) throws IOException {
            int needed = count;

            do {
               int needed1 = read(buffer, start, needed);

               if (needed1 < 0)
                  throw new EOFException("RandomAccessDataInputStream.ProxyStream:readFully:Unexpected end of stream:" + needed + " bytes short");

               start += needed1;
               needed -= needed1;

               if (needed <= 0)
                  return;

               needed1 = read();

               if (needed1 < 0)
                  throw new EOFException("RandomAccessDataInputStream.ProxyStream:readFully:Unexpected end of stream:" + needed + " bytes short");

               buffer[start++] = (byte) needed1;
            } while (--needed > 0);
         }

         public void seek(long where) throws IOException {
            // A delegating source seeks itself. Otherwise the source is reset to the mark taken at
            // construction and skipped forward from position 0: with limit 1024, seek(100) resets
            // and then skips 100, while seek(2000) raises IOException because it exceeds the
            // limit.
            if (stream instanceof RandomAccessSource) {
               ((RandomAccessSource) stream).seek(where);
            } else if (markLimit < where) {
               throw new IOException("RandomAccessDataInpuetStream.ProxyStream:seek:Read limit overflow");
            } else {
               stream.reset();

               // Rewind to the mark, then skip forward.
               position = 0;
               skip(where);
            }
         }
      };

      // The mark is taken last, at the source's current position, so every later seek offset is
      // measured from where the source stood when this stream was built.
      markLimit = limit;
      source.mark(markLimit);
   }

   public void finalize() throws Throwable {
      // A proxy that is still set means close never completed. The warning appears only when
      // IoUtils debugging is enabled, and only the reference is dropped without closing the
      // source.
      if (!keepOpen && (proxy != null)) {
         if (IoUtils.isDebugEnabled()) {
            System.err.println("RandomAccessDataInputStream:finalize:Warning:Stream #" + streamId + " was never closed");
         }

         proxy = null;
      }

      super.finalize();
   }

   public String toString() {
      StringBuffer xml = new StringBuffer();
      xml.append("<randomAccessDataInputStream");
      xml.append(Strings.toXML("keepOpen", keepOpen));
      xml.append(Strings.toXML("position", position));
      xml.append("/>");

      return xml.toString();
   }

   public long getFilePointer() throws IOException {
      return proxy.getFilePointer();
   }

   public RandomAccessSource slice(long start, long slice) throws IOException {
      throw new UnsupportedOperationException("RandomAccessDataInputStream:getSubStream:Not yet implemented");
   }

   public boolean isOpen() {
      return keepOpen;
   }

   public boolean isMarkable() {
      return markSupported();
   }

   public void setBuffered(boolean buffer) {
      keepOpen = buffer;
   }

   public long length() throws IOException {
      throw new UnsupportedOperationException("RandomAccessDataInputStream:length:Not yet implemented");
   }

   public int alignTo(int boundary) throws IOException {
      return alignTo(boundary, 0);
   }

   /**
    * Same remainder rule as the proxy's alignTo; the skip goes through this object's skip, which
    * forwards to the proxy.
    */
   public int alignTo(int boundary, long startOfData) throws IOException {
      int needed = (int) ((getFilePointer() - startOfData) % boundary);

      if (needed > 0) {
         needed = (int) skip(boundary - needed);
      }

      return needed;
   }

   public void seek(long where) throws IOException {
      proxy.seek(where);
   }

   public void close() throws IOException {
      // super.close closes in, which is the source or its counting wrapper. The proxy is then
      // cleared before its own close, so a later call to close does nothing.
      if (!keepOpen && (proxy != null)) {
         super.close();

         // Close the proxy
         RandomAccessSource s = proxy;
         proxy = null;
         s.close();
      }
   }

   /**
    * True only when the proxy's stream is a RandomAccessSource that also supports marks, so a
    * plain markable source reports false.
    */
   public boolean markSupported() {
      return proxy.isMarkable();
   }

   public int read() throws IOException {
      return proxy.read();
   }

   public long skip(long count) throws IOException {
      return proxy.skip(count);
   }

   /**
    * Reads the bare source without touching position; the proxy's read methods add the counts
    * themselves.
    */
   public int readDirect() throws IOException {
      return rawStream.read();
   }

   public int readDirect(byte buffer[]) throws IOException {
      return rawStream.read(buffer);
   }

   public int readDirect(byte buffer[], int start, int count) throws IOException {
      return rawStream.read(buffer, start, count);
   }

   /**
    * Returns -1 for a stream built by the single-argument constructor.
    */
   public static int getMarkLimit(RandomAccessDataInputStream stream) {
      return stream.markLimit;
   }
}
