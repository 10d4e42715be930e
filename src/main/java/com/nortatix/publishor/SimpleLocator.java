/*
 * Fixed SAX Locator: the system and public identifiers and the line and column given to the
 * constructor are returned unchanged by its getters and cannot be changed afterwards.
 */
package com.nortatix.publishor;

import org.xml.sax.Locator;

public class SimpleLocator implements Locator
{
  private String  systemId;

  private String  publicId;

  private int  lineNumber;

  private int  columnNumber;

  public SimpleLocator(String systemId,String publicId,int lineNumber,int columnNumber) {
    super();
    this.systemId = systemId;
    this.publicId = publicId;
    this.lineNumber = lineNumber;
    this.columnNumber = columnNumber;
  }

  public int getColumnNumber() {
    return columnNumber;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public String getPublicId() {
    return publicId;
  }

  public String getSystemId() {
    return systemId;
  }
}
