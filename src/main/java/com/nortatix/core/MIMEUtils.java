/*
 * Maps between MIME type strings, integer MIME codes and file name suffixes, using the index
 * tables inherited from MIMETypes. A name is reduced to the text after its last dot. That text is
 * looked up first in the file type index and then in the alternate one. The resulting code can be
 * turned back into a MIME string or a suffix. The overloads taking a default swallow
 * NotFoundException and return the default instead.
 */
package com.nortatix.core;

import java.io.File;

/**
 * MIMEUtils implements the {@link com.nortatix.core.MIMETypes MIMETypes} interface.
 * MIMEUtils provides some file utilities relevant to the MIME type definitions.
 *
 * @see com.nortatix.core.MIMETypes MIMETypes
 */
public class MIMEUtils implements MIMETypes
{
	public static int getMIMECodeFromMIMEType ( String mimeType ) throws NotFoundException
	{
		return MIMETYPE_INDEX.index ( mimeType );
	}

	/**
	 * Returns defaultMIMECode instead of throwing when the type string is not in the MIME type
	 * index.
	 */
	public static int getMIMECodeFromMIMEType ( String mimeType, int defaultMIMECode )
	{
		try
		{
			return getMIMECodeFromMIMEType ( mimeType );
		}
		catch ( NotFoundException ignore )
		{
		}

		return defaultMIMECode;
	}

	public static int getMIMECodeFromFileName ( File file ) throws NotFoundException
	{
		return getMIMECodeFromFileName ( file.getName() );
	}

	public static int getMIMECodeFromFileName ( String fileName ) throws NotFoundException
	{
		// A null name is rejected with IllegalArgumentException, unlike a null suffix in
		// getMIMECodeFromFileSuffix, which throws NotFoundException.
		if ( fileName == null )
		{
			throw new IllegalArgumentException ( "MIMEUtils:resolveMIMEType:ERROR: null argument not allowed." );
		}

		// Only the text after the last dot is used, so "archive.tar.gz" is looked up as "gz"; a
		// name with no dot throws NotFoundException.
		int index = fileName.lastIndexOf ( '.' );

		if ( index >= 0 )
		{
			return getMIMECodeFromFileSuffix ( fileName.substring ( index + 1 ) );
		}

		throw new NotFoundException ( "MIMEUtils: Couldn't determine MIME type for file '" + fileName + "'." );
	}

	public static int getMIMECodeFromFileSuffix ( String suffix ) throws NotFoundException
	{
		if ( suffix == null )
		{
			throw new NotFoundException ( "MIMEUtils:getMIMETypeFromFileSuffix:Invalid null suffix" );
		}

		// A whole name or a dotted suffix is accepted too: "a.png" and ".png" are both reduced to
		// "png".
		int index = suffix.lastIndexOf ( '.' );

		if ( index >= 0 )
		{
			suffix = suffix.substring ( index + 1 );
		}

		// The alternate index is consulted only when the primary one misses, and its
		// NotFoundException reaches the caller.
		try
		{
			return FILETYPE_INDEX.index ( suffix, true );
		}
		catch ( NotFoundException exc )
		{
		}

		return FILETYPE_ALT_INDEX.index ( suffix, true );
	}

	public static int getMIMECodeFromFileSuffix ( String suffix, int defaultMIMECode )
	{
		try
		{
			return getMIMECodeFromFileSuffix ( suffix );
		}
		catch ( NotFoundException ignore )
		{
		}

		return defaultMIMECode;
	}

	public static String getMIMETypeFromFileName ( File file ) throws NotFoundException
	{
		return getMIMETypeFromFileName ( file.getName() );
	}

	public static String getMIMETypeFromFileName ( String fileName ) throws NotFoundException
	{
		int mimeCode = getMIMECodeFromFileName ( fileName );
		// Turns the code found from the file name back into its MIME string.
		return (String) MIMETYPE_INDEX.index ( mimeCode );
	}

	public static String getMIMETypeFromFileSuffix ( String suffix ) throws NotFoundException
	{
		int mimeCode = getMIMECodeFromFileSuffix ( suffix );
		return (String) MIMETYPE_INDEX.index ( mimeCode );
	}

	/**
	 * Export type 7 keeps MIME codes 6, 11 and 15 and exports everything else as PNG.
	 * Export types 8, 9 and 10 map to GIF, JPEG and PNG.
	 */
	public static String getExportMIMEType ( String mimeType, byte exportType )
	{
		switch ( exportType )
		{
			case 7:
				// A type string missing from the index falls back to code 12, which is not among
				// the kept codes, so it is exported as image/png.
				switch ( MIMEUtils.getMIMECodeFromMIMEType ( mimeType, 12 ) )
				{
					case 6:
					case 11:
					case 15:
						return mimeType;

					default :
						return "image/png";
				}

			case 8:
				return "image/gif";

			case 9:
				return "image/jpeg";

			case 10:
				return "image/png";
		}

		// Any other export type yields null.
		return null;
	}

	public static String getFileSuffix ( int mimeType ) throws NotFoundException
	{
		// This reverse lookup uses only the primary file type index, never the alternate one.
		return (String) FILETYPE_INDEX.index ( mimeType );
	}

	public static String getFileSuffix ( String mimeTypeStr ) throws NotFoundException
	{
		// The type string is turned into its code first, so an unknown type throws
		// NotFoundException before any suffix lookup.
		return getFileSuffix ( MIMETYPE_INDEX.index ( mimeTypeStr ) );
	}

	public static String getFileSuffix ( String mimeType, String defaultSuffix )
	{
		try
		{
			return getFileSuffix ( mimeType );
		}
		catch ( NotFoundException not_found )
		{
			return defaultSuffix;
		}
	}

	/**
	 * Resolve MIME type based on file name suffix.
	 */
	public static int resolveMIMEType ( File file ) throws NotFoundException
	{
		return getMIMECodeFromFileName ( file );
	}

	/**
	 * Resolve MIME type based on file name suffix.
	 */
	public static int resolveMIMEType ( String name ) throws NotFoundException
	{
		return getMIMECodeFromFileName ( name );
	}
}
