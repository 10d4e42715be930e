package com.nortatix.publishor;

import java.io.InputStream;

/**
 * A stream source that can seek to byte offsets
 * relative to the beginning of the stream.
 *
 */
public abstract class AbstractCharstringParser
   extends MSBInputStream
 {

   //--------------------------------------------------
   // MEMBERS
   //--------------------------------------------------

   /** Parsing context used by parsing methods.*/
   public CharstringBase context;

	/** File position */
	public transient int position;

   //--------------------------------------------------
   // CONSTRUCTORS
   //--------------------------------------------------

   /**
	* Constructor.
	*/
   public AbstractCharstringParser(
	   final InputStream stream,
	  final CharstringBase				context
   ) {
	  // Byte reads come from MSBInputStream; seeking is left to subclasses through seekTo.
	  super( stream );
	  // The context is public and may be replaced later; parsing methods use whichever one is set
	  // when they run.
	  this.context = context;
    }

   //--------------------------------------------------
   // PUBLIC METHODS
   //--------------------------------------------------

   /**
	* Seeks to a specified byte offset relative to the beginning of the
	* stream.
	*
	*	@param		offset			The offset in bytes.
	*/
   public abstract void seekTo(
      int offset
	  ) throws CharStringException;

   /**
	* Reads exactly as many bytes as the buffer holds.
	*/
   public void readBytes(byte[] buffer) throws java.io.IOException {
	  readFully(buffer);
   }
 }
