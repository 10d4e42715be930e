/*
 * A SAX parse exception whose message is the name of the HtmlTag it concerns, carrying that tag
 * and a fatal flag. Positions come either from a Locator or from explicit identifiers, line and
 * column, each with or without a wrapped cause.
 */
package com.nortatix.publishor;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

public class XmlParseException extends SAXParseException implements Locator
{
  private static final  long  serialVersionUID = 0;

  public boolean  fatal;

  public HtmlTag  source;

  public XmlParseException(HtmlTag source,boolean fatal,final Locator locator)
  {
    // source must not be null, since its name is read for the message before any field is set.
    super(source.getName(),locator);
    this.source = source;
    this.fatal = fatal;
  }

  public XmlParseException(HtmlTag source,boolean fatal,final Locator locator,final Exception exception) {
    super(source.getName(),locator,exception);
    this.source = source;
    this.fatal = fatal;
  }

  public XmlParseException(HtmlTag source,boolean fatal,final String publicId,final String systemId,final int lineNumber,final int columnNumber) {
    super(source.getName(),publicId,systemId,lineNumber,columnNumber);
    this.source = source;
    this.fatal = fatal;
  }

  public XmlParseException(HtmlTag source,boolean fatal,final String publicId,final String systemId,final int lineNumber,final int columnNumber,final Exception exception) {
    super(source.getName(),publicId,systemId,lineNumber,columnNumber,exception);
    this.source = source;
    this.fatal = fatal;
  }

  public HtmlTag getSource() {
    return source;
  }

  public boolean isFatal() {
    return fatal;
  }
}
