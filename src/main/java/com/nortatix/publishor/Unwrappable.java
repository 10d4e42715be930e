package com.nortatix.publishor;

/** 
 * Defines a reference object type that can be unwrapped, with the
 * result being the target of the reference.
 */
public interface Unwrappable extends PdfValue {
  
  /**
   * Returns the target of the reference.
   */
  public PdfValue unwrap() throws PdfParseException;

}
