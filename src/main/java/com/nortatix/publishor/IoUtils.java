package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Utility methods useful when dealing with IO.
 */
public class IoUtils  {
	/**
	 * Static flag field value with the 1st bit set.
	 */
	public static final int FLAG_BIT_1 = 1,
	/**
	 * Static flag field value with the 2nd bit set.
	 */
							FLAG_BIT_2 = 1<<1,
	/**
	 * Static flag field value with the 3rd bit set.
	 */
							FLAG_BIT_4 = 1<<2;
/** A counter used to generate ids.
*-----------------------------------------------------------------------------*/
private static long counter = 0L;
/** A flag used to indicate debugging is enabled.
*-----------------------------------------------------------------------------*/
private static boolean debugEnabled;
/**-----------------------------------------------------------------------------
* Static initializer.
*-----------------------------------------------------------------------------*/
static {
	try {
		// Reads the system property "IO.debug"; any failure, such as a denied property read, is
		// ignored and the flag stays false.
		debugEnabled = Boolean.getBoolean("IO.debug");
	} catch (Throwable t) {
		// ignore
	}
}
//------------------------------------------------------------------------------
/**
 * Buffers the given input stream to a file on disk and closes the input
 * stream, unless a recent enough cache file can be reused.
 *
 * @param stream			The input stream from which bytes should be read.
 * @param streamLen			The length of the stream if known... can be
 *							<code>null</code>.
 * @param reuseMilliseconds	The number of milliseconds during which an
 *							existing cache file is reused; negative always
 *							reuses it, zero never does.
 * @param actualBufferLength	Optional buffer length passed on when an
 *							existing cache file is reused.
 * @param logger			Optional used for tracking buffer progress.
 * @param cacheFileName		Optional name to use for the buffered stream cache
 *							file.
 * @param cacheFilePath		Optional path to use for the buffered stream cache
 *							file.
 * @param cacheFilePrefix	Prefix used for a temporary cache file.
 * @param cacheFilePostfix	Postfix used for a temporary cache file.
 */
public static RandomAccessSource bufferToFile( InputStream stream,
		Number streamLen, Number reuseMilliseconds, Number actualBufferLength,
		Logger logger, String cacheFileName, File cacheFilePath,
		String cacheFilePrefix, String cacheFilePostfix)
		throws IOException {

	boolean cond;
	File tempFile;

	// Reuse of a cache file needs all three of these values; otherwise the bytes always go to a
	// fresh temporary file.
	if (reuseMilliseconds != null &&
			cacheFileName != null && cacheFilePath != null) {
		tempFile = new File(cacheFilePath, cacheFileName);
		try {
			// createNewFile returns false when the file already exists, which is the only case
			// that can be reused. If creating it fails, a temporary file is used and reuse is
			// skipped.
			cond = tempFile.createNewFile();
		} catch (IOException ioe) {
			// fall back to a temporary file
			tempFile = new TemporaryFile(cacheFilePrefix, cacheFilePostfix,
				cacheFilePath);
			cond = true;
		}
		// If there is a local file system representation available and it has not
		// been too long since it's been modified, use it as the input stream.
		if (!cond) {
			long reuse = reuseMilliseconds.longValue();

			// Negative always reuses, zero never does, and a positive value is a maximum age in
			// milliseconds. For example, with 60000 a file modified 30 seconds ago is reused.
			if (reuse < 0) {
				cond = true;
			} else if (reuse == 0) {
				cond = false;
			} else {
				cond = (new Date().getTime() - tempFile.lastModified()) < reuse;
			}
			if (cond) {
				long buflen;

				if (actualBufferLength != null) {
					buflen = actualBufferLength.longValue();
				} else {
					buflen = -1;
				}
				// On this path the given stream is neither read nor closed.
				return new IncompleteFileInputStream(tempFile, buflen, logger);
			}
		}
	
	} else {
		tempFile = new TemporaryFile(cacheFilePrefix, cacheFilePostfix,
			cacheFilePath);
	}

	// When the cache file is not reused, its old contents are overwritten here.
	java.io.OutputStream out = new FileOutputStream(tempFile);

	try {
		byte[] buffer;
		int count;
		long bytesBuffered = 0L;

		if (logger != null) {
			if (streamLen == null) {
				// The length is only looked up when progress is being logged.
				streamLen = (stream instanceof ByteContentSource
							? new Long(((ByteContentSource) stream).length())
							: null);
			}
			logger.setStatus("progress", new Long(0));
			logger.setStatus("progressUnits", "b");
			logger.setStatus("progressStart", new Long(0));
			logger.setStatus("progressEnd", streamLen);
			logger.setStatus("progressPhase", "buffering");
		}

		try {
			buffer = new byte[10*1024];

			// The loop ends at the first read that returns 0 or -1.
			for (count = stream.read(buffer); count > 0;
					count = stream.read(buffer)) {
				out.write(buffer, 0, count);
				if (logger != null) {
					bytesBuffered += count;
					logger.setStatus("progress", new Long(bytesBuffered));
				}
			}
		} finally {
			// The input is closed even when a write fails; the output is closed by the outer
			// finally.
			stream.close();
		}
		if (logger != null) {
			// The end of progress is replaced by the number of bytes actually buffered.
			logger.setStatus("progressEnd", new Long(bytesBuffered));
		}
	} finally {
		out.close();
	}
	return new RandomAccessFileStream(tempFile, "r", true);
}
//------------------------------------------------------------------------------
/**
* Closes an object that has a close method, won't throw any exceptions.
* This method is safe to call on objects that have no way of closing or if
* the given object is null.
*/
public static void closeQuietly(Object o) {

	// The known stream types are tried first. Any other object is closed through a public
	// no-argument close method found by reflection, and every failure, including a missing method,
	// is ignored.
	if (o instanceof InputStream) {
		closeInputStream((InputStream) o);
	} else if (o instanceof OutputStream) {
		closeOutputStream((OutputStream) o);
	} else if (o instanceof RandomAccessFile) {
		closeRandomAccessFile((RandomAccessFile) o);
	} else if (o instanceof RandomAccessSource) {
		closeRandomAccessStream((RandomAccessSource) o);
	} else if (o != null) {
		try {
			o.getClass().getMethod( "close", (Class[])null)
					.invoke(o, (Object[])null);
		} catch (Throwable t) {
			// ignore
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes an <code>InputStream</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeInputStream(InputStream in) {
	if (in != null) {
		try {
			// Only IOException is caught and printed; runtime exceptions still propagate. The same
			// holds for the other close helpers below.
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes an <code>OutputStream</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeOutputStream(OutputStream out) {
	if (out != null) {
		try {
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes a <code>RandomAccessFile</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeRandomAccessFile(RandomAccessFile raf) {
	if (raf != null) {
		try {
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes a <code>RandomAccessSource</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeRandomAccessStream(RandomAccessSource raf) {
	if (raf != null) {
		try {
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes a <code>Reader</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeReader(Reader in) {
	if (in != null) {
		try {
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
//------------------------------------------------------------------------------
/**
* Closes an <code>Writer</code> if it is not <code>null</code>,
* won't throw any exceptions.
*/
public static void closeWriter(Writer out) {
	if (out != null) {
		try {
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
/**----------------------------------------------------------------------------
* Return whether debugging is enabled.
*
* @return	Whether debugging is enabled.
*-----------------------------------------------------------------------------*/
public static boolean isDebugEnabled() {
	return debugEnabled;
}
//------------------------------------------------------------------------------
/**
* Displays the given random access stream to the system error stream.
*/
public static void dumpRandomAccess(String comment, RandomAccessSource input,
		long offset, long dataLen)
		throws IOException {

	System.err.println("IO:debugStream:comment:"+comment);
	System.err.println("IO:debugStream:start:"+ offset);
	System.err.println("IO:debugStream:length:"+dataLen);

	if (input != null) {
		input.seek( offset);
		// Prints dataLen unsigned bytes starting at offset. Running past the end throws
		// EOFException before all of them are printed.
		for (int i = 0; i < dataLen; i++) {
			System.err.print(' ');
			System.err.print(readRandomUnsignedByte(input));
		}
		System.err.println();
	}
}
//------------------------------------------------------------------------------
/**
 * Displays the given input stream to the system error stream.
 */
public static void dumpStream(String comment, InputStream input)
		throws IOException {

	System.err.println("IO:debugStream:comment:"+comment);

	try {
		// Consumes the stream up to its end but does not close it.
		for (int b = input.read(); b >= 0; b = input.read()) {
			System.err.print(' ');
			System.err.print(b);
		}
	} catch (EOFException eof) {
		// ignore
	}
	System.err.println();
}
//------------------------------------------------------------------------------
/**
 * Displays the given stream slice to the system error stream. <P>
 *
 * The passed input stream must be a <code>RandomAccessSource</code>.
 */
public static void dumpStreamRange(String comment, InputStream input,
		long offset, long dataLen)
		throws IOException {

	System.err.println("IO:debugStream:comment:"+comment);
	System.err.println("IO:debugStream:start:"+ offset);
	System.err.println("IO:debugStream:length:"+dataLen);

	if (!(input instanceof RandomAccessSource)) {
		throw new IOException( "IO:debugStream:The passed input stream "+
			"must be of type RandomAccessStream");
	}

	((RandomAccessSource) input).seek( offset);
	for (int i = 0; i < dataLen; i++) {
		System.err.print(' ');
		// Values are printed straight from read, so a range past the end prints -1 for each
		// missing byte.
		System.err.print(input.read());
	}
	System.err.println();
}
//------------------------------------------------------------------------------
/**
* Writes the given byte array to a temporary debug file.
*/
public static void dumpBytes(byte[] input) {
	// A null array throws NullPointerException.
	dumpBytesRange(input, 0, input.length);
}
//------------------------------------------------------------------------------
/**
* @see #dumpBytes(byte[])
*/
public static void dumpBytesRange(byte[] input, int offset, int dataLen) {
	ByteArrayInputStream in
		= new ByteArrayInputStream(input, offset, dataLen);
	dumpToTempFile(in);
	closeInputStream(in);
}
//------------------------------------------------------------------------------
/**
* Reads the contents of the file and writes its contents to the given output
* stream.
*/
public static void copyFile(File tempFile, OutputStream output)
		throws IOException {
	InputStream in = new FileInputStream(tempFile);
	try {
		copyStream(in, output);
	} finally {
		closeInputStream(in);
	}
}
//------------------------------------------------------------------------------
/**
* Write the contents of the given input stream to a temp file.
*
* @see #copyToFile(InputStream, File)
*/
public static void dumpToTempFile(InputStream in) {
	try {
		// The file path is printed so the dump can be found; any failure is printed, not thrown.
		File temp = File.createTempFile("debug", ".bin");
		System.err.println( temp);
		copyToFile( in, temp);
	} catch (Throwable t) {
		t.printStackTrace();
	}
}
//------------------------------------------------------------------------------
/**
* Write the contents of the given input stream to the file with the given path.
*
*@see #copyToFile(InputStream, File)
*/
public static void copyToFilePath(InputStream in, String filePath)
		throws IOException {
	copyToFile(in, new File(filePath));
}
//------------------------------------------------------------------------------
/**
* Write the contents of the given input stream to the given file.
*/
public static void copyToFile(InputStream in, File dest)
		throws IOException {
	FileOutputStream out = new FileOutputStream(dest);
	try {
		copyStream( in, out);
	} finally {
		closeOutputStream( out);
	}
}
//------------------------------------------------------------------------------
/**
* Copies the contents of the readable input stream to the writable output
* stream.
*
* @see #copyStreamWithBuffer(InputStream,OutputStream,byte[])
*/
public static void copyStream(InputStream readable, OutputStream writable)
		throws IOException {
	copyStreamWithBuffer(readable, writable, null);
}
//------------------------------------------------------------------------------
/**
* Copies the contents of the readable input stream to the writable output
* stream given an optional caller-supplied byte buffer.
*/
public static void copyStreamWithBuffer( InputStream readable,
		OutputStream writable, byte[] copyBuffer)
		throws IOException {

	int bytesRead;

	if (copyBuffer == null) {
		// Uses an 8 KiB buffer when none is given. The loop continues on reads of 0 and stops only
		// at -1. Neither stream is closed here.
		copyBuffer = new byte[8*1024];
	}

	for (bytesRead = readable.read(copyBuffer); bytesRead >= 0;
			bytesRead = readable.read(copyBuffer)) {
		writable.write(copyBuffer, 0, bytesRead);
	}
}
/**----------------------------------------------------------------------------
* Escape the given identifier so that any characters impossible in an identifier
* will be converted to hexidecimal notation.
*-----------------------------------------------------------------------------*/
public static String escapeIdentifier(String identifier){
	String converted = identifier;

	if (identifier != null) {
		StringBuffer text = new StringBuffer();
		int n = identifier.length();

		for (int i=0; i<n; i++) {
			char c = identifier.charAt( i);

			if (Character.isJavaIdentifierPart( c)) { 
				text.append( c);
			} else {
				// Hex digits are added without padding or separator. For example, '-' (0x2d) turns
				// "a-b" into "a2db", so different inputs can give the same result. A null
				// identifier returns null.
				text.append( Integer.toHexString(c));
			}
		}
		converted = text.toString();
	}
	return converted;
}
/**----------------------------------------------------------------------------
* Return the next identifier based on a counter.
*-----------------------------------------------------------------------------*/
public synchronized static long nextId(){
	// Synchronized so concurrent callers get distinct values. The first id is 0.
	return counter++;
}
/**-----------------------------------------------------------------------------
* Determine if the given bit is set in the given flags.
*
* @param flags	The flag field value being considered.
* @param flag	The value whose bit is being testing for.
* @return		Whether the given bit is set.
*-----------------------------------------------------------------------------*/
public static boolean isBitSet(int flags, int flag) {
	// flag is a bit position, not a mask: isBitSet(5, 2) tests 1<<2 = 4 and returns true.
	return (flags & (1<<flag)) != 0;
}
/**-----------------------------------------------------------------------------
* Read as many bytes as are possible into the given buffer of bytes up to the
* length of the buffer
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static int readFully(InputStream in, byte[] buf)
		throws IOException {
	return readAvailable( in, buf, 0, buf.length);
}
/**-----------------------------------------------------------------------------
* Read as many bytes as are possible into the given buffer of bytes starting at
* the given offset and up to &quot;max&quot; number of bytes.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
* @param off	Where to start reading into the buffer.
* @param max	The number of bytes to read.
*-----------------------------------------------------------------------------*/
public static int readAvailable(InputStream in, byte[] buf, int off, int max)
		throws IOException {

	int n, total = 0;

	do {
		// After each bulk read, a single-byte read checks for more data. The loop stops when max
		// bytes are read or the stream ends. The end of stream throws only when no byte was read
		// at all; otherwise a short count is returned. A max of 0 returns 0 without error.
		n = in.read(buf, off, max);
		if (n >= 0) {
			total += n;
			off += n;
			max -= n;
			if (max > 0) {
				n = in.read();
				if (n >= 0) {
					total++;
					buf[off++] = (byte)n;
					if (--max <= 0) {
						break;
					}
				} else if (total == 0) {
					throw new EOFException( "IO:read:End of stream");
				} else {
					break;
				}
			} else {
				break;
			}
		} else if (total == 0) {
			throw new EOFException( "IO:readFully:End of stream");
		} else {
			break;
		}
	} while( true);
	return total;
}
/**-----------------------------------------------------------------------------
* Read all the bytes of the given buffer into the given buffer of bytes.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static void readExactly(InputStream in, byte[] buf)
		throws IOException {
	readExactlyRange( in, buf, 0, buf.length);
}
/**-----------------------------------------------------------------------------
* Read all the bytes of the given buffer into the given buffer of bytes.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static void readExactlyRandom(	RandomAccessSource in, byte[] buf)
		throws IOException {
	readExactlyRandomRange( in, buf,0, buf.length);
}
/**-----------------------------------------------------------------------------
* Read the given number of bytes of the given buffer into the given buffer
* buffer of bytes starting at the given offset.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
* @param off	Where to start reading into the buffer.
* @param len	The number of bytes to read.
*-----------------------------------------------------------------------------*/
public static void readExactlyRange(InputStream in, byte[] buf, int off,
		int len)
		throws IOException {
	int n;

	do {
		// Keeps reading until exactly len bytes are stored, and throws EOFException with the
		// remaining count if the stream ends first. A len of 0 returns after one empty read.
		n = in.read(buf, off, len);
		if (n >= 0) {
			off += n;
			len -= n;
			if (len  > 0) {
				n = in.read();
				if (n >= 0) {
					buf[off++] = (byte)n;
					if (--len  <= 0) {
						break;
					}
				} else {
					throw new EOFException( "IO:readFully:Unexpected "+
						"end of stream:"+len+" bytes short");
				}
			} else {
				break;
			}
		} else {
			throw new EOFException( "IO:readFully:Unexpected "+
				"end of stream:"+len+" bytes short");
		}
	} while( true);
}
/**-----------------------------------------------------------------------------
* Read the given number of bytes of the given buffer into the given buffer
* buffer of bytes starting at the given offset.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
* @param off	Where to start reading into the buffer.
* @param len	The number of bytes to read.
*-----------------------------------------------------------------------------*/
public static void readExactlyRandomRange(RandomAccessSource in, byte[] buf,
		int off, int len)
		throws IOException {
	int n;

	do {
		// Same loop as readExactlyRange, on a random access source.
		n = in.read(buf, off, len);
		if (n >= 0) {
			off += n;
			len -= n;
			if (len  > 0) {
				n = in.read();
				if (n >= 0) {
					buf[off++] = (byte)n;
					if (--len  <= 0) {
						break;
					}
				} else {
					throw new EOFException( "IO:readFully:Unexpected "+
						"end of stream:"+len+" bytes short");
				}
			} else {
				break;
			}
		} else {
			throw new EOFException( "IO:readFully:Unexpected "+
				"end of stream:"+len+" bytes short");
		}
	} while( true);
}
/**-----------------------------------------------------------------------------
* Read a byte from the given input stream and return it.
*
* @param in	The stream to read.
*-----------------------------------------------------------------------------*/
public static byte readByte(InputStream in) throws IOException {
	int b = in.read();

	if (b < 0) {
		throw new EOFException( "IO:readByte:Unexpected end of stream");
	}
	return (byte) b;
}
/**-----------------------------------------------------------------------------
* Read a byte from the given random access source and return it.
*
* @param in	The stream to read.
*-----------------------------------------------------------------------------*/
public static byte readRandomByte(RandomAccessSource in) throws IOException {
	int b = in.read();

	if (b < 0) {
		throw new EOFException( "IO:readByte:Unexpected end of stream");
	}
	return (byte) b;
}
/**-----------------------------------------------------------------------------
* Read a byte from the given input stream and return it as a byte.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static byte readByteBuffered(InputStream in, byte[] buf)
		throws IOException {
	readExactlyRange( in, buf, 0, 1);
	return byteAt( buf, 0);
}
/**-----------------------------------------------------------------------------
* Read a byte from the given random access source and return it as a byte.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static byte readRandomByteBuffered(RandomAccessSource in,
		byte[] buf)
		throws IOException {
	readExactlyRandomRange( in, buf, 0, 1);
	return byteAt( buf, 0);
}
/**-----------------------------------------------------------------------------
* Return the byte at the given index in the passed buffer.
*
* @param buf	The buffer to read.
* @param idx	The index of the byte to return.
*-----------------------------------------------------------------------------*/
public static byte byteAt(byte[] buf, int idx) {
	// Masking and casting back to byte gives the same signed value as buf[idx]; unsignedByteAt
	// exists for the unsigned form.
	return (byte) (buf[idx] & 0xff);
}
/**-----------------------------------------------------------------------------
* Read an unsigned byte from the given input stream.
*
* @param in	The stream to read.
*-----------------------------------------------------------------------------*/
public static short readUnsignedByte(InputStream in) throws IOException {
	return UnsignedConversions.toUnsignedShort( readByte(in));
}
/**-----------------------------------------------------------------------------
* Read an unsigned byte from the given random access source.
*
* @param in	The stream to read.
*-----------------------------------------------------------------------------*/
public static short readRandomUnsignedByte(RandomAccessSource in)
		throws IOException {
	return UnsignedConversions.toUnsignedShort( readRandomByte(in));
}
/**-----------------------------------------------------------------------------
* Read the next unsigned byte from the given input stream.
*
* @param in		The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static short readUnsignedByteBuffered(InputStream in, byte[] buf)
		throws IOException {
	return UnsignedConversions.toUnsignedShort(
		readByteBuffered( in, buf));
}
/**-----------------------------------------------------------------------------
* Read the next unsigned byte from the given random access source.
*
* @param in	The stream to read.
* @param buf	The buffer to fill.
*-----------------------------------------------------------------------------*/
public static short readRandomUnsignedByteBuffered(RandomAccessSource in,
		byte[] buf)
		throws IOException {
		return UnsignedConversions.toUnsignedShort( readRandomByteBuffered( in, buf));
}
/**-----------------------------------------------------------------------------
* Return the unsigned byte at the given index in the passed buffer.
*
* @param buf	The buffer to read.
* @param idx	The index of the byte to return.
*-----------------------------------------------------------------------------*/
public static short unsignedByteAt(byte[] buf, int idx) {
	return UnsignedConversions.toUnsignedShort( byteAt( buf, idx));
}
/**
* Return the URL of the given file, or <code>null</code> for no file.
*/
public static URL toURL(File file) {
	if (file == null)
		return null;
	String uri = Strings.toURI(file);
	// A directory gets a trailing slash so that relative URLs resolve inside it. A path that does
	// not exist is not a directory and gets none.
	if (file.isDirectory())
		uri += "/";
	try {
		return new URL(uri);
	} catch (MalformedURLException mue) {
		// The checked MalformedURLException is rethrown wrapped in ChainedException.
		throw new ChainedException("IO:toURL:'"+file+"' URL retrieval failed", mue);
	}
}
}
