/*
 * Lets a thread block until image loading ends: imageUpdate records success or failure and wakes
 * waiters, and awaitResult waits, rechecking every half second, until a result exists.
 */
package com.nortatix.publishor;

import java.awt.Image;
import java.awt.image.ImageObserver;

public abstract class ImageLoadObserver implements ImageObserver
{
  public static final long  POLL_INTERVAL_MS = 500L;

  private Boolean  result;

  private int  flags;

  public ImageLoadObserver(int flags) {
    super();
    this.flags = flags;
  }

  public synchronized boolean awaitResult() throws InterruptedException {
    while(result==null) {
      wait(POLL_INTERVAL_MS);
    }
    return result.booleanValue();
  }

  /**
   * Abort or error gives false; all bits, or any flag passed to the constructor, gives true.
   * Returning false tells the image producer that no more updates are needed.
   */
  public synchronized boolean imageUpdate(Image image,int infoflags,int x,int y,int width,int height)
  {
    if(((infoflags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0)) {
      result = Boolean.FALSE;
    }
    else if((infoflags & ImageObserver.ALLBITS) != 0) {
      result = Boolean.TRUE;
    }
    else if((infoflags & flags) != 0) {
      result = Boolean.TRUE;
    }
    if (result==null) {
      return true;
    }
    notifyAll();
    return false;
  }
}
