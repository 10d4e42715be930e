/*
 * Keeps a class-wide table from decoder names to DecoderReader subclasses, filled from a resource
 * bundle when the class loads and by register calls; create builds a named decoder that filters a
 * given reader.
 */
package com.nortatix.publishor;

import com.nortatix.core.MismatchException;
import com.nortatix.core.NotFoundException;

import java.io.FilterReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class DecoderReader extends FilterReader {

    /**
     * Shared by all instances; a later register with the same name replaces the earlier class.
     */
    private static final Hashtable decoders = new Hashtable();
    private String name;
    

    static {
		try {
			loadBundle(
				"com.nortatix.text.stream.decoderreaders");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DecoderReader(String name) {
		// Starts on an empty reader; create later swaps in the real source through setReader.
		super(new java.io.StringReader(""));
		this.name = name;
	}

	public DecoderReader(String name, Reader in) {
		super(in);
		this.name = name;
	}

    public static DecoderReader create(Reader in, String name) throws NotFoundException {

        Class cnv = (Class) decoders.get(name);
		if (cnv == null) throw new NotFoundException("DecoderReader:create:No known implementation for '"+name+"'");

		try {
			// The subclass needs a no-argument constructor; name and source are set afterwards,
			// and any construction failure is reported as NotFoundException.
			DecoderReader reader = (DecoderReader) cnv.newInstance();
			reader.name = name;
			reader.setReader(in);
			return reader;
        } catch (Exception e) {
			throw new NotFoundException(
				"DecoderReader:create:Coder instantation failed for'"+
					name+"':"+e.getMessage());
		}

    }


	public static void loadBundle(String bundleName) throws NotFoundException {

        try {
    	    // Each bundle key is a decoder name and its value the class name to load.
    	    ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
            Enumeration keys = bundle.getKeys();
            while (keys.hasMoreElements()) {
                String enc = (String)keys.nextElement();
                registerClass(enc, bundle.getString(enc));
            }
        } catch (Exception e) {
		    throw new NotFoundException("DecoderReader:install:Loading of bundle '"+bundleName+"' failed:"+e.getMessage());
        }

	}

	public static void register(String name, Class cnv) {
		decoders.put(name, cnv);
	}

    public static void registerClass(String enc, String cnvName) throws NotFoundException {
		try {
			register(enc, Class.forName(cnvName));
		} catch (Exception e) {
			throw new NotFoundException(
				"DecoderReader:install:Coder implementation failed for'"+
					enc+"':"+e.getMessage());
		}
    }
    
    public String getName() {
    	return name;
    }
    
    public void setReader(Reader reader) throws MismatchException {
        in = reader;
    }
}
