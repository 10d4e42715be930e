/*
 * Checks the lookup from a file suffix or a file name to a MIME type, including alternative
 * spellings of a suffix and the NotFoundException thrown when no type matches.
 */
package com.nortatix.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The suffix lookups behind the command line's <code>-i:type</code> and
 * <code>-o:type</code>.
 */
public class MIMEUtilsTest
{
  @Test
  public void suffixesGiveTheirTypes() throws NotFoundException
  {
    assertEquals("application/msword", MIMEUtils.getMIMETypeFromFileSuffix("doc"));
    // Upper-case XLS still matches, so the suffix lookup ignores case.
    assertEquals("application/msexcel", MIMEUtils.getMIMETypeFromFileSuffix("XLS"));
    // A whole name with two dots, passed as a suffix, still gives the type of its final pdf part.
    assertEquals("application/pdf", MIMEUtils.getMIMETypeFromFileSuffix("sample.copy.pdf"));
    assertEquals("application/pdf", MIMEUtils.getMIMETypeFromFileName("sample.copy.pdf"));
  }

  @Test
  public void alternativeSuffixes() throws NotFoundException
  {
    // Each alternative spelling maps to the same type as its usual suffix.
    assertEquals("text/html", MIMEUtils.getMIMETypeFromFileSuffix("htm"));
    assertEquals("image/jpeg", MIMEUtils.getMIMETypeFromFileSuffix("jpeg"));
    assertEquals("text/plain", MIMEUtils.getMIMETypeFromFileSuffix("text"));
  }

  @Test(expected=NotFoundException.class)
  public void unknownSuffixIsRefused() throws NotFoundException
  {
    MIMEUtils.getMIMETypeFromFileSuffix("nosuchtype");
  }

  @Test(expected=NotFoundException.class)
  public void nameWithoutSuffixIsRefused() throws NotFoundException
  {
    // A name with no dot has no suffix, so it is refused rather than read as a suffix itself.
    MIMEUtils.getMIMETypeFromFileName("README");
  }
}
