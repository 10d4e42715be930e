/*
 * Holds font settings (default size, medium size, glyph advance, line height, resolution and
 * default family names) and resolves font families to faces through a font face cache and an
 * optional alias map. Most size and metric getters return the value set here and fall back to the
 * font agent when it is null. Face lookups turn a family plus bold and italic flags into a face
 * name via the cache, retry with an alias-resolved family name on a miss, then fetch the face from
 * the cache. The default face and the joined default family name are computed on first use and
 * kept in transient fields, so later changes to the public fields do not refresh them.
 */
package com.nortatix.font;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Public;
import com.nortatix.font.agent.FontAgent;
import com.nortatix.font.agent.FontAgentCache;
import com.nortatix.publishor.CompositeFontFace;
import com.nortatix.publishor.FaceCollection;
import com.nortatix.publishor.FontFace;
import com.nortatix.publishor.ObjectUtil;
import com.nortatix.publishor.Fonts;
import com.nortatix.publishor.Units;
import com.nortatix.publishor.VoidFace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontConfiguration implements Public
{
/**
 * These static defaults are mutable public fields; the constructors do not read them and only
 * store the arguments they are given.
 */
public static String	DEFAULT_FONTFAMILY		= "Helvetica";
public static Number	DEFAULT_FONTSIZE		= new Byte((byte) 10);
public static Number	DEFAULT_ADVANCE			= new Float(0.1);
public static Number	DEFAULT_LINEHEIGHT		= new Float(1.2);
public static Number	DEFAULT_RESOLUTION		= new Byte((byte) 72);

/**
 * Default glyph advance.
 */
public Number			M_defaultAdvance;

/**
 * Set on the first successful call to getDefaultFontFace() and reused afterwards; transient, so
 * Java serialization leaves it out.
 */
private transient FontFace	M_defaultFontFace;

/**
 * Set on the first call to getDefaultFontFamilyName() and never recomputed, even if
 * M_defaultFontFamilySet or the agent later changes.
 */
private transient String	M_defaultFontFamily;

/**
 * Default font family names.
 */
public List				M_defaultFontFamilySet;

public Number			M_defaultFontSize;

public Number			M_defaultLineHeight;

public FontFaceCache	M_fontFaceCache;

/**
 * Font agent used to provide font size defaults and default font family names when they are not set here.
 */
public FontAgent		M_fontAgent;

public FontAliasMap		M_fontAliasMap;

public Number			M_mediumFontSize;

/**
 * Private and reachable only through getResolution(), which falls back to the agent when this is
 * null.
 */
private Number			M_resolution;

/**
 * Looks up the agent by its type name through FontAgentCache, then delegates to the main
 * constructor.
 */
public FontConfiguration(Number defaultFontSize, Number mediumFontSize, Number defaultAdvance, Number defaultLineHeight,
						 Number resolution, List defaultFontFamilySet, FontFaceCache fontFaceCache,
						 FontAliasMap fontAliasMap, String fontAgentType)
{
	this(defaultFontSize, mediumFontSize, defaultAdvance, defaultLineHeight, resolution, defaultFontFamilySet,
		fontFaceCache, fontAliasMap, FontAgentCache.getFontAgent(fontAgentType));
}

/**
 * Stores every argument as given, with no checks; any of them may be null, and the getters then
 * fall back to the agent or to the cache.
 */
public FontConfiguration(Number defaultFontSize, Number mediumFontSize, Number defaultAdvance, Number defaultLineHeight,
						 Number resolution, List defaultFontFamilySet, FontFaceCache fontFaceCache,
						 FontAliasMap fontAliasMap, FontAgent fontAgent)
{
	M_defaultFontSize = defaultFontSize;
	M_mediumFontSize = mediumFontSize;
	M_defaultAdvance = defaultAdvance;
	M_defaultLineHeight = defaultLineHeight;
	M_resolution = resolution;
	M_defaultFontFamilySet = defaultFontFamilySet;
	M_fontFaceCache = fontFaceCache;
	M_fontAgent = fontAgent;
	M_fontAliasMap = fontAliasMap;
}

/**
 * Writes only the non-null attributes; it uses the raw fields, so values the agent would supply do
 * not appear.
 */
public String toString()
{
	StringBuffer buf = new StringBuffer();
	buf.append("<fontConfiguration");
	if (M_defaultFontSize != null)
	{
		buf.append(" defaultFontSize='");
		buf.append(M_defaultFontSize);
		buf.append("'");
	}
	if (M_mediumFontSize != null)
	{
		buf.append(" mediumFontSize='");
		buf.append(M_mediumFontSize);
		buf.append("'");
	}
	if (M_defaultAdvance != null)
	{
		buf.append(" defaultAdvance='");
		buf.append(M_defaultAdvance);
		buf.append("'");
	}
	if (M_defaultLineHeight != null)
	{
		buf.append(" defaultLineHeight='");
		buf.append(M_defaultLineHeight);
		buf.append("'");
	}
	if (M_resolution != null)
	{
		buf.append(" resolution='");
		buf.append(M_resolution);
		buf.append("'");
	}
	buf.append(">");
	if (M_defaultFontFamilySet != null)
	{
		buf.append("<defaultFontSet>");
		Iterator iter = M_defaultFontFamilySet.iterator();
		while (iter.hasNext())
		{
			buf.append("<defaultFontFamily>");
			buf.append(iter.next().toString());
			buf.append("</defaultFontFamily>");
		}
		buf.append("</defaultFontSet>");
	}
	if (M_fontFaceCache != null)
	{
		buf.append(M_fontFaceCache.toString());
	}
	if (M_fontAgent != null)
	{
		buf.append(M_fontAgent.toString());
	}
	buf.append("</fontConfiguration>");
	return buf.toString();
}

/**
 * A null default is passed from getDefaultFontFamilySet(). Computing the default here would call
 * getDefaultFontFamilyName(), which calls getDefaultFontFamilySet() again and would recurse.
 */
private List getFontFamilyNames(List fontFamilySet, String defaultFontFamily)
{
	FontFaceCache fontFaceCache = getFontFaceCache();
	return (M_fontAliasMap != null)
		? M_fontAliasMap.getFontFamilyNames(fontFamilySet, defaultFontFamily, fontFaceCache)
		: FontAliasMap.getDefaultFontFamilyNames(fontFamilySet, defaultFontFamily, fontFaceCache);
}

/**
 * Gets the specified font as a <code>java.awt.Font</code> from the font face cache.
 * 
 * @param fontFamily font name string
 * @param fontStyle style bits: 1 for bold, 2 for italic
 * @param size float number of point sizes
 * @return the AWT font, or null when no font face cache is set
 */
public java.awt.Font getAWTFont(String fontFamily, int fontStyle, float size)
{
	java.awt.Font awtFont = null;
	if (M_fontFaceCache != null)
	{
		// Bit 1 selects bold and bit 2 selects italic, so fontStyle 3 asks for a bold italic face;
		// the unchanged style is passed on to the cache.
		String fontFaceName = getFontFaceName
			(
			fontFamily,
			((fontStyle & 1) != 0),
			((fontStyle & 2) != 0)
			);
		awtFont = M_fontFaceCache.getAWTFont(fontFamily, fontFaceName, fontStyle, size);
	}
	return awtFont;
}

public Number getCSSFontSize(String pointSizes, Number defaultPointSize)
{
	// The agent takes precedence. Without it, Units uses defaultPointSize as both fallbacks, and
	// the resolution may come from the agent or be null.
	return (M_fontAgent != null)
		? M_fontAgent.getCSSFontPointSize(pointSizes, defaultPointSize)
		: Units.toPointsOrNull(pointSizes, defaultPointSize, defaultPointSize, getResolution());
}

public Number getDefaultAdvance()
{
	return M_defaultAdvance;
}

public float getDefaultAdvance(float defaultAdvance)
{
	return (M_defaultAdvance != null) ? M_defaultAdvance.floatValue() : defaultAdvance;
}

/**
 * Joins the whole default family set into one name and asks the cache for that face. It throws
 * when there is no cache.
 */
public FontFace getDefaultFontFace() throws NotFoundException
{
	if (M_defaultFontFace == null)
	{
		if (M_fontFaceCache == null)
		{
			throw new NotFoundException("FontConfiguration:getDefaultFontFace:Font face cache not set");
		}
		M_defaultFontFace = M_fontFaceCache.getFontFace(Fonts.joinNames(getDefaultFontFamilySet()));
	}
	return M_defaultFontFace;
}

/**
 * Tries each default family in list order with the requested style and returns the first face
 * found, skipping families that throw NotFoundException. With no cache the loop is skipped and the
 * method throws.
 */
public FontFace getDefaultFontFace(boolean reserved, boolean bold, boolean italic) throws NotFoundException
{
	List defaultFontFamilySet = (M_fontFaceCache != null) ? getDefaultFontFamilySet() : null;
	if (defaultFontFamilySet != null)
	{
		for (String fontFamilyName : (List<String>) defaultFontFamilySet)
		{
			try
			{
				return getFontFace(fontFamilyName, bold, italic);
			}
			catch (NotFoundException exc)
			{
				// try the next default font family
			}
		}
	}
	throw new NotFoundException("FontConfiguration:getDefaultFontFace:No matching default font face was found");
}

/**
 * Any Throwable, including NotFoundException when no cache is set, is turned into a null result.
 */
public String getDefaultFontFaceName()
{
	try
	{
		return getDefaultFontFace().getFaceName();
	}
	catch (Throwable exc)
	{
		return null;
	}
}

public String getDefaultFontFamilyName()
{
	if (M_defaultFontFamily == null)
	{
		M_defaultFontFamily = Fonts.joinNames(getDefaultFontFamilySet());
	}
	return M_defaultFontFamily;
}

/**
 * Takes the explicit field first, then the agent's set run through the alias names. If the result
 * is still null or empty and a cache exists, the cache's default family is used. An explicit but
 * empty list therefore also falls through to the cache. The result is not stored.
 */
public List getDefaultFontFamilySet()
{
	List result = M_defaultFontFamilySet;
	if (result == null && M_fontAgent != null)
	{
		result = M_fontAgent.getDefaultFontFamilySet();
		if (result != null)
		{
			result = getFontFamilyNames(result, null);
		}
	}
	if ((result == null || result.isEmpty()) && M_fontFaceCache != null)
	{
		String defaultFontFamily = M_fontFaceCache.getDefaultFontFamily();
		if (defaultFontFamily != null)
		{
			result = new FaceCollection(defaultFontFamily);
		}
	}
	return result;
}

public List getDefaultFontSet(List fontFamilyNames)
{
	return Fonts.mergeLists(fontFamilyNames, getDefaultFontFamilySet());
}

public String getDefaultFontSet(String fontFamilyNames)
{
	return Fonts.joinFontNames(fontFamilyNames, Fonts.joinNames(getDefaultFontFamilySet()));
}

public Number getDefaultFontSize()
{
	Number defaultFontSize = M_defaultFontSize;
	if (defaultFontSize == null && M_fontAgent != null)
	{
		defaultFontSize = M_fontAgent.getDefaultFontSize();
	}
	return defaultFontSize;
}

/**
 * Returns the configured or agent value, or else the caller's defaultValue when both are null.
 */
public float getDefaultFontSize(float defaultValue)
{
	Number defaultFontSize = getDefaultFontSize();
	return (defaultFontSize != null) ? defaultFontSize.floatValue() : defaultValue;
}

public Number getDefaultLineHeight()
{
	Number defaultLineHeight = M_defaultLineHeight;
	if (defaultLineHeight == null && M_fontAgent != null)
	{
		defaultLineHeight = M_fontAgent.getDefaultLineHeight();
	}
	return defaultLineHeight;
}

public float getDefaultLineHeight(float defaultValue)
{
	Number defaultLineHeight = getDefaultLineHeight();
	return (defaultLineHeight != null) ? defaultLineHeight.floatValue() : defaultValue;
}

/**
 * Returns the alias-resolved family only when it differs from the input, so null means there is no
 * alternate.
 */
public String getFontFamilyAlternateName(String fontFamilyName)
{
	String result = getFontFamilyName(fontFamilyName);
	if (ObjectUtil.equalObjects(result, fontFamilyName))
	{
		result = null;
	}
	return result;
}

/**
 * Uses the face name that the cache gives back for the name. Returns null when the lookup fails or
 * when Fonts.matchesAny finds the result matching the input.
 */
public String getFontFaceAlternateName(String fontFaceName)
{
	String result;
	try
	{
		FontFace fontFace = getFontFace(fontFaceName);
		result = (fontFace != null) ? fontFace.getFaceName() : null;
	}
	catch (NotFoundException exc)
	{
		result = null;
	}
	if (Fonts.matchesAny(fontFaceName, result, true))
	{
		result = null;
	}
	return result;
}

public String getFontFamilyName(String fontFamilyName)
{
	FontFaceCache fontFaceCache = getFontFaceCache();
	String defaultFontFamilyName = FontConfiguration.this.getDefaultFontFamilyName();
	return (M_fontAliasMap != null)
		? M_fontAliasMap.getFontFamilyName(fontFamilyName, defaultFontFamilyName, fontFaceCache)
		: FontAliasMap.getDefaultFontFamilyName(fontFamilyName, defaultFontFamilyName, fontFaceCache);
}

public List getFontFamilyNames(List fontFamilySet)
{
	return getFontFamilyNames(fontFamilySet, getDefaultFontFamilyName());
}

public FontAgent getFontAgent()
{
	return M_fontAgent;
}

/**
 * Creates an alias map on the first call. From then on, getFontFamilyName() and
 * getFontFamilyNames() use this map instead of the static FontAliasMap defaults.
 */
public FontAliasMap getFontAliasMap()
{
	if (M_fontAliasMap == null)
	{
		M_fontAliasMap = new FontAliasMap(true);
	}
	return M_fontAliasMap;
}

public FontFace getFontFace(String fontFaceName) throws NotFoundException
{
	if (M_fontFaceCache != null)
	{
		return M_fontFaceCache.getFontFace(fontFaceName);
	}
	throw new NotFoundException("FontConfiguration:getFontFace:No cache");
}

/**
 * Null names are skipped. A name the cache cannot find becomes either a non-bold, non-italic
 * VoidFace with the configured advance and line height, or is dropped. Even a single face is
 * wrapped in a CompositeFontFace. For example, names A, null and B with B missing and
 * createVoidFaceOnNotFound false give a composite of A only. A null or empty list returns null.
 */
public FontFace getFontFaces(List fontFaceNames, boolean createVoidFaceOnNotFound) throws NotFoundException
{
	FontFace fontFace = null;
	if (fontFaceNames != null && !fontFaceNames.isEmpty())
	{
		List fontFaces = new ArrayList(fontFaceNames.size());
		Iterator iter = fontFaceNames.iterator();
		while (iter.hasNext())
		{
			Object fontFaceName = iter.next();
			if (fontFaceName != null)
			{
				try
				{
					fontFace = getFontFace(fontFaceName.toString());
				}
				catch (NotFoundException exc)
				{
					if (createVoidFaceOnNotFound)
					{
						fontFace = new VoidFace
							(
							null,
							fontFaceName.toString(),
							Boolean.FALSE,
							Boolean.FALSE,
							M_defaultAdvance,
							M_defaultLineHeight
							);
					}
					else
					{
						// Resetting to null matters because fontFace carries over between
						// iterations; without it the previous name's face would be added again.
						fontFace = null;
					}
				}
				if (fontFace != null)
				{
					fontFaces.add(fontFace);
				}
			}
		}
		if (fontFaces.isEmpty())
		{
			throw new NotFoundException("FontConfiguration:getFontFaces:No font faces were found for font faces '" + fontFaceNames.toString() + "'");
		}
		fontFace = new CompositeFontFace(fontFaces);
	}
	return fontFace;
}

public FontFace getFontFace(String fontFamily, boolean bold, boolean italic) throws NotFoundException
{
	String fontFaceName = getFontFaceName(fontFamily, bold, italic);
	return getFontFace(fontFaceName);
}

public FontFace getFontFaces(List fontFamilyNames, boolean bold, boolean italic, boolean createVoidFaceOnNotFound) throws NotFoundException
{
	FontFace fontFace = null;
	List fontFaceNames = getFontFaceNames(fontFamilyNames, bold, italic);
	if (fontFaceNames != null && !fontFaceNames.isEmpty())
	{
		fontFace = getFontFaces(fontFaceNames, createVoidFaceOnNotFound);
	}
	return fontFace;
}

public String getFontFaceName(String fontFamily) throws NotFoundException
{
	return (M_fontFaceCache != null)
		? M_fontFaceCache.getFontFaceName(fontFamily)
		: FontFaceCache.getDefaultFontFaceName(fontFamily);
}

/**
 * With a cache, the direct lookup comes first. The alternate family is tried only when that
 * returns null and an alternate exists, and the result can still be null. Without a cache the
 * static default naming is used.
 */
public String getFontFaceName(String fontFamily, boolean bold, boolean italic)
{
	String fontFaceName;
	if (M_fontFaceCache != null)
	{
		if ((fontFaceName = M_fontFaceCache.getFontFaceName(fontFamily, bold, italic)) == null)
		{
			String alternateFontFamilyName = getFontFamilyAlternateName(fontFamily);
			if (alternateFontFamilyName != null)
			{
				fontFaceName = M_fontFaceCache.getFontFaceName(alternateFontFamilyName, bold, italic);
			}
		}
	}
	else
	{
		fontFaceName = FontFaceCache.getDefaultFontFaceName(fontFamily, bold, italic);
	}
	return fontFaceName;
}

public List getFontFaceNames(List fontFamilies, boolean bold, boolean italic)
{
	List fontFaceNames = null;
	if (fontFamilies != null)
	{
		fontFaceNames = new ArrayList(fontFamilies.size());
		Iterator iter = fontFamilies.iterator();
		while (iter.hasNext())
		{
			Object fontFamily = iter.next();
			// Null families stay as null entries so positions match the input; getFontFaces(List,
			// boolean) later skips them.
			fontFaceNames.add((fontFamily != null) ? getFontFaceName(fontFamily.toString(), bold, italic) : null);
		}
	}
	return fontFaceNames;
}

public FontFaceCache getFontFaceCache()
{
	return M_fontFaceCache;
}

/**
 * Unlike getCSSFontSize(), this has no Units fallback, so without an agent it always returns null.
 */
public Number getHTMLFontSize(String pointSizes, Number defaultPointSize)
{
	Number result = null;
	if (M_fontAgent != null)
	{
		result = M_fontAgent.getHTMLFontPointSize(pointSizes, defaultPointSize);
	}
	return result;
}

public Number getMediumFontSize()
{
	Number mediumFontSize = M_mediumFontSize;
	if (mediumFontSize == null && M_fontAgent != null)
	{
		mediumFontSize = M_fontAgent.getMediumFontSize();
	}
	return mediumFontSize;
}

public float getMediumFontSize(float prior)
{
	Number mediumFontSize = getMediumFontSize();
	return (mediumFontSize != null) ? mediumFontSize.floatValue() : prior;
}

/**
 * Returns null when neither the field nor the agent supplies a value.
 */
public Number getResolution()
{
	Number resolution = M_resolution;
	if (resolution == null && M_fontAgent != null)
	{
		resolution = M_fontAgent.getResolution();
	}
	return resolution;
}

/**
 * Given a font face name, return an available alternate name. If no such alternate name exists, the source name is returned.
 * @param fontFaceName
 * @return the alternate name, or the source name if no alternate name exists
 */
public String getResolvedFaceName(String fontFaceName)
{
	String alternateName = getFontFaceAlternateName(fontFaceName);
	if (alternateName != null && M_fontFaceCache != null)
	{
		if (!M_fontFaceCache.isAvailable(alternateName))
		{
			alternateName = null;
		}
	}
	return (alternateName != null) ? alternateName : fontFaceName;
}
}
