package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A graphics device with the characteristics of mobile devices like mobile
 * phones and PDAs, based on the
 * <b>W</b>ireless <b>U</b>niversal <b>R</b>esource <b>F</b>ile.
 */
public class gz extends GraphicsDevice2
{
  /** Constants --------------------------------------------------------------- */

  public static final String   WURFL_ZIP_NAME        = "wurfl.zip";

  public static final String   WURFL_PATCH_ZIP_NAME  = "wurfl_patch.zip";

  /** A do-nothing transformation to be used where no transform is wanted. */
  private static final AffineTransform
                               IDENTITY_TRANSFORM    =
                               new AffineTransform();

  /** Class Variables --------------------------------------------------------- */

  /** Map:
   * deviceId -> userAgent */
  private static Map           userAgents            =
                               new HashMap();

  /** Color palettes */
  private static final byte[]  GREYSCALE_PALETTE_1BIT =
                               { (byte) 0x00, (byte) 0xFF };
  private static final byte[]  PALETTE_2BIT        =
                               { (byte) 0x00, (byte) 0x55, (byte) 0xAB, (byte) 0xFF };
  private static final byte[]  PALETTE_4BIT        =
                               { (byte) 0x00, (byte) 0x11, (byte) 0x22, (byte) 0x33,
                                 (byte) 0x44, (byte) 0x55, (byte) 0x66, (byte) 0x77,
                                 (byte) 0x88, (byte) 0x99, (byte) 0xAA, (byte) 0xBB,
                                 (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF };
  private static final byte[]  PALETTE_4BIT_COLOR  =
                               { 0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };

  /** Map:
   * deviceId -> Map:
   *   capabilityName -> capabilityValue. */
  private static Map           devices               =
                               new HashMap();

  /** Map:
   * userAgent text -> resolved deviceId */
  private static Map           idCache;

  /** Map:
   * deviceId -> fall-back deviceId */
  private static Map           fallBacks             =
                               new HashMap();

  /** Cached class of this device type, used to find its class loader. */
  public static Class          mobileDeviceClass;

  /** Identification ---------------------------------------------------------- */

  public String                deviceId;

  /** Temporary --------------------------------------------------------------- */

  public transient GraphicsAdapter
                               imageAdapter;

  /** Configuration ----------------------------------------------------------- */

  /** Device resolution, in pixels */
  public Rectangle             resolution;

  /** Color type index */
  public Byte                  colorType;

  /* Load the bundled device definitions and their patches.
   */
  static
  {
    loadDeviceFile( WURFL_ZIP_NAME );
    loadDeviceFile( WURFL_PATCH_ZIP_NAME );
  }

  /** Constructors ------------------------------------------------------------ */

  /**
   * Constructor.
   */
  public gz( String s )
  {
    deviceId = resolveDeviceId( s );
  }

  /**
   * Constructor.
   */
  public gz( String id,
             String resolution,
             String colorType )
    throws NotFoundException
  {
    this( id );

    /* Define settings
     */
    if ( resolution != null )
    {
      int separator = resolution.indexOf(',');

      int width = Integer.parseInt( resolution.substring(0, separator) );
      int height = Integer.parseInt( resolution.substring(separator + 1) );

      this.resolution = new Rectangle( width, height );
    }

    if ( colorType != null )
    {
      this.colorType =
        new Byte( (byte)ColorSpaceConstants.colorSpaceIndex.index(colorType) );
    }
  }

  /**
   * Constructor.
   */
  public gz( String id,
             Rectangle resolution,
             Byte colorType )
  {
    this( id );

    /* Define settings.
     */
    this.resolution = resolution;
    this.colorType = colorType;
  }

  /**
   * Dumps the associations table in ASCII.
   */
  public static void dump( String[] args )
    throws Throwable
  {
    System.err.println( devices );
  }

  public Rectangle getResolution()
  {
    if ( resolution == null )
    {
      /* If resolution hasn't been set,
       * access capabilities directly.
       */
      resolution =
        new Rectangle(
          getIntCapability("resolution_width", 0),
          getIntCapability("resolution_height", 0) );
    }
    return resolution;
  }

  public boolean equals( Object obj )
  {
    if ( !(obj instanceof gz) )
    {
      return false;
    }

    gz that = (gz)obj;

    return
      ObjectUtil.equalObjects( this.deviceId, that.deviceId );
  }

  public int hashCode()
  {
    return ObjectUtil.hashValue( (Object)this.deviceId );
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append( "<mobileDevice " );

    if ( this.deviceId != null )
    {
      buffer.append( " id=\"" );
      buffer.append( this.deviceId );
      buffer.append( "\"" );
    }

    buffer.append( "</mobileDevice>" );

    return buffer.toString();
  }

  public GraphicsConfig[] getSubDevices()
  {
    return null;
  }

  public GraphicsConfig getParentDevice()
  {
    if ( this.imageAdapter == null )
    {
      /* NB: One-way association,
       * not used in the canonical value. */
      this.imageAdapter =
        new GraphicsAdapter( );
    }
    return this.imageAdapter;
  }

  public String getDescription()
  {
    return this.deviceId;
  }

  public int getDeviceType()
  {
    return 0;
  }

  /**
   * Looks up a capability as a boolean,
   * falling back to the default if it's missing or unreadable.
   */
  private static boolean getBooleanCapability( String id,
                                               String capabilityName,
                                               boolean defaultValue )
  {
    boolean value;
    try
    {
      /* Look up capability.
       */
      String valueString = lookupCapability( id, capabilityName, null );

      value = Boolean.valueOf( valueString ).booleanValue();

    } catch ( Throwable e )
    {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Looks up a capability as an integer,
   * falling back to the default if it's missing or unreadable.
   */
  private static int getIntCapability( String id,
                                       String capabilityName,
                                       int defaultValue )
  {
    int value;
    try
    {
      /* Look up capability.
       */
      String intString = lookupCapability( id, capabilityName, null );

      value = Integer.parseInt( intString );
    } catch ( Throwable e )
    {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Looks up a capability of the given device,
   * following its chain of fall-back devices.
   */
  private static String lookupCapability( String id,
                                          String capabilityName,
                                          String defaultValue )
  {
    String value;
    if ( devices != null )
    {
      /* Find device capabilities.
       */
      Map deviceMap = (Map)devices.get( id );

      if ( deviceMap != null )
      {
        /* Look up capability.
         */
        value = (String)deviceMap.get( capabilityName );

        if ( value == null )
        {
          /* Try the fall-back device.
           */
          String fallBack = (String) fallBacks.get( id );

          value = lookupCapability( fallBack, capabilityName, defaultValue );
        }
      }
      else value = defaultValue;
    }
    else value = defaultValue;
    return value;
  }

  /**
   * Loads a bundle of device definitions
   * as a Java resource.
   *
   * @param resourceName Name of the resource file.
   */
  private static void loadDeviceFile( String resourceName )
  {
    /* Assume same class loader
     * as that of publishor classes.
     */
    InputStream inputStream =
      (( mobileDeviceClass != null )?
        mobileDeviceClass :
        (mobileDeviceClass = loadClass("com.nortatix.publishor.gz")) )
      .getClassLoader()
      .getResourceAsStream( resourceName );

    /* Parse file, if found,
     * and convert to internal structures.
     */
    if ( inputStream != null )
    {
      try
      {
        parseDeviceList( inputStream );

      } catch ( Throwable e )
      {
        e.printStackTrace();

      } finally
      {
        IoUtils.closeInputStream( inputStream );
      }
    }
  }

  /**
   * Parses a ZIP-compressed WURFL XML file.
   *
   * @param wurflIn Stream of the resource to be parsed.
   */
  private static void parseDeviceList( InputStream wurflIn )
    throws IOException,
           SAXException
  {
    try
    {
      /* Assume its file entries are ZIP-compressed.
       */
      ZipInputStream zipIn = new ZipInputStream( wurflIn );

      /* Get an XML-SAX parser
       * from the JAXP library.
       */
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      try
      {
        parserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        parserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      } catch ( SAXException ignored )
      {
        /* Parser doesn't support these features; keep its defaults.
         */
      }
      SAXParser parser = parserFactory.newSAXParser();
      XMLReader reader = parser.getXMLReader();

      InputSource inputSource = new InputSource( zipIn );

      /* Wrap WURFL (SAX2)
       * file-event handler.
       */
      WurflHandler handler =
        new WurflHandler(
          devices,
          userAgents,
          fallBacks );

      /* Assume only one ZIP entry.
       */
      zipIn.getNextEntry();

      /* Attach WURFL handler.
       */
      reader.setContentHandler( handler );

      /* Parse WURFL
       * XML-SAX file schema.
       */
      reader.parse( inputSource );

    } catch ( ParserConfigurationException exception )
    {
      throw new DocParseException( exception  );
    }
  }

  /** Capability-getters ------------------------------------------------------ */

  public boolean getBooleanCapability( String capabilityName,
                                       boolean defaultValue )
  {
    return
      getBooleanCapability(
        this.deviceId, capabilityName, defaultValue );
  }

  public static Collection findDevices( String capabilityName, String capabilityValue ) {
    Collection foundDevices = new LinkedList();
    if ( devices != null ) {
      for (Iterator it = devices.keySet().iterator(); it.hasNext(); ) {
        final String deviceName = (String) it.next();
        if ( deviceName != null && ObjectUtil.equalObjects(lookupCapability(deviceName, capabilityName, null), capabilityValue) )
          foundDevices.add(new gz(deviceName));
      }
    }
    return foundDevices;
  }

  public int getIntCapability( String capabilityName, int defaultValue )
  {
    return
      getIntCapability( this.deviceId, capabilityName, defaultValue );
  }

  /**
   * Maps an arbitrary user-agent string
   * into its canonical device ID.
   */
  public static String resolveDeviceId( String userAgentText )
  {
    String id;
    if ( devices != null && devices.containsKey(userAgentText) )
    {
      /* Already is a device ID.
       */
      id = userAgentText;
    }
    else if ( idCache != null && idCache.containsKey(userAgentText) )
    {
      /* Already cached.
       */
      id =
        (String) idCache.get( userAgentText );
    }
    else
    {
      id = null;

      if ( userAgents != null )
      {
        /* Find longest matching UA string.
         */
        int bestLength = 0;

        for (
          Iterator i = userAgents.entrySet().iterator();
          i.hasNext(); )
        {
          Map.Entry entry = (Map.Entry)i.next();

          String deviceId = (String)entry.getKey();
          String uaString = (String)entry.getValue();

          if ( userAgentText.indexOf(uaString) >= 0 )
          {
            /* The device's UA string occurs in the given text.
             */

            int uaStringLength = uaString.length();

            if ( uaStringLength > bestLength )
            {
              /* Found the best match so far.
               */

              bestLength = uaStringLength;
              id = deviceId;
            }
          }
        }

        if ( idCache == null )
        {
          idCache = new HashMap();
        }

        if ( id == null )
        {
          /* Set to identity,
           */
          id = userAgentText;
        }
        idCache.put( userAgentText, id );
      }
    }
    return id;
  }

  /**
   * Returns a title for the device,
   * based on vendor and model names.
   */
  public String getMarketingName()
  {
    String name;

    String vendorName = Strings.nullify( getCapability("brand_name"));
    String modelName = Strings.nullify( getCapability("model_name"));

    if ( vendorName != null )
    {
      name = vendorName;

      if ( modelName != null )
      {
        name += " " + modelName;
      }
    }
    else if ( modelName != null )
    {
      name = modelName;
    }
    else
    {
      name = this.deviceId;
    }

    return name;
  }

  public String getCapability( String capabilityName )
  {
    return getCapability( capabilityName, null );
  }

  public String getCapability( String capabilityName,
    String defaultValue )
  {
    return
      lookupCapability(
        this.deviceId, capabilityName, defaultValue );
  }

  public static Set getDevicesWithCapability( String capabilityName )
  {
    return
      collectValues( capabilityName, devices.keySet() );
  }

  /**
   * Collects the capability values for the given devices.
   *
   * @param capabilityName The name of the capability to look up.
   * @param devices Collection of device IDs,
   * of capability <code>{@link Map}</code>s,
   * or of <code>{@link gz}</code> devices.
   * @return Set of values for the requested capability.
   */
  public static Set collectValues( String capabilityName, Collection devices )
  {
    SortedSet collected = new TreeSet();

    if ( devices != null )
    {
      /* Isolate capability value.
       */
      for (
        Iterator i = devices.iterator();
        i.hasNext(); )
      {
        Object deviceObj = i.next();

        Map device;

        if ( deviceObj instanceof Map )
        {
          device = (Map)deviceObj;
        }
        else if ( deviceObj instanceof gz )
        {
          device =
            (Map)gz.devices.get(
              ((gz)deviceObj).getDescription() );
        }
        else if ( deviceObj != null )
        {
          device =
            (Map)gz.devices.get(
              deviceObj.toString() );
        }
        else
        {
          device = null;
        }

        String value;

        if ( device != null &&
          (value = (String)device.get(capabilityName)) != null &&
          value.length() > 0 )
        {
          /* Add the capability value
           * to the set, if it's got
           * any significant text.
           */

          collected.add( value );
        }
      }
    }

    return collected;
  }

  public byte getColorType()
  {
    if ( this.colorType == null )
    {
      byte newColorType;

      int colors = getIntCapability("colors", 2);
      boolean grey = getBooleanCapability("greyscale", false);

      if ( colors <= 2 )
      {
        newColorType = 0x00;
      }
      else if ( colors <= 4 )
      {
        newColorType = 0x01;
      }
      else if ( colors <= 16 )
      {
        newColorType =
          (grey)?
            (byte)0x02 :
            (byte)0x05;
      }
      else if ( colors <= 256 )
      {
        newColorType =
          (grey)?
            (byte)0x03 :
            (byte)0x06;
      }
      else if ( colors <= 65536 )
      {
        newColorType = 0x07;
      }
      else
      {
        newColorType = 0x09;
      }
      this.colorType = new Byte( newColorType );
    }
    return this.colorType.byteValue();
  }

  /**
   * Loads a class by name.
   */
  public static Class loadClass( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch ( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

  /**
   * Returns the 1-bit greyscale palette.
   */
  public static byte[] getGreyscalePalette()
  {
    return GREYSCALE_PALETTE_1BIT;
  }

  /**
   * Returns the 2-bit palette.
   */
  public static byte[] getPalette2Bit()
  {
    return PALETTE_2BIT;
  }

  /**
   * Returns the 4-bit greyscale palette.
   */
  public static byte[] getPalette4Bit()
  {
    return PALETTE_4BIT;
  }

  /**
   * Returns the 4-bit color palette.
   */
  public static byte[] getPalette4BitColor()
  {
    return PALETTE_4BIT_COLOR;
  }

  /**
   * Returns the shared identity transform.
   */
  public static AffineTransform getIdentityTransform()
  {
    return IDENTITY_TRANSFORM;
  }

  /** Target data structures -------------------------------------------------- */

  /**
   * Adapter that emulates a Java2D graphics configuration
   * for mobile devices.
   */
  private class GraphicsAdapter
    extends GraphicsConfig
    implements ImageFactory
  {
    /** Transient ------------------------------------------------------------- */

    private transient Map         colorModels            = new HashMap();

    private final gz              owner;

    private GraphicsAdapter()
    {
      owner = gz.this;
    }

    /** Virtual-machine --------------------------------------------------------- */

    /**
     * @param depth Selector of the color model variant,
     * as in <code>{@link #getColorModelFor(int)}</code>.
     */
    public WritableImage createCompatibleImageWithType( int width,
                                                       int height,
                                                       int depth )
    {
      ColorModel backEnd = getColorModelFor(depth);

      int bitsPerPixel = backEnd.getPixelSize();

      /* Find highest number of bits
       * in any color component.
       */
      int[] bandSizes = backEnd.getComponentSize();
      int maxBandSize = bandSizes[0];
      for ( int i = 1; i < bandSizes.length; i++ )
      {
        if ( bandSizes[i] > maxBandSize )
        {
          maxBandSize = bandSizes[i];
        }
      }

      int rasterType;
      if ( bitsPerPixel <= 8 )
      {
        rasterType = DataBuffer.TYPE_BYTE;
      }
      else if ( bitsPerPixel <= 16 )
      {
        rasterType = DataBuffer.TYPE_USHORT;
      }
      else
      {
        rasterType = DataBuffer.TYPE_INT;
      }

      WritableRaster backing =
        Raster.createPackedRaster(
          rasterType,
          width, height,
          1, // bands
          8, // bits per band
          null );

      return
        new ImageBuffer(
          null,
          backEnd,
          backing,
          false,
          null,
          null );
    }

    public WritableImage createCompatibleImage( int width, int height )
    {
      return
        createCompatibleImageWithType( width, height, 1 );
    }

    public Rectangle getBounds()
    {
      return owner.getResolution();
    }

    public ColorModel getColorModel()
    {
      return getColorModelFor( 1 );
    }

    /**
     * Finds, creates and caches a color model
     * based on the capabilities of this device.
     *
     * @param bitsPerPixel Selector of the color model variant;
     * models without a variant for it are <code>null</code>.
     */
    public ColorModel getColorModelFor( int bitsPerPixel )
    {
      Integer key = new Integer(bitsPerPixel);

      if ( !this.colorModels.containsKey(key) )
      {
        /* Get device color preferences.
         */
        boolean grey =
          owner.getBooleanCapability("greyscale", false);
        int colors = owner.getIntCapability("colors", 2);

        ColorModel colorModel = null;

        if ( colors <= 2 )
        {
          switch ( bitsPerPixel )
          {
            case 1 : // ONE BIT :

              colorModel =
                new IndexColorModel(
                  1,
                  2,
                  gz.getGreyscalePalette(),
                  gz.getGreyscalePalette(),
                  gz.getGreyscalePalette(),
                  0 );
              break;
          }
        }
        else if ( colors <= 4 )
        {
          switch ( bitsPerPixel )
          {
            case 1 : // TWO BITS :

              colorModel =
                new IndexColorModel(
                  2, 4,
                  gz.getPalette2Bit(),
                  gz.getPalette2Bit(),
                  gz.getPalette2Bit(),
                  0 );
              break;
          }
        }
        else if ( colors <= 16 )
        {
          /* FOUR BITS:
           */

          if ( grey )
          {
            colorModel =
              new IndexColorModel(
                4, 16,
                gz.getPalette4Bit(),
                gz.getPalette4Bit(),
                gz.getPalette4Bit(),
                0 );
          }
          else
          {
            colorModel =
              new IndexColorModel(
                4, gz.getPalette4BitColor().length / 3,
                gz.getPalette4BitColor(),
                0, false, 0 );
          }
        }
        else if ( colors <= 256 )
        {
          /* EIGHT BITS:
           */

          if ( grey )
          {
            /* Grey color space.
             */
            ColorSpace csGRAY =
              ColorSpace.getInstance(1003);

            colorModel =
              new ComponentColorModel(
                csGRAY,
                new int[] {8},
                false, // hasAlpha
                true, // alphaPremultiplied
                Transparency.OPAQUE,
                DataBuffer.TYPE_BYTE );
          }
          else
          {
            /* Palette of 256 colors.
             */
            colorModel =
              new BufferedImage( 1, 1, BufferedImage.TYPE_BYTE_INDEXED ).getColorModel();
          }
        }
        else if ( colors <= 1024 )
        {
          if ( grey )
          {
            colorModel =
              new ComponentColorModel(
                ColorSpace.getInstance(1003),
                new int[] {8},
                false, // hasAlpha
                true, // alphaPremultiplied
                Transparency.OPAQUE,
                DataBuffer.TYPE_BYTE );
          }
          else
          {
            /* DirectColorModel( 10, r, g, b );
             */
            colorModel =
              new DirectColorModel(
                10, 0x380, 0x078, 0x007 );
          }
        }
        else if ( colors <= 32768 )
        {
          /* FIFTEEN BITS:
           * RGB555.
           */
          colorModel =
            new DirectColorModel(
              15, 0x7C00, 0x03E0, 0x001F );
        }
        else if ( colors <= 65536 )
        {
          /* SIXTEEN BITS:
           * RGB565.
           */
          colorModel =
            new DirectColorModel(
              16, 0xF800, 0x07E0, 0x001F );
        }
        else
        {
          switch ( bitsPerPixel )
          {
            case 1 : // TWENTY FOUR BITS :

              /* DirectColorModel( 24, r, g, b );
               */
              colorModel =
                new DirectColorModel(
                  24, 0xFF0000, 0x00FF00, 0x0000FF );

              break;

            case 3 : // SRGB :

              colorModel =
                ColorModel.getRGBdefault();
              break;
          }
        }

        this.colorModels.put( key, colorModel );
      }
      return (ColorModel)this.colorModels.get( key );
    }

    /**
     * Same coordinate
     * and rendering settings
     * found in default graphics devices.
     */
    public AffineTransform getDefaultTransform()
    {
      return gz.getIdentityTransform();
    }

    public GraphicsDevice2 getDevice()
    {
      return owner;
    }

    /**
     * @return Always the identity transform,
     * one device pixel per resolution unit.
     */
    public AffineTransform getNormalizingTransform()
    {
      return gz.getIdentityTransform();
    }
  } // class GraphicsAdapter
} // class gz
