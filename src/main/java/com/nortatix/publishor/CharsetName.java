package com.nortatix.publishor;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Resolves character set names through java.nio.charset.Charset when that
 * class is available, and through a small built-in list otherwise.
 */
public class CharsetName {
  /** Name of ISO Latin-1. */
  private static String isoLatin1Name = "ISO-8859-1";
  /** Name of US-Ascii. */
  private static String usAsciiName = "US_ASCII";
  /** Name of Unicode. */
  private static String utf16Name = "UTF-16";
  /** Name of Big-Endian Unicode. */
  private static String utf16BeName = "UTF-16BE";
  /** Name of Little-Endian Unicode. */
  private static String utf16LeName = "UTF-16LE";
  /** Name of 8-bit Unicode. */
  private static String utf8Name = "UTF-8";

  /**
   * An alias of US-Ascii.
   */
  private static String iso646UsName = "ISO646-US";

  /**
   * An alias of ISO Latin-1.
   */
  private static String isoLatin1AltName = "ISO-LATIN-1";

  /**
   * Lower case names recognized when the Charset class is not available.
   */
  private static HashSet supportedNames = new HashSet();

  /**
   * A small set of alias entries to the above list.
   */
  private static HashMap aliasNames = new HashMap();

  static {
    // Initialize the supported list of character set names.
    supportedNames.add(isoLatin1Name.toLowerCase());
    supportedNames.add(usAsciiName.toLowerCase());
    supportedNames.add(utf16Name.toLowerCase());
    supportedNames.add(utf16BeName.toLowerCase());
    supportedNames.add(utf16LeName.toLowerCase());
    supportedNames.add(utf8Name.toLowerCase());
    // Initialize alias names which map to these.
    aliasNames.put(iso646UsName.toLowerCase(),
                   usAsciiName);
    aliasNames.put(isoLatin1AltName.toLowerCase(),
                   isoLatin1Name);
  }

  /**
   * The Java external form of the Charset name.
   */
  private String charsetName;

  private CharsetName(String charsetName) {
    this.charsetName = charsetName;
  }

  public static CharsetName forName(String charsetName) {
    String forName = null;
    if (charsetClass == null) {
      // Without the Charset class, a supported name comes back upper-cased, so "utf-8" gives
      // "UTF-8". An alias gives its canonical constant, so "iso-latin-1" gives "ISO-8859-1". Any
      // other name leaves forName null. A null charsetName throws NullPointerException here.
      if (supportedNames.contains(charsetName.toLowerCase()) == true) {
        forName = charsetName.toUpperCase();
      }
      else {
	forName = (String)aliasNames.get(charsetName.toLowerCase());
      }
    }
    else {
      try {
        // Charset.forName is static, so no instance is passed. stringClass is loaded on first use
        // and then reused.
        java.lang.Object charset = ReflectionUtil.invokeMethod(
         null, // No  Instance needed.
         CharsetName.forNameMethod,
         new Class[] {
           ((stringClass == null) ?
             (stringClass = CharsetName.loadClass("java.lang.String")) :
             stringClass)
         },
         new Object[] { charsetName },
         CharsetName.charsetClass);
        // Calling name() returns the canonical name, so an alias passed in comes back in its
        // canonical form.
        forName = (String)ReflectionUtil.invokeMethod(
         charset,
         CharsetName.nameField,
         null,
         null,
         CharsetName.charsetClass);
      }
      catch (Throwable t) {
        // Any failure on this path, including an unknown or illegal name, surfaces as
        // ChainedException.
        throw new ChainedException(t);
      }
    }
  
    // This check is reached only from the fallback path, where an unmatched name left forName
    // null.
    if (forName == null) {
      throw new ChainedException(new StringBuffer()
                                   .append("Charset:forName")
                                   .append(":Unknown charset name:")
                                   .append(charsetName)
                                   .toString());
    }

    return new CharsetName(forName);
  }

  public final String getName() {
    return this.charsetName;
  }

  /**
  * The name of the Java 1.4 character set class.
  */  
  private static final String charsetClassName = "java.nio.charset.Charset";

  /**
  * The 'forName' method name.
  */

  private static final String forNameMethod = "forName";

  /**
  * The 'name' method name.
  */
  private static final String nameField = "name";

  /**
  * The Java 1.4 character set class, or null when it is not available.
  */

  private static Class charsetClass;

  /**
   * The String class.
   */
  public static Class stringClass;

  static {
   // Without the Charset class, only the built-in names are recognized.
   try {
     // If loading fails, charsetClass stays null, and forName then uses only the built-in names
     // and aliases.
     charsetClass = Class.forName(charsetClassName);
   }
   catch (Throwable t) {
   }
  }
/**
* Converts a given class name into a class object.
*/

  public static Class loadClass (String className)
  {
    // The checked ClassNotFoundException becomes an Error, so callers need no throws clause.
    try { return Class.forName (className); }
     catch (java.lang.ClassNotFoundException exception) {
        throw new NoClassDefFoundError (exception.getMessage());
     }
  }
}
