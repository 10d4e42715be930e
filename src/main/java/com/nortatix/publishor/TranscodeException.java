package com.nortatix.publishor;

/**
 * A derivative of <b>ChainedCheckedException</b> thrown to indicate a transcode-related error.
 *
 */

public class TranscodeException extends ChainedCheckedException
{
	/** A unique identifier used when serializing this class. */
	private static final long serialVersionUID = 0L;

	/**
	 * Convenience constructor which invokes the corresponding <b>ChainedCheckedException</b> constructor.
	 */
	
	public TranscodeException(String s)
	{
	    super(s);
	}


	/**
	 * Convenience constructor which invokes the corresponding <b>ChainedCheckedException</b> constructor.
	 */
	
	public TranscodeException(String s, Throwable t)
	{
	    // CopyTranscoder passes the IOException here together with a location message.
	    super(s, t);
	}


	/**
	 * Convenience constructor which invokes the corresponding <b>ChainedCheckedException</b> constructor.
	 */
	
	public TranscodeException(Throwable t)
	{
	    // Used when a cause is available but no message is.
	    super(t);
	}

}
