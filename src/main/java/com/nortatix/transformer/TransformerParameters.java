/*
 * Holds the option values of a transformation in a delegate map, keyed mostly by option-name
 * strings and by java.awt.RenderingHints keys, and turns loosely typed entries (strings from a
 * command line or properties, numbers, booleans) into typed values when they are read. Bean-style
 * setters write entries, and getOptionSetters derives command-line option names such as
 * --font-path from those setters by introspection. Several getters build derived objects and cache
 * them in the same map: the canvas PageConfiguration, FontPath, FontAliasMap and Cookies. The
 * matching setters push later changes into an object that is already cached, so once such an
 * object exists, values should go through the setters rather than a raw put. Rendering hints are
 * resolved from booleans, field names or letter-only aliases against three parallel static tables,
 * and getTransformer finally copies custom and layout parameters onto a JAXP Transformer.
 */
package com.nortatix.transformer;

import com.nortatix.core.ContentRange;
import com.nortatix.core.ExportMode;
import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Public;
import com.nortatix.core.Strings;
import com.nortatix.font.FontAliasMap;
import com.nortatix.font.FontConfiguration;
import com.nortatix.font.FontFaceCache;
import com.nortatix.font.FontPath;
import com.nortatix.font.agent.FontAgent;
import com.nortatix.font.agent.FontAgentCache;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.graphics.RasterConfiguration;
import com.nortatix.net.Cookies;
import com.nortatix.net.HTTPParameters;
import com.nortatix.net.URIUtils;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.PdfIOException;
import com.nortatix.publishor.OutputHandlerFactory;
import com.nortatix.publishor.Units;
import com.nortatix.publishor.ColorSpaceConstants;
import com.nortatix.publishor.ChainedException;
import com.nortatix.publishor.FatalError;
import com.nortatix.publishor.IndirectMap;
import com.nortatix.publishor.Immutable;
import com.nortatix.publishor.FaceCollection;
import com.nortatix.publishor.FallbackMap;
import com.nortatix.publishor.ObjectUtil;
import com.nortatix.publishor.HandlerFactory;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FileResolver;
import com.nortatix.publishor.Fonts;

import java.awt.RenderingHints;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;

/**
 * Similar to {@link Map}, TransformerParameters stores transformation-related
 * parameters. However, it also abstracts away the parameters to support
 * simple command line argument parsing and property-specific configurations.
 */
public class TransformerParameters extends IndirectMap implements Dupable, Public, Serializable
{
  private static final long serialVersionUID = 0L;

  /**
   * System property names read by isWindows and by the work directory fallback chain in
   * getWorkDirectory.
   */
  public static final String SYSTEM_PROPERTY_OS_NAME = "os.name";
  /**
   * Prepended to "fontPath" and "workDirectory" to form the system property names that getFontPath
   * and getWorkDirectory fall back to when the map holds no value.
   */
  public static final String OFFISOR_PROPERTY_PREFIX = "Offisor.";
  public static final String SYSTEM_PROPERTY_USER_DIR = "user.dir";
  public static final String SYSTEM_PROPERTY_USER_HOME = "user.home";
  public static final Number DEFAULT_FOOTERHEIGHT = new Integer(72);
  public static final Number DEFAULT_HEADERHEIGHT = new Integer(72);
  /**
   * Merge mode codes returned by getMergeMode; they follow the order of "none" and "xml" in
   * MERGEMODE_INDEX, and MERGEMODE_NONE is what getMergeMode returns when no mode is stored.
   */
  public static final int MERGEMODE_NONE = 0;
  public static final int MERGEMODE_XML = 1;

  /**
   * The nine supported hint keys. This array, RENDERINGHINTS_NAMES and RENDERINGHINTS_VALUE_NAMES
   * are parallel: position i in each describes the same hint, and that position is the hintIndex
   * used by all the lookup helpers and by the two lazily filled caches below.
   */
  private static final RenderingHints.Key[] RENDERINGHINTS_KEYS =
  {
    RenderingHints.KEY_ALPHA_INTERPOLATION,
    RenderingHints.KEY_ANTIALIASING,
    RenderingHints.KEY_COLOR_RENDERING,
    RenderingHints.KEY_DITHERING,
    RenderingHints.KEY_FRACTIONALMETRICS,
    RenderingHints.KEY_INTERPOLATION,
    RenderingHints.KEY_RENDERING,
    RenderingHints.KEY_STROKE_CONTROL,
    RenderingHints.KEY_TEXT_ANTIALIASING
  };

  /**
   * Lower-case names accepted by setRenderingHint(String, Object); for example "antialiasing" is
   * position 1 and so selects KEY_ANTIALIASING.
   */
  private static final String[] RENDERINGHINTS_NAMES =
  {
    "alphainterpolation",
    "antialiasing",
    "colorrendering",
    "dithering",
    "fractionalmetrics",
    "interpolation",
    "rendering",
    "strokecontrol",
    "textantialiasing"
  };

  /**
   * Field names of RenderingHints without their VALUE_ prefix. In each row, positions 0, 1 and 2
   * are read as default, prefer-speed and prefer-quality (see the constants below). So for
   * antialiasing, speed means ANTIALIAS_OFF and quality means ANTIALIAS_ON, and for interpolation
   * the default is bilinear, speed is nearest neighbour and quality is bicubic. The text
   * antialiasing entries after position 2 are reachable only by name or alias.
   */
  private static final String[][] RENDERINGHINTS_VALUE_NAMES =
  {
    {
      "ALPHA_INTERPOLATION_DEFAULT",
      "ALPHA_INTERPOLATION_SPEED",
      "ALPHA_INTERPOLATION_QUALITY"
    },
    {
      "ANTIALIAS_DEFAULT",
      "ANTIALIAS_OFF",
      "ANTIALIAS_ON"
    },
    {
      "COLOR_RENDER_DEFAULT",
      "COLOR_RENDER_SPEED",
      "COLOR_RENDER_QUALITY"
    },
    {
      "DITHER_DEFAULT",
      "DITHER_DISABLE",
      "DITHER_ENABLE"
    },
    {
      "FRACTIONALMETRICS_DEFAULT",
      "FRACTIONALMETRICS_OFF",
      "FRACTIONALMETRICS_ON"
    },
    {
      "INTERPOLATION_BILINEAR",
      "INTERPOLATION_NEAREST_NEIGHBOR",
      "INTERPOLATION_BICUBIC"
    },
    {
      "RENDER_DEFAULT",
      "RENDER_SPEED",
      "RENDER_QUALITY"
    },
    {
      "STROKE_DEFAULT",
      "STROKE_PURE",
      "STROKE_NORMALIZE"
    },
    {
      "TEXT_ANTIALIAS_DEFAULT",
      "TEXT_ANTIALIAS_OFF",
      "TEXT_ANTIALIAS_ON",
      "TEXT_ANTIALIAS_GASP",
      "TEXT_ANTIALIAS_LCD_HBGR",
      "TEXT_ANTIALIAS_LCD_HRGB",
      "TEXT_ANTIALIAS_LCD_VBGR",
      "TEXT_ANTIALIAS_LCD_VRGB"
    }
  };

  /**
   * Index of the default value within the value list of each rendering hint.
   */
  private static final byte RENDERINGHINT_PREFER_DEFAULT = 0;

  /**
   * Row positions chosen for false and for true when a hint is set from a Boolean or from the
   * words "false" and "true".
   */
  private static final byte RENDERINGHINT_PREFER_SPEED = 1;
  private static final byte RENDERINGHINT_PREFER_QUALITY = 2;

  /**
   * Filled lazily, one hint at a time, by getRenderingHintAliases; a null row means the aliases
   * have not been computed yet.
   */
  private static String[][] RENDERINGHINTS_VALUE_ALIASES =
    new String[RENDERINGHINTS_KEYS.length][];

  /**
   * Filled lazily, one hint at a time, by getRenderingHintValues with the real RenderingHints
   * value objects found by reflection; an entry stays null when the running JDK lacks that field.
   */
  private static Object[][] RENDERINGHINTS_VALUE_OBJECTS =
    new Object[RENDERINGHINTS_KEYS.length][];

  /**
   * Map hint keys and hint names back to their position in the parallel tables; the
   * setRenderingHint overloads use them to find the row for a key or a name.
   */
  private static final Index RENDERINGHINTS_INDEX_KEY =
    new Index(RENDERINGHINTS_KEYS);

  private static final Index RENDERINGHINTS_INDEX_NAME =
    new Index(RENDERINGHINTS_NAMES);

  public static final String PARAMETER_OUTPUTSTREAM = "outputStream";
  public static final Index MERGEMODE_INDEX = new Index(new String[]{"none", "xml"});
  /**
   * Class objects resolved on first use through classForName and then reused by the reflection and
   * type-comparison code below.
   */
  public static Class renderingHintsClass;
  public static Class objectClass;
  public static Class stringClass;
  public static Class numberClass;
  public static Class booleanClass;

    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    public TransformerParameters()
    {
        // A plain HashMap delegate, with no fallback to other parameters.
        super(new HashMap());
    }

    /**
     * A copy constructor.
     */
    public TransformerParameters(TransformerParameters ip)
    {
        this();
        if (ip != null)
        {
            // The values of ip are shared, not duplicated; dup() is the method that copies mutable
            // values.
            delegate.putAll(ip);
        }
    }

    /**
     * Copies the first parameters over a map backed by the second ones.
     */
    public TransformerParameters(TransformerParameters fp, TransformerParameters bp)
    {
        // When bp is given, the delegate is a FallbackMap handed bp's own delegate map directly,
        // and fp's entries are then put into it; when bp is null this behaves like the copy
        // constructor applied to fp.
        super((bp != null) ? new FallbackMap(bp.delegate) : new HashMap());
        if (fp != null)
        {
            delegate.putAll(fp);
        }
    }

    //------------------------------------------------------------
    // Public
    //------------------------------------------------------------

    //-- Duplicable methods

    public Dupable dup()
        throws FatalError
    {
      // Builds a new HashMap-backed copy one entry at a time. Immutable kinds (Immutable, String,
      // Boolean, Number) are shared, Dupable values are duplicated through their own dup(), and
      // Map values get a shallow HashMap copy, so adding or removing entries in the copy does not
      // affect the original. Anything else is shared by reference between both objects.
      TransformerParameters p = new TransformerParameters();

      Map.Entry entry;

      for (Iterator iterator = entrySet().iterator(); iterator.hasNext(); )
      {
        entry = (Map.Entry) iterator.next();

        Object k = entry.getKey();
        Object v = entry.getValue();

        if (v instanceof Immutable ||
            v instanceof String ||
            v instanceof Boolean ||
            v instanceof Number)
        {
          p.put(k, v);
        }
        else if (v instanceof Dupable)
        {
          p.put(k, ((Dupable) v).dup());
        }
        else if (v instanceof Map)
        {
          p.put(k, new HashMap((Map) v));
        }
        else
        {
          p.put(k, v);
        }
      }

      return p;
    }

    //-- Map methods

    public void putAll(Map map)
    {
        // Writes straight into the delegate map. No setter runs, so objects already cached by
        // getters, such as the canvas configuration, are not brought in line with the new entries.
        delegate.putAll(map);
    }

    //-- Bean methods (for configuration purposes)

    private String getOptionName(String s)
    {
        // Turns a setter name into a command-line option. The "set" prefix is dropped, every
        // upper-case letter is lower-cased, and a hyphen is inserted only where an upper-case
        // letter follows a lower-case one. For example setFontPath gives --font-path, and
        // setBaseURI gives --base-uri because the run of capitals after the first stays together.
        char[] a = s.substring(3).toCharArray();
        StringBuffer b = new StringBuffer();

        b.append("--");

        for (int i = 0; i < a.length; i++)
        {
          if (Character.isUpperCase(a[i]))
          {
              if (i > 0 && Character.isLowerCase(a[i - 1]))
              {
                  b.append('-');
              }
              b.append(Character.toLowerCase(a[i]));
          }
          else
          {
              b.append(a[i]);
          }
        }

        return b.toString();
    }

    private static Class getParameterType(Method method)
    {
        // Returns the first parameter type, or null for a null method or a method without
        // parameters; useSetter relies on null meaning that no setter has been stored yet.
        Class type = null;

        if (method != null)
        {
            Class[] params = method.getParameterTypes();
            if (params.length > 0)
            {
                type = params[0];
            }
        }

        return type;
    }

    private static String getRenderingHintAlias(String value)
    {
        // Keeps only the letters and lower-cases them, so the alias of TEXT_ANTIALIAS_LCD_HRGB is
        // textantialiaslcdhrgb, and "Antialias-On" matches ANTIALIAS_ON through the shared alias
        // antialiason. Digits and punctuation are dropped.
        StringBuffer b = new StringBuffer();

        for (int i = 0, imax = value.length(); i < imax; i++)
        {
            char ch = value.charAt(i);
            if (Character.isLetter(ch))
            {
                b.append(Character.toLowerCase(ch));
            }
        }

        return b.toString();
    }

    private static String[] getRenderingHintAliases(int hintIndex)
    {
        // Computes the whole row of aliases on the first request, in the same order as
        // RENDERINGHINTS_VALUE_NAMES, so an alias index is also a value index.
        if (RENDERINGHINTS_VALUE_ALIASES[hintIndex] == null)
        {
            int max = RENDERINGHINTS_VALUE_NAMES[hintIndex].length;
            RENDERINGHINTS_VALUE_ALIASES[hintIndex] = new String[max];

            for (int i = 0; i < max; i++)
            {
                String alias = getRenderingHintAlias(RENDERINGHINTS_VALUE_NAMES[hintIndex][i]);
                RENDERINGHINTS_VALUE_ALIASES[hintIndex][i] = alias;
            }
        }

        return RENDERINGHINTS_VALUE_ALIASES[hintIndex];
    }

    private static Object getRenderingHintValue(int hintIndex, Object o)
    {
      // An argument that already equals one of the hint's value objects is returned unchanged.
      // Anything else is matched by its string form through the String overload, which returns
      // null when nothing fits.
      Object[] values = getRenderingHintValues(hintIndex);

      for (int i = 0; i < values.length; i++)
      {
        if (o.equals(values[i]))
        {
          return o;
        }
      }

      return getRenderingHintValue(hintIndex, o.toString());
    }

    /**
     * Matches an alias or an actual field value of a given hint and returns
     * the corresponding field. A field name must be prefixed with 'VALUE_',
     * otherwise it is considered an alias.
     */
    private static Object getRenderingHintValue(int hintIndex, String value)
    {
      Object o = null;

      // A null value yields null, meaning no match.
      if (value != null)
      {
        // First check for direct attribute values. Only allow these if
        // the property name looks like a field name.

        if (value.startsWith("VALUE_"))
        {
          // Only names such as VALUE_ANTIALIAS_ON reach the reflective field lookup. Any failure,
          // including an unknown field name, leaves o null, so the alias matching below still
          // runs.
          try
          {
            o = (renderingHintsClass == null ?
              renderingHintsClass = classForName("java.awt.RenderingHints") :
              renderingHintsClass).
              getField(value).get(null);
          }
          catch (Throwable t)
          {
            // Ignore, this is invalid then
          }
        }

        if (o == null)
        {
          Object[] values = getRenderingHintValues(hintIndex);

          // True maps to prefer quality, false to prefer speed
          // and an empty alias to the default

          String alias = getRenderingHintAlias(value);

          // "TRUE" and "True!" both reduce to the alias true and select the quality value. A value
          // with no letters, such as "42", reduces to the empty alias and selects the default
          // value.
          if (alias.equals("true"))
          {
            o = values[RENDERINGHINT_PREFER_QUALITY];
          }
          else if (alias.equals("false"))
          {
            o = values[RENDERINGHINT_PREFER_SPEED];
          }
          else if (alias.equals(""))
          {
            o = values[RENDERINGHINT_PREFER_DEFAULT];
          }
          else
          {
            // Other aliases are compared with the full-name aliases of this hint's row. For
            // example "antialias_off" becomes antialiasoff and matches position 1 of the
            // antialiasing row; the matched entry can still be null if the JDK lacks that field.
            String[] aliases = getRenderingHintAliases(hintIndex);

            for (int i = 0; i < aliases.length; i++)
            {
              if (alias.equals(aliases[i]))
              {
                return values[i];
              }
            }
          }
        }
      }

      return o;
    }

    private static Object[] getRenderingHintValues(int hintIndex)
    {
        // On the first request, each value name is looked up as the static field VALUE_<name> of
        // java.awt.RenderingHints. A missing field only prints a warning and leaves a null slot,
        // so the row length always matches the name row.
        if (RENDERINGHINTS_VALUE_OBJECTS[hintIndex] == null)
        {
            int max = RENDERINGHINTS_VALUE_NAMES[hintIndex].length;
            RENDERINGHINTS_VALUE_OBJECTS[hintIndex] = new Object[max];

            for (int i = 0; i < max; i++)
            {
                String field = RENDERINGHINTS_VALUE_NAMES[hintIndex][i];
                Object value;

                try
                {
                    value = (renderingHintsClass == null ?
                      renderingHintsClass =
                        classForName("java.awt.RenderingHints") :
                      renderingHintsClass).
                      getField("VALUE_" + field).get(null);
                }
                catch (Throwable t)
                {
                    System.err.println(
                        "Warning: Current JDK version does not support '" +
                        field +
                        "' rendering mode"
                    );

                    value = null;
                }

                RENDERINGHINTS_VALUE_OBJECTS[hintIndex][i] = value;
            }
        }

        return RENDERINGHINTS_VALUE_OBJECTS[hintIndex];
    }

    /**
     * Decides whether a setter whose parameter type is setterClass should replace the setter
     * already stored for the same option, whose parameter type is getterClass (null when none is
     * stored). Object and String setters always win. Number and Boolean setters win unless the
     * stored one takes String or Object. Setters of any other parameter type, including primitives
     * such as boolean and long, are never stored. So of setMeasure(boolean) and
     * setMeasure(Boolean) only the Boolean one is kept, and a String overload is preferred over a
     * Number one in either order.
     */
    private static boolean useSetter(Class setterClass, Class getterClass)
    {
        boolean use;

        if (setterClass == (objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass))
        {
            use = true;
        }
        else if (setterClass == (stringClass == null ? stringClass = classForName("java.lang.String") : stringClass))
        {
            use = true;
        }
        else if (setterClass == (numberClass == null ? numberClass = classForName("java.lang.Number") : numberClass) ||
                 setterClass == (booleanClass == null ? booleanClass = classForName("java.lang.Boolean") : booleanClass))
        {
            use = getterClass != (stringClass == null ? stringClass = classForName("java.lang.String") : stringClass) &&
                  getterClass != (objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass);
        }
        else
        {
            use = false;
        }

        return use;
    }

    private static boolean useSetter(Method setter, Method getter)
    {
        return useSetter(getParameterType(setter), getParameterType(getter));
    }

    public Map getOptionSetters()
        throws IntrospectionException
    {
        // Collects one setter per option, sorted by option name, from every bean method whose name
        // starts with "set", using useSetter to choose among overloads that share an option name.
        // Options whose setters take only other types, such as setFontAgent(FontAgent), drop out.
        // Methods with several parameters are judged by their first one only, so
        // setCustomParameter(Object, Object) is listed as --custom-parameter.
        Map setters = new TreeMap();

        // getClass() gives the runtime class, so the public setters of a subclass are scanned as
        // well.
        MethodDescriptor[] methods = Introspector.getBeanInfo(getClass()).getMethodDescriptors();
        for (int i = 0; i < methods.length; i++)
        {
            MethodDescriptor md = methods[i];
            Method m = md.getMethod();
            if (m != null)
            {
                String setterName = md.getName();
                if (setterName.startsWith("set"))
                {
                    String key = getOptionName(setterName);
                    if (useSetter(m, (Method)setters.get(key)))
                    {
                        setters.put(key, m);
                    }
                }
            }
        }

        return setters;
    }

    /**
     * Returns the configured font agent. Look up of fonts never fails. If
     * unable to load font agent for some reason, returns default font agent.
     */
    public FontAgent getFontAgent()
    {
        // A stored FontAgent is used directly. Any other value is taken as an identity string for
        // FontAgentCache, and a failure there is printed to standard error rather than thrown.
        FontAgent agent = null;

        if (delegate != null)
        {
            Object value = delegate.get("fontAgent");
            if (value instanceof FontAgent)
            {
                agent = (FontAgent)value;
            }
            else if (value != null)
            {
                String id = value.toString();
                try
                {
                    agent = FontAgentCache.getFontAgent(id);
                }
                catch (Exception e)
                {
                    // Incompatible font agent
                    System.err.println("TransformerParameters:getFontAgent:Invalid font agent identity '" + id + "':" + e);
                }
            }
        }

        // If the value is invalid, return default font agent.
        if (agent == null)
        {
            agent = FontAgent.DEFAULT;
        }

        return agent;
    }

    public Number getLength(String key, Number defaultValue)
        throws IOException
    {
      // A Number entry is taken as it is. Any other value is converted from its string form by
      // Units.toPointsOrNull, given the default font size from the font configuration and the
      // resolution. Building that configuration can create the work directory and the font path,
      // which is where the IOException comes from. A null key or an absent entry gives null.
      Number length = null;

      if (key != null)
      {
        Object heightObject = delegate.get(key);

        if (heightObject instanceof Number)
        {
          length = (Number) heightObject;
        }
        else if (heightObject != null)
        {
          Number defaultFontSize = getFontConfiguration().getDefaultFontSize();
          Number resolution = getResolution();
          length =
            Units.toPointsOrNull(
              heightObject.toString(),
              null,
              defaultFontSize,
              resolution);
        }
      }

      return length;
    }

    public boolean isWindows()
    {
      // A case-insensitive substring test on the os.name property; a missing property counts as
      // not Windows.
      String os = System.getProperty(SYSTEM_PROPERTY_OS_NAME);

      return (os != null && os.toLowerCase().indexOf("windows") >= 0);
    }

    public Map getCustomParameters()
        throws IllegalArgumentException
    {
      // Returns the stored map itself, not a copy, so setCustomParameter writes through it. A
      // value under the key that is not a Map raises IllegalArgumentException, which
      // getCustomParameter, setCustomParameter and getTransformer also pass on.
      Map custom = null;

      if (delegate != null)
        {
        Object value = delegate.get("customParameters");
        if (value instanceof Map)
        {
          custom = (Map)value;
        }
        else if (value != null)
        {
          throw new IllegalArgumentException("TransformerParameters: getCustomParameters:Not a map:" + value);
        }
      }

      return custom;
    }

    public Object getCustomParameter(Object key)
    {
      Object value;
      Map custom = getCustomParameters();
      if (custom != null)
          value = custom.get(key);
      else
          value = null;

      return value;
    }

    public String getExternalOutputFilePathPrefix(
      TransformerInput input,
      TransformerOutput output)
      throws IOException, SecurityException
    {
       // Combines the output directory (configured or derived from output), the external file
       // directory, and the prefix (configured or derived from input), and resolves them in the
       // static overload.
       return getExternalOutputFilePathPrefix(
         getOutputDirectory(output),
         getExternalFileDirectory(),
         getExternalFilePrefix(input));
    }

    public static String getExternalOutputFilePathPrefix(
      String outputDirectory,
      String externalDirectory,
      String prefix)
      throws IOException, SecurityException
    {
      // At least one of the three parts must be given. The output directory is created if missing,
      // the external directory is resolved against it through FileResolver and also created, and a
      // non-empty prefix is joined on as a file name. For example "out" with prefix "doc" gives
      // out/doc. "out" alone gives "out" plus a trailing separator, so a file name can be appended
      // directly.
      String path;

      if (outputDirectory != null ||
          externalDirectory != null ||
          prefix != null)
      {
        File directory = null;

        if (outputDirectory != null)
        {
          directory = new File(outputDirectory);
          if (directory.exists())
          {
            if (!directory.isDirectory())
            {
              throw new IOException("TransformerParameters:getExternalOutputFilePathPrefix:Given output directory '" + outputDirectory + "' is not a directory.");
            }
          }
          else
          {
            directory.mkdirs();
          }
        }

        if (externalDirectory != null)
        {
          directory =
            FileResolver.resolveFile(
              directory,
              externalDirectory);
          if (directory.exists())
          {
            if (!directory.isDirectory())
            {
              throw new IOException("TransformerParameters:getExternalOutputFilePathPrefix:Given external file directory '" + directory.getPath() + "' is not a directory.");
            }
          }
          else
          {
            directory.mkdirs();
          }
        }

        if (prefix != null && prefix.length() > 0)
        {
          File file = new File(directory, prefix);
          path = file.getPath();
        }
        else
        {
          path = directory.getPath() + File.separator;
        }
      }
      else
      {
        throw new IOException("TransformerParameters:getExternalOutputFilePathPrefix:No output directory, external file directory, or external file prefix set. Unable to determine where to write external output files.");
      }

      return path;
    }

    public void setCustomParameter(Object key, Object value)
        throws IllegalArgumentException
    {
        if (delegate != null)
        {
            // The custom map is created lazily and stored under customParameters before the put,
            // so later calls and getTransformer see the same map.
            Map custom = getCustomParameters();
            if (custom == null)
            {
                custom = new HashMap();
                delegate.put("customParameters", custom);
            }
            custom.put(key, value);
        }
        else
        {
            throw new IllegalArgumentException("TransformerParameters:setCustomParameter:No input parameters");
        }
    }

    public void setCustomParameters(Map custom)
    {
        delegate.put("customParameters", custom);
    }

    public Boolean getCreateIndex()
    {
        Boolean createIndex;
        // Tri-state. It is null when unset; otherwise it is the stored Boolean or Boolean.valueOf
        // of the string form, where only "true" in any case counts as true.
        if (delegate != null)
        {
            Object value = delegate.get("createIndex");
            if (value instanceof Boolean)
            {
                createIndex  = (Boolean)value;
            }
            else if (value != null)
            {
                createIndex = Boolean.valueOf(value.toString());
            }
            else
            {
                createIndex = null;
            }
        }
        else
        {
            createIndex = null;
        }

        return createIndex;
    }

    public void setCreateIndex(Boolean createIndex)
    {
        delegate.put("createIndex", createIndex);
    }

    public String getBaseURI()
    {
        return (String)delegate.get("BASEURI");
    }

    public String getBaseURI(TransformerInput input)
    {
        // An explicit base URI wins. Otherwise a file input yields the URI of its directory: the
        // file itself if it is a directory, else its parent, with File.separator appended when a
        // directory was found. A URL input yields its external form, and other inputs leave null.
        String uri = getBaseURI();
        if (uri == null)
        {
            if (input instanceof TransformerInputFile)
            {
                File file = ((TransformerInputFile)input).getFile();
                file = file.getAbsoluteFile();
                // c records whether the URI names a directory and so needs the trailing separator.
                boolean c = false;
                if (file.isDirectory())
                {
                    c = true;
                }
                else
                {
                    File dir = file.getParentFile();
                    if (dir.isDirectory())
                    {
                        file = dir;
                        c = true;
                    }
                }
                uri = Strings.toURI(file);
                if (c)
                {
                    uri += File.separator;
                }
            }
            else if (input instanceof TransformerInputURL)
            {
                uri = ((TransformerInputURL)input).getURL().toExternalForm();
            }
        }

        return uri;
    }

    public String getComponentID()
    {
        String val;
        if (delegate != null)
        {
            Object value = delegate.get("componentID");
            if (value instanceof String)
            {
                val = (String)value;
            }
            else if (value != null)
            {
                val = value.toString();
            }
            else
            {
                val = null;
            }
        }
        else
        {
            val = null;
        }

        return val;
    }


    public Number getContentBegin()
    {
      // A Number is returned as it is. A string is first parsed as a decimal Long, so "10" gives
      // 10. If that fails, it is looked up as a name in ContentRange.INDEX and mapped through
      // ContentRange.VALUES. If that also fails, the result stays null rather than raising an
      // error.
      Number val = null;
      Object value = delegate.get("contentBegin");
      if (value instanceof Number)
      {
          val = (Number)value;
      }
      else if (value != null)
      {
        String s = value.toString();
        if (s != null)
        {
            try
            {
                val = new Long(s);
            }
            catch (Exception e)
            {
                try
                {
                    val = ContentRange.VALUES[ContentRange.INDEX.index(s)];
                }
                catch (Exception f)
                {
                  // Ignore, empty is as good as it can get.
                }
            }
        }
      }

      return val;
    }

    public Number getContentEnd()
    {
        // Same conversion rules as getContentBegin, applied to the contentEnd entry.
        Number val = null;
        Object value = delegate.get("contentEnd");
        if (value instanceof Number)
        {
            val = (Number)value;
        }
        else if (value != null)
        {
            String s = value.toString();
            if (s != null)
            {
                try
                {
                    val = new Long(s);
                }
                catch (Exception e)
                {
                    try
                    {
                        val = ContentRange.VALUES[ContentRange.INDEX.index(s)];
                    }
                    catch (Exception f)
                    {
                      // Ignore, empty is as good as it can get.
                    }
                }
            }
        }

        return val;
    }

    public void setBaseURI(String uri)
      throws InvalidParameterException
    {
      // URIUtils.getBaseURI normalizes the string before it is stored; if it throws
      // InvalidParameterException, the put never runs and the previous value remains.
      uri = URIUtils.getBaseURI(uri);
      delegate.put("BASEURI", uri);
    }

    public void setBaseURI(URL baseURL)
      throws InvalidParameterException
    {
      // A null URL is passed on as a null string.
      String url = (baseURL != null) ?
        baseURL.toExternalForm() : null;
       setBaseURI(url);
    }

    public void setComponentID(String id)
    {
        delegate.put("componentID", id);
    }

    public void setContentBegin(long start)
    {
      // The long, Number and String overloads all write the same contentBegin entry; strings are
      // kept raw and converted only when getContentBegin reads them.
      setContentBegin(new Long(start));
    }

    public void setContentBegin(Number start)
    {
      delegate.put("contentBegin", start);
    }

    public void setContentBegin(String start)
    {
      delegate.put("contentBegin", start);
    }

    public void setContentEnd(long end)
    {
      setContentEnd(new Long(end));
    }

    public void setContentEnd(Number end)
    {
      delegate.put("contentEnd", end);
    }

    public void setContentEnd(String end)
    {
      delegate.put("contentEnd", end);
    }

    //-- Image canvas-related methods

    public PageConfiguration getCanvasConfiguration()
        throws InvalidParameterException
    {
        // Returns the PageConfiguration cached under canvasConfiguration. If none is cached, it
        // builds a RasterConfiguration from the canvas resolution, size, margins, visual and
        // supersampling and caches it. Once cached, the configuration is kept in step by the
        // canvas setters, but not by entries written with put. A cached value that is not a
        // configuration is rejected. Without a delegate map nothing is cached, and an unconfigured
        // RasterConfiguration is returned.
        PageConfiguration conf;

        if (delegate != null)
        {
            Object value = delegate.get("canvasConfiguration");

            if (value instanceof PageConfiguration)
            {
                conf = (PageConfiguration)value;
            }
            else if (value != null)
            {
                throw new InvalidParameterException("TransformerParameters:getCanvasConfiguration: Invalid configuration value:" + value);
            }
            else
            {
                // Cached value not available. Construct new configuration.
                Number resolution = getCanvasResolution();
                Number supersampling = getSupersampling();
                Object margins = delegate.get("canvasMargins");
                Object size = delegate.get("canvasSize");
                Byte visual = getCanvasVisual();

                // Each optional part is applied only when it is set, so unset parts keep the
                // defaults of RasterConfiguration.
                conf = new RasterConfiguration(resolution);

                if (size != null)
                {
                    conf.setSize(size.toString());
                }

                if (margins != null)
                {
                    conf.setMargins(margins.toString());
                }

                if (visual != null)
                {
                    conf.setVisual(visual.byteValue());
                }

                if (supersampling != null)
                {
                    conf.setSupersampling(supersampling.floatValue());
                }

                // Caching here is what lets setCanvasSize, setCanvasMargins, setCanvasVisual,
                // setCanvasResolution, setResolution and setSupersampling update this same object
                // later.
                delegate.put("canvasConfiguration", conf);
            }
        }
        else
        {
            // No input parameters
            conf = new RasterConfiguration();
        }

        return conf;
    }

    public Number getCanvasResolution()
    {
        // An unparseable string is treated like an absent value, so both fall back to the general
        // resolution, which may itself be null.
        Number val;

        if (delegate != null)
        {
            try
            {
                Object value = delegate.get("canvasResolution");
                if (value instanceof Number)
                {
                    val = (Number)value;
                }
                else if (value != null)
                {
                    val = new Float(value.toString());
                }
                else
                {
                    val = null;
                }
            }
            catch (NumberFormatException e)
            {
                val = null;
            }
        }
        else
        {
            val = null;
        }

        if (val == null)
        {
            val = getResolution();
        }

        return val;
    }

    public Byte getCanvasVisual()
        throws InvalidParameterException
    {
        // Accepts a Byte, any Number narrowed with byteValue, a decimal string such as "3", or a
        // colour space name. A name is looked up in ColorSpaceConstants.colorSpaceIndex and its
        // position becomes the byte; a name that is not found raises InvalidParameterException.
        Byte val;

        if (delegate != null)
        {
            Object value = delegate.get("canvasVisual");
            if (value instanceof Byte)
            {
                val = (Byte)value;
            }
            else if (value instanceof Number)
            {
                val = new Byte(((Number)value).byteValue());
            }
            else if (value != null)
            {
                String s = value.toString();
                try
                {
                    val = new Byte(s);
                }
                catch (NumberFormatException e)
                {
                    try
                    {
                        val = new Byte((byte)ColorSpaceConstants.colorSpaceIndex.index(s));
                    }
                    catch (NotFoundException f)
                    {
                        throw new InvalidParameterException("TransformerParameters:getCanvasVisual:invalid visual value:" + s);
                    }
                }
            }
            else
            {
                val = null;
            }
        }
        else
        {
            val = null;
        }

        return val;
    }

    public Number getEmbeddedExportMode()
      throws NotFoundException
    {
      // Same conversion as getCanvasVisual, except that names are looked up in
      // ExportMode.EXPORTMODE_INDEX and an unknown name passes NotFoundException on. Numbers are
      // narrowed to a byte, so an Integer 300 becomes 44.
      Byte val;

      if (delegate != null)
      {
        Object value = delegate.get("embeddedExportMode");
        if (value instanceof Byte)
        {
          val = (Byte) value;
        }
        else if (value instanceof Number)
        {
          val = new Byte(((Number)value).byteValue());
        }
        else if (value != null)
        {
          String s = value.toString();
          try
          {
            val = new Byte(s);
          }
          catch (NumberFormatException e)
          {
            val = new Byte((byte)ExportMode.EXPORTMODE_INDEX.index(s));
          }
        }
        else
        {
          val = null;
        }
      }
      else
      {
        val = null;
      }

      return val;
    }

    public byte getEmbeddedExportMode(byte defaultValue)
    {
      byte value;
      // Any failure while converting, not only an unknown name, yields defaultValue, as does an
      // unset entry.
      try
      {
        Number exportMode = getEmbeddedExportMode();
        if (exportMode != null)
        {
          value = exportMode.byteValue();
        }
        else
        {
          value = defaultValue;
        }
      }
      catch (Throwable t)
      {
        value = defaultValue;
      }

      return value;
    }


    public Number getResolution()
    {
        // Returns a stored Number as it is, or a Float parsed from the string form; unparseable or
        // absent values give null, which getCanvasResolution and getFontConfiguration pass on.
        Number resolution;

        if (delegate != null)
        {
            try
            {
                Object value = delegate.get("resolution");
                if (value instanceof Number)
                {
                    resolution = (Number)value;
                }
                else if (value != null)
                {
                    resolution = new Float(value.toString());
                }
                else
                {
                    resolution = null;
                }
            }
            catch (NumberFormatException e)
            {
                resolution = null;
            }
        }
        else
        {
            resolution = null;
        }

        return resolution;
    }

    public Number getSupersampling()
    {
        // Unlike several other numeric getters, a parse failure here yields null instead of an
        // exception.
        Number supersampling;

        if (delegate != null)
        {
            try
            {
                Object value = delegate.get("supersampling");
                if (value instanceof Number)
                {
                    supersampling = (Number)value;
                }
                else if (value != null)
                {
                    String s = value.toString();
                    // A percentage is divided by 100, so "200%" gives 2.0 and "50%" gives 0.5, and
                    // any text after the percent sign is ignored. Without a percent sign, the
                    // whole string is parsed as a ratio.
                    int i = s.indexOf('%');
                    if (i >= 0)
                    {
                        s = s.substring(0, i);
                        float f = Float.parseFloat(s);
                        f = f / 100;
                        supersampling = new Float(f);
                    }
                    else
                    {
                        supersampling = new Float(s);
                    }
                }
                else
                {
                    supersampling = null;
                }
            }
            catch (NumberFormatException e)
            {
                supersampling = null;
            }
        }
        else
        {
            supersampling = null;
        }

        return supersampling;
    }

    public Number getSymbolExportMode()
    throws NotFoundException
  {
    // Same conversion as getEmbeddedExportMode, applied to the symbolExportMode entry.
    Byte val;

    if (delegate != null)
    {
      Object value = delegate.get("symbolExportMode");
      if (value instanceof Byte)
      {
        val = (Byte) value;
      }
      else if (value instanceof Number)
      {
        val = new Byte(((Number)value).byteValue());
      }
      else if (value != null)
      {
        String s = value.toString();
        try
        {
          val = new Byte(s);
        }
        catch (NumberFormatException e)
        {
          val = new Byte((byte)ExportMode.EXPORTMODE_INDEX.index(s));
        }
      }
      else
      {
        val = null;
      }
    }
    else
    {
      val = null;
    }

    return val;
  }

  public byte getSymbolExportMode(byte defaultValue)
  {
    byte value;
    // Unlike getEmbeddedExportMode(byte), only NotFoundException falls back to defaultValue; other
    // exceptions propagate.
    try
    {
      Number exportMode = getSymbolExportMode();
      if (exportMode != null)
      {
        value = exportMode.byteValue();
      }
      else
      {
        value = defaultValue;
      }
    }
    catch (NotFoundException e)
    {
      value = defaultValue;
    }

    return value;
  }

  public void setCanvasMargins(String margins)
      throws InvalidParameterException
  {
    // Stores the raw string and, when a canvas configuration is already cached, applies it there
    // as well. The store happens first, so an InvalidParameterException from the configuration
    // leaves the new string in the map.
    delegate.put("canvasMargins", margins);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setMargins(margins);
    }
  }

  public void setCanvasResolution(float resolution)
      throws InvalidParameterException
  {
    setCanvasResolution(new Float(resolution));
  }

  public void setCanvasResolution(Number resolution)
      throws InvalidParameterException
  {
    // Also updates the resolution of a cached canvas configuration. setResolution does the same,
    // so whichever of the two setters runs last decides the cached resolution.
    delegate.put("canvasResolution", resolution);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setResolution(resolution);
    }
  }

  public void setCanvasVisual(byte visual)
  {
    setCanvasVisual(new Byte(visual));
  }

  public void setCanvasVisual(Byte visual)
  {
    // A null Byte is stored, and passed to a cached configuration, as it is.
    delegate.put("canvasVisual", visual);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setVisual(visual);
    }
  }

  public void setCanvasVisual(String visual)
      throws InvalidParameterException
  {
    try
    {
      // The position of the name in colorSpaceIndex becomes the stored Byte. A null name clears
      // the value, and an unknown name becomes InvalidParameterException.
      setCanvasVisual(
        (visual != null) ?
          new Byte((byte)ColorSpaceConstants.colorSpaceIndex.index(visual, true)) :
          null);
    }
    catch (NotFoundException e)
    {
      throw new InvalidParameterException("TransformerParameters:setCanvasVisual:Invalid visual value:" + visual);
    }
  }

  public void setCanvasSize(int size)
      throws InvalidParameterException
  {
    // Sizes are kept as strings: one int gives for example "800", and the two-int form gives
    // "800,600", which the configuration's setSize then parses.
    setCanvasSize(Integer.toString(size));
  }

  public void setCanvasSize(int x, int y)
      throws InvalidParameterException
  {
    setCanvasSize(new StringBuffer().append(x).append(',').append(y).toString());
  }

  public void setCanvasSize(String size)
      throws InvalidParameterException
  {
    // The string goes to the map and, if a configuration is already cached, to the configuration;
    // see setCanvasMargins for the order of store and validation.
    delegate.put("canvasSize", size);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setSize(size);
    }
  }

  public void setEmbeddedExportMode(byte embeddedExportMode)
  {
    // The byte, Number and String overloads all write embeddedExportMode; getEmbeddedExportMode
    // narrows any Number back to a Byte when reading.
    setEmbeddedExportMode(new Byte(embeddedExportMode));
  }

  public void setEmbeddedExportMode(Number resolution)
  {
    delegate.put("embeddedExportMode", resolution);
  }

  public void setEmbeddedExportMode(String embeddedExportMode)
  throws NotFoundException
{
  // A null name stores null. Any other name must exist in ExportMode.EXPORTMODE_INDEX, or
  // NotFoundException leaves the entry unchanged.
  if (embeddedExportMode == null)
  {
    setEmbeddedExportMode((Number)null);
  }
  else
  {
    setEmbeddedExportMode(
      (byte) ExportMode.EXPORTMODE_INDEX.index(embeddedExportMode));
  }
}

  public void setResolution(float resolution)
      throws InvalidParameterException
  {
    setResolution(new Float(resolution));
  }

  public void setResolution(Number resolution)
      throws InvalidParameterException
  {
    // Stores the general resolution and mirrors it into a cached canvas configuration, even though
    // getCanvasResolution prefers canvasResolution whenever that entry is set.
    delegate.put("resolution", resolution);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setResolution(resolution);
    }
  }

  public void setSupersampling(float supersampling)
      throws InvalidParameterException
  {
    setSupersampling(new Float(supersampling));
  }

  public void setSupersampling(Number ratio)
      throws InvalidParameterException
  {
    // Numeric ratios go straight to a cached configuration.
    delegate.put("supersampling", ratio);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setSupersampling(ratio);
    }
  }

  public void setSupersampling(String ratio)
      throws InvalidParameterException
  {
    // The raw string, such as "150%", is stored and then read back through getSupersampling, so a
    // cached configuration receives the parsed ratio 1.5, or null when the string cannot be
    // parsed.
    delegate.put("supersampling", ratio);

    Object configuration = delegate.get("canvasConfiguration");
    if (configuration instanceof PageConfiguration)
    {
        ((PageConfiguration)configuration).setSupersampling(getSupersampling());
    }
  }

  public void setSymbolExportMode(byte symbolExportMode)
  {
    setSymbolExportMode(new Byte(symbolExportMode));
  }

  public void setSymbolExportMode(Number resolution)
  {
    delegate.put("symbolExportMode", resolution);
  }

  public void setSymbolExportMode(String symbolExportMode)
  throws NotFoundException
{
  // Same rules as setEmbeddedExportMode(String), applied to symbolExportMode.
  if (symbolExportMode == null)
  {
    setSymbolExportMode((Number)null);
  }
  else
  {
    setSymbolExportMode(
      (byte) ExportMode.EXPORTMODE_INDEX.index(symbolExportMode));
  }
}

  //-- Measurement-related options

  public boolean getMeasure()
  {
    // True when any of the three measurement switches is on; setMeasure writes all three at once.
    return getMeasureMemory() || getMeasureSize() || getMeasureTime();
  }

  public boolean getMeasureMemory()
  {
    // A stored Boolean is used directly, and any other value goes through Boolean.valueOf of its
    // string form, so only "true" in any case turns it on; an absent value means false.
    final boolean measureMemory;

    if (delegate != null)
    {
        Object value = delegate.get("measureMemory");
        if (value instanceof Boolean)
        {
            measureMemory = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            measureMemory = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            measureMemory = false;
        }
    }
    else
    {
        measureMemory = false;
    }

    return measureMemory;
  }

  public boolean getMeasureSize()
  {
    // Same Boolean rules as getMeasureMemory.
    final boolean measureSize;

    if (delegate != null)
    {
        Object value = delegate.get("measureSize");
        if (value instanceof Boolean)
        {
            measureSize = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            measureSize = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            measureSize = false;
        }
    }
    else
    {
        measureSize = false;
    }

    return measureSize;
  }

  public boolean getMeasureTime()
  {
    // Same Boolean rules as getMeasureMemory.
    final boolean measureTime;

    if (delegate != null)
    {
        Object value = delegate.get("measureTime");
        if (value instanceof Boolean)
        {
            measureTime = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            measureTime = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            measureTime = false;
        }
    }
    else
    {
        measureTime = false;
    }

    return measureTime;
  }

  public void setMeasure(boolean measure)
  {
    setMeasure(measure ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setMeasure(Boolean measure)
  {
    // A null Boolean stores null in all three entries, which the getters read as false.
    setMeasureMemory(measure);
    setMeasureSize(measure);
    setMeasureTime(measure);
  }

  public void setMeasureMemory(boolean measureMemory)
  {
    setMeasureMemory(measureMemory ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setMeasureMemory(Boolean measureMemory)
  {
      delegate.put("measureMemory", measureMemory);
  }

  public void setMeasureSize(boolean measureSize)
  {
    setMeasureSize(measureSize ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setMeasureSize(Boolean measureSize)
  {
      delegate.put("measureSize", measureSize);
  }

  public void setMeasureTime(boolean measureTime)
  {
    setMeasureTime(measureTime ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setMeasureTime(Boolean measureTime)
  {
      delegate.put("measureTime", measureTime);
  }

  //-- Option related to the transformer output

  public boolean getAllowLinks()
  {
    // Same Boolean rules as getMeasureMemory; getTransformer also reads the result to decide
    // whether to set ALLOWLINKS.
    final boolean allowLinks;

    if (delegate != null)
    {
        Object value = delegate.get("allowLinks");
        if (value instanceof Boolean)
        {
            allowLinks = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            allowLinks = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            allowLinks = false;
        }
    }
    else
    {
        allowLinks = false;
    }

    return allowLinks;
  }

  public void setAllowLinks(Boolean allowLinks)
  {
    delegate.put("allowLinks", allowLinks);
  }

  public Boolean getAllStyles()
  {
    // Tri-state like getCreateIndex: null when unset, otherwise the stored or parsed Boolean.
    final Boolean allStyles;

    if (delegate != null)
    {
        Object value = delegate.get("allStyles");
        if (value instanceof Boolean)
        {
            allStyles = (Boolean)value;
        }
        else if (value != null)
        {
            allStyles = Boolean.valueOf(value.toString());
        }
        else
        {
            allStyles = null;
        }
    }
    else
    {
        allStyles = null;
    }

    return allStyles;
  }

  public Boolean getAllObjects()
  {
    // Tri-state, with the same rules as getAllStyles; getLineBreaks and getLineCoordinates below
    // follow the same pattern.
    final Boolean allObjects;

    if (delegate != null)
    {
        Object value = delegate.get("allObjects");
        if (value instanceof Boolean)
        {
            allObjects = (Boolean)value;
        }
        else if (value != null)
        {
            allObjects = Boolean.valueOf(value.toString());
        }
        else
        {
            allObjects = null;
        }
    }
    else
    {
        allObjects = null;
    }

    return allObjects;
  }

  public Boolean getLineBreaks()
  {
    final Boolean lineBreaks;

    if (delegate != null)
    {
        Object value = delegate.get("lineBreaks");
        if (value instanceof Boolean)
        {
            lineBreaks = (Boolean)value;
        }
        else if (value != null)
        {
            lineBreaks = Boolean.valueOf(value.toString());
        }
        else
        {
            lineBreaks = null;
        }
    }
    else
    {
        lineBreaks = null;
    }

    return lineBreaks;
  }

  public Boolean getLineCoordinates()
  {
    final Boolean lineCoordinates;

    if (delegate != null)
    {
        Object value = delegate.get("lineCoordinates");
        if (value instanceof Boolean)
        {
            lineCoordinates = (Boolean)value;
        }
        else if (value != null)
        {
            lineCoordinates = Boolean.valueOf(value.toString());
        }
        else
        {
            lineCoordinates = null;
        }
    }
    else
    {
        lineCoordinates = null;
    }

    return lineCoordinates;
  }

  public void setAllStyles(Boolean allStyles)
  {
    delegate.put("allStyles", allStyles);
  }

  public void setAllObjects(Boolean allObjects)
  {
    delegate.put("allObjects", allObjects);
  }

  public void setLineBreaks(boolean lineBreaks)
  {
    setLineBreaks(lineBreaks ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setLineBreaks(Boolean lineBreaks)
  {
    delegate.put("lineBreaks", lineBreaks);
  }

  public void setLineCoordinates(boolean lineCoordinates)
  {
    setLineCoordinates(lineCoordinates ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setLineCoordinates(Boolean lineCoordinates)
  {
    delegate.put("lineCoordinates", lineCoordinates);
  }

    //-- Rendering hint related methods

  /**
   * Assumes the keys in the given map to be proper java.awt.RenderingHints
   * keys only.
   */
  public void addRenderingHints(Map hints)
    throws InvalidParameterException
  {
    // Entries whose key is not a RenderingHints.Key are skipped silently. Each value passes the
    // checks in setRenderingHint, so a bad value throws after earlier entries have already been
    // stored. A null key is passed on, and it throws NullPointerException only when its value is
    // non-null.
    if (hints != null)
    {
      Map.Entry entry;
      Object k;

      for (Iterator iterator = hints.entrySet().iterator();
        iterator.hasNext(); )
      {
        entry = (Map.Entry) iterator.next();

        k = entry.getKey();

        if (k == null || k instanceof RenderingHints.Key)
        {
          setRenderingHint((RenderingHints.Key) k, entry.getValue());
        }
      }
    }
  }

  public Number getDefaultFontAdvance()
  {
    // Accepts a Number or a string parsed as a Float. An unparseable string and a negative ratio
    // both raise IllegalArgumentException, while an absent value gives null.
    Number advance = null;

    if (delegate != null)
    {
      Object advanceObject = delegate.get("defaultFontAdvance");

      if (advanceObject != null)
      {
        if (advanceObject instanceof Number)
        {
          advance = (Number)advanceObject;
        }
        else
        {
          String s = advanceObject.toString();
          try
          {
            advance = new Float(s);
          }
          catch (NumberFormatException e)
          {
            throw new IllegalArgumentException("TransformerParameters:getDefaultFontAdvance:Invalid font advance ratio:" + s);
          }
        }
      }
    }

    if (advance != null &&
        advance.floatValue() < 0)
    {
        throw new IllegalArgumentException("PDFTransformer:getDefaultFontAdvance:Invalid font advance ratio:" + advance);
    }

    return advance;
  }

  public Number getDefaultFontHeight()
    throws IllegalArgumentException
  {
    // Same rules as getDefaultFontAdvance, applied to the line height ratio.
    Number height = null;

    if (delegate != null)
    {
      Object heightObject = delegate.get("defaultFontHeight");

      if (heightObject != null)
      {
        if (heightObject instanceof Number)
        {
          height = (Number)heightObject;
        }
        else
        {
          String s = heightObject.toString();
          try
          {
            height = new Float(s);
          }
          catch (NumberFormatException e)
          {
            throw new IllegalArgumentException("TransformerParameters:getDefaultFontHeight:Invalid font line heigh ratio:" + s);
          }
        }
      }
    }

    if (height != null && height.floatValue() < 0)
    {
      throw new IllegalArgumentException("TransformerParameters:getDefaultFontHeight:Invalid font line height ratio:" + height);
    }

    return height;
  }

  public List getDefaultFontSet()
  {
    // A List is returned as stored, another Collection is copied into a new ArrayList, and any
    // other value is split from its string form by Fonts.splitList; nothing stored gives null.
    List defaultFontSet = null;

    if (delegate != null)
    {
        Object value = delegate.get("defaultFontSet");
        if (value instanceof List)
        {
            defaultFontSet = (List)value;
        }
        else if (value instanceof Collection)
        {
          defaultFontSet = new ArrayList((Collection)value);
        }
        else if (value != null)
        {
            defaultFontSet = Fonts.splitList(value.toString());
        }
        // else empty
    }

    return defaultFontSet;
  }

  public Number getDefaultFontSize()
    throws IllegalArgumentException
  {
    // Same parsing and non-negative rules as getDefaultFontAdvance.
    Number defaultFontSize = null;

    if (delegate != null)
    {
        Object value = delegate.get("defaultFontSize");
        if (value != null)
        {
            if (value instanceof Number)
            {
                defaultFontSize = (Number)value;
            }
            else
            {
                String s = value.toString();
                try
                {
                    defaultFontSize = new Float(s);
                }
                catch (NumberFormatException e)
                {
                    throw new IllegalArgumentException("TransformerParameters:getDefaultFontSize: Invalid default font size:" + s);
                }
            }
        }
    }

    if (defaultFontSize != null && defaultFontSize.floatValue() < 0)
    {
        throw new IllegalArgumentException("TransformerParameters:getDefaultFontSize: Invalid default font size:" + defaultFontSize);
    }

    return defaultFontSize;
  }

  public FontAliasMap getFontAliasMap()
    throws IOException
  {
    // A value that is not yet a FontAliasMap is converted into one, and the result is written back
    // under the same key through getSubMap("fontAliasMap").
    FontAliasMap aliasMap = null;

    if (delegate != null)
    {
      Object value = delegate.get("fontAliasMap");
      if (value instanceof FontAliasMap)
      {
        aliasMap = (FontAliasMap)value;
      }
      else if (value != null)
      {
        aliasMap = new FontAliasMap(false, null, value);
        getSubMap("fontAliasMap").put("fontAliasMap", aliasMap);
      }
    }

    return aliasMap;
  }

  public FontConfiguration getFontConfiguration()
    throws IOException
  {
    // Gathers each font setting through its own getter, so that getter's validation and caching
    // apply. Invalid numbers raise IllegalArgumentException, getFontPath may create the work
    // directory and cache a FontPath, and getFontAliasMap may cache a FontAliasMap. A new
    // FontConfiguration is built on each call.
    final Number defaultFontAdvance = getDefaultFontAdvance();
    final Number defaultFontHeight = getDefaultFontHeight();
    final Number defaultFontSize = getDefaultFontSize();
    final FontAgent fontAgent = getFontAgent();
    final FontAliasMap fontAliasMap = getFontAliasMap();
    final FontPath fontPath = getFontPath();
    final List defaultFontSet = getDefaultFontSet();
    final Number mediumFontSize = getMediumFontSize();
    final Number resolution = getResolution();
    final FontFaceCache fontFaceCache;

    // The face cache comes from the font path; none is supplied when there is no font path.
    if (fontPath != null)
    {
      fontFaceCache = fontPath.getFontFaceCache();
    }
    else
    {
      fontFaceCache = null;
    }

    return new FontConfiguration(
      defaultFontSize,
      mediumFontSize,
      defaultFontAdvance,
      defaultFontHeight,
      resolution,
      defaultFontSet,
      fontFaceCache,
      fontAliasMap,
      fontAgent);
  }

  public boolean getFontEmbedding()
  {
    // Same Boolean rules as getMeasureMemory; getFontPath reads it when it builds a new FontPath.
    final boolean fontEmbedding;

    if (delegate != null)
    {
        Object value = delegate.get("fontEmbedding");
        if (value instanceof Boolean)
        {
            fontEmbedding = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            fontEmbedding = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            fontEmbedding = false;
        }
    }
    else
    {
        fontEmbedding = false;
    }

    return fontEmbedding;
  }

  public FontPath getFontPath()
    throws IOException
  {
    // Returns a cached FontPath, or builds one. The path string comes from the map or, when none
    // is stored, from the system property OFFISOR_PROPERTY_PREFIX + "fontPath". The build uses the
    // preload, embedding and verbose settings and a fontcache.properties file in the work
    // directory. The new object is cached through getSubMap("fontPath"), or in the delegate itself
    // when that returns null. After that, only setFontEmbedding and setFontPath change it.
    final FontPath fontPath;

    if (delegate != null)
    {
      Object value = delegate.get("fontPath");
      if (value instanceof FontPath)
      {
        fontPath = (FontPath)value;
      }
      else
      {
        // getWorkDirectory may create directories and throws IOException when it cannot provide a
        // readable one, so reading the font path can fail for that reason.
        File workDirectory = getWorkDirectory();
        boolean embeddable = getFontEmbedding();
        boolean preload = getFontPathPreload();
        boolean verbose = getVerbose();
        File metrics;
        if (workDirectory != null)
        {
          metrics = new File(workDirectory, "fontcache.properties");
        }
        else
        {
          metrics = null;
        }

        if (value != null)
        {
          fontPath =
            new FontPath(
              preload,
              false,
              false,
              embeddable,
              true,
              verbose,
              metrics,
              value.toString());

          Map subMap = getSubMap("fontPath");

          if (subMap == null)
          {
            subMap = delegate;
          }

          subMap.put("fontPath", fontPath);
        }
        else
        {
          // Fall back to the font path system property
          value = System.getProperty(OFFISOR_PROPERTY_PREFIX + "fontPath");

          fontPath =
            new FontPath(
              preload,
              false,
              false,
              embeddable,
              true,
              verbose,
              metrics,
              (String) value);

          Map subMap = getSubMap("fontPath");

          if (subMap == null)
          {
            subMap = delegate;
          }

          subMap.put("fontPath", fontPath);
        }
      }
    }
    else
    {
      fontPath = null;
    }

    return fontPath;
  }

  public boolean getFontPathPreload()
  {
    // Same Boolean rules as getMeasureMemory; it is read only when getFontPath builds a new
    // FontPath.
    boolean preload = false;

    if (delegate != null)
    {
        Object value = delegate.get("fontPathPreload");
        if (value instanceof Boolean)
        {
            preload = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            preload = Boolean.valueOf(value.toString()).booleanValue();
        }
    }

    return preload;
  }

  public Object getRenderingHint(RenderingHints.Key hint)
  {
    // Returns the stored value object, already resolved by setRenderingHint, or null for a null or
    // unset key.
    Object value;

    if (hint != null)
    {
      value = delegate.get(hint);
    }
    else
    {
      value = null;
    }

    return value;
  }

  public RenderingHints getRenderingHints()
  {
    // Collects only the entries keyed by RenderingHints.Key with non-null values into a new
    // RenderingHints object; string-keyed options are ignored, and changes to the result are not
    // written back.
    Map.Entry entry;
    Object k;
    Object v;
    RenderingHints hints = new RenderingHints(null);

    for (Iterator iterator = delegate.entrySet().iterator();
         iterator.hasNext();)
    {
      entry = (Map.Entry) iterator.next();

      k = entry.getKey();

      if (k instanceof RenderingHints.Key)
      {
        v = entry.getValue();
        if (v != null)
        {
          hints.put(k, v);
        }
      }
    }

    return hints;
  }

  public void setAlphaInterpolation(boolean useAlphaInterpolation)
  {
    setAlphaInterpolation(new Boolean(useAlphaInterpolation));
  }

  public void setAlphaInterpolation(Boolean useAlphaInterpolation)
  {
    // The Boolean convenience setters for single hints map true to the quality value and false to
    // the speed value of their hint through setRenderingHint(Key, Boolean); null removes the hint.
    setRenderingHint(
      RenderingHints.KEY_ALPHA_INTERPOLATION,
      useAlphaInterpolation);
  }

  public void setAntialiasing(boolean useAntialiasing)
  {
    setAntialiasing(new Boolean(useAntialiasing));
  }

  public void setAntialiasing(Boolean useAntialiasing)
  {
    setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      useAntialiasing);
  }

  public void setColorRendering(boolean useColorRendering)
  {
    setColorRendering(new Boolean(useColorRendering));
  }

  public void setColorRendering(Boolean useColorRendering)
  {
    setRenderingHint(
      RenderingHints.KEY_COLOR_RENDERING,
      useColorRendering);
  }

  public void setDefaultFont(String value)
  {
    // Wraps a single font value in a FaceCollection and stores it as the default font set; null
    // removes the set.
    FaceCollection set;

    if(value != null)
    {
      set = new FaceCollection(value);
    }
    else
    {
      set = null;
    }

    setDefaultFontSet(set);
  }

  public void setDefaultFontAdvance(Number advance)
  {
    // Null removes the entry instead of storing null, so getDefaultFontAdvance then reports it as
    // unset; the other default-font setters below work the same way.
    if (advance != null)
    {
      delegate.put("defaultFontAdvance", advance);
    }
    else
    {
      delegate.remove("defaultFontAdvance");
    }
  }

  public void setDefaultFontHeight(Number height)
  {
    if (height != null)
    {
      delegate.put("defaultFontHeight", height);
    }
    else
    {
      delegate.remove("defaultFontHeight");
    }
  }

  public void setDefaultFontSet(List set)
  {
    if (set != null)
    {
      delegate.put("defaultFontSet", set);
    }
    else
    {
      delegate.remove("defaultFontSet");
    }
  }

  public void setDefaultFontSize(Number size)
  {
    if (size != null)
    {
      delegate.put("defaultFontSize", size);
    }
    else
    {
      delegate.remove("defaultFontSize");
    }
  }

  public void setDithering(boolean useDithering)
  {
    setDithering(new Boolean(useDithering));
  }

  public void setDithering(Boolean useDithering)
  {
    setRenderingHint(
      RenderingHints.KEY_DITHERING,
      useDithering);
  }

  public void setFontAgent(FontAgent fontAgent)
  {
    delegate.put("fontAgent", fontAgent);
  }

  public void setFontAliasMap(Object o)
    throws IOException
  {
    // When a FontAliasMap is already cached, the new aliases are applied to it through
    // setAliases(o, false) instead of replacing it; otherwise the raw value is stored and
    // converted later by getFontAliasMap.
    Object value = delegate.get("fontAliasMap");
    if (value instanceof FontAliasMap)
    {
      ((FontAliasMap)value).setAliases(o, false);
    }
    else
    {
      delegate.put("fontAliasMap", o);
    }
  }

  public void setFontEmbedding(boolean isKept)
  {
    setFontEmbedding(isKept ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setFontEmbedding(Boolean isKept)
  {
    // The flag is stored and also pushed into an already cached FontPath, because getFontPath
    // reads fontEmbedding only when it builds one; a null flag is stored but not pushed.
    delegate.put("fontEmbedding", isKept);

    if (isKept != null)
    {
      Object fontPath = delegate.get("fontPath");
      if (fontPath instanceof FontPath)
      {
        ((FontPath) fontPath).setEmbeddable(isKept);
      }
    }
  }

  public void setFontPath(String fontPath)
    throws IOException
  {
    // Like setFontAliasMap: a cached FontPath is updated in place, and otherwise the string is
    // stored until getFontPath builds the object.
    Object value = delegate.get("fontPath");

    if (value instanceof FontPath)
    {
      ((FontPath)value).setFontPath(fontPath);
    }
    else
    {
      delegate.put("fontPath", fontPath);
    }
  }

  public void setFontPathPreload(Boolean isFontPathPreload)
  {
    delegate.put("fontPathPreload", isFontPathPreload);
  }

  public void setFractionalMetrics(boolean useFractionalMetrics)
  {
    setFractionalMetrics(new Boolean(useFractionalMetrics));
  }

  public void setFractionalMetrics(Boolean useFractionalMetrics)
  {
    setRenderingHint(
      RenderingHints.KEY_FRACTIONALMETRICS,
      useFractionalMetrics);
  }

  public void setInterpolation(boolean useInterpolation)
  {
    setInterpolation(new Boolean(useInterpolation));
  }

  public void setInterpolation(Boolean useInterpolation)
  {
    setRenderingHint(
      RenderingHints.KEY_INTERPOLATION,
      useInterpolation);
  }

  public void setPreferQuality(boolean preferQuality)
  {
    setPreferQuality(new Boolean(preferQuality));
  }

  public void setPreferQuality(Boolean preferQuality)
  {
    // Applies to KEY_RENDERING: true selects RENDER_QUALITY and false selects RENDER_SPEED.
    setRenderingHint(RenderingHints.KEY_RENDERING, preferQuality);
  }

  /**
   * Sets a given rendering hint, the target of which given by
   * the hint alone.
   */
  public void setRenderingHint(Object value)
    throws InvalidParameterException
  {
    // The target hint is the first one, in RENDERINGHINTS_KEYS order, whose values or aliases
    // accept the value. For example "ANTIALIAS_ON" finds no match in alpha interpolation and then
    // matches the antialiasing alias antialiason. Values that make sense for every hint, such as
    // "true", "false" or a string without letters, land on alpha interpolation, the first hint,
    // when its value objects are available.
    for (int idx = 0, max = RENDERINGHINTS_KEYS.length; idx < max; idx++)
    {
      Object hint = getRenderingHintValue(idx, value);
      if (hint != null)
      {
        setRenderingHint(RENDERINGHINTS_KEYS[idx], hint);
        return;
      }
    }

    // No compatible hint was found.
    throw new InvalidParameterException(
      "TransformerParameters:setRenderingHint:Invalid value:" +
      value);
  }

  /**
   * Interpret given value as a boolean value. True means preference for
   * quality here.
   */
  public void setRenderingHint(RenderingHints.Key key, Boolean value)
  {
    // With a listed key, a Boolean always resolves to a slot, so InvalidParameterException arises
    // only for an unlisted key; it is rethrown wrapped in ChainedException, and callers need not
    // catch a checked exception.
    try
    {
      setRenderingHint(key, (Object) value);
    }
    catch (InvalidParameterException e)
    {
      throw new ChainedException(e);
    }
  }

  public void setRenderingHint(RenderingHints.Key key, Object value)
    throws InvalidParameterException
  {
    // The key lookup comes first, so an unlisted key fails even when the value is null.
    if (key != null)
    {
      int index;

      try
      {
        index = RENDERINGHINTS_INDEX_KEY.index(key);
      }
      catch (NotFoundException e)
      {
        throw new InvalidParameterException(
          "TransformerParameters:setRenderingHint:Invalid key:" + key);
      }

      if (value != null)
      {
        // A Boolean maps to the quality slot for true and the speed slot for false; if the running
        // JDK lacks that field, the slot is null and the hint is removed below.
        if (value instanceof Boolean)
        {
          value =
            getRenderingHintValues(index)
            [((Boolean)value).booleanValue() ?
              RENDERINGHINT_PREFER_QUALITY :
              RENDERINGHINT_PREFER_SPEED];
        }
        else
        {
          // A value that already equals one of this hint's value objects is stored unchanged.
          Object[] values = getRenderingHintValues(index);
          boolean found = false;

          for (int j = 0; j < values.length; j++)
          {
            if (value.equals(values[j]))
            {
              found = true;
              break;
            }
          }

          if (!found)
          {
            // Try each comma-separated alias until one matches
            String s = value.toString();
            String alias;

            // Tries the comma-separated parts in order and stops at the first one that resolves,
            // which leaves alias non-null. For antialiasing, "foo,antialias_on" rejects foo and
            // then resolves antialias_on to VALUE_ANTIALIAS_ON. Each part goes through
            // getRenderingHintValue, so VALUE_ field names and the empty alias are accepted as
            // well.
            do
            {
              int i = s.indexOf(',');
              if (i >= 0)
              {
                alias = s.substring(0, i);
                s = s.substring(i + 1);
              }
              else
              {
                alias = s;
                s = null;
              }

              try
              {
                if (alias.equalsIgnoreCase("true"))
                {
                  value = values[RENDERINGHINT_PREFER_QUALITY];
                }
                else if (alias.equals("false"))
                {
                  value = values[RENDERINGHINT_PREFER_SPEED];
                }
                else
                {
                  Object hint = getRenderingHintValue(index, alias);
                  if (hint == null)
                  {
                    alias = null;
                  }
                  else
                  {
                    value = hint;
                  }
                }
              }
              catch (Throwable t)
              {
                alias = null;
              }
            }
            while (alias == null && s != null);

            // Reaching this point with alias null means every part failed; the message lists this
            // hint's aliases next to the original value.
            if (alias == null)
            {
              // Still no match. Bad value.
              String[] aliases = getRenderingHintAliases(index);

              String message = "TransformerParameters:setRenderingHint:Invalid value:" + value +
                " (expected one of " + Arrays.asList(aliases) + " or corresponding derived value)";
              throw new InvalidParameterException(message);
            }
          }
        }
      }

      // A null value, including a slot the JDK lacks, removes the hint rather than storing null.
      if (value != null)
      {
        delegate.put(key, value);
      }
      else
      {
        delegate.remove(key);
      }
    }
    else if (value != null)
    {
      // A null key with a value is an error; a null key with a null value does nothing.
      throw new NullPointerException(
        "TransformerParameters:setRenderingHint:Null key for value:" +
        value);
    }

    // Otherwise nothing was set
  }

  public void setRenderingHint(String key, Object value)
    throws InvalidParameterException
  {
    if (key != null)
    {
      try
      {
        // Hint names come from RENDERINGHINTS_NAMES; for example "textantialiasing" selects
        // KEY_TEXT_ANTIALIASING, after which the value follows the key-based rules.
        int hintIndex = RENDERINGHINTS_INDEX_NAME.index(key, true);
        setRenderingHint(RENDERINGHINTS_KEYS[hintIndex], value);
      }
      catch (NotFoundException e)
      {
        String expected = RENDERINGHINTS_INDEX_NAME.getValues("'", ", ");

        throw new InvalidParameterException(
          "TransformerParameters:setRenderingHint:Unrecognized hint name." +
          "Expected one of " + expected);
      }
    }
    else if (value != null)
    {
      throw new NullPointerException(
        "TransformerParameters:setRenderingHint:Null key name for value:" +
        value);
    }
  }

  /**
   * Completely removes current rendering hints, and resets those
   * in the given set. Set can be <code>null</code>.
   */
  public void setRenderingHints(Map hints)
    throws InvalidParameterException
  {
    // Existing hint entries are removed through the key-set iterator, and string-keyed options are
    // left untouched, so a null map simply clears all hints.
    for (Iterator iterator = delegate.keySet().iterator();
      iterator.hasNext(); )
    {
      if (iterator.next() instanceof RenderingHints.Key)
      {
        iterator.remove();
      }
    }

    addRenderingHints(hints);
  }

  public void setStrokeNormalization(boolean useStrokeNormalization)
  {
    setStrokeNormalization(new Boolean(useStrokeNormalization));
  }

  public void setStrokeNormalization(Boolean useStrokeNormalization)
  {
    setRenderingHint(
      RenderingHints.KEY_STROKE_CONTROL,
      useStrokeNormalization);
  }

  public void setTextAntialiasing(boolean useTextAntialiasing)
  {
    setTextAntialiasing(new Boolean(useTextAntialiasing));
  }

  public void setTextAntialiasing(Boolean useTextAntialiasing)
  {
    setRenderingHint(
      RenderingHints.KEY_TEXT_ANTIALIASING,
      useTextAntialiasing);
  }


  //-- HTTP connection settings
  public Number getCacheTimeout()
    throws IllegalArgumentException
  {
    // Accepts a Number or a decimal string parsed as a Long. Anything else raises
    // IllegalArgumentException, and an unset value gives null.
    Number val = null;
    Object value = delegate.get("cacheTimeout");
    if (value instanceof Number)
    {
        val = (Number)value;
    }
    else if (value != null)
    {
        String s = value.toString();
        if (s != null)
        {
            try
            {
                val = new Long(s);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("TransformerParameters:getCacheTimeout: Invalid timeout:" + s);
            }
        }
    }

    return val;
  }

  public Number getConnectionTimeout()
    throws IllegalArgumentException
  {
    // Same rules as getCacheTimeout; getURLParameters passes the result on.
    Number val = null;
    Object value = delegate.get("connectionTimeout");
    if (value instanceof Number)
    {
        val = (Number)value;
    }
    else if (value != null)
    {
        String s = value.toString();
        if (s != null)
        {
            try
            {
                val = new Long(s);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("TransformerParameters:getConnectionTimeout: Invalid timeout:" + s);
            }
        }
    }

    return val;
  }

  public Cookies getCookies()
  {
    // Anything stored that is not yet a Cookies object, including nothing at all, is passed
    // through Strings.nullify into a new Cookies object, which is then cached, so the next call
    // returns the same object.
    Cookies val= null;

    if (delegate != null)
    {
        Object value = delegate.get("cookies");
        if (value instanceof Cookies)
        {
            val = (Cookies)value;
        }
        else
        {
            val = new Cookies(Strings.nullify(value));
            delegate.put("cookies", val);
        }
    }

    return val;
  }

  public URLParameters getURLParameters()
  {
    // A new HTTPParameters is built on each call from the user agent, the cached cookies and the
    // connection timeout; the timeout is passed as both the third and the fourth argument, and the
    // last argument is null.
    String userAgent = getUserAgent();
    Cookies cookies = getCookies();
    Number timeout = getConnectionTimeout();

    return
      new HTTPParameters(
        userAgent,
        cookies,
        timeout,
        timeout,
        null);
  }

  public String getUserAgent()
  {
    // Any stored object is converted with toString; the result is null when unset.
    String val;
    if (delegate != null)
    {
        Object value = delegate.get("userAgent");
        if (value instanceof String)
        {
            val = (String)value;
        }
        else if (value != null)
        {
            val = value.toString();
        }
        else
        {
            val = null;
        }
    }
    else
    {
        val = null;
    }

    return val;
  }

  public Set getUserAgentAliases()
  {
    // Not stored per instance; returns the static alias set of URLParameters.
    return URLParameters.getUserAgentAliases();
  }

  public void setCacheTimeout(long timeout)
  {
    setCacheTimeout(new Long(timeout));
  }

  public void setCacheTimeout(Number timeout)
  {
    if (timeout != null)
    {
        delegate.put("cacheTimeout", timeout);
    }
    else
    {
        delegate.remove("cacheTimeout");
    }
  }

  public void setConnectionTimeout(long timeout)
  {
    setConnectionTimeout(new Long(timeout));
  }

  public void setConnectionTimeout(Number timeout)
  {
    if (timeout != null)
    {
        delegate.put("connectionTimeout", timeout);
    }
    else
    {
        delegate.remove("connectionTimeout");
    }
  }

  public void setCookies(Cookies cookies)
  {
    delegate.put("cookies", cookies);
  }

  public void setUserAgent(String uid)
  {
    delegate.put("userAgent", uid);
  }

  // -- Miscellaneous options and stylesheet parameters (common to most transformers)

  public Boolean getCompact()
  {
    final Boolean compact;

    if (delegate != null)
    {
        Object value = delegate.get("compact");
        if (value instanceof Boolean)
        {
            compact = (Boolean)value;
        }
        else if (value != null)
        {
            compact = Boolean.valueOf(value.toString());
        }
        else
        {
            compact = null;
        }
    }
    else
    {
        compact = null;
    }

    return compact;
  }

  public boolean getCompact(boolean defaultValue)
  {
    // Falls back to defaultValue only when compact is unset; a stored string other than "true"
    // gives false.
    return getCompact() != null ? getCompact().booleanValue() : defaultValue;
  }

  public String getDefaultEncoding()
  {
    final String defaultEncoding;

    if (delegate != null)
    {
        Object value = delegate.get("defaultEncoding");
        if (value instanceof String)
        {
            defaultEncoding = (String)value;
        }
        else if (value != null)
        {
            defaultEncoding = value.toString();
        }
        else
        {
            defaultEncoding = null;
        }
    }
    else
    {
        defaultEncoding = null;
    }

    return defaultEncoding;
  }

  public boolean getDisableJAXPTemplates()
  {
    // Same Boolean rules as getMeasureMemory; getTransformer passes it to
    // HandlerFactory.newTransformer2 when it builds a transformer from a path.
    final boolean disableJAXPTemplates;

    if (delegate != null)
    {
        Object value = delegate.get("disableJAXPTemplates");
        if (value instanceof Boolean)
        {
            disableJAXPTemplates = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            disableJAXPTemplates = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            disableJAXPTemplates = false;
        }
    }
    else
    {
        disableJAXPTemplates = false;
    }

    return disableJAXPTemplates;
  }

  public String getExportCharset()
  {
    // Cast directly, so a non-String value stored through put raises ClassCastException here.
    return (String)delegate.get("exportCharset");
  }

  public String getExportCharset(String defaultValue)
  {
    String exportCharset = getExportCharset();

    if (exportCharset == null)
    {
        exportCharset = defaultValue;
    }

    return exportCharset;
  }

  public String getExternalFileDirectory()
  {
    final String directory;

    // Returns the configured directory as a path string whether it was stored as a String, a File
    // or another object; no resolution happens here.
    if (delegate != null)
    {
      Object o = delegate.get("externalFileDirectory");

      if (o instanceof String)
      {
        directory = (String) o;
      }
      else if (o instanceof File)
      {
        directory = ((File) o).getPath();
      }
      else if (o != null)
      {
        directory = o.toString();
      }
      else
      {
        directory = null;
      }
    }
    else
    {
      directory = null;
    }

    return directory;
  }

  public File getExternalFileDirectory(
    TransformerOutput output)
  {
    // An absolute configured path is returned as it is. A relative path, or none, is placed under
    // the output directory from getOutputDirectory(output) when that is known, so "img" under
    // "/out" gives "/out/img"; otherwise the relative path is used on its own.
    String path = getExternalFileDirectory();
    if (path != null)
    {
      File file = new File(path);
      if (file.isAbsolute())
      {
        return file;
      }
    }
    else
    {
      path = "";
    }

    String outputDirectory = getOutputDirectory(output);
    if (outputDirectory != null)
    {
      return new File(outputDirectory, path);
    }

    return new File(path);
  }

  public String getExternalFilePrefix()
  {
    final String prefix;

    if (delegate != null)
    {
      Object o = delegate.get("externalFilePrefix");

      if (o instanceof String)
      {
        prefix = (String) o;
      }
      else if (o != null)
      {
        prefix = o.toString();
      }
      else
      {
        prefix = null;
      }
    }
    else
    {
      prefix = null;
    }

    return prefix;
  }

  public String getExternalFilePrefix(TransformerInput input)
  {
    // A configured prefix wins. Otherwise a file input gives its name passed through
    // Strings.removeSuffix. A URL input gives its host and path, with dots and slashes replaced by
    // underscores, joined by an underscore: host "a.b" with path "/c/d" gives "a_b__c_d". Other
    // inputs leave null.
    String prefix = getExternalFilePrefix();

    if (prefix == null)
    {
      if (input instanceof TransformerInputFile)
      {
        File file = ((TransformerInputFile) input).getFile();
        if (file != null)
        {
          prefix = Strings.removeSuffix(file.getName());
        }
      }
      else if (input instanceof TransformerInputURL)
      {
        URL url = ((TransformerInputURL) input).getURL();
        if (url != null)
        {
          String host = url.getHost().replace('.', '_');
          String path = url.getPath().replace('/', '_');
          prefix = host + "_" + path;
        }
      }
    }

    return prefix;
  }

    public boolean getForceEncoding()
    {
      // Same Boolean rules as getMeasureMemory.
      boolean forceEncoding = false;

      if (delegate != null)
      {
          Object value = delegate.get("forceEncoding");
          if (value instanceof Boolean)
          {
              forceEncoding = ((Boolean)value).booleanValue();
          }
          else if (value != null)
          {
              forceEncoding = Boolean.valueOf(value.toString()).booleanValue();
          }
      }

      return forceEncoding;
    }

  public boolean getNormalizeOrientation()
  {
    final boolean normalizeOrientation;

    if (delegate != null)
    {
        Object value = delegate.get("normalizeOrientation");
        if (value instanceof Boolean)
        {
            normalizeOrientation = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            normalizeOrientation = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            normalizeOrientation = false;
        }
    }
    else
    {
        normalizeOrientation = false;
    }

    return normalizeOrientation;
  }

  public String getOutputDirectory(
    TransformerOutput output)
  {
    // An explicit outputDirectory wins: a String is used as stored, a File is made absolute, and
    // anything else goes through toString. Otherwise a file output supplies its own absolute path
    // when it is a directory, or its parent directory when it is a file; other outputs give null.
    final String directory;

    if (delegate != null)
    {
      Object value = delegate.get("outputDirectory");
      if (value instanceof String)
      {
        directory = (String) value;
      }
      else if (value instanceof File)
      {
        directory = ((File) value).getAbsolutePath();
      }
      else if (value != null)
      {
        directory = value.toString();
      }
      else if (output instanceof TransformerOutputFile)
      {
        File file = ((TransformerOutputFile) output).getFile();
        if (file.isDirectory())
        {
          directory = file.getAbsolutePath();
        }
        else
        {
          directory = file.getAbsoluteFile().getParent();
        }
      }
      else
      {
        directory = null;
      }
    }
    else
    {
      directory = null;
    }

    return directory;
  }

  public boolean getRetainFragments()
  {
    final boolean retainFragments;

    if (delegate != null)
    {
        Object value = delegate.get("retainFragments");
        if (value instanceof Boolean)
        {
            retainFragments = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            retainFragments = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            retainFragments = false;
        }
    }
    else
    {
        retainFragments = false;
    }

    return retainFragments;
  }

  public boolean getRetainPrivates()
  {
    final boolean retainPrivates;

    if (delegate != null)
    {
        Object value = delegate.get("retainPrivates");
        if (value instanceof Boolean)
        {
            retainPrivates = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            retainPrivates = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            retainPrivates = false;
        }
    }
    else
    {
        retainPrivates = false;
    }

    return retainPrivates;
  }

  public boolean getVerbose()
  {
    // Same Boolean rules as getMeasureMemory; getFontPath also passes it to a new FontPath.
    final boolean verbose;

    if (delegate != null)
    {
        Object value = delegate.get("verbose");
        if (value instanceof Boolean)
        {
            verbose = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            verbose = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            verbose = false;
        }
    }
    else
    {
        verbose = false;
    }

    return verbose;
  }

  public File getWorkDirectory()
    throws IOException
  {
        // Resolves the work directory in this order: the stored value (a File or a string), the
        // system property OFFISOR_PROPERTY_PREFIX + "workDirectory", user.dir, user.home, and
        // finally a new temporary directory. The result is created when missing and must be a
        // readable directory, otherwise IOException is thrown. It is not cached, so each call
        // repeats these checks.
        File dir;
        if (delegate != null)
        {
            Object value = delegate.get("workDirectory");
            if (value instanceof File)
            {
                dir = (File)value;
            }
            else if (value != null)
            {
                dir = new File(value.toString());
            }
            else
            {
                dir = null;
            }
        }
        else
        {
            dir = null;
        }


        if (dir == null)
        {
            String s = System.getProperty(OFFISOR_PROPERTY_PREFIX + "workDirectory");
            if (s != null)
            {
                dir = new File(s);
            }
        }

        if (dir == null)
        {
            String s = System.getProperty(SYSTEM_PROPERTY_USER_DIR);
            if (s != null)
            {
                dir = new File(s);
            }
        }

        if (dir == null)
        {
            String s = System.getProperty(SYSTEM_PROPERTY_USER_HOME);
            if (s != null)
            {
                dir = new File(s);
            }
        }

        if (dir == null)
        {
            // Fall back to a fresh temporary directory
            try
            {
                // createTempFile reserves a unique name as a file; deleting that file and creating
                // a directory at the same path turns the name into a temporary directory.
                dir = File.createTempFile("metrics", "");
                dir.delete();
                dir.mkdirs();
            }
            catch (IOException e)
            {
                throw new PdfIOException("TransformerParameters:getWorkDirectory:Unable to create directory:", e);
            }
        }

        if (!dir.exists())
        {
            boolean created;

            try
            {
                created = dir.mkdirs();
            }
            catch (Throwable t)
            {
                throw
                  new IOException("TransformerParameters:getWorkDirectory:Unable to create '" +
                    dir +
                    "':" +
                    t);
            }

            if (!created)
            {
                throw new IOException("TransformerParameters:getWorkDirectory:Unable to create '" + dir + "'");
            }
        }
        else if (!dir.isDirectory())
        {
            throw new IOException("TransformerParameters:getWorkDirectory:Not a directory:" + dir);
        }

        if (!dir.canRead())
        {
            throw new IOException("TransformerParameters:getWorkDirectory:Unreadable directory:" + dir);
        }

        return dir;
  }

  public void setCompact(Boolean isCompact)
  {
    delegate.put("compact", isCompact);
  }

  public void setDefaultEncoding(String encoding)
  {
    delegate.put("defaultEncoding", encoding);
  }

  public void setDisableJAXPTemplates(boolean disableJAXPTemplates)
  {
    setDisableJAXPTemplates(disableJAXPTemplates ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setDisableJAXPTemplates(Boolean disableJAXPTemplates)
  {
    delegate.put("disableJAXPTemplates", disableJAXPTemplates);
  }

  public void setExportCharset(String exportCharset)
  {
    delegate.put("exportCharset", exportCharset);
  }

  public void setExternalFileDirectory(File directory)
  {
    delegate.put("externalFileDirectory", directory);
  }

  public void setExternalFileDirectory(String directory)
  {
    // A null string clears the directory; other strings are stored as File objects, which
    // getExternalFileDirectory turns back into paths with getPath.
    setExternalFileDirectory(
      (directory != null) ? new File(directory) : null);
  }

  public void setExternalFilePrefix(String prefix)
    throws InvalidParameterException
  {
    // The prefix becomes a file name inside the external directory, so it may not contain
    // File.separatorChar; null clears it.
    if (prefix == null ||
        prefix.indexOf(File.separatorChar) <= -1)
    {
      delegate.put("externalFilePrefix", prefix);
    }
    else
    {
      throw
        new InvalidParameterException(
          "TransformerParameters:setExternalFilePrefix:External file prefix:'" +
          prefix +
          "' may not contain directory separator characters:'" +
          File.separatorChar +
          "'.");
    }
  }

  public void setNormalizeOrientation(boolean normalizeOrientation)
  {
    setNormalizeOrientation(normalizeOrientation ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setNormalizeOrientation(Boolean normalizeOrientation)
  {
    delegate.put("normalizeOrientation", normalizeOrientation);
  }

  public void setOutputDirectory(File directory)
  {
    delegate.put("outputDirectory", directory);
  }

  public void setOutputDirectory(String directory)
  {
    // Both overloads store under outputDirectory; getOutputDirectory makes a File absolute but
    // keeps a String as given.
    delegate.put("outputDirectory", directory);
  }

  public void setRetainFragments(boolean retainFragments)
  {
    setRetainFragments(retainFragments ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setRetainFragments(Boolean retainFragments)
  {
    delegate.put("retainFragments", retainFragments);
  }

  public void setRetainPrivates(boolean retainPrivates)
  {
    setRetainPrivates(retainPrivates ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setRetainPrivates(Boolean retainPrivates)
  {
    delegate.put("retainPrivates", retainPrivates);
  }

  public void setVerbose(boolean verbose)
  {
    setVerbose(verbose ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setVerbose(Boolean verbose)
  {
    delegate.put("verbose", verbose);
  }

  public void setWorkDirectory(File directory)
    throws InvalidParameterException
  {
    // Unlike getWorkDirectory, which creates missing directories, this setter accepts only an
    // existing writable directory, or null, which clears the entry.
    if (directory == null ||
        (directory.isDirectory() && directory.canWrite()))
    {
        delegate.put("workDirectory", directory);
    }
    else
    {
        throw new InvalidParameterException("TransformerParameters:setWordDirectory:Not a writable directory:" + directory);
    }
  }

  public void setWorkDirectory(String directory)
    throws InvalidParameterException
  {
    setWorkDirectory((directory != null) ? new File(directory) : null);
  }

  public void setFirstNormal(Character ch)
  {
    delegate.put("firstNormal", ch);
  }

  public Character getFirstNormal()
    throws IllegalArgumentException
  {
    // Accepts a Character, a Number used as a character code, or a decimal string parsed as one,
    // so 65 and "65" both give 'A'. The cast to char keeps only the low 16 bits, so 65601 also
    // gives 'A'. A non-numeric string such as "A" raises IllegalArgumentException.
    final Character firstNormal;

    if (delegate != null)
    {
        Object value = delegate.get("firstNormal");
        if (value instanceof Character)
        {
            firstNormal = (Character)value;
        }
        else if (value instanceof Number)
        {
            firstNormal = new Character((char)((Number)value).intValue());
        }
        else if (value != null)
        {
            String s = value.toString();
            if (s != null)
            {
                try
                {
                    firstNormal = new Character((char)Integer.parseInt(s));
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException("TransformerParameters:getFirstNormal:Invalid value '" + s + "':" + e);
                }
            }
            else
            {
                firstNormal = null;
            }
        }
        else
        {
            firstNormal = null;
        }
    }
    else
    {
        firstNormal = null;
    }

    return firstNormal;
  }

  public void setHighlightChanges(Boolean highlightChanges)
  {
    delegate.put("highlightChanges", highlightChanges);
  }

  public Boolean getHighlightChanges()
  {
    // Tri-state, with the same rules as getAllStyles; getMultiFile and getShowHidden below follow
    // the same pattern.
    final Boolean highlightChanges;

    if (delegate != null)
    {
        Object value = delegate.get("highlightChanges");
        if (value instanceof Boolean)
        {
            highlightChanges = (Boolean)value;
        }
        else if (value != null)
        {
            highlightChanges = Boolean.valueOf(value.toString());
        }
        else
        {
            highlightChanges = null;
        }
    }
    else
    {
        highlightChanges = null;
    }

    return highlightChanges;
  }

  public void setLastNormal(Character ch)
  {
    delegate.put("lastNormal", ch);
  }

  public Character getLastNormal()
    throws IllegalArgumentException
  {
    // Same conversion rules as getFirstNormal.
    final Character lastNormal;
    if (delegate != null)
    {
        Object value = delegate.get("lastNormal");
        if (value instanceof Character)
        {
            lastNormal = (Character)value;
        }
        else if (value instanceof Number)
        {
            lastNormal = new Character((char)((Number)value).intValue());
        }
        else if (value != null)
        {
            String s = value.toString();
            if (s != null)
            {
                try
                {
                    lastNormal = new Character((char)Integer.parseInt(s));
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException("TransformerParameters:getLastNormal:Invalid value '" + s + "':" + e);
                }
            }
            else
            {
                lastNormal = null;
            }
        }
        else
        {
            lastNormal = null;
        }
    }
    else
    {
        lastNormal = null;
    }

    return lastNormal;
  }

  public void setMultiFile(Boolean multifile)
  {
    delegate.put("multiFile", multifile);
  }

  public Boolean getMultiFile()
  {
    final Boolean multifile;
    if (delegate != null)
    {
        Object value = delegate.get("multiFile");
        if (value instanceof Boolean)
        {
            multifile = (Boolean)value;
        }
        else if (value != null)
        {
            multifile = Boolean.valueOf(value.toString());
        }
        else
        {
            multifile = null;
        }
    }
    else
    {
        multifile = null;
    }

    return multifile;
  }

  public void setShowHidden(Boolean showHidden)
  {
    delegate.put("showHidden", showHidden);
  }

  public Boolean getShowHidden()
  {
    final Boolean showHidden;
    if (delegate != null)
    {
        Object value = delegate.get("showHidden");
        if (value instanceof Boolean)
        {
            showHidden = (Boolean)value;
        }
        else if (value != null)
        {
            showHidden = Boolean.valueOf(value.toString());
        }
        else
        {
            showHidden = null;
        }
    }
    else
    {
        showHidden = null;
    }

    return showHidden;
  }

  public void setSpecialCharacters(BitSet specialCharacters)
  {
    delegate.put("specialCharacters", specialCharacters);
  }

  public BitSet getSpecialCharacters()
  {
    // A stored BitSet is returned as the same object. A string becomes a new BitSet with the bit
    // for each character's code set, so "ab" sets bits 97 and 98, and a repeated character sets
    // the same bit.
    BitSet bits = null;

    if (delegate != null)
    {
      Object value = delegate.get("specialCharacters");
      if (value instanceof BitSet)
      {
        bits = (BitSet) value;
      }
      else if (value != null)
      {
         String s = value.toString();
         if (s != null)
         {
             int imax = s.length();
             bits = new BitSet();
             for (int i = 0; i < imax; i++)
             {
                 bits.set(s.charAt(i));
             }
         }
      }
    }

    return bits;
  }

  // -- Map access by string keys

  public boolean containsKey(String key)
  {
    // These String-key overloads go straight to the delegate map. put here runs no setter, so it
    // neither validates values nor updates cached objects such as the canvas configuration or
    // FontPath.
    return delegate.containsKey(key);
  }

  public void put(String key, Object value)
    throws IllegalArgumentException
  {
    delegate.put(key, value);
  }

  public Object get(String key)
  {
    return delegate.get(key);
  }

  public Object remove(String key)
  {
    return delegate.remove(key);
  }

  /**
   * Does not write mediumFontSize, so that entry can only be set through put or putAll.
   */
  public void setMediumFont(Number size)
  {
    // Ignored.
  }

  public Number getMediumFontSize()
    throws IllegalArgumentException
  {
    // Same parsing as getDefaultFontSize, except that a negative size is clamped to 0 instead of
    // rejected, so -4 gives 0.0.
    Number mediumFontSize = null;

    if (delegate != null)
    {
      Object value = delegate.get("mediumFontSize");

      if (value != null)
      {
        if (value instanceof Number)
        {
          mediumFontSize = (Number)value;
        }
        else
        {
          String s = value.toString();
          try
          {
            mediumFontSize = new Float(s);
          }
          catch (NumberFormatException e)
          {
            throw new IllegalArgumentException("TransformerParameters:getMediumFontSize: Invalid value for medium font size:'" + s + "'");
          }
        }
      }
    }

    if (mediumFontSize != null && mediumFontSize.floatValue() < 0)
    {
      mediumFontSize = new Float(0);
    }

    return mediumFontSize;
  }


  // -- Reserved constant-based input parameters

  public void setTransformer(Object o)
  {
    delegate.put("transformer", o);
  }

  public Transformer getTransformer(String defaultPath)
    throws NotFoundException, TransformerConfigurationException
  {
    // A stored Transformer is reused. Otherwise the stored value, or defaultPath when nothing is
    // stored, is taken as a path, and HandlerFactory.newTransformer2 creates a transformer that
    // honours disableJAXPTemplates. A created transformer is not stored, so each such call creates
    // a new one. Parameters are then set on the returned transformer on every call, including a
    // reused one.
    Transformer transformer = null;

    Object value = delegate.get("transformer");
    if (value instanceof Transformer)
    {
      transformer = (Transformer) value;
    }
    else
    {
      String path = null;

      if (value == null)
      {
        value = defaultPath;
      }

      if (value != null)
      {
        path = value.toString();
        transformer =
          HandlerFactory.newTransformer2(
            path,
            getDisableJAXPTemplates());
      }
    }

    if (transformer != null)
    {
      // Set Transformer parameters
      final boolean allowLinks = getAllowLinks();
      final boolean disablePositioning = getDisablePositioning();

      Map customParameters = getCustomParameters();
      if (customParameters != null)
      {
          Object k, v;
          Object key;
          Object parameter;

          // Custom parameters are passed as the toString of key and value; entries with a null key
          // or value are skipped.
          for (Iterator iterator = customParameters.entrySet().iterator();
               iterator.hasNext(); )
          {
              Map.Entry entry = (Map.Entry) iterator.next();
              key = entry.getKey();
              parameter = entry.getValue();
              if (key != null &&
                  parameter != null)
              {
                  k = key.toString();
                  v = parameter.toString();
                  if (k != null && v != null)
                  {
                      transformer.setParameter((String)k, (String)v);
                  }
              }
          }
      }

      // ALLOWLINKS and DISABLEPOSITIONING are set only when the option is on; nothing is set for
      // off.
      if (allowLinks)
      {
          transformer.setParameter("ALLOWLINKS", "true");
      }

      if (disablePositioning)
      {
          transformer.setParameter("DISABLEPOSITIONING", "true");
      }

      try
      {
        // Header and footer heights are converted through getLength, which may build the font
        // configuration, and its IOException becomes TransformerConfigurationException. An unset
        // height adds no parameter.
        Number footerHeight = getFooterHeight();
        Number headerHeight = getHeaderHeight();

        if (footerHeight != null)
        {
          transformer.setParameter(
            "FOOTERHEIGHT",
            footerHeight.toString());
        }

        if (headerHeight != null)
        {
          transformer.setParameter(
            "HEADERHEIGHT",
            headerHeight.toString());
        }
      }
      catch (IOException e)
      {
        throw new TransformerConfigurationException(
          "TransformerParameters:getTransformer:Header/Footer resolvation failed:" +
          e);
      }
    }

    return transformer;
  }

  public Number getExportMode()
    throws NotFoundException
  {
    // The export-mode accessors are aliases for the embedded export mode.
    return getEmbeddedExportMode();
  }

  public int getExportMode(int defaultValue)
    throws NotFoundException
  {
    // defaultValue is narrowed to a byte first and the result widened back, so 300 comes back as
    // 44.
    return getEmbeddedExportMode((byte)defaultValue);
  }

  public boolean getSymbolElements()
  {
    // True exactly when the symbol export mode reads as 4, the value setSymbolElements writes; an
    // unset or unknown mode falls back to 0, which gives false.
    return getSymbolExportMode((byte)0) == 4;
  }

  public void setExportMode(int exportMode)
  {
    // Stores an Integer, which getEmbeddedExportMode narrows to a Byte when reading.
    setEmbeddedExportMode(new Integer(exportMode));
  }

  public void setExportMode(Integer exportMode)
  {
    setEmbeddedExportMode(exportMode);
  }

  public void setExportMode(String exportMode)
    throws NotFoundException
  {
    setEmbeddedExportMode(exportMode);
  }

  public void setSymbolElements(boolean symbolElements)
  {
    setSymbolElements(symbolElements ? Boolean.TRUE : Boolean.FALSE);
  }

  public void setSymbolElements(Boolean symbolElements)
  {
    setSymbolExportMode(
      ObjectUtil.isTrue(symbolElements) ?
        (byte)4 :
        (byte)0);
  }

  public void setFooterHeight(String footerHeight)
  {
    delegate.put("footerHeight", footerHeight);
  }


  public void setHeaderHeight(String headerHeight)
  {
    delegate.put("headerHeight", headerHeight);
  }

  public Number getFooterHeight()
    throws IOException
  {
    return getLength("footerHeight", DEFAULT_FOOTERHEIGHT);
  }

  public Number getHeaderHeight()
    throws IOException
  {
    return getLength("headerHeight", DEFAULT_HEADERHEIGHT);
  }

  public int getMergeMode()
    throws NotFoundException
  {
    // Defaults to MERGEMODE_NONE when unset. A Number gives its int value, a decimal string is
    // parsed, and any other string is looked up in MERGEMODE_INDEX, where an unknown name passes
    // NotFoundException on.
    int value = MERGEMODE_NONE;

    if (delegate != null)
    {
      Object o = delegate.get("mergeMode");
      if (o != null)
      {
        if (o instanceof Integer)
        {
          value = ((Integer)o).intValue();
        }
        else if (o instanceof Number)
        {
          value = ((Number)o).intValue();
        }
        else if (o != null)
        {
          String s = o.toString();

          try
          {
            value = Integer.parseInt(s);
          }
          catch (NumberFormatException e)
          {
            value = MERGEMODE_INDEX.index(s);
          }
        }
      }
    }

    return value;
  }

  public OutputHandlerFactory getResultFactory()
    throws IllegalArgumentException
  {
    // Only an OutputHandlerFactory or nothing is accepted; any other stored value raises
    // IllegalArgumentException.
    OutputHandlerFactory resultFactory = null;

    if (delegate != null)
    {
      Object value = delegate.get("resultFactory");
      if (value instanceof OutputHandlerFactory)
      {
        resultFactory = (OutputHandlerFactory)value;
      }
      else if (value != null)
      {
        throw new IllegalArgumentException("TransformerParameters:getResultFactory:Not a ResultFactory instance");
      }
    }

    return resultFactory;
  }

  public void setMergeMode(String mergeMode)
    throws NotFoundException
  {
    // The position of the name in MERGEMODE_INDEX is stored as an Integer.
    setMergeMode(MERGEMODE_INDEX.index(mergeMode));
  }

  public void setMergeMode(int mergeMode)
  {
    delegate.put("mergeMode", new Integer(mergeMode));
  }

  public void setResultFactory(OutputHandlerFactory resultFactory)
  {
    delegate.put("resultFactory", resultFactory);
  }

  /**
   * These methods are private, so they are not public bean methods and getOptionSetters never
   * offers them as options; only getTransformer reads the flag.
   */
  private void setDisablePositioning(Boolean disable)
  {
    delegate.put("disablePositioning", disable);
  }

  private void setDisablePositioning(boolean disable)
  {
    setDisablePositioning(disable ? Boolean.TRUE : Boolean.FALSE);
  }

  private boolean getDisablePositioning()
  {
    final boolean disablePositioning;

    if (delegate != null)
    {
        Object value = delegate.get("disablePositioning");
        if (value instanceof Boolean)
        {
            disablePositioning = ((Boolean)value).booleanValue();
        }
        else if (value != null)
        {
            disablePositioning = Boolean.valueOf(value.toString()).booleanValue();
        }
        else
        {
            disablePositioning = false;
        }
    }
    else
    {
        disablePositioning = false;
    }

    return disablePositioning;
  }

  //------------------------------------------------------------
  // Helpers
  //------------------------------------------------------------

  public static Class classForName(String name)
  {
    // ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so the lazy class
    // caches can be filled inside expressions without a try block.
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
