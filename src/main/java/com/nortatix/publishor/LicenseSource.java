/*
 * Collects the property keys, license type values and format settings shared by license-handling
 * code, along with the license file extension.
 */
package com.nortatix.publishor;

public interface LicenseSource {
  public static final String LICENSE_TYPE = "license.type";
  public static final String LICENSE_EXPIRES = "license.expires";
  public static final String LICENSE_EXPIRES_PARSED = "license.expires.parsed";
  public static final String LICENSE_NUMBER = "license.number";
  public static final String PRODUCT_NAME = "product.name";
  public static final String PRODUCT_PACKAGE = "product.package";
  public static final String PRODUCT_VERSION = "product.version";
  public static final String SIGNATURE = "signature";
  public static final String CALC_SIGNATURE = "calc-signature";

  public static final String DEMO = "demo";
  public static final String TRIAL = "trial";
  public static final String CPU = "CPU";
  public static final String DEVELOPER = "developer";
  public static final String LICENSE_FILE_EXTENSION = ".license";
  /**
   * Java charset name for ISO-8859-1, which maps each character to one byte.
   */
  public static final String ENCODING = "8859_1";
  public static final String DIGEST_ALGORITHM = "SHA";
  /**
   * SimpleDateFormat pattern of the form day, abbreviated month name and four-digit year, joined
   * by hyphens.
   */
  public static final String DATE_FORMAT = "dd-MMM-yyyy";
}
