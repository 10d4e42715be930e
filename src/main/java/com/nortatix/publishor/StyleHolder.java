package com.nortatix.publishor;

/** Interface whose implementing classes can always provide some formatted
 * info in the form of an {@link com.nortatix.publishor.ItemListHolder
 * ItemListHolder}.
 */
public interface StyleHolder {
	/** Fetches this item's specified style.
	 * @return This item's specified style.
	 */
	public ItemListHolder getStyle();
}
