package com.nortatix.font;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Public;
import com.nortatix.publishor.AWTFace;
import com.nortatix.publishor.AfmFace;
import com.nortatix.publishor.FontFace;
import com.nortatix.publishor.Fonts;
import com.nortatix.publishor.VoidFace;

import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Cache of the font faces found on a font path.
 * <p>
 * Font files (TrueType, OpenType and Type 1) are read through AWT and
 * registered with the local graphics environment; their faces are
 * created on first use. Besides the directories of the font path the cache
 * can take in the fonts the graphics environment already knows (the font
 * pool), the fonts of the Java runtime (the stock font path) and the fonts
 * of the platform's default font directories. A zero length font file can
 * stand for a face that renders nothing: it is entered as a {@link VoidFace}
 * named after the file, with the default advance and line height.
 * <p>
 * The faces found in font files are written to an optional cache file, so
 * that a later cache knows them without reading the font files again.
 */
public class FontFaceCache implements Public
{

/**
 * Separates the directories of a font path.
 */
public static final String			FONTPATHSEPARATOR	= File.pathSeparator;

/**
 * Default advance of void faces, as a fraction of the font size.
 */
public static final float			DEFAULT_ADVANCE		= 0.67f;

/**
 * Default line height of void faces, as a fraction of the font size.
 */
public static final float			DEFAULT_LINEHEIGHT	= 1.11f;

/**
 * Face names of the standard PDF families: family, regular, bold, italic, bold italic.
 */
private static final String[][]		STANDARD_FACES		=
{
	{ "Helvetica", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique" },
	{ "Times", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic" },
	{ "Times-Roman", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic" },
	{ "Courier", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique" },
	{ "Symbol", "Symbol", "Symbol", "Symbol", "Symbol" },
	{ "ZapfDingbats", "ZapfDingbats", "ZapfDingbats", "ZapfDingbats", "ZapfDingbats" }
};

/**
 * Platform font directories, scanned when default directories are wanted.
 */
private static final String[]		DEFAULT_DIRECTORIES	=
{
	"/usr/share/fonts", "/usr/local/share/fonts", "~/.fonts", "~/.local/share/fonts",
	"/Library/Fonts", "/System/Library/Fonts", "~/Library/Fonts", "%WINDIR%/Fonts"
};

private boolean						M_embeddable;

private boolean						M_allowClear;

private boolean						M_scanZeroLengthFiles;

private File						M_cacheFile;

private float						M_defaultAdvance;

private float						M_defaultLineHeight;

/**
 * Font path directories, in the order they were added.
 */
private List						M_fontPath			= new ArrayList();

/**
 * Face entries by lower case face name and PostScript name.
 */
private Map							M_faces				= new LinkedHashMap();

/**
 * Faces read from the cache file, by font file path.
 */
private Map							M_persistentFaces	= new HashMap();

/**
 * Result caches of name resolvers, by resolver name.
 */
private Map							M_customCaches		= new HashMap();

/**
 * Creates a cache without a font path.
 */
public FontFaceCache
(
	boolean						embeddable,
	boolean						allowClear,
	boolean						scanFontPoolDirectories,
	boolean						scanStockFontPathDirectories,
	boolean						scanDefaultDirectories,
	boolean						scanZeroLengthFiles,
	File						cacheFile,
	float						defaultAdvance,
	float						defaultLineHeight
)
{
	M_embeddable = embeddable;
	M_allowClear = allowClear;
	M_scanZeroLengthFiles = scanZeroLengthFiles;
	M_cacheFile = cacheFile;
	M_defaultAdvance = defaultAdvance;
	M_defaultLineHeight = defaultLineHeight;
	// The cache file is loaded before any scan, because addFile takes faces from it instead of
	// reading their font files again. An IOException ends the remaining scans and is only printed,
	// so the constructor still yields a cache, possibly partial. Directories scanned here are not
	// added to the font path that getFontPath reports.
	try
	{
		loadPersistentCache();
		if (scanFontPoolDirectories)
		{
			addFontPool();
		}
		if (scanStockFontPathDirectories)
		{
			// Fonts shipped with the Java runtime, under java.home/lib/fonts.
			addDirectory(new File(System.getProperty("java.home"), "lib" + File.separator + "fonts"));
		}
		if (scanDefaultDirectories)
		{
			for (int i = 0; i < DEFAULT_DIRECTORIES.length; i++)
			{
				// toFile expands "~" and "%WINDIR%"; a directory that does not exist yields no
				// fonts, as listFiles returns null for it.
				addDirectory(toFile(DEFAULT_DIRECTORIES[i]));
			}
		}
		// The cache file is written once, after all scans, not per directory.
		savePersistentCache();
	}
	catch (IOException exc)
	{
		System.err.println("FontFaceCache:<init>:Scanning failed:" + exc);
	}
}

/**
 * Creates a cache of the given font path (directories separated by
 * {@link #FONTPATHSEPARATOR}).
 */
public FontFaceCache
(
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
	this(embeddable, allowClear, scanFontPoolDirectories, scanStockFontPathDirectories, scanDefaultDirectories,
		scanZeroLengthFiles, cacheFile, DEFAULT_ADVANCE, DEFAULT_LINEHEIGHT);
	// IOException here comes from scanning the path or from saving the cache file.
	addFontPath(fontPath);
}

// ----------------------------------------------------------------- AFM metrics

/** AFM metrics loaded so far, by name (a null value: not available). */
private static final Map afmFaces = new HashMap();

/**
 * Gets the AFM metrics of a standard font by its name, loading them on
 * first use.
 * @return the metrics, or null if there are none for the name.
 */
public static AfmFace getAFMFace(String name)
{
	// A null name returns null and is never stored in the map.
	if (name == null)
	{
		return null;
	}
	synchronized (afmFaces)
	{
		// containsKey is checked rather than the value, so a failed load, stored as null, is not
		// retried. The map is static and shared by all caches.
		if (afmFaces.containsKey(name))
		{
			return (AfmFace)afmFaces.get(name);
		}
		AfmFace face;
		try
		{
			face = new AfmFace(name);
		}
		catch (IOException e)
		{
			face = null;
		}
		afmFaces.put(name, face);
		return face;
	}
}

// ----------------------------------------------------------------- default names

/**
 * Gets the usual face name of a family style: the standard PDF names for
 * the standard families, else the family name followed by "Bold" and/or "Italic".
 */
public static String getDefaultFontFaceName(String fontFamily, boolean bold, boolean italic)
{
	if (fontFamily == null)
	{
		return null;
	}
	for (int i = 0; i < STANDARD_FACES.length; i++)
	{
		if (STANDARD_FACES[i][0].equalsIgnoreCase(fontFamily))
		{
			// Columns are family, regular, bold, italic, bold italic, so the index is 1 + bold + 2
			// * italic. E.g. ("times", true, false) gives "Times-Bold", and bold italic gives
			// column 4.
			return STANDARD_FACES[i][1 + (bold ? 1 : 0) + (italic ? 2 : 0)];
		}
	}
	if (!bold && !italic)
	{
		return fontFamily;
	}
	// E.g. ("Arial", true, true) gives "Arial Bold Italic".
	return fontFamily + (bold ? " Bold" : "") + (italic ? " Italic" : "");
}

/**
 * Gets the usual face name of the regular style of a family.
 */
public static String getDefaultFontFaceName(String fontFamily)
{
	return getDefaultFontFaceName(fontFamily, false, false);
}

// ----------------------------------------------------------------- font path

public String getFontPath()
{
	String result = null;
	for (Iterator iter = M_fontPath.iterator(); iter.hasNext(); )
	{
		// Null when the path is empty; otherwise the directories joined by FONTPATHSEPARATOR in
		// the order they were added.
		result = (result == null) ? iter.next().toString() : result + FONTPATHSEPARATOR + iter.next();
	}
	return result;
}

/**
 * Adds the directories of a font path and takes in their fonts. Directories
 * that do not exist are remembered but yield no fonts.
 */
public synchronized void addFontPath(String fontDirectoryPathnames) throws IOException
{
	if (fontDirectoryPathnames != null)
	{
		StringTokenizer tokens = new StringTokenizer(fontDirectoryPathnames, FONTPATHSEPARATOR);
		while (tokens.hasMoreTokens())
		{
			String pathname = tokens.nextToken().trim();
			// Blank tokens are skipped, and so is a directory already on the path, compared
			// exactly as written. The directory is recorded even when it yields no fonts.
			if (pathname.length() > 0 && !M_fontPath.contains(pathname))
			{
				M_fontPath.add(pathname);
				addDirectory(toFile(pathname));
			}
		}
		// Saved once for the whole path; a null path saves nothing.
		savePersistentCache();
	}
}

/**
 * Replaces the font path and takes in the fonts of the given directories.
 * The faces known so far stay (the callers extend the path they had);
 * {@link #clearFontSources()} forgets them.
 */
public synchronized void setFontPath(String fontDirectoryPathnames) throws IOException
{
	// Known faces stay. Because the path is emptied, a directory given again is scanned again; its
	// faces replace the earlier entries of the same names.
	M_fontPath.clear();
	M_customCaches.clear();
	addFontPath(fontDirectoryPathnames);
}

/**
 * Takes in one font file, or all font files below a directory.
 */
public synchronized void addFontSource(File file) throws IOException
{
	if (file.isDirectory())
	{
		addDirectory(file);
	}
	else
	{
		addFile(file);
	}
	savePersistentCache();
}

public boolean allowClear()
{
	return M_allowClear;
}

/**
 * Forgets all font sources and faces.
 * @throws IllegalStateException if clearing is not allowed
 */
public synchronized void clearFontSources()
{
	if (!M_allowClear)
	{
		throw new IllegalStateException("FontFaceCache:clearFontSources:Clearing not allowed");
	}
	// The faces read from the cache file are kept, so a later scan of the same files still takes
	// them from that data.
	M_fontPath.clear();
	M_faces.clear();
	M_customCaches.clear();
}

public void setEmbeddable(boolean embeddable)
{
	M_embeddable = embeddable;
}

// ----------------------------------------------------------------- lookup

/**
 * Gets the names of all known faces.
 */
public synchronized Collection getFontFaces()
{
	List result = new ArrayList();
	for (Iterator iter = M_faces.values().iterator(); iter.hasNext(); )
	{
		FaceEntry entry = (FaceEntry) iter.next();
		// Each face is stored under its face name and usually also under its PostScript name, so
		// names are deduplicated. Order is that in which the faces were added.
		if (!result.contains(entry.name))
		{
			result.add(entry.name);
		}
	}
	return result;
}

/**
 * Gets a face by face name or PostScript name. A comma delimited list of
 * names gives the first face found; a name that is no face name is tried as
 * a family name, giving its regular face.
 */
public FontFace getFontFace(String fontFaceNames) throws NotFoundException
{
	if (fontFaceNames != null)
	{
		// A string for which Fonts gives no list is tried as one name.
		List names = Fonts.hasUnescapedValue(fontFaceNames) ? Fonts.splitList(fontFaceNames) : null;
		if (names == null)
		{
			names = new ArrayList();
			names.add(fontFaceNames);
		}
		for (Iterator iter = names.iterator(); iter.hasNext(); )
		{
			String name = (String) iter.next();
			FaceEntry entry = getEntry(name);
			if (entry == null)
			{
				// A name that is no face is tried as a family; for an unknown family
				// getFontFaceName returns null, and getEntry(null) returns null.
				entry = getEntry(getFontFaceName(name, false, false));
			}
			if (entry != null)
			{
				return entry.getFace();
			}
		}
	}
	// Reached for a null argument or when no name matched.
	throw new NotFoundException("FontFaceCache:getFontFace:No such font face:" + fontFaceNames);
}

/**
 * Gets the name of the regular face of a family.
 * @throws NotFoundException if the family has no face
 */
public String getFontFaceName(String fontFamily) throws NotFoundException
{
	String result = getFontFaceName(fontFamily, false, false);
	if (result == null)
	{
		throw new NotFoundException("FontFaceCache:getFontFaceName:No such font family:" + fontFamily);
	}
	return result;
}

/**
 * Gets the name of the face of a family that best matches the style: the
 * face of the same style, else a face of the same weight, else any face.
 * @return the face name, or null if the family has no face
 */
public synchronized String getFontFaceName(String fontFamily, boolean bold, boolean italic)
{
	FaceEntry best = null;
	int bestScore = -1;
	if (fontFamily != null)
	{
		for (Iterator iter = M_faces.values().iterator(); iter.hasNext(); )
		{
			FaceEntry entry = (FaceEntry) iter.next();
			if (fontFamily.equalsIgnoreCase(entry.family))
			{
				// Same weight outweighs same slant: 3 for an exact match, 2 for weight only, 1 for
				// slant only, 0 for neither. E.g. asking for bold italic among regular, bold and
				// italic gives bold (2). On a tie the face added first wins.
				int score = ((entry.bold == bold) ? 2 : 0) + ((entry.italic == italic) ? 1 : 0);
				if (score > bestScore)
				{
					best = entry;
					bestScore = score;
				}
			}
		}
	}
	return (best != null) ? best.name : null;
}

/**
 * Tells whether a face of the given name is known.
 */
public boolean isAvailable(String fontFaceName)
{
	return getEntry(fontFaceName) != null;
}

/**
 * Gets the font file of a face, or null if the face is unknown or comes from no font file.
 * For a face read from a Type 1 file it is a TrueType or OpenType file of the
 * same PostScript name where one is known, as PDF writers can't read a Type 1 file alone.
 */
public synchronized File getFontFile(String fontFaceName)
{
	FaceEntry entry = getEntry(fontFaceName);
	// The loop runs only while the face is Type 1. The last non-Type 1 face with a readable file
	// and the same PostScript name wins.
	for (Iterator iter = M_faces.values().iterator(); entry != null && entry.format == java.awt.Font.TYPE1_FONT && iter.hasNext(); )
	{
		FaceEntry same = (FaceEntry) iter.next();
		if (same.format != java.awt.Font.TYPE1_FONT && same.file != null && same.file.length() > 0
			&& same.postScriptName != null && same.postScriptName.equals(entry.postScriptName))
		{
			entry = same;
		}
	}
	// Pool faces (no file) and zero length files give null.
	return (entry != null && entry.file != null && entry.file.length() > 0) ? entry.file : null;
}

/**
 * Gets the default font family: Helvetica if it is known, else the family of
 * the first known face, else Helvetica.
 */
public synchronized String getDefaultFontFamily()
{
	String result = FontConfiguration.DEFAULT_FONTFAMILY;
	// Falls back to the family of the face added first.
	if (getFontFaceName(result, false, false) == null && !M_faces.isEmpty())
	{
		result = ((FaceEntry) M_faces.values().iterator().next()).family;
	}
	return result;
}

/**
 * Gets a font of the given face (or of the family if the face is unknown),
 * at the given size. Style bits the face lacks are synthesized.
 */
public java.awt.Font getAWTFont(String fontFamily, String fontFaceName, int fontStyle, float size)
{
	FaceEntry entry = getEntry(fontFaceName);
	if (entry != null && entry.file != null && entry.file.length() > 0)
	{
		try
		{
			int faceStyle = (entry.bold ? java.awt.Font.BOLD : 0) | (entry.italic ? java.awt.Font.ITALIC : 0);
			// Only style bits the face lacks are passed, so a bold face asked for BOLD is not
			// emboldened again. E.g. a bold face asked for BOLD | ITALIC (3) is derived with
			// ITALIC (2).
			return entry.getAWTFont().deriveFont(fontStyle & ~faceStyle, size);
		}
		catch (IOException exc)
		{
			// fall back to the graphics environment
		}
	}
	String name = (fontFamily != null) ? fontFamily : fontFaceName;
	// The family name is preferred over the face name. The font is created at size 1 and then
	// derived to the float size, which the int constructor cannot take.
	return new java.awt.Font(name, fontStyle, 1).deriveFont(size);
}

/**
 * Gets the cache of a name resolver. Callers synchronize on the map.
 * The caches are emptied when font sources are removed.
 */
public synchronized Map getCustomCache(String name)
{
	// The map is made on first request. addEntry, setFontPath and clearFontSources drop all these
	// maps, so a kept reference can point to a map no longer held here.
	Map result = (Map) M_customCaches.get(name);
	if (result == null)
	{
		result = new HashMap();
		M_customCaches.put(name, result);
	}
	return result;
}

public String toString()
{
	StringBuffer buf = new StringBuffer();
	buf.append("<fontFaceCache");
	if (getFontPath() != null)
	{
		buf.append(" fontPath='");
		buf.append(getFontPath());
		buf.append("'");
	}
	buf.append(" embeddable='");
	buf.append(M_embeddable);
	buf.append("' faces='");
	buf.append(getFontFaces().size());
	buf.append("'/>");
	return buf.toString();
}

// ----------------------------------------------------------------- scanning

private synchronized FaceEntry getEntry(String name)
{
	// Keys are lower case, so lookups ignore case; a null name gives null.
	return (name != null) ? (FaceEntry) M_faces.get(name.toLowerCase()) : null;
}

private static File toFile(String pathname)
{
	// E.g. "~/.fonts" becomes user.home + "/.fonts".
	if (pathname.startsWith("~"))
	{
		pathname = System.getProperty("user.home") + pathname.substring(1);
	}
	else if (pathname.startsWith("%WINDIR%"))
	{
		String windir = System.getenv("WINDIR");
		// 8 is the length of "%WINDIR%". When WINDIR is unset the path stays literal and yields no
		// fonts.
		pathname = (windir != null) ? windir + pathname.substring(8) : pathname;
	}
	return new File(pathname);
}

private void addFontPool()
{
	java.awt.Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
	for (int i = 0; i < fonts.length; i++)
	{
		// These faces have no file: getFace builds them by name without reading a file, and
		// getFontFile returns null for them.
		addEntry(new FaceEntry(fonts[i].getFontName(), fonts[i].getFamily(), fonts[i].getPSName(), null));
	}
}

private void addDirectory(File directory) throws IOException
{
	File[] files = directory.listFiles();
	if (files != null)
	{
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				addDirectory(files[i]);
			}
			else
			{
				addFile(files[i]);
			}
		}
	}
}

private void addFile(File file) throws IOException
{
	String name = file.getName();
	int dot = name.lastIndexOf('.');
	// The extension is lower-cased, so "FONT.TTF" counts; files of other extensions are ignored.
	String extension = (dot >= 0) ? name.substring(dot + 1).toLowerCase() : "";
	int format;
	if (extension.equals("ttf") || extension.equals("otf") || extension.equals("ttc"))
	{
		format = java.awt.Font.TRUETYPE_FONT;
	}
	else if (extension.equals("pfa") || extension.equals("pfb"))
	{
		format = java.awt.Font.TYPE1_FONT;
	}
	else
	{
		return;
	}
	if (file.length() == 0)
	{
		if (M_scanZeroLengthFiles)
		{
			// dot is at least 0 here, because only files with a known extension get this far.
			String faceName = name.substring(0, dot);
			int dash = faceName.indexOf('-');
			// E.g. "Foo-Bold.ttf" gives face and PostScript name "Foo-Bold" and family "Foo". A
			// leading dash (dash 0) keeps the whole name as family. These faces are never written
			// to the cache file.
			addEntry(new FaceEntry(faceName, (dash > 0) ? faceName.substring(0, dash) : faceName, faceName, file));
		}
		return;
	}
	// A file known from the cache file is not opened; its cached faces stand for it.
	List cached = (List) M_persistentFaces.get(file.getAbsolutePath());
	if (cached != null)
	{
		for (Iterator iter = cached.iterator(); iter.hasNext(); )
		{
			addEntry((FaceEntry) iter.next());
		}
		return;
	}
	try
	{
		java.awt.Font font = java.awt.Font.createFont(format, file);
		FaceEntry entry = new FaceEntry(font.getFontName(), font.getFamily(), font.getPSName(), file);
		// The font is kept, so getAWTFont does not read the file again.
		entry.font = font;
		entry.format = format;
		addEntry(entry);
		List faces = new ArrayList();
		faces.add(entry);
		// Only readable fonts enter the cache file. Skipped files are tried again on every scan.
		M_persistentFaces.put(file.getAbsolutePath(), faces);
	}
	catch (FontFormatException exc)
	{
		// not a font AWT can read: skip it
	}
	catch (IOException exc)
	{
		// a font file that cannot be read: skip it
	}
}

private void addEntry(FaceEntry entry)
{
	// A face name replaces any earlier entry under the same key, including a PostScript name key.
	// A PostScript name is only added when its key is free.
	M_faces.put(entry.name.toLowerCase(), entry);
	if (entry.postScriptName != null && !M_faces.containsKey(entry.postScriptName.toLowerCase()))
	{
		M_faces.put(entry.postScriptName.toLowerCase(), entry);
	}
	// A new face can change what name resolvers find, so their results are dropped.
	M_customCaches.clear();
}

/**
 * Reads the faces of font files from the cache file. Each line holds
 * face name = style digit (1 bold, 2 italic), family, PostScript name and
 * font file, separated by FONTPATHSEPARATOR.
 */
private void loadPersistentCache() throws IOException
{
	if (M_cacheFile != null && M_cacheFile.isFile())
	{
		Properties properties = new Properties();
		InputStream in = new FileInputStream(M_cacheFile);
		try
		{
			properties.load(in);
		}
		finally
		{
			in.close();
		}
		for (Iterator iter = properties.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry property = (Map.Entry) iter.next();
			// Value format: style, family, PostScript name and path, joined by FONTPATHSEPARATOR.
			// The limit 4 keeps separators inside the path field.
			String[] fields = property.getValue().toString().split(FONTPATHSEPARATOR, 4);
			// Lines of another shape, and lines whose font file no longer exists, are dropped.
			if (fields.length == 4 && new File(fields[3]).isFile())
			{
				FaceEntry entry = new FaceEntry(property.getKey().toString(), fields[1], fields[2], new File(fields[3]));
				entry.format = (fields[3].toLowerCase().endsWith(".pfb") || fields[3].toLowerCase().endsWith(".pfa"))
					? java.awt.Font.TYPE1_FONT : java.awt.Font.TRUETYPE_FONT;
				int style = Integer.parseInt(fields[0]);
				// Bit 1 is bold and bit 2 is italic, so "3" means bold italic. The stored style
				// overrides the style guessed from the name.
				entry.bold = (style & 1) != 0;
				entry.italic = (style & 2) != 0;
				List faces = (List) M_persistentFaces.get(entry.file.getAbsolutePath());
				if (faces == null)
				{
					faces = new ArrayList();
					M_persistentFaces.put(entry.file.getAbsolutePath(), faces);
				}
				faces.add(entry);
			}
		}
	}
}

private void savePersistentCache() throws IOException
{
	// With no cache file, or nothing read from font files, an existing cache file is left
	// untouched.
	if (M_cacheFile != null && !M_persistentFaces.isEmpty())
	{
		Properties properties = new Properties();
		for (Iterator iter = M_persistentFaces.values().iterator(); iter.hasNext(); )
		{
			for (Iterator faces = ((List) iter.next()).iterator(); faces.hasNext(); )
			{
				FaceEntry entry = (FaceEntry) faces.next();
				// E.g. on Unix a bold face "Foo Bold" of family "Foo" gives "Foo
				// Bold=1:Foo:Foo-Bold:/fonts/Foo-Bold.ttf". The whole file is rewritten on each
				// save.
				properties.setProperty(entry.name, ((entry.bold ? 1 : 0) + (entry.italic ? 2 : 0)) + FONTPATHSEPARATOR
					+ entry.family + FONTPATHSEPARATOR + entry.postScriptName + FONTPATHSEPARATOR + entry.file.getAbsolutePath());
			}
		}
		OutputStream out = new FileOutputStream(M_cacheFile);
		try
		{
			properties.store(out, "FontFaceCache");
		}
		finally
		{
			out.close();
		}
	}
}

/**
 * A known face: its names and style, where it comes from, and the face once
 * it has been created.
 */
private class FaceEntry
{
	String					name;
	String					family;
	String					postScriptName;
	boolean					bold;
	boolean					italic;
	File					file;
	int						format;
	java.awt.Font			font;
	FontFace				face;

	FaceEntry(String name, String family, String postScriptName, File file)
	{
		this.name = name;
		this.family = family;
		this.postScriptName = postScriptName;
		this.file = file;
		// Style words are sought only after the family prefix, so a family named "Arial Black"
		// does not make its regular face bold; face "Arial Black" of family "Arial" is bold.
		String style = name.toLowerCase();
		if (family != null && style.startsWith(family.toLowerCase()))
		{
			style = style.substring(family.length());
		}
		bold = style.indexOf("bold") >= 0 || style.indexOf("black") >= 0 || style.indexOf("heavy") >= 0;
		italic = style.indexOf("italic") >= 0 || style.indexOf("oblique") >= 0;
	}

	/**
	 * Reads the font file and registers its font with the graphics environment.
	 */
	synchronized java.awt.Font getAWTFont() throws IOException
	{
		if (font == null)
		{
			try
			{
				font = java.awt.Font.createFont(format, file);
			}
			catch (FontFormatException exc)
			{
				throw new IOException("FontFaceCache:getAWTFont:Invalid font file:" + file + ":" + exc.getMessage());
			}
		}
		// Registered on every call, because fonts created during scanning are not registered
		// there; AWTFace finds the face by name only once it is registered.
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
		return font;
	}

	synchronized FontFace getFace() throws NotFoundException
	{
		if (face == null)
		{
			// A zero length file gives a face that renders nothing, with this cache's default
			// advance and line height.
			if (file != null && file.length() == 0)
			{
				face = new VoidFace(family, name, bold, italic, M_defaultAdvance, M_defaultLineHeight);
			}
			else
			{
				if (file != null)
				{
					try
					{
						getAWTFont();
					}
					catch (IOException exc)
					{
						// The failure is not kept: face stays null, so the next call tries the
						// file again.
						throw new NotFoundException("FontFaceCache:getFontFace:" + exc.getMessage());
					}
				}
				// Pool faces, which have no file, are taken by name from the graphics environment.
				face = new AWTFace(name, false);
			}
		}
		return face;
	}
}
}
