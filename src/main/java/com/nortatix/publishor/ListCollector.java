package com.nortatix.publishor;

import java.util.LinkedList;
import java.util.List;

/**
 * Simple class used to collect elements in list.
 */
public class ListCollector extends PptxParser.Collector {

	/** Parser that created this object. */
	private final PptxParser parser;

	/**
	 * Creates new collector and defines who created it.
	 */
	public ListCollector(PptxParser parser) {
		parser.super();
		this.parser = parser;
	}

	/**
	 * Creates a list of elements collected from the given source.
	 * 
	 * @param holder - Source containing required elements.
	 * @return List of required elements.
	 */
	@Override
	public List collectList(PptxParser.ListSource holder) {
		// A new list on each call. An empty source gives an empty list, never null.
		List result = new LinkedList();
		// The holder appends its elements itself, so the order is whatever addTo yields.
		holder.addTo(result);
		return result;
	} /* end collectList(PptxParser.ListSource) */
} /* end class ListCollector */
