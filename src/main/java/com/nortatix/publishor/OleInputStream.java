package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

/**
 * Base input stream for reading little-endian OLE property data.
 */
public abstract class OleInputStream
    extends InputStream
	implements RenderConstants, RandomAccessSource
{
	/**
	 * Shared counter for ids handed out on demand. It is only touched under the class lock in
	 * getId.
	 */
	private static int lastId;

	/** The id of this stream, given when it is first asked for. */
	private int id;

	/**
	 * Returns the render constants of this stream: the stream itself, with
	 * its id.
	 */
	public RenderConstants getRenderConstants()
	{
		return(this);
	}

	/**
	 * Ids start at 1 and are assigned on the first call, so 0 means not yet assigned. The class
	 * lock keeps the check and increment atomic across all streams.
	 */
	public int getId()
	{
		synchronized(OleInputStream.class) {
			if(id==0) id=++lastId;
		}
		return(id);
	}

	/**
	 * Skips over and discards <code>count</code> bytes of data.
	 * Reads in excess of the actual stream size generates an exception.
	 */
	public long skip(long count)
		throws IOException
	{
		// Returns the requested count, not the amount actually skipped: the loop either skips all
		// of it or throws EOFException.
		long input=count;
		while(count>0) {
			long bytes=super.skip(count);
			// nothing skipped, fall back to a single read
			if(bytes==0) {
				if(read()>=0)
					count--;
				else
					throw(new EOFException("OLEInputStream:skip:Unexpected EOF"));
			} else {
				count-=bytes;
			}
		}
		return(input);
	}

	/**
	 * Returns the number of bytes used to store the given string with zero termination.
	 */
	public static int stringSizeUnicode(String param)
	{
		return(stringSizeInBytes(param, true));
	}

	/**
	 * Returns the number of bytes used to store the given string.
	 */
	public static int stringSizeInBytes(String param, boolean zeroTermination)
	{
		if(param!=null) {
			// Two bytes per UTF-16 unit plus one extra unit: "ab" gives (2+1)*2=6, or 8 with zero
			// termination. A null string takes 0 bytes.
			int count=(param.length()+1)*2;
			if(zeroTermination) count+=2;
			return(count);
		} else {
			return(0);
		}
	}

	/**
	 * Reads a raw 16 byte long class ID into a formatted GUID string.
	 */
	public String readClassId()
		throws IOException
	{
		byte[] buffer=new byte[16];
		readFully(buffer);
		return(LittleEndianReader.formatGuid(buffer, 0));
	}

	/**
	 * Reads a length-prefixed string in the given codepage.
	 * Empty strings are returned if the content is empty.
	 */
	public String readEncodedString(String cpName)
		throws InvalidKeyException, IOException
	{
		if(cpName==null) throw(new InvalidKeyException("OLEFile:readEncodedString:Unknown codepage"));
		// Codepage 1200 is UTF-16LE. Only then is the length field aligned to 4 bytes and the data
		// read as 16-bit units.
		boolean isUnicode=ObjectUtil.equalStrings(cpName, "1200");
		int bytesToRead=readAlignedInt(isUnicode);
		// max string length will always be smaller than the file size
		if(bytesToRead<0 || bytesToRead>length()) throw(new StreamCorruptedException("OLEFile:readEncodedString:Invalid string length:"+bytesToRead));
		String value;
		// empty string?
		if(bytesToRead<=0) {
			value="";
		} else {
			if(isUnicode) {
				byte[] buffer=null;
				try {
					// guard against huge allocations
					buffer=new byte[bytesToRead*2];
				} catch(Throwable err) {
					throw(new StreamCorruptedException("OLEFile:readEncodedString:Unexpected string length:"+bytesToRead));
				}
				readFully(buffer);
				// skip padding
				skip(2*(bytesToRead%2));
				char[] charBuffer=new char[LittleEndianReader.unicodeLength(buffer)];
				for(int j=0;j<charBuffer.length;j++) {
					charBuffer[j]=(char)(buffer[j*2]&0xFF|(buffer[j*2+1]&0xFF)<<8);
				}
				value=new String(charBuffer);
			} else {
				// assume multi-byte encodings and 1 byte codepages
				byte[] buffer=null;
				try {
					buffer=new byte[bytesToRead];
				} catch(Throwable err) {
					throw(new StreamCorruptedException("OLEFile:readEncodedString:Unexpected string length:"+bytesToRead));
				}
				readFully(buffer);
				try {
					// Only the bytes that asciiLength reports are decoded.
					value=CodepageFactory.getCodepage(cpName).decode(buffer, 0, LittleEndianReader.asciiLength(buffer));
				} catch(Exception ex) {
					// draw a failure sign instead of an empty string
					StringBuffer buf=new StringBuffer();
					// One replacement character for each byte read, so the failure stays visible
					// in the output.
					for(int i=0;i<bytesToRead;i++) {
						buf.append('\uFFFD');
					}
					value=buf.toString();
				}
			}
		}
		return(value);
    }

	/**
	 * Reads a length-prefixed Unicode string value followed by a 16-bit value.
	 */
	public String readUnicodeString()
		throws IOException
	{
		return(readExtendedString(true));
	}

	/**
	 * Reads a Unicode string with a leading 16-bit length.
	 * @param doFixed if <code>true</code>, a trailing 16-bit value is skipped.
	 */
	public String readExtendedString(boolean doFixed)
		throws IOException
	{
		String value;
		// The length counts characters, two bytes each with the low byte first. A negative length
		// is rejected, so at most 32767 characters are read.
		short bytesToRead=readShort();
		if(bytesToRead<0 ) throw(new StreamCorruptedException("OLEFile:readExtendedString:Invalid string length:"+bytesToRead));
		// assume Unicode characters
		char[] buffer=null;
		try {
			buffer=new char[bytesToRead];
		} catch(Throwable err) {
			throw(new StreamCorruptedException("OLEFile:readExtendedString:Unexpected string length:"+bytesToRead));
		}
		for(int i=0;i<bytesToRead;i++) {
			buffer[i]=(char)(read()&0xFF|(read()&0xFF)<<8);
		}
		value=new String(buffer);
		if(doFixed) readShort();
		return(value);
	}

	/**
	 * Reads a byte value.
	 */
	public byte readByteValue()
		throws IOException
	{
		return((byte)(read()&0xFF));
	}

	/**
	 * Reads a double (IEEE 8-byte).
	 */
	public double readDouble()
		throws IOException
	{
		return(Double.longBitsToDouble(readLong()));
	}

	/**
	 * Reads a float (IEEE 4-byte).
	 */
	public float readFloat()
		throws IOException
	{
		return(Float.intBitsToFloat(readInt()));
	}

	/**
	 * Reads a long (64-bit).
	 */
	public long readLong()
		throws IOException
	{
        // Java evaluates the operands from left to right, so the first byte read is the least
        // significant (little-endian). The same holds for readInt and readShort: bytes 01 02 03 04
        // give 0x04030201.
        return((long)(read()&0xFF)|(long)(read()&0xFF)<<8|(long)(read()&0xFF)<<16|
               (long)(read()&0xFF)<<24|(long)(read()&0xFF)<<32|(long)(read()&0xFF)<<40|
               (long)(read()&0xFF)<<48|(long)(read()&0xFF)<<56);
	}

	/**
	 * Reads an int (32-bit).
	 */
	public int readInt()
		throws IOException
	{
        return((read()&0xFF)|(read()&0xFF)<<8|(read()&0xFF)<<16|(read()&0xFF)<<24);
	}

	/**
	 * Reads an aligned integer value.
	 * The current position is assumed to be aligned relative to byte position 0.
	 */
	public int readAlignedInt(boolean doAlignment)
		throws IOException
	{
		if(doAlignment) alignTo(4);
		return(readInt());
	}

	/**
	 * Reads a short (16-bit).
	 */
	public short readShort()
		throws IOException
	{
        // The cast keeps the sign: bytes FF FF give -1.
        return((short)((read()&0xFF)|(read()&0xFF)<<8));
	}

	/**
	 * Reads an aligned short value.
	 * The current position is assumed to be aligned relative to byte position 0.
	 */
	public short readAlignedShort(boolean doAlignment)
		throws IOException
	{
		if(doAlignment) alignTo(2);
		return(readShort());
	}

	/**
	 * Reads a packed byte as a short.
	 */
	public short readPackedShort()
		throws IOException
	{
		return(UnsignedConversions.toUnsignedShort(readByteValue()));
	}

	/**
	 * Reads a packed int (32 bits) as a long.
	 */
	public long readPackedLong()
		throws IOException
	{
		return(UnsignedConversions.toUnsignedLong(readInt()));
	}

	/**
	 * Reads aligned a packed int (32 bits) as a long.
	 */
	public long readAlignedPackedLong(boolean doAlignment)
		throws IOException
	{
		return(UnsignedConversions.toUnsignedLong(readAlignedInt(doAlignment)));
	}

	/**
	 * Reads a packed short (16 bits) as an int.
	 */
	public int readPackedInt()
		throws IOException
	{
		return(UnsignedConversions.toUnsignedInt(readShort()));
	}

	/**
	 * Reads an aligned packed short (16 bits) as an int.
	 * The current position is assumed to be aligned relative to byte position 0.
	 */
	public int readAlignedPackedInt(boolean doAlignment)
		throws IOException
	{
		return(UnsignedConversions.toUnsignedInt(readAlignedShort(doAlignment)));
	}

	/**
	 * Reads an OLE property value based on OLE type code.
	 * @param codepage codepage used for encoded strings.
	 * @param nCode OLE type code associated with the value.
	 * @param doAlignment if <code>true</code> align the data value to its natural alignment.
	 */
	public Object readProperty(String codepage, int nCode, boolean doAlignment)
		throws InvalidKeyException, IOException
	{
		Object object=null;
		switch(nCode) {
			// type code followed by the value
			case 0:
				if(doAlignment) alignTo(4);
				// The real type code comes from the stream, and the value is read by a recursive
				// call.
				object=readProperty(codepage, readInt(), doAlignment);
				break;
			case 2:
				if(doAlignment) alignTo(2);
				object=new Short(readShort());
				break;
			case 3:
				if(doAlignment) alignTo(4);
				object=new Integer(readInt());
				break;
			case 4:
				if(doAlignment) alignTo(4);
				object=new Float(readFloat());
				break;
			case 5:
				if(doAlignment) alignTo(8);
				object=new Double(readDouble());
				break;
			// fixed point value scaled by 10000
			case 6:
				if(doAlignment) alignTo(4);
				// Raw value 12345 gives 1.2345.
				object=new Double(readLong()/10000.0);
				break;
			case 7:
				if(doAlignment) alignTo(8);
				object=new Double(readDouble());
				break;
			case 8:
			case 30:
				object=readEncodedString(codepage);
				break;
			case 10:
				if(doAlignment) alignTo(4);
				// The 32-bit value is widened to a Long.
				object=new Long(readInt());
				break;
			case 11:
				if(doAlignment) alignTo(2);
				// -1=true, 0=false
				object=new Boolean(readShort()!=0);
				break;
			case 12:
				// Empty case: the method returns null.
				break;
			case 16:
				object=new Byte(readByteValue());
				break;
			case 17:
				object=new Short(readPackedShort());
				break;
			case 18:
				if(doAlignment) alignTo(2);
				object=new Integer(readPackedInt());
				break;
			case 19:
				if(doAlignment) alignTo(4);
				object=new Long(readPackedLong());
				break;
			case 20:
				if(doAlignment) alignTo(8);
				object=new Long(readLong());
				break;
			case 21:
				if(doAlignment) alignTo(8);
				object=new Long(readLong());
				break;
			// character count prefixed string, contents in little-endian order
			case 31:
				if(doAlignment) alignTo(4);
				int charCount=readInt();
				// the string, including its terminator, will always be smaller than the file size
				if(charCount<1 || charCount>length()/2) throw(new StreamCorruptedException("OLEFile:readValue:Invalid string size:"+charCount));
				// The count includes the terminator, which the valueLen-2 below drops: 3
				// characters are 6 bytes, and the string is built from the first 4.
				int valueLen=charCount*2;
				byte[] strData=null;
				try {
					strData=new byte[valueLen];
				} catch(Throwable err) {
					throw(new StreamCorruptedException("OLEFile:readValue:Unexpected string size:"+valueLen));
				}
				readFully(strData);
				object=new String(strData, 0, valueLen-2, "UTF-16LE");
				break;
			// file time
			case 64:
				if(doAlignment) alignTo(8);
				object=UnitConverter.filetimeToDate(readLong());
				break;
			// length prefixed byte array
			case 65:
				// The blob length is read without alignment, even when doAlignment is true.
				int blobSize=readInt();
				// max blob size will always be smaller than the file size
				if(blobSize<0 || blobSize>length()) throw(new StreamCorruptedException("OLEFile.Storage:readValue:Invalid blob size:"+blobSize));
				byte[] data=null;
				try {
					data=new byte[blobSize];
				} catch(Throwable err) {
					throw(new StreamCorruptedException("OLEFile.Storage:readValue:Unexpected blob size:"+blobSize));
				}
				readFully(data);
				object=data;
				break;
			// references to sibling streams and storages
			case 66:
				object="value stored in '"+readEncodedString(codepage)+"' sibling stream";
				break;
			case 67:
				object="value stored in '"+readEncodedString(codepage)+"' sibling storage";
				break;
			case 68:
				object="object stored in '"+readEncodedString(codepage)+"' sibling stream";
				break;
			case 69:
				object="object stored in '"+readEncodedString(codepage)+"' sibling storage";
				break;
			case 70:
				object=readClassId();
				break;
			case 71:
				object="clipboard object";
				break;
			case 72:
				object=readClassId();
				break;
			default:
				throw(new InvalidKeyException("OLEInputStream:readProperty:Unsupported OLE type code:"+nCode));
		}
		return(object);
	}

	/**
	 * Reads a string prefixed with an 8-bit length and followed by a pad byte.
	 * Returns <code>null</code> on a negative length.
	 */
	public String readString()
		throws IOException
	{
		String value;
		byte bytesToRead=readByteValue();
		// null string
		if(bytesToRead<0) {
			value=null;
		} else {
			char[] buffer=null;
			try {
				// Lengths are 0 to 127. Raw length bytes 128 to 255 are negative as a byte and
				// give null.
				buffer=new char[bytesToRead];
			} catch(Throwable err) {
				throw(new StreamCorruptedException("OLEFile:readString:Unexpected string length:"+bytesToRead));
			}
			for(int i=0;i<bytesToRead;i++) {
            	buffer[i]=(char)(read()&0xFF);
			}
			// string pad byte
			read();
			value=new String(buffer);
		}
		return(value);
	}

	/**
	 * Parses a null terminated string.
	 * A negative <code>maxLength</code> reads up to the terminator.
	 */
	public String readNullTerminatedString(int maxLength)
		throws IOException
	{
		StringBuffer buffer=new StringBuffer();
		for(int i=0;maxLength<0||i<maxLength;i++) {
			int next=read();
			// data terminator or end of stream
			if(next<=0) break;
			char chr=(char)(next&0xFF);
			buffer.append(chr);
		}
		return(buffer.toString());
	}

	/**
	 * Aligns the file pointer to the given number of bytes.
	 * @return the number of bytes skipped or 0 if no skip is needed.
	 */
	public int alignTo(int boundaryByteCount)
		throws IOException
	{
		return(alignTo(boundaryByteCount,0));
	}

	/**
	 * Aligns the file pointer to the given number of bytes based on the given offset.
	 * @return the number of bytes skipped or 0 if no skip is needed.
	 */
	public int alignTo(int boundaryByteCount,long offset)
		throws IOException
	{
		// Distance from offset, modulo the boundary: pointer 10, offset 0 and boundary 4 give 2,
		// so 2 bytes are skipped to reach 12.
		int bytesToSkip=(int)((getFilePointer()-offset)%boundaryByteCount);
		if(bytesToSkip>0) {
			bytesToSkip=(int)skip(boundaryByteCount-bytesToSkip);
		}
		return(bytesToSkip);
	}

	/**
	 * Overloads the corresponding InputStream method.
	 */
	public void readFully(byte[] buffer)
		throws IOException
	{
		readFully(buffer,0,buffer.length);
	}

	/**
	 * Overloads the corresponding InputStream method.
	 */
	public void readFully(byte[] buffer,int offset,int length)
		throws IOException
	{
		do {
			int count=read(buffer,offset,length);
			if(count<0) throw(new EOFException("OLEFile.OLEInputStream:readFully:Unexpected end of stream:"+length+" bytes short"));
			offset+=count;
			length-=count;
			// A short bulk read is followed by a one-byte read. This makes progress even when read
			// returns 0, and turns the end of the stream into EOFException.
			if(length>0) {
				// the bulk read came up short, read a single byte
				int chr=read();
				if(chr<0) throw(new EOFException("OLEFile.OLEInputStream:readFully:Unexpected end of stream:"+length+" bytes short"));
				buffer[offset++]=(byte)chr;
				length--;
			}
		} while(length>0);
	}
}
