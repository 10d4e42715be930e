package com.nortatix.publishor;

/**
 * The ContentSink interface accepts markers.
 */
public interface ContentSink
{
  /**
   * Accepts a marker.
   */
  public void accept(Marker4 marker);
}
