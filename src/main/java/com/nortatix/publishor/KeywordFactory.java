/*
 * Builds a table of RTF keyword prototypes once, in the static initializer, from the resource
 * bundle com.nortatix.ms.rtf.keywords, and hands out copies by keyword name. Each bundle value is
 * split on whitespace into a class-name stem followed by two constructor arguments. The stem gets
 * the prefix com.nortatix.ms.rtf. and the suffix Keyword, and the class is built reflectively
 * through a (String, String) constructor. Entries that fail are reported on standard error and
 * left out, and getKeyword returns null for words not in the table.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.ms.rtf.Keyword;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Factory for RTF keyword objects.
 */

public abstract class KeywordFactory
    implements Dupable
{

  /**
   * The private constructor keeps this static-only class from being instantiated.
   */
  private KeywordFactory() {
    //Nothing to do
  }

  public final static Keyword getKeyword(String word) {
    Keyword keyword = (Keyword)keywordMap.get(word);

    // Returns a dup() copy, so changes by the caller do not touch the shared prototype.
    return (keyword!=null) ? (Keyword)keyword.dup() : null;
  }

  /**
   * Example: for the value "Bool x y", classname is "Bool", paramClassnames is "x" and params is
   * "y". The result is a new com.nortatix.ms.rtf.BoolKeyword("y", "x"), with the third token
   * passed first. A missing token becomes an empty string.
   */
  private final static Keyword parseKeyword(String word, String keywordInfo)
    throws NotFoundException
  {
    int ndx = 0;
    int end = keywordInfo.length();

    //Keyword class name
    while ((ndx<end) && Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    int ndx0 = ndx;
    while ((ndx<end) && !Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    String classname = keywordInfo.substring(ndx0, ndx);

    //Second constructor parameter
    while ((ndx<end) && Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    ndx0 = ndx;
    while ((ndx<end) && !Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    String paramClassnames = keywordInfo.substring(ndx0, ndx);

    //First constructor parameter
    while ((ndx<end) && Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    ndx0 = ndx;
    while ((ndx<end) && !Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    String params = keywordInfo.substring(ndx0, ndx);

    //Trailing token, scanned but not used
    while ((ndx<end) && Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }
    while ((ndx<end) && !Character.isSpace(keywordInfo.charAt(ndx))) {
      ndx++;
    }

    try {
      // A third token starting with "!" yields null, and the static initializer then leaves that
      // word out of the table.
      return ((params==null) || params.startsWith("!"))
              ? null
              :((Keyword)Class.forName("com.nortatix.ms.rtf."+classname+"Keyword")
                 .getConstructor(new Class[] {stringClass==null
                                               ? (stringClass=
                                            loadClass("java.lang.String"))
                                               : stringClass,
                                             stringClass==null
                                               ? (stringClass=
                                            loadClass("java.lang.String"))
                                               : stringClass})
                 .newInstance(new Object[] {params,paramClassnames}));
    }
    catch (Throwable e) {
      // Any Throwable from class lookup or construction is wrapped in a NotFoundException that
      // names the keyword.
      throw new NotFoundException("KeywordFactory:createKeyword:Failed to"
                                  +" create keyword '"+word+"':"
                                  +Strings.toString(e));
    }
  }

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static Map keywordMap;
  public static Class stringClass;

  static {
    keywordMap = new HashMap();
    try {
      // The bundle is chosen for the default locale.
      ResourceBundle bundle =
        ResourceBundle.getBundle("com.nortatix.ms.rtf.keywords",
                                 Locale.getDefault());
      Enumeration enumeration = bundle.getKeys();

      while (enumeration.hasMoreElements()) {
        String word, keywordInfo;

        word = (String)enumeration.nextElement();
        keywordInfo = bundle.getString(word);
        try {
          Keyword keyword = parseKeyword(word, keywordInfo);

          if (keyword != null) {
            keywordMap.put(word, keyword);
          }
        }
        catch (Exception e) {
          // A failing entry is reported and skipped, so the other keywords still load.
          System.err.println("KeywordFactory:<cinit>:While"
                             +" resolving keyword '"+word
                             +"':"+Strings.toString(e));
        }
      }
    }
    catch (Throwable t) {
      // A failure outside the per-entry loop, such as a missing bundle, is only printed, leaving
      // the table empty or partly filled instead of failing class initialization.
      System.err.println(Strings.toString(t));
    }
  }

}
