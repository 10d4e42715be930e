package com.nortatix.publishor;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Wait for an image to load completely (or fail to load completely).
 * <p>
 * Use this in a polling loop:
 *
 *<pre><code>
 * ImageCompleteObserver observer = new ImageCompleteObserver();
 * Image image = whatever.getImage();
 * Toolkit toolkit = Toolkit.getDefaultToolkit();
 * toolkit.prepareImage(image, -1, -1, observer);
 * boolean imageLoaded;
 * while(true)
 * {
 *   try
 *   {
 *    imageLoaded = observer.waitForComplete();
 *    break;
 *   }
 *   catch(InterruptedException e)
 *   {
 *    logger.error("The image load fails.");
 *   }
 * }
 *</code></pre>
 *<p>
 */

public class ImageCompleteObserver implements ImageObserver
{
  private static boolean DEBUG;
  public static final int DEFAULT_RETRIES = 20;

  static
  {
    try
    {
      // Reading a system property may throw a SecurityException, so any failure leaves debug
      // output off.
      DEBUG = Boolean.getBoolean( "ImageCompleteObserver.debug" );
    }
    catch ( Throwable error )
    {
    }
  }

  private int maxRetries = DEFAULT_RETRIES;
  /**
   * Null means loading is still in progress. Once set it is never cleared, so later waits return
   * the same result at once.
   */
  private Boolean complete = null;

  public ImageCompleteObserver()
  {
    this( DEFAULT_RETRIES );
  }

  /**
   * Wait for an image to complete.
   * @param maxRetries maximum number of half-second waits before
   * giving up
   */
  public ImageCompleteObserver( int maxRetries )
  {
    super();
    this.maxRetries = maxRetries;
  }

  /**
   * Wait, in half-second steps up to maxRetries times, for the image
   * loading to finish
   * @return true if the image was completely loaded; false if it
   * loaded abnormally or was aborted
   * @exception InterruptedException loading was neither finished
   * successfully or unsuccessfully before the retries ran out
   */
  public synchronized boolean waitForComplete() throws InterruptedException
  {
    int retries = 0;

    // The loop rechecks after every wake-up, so early or spurious wake-ups just wait again.
    while ( complete == null )
    {
      if ( DEBUG )
        System.err.println
        (
          ("ImageCompleteObserver:complete:wait:" + retries )
        );

      // wait releases the monitor, so imageUpdate can set the result and notify.
      wait(500);

      // Checked before incrementing, so the timeout comes on wait maxRetries + 2. With the default
      // of 20 that is 22 half-second waits, about 11 seconds.
      if ( retries++ > maxRetries)
      {
        if ( DEBUG ) System.err.println
          ( "ImageCompleteObserver:complete:timeout" );
        throw new InterruptedException(
          ("ImageCompleteObserver:complete:Maximum number of retries "
           + "reached (" + maxRetries + ")"));
      }
    }

    if ( DEBUG && retries > 0 )
      System.err.println
        ( "ImageCompleteObserver:complete:" + complete );

    return complete.booleanValue();
  }

  /**
   * Records whether the image finished loading or failed, and wakes
   * any waiting thread once that is known.
   * @param img The image being observed.
   * @param infoflags A set of informational flags that indicate what
   * information about the image is now available.
   * @param x The x coordinate.
   * @param y The y coordinate.
   * @param width The width.
   * @param height The height.
   * @return <code>false</code> if the infoflags indicate that the
   * image has completely loaded or failed; <code>true</code> otherwise.
   */
  public synchronized boolean imageUpdate
  (
    Image img,
    int infoflags,
    int x,
    int y,
    int width,
    int height
  )
  {
    if ( DEBUG )
      System.err.println
        ( "ImageCompleteObserver:imageUpdate:infoflags:" + infoflags );

    // ABORT or ERROR takes precedence over ALLBITS when both are set.
    if ( ((infoflags & ImageObserver.ABORT) != 0)
      || ((infoflags & ImageObserver.ERROR) != 0))
      complete = Boolean.FALSE;
    else if ( (infoflags & ImageObserver.ALLBITS) != 0 )
      complete = Boolean.TRUE;

    // Returning true asks for more updates while the outcome is still unknown.
    if ( complete == null )
      return true;

    // Returning false tells the image producer no further updates are needed.
    notifyAll();
    return false;
  }
}
