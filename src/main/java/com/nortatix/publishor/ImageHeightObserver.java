package com.nortatix.publishor;

import java.awt.Image;
import java.io.IOException;

public class ImageHeightObserver extends ImageLoadObserver
{
  public ImageHeightObserver()
  { super(6);
  }

  /**
  * Gets the height of the image, waiting for it to load if necessary.
  * @return Height of the image. Zero if the image is null.
  * @throws IOException If the height cannot be determined
  * by any mean including just waiting for it to load.
  */
  public static int getHeightSafe(Image image)
  throws IOException
  { int height = 0;
    if (image != null)
    { try
      { ImageHeightObserver observer = new ImageHeightObserver();
        // A negative height means it is not known yet; the observer is then registered to hear of
        // loading progress.
        height = image.getHeight(observer);
        if (height < 0)
        { // Image height not loaded yet. Wait for it.
          // After a successful wait, the height is read again with no observer.
          if (observer.awaitResult() == true) height = image.getHeight(null);
          else
          { // Not able to load the image; assume height is not known.
            throw new IOException("ImageHeightObserver:getHeightSafe:Failed to get image height");
          }
        }
      }
      catch (InterruptedException e)
      { throw new IOException("ImageHeightObserver:getHeightSafe:Image loading interrupted");
      }
    }
    return height;
  }

}
