/*
 * Maps the named entities of the table (plus apos) and numeric character references to code
 * points, and rewrites text by replacing each recognised &name; reference with its character. The
 * constructor fills a name-to-code map from a flat table of name/code pairs. codeOf resolves
 * either form to a code or -1, and isKnownEntity and encode both rely on it. encode scans left to
 * right and leaves unknown or malformed references as written. appendCode turns codes above 0xFFFF
 * into surrogate pairs.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

/**
 * The character entities of HTML 4 (and &amp;apos;): tells whether a name
 * is an entity and turns entity references in text into the characters
 * they stand for.
 */
public class EntityCodec
{
	/** Entity names with their character codes. */
	private static final String[] ENTITIES = {
		"quot", "34", "amp", "38", "lt", "60", "gt", "62", "nbsp", "160",
		"iexcl", "161", "cent", "162", "pound", "163", "curren", "164",
		"yen", "165", "brvbar", "166", "sect", "167", "uml", "168",
		"copy", "169", "ordf", "170", "laquo", "171", "not", "172",
		"shy", "173", "reg", "174", "macr", "175", "deg", "176",
		"plusmn", "177", "sup2", "178", "sup3", "179", "acute", "180",
		"micro", "181", "para", "182", "middot", "183", "cedil", "184",
		"sup1", "185", "ordm", "186", "raquo", "187", "frac14", "188",
		"frac12", "189", "frac34", "190", "iquest", "191", "Agrave", "192",
		"Aacute", "193", "Acirc", "194", "Atilde", "195", "Auml", "196",
		"Aring", "197", "AElig", "198", "Ccedil", "199", "Egrave", "200",
		"Eacute", "201", "Ecirc", "202", "Euml", "203", "Igrave", "204",
		"Iacute", "205", "Icirc", "206", "Iuml", "207", "ETH", "208",
		"Ntilde", "209", "Ograve", "210", "Oacute", "211", "Ocirc", "212",
		"Otilde", "213", "Ouml", "214", "times", "215", "Oslash", "216",
		"Ugrave", "217", "Uacute", "218", "Ucirc", "219", "Uuml", "220",
		"Yacute", "221", "THORN", "222", "szlig", "223", "agrave", "224",
		"aacute", "225", "acirc", "226", "atilde", "227", "auml", "228",
		"aring", "229", "aelig", "230", "ccedil", "231", "egrave", "232",
		"eacute", "233", "ecirc", "234", "euml", "235", "igrave", "236",
		"iacute", "237", "icirc", "238", "iuml", "239", "eth", "240",
		"ntilde", "241", "ograve", "242", "oacute", "243", "ocirc", "244",
		"otilde", "245", "ouml", "246", "divide", "247", "oslash", "248",
		"ugrave", "249", "uacute", "250", "ucirc", "251", "uuml", "252",
		"yacute", "253", "thorn", "254", "yuml", "255", "OElig", "338",
		"oelig", "339", "Scaron", "352", "scaron", "353", "Yuml", "376",
		"fnof", "402", "circ", "710", "tilde", "732", "Alpha", "913",
		"Beta", "914", "Gamma", "915", "Delta", "916", "Epsilon", "917",
		"Zeta", "918", "Eta", "919", "Theta", "920", "Iota", "921",
		"Kappa", "922", "Lambda", "923", "Mu", "924", "Nu", "925",
		"Xi", "926", "Omicron", "927", "Pi", "928", "Rho", "929",
		"Sigma", "931", "Tau", "932", "Upsilon", "933", "Phi", "934",
		"Chi", "935", "Psi", "936", "Omega", "937", "alpha", "945",
		"beta", "946", "gamma", "947", "delta", "948", "epsilon", "949",
		"zeta", "950", "eta", "951", "theta", "952", "iota", "953",
		"kappa", "954", "lambda", "955", "mu", "956", "nu", "957",
		"xi", "958", "omicron", "959", "pi", "960", "rho", "961",
		"sigmaf", "962", "sigma", "963", "tau", "964", "upsilon", "965",
		"phi", "966", "chi", "967", "psi", "968", "omega", "969",
		"thetasym", "977", "upsih", "978", "piv", "982", "ensp", "8194",
		"emsp", "8195", "thinsp", "8201", "zwnj", "8204", "zwj", "8205",
		"lrm", "8206", "rlm", "8207", "ndash", "8211", "mdash", "8212",
		"lsquo", "8216", "rsquo", "8217", "sbquo", "8218", "ldquo", "8220",
		"rdquo", "8221", "bdquo", "8222", "dagger", "8224", "Dagger", "8225",
		"bull", "8226", "hellip", "8230", "permil", "8240", "prime", "8242",
		"Prime", "8243", "lsaquo", "8249", "rsaquo", "8250", "oline", "8254",
		"frasl", "8260", "euro", "8364", "image", "8465", "weierp", "8472",
		"real", "8476", "trade", "8482", "alefsym", "8501", "larr", "8592",
		"uarr", "8593", "rarr", "8594", "darr", "8595", "harr", "8596",
		"crarr", "8629", "lArr", "8656", "uArr", "8657", "rArr", "8658",
		"dArr", "8659", "hArr", "8660", "forall", "8704", "part", "8706",
		"exist", "8707", "empty", "8709", "nabla", "8711", "isin", "8712",
		"notin", "8713", "ni", "8715", "prod", "8719", "sum", "8721",
		"minus", "8722", "lowast", "8727", "radic", "8730", "prop", "8733",
		"infin", "8734", "ang", "8736", "and", "8743", "or", "8744",
		"cap", "8745", "cup", "8746", "int", "8747", "there4", "8756",
		"sim", "8764", "cong", "8773", "asymp", "8776", "ne", "8800",
		"equiv", "8801", "le", "8804", "ge", "8805", "sub", "8834",
		"sup", "8835", "nsub", "8836", "sube", "8838", "supe", "8839",
		"oplus", "8853", "otimes", "8855", "perp", "8869", "sdot", "8901",
		"lceil", "8968", "rceil", "8969", "lfloor", "8970", "rfloor", "8971",
		"lang", "9001", "rang", "9002", "loz", "9674", "spades", "9824",
		"clubs", "9827", "hearts", "9829", "diams", "9830"
	};

	/** The shared codec. */
	public static final EntityCodec INSTANCE = new EntityCodec();

	/**
	 * Name to Integer code; filled by the constructor and afterwards only read, by codeOf.
	 */
	private Map codes = new HashMap();

	public EntityCodec()
	{
		// The table alternates name and decimal code, so the loop steps by two and new Integer
		// parses each code string.
		for (int i = 0; i < ENTITIES.length; i += 2)
			codes.put(ENTITIES[i], new Integer(ENTITIES[i + 1]));
		// apos is not in the table, so it is added on its own; a put for a name already present
		// would replace its code.
		codes.put("apos", new Integer(39));
	}

	/**
	 * Whether the name (without '&amp;' and ';') is a known entity or a
	 * numeric character reference (#123, #x7b).
	 */
	public boolean isKnownEntity(String name)
	{
		// Only a negative result means unknown, so "#0" with code 0 still counts as known.
		return codeOf(name) >= 0;
	}

	/**
	 * Replaces the entity and character references in the text with the
	 * characters they stand for; unknown references stay as written.
	 */
	public String encode(String text)
	{
		// Null and ampersand-free text are returned as they are, without building a copy.
		if (text == null || text.indexOf('&') < 0)
			return text;
		StringBuffer sb = new StringBuffer(text.length());
		int i = 0;
		int length = text.length();
		while (i < length)
		{
			char c = text.charAt(i);
			// For an ampersand, find the next semicolon; any other character gets -1 and is copied
			// below.
			int end = c == '&' ? text.indexOf(';', i + 1) : -1;
			// Accept a name of 1 to 32 characters: end > i+1 rules out "&;", and end - i <= 33
			// bounds the span, e.g. "&amp;" gives i=0, end=4, name "amp".
			if (end > i + 1 && end - i <= 33)
			{
				// The name may itself contain an ampersand, e.g. "&a &amp;" tries "a &amp", which
				// is unknown.
				int code = codeOf(text.substring(i + 1, end));
				if (code >= 0)
				{
					appendCode(sb, code);
					// Resume after the semicolon so the replaced reference is not scanned again.
					i = end + 1;
					continue;
				}
			}
			// Only the '&' of an unknown reference is copied and scanning resumes at the next
			// character, so in "&a &amp;" the inner "&amp;" is still replaced.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private int codeOf(String name)
	{
		// An empty name is unknown.
		if (name == null || name.length() == 0)
			return -1;
		if (name.charAt(0) == '#')
		{
			try
			{
				// "#x" or "#X" means the rest is hexadecimal, otherwise decimal; "#x" alone parses
				// "" and ends as -1.
				int code = (name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')) ?
					Integer.parseInt(name.substring(2), 16) :
					Integer.parseInt(name.substring(1));
				// Negative results such as "#-5" and codes above 0x10FFFF, the Unicode maximum,
				// count as unknown.
				return (code >= 0 && code <= 0x10FFFF) ? code : -1;
			}
			catch (NumberFormatException x)
			{
				// Non-numeric digits, or digits too large for an int, make the reference unknown.
				return -1;
			}
		}
		// The lookup is case-sensitive, so "Auml" and "auml" give different codes.
		Integer code = (Integer)codes.get(name);
		return code != null ? code.intValue() : -1;
	}

	private static void appendCode(StringBuffer sb, int code)
	{
		// Above 0xFFFF, write a UTF-16 surrogate pair: 0x1F600 minus 0x10000 is 0xF600, so high is
		// 0xD800+0x3D = 0xD83D and low is 0xDC00+0x200 = 0xDE00.
		if (code > 0xFFFF)
		{
			code -= 0x10000;
			sb.append((char)(0xD800 + (code >> 10)));
			sb.append((char)(0xDC00 + (code & 0x3FF)));
		}
		else
			sb.append((char)code);
	}
}
