package com.nortatix.publishor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
* A fixed length message block.
*/
public class DatagramMessage
	extends		Message
{
	/**
	 * Layout: bytes 0-1 hold the type and bytes 2-3 the text length in chars, then two bytes per
	 * char, all big-endian. 126 chars × 2 plus the 4 header bytes fill the 256-byte buffer.
	 */
	private static final int	BUFFER_SIZE		= 256;
	private static final int	MAX_TEXT_LENGTH	= BUFFER_SIZE - 130;
	private byte[]	buffer;
	private DatagramPacket	packet;

/**
* Construct a new datagram message addressed to the given receiver.
* @param	receiver	receiver
* @param	port	destination port
* @param	type	message type
*/
public DatagramMessage(InetAddress receiver, int port, int type)
{
	// The packet always carries the whole buffer, whatever the text length.
	packet = new DatagramPacket(buffer = new byte[BUFFER_SIZE], BUFFER_SIZE, receiver, port);
	setType(type);
}

/**
* Construct a new datagram message with the given text, addressed to the given receiver.
* @param	receiver	receiver
* @param	port	destination port
* @param	type	message type
* @param	text	message content
*/
public DatagramMessage(InetAddress receiver, int port, int type, String text)
{
	packet = new DatagramPacket(buffer = new byte[BUFFER_SIZE], BUFFER_SIZE, receiver, port);
	setType(type);
	setData(text);
}

/**
* Construct a new datagram message by listening on the given datagram socket.
* @param	socket	socket to listen on
* @throws	IOException I/O error occurred
*/
public DatagramMessage(DatagramSocket socket)
	throws IOException
{
	// Blocks until a datagram arrives.
	packet = new DatagramPacket(buffer = new byte[BUFFER_SIZE], BUFFER_SIZE);
	receive(socket);
}

/**
* Assign the message type.
* @param	type		message type
*/
public void setType(int type)
{
	buffer[0] = (byte)(type / 256);
	buffer[1] = (byte)(type % 256);
}

/**
* Return the message type.
* @return message type
* @see		#setType
*/
public int getType()
{
	// The high byte is signed, so only types 0 to 32767 read back as set.
	return buffer[0] * 256 + (buffer[1] & 0xff);
}

/**
* Attach text if present.
* @param	text	arbitrary text to assign (truncated if size too large)
*/
public void setData(String text)
{
	int	len;
	int		i;
	int		j;
	char		ch;

	len = text.length();
	if (len > MAX_TEXT_LENGTH)
	{
		len = MAX_TEXT_LENGTH;
	}
	buffer[2] = (byte)(len / 256);
	buffer[3] = (byte)(len % 256);
	// Characters follow the 4 byte header, two bytes each.
	for (i=0, j=4; i<len; i++)
	{
		ch = text.charAt(i);
		buffer[j++] = (byte)(ch / 256);
		buffer[j++] = (byte)(ch % 256);
	}
}

/**
* Return arbitrary text.
* @return text
* @see		#setData
*/
public String getData()
{
	int	len;
	int		i;
	int		j;
	StringBuffer	sb;

	len = (buffer[2] & 0xff) * 256 + (buffer[3] & 0xff);
	// A received length is clamped so that a larger value cannot read past the buffer.
	if (len > MAX_TEXT_LENGTH)
	{
		len = MAX_TEXT_LENGTH;
	}
	sb = new StringBuffer(len);
	sb.setLength(len);
	for (i=0, j=4; i<len; i++)
	{
		// Operands are evaluated left to right, so the high byte is read first. The char cast
		// wraps a negative high byte back into range.
		sb.setCharAt(i, (char)(buffer[j++] * 256 + (buffer[j++] & 0xff)));
	}
	return sb.toString();
}

/**
* Send this datagram on the given socket.
* @param	socket		remote connection
* @throws	IOException I/O error occurred
*/
public void send(DatagramSocket socket)
	throws IOException
{
	socket.send(packet);
}

/**
* Receive a datagram from the given socket.
* @param	socket		remote connection
* @throws	IOException I/O error occurred
*/
public void receive(DatagramSocket socket)
	throws IOException
{
	socket.receive(packet);
}

/**
* Return a new endpoint for this packet.
* @return endpoint
*/
public InetEndpoint toStream()
{
	return new InetEndpoint(packet);
}

}
