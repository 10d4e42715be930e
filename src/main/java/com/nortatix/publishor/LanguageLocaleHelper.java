/*
 * Loads a resource bundle once, at class initialization. Its keys are numeric language codes and
 * its values are locale strings split by a configurable separator. Two lookups are built from it:
 * locale string to code, and code to parsed Locale. toLanguageCode rewrites a string such as
 * "en_US" into the bundle's form before its lookup, and toLocale reads the second map.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Maps MS language codes to locales and locale strings to MS language codes.
 */
public class  LanguageLocaleHelper
{
    private static final String bundleName = "com.nortatix.ms.mslanguages";
    private static final Map languageCodes = new HashMap();
    private static final Map localesByCode = new HashMap();
    private static String separator;
    private static int separatorLength;
    private static final String separatorKey = "separator";

    static
    {
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle( bundleName );

            // Read before the loop because parseLocale splits on it; the "separator" entry itself
            // is skipped below, since its key is not a number.
            separator = bundle.getString( separatorKey );
            separatorLength = separator.length();
            String key, value;
            Enumeration keys = bundle.getKeys();
            while( keys.hasMoreElements() )
            {
                key = (String)keys.nextElement();
                value = bundle.getString( key );

                if( !key.equals( separatorKey ) )
                {
                    // A non-numeric key throws NumberFormatException, which ends the whole load in
                    // the catch below, keeping entries already added and skipping the null
                    // mapping. When two keys share a value, the code that comes last in key order
                    // wins.
                    Short code = new Short( key );
                    languageCodes.put( value, code );
                    localesByCode.put( code, parseLocale( value ) );
                }
            }

            // HashMap accepts a null key, so toLocale(null) returns the default locale.
            localesByCode.put( null, Locale.getDefault() );
        }
        catch( Throwable t )
        {
            System.err.println(
                "LanguageToLocaleHelper:<cinit>:" +
                Strings.toString( t ) );
        }
    }

    /**
     * Parses a separator delimited language, country and optional variant
     * into a locale; falls back to the default locale.
     */
    private static Locale parseLocale( String ms )
    {
        Locale locale = null;

        if( ms != null ) {
            int start = ms.indexOf( separator );
            if( start >= 0 ) {
                String language = ms.substring( 0, start );
                // Everything after the first separator; a second separator splits off the variant,
                // which keeps any later separators and its own case. Language "EN", country "us"
                // and variant "X" give Locale("en", "US", "X").
                String country = ms.substring(
                    start+separatorLength );

                String variant = null;
                int i = country.indexOf( separator );
                if( i >= 0 )
                {
                    variant = country.substring(
                        i+separatorLength );
                    country = country.substring( 0, i );
                }

                try
                {
                    // language code in lower case, country code in upper case
                    String languageLc = language.toLowerCase();
                    String countryUc = country.toUpperCase();
                    locale = variant != null?
                        new Locale( languageLc, countryUc, variant ):
                        new Locale( languageLc, countryUc );
                }
                catch( Throwable t )
                {}
            }
        }

        return locale != null? locale: Locale.getDefault();
    }

    /**
     * Returns the MS language code corresponding to the given locale string.
     */
    public static Short toLanguageCode( String locale )
    {
        // Characters 0-1 and 3-4 are joined by the separator and the rest is dropped, so "en_US"
        // becomes "en", the separator, then "US". Shorter strings are looked up as given, and the
        // match against bundle values is case-sensitive.
        if( locale != null && locale.length() >= 5 )
            locale = locale.substring( 0, 2 ) + separator
            + locale.substring( 3, 5 );
        return (Short) languageCodes.get( locale );
    }

    public static Locale toLocale( Short code )
    {
        return (Locale)localesByCode.get( code );
    }

}
