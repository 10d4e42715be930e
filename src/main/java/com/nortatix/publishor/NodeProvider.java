package com.nortatix.publishor;

/**
 * Tree node that provides content.
 */

public interface NodeProvider
  extends TreeNode2
{
  
  /**
   * Returns the content this node provides, as a Pair.
   */
  public Pair getContent();

}
