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
 * The font tools: AFM metrics, TrueType faces and AWT faces.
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
    InputStream in=getClass().getResourceAsStream("/com/nortatix/font/afm/helvetica.properties");
    FileOutputStream out=new FileOutputStream(afm);
    for(int c; (c=in.read()) >= 0; )
      out.write(c);
    out.close();
    in.close();
    AfmFile file=new AfmFile(afm);
    assertTrue(file.getFontFaceNames().contains("Helvetica"));
    FontFace face=(FontFace)file.getFontFaces().iterator().next();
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
}
