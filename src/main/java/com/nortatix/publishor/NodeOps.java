package com.nortatix.publishor;

import java.util.List;

/** Basic node operations: parent and child links.
 *
 * The content of a node is a {@link Pair} holding its previous sibling
 * (first) and its next sibling (second).
 *
 * This class has static methods only.
 */

public class NodeOps
{
	/** Appends the child to the items of the parent and makes
	* the parent the child's parent.
	*
	* Passing a null node is a no-op.
	*/
	public static void appendChild(NodeProvider parent,
		NodeProvider child)
	{
		// A null parent or child leaves both untouched.
		if (parent == null || child == null)
			return;
		List items = parent.getItems();
		// A child already listed is not added twice. A child listed under another parent stays
		// listed there.
		if (items != null && !items.contains(child))
			items.add(child);
		// The parent is set even when the parent has no item list.
		child.setParent(parent);
	}

	/** Removes the node from the items of its parent.
	*
	* Unless the siblings are kept, the node's own links to its
	* previous and next siblings are cleared as well.
	*/
	public static void removeNode(NodeProvider node,
		boolean keepSiblings)
	{
		if (node == null)
			return;
		TreeNode2 parent = node.getParent();
		// A node without a parent only loses its sibling links.
		if (parent != null)
		{
			List items = parent.getItems();
			if (items != null)
				items.remove(node);
			node.setParent(null);
		}
		if (!keepSiblings)
		{
			Pair values = node.getContent();
			if (values != null)
			{
				values.setFirst(null);
				values.setSecond(null);
			}
		}
	}
}
