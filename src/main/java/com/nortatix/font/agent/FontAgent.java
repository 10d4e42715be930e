package com.nortatix.font.agent;

import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Public;
import com.nortatix.core.Strings;
import com.nortatix.publishor.Fonts;
import com.nortatix.publishor.Units;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

  /**
   * A user agent for font support.
   * The font settings depend on the user's agent, the font resolution,
   * any user's preferences, etc.  Default settings for HTML and CSS,
   * sorted by keyword, are provided.
   * <p>
   * HTML ordered from smallest to largest font size:
   * <pre>
   * 1=1        (smallest)
   * 2=2
   * 3=3
   * 4=4
   * 5=5
   * 6=6
   * 7=7        (largest)
   * </pre>
   * <p>
   * CSS2 ordered from smallest to largest font size:
   * <pre>
   * xx-small           (smallest)
   * x-small
   * small
   * medium
   * large
   * x-large
   * xx-large           (largest)
   * larger
   * smaller
   * inherit
   * </pre>
   */
public class FontAgent implements Public
  {
    /** The index of no HTML font size.
      * <p>
      * The index is <b>0</b>.
      */
    public static final int FONTSIZE_HTML_NONE = 0;

    /** The index and name of 1 HTML font size.
      * <p>
      * The font size is <b>1</b> (smallest).
      */
    public static final int FONTSIZE_HTML_1 = FONTSIZE_HTML_NONE + 1;

    /** The index and name of 2 HTML font size.
      * <p>
      * The font size is <b>2</b>.
      */
    public static final int FONTSIZE_HTML_2 = FONTSIZE_HTML_1 + 1;

    /** The index and name of 3 HTML font size.
      * <p>
      * The font size is <b>3</b>.
      */
    public static final int FONTSIZE_HTML_3 = FONTSIZE_HTML_2 + 1;

    /** The index and name of 4 HTML font size.
      * <p>
      * The font size is <b>4</b> (medium; default).
      */
    public static final int FONTSIZE_HTML_4 = FONTSIZE_HTML_3 + 1;

    /** The index and name of 5 HTML font size.
      * <p>
      * The font size is <b>5</b>.
      */
    public static final int FONTSIZE_HTML_5 = FONTSIZE_HTML_4 + 1;

    /** The index and name of 6 HTML font size.
      * <p>
      * The font size is <b>6</b>.
      */
    public static final int FONTSIZE_HTML_6 = FONTSIZE_HTML_5 + 1;

    /** The index and name of 7 HTML font size.
      * <p>
      * The font size is <b>7</b> (largest).
      */
    public static final int FONTSIZE_HTML_7 = FONTSIZE_HTML_6 + 1;

    /** The index of no CSS font size.
      * <p>
      * The index is <b>0</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_NONE = 0;

    /** The index and name of <b>xx-small</b> CSS font size.
      * <p>
      * The index is <b>1</b> (smallest).
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_SMALL_XX = FONTSIZE_CSS_NONE + 1;

    /** The index and name of <b>x-small</b> CSS font size.
      * <p>
      * The index is <b>2</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_SMALL_X = FONTSIZE_CSS_SMALL_XX + 1;

    /** The index and name of <b>small</b> CSS font size.
      * <p>
      * The index is <b>3</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_SMALL = FONTSIZE_CSS_SMALL_X + 1;

    /** The index and name of <b>medium</b> CSS font size.
      * <p>
      * The index is <b>4</b> (default).
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_MEDIUM = FONTSIZE_CSS_SMALL + 1;

    /** The index and name of <b>large</b> CSS font size.
      * <p>
      * The index is <b>5</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_LARGE = FONTSIZE_CSS_MEDIUM + 1;

    /** The index and name of <b>x-large</b> CSS font size.
      * <p>
      * The index is <b>6</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_LARGE_X = FONTSIZE_CSS_LARGE + 1;

    /** The index and name of <b>xx-large</b> CSS font size.
      * <p>
      * The index is <b>7</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_LARGE_XX = FONTSIZE_CSS_LARGE_X + 1;

    /** The index and name of <b>larger</b> CSS font size.
      * <p>
      * The index is <b>8</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_LARGER = FONTSIZE_CSS_LARGE_XX + 1;

    /** The index and name of <b>smaller</b> CSS font size.
      * <p>
      * The index is <b>9</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_SMALLER = FONTSIZE_CSS_LARGER + 1;

    /** The index and name of the inherited CSS font size.
      * <p>
      * The index is <b>10</b>.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_INHERIT = FONTSIZE_CSS_SMALLER + 1;

    /** The default font agent.
      */
    public static FontAgent DEFAULT = new FontAgent();

    /** The list of CSS font size keywords.
      * <p>
      * <b>IMPORTANT</b>:  The order of the keywords in this array
      * must be contiguous with the <i>FONTSIZE_CSS_</i> constants.
      *
      * @see #FONTSIZE_CSS_NONE
      * @see #FONTSIZE_CSS_SMALL_XX
      * @see #FONTSIZE_CSS_SMALL_X
      * @see #FONTSIZE_CSS_SMALL
      * @see #FONTSIZE_CSS_MEDIUM
      * @see #FONTSIZE_CSS_LARGE
      * @see #FONTSIZE_CSS_LARGE_X
      * @see #FONTSIZE_CSS_LARGE_XX
      * @see #FONTSIZE_CSS_LARGER
      * @see #FONTSIZE_CSS_SMALLER
      * @see #FONTSIZE_CSS_INHERIT
      */
    public static final String[] FONTSIZE_CSS = 
      {
        "xx-small",
        "x-small",
        "small",
        "medium",
        "large",
        "x-large",
        "xx-large",
        "larger",
        "smaller",
        "inherit"
      };

    /** The index of the CSS <b>xx-small</b> point size.
      * <p>
      * <b>IMPORTANT</b>:  The position of this field
      * is based on the position of the <b>xx-small</b> keyword
      * in the {@link #FONTSIZE_CSS} array.
      *
      * @see #FONTSIZE_CSS
      */
    public static final int FONTSIZE_CSS_FIRST = 1;

    /** The index of the CSS font sizes.
      * <p>
      * Use this index to get a registered CSS fontsize.
      */
    public static final Index FONTSIZE_CSS_INDEX = new Index(FONTSIZE_CSS, FONTSIZE_CSS_FIRST);

    /** The <em>default-font-set</em> parameter name.
      */
    public static final String KEYWORD_DEFAULTFONTSET = "default-font-set";

    /** The <em>default-font-size</em> parameter name.
      */
    public static final String KEYWORD_DEFAULTFONTSIZE = "default-font-size";

    /** The <em>default-line-height</em> parameter name.
      */
    public static final String KEYWORD_DEFAULTLINEHEIGHT = "default-line-height";

    /** The <em>resolution</em> parameter name.
      */
    public static final String KEYWORD_RESOLUTION = "resolution";

  /** The <em>default-font-set</em> parameter value.
    */
  private List M_defaultFontFamilySet;

  /** The <em>default-font-size</em> parameter value.
    */
  private Number M_defaultFontSize;

  /** The <em>default-line-height</em> parameter value.
    */
  private Number M_defaultLineHeight;

  /** The <em>resolution</em> parameter value.
    */
  private Number M_resolution;

  /** The agent identity.
    */
  private String M_agentID;

  /** The argument map.
    */
  private Map M_map;

  /** Creates a new font agent having the default settings.
    */
  private FontAgent()
    {
      // This constructor runs while DEFAULT is being initialised. FONTSIZE_CSS and
      // FONTSIZE_CSS_INDEX are declared later and are not yet assigned, so nothing reached from
      // here may use them.
      super();
      try
      {
        // The "default" agent is read through the cache, and its map and parameter objects are
        // shared by reference. DEFAULT and the cached "default" agent therefore see the same map.
        FontAgent fontAgent = FontAgentCache.getFontAgent("default");
        M_agentID = fontAgent.M_agentID;
        M_map = fontAgent.M_map;
        M_defaultFontFamilySet = fontAgent.M_defaultFontFamilySet;
        M_defaultFontSize = fontAgent.M_defaultFontSize;
        M_defaultLineHeight = fontAgent.M_defaultLineHeight;
        M_resolution = fontAgent.M_resolution;
      }
      catch (Throwable throwable)
      {
        // On any failure, including a missing bundle, every field stays null. getSize then throws
        // NotFoundException for every key, and the parameter getters return null.
        DEFAULT = null;
        System.err.println("FontAgent:<init>:Default agent initialization failed:" + Strings.toString(throwable));
      }
    } // FontAgent

  /** Creates a new font agent with the given identity.
    * @param agentID The agent identity.
    * @param map The size and parameter settings, or <tt>null</tt>.
    */
  public FontAgent(String agentID, Map map)
    {
      super();
      M_agentID = agentID;
      M_map = map;
      // One map holds both the four parameters and the size keywords, each keyed by name. The
      // casts assume default-font-set is a String and the other three are Numbers. A null map
      // leaves all four parameters null.
      if (M_map != null)
      {
        M_defaultFontFamilySet = Fonts.splitList((String)M_map.get(KEYWORD_DEFAULTFONTSET));
        M_defaultFontSize = (Number)M_map.get(KEYWORD_DEFAULTFONTSIZE);
        M_defaultLineHeight = (Number)M_map.get(KEYWORD_DEFAULTLINEHEIGHT);
        M_resolution = (Number)M_map.get(KEYWORD_RESOLUTION);
      }
    } // FontAgent

  /** Returns a description of the font agent.
    * @return A description of the font agent.
    */
  public String toString()
    {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<fontAgent");
      if (M_agentID != null)
        buffer.append(" id='").append(M_agentID).append("'");
      if (M_defaultFontFamilySet != null)
        buffer.append(" defaultFontSet='").append(Fonts.joinNames(M_defaultFontFamilySet)).append("'");
      if (M_defaultFontSize != null)
        buffer.append(" defaultFontSize='").append(M_defaultFontSize).append("'");
      if (M_defaultLineHeight != null)
        buffer.append(" defaultLineHeight='").append(M_defaultLineHeight).append("'");
      if (M_resolution != null)
        buffer.append(" resolution='").append(M_resolution).append("'");
      buffer.append(">");
      if (M_map != null)
      {
        // Every map entry is written as a size element, including the parameter entries that share
        // the map.
        Iterator iterator = M_map.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          buffer.append("<size keyword='").append(entry.getKey()).append("'>");
          buffer.append(entry.getValue());
          buffer.append("</size>");
        }
      }
      buffer.append("</fontAgent>");
      return buffer.toString();
    } // toString

  /** Returns the point size one step larger or smaller than the given size,
    * interpolated between the registered CSS absolute sizes.
    * Steps beyond one are applied recursively.
    * @param value The body font size in points.  Must be a non-negative float.
    * @param relative The number of steps.  Positive values mean <b>larger</b>;
    *        negative values mean <b>smaller</b>; <b>0</b> returns <tt>value</tt>.
    * @return The point size.
    * @see #getFontPointSize(float)
    */
  private float getFontPointSize(float value, int relative)
    {
      float baseline = 0.0f;
      float largesize = 0.0f;
      float smallsize = 0.0f;
      if (relative == 0)
      {
        return value;
      }
      else
      {
        // A multi-step request first moves baseline by all but one step. The code below then
        // applies the last step in the direction of relative's sign, so -3 makes three smaller
        // steps.
        if (relative < -1)
          baseline = getFontPointSize(value, relative + 1);
        else if (relative > 1)
          baseline = getFontPointSize(value, relative - 1);
        else
          baseline = value;
      }
      // index is a position in FONTSIZE_CSS: the first absolute size above baseline, or 7 when
      // none is above it. smallsize and largesize bracket baseline. The result keeps baseline's
      // fraction within that bracket and moves it to the next bracket up or down.
      int index = (int)getFontPointSize(baseline);
      // The constants here are compared with array positions, not keyword numbers.
      // FONTSIZE_CSS_LARGE_XX (7) means no registered size is above baseline, and
      // FONTSIZE_CSS[FONTSIZE_CSS_SMALL_XX] is "x-small".
      if (index < FONTSIZE_CSS_LARGE_XX)
      {
        // A NotFoundException leaves the bound at 0, so an unregistered size takes part in the
        // arithmetic below as 0 points.
        try
        {
          largesize = getSize(FONTSIZE_CSS[index]);
        }
        catch (NotFoundException exception)
        {
        }
        if (index > FONTSIZE_CSS_NONE)
        {
          try
          {
            smallsize = getSize(FONTSIZE_CSS[index-1]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        else // FONTSIZE_CSS_NONE >= index
        {
          // Below xx-small there is no lower bound. A larger step returns baseline times
          // x-small/xx-small. A smaller step continues with smallsize equal to baseline, so scale
          // is 0 and the result is baseline times xx-small/x-small.
          if (relative > FONTSIZE_CSS_NONE)
          {
            try
            {
              return (baseline * getSize(FONTSIZE_CSS[FONTSIZE_CSS_SMALL_XX])) / getSize(FONTSIZE_CSS[FONTSIZE_CSS_NONE]);
            }
            catch (NotFoundException exception)
            {
            }
          }
          smallsize = baseline;
        }
      }
      else
      {
        // At or above xx-large, a smaller step returns baseline times x-large/xx-large. A larger
        // step makes baseline the lower bound, so scale is 0 and the result is baseline times
        // xx-large/x-large. With x-large 18 and xx-large 24, baseline 30 becomes 40 or 22.5.
        if (relative < FONTSIZE_CSS_NONE)
        {
          try
          {
            return (baseline * getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE])) / getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE_X]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        smallsize = baseline;
        try
        {
          largesize = (baseline * getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE_X])) / getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE]);
        }
        catch (NotFoundException exception)
        {
        }
      }
      // scale is baseline's fraction of the way from smallsize to largesize. With xx-small to
      // xx-large registered as 7, 8, 10, 12, 14, 18, 24, baseline 11 gives index 3, bounds 10 and
      // 12, and scale 0.5. Larger is 12 + (14 - 12) * 0.5 = 13, and smaller is 8 + (10 - 8) * 0.5
      // = 9. A registered size lands exactly: 12 becomes 14 or 10.
      float scale = (baseline - smallsize) / (largesize - smallsize);
      if (relative > FONTSIZE_CSS_NONE)
      {
        float xlargesize = 0.0f;
        // From index 6 upward there is no array entry above largesize. The top of the next bracket
        // is extrapolated with the xx-large/x-large ratio instead.
        if (index < FONTSIZE_CSS_LARGE_X)
        {
          try
          {
            xlargesize = getSize(FONTSIZE_CSS[index+1]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        else
        {
          try
          {
            xlargesize = (largesize * getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE_X])) / getSize(FONTSIZE_CSS[FONTSIZE_CSS_LARGE]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        return largesize + ((xlargesize - largesize) * scale);
      }
      else
      {
        float xsmallsize = 0.0f;
        // At index 0 or 1 there is no array entry below smallsize. The bottom of the next bracket
        // is extrapolated with the xx-small/x-small ratio instead.
        if (index > FONTSIZE_CSS_SMALL_XX)
        {
          try
          {
            xsmallsize = getSize(FONTSIZE_CSS[index-2]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        else
        {
          try
          {
            xsmallsize = (smallsize * getSize(FONTSIZE_CSS[FONTSIZE_CSS_NONE])) / getSize(FONTSIZE_CSS[FONTSIZE_CSS_SMALL_XX]);
          }
          catch (NotFoundException exception)
          {
          }
        }
        return xsmallsize + ((smallsize - xsmallsize) * scale);
      }
    } // getFontPointSize

  /** Returns the position in {@link #FONTSIZE_CSS} of the first absolute CSS size
    * whose point size is larger than the given value.
    * <p>If no absolute size is larger, then return <b>7</b>.
    * @param value The body font size in points.  Must be a non-negative float.
    * @return The position of the absolute size.
    * @see #getFontPointSize(float,int)
    */
  private float getFontPointSize(float value)
    {
      // The result is an array position from 0 to 6 for the first size strictly above value, or 7.
      // A value equal to a registered size maps to the next position up. Unregistered sizes are
      // skipped. The float return always holds a whole number.
      for (int i = FONTSIZE_CSS_SMALL_XX; i <= FONTSIZE_CSS_LARGE_XX; i++)
      {
        try
        {
          if (value < getSize(FONTSIZE_CSS[i-1]))
            return i - 1;
        }
        catch (NotFoundException exception)
        {
        }
      }
      return FONTSIZE_CSS_LARGE_XX;
    } // getFontPointSize

  /** Returns the point size of a registered size.
    * @param key The size key.
    * @return The point size of the registered size.
    * @exception NotFoundException If the key is not registered.
    * @see #FONTSIZE_CSS
    */
  public float getSize(String key)
    throws NotFoundException
    {
      // Absolute CSS sizes are keyed by keyword ("medium") and HTML sizes by digit ("4").
      // Parameter names share the same map, so a numeric parameter such as "resolution" is also
      // returned here.
      Number value = (M_map != null) ? (Number)M_map.get(key) : null;
      if (value != null)
        return value.floatValue();
      throw new NotFoundException("FontAgent:getSize:Invalid size key:" + key);
    } // getSize

  /** Returns the CSS font size index
    * for the given CSS font size keyword.
    * @param key The CSS size.  One of {<b>xx-small</b>, <b>x-small</b>, <b>small</b>,
    * <b>medium</b>, <b>large</b>, <b>x-large</b>, <b>xx-large</b>}.
    * @return The index.
    * @exception NotFoundException If the key is not registered.
    * @see #FONTSIZE_CSS
    * @see #FONTSIZE_CSS_SMALL_XX
    * @see #FONTSIZE_CSS_LARGE_XX
    */
  public static int getCSSAbsoluteSizeIndex(String key)
    throws NotFoundException
    {
      return FONTSIZE_CSS_INDEX.index(key);
    } // getCSSAbsoluteSizeIndex

  /** Returns the CSS font size keyword
    * for the given CSS font size index.
    * @param index The CSS size index.
    * @return The keyword.
    * @exception NotFoundException If the index is not registered.
    * @see #FONTSIZE_CSS
    * @see #FONTSIZE_CSS_SMALL_XX
    * @see #FONTSIZE_CSS_LARGE_XX
    */
  public static String getCSSAbsoluteSizeString(int index)
    throws NotFoundException
    {
      return (String)FONTSIZE_CSS_INDEX.index(index);
    } // getCSSAbsoluteSizeString

  /** Returns the point size of a absolute CSS font size.
    * @param index The CSS size index.  One of {<i>FONTSIZE_CSS_SMALL_XX</i>,
    * <i>FONTSIZE_CSS_SMALL_X</i>, <i>FONTSIZE_CSS_SMALL</i>, <i>FONTSIZE_CSS_MEDIUM</i>,
    * <i>FONTSIZE_CSS_LARGE</i>, <i>FONTSIZE_CSS_LARGE_X</i>, <i>FONTSIZE_CSS_LARGE_XX</i>}.
    * @return The point size of the registered size.
    * @exception NotFoundException If the key is not registered.
    * @see #FONTSIZE_CSS
    * @see #FONTSIZE_CSS_SMALL_XX
    * @see #FONTSIZE_CSS_LARGE_XX
    */
  public float getCSSFontPointSize(int index)
    throws NotFoundException
    {
      return getSize((String)FONTSIZE_CSS_INDEX.index(index));
    } // getCSSFontPointSize

  /** Returns the point size of a CSS font size.
    * Returns <tt>null</tt> if the size is expressed in a non-inherit relative unit
    * and <tt>size</tt> is <tt>null</tt>.
    * @param key The CSS size.  One of {<b>xx-small</b>, <b>x-small</b>, <b>small</b>,
    * <b>medium</b>, <b>large</b>, <b>x-large</b>, <b>xx-large</b>, <b>larger</b>,
    * <b>smaller</b>, <b>inherit</b>}.
    * @param size The point size of an inherited parent.
    * @return The point size.
    * @see #FONTSIZE_CSS
    * @see #FONTSIZE_CSS_SMALL_XX
    * @see #FONTSIZE_CSS_LARGE_XX
    */
  public Number getCSSFontPointSize(String key, Number size)
    {
      Number result;
      try
      {
        // The cases compare against the FONTSIZE_CSS_ constants, so they rely on
        // FONTSIZE_CSS_INDEX numbering keywords from FONTSIZE_CSS_FIRST, with xx-small = 1.
        switch (FONTSIZE_CSS_INDEX.index(key))
        {
        case FONTSIZE_CSS_LARGER:
          if (size != null)
            result = new Float(getFontPointSize(size.floatValue(), +1));
          else // null == size
            result = null;
          break;
        case FONTSIZE_CSS_SMALLER:
          if (size != null)
            result = new Float(getFontPointSize(size.floatValue(), -1));
          else // null == size
            result = null;
          break;
        case FONTSIZE_CSS_INHERIT:
          result = size;
          break;
        default:
          // If an absolute keyword is not registered in this agent's map, the NotFoundException
          // leads to the unit conversion below.
          result = new Float(getSize(key));
          break;
        }
      }
      catch (NotFoundException exception)
      {
        try
        {
          // A key that is not a keyword, such as a length with units, is converted with the parent
          // size as both reference sizes and with this agent's resolution. Anything Units rejects
          // gives null.
          result = new Float(Units.toPoints(key, size, size, M_resolution));
        }
        catch (InvalidParameterException invalidException)
        {
          result = null; // invalid size key
        }
      }
      return result;
    } // getCSSFontPointSize

  /** Returns the CSS font size keyword for the given parameter.
    * @param key The font size.  If a number then it must range 1 .. 7.
    *            If a plus or minus, then the number must be
    *            appended like "+1" or "-2".  These are relative
    *            indices; "+1" means to increase the index by 1.
    *            "-2" means to decrease the index by 2.
    * @return The absolute keyword.  E.g. <b>medium</b>, or <b>large</b>, etc.
    *         Null if the size is invalid.
    */
  public static String getCSSFontSize(String key)
    {
      String value;
      if (key != null && key.length() > 0)
      {
        // Only the sign of a relative size is kept: "+1" and "+3" both give "larger", and "-2"
        // gives "smaller".
        switch (key.charAt(0))
        {
        case '-':
          value = "smaller";
          break;
        case '+':
          value = "larger";
          break;
        default:
          try
          {
            // A plain number is clamped to 1..7 and used as array position index-1. "1" and "0"
            // give xx-small, "4" gives medium, and "9" gives xx-large. Non-numeric text gives
            // null.
            int index = Integer.parseInt(key);
            if (index > 7)
              index = 7;
            else if (index < 1)
              index = 1;
            value = FONTSIZE_CSS[index-1];
          }
          catch (Throwable throwable)
          {
            value = null;
          }
          break;
        }
      }
      else
      {
        value = null;
      }
      return value;
    } // getCSSFontSize

  /** Returns the family names of the default font set.
    * The header entry is <em>default-font-set</em>.
    * @return The default font family name set.
    */
  public List getDefaultFontFamilySet()
    {
      return M_defaultFontFamilySet;
    } // getDefaultFontFamilySet

  /** Returns the default font size.
    * The header entry is <em>default-font-size</em>.
    * @return The default font size.
    */
  public Number getDefaultFontSize()
    {
      return M_defaultFontSize;
    } // getDefaultFontSize

  /** Returns the default line height.
    * The header entry is <em>default-line-height</em>.
    * @return The default line height.
    */
  public Number getDefaultLineHeight()
    {
      return M_defaultLineHeight;
    } // getDefaultLineHeight

  /** Returns the point size of an absolute HTML font size.
    * @param index The HTML size index.  One of {<i>FONTSIZE_HTML_1</i> .. <i>FONTSIZE_HTML_7</i>}.
    * @return The point size of the registered size.
    * @exception NotFoundException If the key is not registered.
    * @see #FONTSIZE_HTML_1
    * @see #FONTSIZE_HTML_7
    */
  public float getHTMLFontPointSize(int index)
    throws NotFoundException
    {
      // HTML sizes are looked up under their digit as the key, "1" to "7".
      return getSize(String.valueOf(index));
    } // getHTMLFontPointSize

  /** Returns the point size of an HTML font size.
    * @param key The HTML size.  One of {<b>1</b>, <b>2</b>, <b>3</b>, <b>4</b>,
    * <b>5</b>, <b>6</b>, <b>7</b>, <b>+1</b>, <b>+2</b>, <b>+3</b>, <b>+4</b>,
    * <b>+5</b>, <b>+6</b>, <b>+7</b>, <b>-1</b>, <b>-2</b>, <b>-3</b>, <b>-4</b>,
    * <b>-5</b>, <b>-6</b>, <b>-7</b>}.  Relative sizes are based on <b>4</b>.
    * @param size The point size of an inherited parent.
    * @return The point size, or <tt>null</tt> if the size is not registered.
    * @see #FONTSIZE_CSS
    * @see #FONTSIZE_CSS_SMALL_XX
    * @see #FONTSIZE_CSS_LARGE_XX
    */
  public Number getHTMLFontPointSize(String key, Number size)
    {
      // Relative keys are resolved against 4. An empty or malformed key throws
      // IllegalArgumentException from getHTMLFontSize; only a well-formed key with no registered
      // size gives null.
      int htmlFontSize = getHTMLFontSize(key, FONTSIZE_HTML_4);
      Float result;
      try
      {
        result = new Float(getHTMLFontPointSize(htmlFontSize));
      }
      catch (NotFoundException exception)
      {
        result = null;
      }
      return result;
    } // getHTMLFontPointSize

  /** Returns the absolute HTML font size index from a relative HTML font size.
    * @param size The HTML size.  If a number then it must range 1 .. 7.
    *             If a plus or minus, then the number must be
    *             appended like "+1" or "-2".  These are relative
    *             indices; "+1" means to increase the index by 1.
    *             "-2" means to decrease the index by 2.
    * @param base The baseline index for relative sizes.  If invalid,
    *             relative sizes yield <b>4</b>.
    * @return The absolute HTML font size.  Always in the range {1 .. 7}.
    * @exception IllegalArgumentException If the size is invalid.
    */
  public static int getHTMLFontSize(String size, int base)
    throws IllegalArgumentException
    {
      if (size == null || size.length() == 0)
        throw new IllegalArgumentException("FontAgent:getHTMLFontSize:Missing font size");
      // Anything without a leading sign is an absolute size. The sign is stripped so parseInt sees
      // only the digits.
      int type = size.charAt(0);
      switch (type)
      {
      case '-':
      case '+':
        size = size.substring(1);
        break;
      default:
        type = '=';
        break;
      }
      int result;
      try
      {
        result = Integer.parseInt(size);
      }
      catch (Throwable throwable)
      {
        throw new IllegalArgumentException("FontAgent:getHTMLFontSize:Invalid font size:" + size);
      }
      switch (type)
      {
      case '-':
        // An invalid base drops the offset entirely and yields 4. "+2" with base 0 gives 4, and
        // with base 4 gives 6.
        if (isValidHTMLFontSize(base))
          result = base - result;
        else
          result = FONTSIZE_HTML_4;
        break;
      case '+':
        if (isValidHTMLFontSize(base))
          result = base + result;
        else
          result = FONTSIZE_HTML_4;
        break;
      }
      // Clamping covers both out-of-range absolute sizes and overshooting offsets. "-5" from base
      // 4 gives -1, clamped to 1; "9" gives 7.
      if (result > FONTSIZE_HTML_7)
        result = FONTSIZE_HTML_7;
      else if (result < FONTSIZE_HTML_1)
        result = FONTSIZE_HTML_1;
      return result;
    } // getHTMLFontSize

  /** Returns the point size of the <em>medium</em> point size.
    * @return The point size of the <em>medium</em> point size.
    */
  public Number getMediumFontSize()
    {
      // The FONTSIZE_CSS_ constants equal array position plus FONTSIZE_CSS_FIRST, so subtracting
      // it gives position 3, "medium".
      return (M_map != null) ? (Number)M_map.get(FONTSIZE_CSS[FONTSIZE_CSS_MEDIUM - FONTSIZE_CSS_FIRST]) : null;
    } // getMediumFontSize

  /** Returns the resolution.
    * The header entry is <em>resolution</em>.
    * @return The resolution.
    */
  public Number getResolution()
    {
      return M_resolution;
    } // getResolution

  /** Returns <tt>true</tt> iff the font size is valid.
    * @param size The size.
    * @return <tt>true</tt> iff the font size is valid.
    */
  public static boolean isValidHTMLFontSize(int size)
    {
      return FONTSIZE_HTML_1 <= size && size <= FONTSIZE_HTML_7;
    } // isValidHTMLFontSize

} // FontAgent
