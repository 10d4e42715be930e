package com.nortatix.publishor;

import java.io.InputStream;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * This is an encrypted byte stream.
 */
public class EncryptedStream extends PdfStream
{
	/** This is the encryption cipher used for this stream. */
	private Cipher cipher;
	/** This is the owning encryption handler. */
	private final EncryptionHandler outer;

	/**
	 * Create a new encrypted stream based on the given stream instance.
	 */
	public EncryptedStream( EncryptionHandler outer, PdfStream stream, Cipher cipher )
	{
		// Reuses the given stream's input, length, dictionary and source, adding only decryption.
		this( outer,
				stream.getInput(), stream.getMeasurable(),
				stream.getMap(), stream.getSource(), cipher );
	}

	/**
	 * Create a new encrypted stream based on the given parameters.
	 */
	public EncryptedStream( EncryptionHandler outer, PostScriptInput input,
			Measurable measurable, Map fields, Object source, Cipher cipher )
	{
		super( input, measurable, fields, source );
		this.outer = outer;
		this.cipher = cipher;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( super.toString() );
		buffer.append( " (encrypted)" );
		return( buffer.toString() );
	}

	/**
	 * Close the encrypted stream.
	 */
	public void close()
	{
		super.close();
		EncryptionHandler.closeCipher( cipher );
		// The cipher is null after close, so the stream must not be opened or filtered again.
		cipher = null;
	}

	/**
	 * @return The filter for this stream.
	 */
	public PdfFilter getFilter()
		throws PdfException
	{
		PdfFilter result = super.getFilter();
		// A null filter stays null, so unfiltered streams are not given a decrypting filter.
		if( result != null )
			result = new PdfEncryptedFilter( result, cipher );
		return( result );
	}

	/**
	 * Open a raw or cooked stream on this object.
	 */
	public InputStream openStream( boolean cooked )
		throws PdfException
	{
		// Decrypt here unless a filter is applied to the cooked stream.
		InputStream stream = super.openStream( cooked );
		// Raw or unfiltered streams are deciphered here. A filtered cooked stream gets its
		// decryption from getFilter, and deciphering here too would decrypt twice.
		if( !cooked || !hasKey("Filter") )
			stream = new CipherInputStream( stream, cipher );
		return( stream );
	}
}
