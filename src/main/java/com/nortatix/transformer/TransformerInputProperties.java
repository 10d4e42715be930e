/*
 * Fills a java.util.Properties, held as the record's input, from one of several kinds of source
 * chosen by runtime type in load.
 */
package com.nortatix.transformer;

import com.nortatix.core.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public class TransformerInputProperties extends TransformerInputRecord {
  public TransformerInputProperties(Object source) throws IOException {
    super(new Properties(), null);
    load(source);
  }

  /**
   * Clears the existing entries first, so each call replaces the contents rather than merging.
   * Checks run in order: Map, TransformerInputStream, File, URL, then any other non-null object
   * through its toString. A null source leaves the record empty.
   */
  public void load(Object source) throws IOException {
    Properties map = (Properties) M_input;
    map.clear();
    InputStream in;
    if (source instanceof Map) {
      Map.Entry entry;
      for (Iterator it = ((Map) source).entrySet().iterator(); it.hasNext(); ) {
        entry = (Map.Entry) it.next();
        // Keys and values go through Strings.stringify so that the Properties holds strings.
        map.put(Strings.stringify(entry.getKey()), Strings.stringify(entry.getValue()));
      }
    } else if (source instanceof TransformerInputStream) {
      in = ((TransformerInputStream) source).getInputStream();
      // The finally block closes the stream even if parsing fails.
      try {
        map.load(in);
      } finally {
        in.close();
      }
    } else if (source instanceof File) {
      InputStream fin = new FileInputStream((File) source);
      try {
        map.load(fin);
      } finally {
        fin.close();
      }
    } else if (source instanceof URL) {
      in = ((URL) source).openStream();
      try {
        map.load(in);
      } finally {
        in.close();
      }
    } else if (source != null) {
      // The text is first tried as a resource bundle base name for the default locale. If no
      // bundle is found, it is read as a file path, and otherwise parsed as a URL, where a
      // MalformedURLException propagates as an IOException.
      String resource = source.toString();
      try {
        // Try as a resource bundle name or class name.
        ResourceBundle bundle = ResourceBundle.getBundle(resource, Locale.getDefault());
        String name;
        for (Enumeration en = bundle.getKeys(); en.hasMoreElements(); ) {
          name = en.nextElement().toString();
          map.put(name, bundle.getString(name));
        }
      } catch (MissingResourceException mre) {
        // Try as a file or url.
        File file = new File(resource);
        // A path that exists but cannot be read is not treated as a file; it falls through to URL
        // parsing.
        if (file.isFile() && file.canRead()) {
          in = new FileInputStream(file);
        } else {
          URL url = new URL(resource);
          in = url.openStream();
        }
        try {
          map.load(in);
        } finally {
          in.close();
        }
      }
    }
  }

  public void close() {
    super.close();
  }
}
