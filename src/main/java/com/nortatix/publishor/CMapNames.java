package com.nortatix.publishor;

import com.nortatix.core.Strings;

/**
 * This is a CMap range mapping its codes to glyph names.
 */
public class CMapNames extends CMapRange
{
	/** These are the glyph names of the range. */
	public PdfString[] members;

	/**
	 * Create a new range specifier.
	 */
	public CMapNames( int low, int high, PdfString[] members )
	{
		// The members array is stored as given, not copied.
		super( low, high );
		this.members = members;
	}
	
	/**
	 * Compare this object against another one.
	 */
	public boolean equals( Object other )
	{
		if( !(other instanceof CMapNames) )
			return( false );
		CMapNames that = (CMapNames)other;
		// Members are compared by reference, so two ranges are equal only when they share the same
		// array instance.
		return( (this.members==that.members) && super.equals(that) );
	}

	/**
	 * Calculate the hashcode of this object.
	 */
	public int hashCode()
	{
		return( super.hashCode() + ObjectUtil.hashValue(members) );
	}

	/**
	 * Get a string representation of this.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append( "<cMapNames" );
		result.append( super.toString() );
		result.append( ">" );

		if( members!=null )
			for( int i=0; i<members.length; i++ )
				result.append( Strings.toString(members) );
		result.append( "</cMapNames>" );
		return( result.toString() );
	}

	/**
	 * Get the character mapped to the code.
	 */
	public char mapChar( char code )
	{
		// Always throws; a name range only supports getName.
		throw new UnsupportedOperationException( "CMapNames:decode" );
	}

	/**
	 * Get the integer code for the given short code.
	 */
	public int mapCode( int index )
	{
		throw new UnsupportedOperationException( "CMapNames:decode" );
	}

	/**
	 * Get the characters of the glyph names of this range.
	 */
	public String getName()
	{
		char[] result = new char[ high - code + 1 ];
		for( int i=0; i<members.length; i++ )
			try {
				result[i] = (char)GlyphList.getCode( members[i].toString() );
			} catch( Throwable t ) {}
		return( new String(result) );
	}

	/**
	 * Move each range entry to the next lowest code.
	 */
	public void addCode( int removedCode )
	{
		throw new UnsupportedOperationException( "CMapNames:move" );
	}
}
