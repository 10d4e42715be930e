package com.nortatix.publishor;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Like a normal ContentHandler, but can write binary data.
 *
 */
public interface BinaryContentHandler
   extends ContentHandler
 {

   /** 
	* Writes element value in binary mode.
	* @param	data			the buffer to be written.
	* @param	offset		the offset of the first byte to be written.
	* @param	len			the number of bytes to write.
	*/
   public void writeBytes(
	  final byte[] data,
	  final int       offset,
	  final int       len
	) throws SAXException;

   /**
	* Flushes last content, if any.
	*/
   public void flush(
   ) throws SAXException;

   /**
	* Writes the given object.
	*/
   public void writeObject(
	  final Object data
	) throws SAXException;

   /**
	* Notifies the content handler that the content was fully fed.
	*/
   public void finish(
   ) throws SAXException;
 }
