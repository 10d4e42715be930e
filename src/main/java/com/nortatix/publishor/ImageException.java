package com.nortatix.publishor;

/**
 * Runtime exception raised when an image or a graphics operation fails;
 * wraps the causing throwable.
 */
public class ImageException extends ChainedException {
  private static final long serialVersionUID = 0L;

  public ImageException(String msg) {
    super(msg);
  }
  /**
   * The cause is kept with the message, so the original failure stays available.
   */
  public ImageException(String msg, Throwable wrapped) {
    super(msg, wrapped);
  }
  public ImageException(Throwable wrapped) {
    super(wrapped);
  }
} //ImageException
