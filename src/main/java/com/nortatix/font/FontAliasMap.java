package com.nortatix.font;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Public;
import com.nortatix.publishor.ChainedException;
import com.nortatix.publishor.FontFace;
import com.nortatix.publishor.Fonts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Maps font face and family names to their aliases.
 */
public class FontAliasMap implements Public
{
	/**
	 *	Default face aliases.
	 */
	private static final Map DEFAULT_ALIASES_FACE = new HashMap();

	/**
	 * Default family aliases, filled at class load like the face defaults.
	 */
	private static final Map DEFAULT_ALIASES_FAMILY = new HashMap();

	/**
	 * Cache of resolved names, used when no font face cache is given.
	 */
	private static final transient Map DEFAULT_CACHE_FACE = new HashMap();

	/**
	 * Results are shared by every instance that resolves without a cache, and entries are never
	 * removed.
	 */
	private static final transient Map DEFAULT_CACHE_FAMILY = new HashMap();

	/**
	 *	Local face aliases.
	 */
	private Map M_aliasesFace;

	/**
	 * Local family aliases; null until setAliases produces a map.
	 */
	private Map M_aliasesFamily;

	/**
	 * Whether the default maps are consulted when the local aliases give no name.
	 */
	private boolean M_useDefaults;

	/**
	 * Initialize the default maps
	 */
	static
	{
		// A missing bundle is only logged; the class still loads, with the defaults empty or, if
		// only the family bundle fails, with face defaults alone.
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle ( "com.nortatix.font.alias.default-face", Locale.getDefault() );
			Enumeration enEntries   = rb.getKeys();

			while ( enEntries.hasMoreElements() )
			{
				String key   = (String) enEntries.nextElement();
				String value = rb.getString ( key );

				add ( DEFAULT_ALIASES_FACE, key, value );
			}

			rb = ResourceBundle.getBundle ( "com.nortatix.font.alias.default-family", Locale.getDefault() );
			enEntries = rb.getKeys();

			while ( enEntries.hasMoreElements() )
			{
				String key   = (String) enEntries.nextElement();
				String value = rb.getString ( key );

				add ( DEFAULT_ALIASES_FAMILY, key, value );
			}
		}
		catch ( Exception e )
		{
			System.err.println ( "FontAliasMap:<cinit>:Initialization failed:" + e );
		}
	}

	/**
	 * No local aliases, so only the defaults apply, and only when useDefaults is true.
	 */
	public FontAliasMap ( boolean useDefaults )
	{
		M_useDefaults = useDefaults;
	}

	public FontAliasMap ( boolean useDefaults, Map faces, Map families )
	{
		M_useDefaults = useDefaults;

		try
		{
			setAliases ( faces, true );
			setAliases ( families, false );
		}
		catch ( IOException e )
		{
			// Rethrown unchecked so this overload declares no IOException.
			throw new ChainedException ( "FontAliasMap:<init>", e );
		}
	}

	/**
	 * Each source may be a Map, File, URL or name, as setAliases accepts; a null source leaves
	 * that kind unset.
	 */
	public FontAliasMap ( boolean useDefaults, Object faces, Object families ) throws IOException
	{
		M_useDefaults = useDefaults;
		setAliases ( faces, true );
		setAliases ( families, false );
	}

	/**
	 * Same as the useDefaults-first constructors; only the argument order differs.
	 */
	public FontAliasMap ( Map faces, Map families, boolean useDefaults )
	{
		this ( useDefaults, faces, families );
	}

	public FontAliasMap ( Object faces, Object families, boolean useDefaults ) throws IOException
	{
		this ( useDefaults, faces, families );
	}

	/**
	 * Registers face and alias as aliases of each other, merging them into
	 * any alias lists already present in the map.
	 */
	private static
	void
	add ( Map aliases, String face, String alias )
	{
		// Keys are lowercase names; values keep the original case and list every alias, separated
		// by commas. On an empty map, add("Arial","Helvetica") stores arial→"Helvetica" and
		// helvetica→"Arial"; a following add("Arial","Swiss") gives helvetica→"Arial,Swiss",
		// arial→"Helvetica,Swiss" and swiss→"Helvetica,Arial". Repeated pairs are appended again,
		// since lists are never de-duplicated.
		String faceLower  = ( face != null ? face.toLowerCase() : null );
		String aliasLower = ( alias != null ? alias.toLowerCase() : null );

		String aliasScan = (String) aliases.get ( faceLower );
		String faceScan = (String) aliases.get ( aliasLower );

		if ( aliasScan != null )
		{
			//---------------------------------------------------------------------
			// Both names are known: append alias to the entries of the face's
			// list and face to the entries of the alias's list.
			//---------------------------------------------------------------------
			if ( faceScan != null )
			{
				// Lists are written with ',' here and read back through Fonts.splitList, so both
				// must agree on the separator.
				List aliasList = Fonts.splitList ( aliasScan );
				Iterator faceIterator = aliasList.iterator();

				while ( faceIterator.hasNext() )
				{
					String faceValue = (String) faceIterator.next();
					String faceKey   = faceValue.toLowerCase();
					// Every listed name must itself be a key; otherwise the concatenation stores
					// the text "null" as a list entry.
					String aliasFaceList = (String) aliases.get ( faceKey );

					aliasFaceList = aliasFaceList + "," + alias;
					aliases.put ( faceKey, aliasFaceList );
				}

				List faceList = Fonts.splitList ( faceScan );
				Iterator aliasIterator = faceList.iterator();

				while ( aliasIterator.hasNext() )
				{
					String aliasValue = (String) aliasIterator.next();
					String aliasKey   = aliasValue.toLowerCase();
					String aliasNameList = (String) aliases.get ( aliasKey );

					aliasNameList = aliasNameList + "," + face;
					aliases.put ( aliasKey, aliasNameList );
				}

				// Reads both entries again because the loops above may already have extended them.
				aliases.put ( faceLower, aliases.get ( faceLower ) + "," + alias );
				aliases.put ( aliasLower, aliases.get ( aliasLower ) + "," + face );
			}
			//---------------------------------------------------------------------
			// Only the face is known: extend its list and give the alias
			// the face's list plus the face.
			//---------------------------------------------------------------------
			else
			{
				List aliasList = Fonts.splitList ( aliasScan );
				Iterator faceIterator = aliasList.iterator();

				while ( faceIterator.hasNext() )
				{
					String faceValue = (String) faceIterator.next();
					String faceKey   = faceValue.toLowerCase();
					String aliasFaceList = (String) aliases.get ( faceKey );

					aliasFaceList = aliasFaceList + "," + alias;
					aliases.put ( faceKey, aliasFaceList );
				}

				// faceScan is built from aliasScan before aliasScan is reassigned.
				faceScan  = aliasScan + "," + face;
				aliasScan = aliasScan + "," + alias;

				aliases.put ( faceLower, aliasScan );
				aliases.put ( aliasLower, faceScan );
			}
		}
		else
		{
			if ( faceScan != null )
			{
				//---------------------------------------------------------------------
				// Only the alias is known: extend its list and give the face
				// the alias's list plus the alias.
				//---------------------------------------------------------------------
				List aliasList = Fonts.splitList ( faceScan );
				Iterator faceIterator = aliasList.iterator();

				while ( faceIterator.hasNext() )
				{
					String faceValue = (String) faceIterator.next();
					String faceKey   = faceValue.toLowerCase();
					String aliasFaceList = (String) aliases.get ( faceKey );

					aliasFaceList = aliasFaceList + "," + face;
					aliases.put ( faceKey, aliasFaceList );
				}

				aliasScan = faceScan + "," + alias;
				faceScan  = faceScan + "," + face;

				aliases.put ( faceLower, aliasScan );
				aliases.put ( aliasLower, faceScan );
			}
			//---------------------------------------------------------------------
			// Neither name is known: map each to the other.
			//---------------------------------------------------------------------
			else
			{
				// A null name is stored under the null key, which resolve treats as a catch-all
				// entry.
				aliases.put ( faceLower, alias );
				aliases.put ( aliasLower, face );
			}
		}
	}

	/**
	 * Resolves a face when face is given or both names are null, otherwise a family. The order is
	 * font cache, local aliases, the local null-key entry, then the defaults and their null-key
	 * entry when useDefaults is set, and finally the default name. With a cache, an alias list is
	 * reduced to its first available name, and a name the cache does not offer yields null.
	 */
	private static String resolve ( String face, String family, FontFaceCache cache, Map faceAliases, Map familyAliases, boolean useDefaults, String defaultFace, String defaultFamily )
	{
		Map target;
		String queryName;
		Map aliasMap;
		Map defaultMap;
		String resultName;
		boolean isFaceLookup;

		if ( face != null || family == null )
		{
			isFaceLookup = true;

			// With a FontFaceCache, results are held per cache, because availability depends on
			// that cache's fonts.
			target = ( cache != null ? cache.getCustomCache ( "getDefaultFontFaceName" ) : DEFAULT_CACHE_FACE );
			queryName = face;
			aliasMap = faceAliases;
			defaultMap = DEFAULT_ALIASES_FACE;
			resultName  = defaultFace;
		}
		else
		{
			isFaceLookup = false;

			target = ( cache != null ? cache.getCustomCache ( "getDefaultFontFamilyName" ) : DEFAULT_CACHE_FAMILY );
			queryName = family;
			aliasMap = familyAliases;
			defaultMap = DEFAULT_ALIASES_FAMILY;
			resultName = defaultFamily;
		}

		// The alias map is part of the key because instances share the cache; instances with equal
		// alias maps share entries.
		Object cacheKey = Arrays.asList ( new Object[] { queryName, aliasMap, Boolean.valueOf ( useDefaults ), resultName } );

		// Resolution runs under the lock, and the recursive calls below lock the same map, which
		// Java monitors allow because they are reentrant.
		synchronized ( target )
		{
			if ( target.containsKey ( cacheKey ) )
			{
				resultName = (String) target.get ( cacheKey );
			}
			else
			{
				// A list is resolved element by element and the results are joined. An element
				// that resolves to null keeps its own name.
				if ( Fonts.hasUnescapedValue ( queryName ) )
				{
					List alternates = Fonts.splitList ( queryName );
					Iterator iterator = alternates.iterator();
					List queried = new LinkedList();

					while ( iterator.hasNext() )
					{
						String name = (String) iterator.next();
						String alt;

						if ( isFaceLookup )
						{
							// Each element falls back to the same default name as the whole list.
							alt = resolve ( name, null, cache, aliasMap, null, useDefaults, resultName, null );
						}
						else
						{
							alt = resolve ( null, name, cache, null, aliasMap, useDefaults, null, resultName );
						}

						if ( alt != null )
						{
							name = alt;
						}

						if ( Fonts.hasUnescapedValue ( name ) )
						{
							Iterator nameIterator = Fonts.splitList ( name ).iterator();

							while ( nameIterator.hasNext() )
							{
								queried.add ( nameIterator.next() );
							}
						}
						else
						{
							queried.add ( name );
						}
					}

					resultName = Fonts.joinNames ( queried );
				}
				else
				{
					String name = null;

					if ( cache != null )
					{
						try
						{
							if ( isFaceLookup )
							{
								FontFace localFace = cache.getFontFace ( queryName );

								name  = ( localFace != null ? localFace.getFaceName() : null );
							}
							else
							{
								name  = cache.getFontFaceName ( queryName, false, false );
							}
						}
						catch ( NotFoundException e )
						{
							// A cache miss falls through to the alias maps.
							name = null;
						}
					}

					if ( name == null )
					{
						String queryLower = ( queryName != null ? queryName.toLowerCase() : null );

						if ( aliasMap != null )
						{
							name = (String) aliasMap.get ( queryLower );

							if ( name == null )
							{
								// The null key acts as a catch-all; setAliases maps empty bundle
								// keys to it.
								name = (String) aliasMap.get ( null );
							}
						}

						if ( name == null && useDefaults )
						{
							name = (String) defaultMap.get ( queryLower );

							if ( name == null )
							{
								name = (String) defaultMap.get ( null );
							}
						}

						if ( name == null )
						{
							name = resultName;
						}

						// Without a cache nothing can be checked, so an alias list is returned
						// unchanged.
						if ( name != null && cache != null && Fonts.hasUnescapedValue ( name ) )
						{
							//
							// An alias list: keep its first available name.
							//
							Iterator nameIterator = Fonts.splitList ( name ).iterator();

							// If no alias is available the result is null, not the default name.
							name = null;

							while ( name == null && nameIterator.hasNext() )
							{
								String alias = (String) nameIterator.next();

								if ( isFaceLookup ? cache.isAvailable ( alias ) : cache.getFontFaceName ( alias, false, false ) != null )
								{
									name = alias;
								}
							}
						}

						if ( name != null && cache != null )
						{
							//
							// Must be applied to default name as well.
							//
							if ( isFaceLookup )
							{
								if ( !cache.isAvailable ( name ) )
								{
									name = null;
								}
							}
							else
							{
								if ( cache.getFontFaceName ( name, false, false ) == null )
								{
									name = null;
								}
							}
						}
					}

					resultName = name;
				}

				// Null results are cached too, so a font that becomes available later is not seen
				// for the same key.
				target.put ( cacheKey, resultName );
			}
		}

		return resultName;
	}

	/**
	 * This method provides the alias resolution for a font face name using the default aliases.
	 * @param faceName Font face name to be resolved.
	 * @return Returns the resolved name for the Font face to be used.
	 */
	public static String getDefaultFontFaceName ( String faceName, String defaultName, FontFaceCache cache )
	{
		// Uses no local aliases and always consults the defaults.
		return resolve ( faceName, null, cache, null, null, true, defaultName, null );
	}

	/**
	 * This method provides the alias resolution for the passed-in font family name using the
	 * default aliases.
	 * @param familyName Font family name to be resolved.
	 * @return Returns the resolved family for the Font face to be used.
	 */
	public static String getDefaultFontFamilyName ( String familyName, String defaultName, FontFaceCache cache )
	{
		return resolve ( null, familyName, cache, null, null, true, null, defaultName );
	}

	/**
	 * A null list returns null, and a null element throws NullPointerException from toString. The
	 * output order matches the input.
	 */
	public static List getDefaultFontFaceNames ( List faceNames, String defaultName, FontFaceCache cache )
	{
		List   names = null;
		Iterator iterator;

		if ( faceNames != null )
		{
			names = new LinkedList();
			iterator = faceNames.iterator();

			while ( iterator.hasNext() )
			{
				names.add ( getDefaultFontFaceName ( iterator.next().toString(), defaultName, cache ) );
			}
		}

		return names;
	}

	public static List getDefaultFontFamilyNames ( List families, String defaultName, FontFaceCache cache )
	{
		List names = null;
		Iterator iterator;

		if ( families != null )
		{
			names = new LinkedList();
			iterator = families.iterator();

			while ( iterator.hasNext() )
			{
				names.add ( getDefaultFontFamilyName ( iterator.next().toString(), defaultName, cache ) );
			}
		}

		return names;
	}

	/**
	 * This method provides the aliasing resolution for a font face name. By employing aliasing,
	 * the system can direct a face name request at a particular font face regardless of the
	 * actual face/family name.
	 * @param faceName Font face name to be resolved.
	 * @return Returns the resolved name for the Font face to be used.
	 */
	public String getFontFaceName ( String faceName, String defaultName, FontFaceCache cache )
	{
		// Uses this instance's face aliases and its useDefaults setting.
		return resolve ( faceName, null, cache, M_aliasesFace, null, M_useDefaults, defaultName, null );
	}

	/**
	 * This method provides the aliasing resolution for the passed-in font family definition.
	 * @param familyName Font family name to be resolved.
	 * @return Returns the resolved family for the Font face to be used.
	 */
	public String getFontFamilyName ( String familyName, String defaultName, FontFaceCache cache )
	{
		return resolve ( null, familyName, cache, null, M_aliasesFamily, M_useDefaults, null, defaultName );
	}

	public List getFontFaceNames ( List faceNames, String defaultName, FontFaceCache cache )
	{
		List   names = null;
		Iterator iterator;

		if ( faceNames != null )
		{
			names = new LinkedList();
			iterator = faceNames.iterator();

			while ( iterator.hasNext() )
			{
				names.add ( getFontFaceName ( iterator.next().toString(), defaultName, cache ) );
			}
		}

		return names;
	}

	public List getFontFamilyNames ( List families, String defaultName, FontFaceCache cache )
	{
		List names = null;
		Iterator iterator;

		if ( families != null )
		{
			names = new LinkedList();
			iterator = families.iterator();

			while ( iterator.hasNext() )
			{
				names.add ( getFontFamilyName ( iterator.next().toString(), defaultName, cache ) );
			}
		}

		return names;
	}

	/**
	 * Sets the local face or family aliases from a Map, File, URL, resource bundle name,
	 * file name or URL string.
	 */
	public
	void
	setAliases ( Object source, boolean isFace ) throws IOException
	{
		// Replaces the current face or family aliases instead of merging. A null source, or one
		// that yields no map, leaves them untouched.
		Map      map    = null;

		if ( source instanceof Map )
		{
			map = new HashMap();
			Iterator iterEntries = ((Map)source).entrySet().iterator();
			Map.Entry entry;
			Object    value;
			Object    key;

			while ( iterEntries.hasNext() )
			{
				entry = (Map.Entry) iterEntries.next();
				value = entry.getValue();

				// Entries with null values are dropped, and a null key is kept. Values must be
				// Strings, because resolve casts them.
				if ( value != null )
				{
					key   = entry.getKey();

					if ( key != null )
					{
						key   = key.toString().toLowerCase();
					}

					map.put ( key, value );
				}
			}
		}
		else if ( source instanceof File )
		{
			File file = (File) source;
			FileInputStream  fis = new FileInputStream ( file );
			try
			{
				map = new Properties();
				((Properties)map).load ( fis );
			}
			finally
			{
				fis.close();
			}
		}
		else if ( source instanceof java.net.URL )
		{
			InputStream is = ((java.net.URL)source).openStream();
			try
			{
				map = new Properties();
				((Properties)map).load ( is );
			}
			finally
			{
				is.close();
			}
		}
		else if ( source != null )
		{
			String sourceStr = source.toString();
			ResourceBundle rb;

			try
			{
				try
				{
					// The name is first tried as a full bundle name, then inside the alias
					// package; "custom" becomes "com.nortatix.font.alias.custom".
					rb = ResourceBundle.getBundle ( sourceStr, Locale.getDefault() );
				}
				catch ( MissingResourceException nrf )
				{
					rb = ResourceBundle.getBundle ( "com.nortatix.font.alias." + sourceStr, Locale.getDefault() );
				}

				map = new HashMap();
				Enumeration enumeration = rb.getKeys();
				Object      key;
				Object      value;

				while ( enumeration.hasMoreElements() )
				{
					key   = enumeration.nextElement().toString();
					value = rb.getString ( (String) key );

					if ( key != null )
					{
						// An empty key becomes the null key, the catch-all entry used by resolve.
						key = ( key.toString().length() > 0 ? key.toString().toLowerCase() : null );
					}

					map.put ( key, value );
				}
			}
			catch ( MissingResourceException mre )
			{

				//
				// ...Try interpreting parameter as a URL or a file name.
				//
				File   resource = new File ( sourceStr );
				InputStream is;

				// When neither bundle exists, a readable file is used. Otherwise the string must
				// be a URL, and a MalformedURLException propagates as an IOException.
				if ( resource.isFile() && resource.canRead () )
				{
					is = new FileInputStream ( resource );
				}
				else
				{
					java.net.URL url = new java.net.URL ( sourceStr );
					is = url.openStream();
				}

				try
				{
					map = new Properties();
					((Properties)map).load ( is );
				}
				finally
				{
					is.close();
				}
			}
		}

		if ( map != null )
		{
			// Applied to every source so Properties keys are lowercased too; the stored map is
			// always a new HashMap, never the caller's Map.
			map = lowerKeys ( map );

			if ( isFace )
			{
				M_aliasesFace = map;
			}
			else
			{
				M_aliasesFamily = map;
			}
		}
	}

	/**
	 * Keys that differ only in case collapse into one entry, and the later one in iteration order
	 * wins.
	 */
	private static Map lowerKeys ( Map source )
	{
		Map map = new HashMap();
		Iterator iterEntries = source.entrySet().iterator();

		while ( iterEntries.hasNext() )
		{
			Map.Entry entry = (Map.Entry) iterEntries.next();
			Object key = entry.getKey();

			map.put ( key != null ? key.toString().toLowerCase() : null, entry.getValue() );
		}

		return map;
	}

	public
	boolean
	useDefaults()
	{
		return M_useDefaults;
	}

	public
	void
	useDefaults ( boolean useDefaults )
	{
		M_useDefaults = useDefaults;
	}
}
