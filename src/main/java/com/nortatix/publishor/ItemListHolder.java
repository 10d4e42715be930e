package com.nortatix.publishor;

import java.util.List;

/**
 * Defines a hierarchical and recursive data structure.
 */
public interface ItemListHolder {


	/**
	 * Returns a list of child nodes.
	 */
    public List getItems();
}
