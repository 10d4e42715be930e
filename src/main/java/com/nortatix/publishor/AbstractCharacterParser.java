package com.nortatix.publishor;

import com.nortatix.net.CustomURL;
import com.nortatix.net.URLParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.BitSet;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser that reads its input as characters. Any character outside startChar..endChar (inclusive),
 * or set in excludedChars, is emitted as an empty "symbol" element whose "int" attribute holds the
 * character code.
 */
public abstract class AbstractCharacterParser extends AbstractParser{
	
	
	/**
	 * Constants
	 */
	public static final String SYMBOL_TYPE = "symbol";
	public static final String INT_TYPE = "int";

	// Characters outside this range are emitted as symbols
	private char startChar = 0x0;
	/**
	 * With the defaults 0x0..0xffff every char value is in range, so only excludedChars can
	 * produce symbols.
	 */
	private char endChar = 0xffff;

	/**
	 * Buffer size of the cached byte stream
	 */
	public static final int DEFAULT_BUFFER_SIZE = 64 * 1000;
  	public int bufferSize = DEFAULT_BUFFER_SIZE;

    /**
     * the encoding detected (and used to later read the file as characters).
     * This stems from the connection at the time we set the input source.
     */
    public String detectedEncoding = null;
	public String encoding = null;
	public boolean encodingOverride = false;
    /**
     * the reader supplied directly by the input source; used in preference
     * to the byte stream.
     */
	private Reader reader;
	private ReplayingInputStream byteStream;
	private BitSet excludedChars;
  	
    
//	------------------------------------------------------------------------------------------------------------------------------------
    
    public AbstractCharacterParser(
    	boolean namespaceAware,
    	URLParameters otherUrlParameters, 
    	String encoding, // If null or encodingOverride is false, then try content's encoding first (e.g. http) 
    	boolean encodingOverride, 
    	// If true, always use the hard set encoding.  If false, will try content's encoding (e.g. http), then use encoding 
    	int bufferSize, // the buffer size of the cached byte stream
    	Character startChar, // If not null, a character less than this will be considered a symbol
    	Character endChar, // If not null, a character greater than this will be considered a symbol
    	BitSet excludedChars // If not null, any character in the bitset will come out as a symbol, e.g. '<'
    	) {
    	super(namespaceAware, otherUrlParameters);
        this.encoding = encoding;
        this.encodingOverride = encodingOverride;
        this.bufferSize = bufferSize;
        if (startChar != null) {
        	this.startChar = startChar.charValue();
        }
        if (endChar != null) {
        	this.endChar = endChar.charValue();
        }
        this.excludedChars = excludedChars;
    }
        
    public void parse(InputSource in) throws IOException,SAXException {
        super.parse(in);
        setInput(in);
    }

	@Override
	public void appendText(String chars) throws SAXException {
		if (chars == null) {
			super.appendText(chars);
		} else {
			// Characters outside the allowed range or in the excluded set become symbol elements
			int length = chars.length();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < length; i++) {
				char c = chars.charAt(i);
				// With startChar 32, a tab (9) fails this test and becomes a symbol element with
				// int="9". The text before and after it stays as text.
				if (c >= startChar && c <= endChar && (excludedChars == null || !excludedChars.get(c))) {
					sb.append(c);
				} else {
					// Pending text is flushed first so that text and symbols come out in input
					// order.
					if (sb.length() > 0) {
						super.appendText(sb.toString());
						sb = new StringBuffer();
					}
					SaxAttributes att = new SaxAttributes();
					att.addValue(INT_TYPE, (Object) Integer.toString(c));
					emitStartElementList(SYMBOL_TYPE, att);
					emitEndElementByName(SYMBOL_TYPE);
				}
			} // for
			if (sb.length() > 0) {
				super.appendText(sb.toString());
			}
		} // if
	}

    /**
     * return a reader over the input; the encoding is taken from the
     * explicit setting, the supplied value or the detected one
     */
    public Reader getReader(String cap_encoding, boolean closeStream) throws IOException {
        // A reader taken from the input source's character stream wins, and every encoding setting
        // is ignored.
        if (reader != null) { 
            return reader;
        }
        /* unless the explicit encoding is forced, the supplied encoding
         * takes precedence, then the detected one */
        String encoding = this.encoding;
        // The explicit encoding is used as it stands only when it is non-null and forced.
        // Otherwise the supplied value comes first, then the detected one, and this.encoding only
        // as the last choice.
        if (encoding == null || !encodingOverride) {
	        if (cap_encoding != null) {
	            encoding = cap_encoding;
	        } else if (detectedEncoding != null) {
	            encoding = detectedEncoding;
	        }
        }

        if (closeStream) byteStream.stopStoring();
	
	    InputStreamReader reader = null;
        if (encoding != null) {
			try {
        	    reader = new InputStreamReader(byteStream, encoding);
			} catch (UnsupportedEncodingException e) {
                reportWarning("Encoding '"+encoding+"' unsupported:"+e);
			}
        }
	    if (reader == null) {
            reader = new InputStreamReader(byteStream);
	    }
        return reader;
    }
    
    
    public boolean isEncodingOverride() {
    	return encodingOverride;
    }
	public void setBufferSize(int val) {
		bufferSize = val;
	}
	public String getEncoding() {
		return encoding;
	}  
	public String getEncodingName() {
		return encoding;
	}
	
	/**
	 * Reports true if a character reader exists, an override is set or a charset was detected. An
	 * encoding that is merely set without force does not count.
	 */
	public boolean isEncodingKnown() {

		if (reader != null) { 
        	return true; // Content can be converted
        }
		
		if (encodingOverride) {
			return true; // Encoding will be forced
		}
		
        if (detectedEncoding != null) { 
            return true; // Content encoding will be used
        }
        
		return false;
	}

	
	/**
	 * set the encoding and whether it overrides any supplied or detected one
	 */
	public void setEncoding(String enc, boolean force) {
		encoding = enc;
		encodingOverride = force;
	}

	public void setInput(InputSource in) throws IOException {

		try {
		    /* load external source into character reader */
		    Reader characters;

		    try {
		        // Without a declared encoding, read the bytes so that the
		        // document's own charset can be found
		        InputStream undeclared = in.getEncoding() == null ? in.getByteStream() : null;
		        if (undeclared != null) {
		            setInputStream(new InputStreamWrapper(undeclared));
		            return;
		        }
		        characters = in.getCharacterStream();
		    } catch (Throwable e) {
		        throw new PdfIOException(e);
		    }
		    if (characters != null) {
		        reader = new BufferedReader(characters);
		        return;
		    }
		    
		    /* load external source into byte reader */
		    InputStream binary;
		    try {
		        binary = in.getByteStream();
		    } catch (Throwable e) {
		        throw new PdfIOException(e);
		    }
		    if (binary == null) {
		        // wrap new reader around this connection
		        String url = in.getSystemId();
		        // Neither characters, bytes nor a system id were supplied, so there is nothing to
		        // read.
		        if (url == null) {
		            throw new IOException("AbstractCharacterParser:setInput:Dry input source");
		        }
		        URLConnection connection = new CustomURL(url, M_urlParameters).openConnection();
		        // The charset parameter of the Content-Type header becomes detectedEncoding, which
		        // getReader may use later.
		        detectedEncoding = charsetOf(connection.getContentType()); 
				binary = connection.getInputStream();
		    } else {
		    	    binary = new InputStreamWrapper(binary);
		    }
        	setInputStream(binary);
	
		} catch (MalformedURLException e) {
		    throw new PdfIOException("AbstractParser:getReader:Malformed URL", e);
		}
	}

	
	/**
	 * Returns the first charset parameter, matched case-insensitively, with one pair of quotes
	 * removed. For example, 'text/html; Charset="UTF-8"' gives UTF-8, while "text/plain" or
	 * "charset=" gives null.
	 */
	private static String charsetOf(String contentType) {
		if (contentType == null) return null;
		for (String param : contentType.split(";")) {
			param = param.trim();
			if (param.regionMatches(true, 0, "charset=", 0, 8)) {
				String cs = param.substring(8).trim();
				if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) cs = cs.substring(1, cs.length() - 1);
				return cs.length() > 0 ? cs : null;
			}
		}
		return null;
	}

	public void setInputStream(InputStream in) {
		// A stream that already replays is kept as it is, so it is not wrapped twice.
		if (in instanceof ReplayingInputStream) {
	        byteStream = (ReplayingInputStream)in;
		} else {
			byteStream = new ReplayingInputStream(in, bufferSize);
		}
	}

    public void setReader(Reader reader) {
        this.reader = reader;
    }

}
