/*
 * An XML element whose tag name is weightedNode. addWeighted appends a WeightedEdge built from a
 * source and a weight.
 */
package com.nortatix.publishor;

import java.util.List;

/**
 * An element holding weighted nodes.
 */

public class WeightedNodeList extends XmlElement
{
	public WeightedNodeList()
	{}

	public WeightedNodeList(List items)
	{
		super(items);
	}
	public String getTagName()
	{
		return "weightedNode";
	}
	public void addWeighted(ItemListHolder source,
		Number weight)
	{
		super.addChild(new WeightedEdge(source,weight));
	}
}
