package com.nortatix.publishor;

/**
 * A FooterHandler handles footers.
 */
public class FooterHandler extends DocumentConverter.NamedHandler
{
  //##################################################################
  // Private Data
  //##################################################################

  /** The parent DocumentConverter. */
  private final DocumentConverter converter;

  //##################################################################
  // Constructor
  //##################################################################
  
  /**
   * Constructs a FooterHandler.
   */
  public FooterHandler(DocumentConverter converter)
  {
    // NamedHandler is an inner class of DocumentConverter, so the converter is supplied as its
    // enclosing instance.
    converter.super();
    this.converter = converter;
  }

  //##################################################################
  // Public Methods
  //##################################################################
  
  /**
   * Returns the name.
   */
  public String name()
  {
    // This string is the only difference between FooterHandler and HeaderHandler.
    return("Footer");
  }
}
