/*
 * Loads fonts through the font classes and checks what they report. The inputs are an AFM file
 * written from a bundled resource, the DejaVu Sans TrueType file, an AWT face, a one-font TrueType
 * collection built from that file, and a hand-built gzipped PCF file. Tests that need DejaVu call
 * Assume first, so they are skipped on systems without the file.
 */
package com.nortatix.publishor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The font tools: AFM metrics, TrueType faces and collections, AWT faces
 * and X11 PCF fonts.
 */
public class FontToolsTest
{
  private static final File DEJAVU=new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

  @Rule
  public TemporaryFolder folder=new TemporaryFolder();

  @Test
  public void afmFileLoadsTheMetricsOfAFace() throws Exception
  {
    File afm=new File(folder.getRoot(), "helvetica.afm");
    // AfmFile reads a File, so the resource is first copied byte by byte into the temporary
    // folder.
    InputStream in=getClass().getResourceAsStream("/com/nortatix/font/afm/helvetica.properties");
    FileOutputStream out=new FileOutputStream(afm);
    for(int c; (c=in.read()) >= 0; )
      out.write(c);
    out.close();
    in.close();
    AfmFile file=new AfmFile(afm);
    assertTrue(file.getFontFaceNames().contains("Helvetica"));
    FontFace face=(FontFace)file.getFontFaces().iterator().next();
    // Widths are asked for at size 1000, so they equal the AFM's per-thousand widths: 667 for A
    // and 278 for space.
    assertEquals(667f, face.getCharWidth('A', 1000), 0.01f);
    assertEquals(278f, face.getCharWidth(' ', 1000), 0.01f);
    assertFalse(face.isBold());
  }

  @Test
  public void qmReadsTheFacesOfATrueTypeFile() throws Exception
  {
    Assume.assumeTrue(DEJAVU.isFile());
    assertTrue(new qm(DEJAVU, false).getFontFaceNames().toString().indexOf("DejaVu Sans") >= 0);
  }

  @Test
  public void awtFaceMeasuresAnInstalledFont() throws Exception
  {
    Assume.assumeTrue(DEJAVU.isFile());
    AWTFace face=new AWTFace("DejaVu Sans", false);
    assertEquals("DejaVu Sans", face.getFamily());
    assertTrue(face.containsChar('A'));
    assertTrue(face.getCharWidth('W', 1000) > face.getCharWidth('i', 1000));
  }

  @Test
  public void ysReadsEachFontOfACollection() throws Exception
  {
    Assume.assumeTrue(DEJAVU.isFile());
    // a TrueType collection of one font: the ttcf header, then the font with its table offsets moved
    byte[] font=java.nio.file.Files.readAllBytes(DEJAVU.toPath());
    java.nio.ByteBuffer ttc=java.nio.ByteBuffer.allocate(16+font.length);
    // The collection header takes 16 bytes: the tag, the version, a count of 1, and the offset 16
    // of the single font, which follows the header.
    ttc.putInt(0x74746366).putInt(0x00010000).putInt(1).putInt(16).put(font);
    // numTables sits 4 bytes into the font's offset table, which now starts at 16.
    int tables=ttc.getShort(16+4);
    for(int i=0; i < tables; i++)
      ttc.putInt(16+12+i*16+8, ttc.getInt(16+12+i*16+8)+16);
    File file=new File(folder.getRoot(), "dejavu.ttc");
    java.nio.file.Files.write(file.toPath(), ttc.array());
    assertTrue(new ys(file, false).getFontFaceNames().toString().indexOf("DejaVu Sans") >= 0);
  }

  @Test
  public void pcfGzFileReadsTheFontName() throws Exception
  {
    // a little endian PCF font with one properties table holding FONT
    String name="-misc-fixed-medium-r-normal--13-120-75-75-c-70-iso8859-1";
    byte[] strings=("FONT\0"+name+"\0").getBytes("ISO-8859-1");
    // The buffer holds 24 bytes of header and the one table entry, 8 bytes of format and property
    // count, 9 bytes for the one property, 3 bytes to pad to a multiple of 4, 4 bytes for the
    // strings' size, and then the strings.
    java.nio.ByteBuffer pcf=java.nio.ByteBuffer.allocate(24+8+9+3+4+strings.length)
        .order(java.nio.ByteOrder.LITTLE_ENDIAN);
    // After the magic and a table count of 1, the entry gives type 1 (properties), format 0, the
    // size of everything after the first 24 bytes, and offset 24.
    pcf.putInt(0x70636601).putInt(1).putInt(1).putInt(0).putInt(pcf.capacity()-24).putInt(24);
    // The single property takes its name at string offset 0 (FONT), is flagged as a string, and
    // takes its value at offset 5, just after "FONT\0".
    pcf.putInt(0).putInt(1).putInt(0).put((byte)1).putInt(5).put(new byte[3]).putInt(strings.length).put(strings);
    File file=new File(folder.getRoot(), "fixed.pcf.gz");
    java.util.zip.GZIPOutputStream out=new java.util.zip.GZIPOutputStream(new FileOutputStream(file));
    out.write(pcf.array());
    out.close();
    assertEquals(name, new PcfGzFile(file).getFontName());
  }
}
