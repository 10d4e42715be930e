package com.nortatix.publishor;

/**
 * A group of items: a node whose items are the members of the group.
 */
public interface ItemGroup extends ItemListHolder
{
}
