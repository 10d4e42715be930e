package com.nortatix.transformer;

import com.nortatix.core.Public;

/**
 * TransformerInput objects store input for a TransformerSPI.
 */
public interface TransformerInput extends Public
{
  public void close();

  /**
   * Declared public, so implementations must override Object.finalize with public access.
   */
  public void finalize() throws java.lang.Throwable;

  public String getMIMEType();

  public void setMIMEType(String mimeType);
}
