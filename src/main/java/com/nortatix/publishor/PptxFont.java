/*
 * Holds the typeface and optional script for one font slot chosen by a type code, and writes them
 * into SAX attributes. applyTo looks up the attribute name for the type code in KEY_INDEX, built
 * from FONT_KEYS. It adds the typeface under that name, and adds the script under "script" when
 * set. The setters are expected to run before applyTo, which reads the current values.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.NotFoundException;

import org.xml.sax.SAXException;

public class PptxFont implements TargetOwner
{ public static final byte TYPE_LATIN = 0;
  public static final byte TYPE_ASIAN = 1;
  public static final byte TYPE_SCRIPT = 2;
  public static final byte TYPE_SYMBOL = 3;
  public static final byte TYPE_BULLET = 4;
  public static final byte TYPE_SUPPLEMENTAL = 5;
  public static final byte TYPE_NONE = 6;

  private static final String FONT_KEY = "font";
  private static final String ASIAN_FONT_KEY = "asianFont";
  private static final String SCRIPT_FONT_KEY = "scriptFont";
  private static final String SYMBOL_FONT_KEY = "symbolFont";
  private static final String BULLET_FONT_OVERRIDE_KEY = "bulletFontOverride";
  private static final String SUPPLEMENTAL_FONT_KEY = "supplementalFont";
  
  /**
   * Listed in the same order as the TYPE_ constants 0 to 5.
   */
  private static final String[] FONT_KEYS = { FONT_KEY,
                                              ASIAN_FONT_KEY,
                                              SCRIPT_FONT_KEY,
                                              SYMBOL_FONT_KEY,
                                              BULLET_FONT_OVERRIDE_KEY,
                                              SUPPLEMENTAL_FONT_KEY, };
  private static final Index KEY_INDEX = new Index(FONT_KEYS);

  /**
  * Debug execution flag. Set with the system property
  * <code>PPTXFont.debug</code>.
  */
  public static transient boolean DEBUG;

  /**
   * Read once at class load; any Throwable from the property read, such as a SecurityException,
   * leaves DEBUG false.
   */
  static
  { try { DEBUG = Boolean.getBoolean("PPTXFont.debug"); }
    catch (Throwable _t) { }
  }

  /**
   * One of the TYPE_ constants, set only by the constructor.
   */
  private byte type;
  private String script;
  private String typeface;

  public PptxFont(byte type)
  { this.type = type;
  }

  /**
   * An unknown type code skips the typeface and prints a note only in debug mode; the script is
   * still added, and the same attributes object is returned.
   */
  public SaxAttributes applyTo(SaxAttributes attributes)
  throws SAXException
  { try
    { attributes.addValue((String)KEY_INDEX.index(type),
                          (Object)typeface);
    }
    catch (NotFoundException _t)
    { if (DEBUG) System.err.println("PPTXFont:getAttributes:Unknown font type:'" +
                                    type +
                                    "'.");
    }
    if (script != null) attributes.addValue("script", (Object)script);
    return attributes;
  }

  public byte getType()
  { return type;
  }

  public String getScript()
  { return script;
  }

  public String getTypeface()
  { return typeface;
  }

  public void setScript(String script)
  { this.script = script;
  }

  public void setTypeface(String typeface)
  { this.typeface = typeface;
  }
}
