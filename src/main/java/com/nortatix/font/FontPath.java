/*
 * Wraps a single FontFaceCache, built from the scan flags and the cache file, and passes every
 * operation on to it. The first constructor gives the cache two fixed float values; the second
 * gives it an initial font path string instead and can throw IOException while it is set up.
 */
package com.nortatix.font;

import com.nortatix.core.Public;
import com.nortatix.core.Strings;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Font path backed by a font face cache.
 */
public class FontPath implements Public
{

/**
 * Default file name of the font cache.
 */
public static final String			DEFAULT_CACHEFILENAME	=
	"fontcache.properties";

/**
 * Created by each constructor and never replaced, so every method works on the same cache.
 */
private FontFaceCache				M_fontFaceCache;

public FontPath
(
    // FontFaceCache construction parameters delegated to here
	boolean						embeddable,
	boolean						allowClear,
	boolean						scanFontPoolDirectories,
	boolean						scanStockFontPathDirectories,
	boolean						scanDefaultDirectories,
	boolean						scanZeroLengthFiles,
	File						cacheFile	
)
{
	M_fontFaceCache = new FontFaceCache
	(
		embeddable,
		allowClear,
		scanFontPoolDirectories,
		scanStockFontPathDirectories,
		scanDefaultDirectories,
		scanZeroLengthFiles,
		cacheFile,
		0.67f,
		1.11f
	);
}

public FontPath
(
	// FontFaceCache construction parameters delegated to here
	boolean						embeddable,
	boolean						allowClear,
	boolean						scanFontPoolDirectories,
	boolean						scanStockFontPathDirectories,
	boolean						scanDefaultDirectories,
	boolean						scanZeroLengthFiles,
	File						cacheFile,
	String						fontPath
) throws IOException
{
	M_fontFaceCache = new FontFaceCache
	(
		embeddable,
		allowClear,
		scanFontPoolDirectories,
		scanStockFontPathDirectories,
		scanDefaultDirectories,
		scanZeroLengthFiles,
		cacheFile,
		fontPath
	);
}

/**
 * Returns the cache's current font path string, so it reflects any changes from addFontPath() or
 * setFontPath().
 */
public final String toString()
{
	return M_fontFaceCache.getFontPath();
}

public final void addFontPath(String fontDirectoryPathnames)
	throws IOException
{
	M_fontFaceCache.addFontPath(fontDirectoryPathnames);
}

public final void addFontSource(File file)
	throws IOException
{
	M_fontFaceCache.addFontSource(file);
}

public final boolean allowClear()
{
	return M_fontFaceCache.allowClear();
}

/**
 * Clears the cache's font sources; allowClear() reports the flag passed in at construction.
 */
public final void clear()
{
	M_fontFaceCache.clearFontSources();
}

/**
 * Joins two path strings with FontFaceCache.FONTPATHSEPARATOR.
 */
public static String concat(String pathname1, String pathname2)
{
	return Strings.concat(pathname1, FontFaceCache.FONTPATHSEPARATOR, pathname2);
}

public final FontFaceCache getFontFaceCache()
{
	return M_fontFaceCache;
}

/**
 * Copies each face's toString() into a new HashSet. Duplicate strings collapse and order is lost,
 * and changing the returned set does not affect the cache.
 */
public final Collection getFontFaces()
{
	Collection result = new HashSet();
	Iterator iter = M_fontFaceCache.getFontFaces().iterator();
	while(iter.hasNext())
	{
		result.add(iter.next().toString());
	}
	return result;
}

public final void setEmbeddable(boolean embeddable)
{
	M_fontFaceCache.setEmbeddable(embeddable);
}

public final void setFontPath(String fontDirectoryPathnames)
	throws IOException
{
	M_fontFaceCache.setFontPath(fontDirectoryPathnames);
}
}
