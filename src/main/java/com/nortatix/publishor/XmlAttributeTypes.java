package com.nortatix.publishor;

/**
 * Collection of generic field for XML attributes.
 */
public interface XmlAttributeTypes
{
	/**
	 * NMTOKENS dataType.
	 */
	public static final String TYPE_NMTOKENS = "NMTOKENS";

	/**
	 * NMTOKEN dataType.
	 */
	public static final String TYPE_NMTOKEN = "NMTOKEN";

	/**
	 * CDATA dataType.
	 */
	public static final String TYPE_CDATA = "CDATA";

	/**
	 * ENTITIES dataType.
	 */
	public static final String TYPE_ENTITIES = "ENTITIES";

	/**
	 * ENTITY dataType.
	 */
	public static final String TYPE_ENTITY = "ENTITY";

	/**
	 * NOTATION dataType.
	 */
	public static final String TYPE_NOTATION = "NOTATION";

	/**
	 * IDREF dataType.
	 */
	public static final String TYPE_IDREF = "IDREF";

	/**
	 * IDREFS dataType.
	 */
	public static final String TYPE_IDREFS = "IDREFS";

	/**
	 * ID dataType.
	 */
	public static final String TYPE_ID = "ID";

	/**
	 * "none" value.
	 */
	public static final String NONE_VALUE = "none";
	/**
	 * "zip" value.
	 */
	public static final String ZIP_METHOD = "zip";
	/**
	 * "compression" attribute.
	 */
	public static final String COMPRESSION_OPTION = "compression";
	/**
	 * "documentURI" property.
	 */
	public static final String DOCUMENT_URI_PROPERTY = "documentURI";
}
