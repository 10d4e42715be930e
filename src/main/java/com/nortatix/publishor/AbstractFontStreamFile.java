/*
 * Base for readers of font stream files, built over the given input through MSBInputStream. The
 * font faces themselves are kept in parallel arrays indexed by face number. The constructor sizes
 * every array with allocateFaces. Subclasses then fill in faces, glyph boxes, widths, weights,
 * styles and offsets, and lookups such as getFontFace, getFaceNames and getUnionBox read those
 * tables by the same index. Font programs sit apart in a sorted map keyed by name. The static
 * write helpers put shorts, ints and two-byte strings to any OutputStream, high byte first.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/***
 * <p>The root class for font stream file classes.  Keeps the font faces of each
 *    source, their glyph boxes, and the font programs registered by name.</p>
 */


public abstract class AbstractFontStreamFile extends MSBInputStream implements BorderConstants, InputStreamSource
{
	public Map[] faceMaps;
	public Map[] nameMaps;
	public Collection[] faces;
	public short[] widths;
	public SortedMap namedFonts = new TreeMap();
	public Map fontLookup = new HashMap();
	
	public int[][] boxes;
	//	cache glyph boxes
	public short[][] glyphBoxes;
	public short[] styles, weights;
	public long[] offsets;
	public static boolean debugEnabled = false;
	public static Class stringClass;
	
	/**
	 * Reads the system property FontStream.debug once at class load; any failure while reading it
	 * leaves debugging off.
	 */
	static
		{
		try
			{
			debugEnabled = Boolean.getBoolean("FontStream.debug");
			}
		catch (Throwable t)
			{
			}
		}
	
	public AbstractFontStreamFile(InputStream in, boolean toDelete, short faceCount) 
		throws IOException
		{
		super(in);
		this.allocateFaces(faceCount);
		}
	
	/**
	 * For each name, builds a FontFaceSet by reflection through xbox's (String, boolean)
	 * constructor, passing false, and prints it to standard error. debugEnabled is switched on
	 * first and stays on. A failure for one name prints its stack trace and the loop moves on to
	 * the next.
	 */
	public static void dumpFaces(String[] fgs, Class xbox)
		{
		debugEnabled = true;
		for(int i = 0; i < fgs.length; i++)
			{
			System.err.println(fgs[i] + ":");
			try	{
				// The String class is loaded on first use and cached in stringClass for later
				// calls.
				FontFaceSet ffSet = (FontFaceSet)xbox.
					getConstructor(new Class[]{stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass, Boolean.TYPE}).
					newInstance(new Object[] {fgs[i], Boolean.FALSE});
				System.err.println(ffSet.toString());
				}
			catch (Throwable e)
				{
				e.printStackTrace();
				}
			}
		}
	
	public abstract InputStream openStream() throws IOException;
	
	/**
	 * Replaces every per-face table, so any data filled in before is dropped. Each face gets an
	 * empty HashSet of faces and a four-int box. The glyph box rows and the map slots start null
	 * until a subclass fills them.
	 */
	public void allocateFaces (short faceCount)
		{
		this.faceMaps = new Map[faceCount];
		this.faces = new Collection[faceCount];
		this.glyphBoxes = new short[faceCount][];
		this.nameMaps = new Map[faceCount];
		this.weights = new short[faceCount];
		this.styles = new short[faceCount];
		this.widths = new short[faceCount];
		this.boxes = new int[faceCount][4];
		this.offsets = new long[faceCount];
		for(short i = 0; i < faceCount; i++)
			{
			this.faces[i] = new HashSet();
			}
		}
	
	public abstract class FontFaceRef implements FontFace, InputStreamSource
		{
		public short faceIndex;
		public FontFaceRef(short faceIndex) 
			{
			this.faceIndex = faceIndex;
			}
		}

	/**
	 * Scans the faces of one source for every face whose name matches proposed, folding the
	 * matches through chooseFace. A null proposed, or no match, ends in NotFoundException.
	 */
	public FontFace getFontFace(short index, String proposed, boolean ignoreCase) throws NotFoundException
		{
		FontFace result = null;
		Iterator i;
		FontFace each;
		if(proposed != null)
			{
			i = this.faces[index].iterator();
			while(i.hasNext())
				{
				each = (FontFace)i.next();
				if(each!= null && Fonts.matchesAny(proposed, each.getFaceName(), ignoreCase))
					{
					if(result == null)
						{
						result = each;
						}
					else
						{
						result = this.chooseFace(result, each);
						}
					}
				}
			}
		if(result != null)
			{		
			return result;
			}
		else
			{
			throw new NotFoundException("AbstractFontStreamFile:getFontFace:No such face:" + proposed);
			}
		}
	
	/**
	 * Returns an empty set when the tables or that face's collection are null, but an index
	 * outside the array still throws.
	 */
	public Set getFaceNames (short index)
		{
		HashSet result = new HashSet();
		Iterator i;
		FontFace each;
		if(faces != null && faces[index]!= null)
			{
			i = faces[index].iterator();
			while(i.hasNext())
				{
				each = (FontFace)i.next();
				if(each!= null)
					{
					result.add(each.getFaceName());
					}
				}
			}
		return result;
		}
	/**
	 * A face's glyph box row is flat, four shorts per code: code 3 reads entries 12 to 15. The
	 * result is a fresh copy, or null when no boxes are cached for that face.
	 */
	public short[] getGlyphBox (short index, int fontCode) 
		{
		short[] result = null;
		if(glyphBoxes[index] != null)
			{
			result = new short[4];
			int base = fontCode * 4;
			for(int i = 0; i < 4; i++)
				{
				result[i] = glyphBoxes[index][base + i];
				}
			}
		return result;
		}
	
	/**
	 * Grows a box over all codes, keeping the smallest first two values and the largest last two.
	 * Boxes (0,0,10,10) and (-2,3,8,12) give (-2,0,10,12). Codes without a box are skipped, and if
	 * none has one the result is null.
	 */
	public short[] getUnionBox (short index, int[] codes) 
		{
		short[] result = null;
		if(glyphBoxes != null && codes != null)
			{
			for(int i = 0; i < codes.length; i++)
				{
				short[] subTotal = getGlyphBox(index, codes[i]);
				if(subTotal != null)
					{
					if(result != null)
						{
						if(result[0] > subTotal[0])
							{
							result[0] = subTotal[0];
							}
						if(result[1] > subTotal[1])
							{
							result[1] = subTotal[1];
							}
						if(result[2] < subTotal[2])
							{
							result[2] = subTotal[2];
							}
						if(result[3] < subTotal[3])
							{
							result[3] = subTotal[3];
							}
						}
					else
						{
						result = new short[4];
						for(int j = 0; j < 4; j++)
							{
							result[j] = subTotal[j];
							}
						}
					
					}
				}
			}
		return result;
		}
	/**
	 * Keeps the first argument whenever it is not null, so getFontFace ends with the first
	 * matching face it meets.
	 */
	public FontFace chooseFace(FontFace intersecion, FontFace candidate)
		{
		if(intersecion != null)
			{
			return intersecion;
			}
		return candidate;
		}
	
	public boolean hasMultipleFaces(short sourceIndex)
		{
		return faces[sourceIndex].size() > 1;
		}
	
	public abstract boolean isWithinBound(short nodeIndex, short upperBound);

	// Character mapping
	public void putCharMapping(Map codeToKey, Map keyToName, char unicode, int code)
		{
		// The character's value becomes the code, and the int code becomes the key.
		this.putMapping(codeToKey, keyToName, unicode, new Integer(code));
		}
	
	/**
	 * Maps code to key and appends the code's digits to the key's name. Key 7 first given code 65
	 * is named 65; adding code 66 makes it 6566. A null key does nothing.
	 */
	public void putMapping(Map codeToKey, Map keyToName, int code, Integer key)
		{
		if (key != null)
			{
			Integer codeKey = new Integer(code);
			String value = (String)keyToName.get(key);
			if (value == null)
				value = codeKey.toString();
			else
				value = value + codeKey;
			codeToKey.put(codeKey, key);
			keyToName.put(key, value);
			}
		}
	
	// y = skipWithinFile(x) => (filePointer == original_filePointer + y)
	public int skipWithinFile(int bytes) throws IOException
		{
		// Moves the pointer forward within the file, never past its end, and returns how far it
		// really moved. At pointer 90 in a 100-byte file, a skip of 20 seeks to 100 and returns
		// 10. The input must be a RandomAccessSource.
		if (bytes <= 0)
			{
			return 0;
			}

		RandomAccessSource stream = (RandomAccessSource)in;
		long origin = stream.getFilePointer();
		long size = stream.length();
		long distance = origin + (long)bytes;
		if (distance > size)
			{
			distance = size;
			}
		stream.seek(distance);
		return (int)(distance - origin);
		}
		
	public void registerFont(String name, FontProgram fontProgram)
		{
		namedFonts.put(name, fontProgram);
		}
	
	/**
	 * Looks up name-version, such as Serif-2, while registerFont stores the name as given. A font
	 * is found here only if it was registered under that suffixed name.
	 */
	public boolean hasFont(String name, int version)
		{
		name = name + "-" + version;
		return namedFonts.containsKey(name);
		}

	public Collection getFaces (short sourceIndex)
		{
		return this.faces[sourceIndex]; 
		}
		
	public FontProgram getFont2(String name, int version)
		{
		name = name + "-" + version;
		return namedFonts.containsKey(name) 
			? (FontProgram)namedFonts.get(name) 
				: null;
		}
	
	public void setOffset(int sample, long offset)
		{
		this.offsets[sample] = offset;
		}
	
	/**
	 * Writes the high byte first: 0x1234 gives 0x12 and then 0x34.
	 */
	public static void writeShort(short value, OutputStream out) throws IOException
		{
		out.write((value >> 8 ) & 0xFF); 
		out.write( value & 0xFF);
		return;
		}
	
	public static void writeInt(int value, OutputStream out) throws IOException
		{
		out.write((value >> 24) & 0xFF); 
		out.write((value >> 16) & 0xFF);
		out.write((value >> 8) & 0xFF); 
		out.write(value & 0xFF); 
		return;
		}
	
	/**
	 * Writes each char as two bytes, high byte first, then two zero bytes as a terminator; A
	 * becomes 00 41 00 00.
	 */
	public static void writeString(String value, OutputStream out) throws IOException
		{
		int length = value.length();
		for(int i = 0; i < length; i++)
			{
			char subTotal = value.charAt(i);
			out.write((byte)((subTotal >> 8) & 0xFF));
			out.write((byte)(subTotal & 0xFF));
			}
		out.write(0);
		out.write(0);
		return;
		}
	
	/**
	 * Keeps only the low 16 bits: 0x12345 is written as 0x2345.
	 */
	public static void writeTruncatedShort(int dropped, OutputStream out) throws IOException
		{
		writeShort((short)dropped, out);
		return;
		}
	
	public static void writeShorts(int[] data, OutputStream out) throws IOException
		{
		for(int i = 0; i < data.length; i++)
			{
			writeTruncatedShort(data[i], out);
			}
		return;
		}
	/**
	 * Keeps only the low 32 bits of the long.
	 */
	public static void writeLongAsInt(long data, OutputStream out) throws IOException 
		{
			writeInt((int)data, out);
			return;
		}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	public static Class loadClass(String className)
		{
		try
			{
			return Class.forName(className);
			}
		catch (ClassNotFoundException x)
			{
			throw new NoClassDefFoundError(x.getMessage());
			}
		}
	}
