package com.nortatix.publishor;

import java.io.PipedWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Encoder for Java Unicode escapes (<code>"\\uXXXX"</code>).
 */
public class JavaUnicodeEncoder extends EscapeEncoder {


  /**
   * Create an encoder with a placeholder writer.
   */
  public JavaUnicodeEncoder() {
    // The placeholder PipedWriter is never connected, so any write through it fails with an
    // IOException.
    super(
      "ju",
      new PipedWriter(),                // Placeholder writer
      false,
      "\\u",                            // Escape prefix
      null
    );
    return;
  }


  /**
   * Construct and return an encoder.
   *
   * @param writer output writer.
   * @param encodeAll if true then encode all ASCII characters.
   */
  public JavaUnicodeEncoder(Writer writer, boolean encodeAll) {
    super(
      "ju",
      writer,                           // Output writer
      encodeAll,
      "\\u",                            // Escape prefix
      null
    );
    return;
  }


  /////////////
  // Methods //
  /////////////
  /**
   * Utility: Compute Java unicode escaped version of a text.
   *
   * @param source source text.
   * @param encodeAll if true then encode all ASCII characters.
   *
   * @return escaped text.
   */
  public static String encode(String source, boolean encodeAll) {
    try {
      StringWriter temp = new StringWriter();
      JavaUnicodeEncoder escaper = new JavaUnicodeEncoder(temp, encodeAll);
      escaper.write(source);
      // Closing a StringWriter has no effect; its contents stay readable afterwards.
      temp.close();
      return temp.toString();
    }
    catch(Exception e) {
      // Every failure becomes an unchecked Error. A null message appears as the text "null".
      throw new Error(
        "JavaUnicodeEncoder:encode:".concat(String.valueOf(e.getMessage())));
    }
  }


}
