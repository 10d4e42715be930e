package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream which counts the number of bytes read.
 *
 */
public class CountingInputStream extends MarkableDataInput
{
  /**
   * The wrapped input stream.
   */
  private InputStream in;
  /**
   * Current position of the counting stream.
   */
  public long position = 0L;
  /**
   * The position saved by mark(), or -1 if mark() has not been called.
   */
  public long markPosition3 = -1L;

  /**
   * Creates a counting stream by wrapping the passed input stream.
   */
  public CountingInputStream( InputStream in )
  {
    this.in = in;
  }

  public final int read() throws IOException
  {
    int a = in.read();
    if ( a != -1 )
    {
      position++;
    }
    return a;
  }

  public final int read( byte[] b, int p, int q ) throws IOException
  {
    int bytesRead = in.read( b, p, q );
    // At end of stream -1 is returned, and it is not added to the position.
    if ( bytesRead != -1 )
    {
      position += bytesRead;
    }
    return bytesRead;
  }

  public final long skip( long n ) throws IOException
  {
    long skipped = in.skip( n );
    position += skipped;
    return skipped;
  }

  public final int available() throws IOException
  {
    return in.available();
  }

  public final void close() throws IOException
  {
    in.close();
  }

  public final synchronized void mark( int p )
  {
    // reset() restores this position. Without a prior mark() the position stays as it is, although
    // the wrapped stream is still reset.
    markPosition3 = position;
    in.mark( p );
  }

  public final synchronized void reset() throws IOException
  {
    if ( markPosition3 != -1 )
    {
      position = markPosition3;
    }
    in.reset();
  }

  public boolean markSupported()
  {
    return in.markSupported();
  }

  public final boolean supportsMark()
  {
    return false;
  }

  public final long getPosition()
  {
    return position;
  }

  /**
   * This only moves forward: an index at or before the current position does nothing. If the
   * stream ends first, the position stays short of the index.
   */
  public final void seek( long index ) throws IOException
  {
    while ( index - position > 0 )
    {
      long skipped = in.skip( index - position );
      if ( skipped <= 0 )
      {
        // skip() made no progress: read a single byte and stop at the end of the stream
        if ( in.read() == -1 )
        {
          break;
        }
        // Counts the single byte just read in place of the skip.
        skipped = 1;
      }
      position += skipped;
    }
  }
}
