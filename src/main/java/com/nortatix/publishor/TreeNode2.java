package com.nortatix.publishor;

/**
 * Tree node with parent reference.
 */
public interface TreeNode2 extends ItemListHolder {

	TreeNode2 getParent();
	/**
	 * Sets the link that getParent returns.
	 */
	void setParent(TreeNode2 node);

}
