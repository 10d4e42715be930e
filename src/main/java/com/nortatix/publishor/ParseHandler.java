/*
 * SAX default handler that carries a ParseContext in a public field and returns it unchanged from
 * getHandler.
 */
package com.nortatix.publishor;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Simple default document handler.
 */

public class ParseHandler
  extends DefaultHandler
{

  public ParseContext getHandler() {
    return handler;
  }

  public ParseContext handler;

}
