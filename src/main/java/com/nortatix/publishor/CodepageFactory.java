package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.ms.codepage.Codepage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
* Factory for constructing character mappers.
*/
public class CodepageFactory
{
	public static final String	MAC_ROMAN			= "10000";
	public static final String	EXPANDED_ENCODING	= "expenc";
	public static final String	STANDARD_ENCODING	= "stdenc";
	public static final String	UTF_16				= "1200";
	public static final String	WINDOWS_1252		= "1252";

	/**
	 * Caches keyed by name. Each map is also the lock guarding itself. A failed load is not
	 * cached, so the next call for that name tries again.
	 */
	private static		Map	characterMaps;
	private static		Map	codepages;
	private	static final String	KEY_ENCODING		= "encoding";

	public static Class	stringClass;
	public static Class	mapClass;

	static
	{
		characterMaps = new HashMap();
		codepages = new HashMap();
	}

	/**
	* Load the character map with the given name, caching it for later calls.
	* @param	name		character map name
	* @return codepage character map
	* @throws InvalidKeyException character map could not be loaded
	*/
	public static Map loadCharacterMap(String name)
		throws InvalidKeyException
	{
		String		bundleName;
		String		base16;
		String		hex;
		int			i;
		ResourceBundle	bundle;
		Map			charMap;
		byte[]				bytes;
		Enumeration		keys;
		int				code;
		int				unicodeHexCode;

		synchronized (characterMaps)
		{

			charMap = (Map)characterMaps.get(name);
			if (charMap == null)
			{
				try
				{
					charMap = new HashMap();
					bundleName = "com.nortatix.ms.codepage."+name;
					bytes = new byte[4];
					bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
					keys = bundle.getKeys();
					while (keys.hasMoreElements())
					{
						base16 = (String)keys.nextElement();
						hex = bundle.getString(base16);
						// Text after '#' in a value is a comment. For example, key "A0" with value
						// "00A0 # note" maps U+00A0 to U+00A0.
						i = hex.indexOf('#');
						if (i >= 0)
						{
							hex = hex.substring(0, i).trim();
						}
						try
						{
							code = Integer.parseInt(base16, 16);
							unicodeHexCode = Integer.parseInt(hex, 16);
							// Both numbers are packed as 16-bit big-endian units and decoded as
							// UTF-16BE, giving one char each. Bits above 16 are dropped, so codes
							// must stay within 0..FFFF.
							bytes[0] = (byte)(code >> 8);
							bytes[1] = (byte)(code & 0xff);
							bytes[2] = (byte)(unicodeHexCode >> 8);
							bytes[3] = (byte)(unicodeHexCode & 0xff);
							hex = new String(bytes, "UTF-16BE");
							charMap.put(new Character(hex.charAt(0)), new Character(hex.charAt(1)));
						}
						catch (NumberFormatException ex)
						{
							// Bundle may have other values.
							charMap.put(base16, hex);
						}
					}
					// Only a fully built map is cached. Callers get the cached instance itself.
					characterMaps.put(name, charMap);
				}
				catch (Exception ex)
				{
					throw new InvalidKeyException("CodepageFactory:getCharacterMap:Codepage '"+name+"' construction failed:"+ex);
				}
			}
			return charMap;

		}

	}

	/**
	* Return the codepage with the given name, constructing and caching it on first use.
	* @param	name		codepage name
	* @return codepage instance
	* @throws InvalidKeyException codepage could not be loaded
	*/
	public static Codepage getCodepage(String name)
		throws InvalidKeyException
	{
		Codepage			codepage;
		String		s;
		Class		clazz;
		Map			h;

		// This lock is held while loadCharacterMap takes the characterMaps lock, so any other path
		// needing both must take them in this order.
		synchronized (codepages)
		{

			codepage = (Codepage)codepages.get(name);
			if (codepage == null)
			{
				try
				{
					h = loadCharacterMap(name);
					// The "encoding" entry is not hex, so the loader stores it as a String rather
					// than a Character pair.
					s = (String)h.get(KEY_ENCODING);
					if (s == null)
					{
						s = "Lookup";
						System.err.println("CodepageFactory:getCodepage:Warning:Codepage '"+name+"' does not specify an encoding method"+
												  " (Defaulting to '"+s+"')");
					}
					// The encoding value names the class: "Lookup" becomes
					// com.nortatix.ms.codepage.LookupCodepage, which needs a public (String, Map)
					// constructor.
					clazz = BundleLoader.loadClass("com.nortatix.ms.codepage."+s+"Codepage", "o");
					// The parameter classes are resolved once and kept in the public static
					// fields.
					codepage = (Codepage)clazz.getConstructor(stringClass!=null?stringClass:(stringClass=classForName("java.lang.String")),
																			mapClass!=null?mapClass:(mapClass=classForName("java.util.Map"))).
														newInstance(name, h);
				}
				catch (Throwable ex)
				{
					// Any Throwable, constructor failures included, surfaces as
					// InvalidKeyException, and nothing is cached.
					throw new InvalidKeyException("CodepageFactory:getCodepage:Codepage '"+name+"' loading failed:"+ex);
				}
				codepages.put(name, codepage);
			}
			return codepage;

		}

	}

	/**
	* Return the class for the given name.
	* @param	name		class name
	* @return class instance
	* @throws NoClassDefFoundError class not found
	*/
	public static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// Turns the checked exception into an unchecked error so callers need no catch.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
