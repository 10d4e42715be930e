/*
 * Declares two string keys, one for sections mode and one for default-footer mode.
 */
package com.nortatix.publishor;

public interface SectionConstants
{
  public static final String SECTIONS_MODE = "USESECTIONS";
  public static final String FOOTER_MODE_DEFAULT = "USEDEFAULTFOOTER";
}
