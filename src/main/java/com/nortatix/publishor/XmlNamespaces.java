package com.nortatix.publishor;

/**
 * Predefined XML constants.
 */
public interface XmlNamespaces {

    /** XML prefixes must match this string. */
    public static final String XML_PREFIX = "xml";

    /** The namespace bound to the XML prefix. */
	public static final String XML_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";


    //
    // Namespace declaration constants.
    //
    public static final String XMLNS_PREFIX = "xmlns";
    public static final String EMPTY_STRING = "";
    /**
     * The fixed URI that Namespaces in XML assigns to xmlns attributes.
     */
    public static final String XMLNS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";


    //
    // SAX parser features.
    //
    public static final String FEATURE_NAMESPACES = "http://xml.org/sax/features/namespaces";
    /**
     * When on, SAX reports xmlns attributes to the handler.
     */
    public static final String FEATURE_NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";
    public static final String FEATURE_VALIDATION = "http://xml.org/sax/features/validation";
    /**
     * When on, xmlns attributes are reported with XMLNS_NAMESPACE_URI as their namespace.
     */
    public static final String FEATURE_XMLNS_URIS = "http://xml.org/sax/features/xmlns-uris";
}
