/*
 * Resolves resource bundles and classes by a hashed name. hashName turns a name and prefix into
 * the prefix followed by 32 letters from the name's MD5 digest. getBundle and loadClass try that
 * hashed name first and fall back to the plain name. The shorter overloads fill in the default
 * locale, initialization, and this class's own class loader.
 */
package com.nortatix.publishor;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleLoader {

    /**
     * Expects the name in args[0] and the prefix in args[1]; missing arguments raise an
     * out-of-range error, which is caught and followed by the usage line.
     */
    public static void printBundleName(String[] args) {
        try {
            System.out.println(hashName(args[0], args[1]));
        } catch (Throwable t) {
            System.err.println("Args: name prefix");
            t.printStackTrace();
        }
    }

    public final static ResourceBundle getBundle(String name, String prefix) throws MissingResourceException {
        return getBundle(name, prefix, Locale.getDefault());
    }

    public final static ResourceBundle getBundle(String name, String prefix, Locale locale) throws MissingResourceException {
        return getBundle(name, prefix, locale, BundleLoader.class.getClassLoader());
    }

    public final static ResourceBundle getBundle(String name, String prefix, Locale locale, ClassLoader loader) throws MissingResourceException {
        String bundle_name = hashName(name, prefix);
        ResourceBundle bundle = null;
        try {
            // Only MissingResourceException leads to the plain-name attempt, so a failure inside
            // hashName propagates; if the plain name is also missing, that lookup's
            // MissingResourceException reaches the caller.
            bundle = ResourceBundle.getBundle(bundle_name, locale, loader);
        } catch (MissingResourceException e) {
            /* Try to load non-obfuscated name if hash name bundle can't be loaded.
             */
            bundle = ResourceBundle.getBundle(name, locale, loader);
        }
        return bundle;
    }

    public final static Class loadClass(String name, String prefix) throws ClassNotFoundException {
        return loadClass(name, prefix, true, BundleLoader.class.getClassLoader());
    }

    public final static Class loadClass(String name, String prefix, boolean initialize, ClassLoader loader) throws ClassNotFoundException {
        Class iclass = null;
        // Catching Throwable means any failure, whether in hashing, lookup or class
        // initialization, leads to a second attempt with the plain name.
        try {
            String class_name = hashName(name, prefix);
            iclass = Class.forName(class_name, initialize, loader);
        } catch (Throwable t2) {
            /* Try to load non-obfuscated class name.
             */
            iclass = Class.forName(name, initialize, loader);
        }
        return iclass;
    }

    /**
     * Returns the prefix followed by the MD5 hash of the name, one letter 'a'..'p' per hex digit.
     */
    public final static String hashName(String name, String prefix) throws UnsupportedOperationException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hashed_value = digest.digest(name.getBytes("UTF-8"));
            StringBuffer buffer = new StringBuffer(prefix);
            byte low_byte;
            byte high_byte;
            byte byte_mask = (byte) 0x0F;
            int i1;
            int i2;
            // Each of the 16 digest bytes yields two letters, high nibble first: 0x3C gives 'd'
            // then 'm'. The mask after the shift removes sign extension, so for 0xF0 (-16) the
            // shift gives -1, the mask gives 15, and the letter is 'p'.
            for (int i = 0; i < hashed_value.length; i++) {
                high_byte = hashed_value[i];
                high_byte >>= 4;
                high_byte &= byte_mask;
                i1 = high_byte;
                low_byte = hashed_value[i];
                low_byte &= byte_mask;
                i2 = low_byte;
                buffer.append((char) ((int) 'a' + i1));
                buffer.append((char) ((int) 'a' + i2));
            }
            return buffer.toString();
        } catch (Exception e) {
            throw new UnsupportedOperationException( (new StringBuffer()).append("Security:hashName:hashing failed:").append(e.getMessage()).toString());
        }
    }
    
}
