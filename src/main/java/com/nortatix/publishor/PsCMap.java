package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A character map associated with a PostScript font.
 */
public class PsCMap extends CharacterMap
    {
    /**
     * Flag indicating if GlyphList character name to code map is used.
     */
    private boolean usesCodec;

    public PsCMap(PdfName n) throws InvalidParameterException
    	{
    	super(n);
    	}

    /**
     * CMap constructor.
     * 
     * @param cmapStream
     *            the PDF CMapStream
     * @exception InvalidParameterException
     */
    public PsCMap(PdfStream cmapStream,
            boolean whiteSpace,
            Integer defaultCode,
            Integer unknownCode, 
            Map named)
    throws InvalidParameterException, PdfException
        {
        super(cmapStream,
              whiteSpace,
              defaultCode,
              unknownCode);
        }

    /**
     * PsCMap constructor.
     * 
     * @param encodingName
     *            the encoding name
     * @param whiteSpace
     *            the white space flag; also kept as the GlyphList flag
     * @param usesCodec
     *            passed on to the super constructor
     * @exception InvalidParameterException
     */
    public PsCMap(Object encodingName,
            boolean whiteSpace,
            Integer defaultCode,
            Integer unknownCode,
            boolean usesCodec)
            throws InvalidParameterException, PdfException
        {
        super(encodingName,
              whiteSpace,
              defaultCode,
              unknownCode,
              usesCodec);
        this.usesCodec = whiteSpace;
        }

    /**
     * Get a string representation general/debugging.
     * 
     * @return String xml string representation of object
     */
    public String toString()
        {
        StringBuffer s = new StringBuffer();
        s.append("<psCMap>");
        s.append(super.toString());
        s.append("</psCMap>");
        return s.toString();
        }

    /**
     * Construct a byte code to character code mapping that carries
     * the GlyphList name of the character code.
     * @param byteCode encoding specific byte code
     * @param idCode Encoding specific character code
     * @return Constructed CMapChar instance
     * @throws InvalidParameterException
     */
    public HexSourceElement newCodeMapping(int byteCode, int idCode)
    	throws InvalidParameterException
        {
        // The entry carries the GlyphList name of idCode, so decodeEntry can resolve it by name
        // when usesCodec is set.
        return new CMapName(byteCode, idCode, GlyphList.getName(idCode));
        }
        
    /**
     * Used to decode an byte code using a CMapChar entry.  If the entry
     * is a name and glyphlist digests are allowed, the code is taken from
     * the glyphlist; otherwise the codes available in the entry are used.
     * @param bytecode codepage specific encoded value
     * @param entry CMapChar entry from codemap
     * @return Unicode value
     * @throws InvalidParameterException
     */
    public int decodeEntry(int bytecode, CMapChar entry)
    	throws InvalidParameterException
        {
        // A name entry uses the GlyphList code when usesCodec is set, and the entry's own code
        // otherwise. A single-code entry gives the same code for any byte. A CMapCode maps the
        // byte code itself. Any other entry type is rejected.
        if ( entry instanceof CMapName )
            {
            CMapName nameEntry = (CMapName) entry;
            return usesCodec ? GlyphList.getCode(nameEntry.getCharacterName()) 
            				 : nameEntry.mapCode(0);
            }
        else if ( entry instanceof CMapSingleCode )
        	{
            CMapSingleCode cmycode2 = (CMapSingleCode) entry;
            return cmycode2.mapCode(0);
        	}
        else if ( entry instanceof CMapCode )
        	{
            CMapCode cmycode = (CMapCode) entry;
            return cmycode.mapCode(bytecode);
        	}
        else
           throw new InvalidParameterException("PSCMap:decode:Invalid entry:" + entry);
        }
    
    /*
	 * (non-Javadoc)
	 * @see com.nortatix.publishor.CharacterMap#initFromEncodingName(java.lang.String, java.lang.Integer, java.lang.Integer)
	 */
    public void initFromEncodingName(String encoding, 
										Integer defaultCode, 
										Integer unknownCode)
	throws InvalidParameterException
		{
		this.initFromCodepage(encoding, 
								defaultCode, 
								unknownCode);
		}
    
    /**
     * The two-byte lookup runs only when getEntry finds no one-byte entry. A one-byte entry that
     * fails to decode gives U+FFFD directly, and every failure ends in U+FFFD.
     */
    @Override
    public int toUnicode(int bytecode)
    	{
    	// First try single byte code, then two bytes
    	try 
    		{
    		CMapChar entry = getEntry(bytecode, (byte)1);
    		int unicode;
    		try 
    			{
    			unicode = decodeEntry(bytecode, entry);
    			} 
    		catch (InvalidParameterException e)
    			{
    			unicode = 0xfffd;
    			}
    		return unicode;
    		} 
    	catch (InvalidParameterException e) 
    		{
    		try 
    			{
    			CMapChar entry = getEntry(bytecode, (byte)2);
	    		int unicode;
    			try 
    				{
    				unicode = decodeEntry(bytecode, entry);
    				} 
    			catch (InvalidParameterException e2)
    				{
    				unicode = 0xfffd;
    				}
    			return unicode;
    			} 
    		catch (InvalidParameterException e3)
    		{
    		return 0xfffd;
    		}
    	}
    }

    /*
     * (non-Javadoc)
     * @see com.nortatix.publishor.CharacterMap#decodeBytes(byte[], int, int, char, java.util.List)
     */
    @Override
    public String decodeBytes (byte bytes[], //byte code to decode
                                    int offset,  //offset
                                    int length, //number of bytes
                                    char blank,
                                    List skips,
                                    Font font,
                                    TextBuffer textBuffer)
    	throws InvalidParameterException
        {
        // tb collects the decoded characters. textBuffer, if given, gets the raw one- or two-byte
        // code of each character that is kept.
        TextBuffer tb = new TextBuffer();
        int iSkip = 0;
        int nextSkip = -1;
        // skips lists character indexes to drop. It must be ascending, because only the next
        // pending index is compared. iSkip counts characters, not bytes.
        Iterator iterator = skips == null ? null : skips.iterator();
        if ( iterator != null && iterator.hasNext() )
            {
            nextSkip = ( ( Number ) iterator.next() ).intValue();
            }
        for ( int j = 0; j < length; j++ )
            {
            char bytecode = (char)(bytes[offset++] & 0xff);
            try
                {
                // Use scalar entry if availble
                CMapChar entry = getEntry(bytecode, (byte)1);
                int id;
                try {
                	id = decodeEntry(bytecode, entry);
                	// A one-byte decode the font cannot display is retried as a two-byte code
                	// using the next byte.
                	if (   font != null &&  ! Fonts.canDisplay(font, id) ) 
                		{
                		// Bad glyph, try two bytes
                		bytecode = (char) (bytecode<<8 | bytes[offset++] & 0xff);
                		// Keeps the loop count in step with the extra byte consumed.
                		j++;
                    	try 
                    		{
    	                	CMapChar entry2 = getEntry(bytecode, (byte)2);
    	                	id = decodeEntry(bytecode, entry2);
    	                	if ( ! Fonts.canDisplay(font, id) )
    	                		{
    		                	// The pair is still consumed when its glyph cannot be shown.
    		                	id = 0xfffd;
    		                	}
    	                	} 
                    	catch (InvalidParameterException e)
                    		{
    		        		id = 0xfffd;
    		        		}
                		}
                	} 
                catch (InvalidParameterException e)
                	{
                	// An undecodable one-byte entry gives U+FFFD without trying two bytes.
                	id = 0xfffd;
                	}
                // The skip check comes after decoding, so a dropped character still consumes its
                // bytes.
                if ( iSkip++ == nextSkip )
                    {
                    nextSkip = iterator.hasNext()
                               ? ( ( Number ) iterator.next() ).intValue()
                               : -1;
                    continue;
                    }
                tb.appendInt(id);
                if (textBuffer != null)
                    {
                    textBuffer.appendChar(bytecode);
                    }
                }
            catch (InvalidParameterException e)
               {
               // try for a two byte entry
               char bytecode2 = (char) (((int) bytecode)<<8 | (bytes[offset++] & 0xff));
               j++;
               try {
	                CMapChar entry = getEntry(bytecode2, (byte)2);
	                try {
	                	int id = decodeEntry(bytecode2, entry);
	                	if ( iSkip++ == nextSkip )
	                        {
	                        nextSkip = iterator.hasNext()
		                                   ? ( ( Number ) iterator.next() ).intValue()
		                                   : -1;
		                    continue;
		                    }
	                    tb.appendInt(id);
	                    if (textBuffer != null)
		                    {
		                    textBuffer.appendChar(bytecode2);
		                    }
	                	} 
	                catch (InvalidParameterException e2)
                		{
                		// The two-byte entry exists but does not decode, which aborts the whole
                		// decode.
                		throw new InvalidParameterException("PSCMap:decode:Unknown character name", e2);
		                }
                	}
               catch (InvalidParameterException e3)
               		{
                	// map what we can using a one byte code...
               		boolean doTrap = false;
            		// This is only true when the first byte was 0. For example, 0x00 0x41 gives
            		// 0x0041, which is retried as a one-byte code.
            		if ( bytecode2 <= 0xff )
                		{
                		try {
		                	CMapChar entry = getEntry(bytecode2, (byte)1);
		                	int id;
                			try {
        	                	id = decodeEntry(bytecode2, entry);
    	                		} 
                			catch (InvalidParameterException e4)
                				{
                				id = 0xfffd;
                				}
    		                // Without a font every decoded value is accepted.
    		                if (   font == null || Fonts.canDisplay(font, id) ) 
        	    				{
	        	        		tb.appendInt(id);
                    			if (textBuffer != null)
		                    		{
			                    	textBuffer.appendChar(bytecode2);
        		            		}
		                    	} 
                			else doTrap = true;
                			} 
                		catch (InvalidParameterException e2) 
                			{
                			doTrap = true;
                			}
                		} 
                	else 
                		{
                		doTrap = true;
                		}
               		// The replacement character is still subject to the skip list.
               		if ( doTrap )
                   		{
	               		// Give up and emit the replacement character
    	                if ( iSkip++ == nextSkip )
                            {
                            nextSkip = iterator.hasNext()
                                           ? ( ( Number ) iterator.next() ).intValue()
                                           : -1;
                            continue;
                            }
            			int unicode = 0xfffd;
                        tb.appendChar((char)unicode);
        	            if (textBuffer != null)
		                    {
			                textBuffer.appendChar(bytecode2);
        		            }
		                }
        	            
					}
               }
            }
        return tb.toString();
        }
    }
