package com.nortatix.publishor;

import java.util.Map;

/**
* This interface is used to resolve and store objects referenced between
* rendered documents.
*/

public interface ObjectLookup extends SyncLocks
{
  /**
   * Only resolveObject and store declare TranscodeException. The resolveReference and
   * resolveString methods declare no checked exception.
   */
  public abstract Renderable resolveObject (Object sourceObject) throws TranscodeException;
  public abstract PdfReference resolveReference (Object sourceObject,Object referenceObject);
  public abstract String resolveString (Object sourceObject,Object referenceObject);

  public abstract Logger getContext();


  /**
   * The logger set here is the one getContext returns.
   */
  public void setContext(Logger logger);

  /**
  * Get the cache of resolved objects.
  */

  public abstract Map getCache();


  /**
  * Store an object under the given path.
  */

  public abstract void store(Object sourceObject, Object renderable, String path) throws TranscodeException;


}
