package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout with a cache map and a scale factor.
 */
public class CachingLayout extends Layout
    implements PdfConstants {


    /** Cached values. */
    public transient Map cache;

    /** The scale factor. */
    public transient float scaleFactor;


    /** Creates a new layout. */
    public CachingLayout(Logger logger) {

        super(logger);

        // Created here so it is never null after construction. Being transient, it is left out if
        // the layout is serialized.
        this.cache = new HashMap();
    }
}
