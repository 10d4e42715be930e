package com.nortatix.publishor;

/**
 * Defines placeholder syntax delimiters.
 */
public interface PlaceholderSyntax
{
  /** Beginning placeholder delimiter. */
  public static final String PLACEHOLDER_START = "${";

  /** Ending placeholder delimiter. */
  public static final String PLACEHOLDER_END = "}";
}
