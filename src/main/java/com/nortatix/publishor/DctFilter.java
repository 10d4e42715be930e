package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;

/**
 * PDF filter that decodes DCT (JPEG) encoded streams into RGB samples.
 */
public class DctFilter extends PdfFilter {
  // Instance operations
  private DctFilter() { }
  public String toString() { return "<pdfDCTFilter/>"; }
  public InputStream decodeStream(InputStream stream, final RtfContentHandler params) throws PdfException {
    // Use parameters and stream to construct a raster
    return new DecodeInputStream(stream, (PdfDictionary) params) {
     // Constructors
      {
        try {
          // The whole JPEG is decoded up front into an image; read() then walks its raster.
          ImageBuffer image = ImageLoader.toBufferedImage(ImageLoader.decodeImage(null, source, true, "image/jpeg", false), "image/jpeg");
          this.colorModel = image.getColorModel();
          this.raster = image.getRaster();
          this.width = this.raster.getWidth();
          this.height = this.raster.getHeight();
        }
        catch (NotFoundException exn) {
          throw new PdfException("PDFDCTFilter:<init>:No JPEG decoder found");
        }
        catch (IOException exn) {
          throw new PdfException("PDFDCTFilter:<init>:JPEG decoding failed", exn);
        }
        // Channel 3 and column -1 make the first read advance to pixel (0,0) and load its colour.
        // Row starts at 0 by default.
        this.channel = 3;
        this.column = -1;
      }
      // DecodeInputStream implementation
      public int read() throws IOException {
        // Check for current channel 'complete'
        if (channel == 3) {
          // Three samples are returned per pixel, R then G then B, row by row. A 2x1 image gives 6
          // values, then -1.
          channel = 0;
          // Move to next pixel and check for end of row
          if (++column == width) {
            column = 0;
            // Move to next scanline and check for end
            if (++row == height) {
              // The state is pinned at the last pixel with channel 3, so every later read reaches
              // this branch again and returns -1.
              channel = 3;
              column = width - 1;
              row = height - 1;
              return -1;
            }
          }
          // Passing the previous pixel lets the raster reuse that array after the first call.
          pixel = raster.getDataElements(column, row, pixel);
          rgb[0] = colorModel.getRed(pixel);
          rgb[1] = colorModel.getGreen(pixel);
          rgb[2] = colorModel.getBlue(pixel);
        }
        // Pull next pixel channel
        return rgb[channel++];
      }
      // Instance variables
      private int width, height;
      private transient ColorModel colorModel;
      private transient Object pixel;
      private transient WritableRaster raster;
      private transient int[] rgb = new int[3];
      private transient int column, row;
      private transient int channel;
    };
  }
  /**
   * The constructor is private, so this shared instance is the only one.
   */
  public static final DctFilter INSTANCE = new DctFilter();
}
