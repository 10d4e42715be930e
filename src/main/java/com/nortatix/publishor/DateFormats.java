package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Patterns are cached per resolved locale and per id. A bundle that fails to load is not cached,
 * so the load is tried again on the next uncached id.
 */
public class DateFormats
  implements ShortCodes
{
  public static final int FORMAT_0                                              = 0;

  public static final int FORMAT_1                                   = 1;

  public static final int FORMAT_2                          = 2;

  public static final int FORMAT_3              = 3;

  public static final int FORMAT_4                                = 4;

  public static final int FORMAT_5                               = 5;

  public static final int FORMAT_6                                 = 6;

  public static final int FORMAT_7                                = 7;

  public static final int FORMAT_8                              = 8;

  public static final int FORMAT_9                               = 9;

  public static final int FORMAT_10                              = 10;

  public static final int FORMAT_11                               = 11;

  public static final int FORMAT_12                               = 12;

  private static final Map     bundleCache   = new HashMap();

  private static final Map     patternCache  = new HashMap();

  // Default format, used when no bundle is found.
  private static final String  DEFAULT_PATTERN = new String( "M/d/yyyy" );

  public static final String BUNDLE_NAME = 
    "com.nortatix.ms.ppt.pptdateformat";

  /** Retrieves pattern from resource bundle. */
  private static String loadPattern(Map patterns, Integer index, Locale locale) 
  {
    ResourceBundle    bundle  = (ResourceBundle) bundleCache.get(locale);
    if (null == bundle) {
      try {
        // Any failure to load is printed. The default pattern is then used and cached for this id
        // and locale.
        bundle = ResourceBundle.getBundle( BUNDLE_NAME, locale );
        bundleCache.put( locale, bundle );
      } catch (Throwable t) {
        System.err.println( "PPTDateFormats:getDateFormat:"
          + "Could not find date format bundle:" + t.toString() );
      }
    }

    String pattern;
    if (null == bundle) {
      pattern = DEFAULT_PATTERN;
    } else {
      // getString throws MissingResourceException when the bundle has no entry for this id.
      // Nothing is cached then, and the exception reaches the caller of getDateFormat.
      pattern = bundle.getString( index.toString() );
    }
    patterns.put( index, pattern );
    return pattern;
  }

  /**
   * Returns the date format pattern with the given id for the locale of
   * the given language code. Patterns are read from the
   * <code>pptdateformat</code> bundle and cached per locale.
   *
   * @param dateFormatId the id of the date format.
   * @param localeCode the language code.
   * @return the date format.
   * @exception MissingResourceException raised if the bundle has no
   * entry for this date format.
   */
  public static String getDateFormat( int dateFormatId, Short localeCode )
    throws MissingResourceException 
  {
    String    pattern = null;

    // A code that maps to no locale falls back to the JVM default locale. That resolved locale is
    // the cache key.
    Locale    locale  = LanguageLocaleHelper.toLocale( localeCode );
    if (null == locale) 
      locale = Locale.getDefault();

    // Attempt to retrieve the already existing map from the cache.
    Map       patterns  = (Map) patternCache.get(locale);
    if (null == patterns) {
      patterns = new HashMap();
      patternCache.put( locale, patterns );
    }

    // Attempt to retrieve the cached pattern for the given id.
    Integer index   = new Integer(dateFormatId);
    pattern         = (String) patterns.get(index);
    if (null == pattern) {
      pattern = loadPattern( patterns, index, locale );
    }

    return pattern;
  }
}
