/*
 * Keeps a static table from coder names to EncoderWriter subclasses. The table is filled at class
 * load from a resource bundle of name-to-class-name entries, and installCoder or registerCoder can
 * add to it later. create looks a name up, builds the class through its no-argument constructor,
 * then assigns the name and the target writer.
 */
package com.nortatix.publishor;

import com.nortatix.core.MismatchException;
import com.nortatix.core.NotFoundException;

import java.io.FilterWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class EncoderWriter extends FilterWriter {
  /* FilterWriter base for named coders, created by name from
   *   a registry of implementation classes.
   */

  // static members
  private static final Hashtable coders = new Hashtable();


  //
  // static methods
  //

  static {
    try {
      installBundle("com.nortatix.text.stream.encoderwriters");
    } catch (Throwable exc) {
      // Load failures are printed rather than thrown, so the class still initializes with an empty
      // or partly filled table.
      exc.printStackTrace();
    }
  }


  // members
  private String name;


  // construction
  public EncoderWriter(String name) {
    // FilterWriter rejects a null writer, so a throwaway StringWriter is passed and out is then
    // cleared until setOut supplies one. That StringWriter stays as the lock object.
    super(new StringWriter());
    this.out = null;
    this.name = name;
  }

  public EncoderWriter(String name, Writer out) {
    super(out);
    this.name = name;
  }


  //
  // class methods
  //

  public static EncoderWriter create(
    Writer out, String name
  ) throws NotFoundException {
    Class  cls;
    EncoderWriter coder;

    cls = (Class)coders.get(name);

    if (cls == null) {
      throw new NotFoundException(
        "EncoderWriter:create:"+
        "No known implementation for '"+
        name+
        "'"
      );
    }

    try {
      // newInstance needs an accessible no-argument constructor. That failure, or a
      // MismatchException from setOut, is reported as NotFoundException.
      coder = (EncoderWriter)cls.newInstance();
      coder.name = name;
      coder.setOut(out);
    } catch (Exception exc) {
      throw new NotFoundException(
        "EncoderWriter:create:"+
        "Coder instantation failed for'"+
        name+
        "':"+
        exc.getMessage()
      );
    }

    return(coder);
  }

  public static void installBundle(
    String bundleName
  ) throws NotFoundException {
    ResourceBundle rb;

    try {
      rb = ResourceBundle.getBundle(bundleName, Locale.getDefault());

      // Each key is installed in turn. The first failing class aborts the loop, and the entries
      // already registered stay in the table.
      for (Enumeration cur=rb.getKeys(); cur.hasMoreElements(); ) {
        String   key = (String)cur.nextElement();
        installCoder(key, rb.getString(key));
      }
    } catch (Exception exc) {
      throw new NotFoundException(
        "EncoderWriter:install:"+
        "Loading of bundle '"+
        bundleName+
        "' failed:"+
        exc.getMessage()
      );
    }
  }

  public static void registerCoder(String name, Class cls) {
    coders.put(name, cls);
  }

  public static void installCoder(
    String name, String className
  ) throws NotFoundException {
    try {
      registerCoder(name, Class.forName(className));
    } catch (Exception exc) {
      throw new NotFoundException(
        "EncoderWriter:install:"+
        "Coder implementation failed for'"+
        name+
        "':"+
        exc.getMessage()
      );
    }
  }


  //
  // object protocol
  //

  public String getName() {
    return(name);
  }

  public Writer getOut() {
    return(out);
  }


  // methods
  public void setOut(Writer out) throws MismatchException {
    this.out = out;
  }
}
