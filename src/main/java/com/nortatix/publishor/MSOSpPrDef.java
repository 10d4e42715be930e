package com.nortatix.publishor;

/**
 * Names of the encoded shape properties of a Word drawing object anchor
 * (FSPA): the horizontal and vertical anchor, the wrapping type and the
 * side text wraps on. A property key indexes {@link #SHAPE_PROPERTY_NAMES};
 * the same key and the property value index {@link #SHAPE_PROPERTY_VALUE_NAMES}.
 */
public interface MSOSpPrDef
{
	/**
	 * These keys index both arrays below, so the order of the two arrays must stay matched.
	 */
	public static final byte shapeHorizontalAnchor = (byte)0;
	public static final byte shapeVerticalAnchor = (byte)1;
	public static final byte shapeWrap = (byte)2;
	public static final byte shapeWrapSide = (byte)3;

	public static final String[] SHAPE_PROPERTY_NAMES = new String[]
	{
		/* 0 */ WordConstants.horizontalAnchorName,
		/* 1 */ WordConstants.verticalAnchorName,
		/* 2 */ WordConstants.wrapTextName,
		/* 3 */ WordConstants.wrapAlignmentName
	};

	/**
	 * The key picks the row and the property value the entry. For example, key shapeWrap with
	 * value v names WordConstants.wrapTypeNames[v].
	 */
	public static final String[][] SHAPE_PROPERTY_VALUE_NAMES = new String[][]
	{
		/* 0 */ WordConstants.frameWrapAnchorNames,
		/* 1 */ WordConstants.lineAnchorNames,
		/* 2 */ WordConstants.wrapTypeNames,
		/* 3 */ WordConstants.tabAlignmentNames
	};
}
