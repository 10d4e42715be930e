/*
 * Source-code entries of a character map that match one exact code and write it as an XML src
 * value in hex. read takes a code from the source and picks the entry type from the handler's
 * runtime type.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

//
//----------------------------------------------------------------------------
//
//	Subclass of CMapChar which takes a code.
//	Allows containsCode to return true on the value of original code
//
public abstract class HexSourceElement extends CMapChar
{

//---------------------------------------------------------------------------------------
public HexSourceElement( int code )
{
	super( code );
}

//---------------------------------------------------------------------------------------
public boolean containsCode(int charCode)
{
	// Only exact equality counts, so each entry matches a single code.
	return code == charCode;
}


//---------------------------------------------------------------------------------------
public String toXml()
{
	StringBuffer
		buffer = new StringBuffer();

	// Hex is lowercase and unpadded: code 255 gives "0xff".
	buffer.append( Strings.toXML( "src", "0x" + Integer.toHexString( code ) ) );

	return buffer.toString();
}

//---------------------------------------------------------------------------------------
static public HexSourceElement read( PdfString source,
											   RtfContentHandler handler,
											   boolean ordering ) throws PdfParseException
{
	int
		srcCode = readCharCode( source );

	// A string handler gives a character mapping; any other handler is cast to a name.
	if ( handler instanceof PdfString )
		return createCharMapping( srcCode, ( PdfString )handler, ordering );
	else
		// named destination: mapped with the Unicode replacement character
		return new CMapName( srcCode, 0xfffd, ( ( PdfName )handler ).getName() );
}

}
