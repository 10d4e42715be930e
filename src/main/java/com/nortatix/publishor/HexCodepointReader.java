/*
 * Wraps input in a HexEscapeReader set to the "U+" prefix; decode runs a whole string through one
 * via readAll.
 */
package com.nortatix.publishor;

import java.io.Reader;
import java.io.StringReader;

/**
 * A hex escape reader using the <code>U+</code> prefix
 *
 */

public class HexCodepointReader
  extends HexEscapeReader {
  public static final String UNICODE_PREFIX = "U+";

  public HexCodepointReader(Reader in) {
    super("su", in, UNICODE_PREFIX, null);
  }

  public static String decode(String text) {
    // The StringReader lets one call process the entire text.
    return HexCodepointReader.readAll(new HexCodepointReader(new StringReader(
      text)));
  }
}
