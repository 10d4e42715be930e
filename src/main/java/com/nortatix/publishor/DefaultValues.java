package com.nortatix.publishor;

/**
 * Values used where a style gives none.
 */
public final class DefaultValues
{
  /** The size of something that has no size. */
  public static final Float NO_SIZE = new Float(0f);

  /**
   * Holds constants only; no instance is ever made.
   */
  private DefaultValues()
  {
  }
}
