package com.nortatix.publishor;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

public final class VoidImageEncoder extends ImageEncoderBase {
  /* Ignores the image and writes a fixed 180000-byte buffer instead,
   *   for testing purposes.
   */

  // static members
  public static byte[] buffer = new byte[180000];

  // static initializer

  static {
    // Printed once, when the class is initialized and the buffer allocated.
    System.err.println(
      "VoidEncoder:Warning:"+
      buffer.length+
      " bytes allocated for testing purposes"
    );
  }

  public void encode(
    RenderedImage image, ImageOptions opts, OutputStream out
  ) throws IOException {
    // Every call writes the full 180000 bytes whatever the image and options; the buffer is
    // public, so its content is shared by all calls.
    out.write(buffer);
  }

  public String toString() {
    return "VoidEncoder";
  }
}
