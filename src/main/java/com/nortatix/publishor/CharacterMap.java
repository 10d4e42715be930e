/*
 * Maps character codes to Unicode text for PDF font decoding, keeping a sorted set of codespace
 * ranges that each own their code entries. The set is filled from a named encoding, a codepage
 * table, an Encoding dictionary with Differences, or a parsed CMap stream. Lookups go through
 * findRange, which caches the last matched range, and then through that range's entry. lookupCode
 * builds a lazy name-to-entry index that the init and read methods reset to null, so it is rebuilt
 * after they change the set. decodeBytes walks raw bytes, choosing one- or two-byte codes by entry
 * availability and font coverage.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.awt.Font;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class CharacterMap implements PdfConstants {

	/**
	 * Returned by consumeValue and lookupCode when no entry matches; lookupCode also takes it as a
	 * code argument meaning there is no code to record.
	 */
	public static final int NOT_FOUND = -1;

	/**
	 * Codespace ranges ordered so that headSet(Integer) yields the ranges below a code. Created on
	 * demand by addRange, addEntry and readEncodingDictionary, and replaced whole by
	 * readCMapStream.
	 */
	public SortedFragmentSet ranges;

    /**
     * Last range returned by findRange, checked first so that runs of codes in the same range skip
     * the sorted-set search.
     */
    private transient CMapCodespaceRange lastRange;
    /**
     * Index from a character name to one entry, or to a Collection of entries sharing that name;
     * null until lookupCode builds it.
     */
    private transient Map lookupCache;

	/**
	 * Leaves ranges null, so isEmpty reports true until ranges are added.
	 */
	public CharacterMap(  ) { }

	/**
	 * Builds the map from a named encoding with the default 0 to 255 code limits.
	 */
	public CharacterMap( PdfName name ) throws InvalidParameterException {
		initFromEncodingName( name.getName(), null, null );
	}

	/**
	 * Fills ranges from a parsed CMap stream; flag and the limits are passed on to CMapParser.
	 */
	public CharacterMap( PdfStream stream, boolean flag, Integer t1, Integer t2 )
        throws InvalidParameterException, PdfException {
		readCMapStream( stream, flag, t1, t2 );
	}

	/**
	 * Dispatches on the source type through initFromSource.
	 */
	public CharacterMap( Object obj, boolean flag, Integer t1, Integer t2, boolean flag2 )
		throws InvalidParameterException, PdfException {
		initFromSource( obj, flag, t1, t2, flag2 );
	}

	/**
	 * Concatenates the string form of every range between <cMap> and </cMap>; with no ranges only
	 * the two tags are returned.
	 */
	public String toString(  ) {
		StringBuffer stringbuffer = new StringBuffer(  );
		stringbuffer.append( "<cMap>" );

		if ( ranges != null ) {
			Iterator iterator = ranges.iterator(  );
			while ( iterator.hasNext(  ) ) {
				stringbuffer.append( iterator.next(  ) );
			}
		}

		stringbuffer.append( "</cMap>" );
		return stringbuffer.toString(  );
	}

	/**
	 * Returns the entry's current code and, when value is zero or more, overwrites it with value,
	 * so later lookups see the new code. For example, an entry with code 65 and value 3 returns 65
	 * and then holds 3. A null entry gives NOT_FOUND, and a negative value leaves the entry
	 * unchanged.
	 */
	private int consumeValue( CMapSingleCode code, int value ) {
		if ( code != null ) {
			int val = code.getCode(  );
			if ( value >= 0 ) {
				code.setCode( value );
			}
			return val;
		}
		return NOT_FOUND;
	}

	/**
	 * Keeps a single entry as the map value and switches to a LinkedList once a second entry
	 * arrives under the same name. Each name therefore holds either one object or a list of two or
	 * more.
	 */
	private void addMapping( String name, CMapSingleCode code ) {
        if ( lookupCache.containsKey( name ) ) {
            Object obj = lookupCache.get( name );
            if ( obj instanceof Collection ) {
                ( (Collection)obj ).add( code );
            } else {
                Collection collection = new LinkedList(  );
                collection.add( obj );
                collection.add( code );
                lookupCache.put( name, collection );
            }
        } else {
            lookupCache.put( name, code );
        }
	}

	public void initFromEncodingName( String name, Integer t1, Integer t2 )
		throws InvalidParameterException {
        // Dropped first so the next lookupCode rebuilds its name index from the new ranges.
        lookupCache = null;
		// Identity-H becomes one range over chars 0 to 65535, holding a single CMapCode over the
		// whole span with offset 0.
		if( name.equals( "Identity-H" ) ) {
			CMapCodespaceRange range1 = new CmapFormat( (char)0, (char)65535 );
			range1.replaceEntry( new CMapCode( 0, 65535, 0 ) );
			addRange( range1 );
			return;
		}
		// (byte)-1 is 0xff, so these ranges span 0 to 255. Identity-X and Symbol get a CMapCode
		// with offset 0xf000, while Identity-1 gets one with offset 0.
		if( name.equals( "Identity-X" ) || name.equals( "Symbol" ) ) {
			CMapCodespaceRange range2 = new CharRange( (byte)0, (byte)-1 );
			range2.replaceEntry( new CMapCode( 0, 255, 0xf000 ) );
			addRange( range2 );
			return;
		}
		if( name.equals( "Identity-1" ) ) {
			CMapCodespaceRange range3 = new CharRange( (byte)0, (byte)-1 );
			range3.replaceEntry( new CMapCode( 0, 255, 0 ) );
			addRange( range3 );
			return;
		} else {
			// Every other name must be a known codepage; otherwise initFromCodepage throws.
			initFromCodepage( name, t1, t2 );
            return;
		}
	}

	/**
	 * Reads a PDF Encoding dictionary: the Differences array is applied first, then the base
	 * encoding. t1 and t2 limit the codes and default to 0 and 255. When BaseEncoding is absent,
	 * flag chooses an entry-less range over StandardEncoding.
	 */
	public void readEncodingDictionary(	PdfDictionary dictionary, Integer t1,
                                        Integer t2, boolean flag )
		throws InvalidParameterException, PdfException {
		PdfName pdfname = dictionary.getNameObject( "Type" );
		if( pdfname == null || !pdfname.getName(  ).equals( "Encoding" ) ) {
			throw new InvalidParameterException( "CMap:readEncoding:Not Encoding" );
		}
		if( t1 == null ) {
			t1 = new Integer( 0 );
		}
		if( t2 == null ) {
			t2 = new Integer( 255 );
		}
		PdfArray pdfarray = dictionary.getArray( "Differences" );

		if( pdfarray != null ) {
			int i = 0;
			if( ranges == null ) {
				ranges = new SortedFragmentSet(  );
			}

			// Takes the last range ordered below t1 + 1, and creates a CharRange over t1 to t2
			// only when there is none.
			SortedSet sortedset = ranges.headSet( new Integer( t1.intValue(  ) + 1 ) );
			CMapCodespaceRange range1 = sortedset.isEmpty(  ) ? null : (CMapCodespaceRange)sortedset.last(  );


			int j = t1.intValue(  );
			int k = t2.intValue(  );
			if( range1 == null ) {
				range1 = new CharRange( (byte)j, (byte)k );
				ranges.addRange( range1 );
			}

			int l = pdfarray.size(  );
			// A number sets the current code, and each name is assigned to it before the code
			// advances, so [32 /space /exclam] maps 32 to space and 33 to exclam. Names outside t1
			// to t2 are not stored but still advance the code. Any other object type rejects the
			// dictionary.
			for( int i1 = 0; i1 < l; i1++ ) {
				Object obj = pdfarray.get( i1 );
				if( obj instanceof Number ) {
					i = (char)( (Number)obj ).intValue(  );
				} else if( obj instanceof PdfName ) {
					int j1 = i++;
					if( j <= j1 && j1 <= k ) {
						// Name entries carry 0xfffd as their value; the character name is what
						// lookupCode later indexes.
						range1.addEntry( new CMapName( j1, 0xfffd, ( (PdfName)obj ).getName(  ) ) );
					}
				} else {
					throw new InvalidParameterException( "CMap:readEncoding:Invalid difference value:" + obj );
				}
			}
		}
PdfName pdfname1 = dictionary.getNameObject( "BaseEncoding" );

		// BaseEncoding delegates with the same limits. With flag set, a CharRange without entries
		// is added instead of StandardEncoding.
		if( pdfname1 != null ) {
			initFromEncodingName( pdfname1.getName(  ), t1, t2 );
		} else if( flag ) {
			addRange( new CharRange( t1.byteValue(  ), t2.byteValue(  ) ) );
		} else {
			initFromEncodingName( "StandardEncoding", t1, t2 );
		}
        lookupCache = null;
        return;
	}

	/**
	 * Replaces all ranges with those parsed from a CMap stream; a stream that references another
	 * CMap through UseCMap is rejected before parsing.
	 */
	public void readCMapStream(   PdfStream stream, boolean flag,
								  Integer t1, Integer t2 )
		throws InvalidParameterException, PdfException {
		if ( stream.getObject( "UseCMap" ) != null ) {
			throw new InvalidParameterException( "PDFDecoder:setCMap:UseCMap not supported" );
		}

		CMapParser cmapparser = new CMapParser( null, flag, t1, t2 );
		InputStream is = stream.openStream( true );
		// Any parse exception is wrapped as InvalidParameterException, and the stream is closed in
		// every case.
		try {
			cmapparser.parse( new PostScriptInput( is ) );
		} catch ( Exception ex ) {
			throw new InvalidParameterException ( ex );
		} finally {
			IoUtils.closeInputStream( is );
		}
		ranges = cmapparser.getCMap(  );
        lookupCache = null;
	}

	/**
	 * Translates a PDF encoding name into the name of the table loaded by initFromCodepageTable;
	 * any other name throws.
	 */
	public void initFromCodepage( String name, Integer t1, Integer t2 )
		throws InvalidParameterException {
		if( name.equals( "MacRomanEncoding" ) ) {
			initFromCodepageTable( "10000", t1, t2 );
        } else if ( name.equals( "WinAnsiEncoding" ) ) {
			initFromCodepageTable( "1252", t1, t2 );
        } else if ( name.equals( "PDFDocEncoding" ) )  {
			initFromCodepageTable( "PDFDocEncoding", t1, t2 );
        } else if ( name.equals( "StandardEncoding" ) )  {
			initFromCodepageTable( "stdenc", t1, t2 );
        } else if ( name.equals( "SymbolEncoding" ) ) {
			initFromCodepageTable( "symbol", t1, t2 );
        } else if ( name.equals( "ZDingbatEncoding" ) ) {
			initFromCodepageTable( "zdingbat", t1, t2 );
        } else {
			throw new InvalidParameterException( "CMap:initFromCodepage:Unsupported codepage:" + name );
        }
	}

	/**
	 * Wraps a code and its value as a CMapSingleCode; initFromCodepageTable builds its entries
	 * through this method.
	 */
	public HexSourceElement newCodeMapping( int code, int value )
		throws InvalidParameterException {
		return new CMapSingleCode( code, value );
	}

	/**
	 * Resolves the range for the code and byte length through findRange, then asks that range for
	 * the entry; an unmatched code throws.
	 */
	public CMapChar getEntry( int code, byte length )
		throws InvalidParameterException {
		CMapCodespaceRange range = findRange( code, length );
		if ( range != null ) return range.findEntry( code );
		throw new InvalidParameterException( "CMap:getEntry:Invalid code:" + code );
	}

	/**
	 * Tries byte lengths 1 to 4 in turn and returns the first range that accepts the code. A
	 * failure at one length is swallowed, and only a miss at all four lengths throws.
	 */
	public CMapCodespaceRange getRange( int code ) throws InvalidParameterException {
		for ( byte b =1; b<=4 ; b++ ) {
			try {
				CMapCodespaceRange range = findRange( code, b );
				if ( range != null ) return range;
			} catch ( InvalidParameterException ex ) {}
		}
		throw new InvalidParameterException( "CMap:getRange:Invalid code:" + code );
	}

	/**
	 * Checks the cached lastRange first. Otherwise it takes the last range ordered below code + 1
	 * and accepts it only if matchesBytes agrees on both code and length, caching it for the next
	 * call. A miss throws rather than returning null.
	 */
	public CMapCodespaceRange findRange( int code, byte length )
		throws InvalidParameterException {

		CMapCodespaceRange cjrange;
		if (( lastRange != null) && ( lastRange.matchesBytes( code, length ) )) {
			return lastRange;
        }
		if( ranges != null ) {
			SortedSet sortedset = ranges.headSet( new Integer( code +1 ) );
			cjrange = sortedset.isEmpty(  ) ? null : (CMapCodespaceRange)sortedset.last(  );
		} else { cjrange = null; }
		if (( cjrange != null ) && ( cjrange.matchesBytes( code, length ))) {
			lastRange = cjrange;
			return lastRange;
		}
		throw new InvalidParameterException( "CMap:getRange:Invalid code:" + code );
	}

	/**
	 * Builds a single-byte range from a codepage table for codes i to j, which default to 0 and
	 * 255 and may not exceed 255. Only Character keys inside the limits are copied, each mapped to
	 * its Character value, and entries whose mapping throws are skipped. An unknown table name
	 * surfaces as InvalidParameterException.
	 */
	public void initFromCodepageTable( String name, Integer t1, Integer t2 )
		throws InvalidParameterException {
		int i = t1 == null ? 0 : t1.intValue(  );
		int j = t2 == null ? 255 : t2.intValue(  );
		if( i > 255 || j > 255) {
			throw new InvalidParameterException( "CMap:readCodepage:Invalid character range:0x"+Integer.toHexString( i ) + " - 0x" + Integer.toHexString( j ));
		}

		try {
			Map map = CodepageFactory.loadCharacterMap( name );

            CMapCodespaceRange cjrange = new CharRange( (byte)i, (byte)j );
			Iterator iterator = map.entrySet(  ).iterator(  );
			while( iterator.hasNext(  ) ) {
				Map.Entry entry = (Map.Entry)iterator.next(  );

				Object obj = entry.getKey(  );
				if( obj instanceof Character  ) {
					char c = ((Character)obj).charValue(  );
                    if ( i <= c && c <= j ) {
                        Character character = (Character)entry.getValue(  );
                        try {
                            cjrange.replaceEntry( newCodeMapping( c, character.charValue( ) ) );
                        } catch ( InvalidParameterException ex ) {}
                    }
                }
			}

            addRange( cjrange );
            lookupCache = null;
            return;

		} catch ( InvalidKeyException ikex ) {
			throw new InvalidParameterException ( "CMap:readCodepage:Unsupported codepage:" + name );
		}

	}


	/**
	 * Shorthand for initFromEncodingName with the default code limits.
	 */
	public void initFromName( String name ) throws InvalidParameterException {
		initFromEncodingName( name, null, null );
	}

	/**
	 * Creates the set on first use and returns whatever the set reports for the addition.
	 */
	public boolean addRange( CMapCodespaceRange range ) {
		if ( ranges == null ) {
			ranges = new SortedFragmentSet();
		}
	    return ranges.addRange( range );
	}

	/**
	 * Adds each range of r in order. Returns true if at least one addition was reported, and false
	 * for null or when none were.
	 */
	public boolean addRanges( SortedFragmentSet r ) {
        boolean added = false;
		if ( r != null ) {
			Iterator iterator = r.iterator();
			while ( iterator.hasNext() ) {
				if ( addRange(( CMapCodespaceRange )iterator.next() )) {
                    added = true;
                }
			}
		}
        return added;
	}

	/**
	 * Adds a single entry straight to the set as a fragment rather than into a range.
	 */
	public boolean addEntry( CMapChar entry ) {
		if ( ranges == null ) {
			ranges = new SortedFragmentSet();
		}

		return ranges.addFragment( entry );
	}

	/**
	 * String and PdfName sources are encoding names. A PdfStream is a CMap stream that uses
	 * horizontal as the parser flag, and a PdfDictionary is an Encoding dictionary that uses flag.
	 * Anything else throws.
	 */
	public void initFromSource( Object source, boolean horizontal, Integer t1, Integer t2, boolean flag )
		throws InvalidParameterException, PdfException{

		if ( source instanceof String ) {
			initFromEncodingName( (String)source, t1, t2 );
		} else if ( source instanceof PdfName ) {
			initFromEncodingName( ((PdfName)source).getName(), t1, t2 );
		} else if ( source instanceof PdfStream ) {
			readCMapStream ( (PdfStream)source, horizontal, t1, t2 );
		} else if ( source instanceof PdfDictionary ) {
			readEncodingDictionary( (PdfDictionary)source, t1, t2, flag );
		} else {
			throw new InvalidParameterException( "CMap:<init>:Unsupported encoding:" + source );
		}
	}

	/**
	 * Empties the existing set but keeps the object, so isEmpty becomes true while ranges stays
	 * non-null.
	 */
	public void clearRanges() {
		if ( ranges != null ) ranges.clear();
	}

	/**
	 * Tries the code as one byte and then as two bytes, returning the mapped value of the first
	 * entry found. When neither length resolves, 0xfffd is returned.
	 */
	public int toUnicode( int code ) {
		CMapChar cjchar;
		try {
			cjchar = getEntry( code, (byte)1 );
			return cjchar.mapCode( code );
		} catch ( InvalidParameterException ex ) {
            try {
                cjchar = getEntry( code, (byte)2 );
                return cjchar.mapCode( code );
            } catch ( InvalidParameterException ex2 ) {}
		}
		return 0xfffd;
	}

    /**
     * Finds the code for a character name. The first call indexes every CMapName by its name and
     * every CMapSingleCode by the glyph name of mapCode(0), skipping codes without a glyph name. A
     * name with several entries passes sz to consumeValue for each and returns the smallest
     * previous code; codes 70 and 65, for example, give 65. A single CMapSingleCode returns its
     * previous code.
     */
    public int lookupCode( int code, String name, int sz )
        throws InvalidParameterException {
        if ( lookupCache == null ) {
            lookupCache = new HashMap(  );

            Iterator riter = ranges.iterator(  );
            while ( riter.hasNext(  ) ) {
                CMapCodespaceRange range = (CMapCodespaceRange)riter.next(  );
                OrderedIndexSet entries = range.getEntries(  );
                if ( entries != null ) {
                    Iterator eiter = entries.iterator(  );
                    while ( eiter.hasNext(  ) ) {
                        Object obj = eiter.next(  );
                        if ( obj instanceof CMapName ) {
                            CMapName entry = (CMapName)obj;
                            addMapping( entry.getCharacterName(  ), entry );
                        } else if ( obj instanceof CMapSingleCode ) {
                            CMapSingleCode entry = (CMapSingleCode)obj;
                            String mappedName= null;
                            try {
                                mappedName = GlyphList.getName(  entry.mapCode( 0 ) );
                            } catch ( InvalidParameterException ex ) {}
                            if ( mappedName != null ) addMapping( mappedName, entry );
                        }
                    }
                }
            }
        }
        Object obj = lookupCache.get( name );
        if ( obj instanceof Collection ) {
            int minval = NOT_FOUND;
            Collection collection = (Collection)obj;
            Iterator iterator = collection.iterator(  );
            while ( iterator.hasNext(  ) ) {
                int val = consumeValue( (CMapSingleCode)iterator.next(  ), sz );
                if (( val != NOT_FOUND ) && (( minval == NOT_FOUND ) || ( val < minval ))) minval = val;
            }
            code = minval;
        } else if ( obj instanceof CMapSingleCode ) {
            code = consumeValue( (CMapSingleCode)obj, sz );
        } else if ( code != NOT_FOUND ) {
            CMapName entry = new CMapName( code, sz, name );
            CMapCodespaceRange range = getRange( code );
            addMapping( name, entry );
            if ( range != null ) range.addEntry( entry );
        }
        return code;
    }

	/**
	 * Decodes len bytes from off into text. Each byte is first tried as a one-byte code; a byte
	 * with no one-byte range, or whose text the font cannot show, is joined with the next byte and
	 * retried as a two-byte code. Indexes in skip count decoded characters and are read one at a
	 * time, so they must be ascending; matching characters are dropped. When tb is given, it
	 * receives each raw code padded with rep.
	 */
	public String decodeBytes( byte bytes[], int off, int len, char rep, List skip, Font font, TextBuffer tb )
        throws InvalidParameterException {

		TextBuffer result = new TextBuffer(  );
		Iterator siter = skip != null ? skip.iterator() : null;
		int next = siter != null && siter.hasNext() ? ((Number)siter.next()).intValue() : -1;
		String text;

		try {
			int i = 0, sz;
			CMapCodespaceRange range;

			for ( int b = 0; b < len; b++ ) {
                char ch = (char)(bytes[ off++ ] & 0xff);
                sz = 1;

                try {
                    text = getEntry( ch, (byte)sz).toText( ch );

                    // With no font, every one-byte text is accepted. A last byte that the font
                    // cannot show becomes rep, because there is no second byte to try.
                    if ( ( font == null ) || ( Fonts.canDisplayAll(font, text ) ) ) {
                        //ok
                    } else if ( b + 1 >= len ) {
                        text = Strings.toString( rep );
                    } else {
                        // The next byte becomes the low half, so 0x81 then 0x40 gives 0x8140. If
                        // that two-byte code has no entry or cannot be displayed, rep is emitted.
                        ch = (char)((ch<<8)|(bytes[ off++ ] & 0xff));
                        sz ++;
                        b++;
                        try {
                            text = getEntry( ch, (byte)sz ).toText( ch );
                            if ( ! Fonts.canDisplayAll( font, text ) )  text = Strings.toString( rep );

                        } catch ( InvalidParameterException ex ) {
                            text = Strings.toString( rep ) ;
                        }
                    }

                    // i counts decoded characters; when it reaches the next skip index, the
                    // character is dropped and the following index is read.
                    if ( i++ == next ) {
                        next = siter.hasNext() ? ((Number)siter.next()).intValue() : -1;
                    } else {
                        result.appendString( text );
                        if ( tb != null ) tb.appendPadded( ch, rep );
                    }
                    continue; //Next char
                } catch ( InvalidParameterException noMapping ) {}

                // A trailing byte with no one-byte range cannot be paired, so rep stands in for
                // it.
                if ( b + 1 >= len ) {
                    if ( i++ == next ) {
                        next = siter.hasNext() ? ((Number)siter.next()).intValue() : -1;
                    } else {
                        result.appendString( Strings.toString( rep ) );
                        if ( tb != null ) tb.appendPadded( ch, rep );
                    }
                    continue; //Next char
                }

                // Two bytes combine high byte first, and a hit on a two-byte entry appends its
                // code point padded with rep.
                ch = (char)(( ch <<8 ) | (bytes[ off++ ] & 0xff));
				b++; //consume second char
                sz = 2;

                try {
                    int unicode = getEntry( ch, (byte)sz ).mapCode( ch );
                    if ( i++ == next ) {
                        next = siter.hasNext() ? ((Number)siter.next()).intValue() : -1;
                    } else {
                        result.appendPadded( unicode, rep );
                        if ( tb != null ) tb.appendPadded( ch, rep );
                    }
                    continue; //Next char
                } catch ( InvalidParameterException noMapping ) {}

                // A combined value of 255 or less means the first byte was zero. The second byte
                // alone is then tried as a one-byte code and kept only if the font can display it.
                if ( ch <= 255 ) {

                    try {

                        int unicode = getEntry( ch, (byte)1 ).mapCode( ch );

                        if ( font == null || Fonts.canDisplay( font, unicode ) ) {
                            result.appendPadded( unicode, rep );
                            if ( tb != null ) tb.appendPadded( ch, rep );
                            continue; //Next char
                        }

                    } catch ( InvalidParameterException noMapping ) { }
                }

				// Rewinds to the first byte and undoes the second byte's count, so this fallback
				// consumes only one byte and the next iteration starts at the second byte.
				off-=2; //Back off to first original raw char
                b--;

                ch = (char)(bytes[ off++ ] & 0xff);
                range = null;
                text = null;

                //Fall back to the range with the fewest bytes
				Iterator rem = ranges.iterator(  );

                // A range whose getMarkerLength equals the byte ends the search and emits rep.
                // Otherwise the smallest getByteCount wins, with ties keeping the earlier range,
                // and an InvalidParameterException from the following lookup propagates to the
                // caller.
                while ( rem.hasNext(  ) ) {
					CMapCodespaceRange candidate = (CMapCodespaceRange)rem.next();
					if ( ch == candidate.getMarkerLength() ) {
						//Skip it
                        text = Strings.toString( rep );
                        range = null;
                        break;
                    }
					if ( range == null ) {
						range = candidate;
                    } else if ( candidate.getByteCount() < range.getByteCount() ) {
						range = candidate;
                    }
				}
				if (  range != null ) {
					text = getEntry( ch, (byte)range.getByteCount() ).toText( ch );
				}
                if ( i++ == next ) {
                    next = siter.hasNext() ? ((Number)siter.next()).intValue() : -1;
                } else {
                    result.appendString( text );
                    if ( tb != null ) tb.appendPadded( ch, rep );
                }
			}

            return result.toString(  );

		} catch( ArrayIndexOutOfBoundsException boundsProblem ) {
			throw new InvalidParameterException( "CMap:decode:Decoding failed", boundsProblem );
		}
	}

	/**
	 * Returns the live set, so changes made through it do not reset lookupCache.
	 */
	public SortedFragmentSet getRanges(  ) {
		return ranges;
	}

	public boolean isEmpty(  ) {
		return ranges == null || ranges.isEmpty(  );
	}

    /**
     * True only when the set's first and last fragments carry codes equal to the set's start and
     * end; null ranges or missing fragments give false.
     */
    public boolean isCoveringRange( ) {
        if ( ranges == null ) return false;
        CMapChar first = ranges.getFirstFragment(  );
        CMapChar last  = ranges.getLastFragment(  );
        if ( first == null || last == null ) return false;
        int start = ranges.getStart(  );
        int end = ranges.getEnd(  );
        return first.getCode(  ) == start && last.getCode(  ) == end;
    }

	/**
	 * Shifts the entries of every range by valueOffset; nothing happens when ranges is null.
	 */
	public void offsetCodes( int valueOffset ) {
		if ( ranges != null ) {
			Iterator iterator = ranges.iterator(  );
			while ( iterator.hasNext(  ) ) {
				((CMapCodespaceRange)iterator.next(  )).shiftEntries( valueOffset );
            }
		}
	}

}
