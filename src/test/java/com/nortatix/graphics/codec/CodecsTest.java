/*
 * Round-trips a 40 by 20 picture, red on the left and blue on the right, through the image codecs.
 * The encoders' output is read back with ImageIO. ImageIO's output is fed to the decoders, and
 * ImageLoader turns their result back into a BufferedImage. assertRedAndBlue checks the size and
 * samples one pixel in each half, with a per-channel tolerance that lets lossy JPEG pass.
 */
package com.nortatix.graphics.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.nortatix.publishor.ImageLoader;
import com.nortatix.publishor.DrawableImage;

/**
 * The image codecs: what each encoder writes is read back by the JDK, and
 * what each decoder reads comes out with the pixels of the file.
 */
public class CodecsTest
{
  /** A 40x20 picture: left half red, right half blue. */
  private static BufferedImage picture()
  {
    BufferedImage image=new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g=image.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 20, 20);
    g.setColor(Color.BLUE);
    g.fillRect(20, 0, 20, 20);
    g.dispose();
    return image;
  }

  /**
   * Samples (5,10) and (35,10), well inside each half, so any bleeding at the seam between x 19
   * and 20 does not matter. With tolerance 1, the red half needs red 255 and blue 0. With
   * tolerance 40, it needs red above 215 and blue below 40.
   */
  private static void assertRedAndBlue(BufferedImage image, int tolerance)
  {
    assertEquals(40, image.getWidth());
    assertEquals(20, image.getHeight());
    Color left=new Color(image.getRGB(5, 10)), right=new Color(image.getRGB(35, 10));
    assertTrue(left.toString(), left.getRed() > 255-tolerance && left.getBlue() < tolerance);
    assertTrue(right.toString(), right.getBlue() > 255-tolerance && right.getRed() < tolerance);
  }

  private static BufferedImage decode(DrawableImage image) throws Exception
  {
    // The decoded image's own format name selects the conversion.
    return ImageLoader.toBufferedImage(image, image.getFormatName());
  }

  @Test
  public void encodersWriteFilesTheJdkReads() throws Exception
  {
    ByteArrayOutputStream png=new ByteArrayOutputStream(), bmp=new ByteArrayOutputStream(),
        jpeg=new ByteArrayOutputStream();
    new PNGEncoder().encode(picture(), null, png);
    new BMPEncoder().encode(picture(), null, bmp);
    new JPEGEncoder().encode(picture(), null, jpeg);
    assertRedAndBlue(ImageIO.read(new ByteArrayInputStream(png.toByteArray())), 1);
    assertRedAndBlue(ImageIO.read(new ByteArrayInputStream(bmp.toByteArray())), 1);
    // JPEG is lossy, so it gets tolerance 40 while PNG and BMP must be exact.
    assertRedAndBlue(ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray())), 40);
  }

  @Test
  public void bmpEncoderWritesAPaletteImageWithItsColours() throws Exception
  {
    // 16-colour palette: 0 black, 1 red, 2 blue
    byte[] r=new byte[16], g=new byte[16], b=new byte[16];
    // Only entries 1 and 2 are set; all the other entries stay 0, which is black.
    r[1]=(byte)255;
    b[2]=(byte)255;
    // The model has four bits per pixel and 16 entries. Drawing the RGB picture into it maps the
    // halves to the red and blue entries, which the palette BMP must keep.
    BufferedImage image=new BufferedImage(40, 20, BufferedImage.TYPE_BYTE_BINARY,
        new IndexColorModel(4, 16, r, g, b));
    Graphics2D gr=image.createGraphics();
    gr.drawImage(picture(), 0, 0, null);
    gr.dispose();
    ByteArrayOutputStream bmp=new ByteArrayOutputStream();
    new BMPEncoder(false).encode(image, null, bmp);
    assertRedAndBlue(ImageIO.read(new ByteArrayInputStream(bmp.toByteArray())), 1);
  }

  @Test
  public void wmfEncoderWritesAMetafileRecordByRecord() throws Exception
  {
    ByteArrayOutputStream wmf=new ByteArrayOutputStream();
    new WMFEncoder().encode(picture(), null, wmf);
    byte[] bytes=wmf.toByteArray();
    // standard header: type 1 (in memory) or 2 (on disk), 9 words long
    assertTrue(bytes[0] == 1 || bytes[0] == 2);
    assertEquals(9, bytes[2]);
    // file size in words, then the end-of-file record (3 words, function 0)
    int words=(bytes[6] & 0xff) | (bytes[7] & 0xff) << 8 | (bytes[8] & 0xff) << 16 | (bytes[9] & 0xff) << 24;
    assertEquals(bytes.length, words*2);
    // The end record's last 6 bytes are a 4-byte size with low byte 3, followed by a 2-byte
    // function with low byte 0.
    assertEquals(3, bytes[bytes.length-6]);
    assertEquals(0, bytes[bytes.length-2]);
  }

  @Test
  public void decodersReadGifJpegAndPpm() throws Exception
  {
    ByteArrayOutputStream gif=new ByteArrayOutputStream(), jpeg=new ByteArrayOutputStream();
    ImageIO.write(picture(), "gif", gif);
    ImageIO.write(picture(), "jpeg", jpeg);
    assertRedAndBlue(decode(new GIFDecoder().readImage("image/gif", new ByteArrayInputStream(gif.toByteArray()),
        true)), 1);
    assertRedAndBlue(decode(new JPEGDecoder().readImage("image/jpeg", new ByteArrayInputStream(jpeg.toByteArray()),
        true)), 40);
    // plain PPM with a comment and a maximum value of 15: red, then blue
    byte[] ppm="P3\n# two pixels\n2 1\n15\n15 0 0  0 0 15\n".getBytes("US-ASCII");
    // A maximum value of 15 is full intensity, so 15 0 0 must come out as 0xff0000 once scaled to
    // 8 bits.
    BufferedImage pixels=decode(new PPMDecoder().readImage("image/x-portable-pixmap", new ByteArrayInputStream(ppm),
        true));
    // Masking with 0xffffff drops the alpha byte that getRGB returns.
    assertEquals(0xff0000, pixels.getRGB(0, 0) & 0xffffff);
    assertEquals(0x0000ff, pixels.getRGB(1, 0) & 0xffffff);
  }
}
