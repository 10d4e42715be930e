/*
 * Reads a single page image: index 0 yields a PageRenderedImage built from the source stream and
 * the render settings, and any other index throws IOException naming that index.
 */
package com.nortatix.publishor;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

public class PageImageReader extends AbstractImageReader {
  
  public PageImageReader(InputStream in, RenderSettings parameters) {
    super(in, parameters);
  }
  public RenderedImage readImage(int imageIndex) throws IOException {
    if (imageIndex != 0) throw new IOException("Invalid page: " + imageIndex);
    RenderedImage image = new PageRenderedImage(source,
                            (RenderSettings)parameters);
    return image;
  }
  
}

/* end class PageImageReader */
