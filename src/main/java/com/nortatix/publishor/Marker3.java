package com.nortatix.publishor;

public interface Marker3 {
  /* Marker interface without members.
   */
}
