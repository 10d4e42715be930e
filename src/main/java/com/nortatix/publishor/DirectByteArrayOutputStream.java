package com.nortatix.publishor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *	An enhanced <code>ByteArrayOutputStream</code> that:<br/>
 *<ul>
 *<li>Has a public method (<code>getBuffer()</code>) to access the internal buffer</li>
 *<li>Can copy data from an <code>InputStream</code> (<code>copyFrom()</code>)</li>
 *<li>Warns in debug mode if <code>close()</code> hasn't been called.</li>
 *</ul>
 *<br/>
 */
public class DirectByteArrayOutputStream 
   extends ByteArrayOutputStream
 {

   //--------------------------------------------------
   // MEMBERS
   //--------------------------------------------------

   // Stream id for debugging
   private transient long streamId;

   //--------------------------------------------------
   // CONSTRUCTORS
   //--------------------------------------------------

   /**
    *	Constructor.
    */
   public DirectByteArrayOutputStream() {
      // The id is used only to label the unclosed-stream warning.
      streamId = IoUtils.nextId();
    }

   /**
    *	Constructor.
    *
    *	@param	size	Initial size of byte array.
    */
   public DirectByteArrayOutputStream( 
      final int size 
    ) {
      super( size );
      streamId = IoUtils.nextId();
    }

   /**
    *	Constructor to read data into the buffer from an <code>InputStream</code>.
    */
   public DirectByteArrayOutputStream( 
      final InputStream source 
    ) throws IOException {
      super();
      streamId = IoUtils.nextId();

      // Load up buffer
      copyFrom( source );
    }

   //--------------------------------------------------
   // METHODS
   //--------------------------------------------------

   /**
    *	Closes the stream and releases the buffer.
    */
	public void close()
    throws IOException {
      // Dropping the buffer marks the stream closed for finalize. Afterwards getBuffer returns
      // null and further writes fail.
      buf = null;
      super.close();
    }

   /**
    *	Checks to see if the stream has been closed; warns if not and
    *	<code>IoUtils.isDebugEnabled()</code> is true.
    */
   public void finalize()
    throws Throwable {
      // The warning depends on buf being non-null, which only close clears.
      if (buf != null && IoUtils.isDebugEnabled()) {
         System.err.println( 
            "DirectByteArrayOutputStream:finalize:Warning:Stream #" + streamId + 
            " was never closed" );
       }

      super.finalize();
    }

   /**
    *	Returns the internal buffer
    */
   public byte[] getBuffer() {
      // The array may be longer than size(); only the first size() bytes are valid.
      return buf;
    }

   /**
    *	Reads data into the buffer from an <code>InputStream</code>.
    *
    *	@param	source			The <code>InputStream</code> to read data from.
    */
   public void copyFrom(
      final InputStream source
    ) throws IOException {
      if (source != null) {
         final byte[] buffer = new byte[4096];

         // Reads in 4096-byte chunks until end of stream. A null source copies nothing, and the
         // source is not closed here.
         for (int count = source.read( buffer ); count >= 0; count = source.read( buffer )) {
            write( buffer, 0, count );
          }
       }
    }
 }
