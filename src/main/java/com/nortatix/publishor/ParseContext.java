package com.nortatix.publishor;

import java.util.Map;

import org.xml.sax.Locator;

/**
 * Encapsulation of the following context related items: locator information,
 * attributes, document ids and embedded content state.
 */
public interface ParseContext
    {
    /**
     * Gets the top-most attribute set.
     */
    public Map getAttributes();
    /**
     * Retrieves the current input source document system id.
     */
    public String getSystemId();
    /** 
     * Retrieves the current document locator information.
     */
    public Locator getLocator();
    /**
     * Retrieves the public id.
     */
    public String getPublicId();
    /** 
     * A reference to the parse content context state.
     */ 
    public EmbeddedContent getState();
    }
