package com.nortatix.publishor;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/*
** Decodes escapes made of a prefix, four hexadecimal digits and an optional suffix.
*/

public class HexEscapeReader extends DecoderReader
{
	public char[] delimiter;
	public char[] terminator;
	private int[] pending;
	private int[] hexDigits;

	public HexEscapeReader(String name, Reader r, String prefix, String suffix)
	{
		// The pushback buffer must hold prefix, four digits and suffix, because a failed match
		// unreads all of them before returning.
		super(name, new PushbackReader(r,prefix.length() + 4 + ((suffix!= null)? suffix.length() : 0)));
		delimiter = prefix.toCharArray();
		terminator = (suffix != null)? suffix.toCharArray() : null;
		hexDigits = new int[4];
		pending = new int[delimiter.length + ((terminator != null)? terminator.length : 0)];
	}

	public int read() throws IOException
	{
		int c = in.read();

		// Matching starts only at the first prefix char. On any mismatch the consumed chars are
		// pushed back and only the first is returned, so later reads rescan from the next char.
		if ( c == delimiter[0] )
		{
			PushbackReader r = (PushbackReader)in;

			pending[0] = c;
			int i;

			for ( i = 1; i < delimiter.length; ++i )
			{
				pending[i] = r.read();

				if ( pending[i] != delimiter[i] )
				{
					// That's not delimiter - push back all read chars and return first
					if (pending[i] != -1) r.unread( pending[i] );

					for ( int j = i-1; j > 0; --j )
						r.unread( pending[j] );

					return pending[0];
				}
			}

			// OK - we have delimiter, see if next four chars
			// are hexadecimal digits
			int n = 0;

			int k;

			for ( k = 0; k < hexDigits.length; ++k )
			{
				int d = r.read();

				if (d != -1) {
					hexDigits[k] = Character.digit( (char)d, 16 );

					if ( hexDigits[k] == -1 )
					{
						// That's not hexadecimal digit - push back all and return delimiter.
						r.unread(d);

						for ( int j = k-1; j > -1; --j )
							r.unread( Character.forDigit( hexDigits[j], 16 ) );

						for ( int j = delimiter.length-1; j > 0; --j )
							r.unread( pending[j] );

						return pending[0];
					}

					// First digit is shifted by 12, last by 0; digits 0,0,4,1 give 0x0041.
					n |= hexDigits[k] << (12-k*4);
				} else {
					for ( int j = k-1; j > -1; --j )
						r.unread( Character.forDigit( hexDigits[j], 16 ) );

					for ( int j = delimiter.length-1; j > 0; --j )
						r.unread( pending[j] );
					return pending[0];	
				}
			}

			// With suffix, optionally check for it, if it is not there redo everything
			if (terminator != null) {
				int m = 0;
			// i continues from delimiter.length, so suffix chars are stored after the prefix in
			// pending.
			for ( ; i < delimiter.length + terminator.length; ++i )
			{
				pending[i] = r.read();
				if ( pending[i] != terminator[m++] )
				{
					// That's not the suffix - push back all read chars and return first
					if (pending[i] != -1) r.unread( pending[i] );
					--i;

					while ( i > delimiter.length-1 )
						r.unread( pending[i--] );

					for ( int j= hexDigits.length-1; j > -1; --j )
						r.unread( Character.forDigit( hexDigits[j], 16 ) );

					while ( i > 0 )
						r.unread( pending[i--] );

					return pending[0];
				}
			}
			}
			// The result is one UTF-16 char in the range 0 to 0xFFFF.
			return (char)n;
		}



		return c;
	}

	/**
	 * A read error ends the text and returns what was decoded so far.
	 */
	public static String readAll(HexEscapeReader hexReader)
	{
		StringBuffer buffer = new StringBuffer();

		int ch;

		try
		{
			while ( (ch=hexReader.read()) != -1 )
				buffer.append( (char)ch );

		}
		catch (IOException e)
		{
			/* Ignore */
		}
		return buffer.toString();

	}
}
