package com.nortatix.publishor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *
 * Factory class for Patterns creation.
 *
 */
public class acl
{
	/**
	* The cache.
	*/
	private static Map cache = new HashMap();
	/**
	 * Resolved lazily and used only for its class loader.
	 */
	public static Class patternClass;

	private acl()
	{
		super();
	}

	/**
	* Two patterns are equal if and only if object is of the same class.
	* PARAM o
	* @return true or false.
	*/
	public boolean equals(Object o)
	{
		// All instances are equal, which matches the constant hash code of 0.
		if (!(o instanceof acl)) return false;
		return true;
	}

	/**
	* Returns the hash code.
	* @return int.
	*/
	public int hashCode()
	{
		return 0;
	}

	/**
	* Returns string representation of object..
	* @return String.
	*/
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<patternFactory>");
		final Set entrySet = cache.entrySet();
		for (Iterator iter = entrySet.iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iter.next();
			buffer.append("<pattern name=\"");
			buffer.append(entry.getKey().toString());
			buffer.append("\"/>");
		}
		buffer.append("<patternFactory/>");
		return buffer.toString();
	}

	/**
	 * Create the pattern lazily from the specified name (without extension).
	 * A pattern is a black and white image read from a plain PBM file.
	 * All files must be in the "com/nortatix/graphics/paint/patterns"
	 * resource directory.
	 * @param _name2 the pattern name
	 * @return RasterImage
	 */
	public static WritableImage loadPattern(String _name2)
	{
		if (_name2==null) return null;
		int c;
		// The lower-cased name is the cache key, so lookups ignore case. removePattern takes its
		// key as given, so pass a lower-case name.
		String name = _name2.toLowerCase();
		// The lock covers only the lookup. Two threads may load the same pattern, and the last put
		// wins.
		synchronized(cache)
		{
			// A cached null is also returned, so a file that failed to parse is not read again.
			if (cache.containsKey(name))
			{
				return (WritableImage)cache.get(name);
			}
		}
		WritableImage pbuffer = null;
		String filename = "com/nortatix/graphics/paint/patterns/"+name+".pbm";
		// getResourceAsStream returns null for a missing file. The read then fails, the catch
		// returns null, and nothing is cached, so the file is tried again on the next call.
		InputStream in = ((patternClass==null)?(patternClass = loadClass("com.nortatix.publishor.acl")):patternClass).getClassLoader().getResourceAsStream(filename);
		String source = null;
		try
		{
			StringBuffer sourceBuffer = new StringBuffer();
			byte[] buffer = new byte[100];
			for (int read = in.read(buffer); read>0; read = in.read(buffer))
			{
				// Bytes are decoded with the platform default charset, 100 at a time.
				sourceBuffer.append(new String(buffer, 0, read));
			}
			source = sourceBuffer.toString();
		}
		catch(Throwable _e)
		{
			return null; // resource missing or unreadable
		}
		finally
		{
			IoUtils.closeInputStream(in);
		}
		boolean p1 = false;
		boolean w = false;
		boolean h = false;
		String blanks = " \t\n\r\f";
		int width = 0;
		int height = 0;
		int x = 0;
		int y = 0;
		int sz = 0;
		// Delimiters come back as tokens and are skipped by the indexOf test.
		for (StringTokenizer st = new StringTokenizer(source, blanks, true); st.hasMoreTokens();)
		{
			String s = st.nextToken(blanks);
			if (blanks.indexOf(s) < 0)
			{
				// '#' starts a comment. Switching the delimiters to "\n" consumes the rest of the
				// line, and the next call switches them back.
				if (s.charAt(0) == '#') {
					if (st.hasMoreTokens())
					{
						sz += s.length();
						s = st.nextToken("\n");
					}
				}
				else if (!p1) {
					// Tokens before "P1" are ignored.
					if (s.equals("P1"))
						p1 = true;
				}
				else if (!w) {
					// Width and height are parsed outside the try, so bad numbers propagate as a
					// NumberFormatException.
					width = Integer.parseInt(s);
					w = true;
				}
				else if (!h) {
					height = Integer.parseInt(s);
					h = true;
					pbuffer = new ImageBuffer(null,width,height,BufferedImage.TYPE_BYTE_BINARY, null);
				}
				else
				{
					// 0 becomes black and any other value white. For white, c = 255 gives
					// 0xFFFFFF.
					c = Integer.parseInt(s) == 0 ? 0 : 255;
					pbuffer.setRGB(x, y, c | (c << 8) | (c << 16));
					if (++x == width)
					{
						x = 0;
						// Returns once width × height values are read, so an 8×8 pattern stops
						// after 64 values and ignores the rest.
						if (++y == height) {
							// cache
							cachePattern(name, pbuffer);
							return pbuffer;
						}
					}
				}
			}
			sz += s.length();
		}
		// Files that end early or lack "P1" are cached as null.
		cachePattern(name, null);
		return null;
	}

	/**
	 * Loads the named pattern and recolors it.
	 * @param _name the pattern name
	 * @return RasterImage, or null on failure
	 */
	public static DrawableImage colorize(String _name, Color colorBackground, Color colorForeground)
	{
		try
		{
			WritableImage pbuffer = loadPattern(_name);
			// Only an IOException from recolor is caught here. Other exceptions propagate.
			return recolor(pbuffer, colorBackground, colorForeground);
		}
		catch(IOException _e){}
		return null;
	}

	/**
	* Creates a buffered image with specified colors.
	* @param src
	* @param colorBackground
	* @param colorForeground
	* @return RasterImage
	* @exception java.io.IOException
	*/
	public static DrawableImage recolor(DrawableImage src, Color colorBackground, Color colorForeground)
		throws IOException
	{
		DrawableImage _dst = src;
		if (src == null) return _dst;
		BufferedImage pbuffer = ImageLoader.toBufferedImage(src, src.getFormatName());
		if (pbuffer == null)
		{
			return _dst;
		}
		ColorModel cm2 = pbuffer.getColorModel();
		// Any image that is not a two-entry indexed image goes through filter mode 2 first.
		if (!(cm2 instanceof IndexColorModel) ||
			((IndexColorModel)cm2).getMapSize() > 2)
		{
			pbuffer = ImageUtils.applyFilterByMode(pbuffer, 2, false);
		}
		// Palette index 0 takes the background and index 1 the foreground, defaulting to black and
		// white.
		if (colorBackground == null) colorBackground = Color.black;
		if (colorForeground == null) colorForeground = Color.white;
		byte[] reds  = new byte[2];
		byte[] greens= new byte[2];
		byte[] blues = new byte[2];
		reds [0] = (byte)colorBackground.getRed();
		reds [1] = (byte)colorForeground.getRed();
		greens[0] = (byte)colorBackground.getGreen();
		greens[1] = (byte)colorForeground.getGreen();
		blues[0] = (byte)colorBackground.getBlue();
		blues[1] = (byte)colorForeground.getBlue();
		IndexColorModel cm = new IndexColorModel(1, 2, reds, greens, blues);
		Hashtable properties = new Hashtable();
		String[] propNames = pbuffer.getPropertyNames();
		if (propNames!=null && propNames.length > 0)
		{
			int i = 0;
			int len = propNames.length;
			while (i < len)
			{
				properties.put(propNames[i], pbuffer.getProperty(propNames[i]));
				i++;
			}
		}
		Raster tile = pbuffer.getData();
		tile.createCompatibleWritableRaster().setRect(tile);
		// Reuses pbuffer's raster with the new two-entry palette, so only the colors change.
		BufferedImage image = new BufferedImage(cm, pbuffer.getRaster(), true, properties);
		_dst = new ImageBuffer(src.getLabel(), image, src.getFormatName());
		return _dst;
	}

	public static void cachePattern(String name, WritableImage pbuffer)
	{
		synchronized (cache)
		{
			cache.put(name, pbuffer);
		}
	}

	public static WritableImage removePattern(String s)
	{
		synchronized(cache)
		{
			return (WritableImage)cache.remove(s);
		}
	}

	public static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException _e)
		{
			// A missing class surfaces as a NoClassDefFoundError.
			throw new NoClassDefFoundError(_e.getMessage());
		}
	}
}
