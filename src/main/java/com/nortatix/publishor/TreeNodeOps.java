package com.nortatix.publishor;

import java.util.Iterator;
import java.util.List;

/** Tree node operations
 *
 * This class has static methods only.
 */

public class TreeNodeOps extends NodeOps
{
	/** Updates structural links
	*
	* This links the new node after the before node,
	* before the after node, under the parent and
	* above the children, all at once.
	*
	* Passing a null node or not passing
	* any non-null values is a no-op.
	*/

	public static void relink(NodeProvider newNode,
		NodeProvider parent, NodeProvider before,
		NodeProvider after, List children)
	{
		// This needs newNode plus at least one of parent, before, after or children.
		boolean performRelinking = (newNode != null) &&
			(parent != null || before!= null ||
			after != null || children != null);
		if (!performRelinking)
			return; // no-op

		attach(newNode, before);
		// The previous link of after is cleared first. Without this, attach would point the node
		// that was in front of after at newNode.
		if (after != null)
		{
			Pair afterValues = after.getContent();
			afterValues.setFirst(null);
			attach(after, newNode);
		}
		appendChild(parent, newNode);
		if (children != null)
		{
			Iterator iterator = children.iterator();
			while (iterator.hasNext())
			{
				NodeProvider child = (NodeProvider)iterator
					.next();
				appendChild(newNode, child);
			}
		}
	}
	/** Links the before node directly in front of the child.
	 */
	public static void attach(NodeProvider child,
		NodeProvider before)
	{
		// In a content Pair, first is the previous node and second is the next. Either argument
		// being null makes this a no-op.
		if (child == null || before == null)
			return;
		Pair childValues = child.getContent();
		Pair beforeValues = before.getContent();
		// A node already in front of child gets before as its next. before's own previous link is
		// left as it is.
		NodeProvider oldBefore = (NodeProvider)
			childValues.getFirst();
		if (oldBefore != null)
		{
			Pair oldBeforeValues =
				oldBefore.getContent();
			oldBeforeValues.setSecond(before);
		}
		beforeValues.setSecond(child);
		childValues.setFirst(before);
	}
	public static void detach(NodeProvider object,
		boolean topOnly, boolean keepSiblings)
	{
		// With a next node, topOnly removes the node in front of it; otherwise its previous link
		// is cleared. Without a next node, the previous node's next link is cleared.
		if (object == null) return;
		Pair values = object.getContent();
		NodeProvider next = (NodeProvider)values
			.getSecond();
		if (next != null)
		{
			if (topOnly)
				removeHead(next);
			else
			{
				Pair nextValues = next.getContent();
				nextValues.setFirst(null);
			}
		}
		else
		{
			NodeProvider previous = (NodeProvider)
				values.getFirst();
			if (previous != null)
			{
				Pair previousValues = previous.getContent();
				previousValues.setSecond(null);
			}
		}
		removeNode(object, keepSiblings);
	}
	public static NodeProvider removeHead(
		NodeProvider object)
	{
		// This unlinks the node in front of object and returns it, or returns null. Example: A, B,
		// C with removeHead(C) leaves C after A and returns B.
		NodeProvider result = null;
		if (object != null)
		{
			Pair values = object.getContent();
			NodeProvider before = (NodeProvider)
				values.getFirst();
			if (before != null)
			{
				Pair beforeValues = before.getContent();
				NodeProvider beforeBefore = (NodeProvider)
					beforeValues.getFirst();
				if (beforeBefore != null)
				{
					Pair beforeBeforeValues =
						beforeBefore.getContent();
					beforeBeforeValues.setSecond(object);
				}
				values.setFirst(beforeBefore);
				result = before;
			}
			else values.setFirst(null);
		}
		return result;
	}
}
