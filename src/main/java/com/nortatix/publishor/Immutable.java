package com.nortatix.publishor;

/**
 * No members: only whether a type implements it carries meaning.
 */
public interface Immutable {
  /* Marker interface without members.
   */
}
