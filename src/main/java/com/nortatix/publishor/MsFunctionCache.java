/*
 * Interns MsFunction objects by key in one shared static map, so each key yields one instance,
 * created on first request.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

public class MsFunctionCache
	{
	private static Map CACHE = new HashMap();
	
	private MsFunctionCache() {}
	
	@SuppressWarnings("unchecked")
	public static MsFunction intern(String key)
		{
		synchronized(CACHE)
			{
			MsFunction msd = (MsFunction)CACHE.get(key);
			if (msd == null)
				CACHE.put(key, msd = new MsFunction(key));
			return msd;
			}
		}
	}
