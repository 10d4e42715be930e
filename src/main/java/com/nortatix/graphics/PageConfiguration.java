package com.nortatix.graphics;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Public;
import com.nortatix.publishor.Units;
import com.nortatix.util.PixelUnitsException;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *Page-describing size configuration.
 *It is unit independent and resolution specific,
 *it is unit independent to ease conversion
 *(points vs. pixels) and it depends on the resolution to
 *allow specification by means of raster units (pixels),
 *and also pseudo-device independent units such as inches or millimiters
 *(further discussion on resolution can be found in the Units class)
 *
 *<pre>
 * ____width___________ Page
 * __top_________________
 * |                     |
 * |  ____Margins______  |
 * | |                   | |-height
 * | |                   | |
 * | |___________________| |
 * |                     |
 * |                     |
 * |_____________________|
 *
 * -------All units in points-------
 *</pre>
 */
public
class PageConfiguration implements Public
{
 /** Constant representing the number of points per millimeter (72/25.4).
  */
 public static final float MMTOPOINTS=(float)2.8346457;
 /** Constant used for the default algorithm calculating the height from the width
  *  when only one dimension is given, used thus: height=width*SQRT2
  */
 public static final float SQRT2=(float)1.4142137;

 //*****          Parameters array constants

 /** Parameters array index for the top margin     */
 public static final byte PARAMETER_TOPMARGIN=0;
 /** Parameters array index for the right margin   */
 public static final byte PARAMETER_RIGHTMARGIN=1;
 /** Parameters array index for the bottom margin  */
 public static final byte PARAMETER_BOTTOMMARGIN=2;
 /** Parameters array index for the left margin    */
 public static final byte PARAMETER_LEFTMARGIN=3;
 /** Parameters array index for the pages width    */
 public static final byte PARAMETER_WIDTH=4;
 /** Parameters array index for the pages height   */
 public static final byte PARAMETER_HEIGHT=5;
 /** Number of defined parameters                  */
 public static final byte PARAMETERS=6;

 /** Parameter names.      */
 private static final    String[] PARAMETER_NAMES=
 {
  "top","right","bottom","left","width","height"
 };

 /** Main parameters set of pagesize.
  *  An array of parameters
  *  The arrayindex is pointed by a constant index such as
  *  PARAMETER_TOPMARGIN,PARAMETER_WIDTH among others.
  *  Therefore
  *    M_parameters[PARAMETER_TOPMARGIN]    =  top margin dimension
  *    M_parameters[PARAMETER_WIDTH]        =  Page width
  */
 public Number[]        M_parameters=new Number[PARAMETERS];

 /** Defaults.
  *  More general PageConfiguration that provides
  *  defaulting values to be used in getParameter(XX) methods
  *  when this values cannot be found
  */
 public PageConfiguration M_defaults;

 /** The configuration's resolution.
  *  Could be null, thus implying use the (available) default resolution
  *  (M_defaults or external value).
  */
 public Number          M_resolution;

 /** The configurations supersampling ratio.
  *  Rastering of images is done using this super-sampling ratio.
  *  Vector objects (Surfaces and Pages) are rastered using the effective
  *  resolution, computed as M_resolution*M_supersampling.
  *  Adjusting this value is specially important when text rotation is used
  *  to avoid losing legibility.
  */
 public Number          M_supersampling;

 /** The optional default drawing mode.
  */
 public Byte            M_visual;





 /** Enable verbose debugging...
  *  activated by defining the System property "PageConfiguration.debug"
  */
 public static boolean DEBUG=false;

 /** Map containing conversion strings.
  *  Maps from names to arrays of width,height Numbers in points
  *  followed by width,height Numbers in pixels.
  */
 public static Map SIZES=new java.util.TreeMap();


 //******************************************************************
 //*******************      Static Initialization
 static
 {
  // Reading the flag can fail where system property access is restricted; any failure leaves DEBUG
  // false and class loading continues.
  try
  {
   DEBUG=Boolean.getBoolean("PageConfiguration.debug");
  }catch(Throwable e)
  {
  }
  try
  {
 // Named sizes are loaded once per class load from the "com.nortatix.doc.pagesize" bundle for the
 // default locale. If the bundle is missing, the outer catch logs the failure and SIZES stays
 // empty, so only explicit size descriptions will work.
 java.util.Locale locale=java. util.Locale.getDefault();
 java  .util.ResourceBundle resourcebundle=java.util.ResourceBundle.getBundle("com.nortatix.doc.pagesize",locale);
 String key;
  Enumeration enu=resourcebundle.getKeys();
  while(enu.hasMoreElements())
  {
   // Each key is stored lowercased because setSize(String) lowercases the requested name before
   // lookup. Two keys differing only in case end up as one entry, and the later one wins.
   key=(String)enu.nextElement();
   try
    {
     // Entries are built with a null resolution, so a size given in pixels is kept as pixels
     // rather than converted using any configuration's resolution.
     String size=resourcebundle.getString(key);
     SIZES.put(key.toLowerCase(),
               createSize(size,null));
    }catch(Throwable e)
    {
     // A bad entry is logged and skipped, so one malformed size does not stop the others from
     // loading.
     System.err.println("PageConfiguration:<cinit>:While loading size '"+key+"':"+e);
    }
  }
  }catch(Exception e)
  {
   System.err.println("PageConfiguration:<cinit>:Initialization failed:"+e);
  }
 } //******************************************************************






 /** Default constructor.
  */
 public PageConfiguration()
 {
 }


 /** Create a resolution only configuration.
  *
  *   @param pResolution resolution of the page
  *   @exception       InvalidParameterException  If pResolution is invalid.
  */
 public PageConfiguration(float pResolution) throws InvalidParameterException
 {
  // Delegates so the same positivity check on the resolution applies.
  this(new Float(pResolution));
 }


 /** Create a resolution only configuration.
  *   @param pResolution resolution of the page, could be null
  *   @exception       InvalidParameterException  If pResolution is negative or zero.
  */
 public PageConfiguration(Number pResolution) throws InvalidParameterException
 {
  setResolution(pResolution);
 }


 /**
  *       Copy constructor.
  *       @param pPS PageConfiguration to be copied.
  */
 public PageConfiguration(PageConfiguration pPS)
 {
  if(pPS!=null)
  {
   // The Number references are shared, not cloned. M_defaults is shared too, so later changes to
   // the defaults object show through both configurations.
   System.arraycopy(pPS.M_parameters,0,M_parameters,0,PARAMETERS);
   M_resolution   = pPS.M_resolution;
   M_supersampling= pPS.M_supersampling;
   M_visual       = pPS.M_visual;
   M_defaults     = pPS.M_defaults;
  }
 }


 /** Named size constructor.
  *   @param pSize  String name of size, tryout an enumeration of the set to
  *                 learn about the available sizes
  *   @exception       InvalidParameterException  If pSize is unknown or badly
  *                                               formatted
  */
 public PageConfiguration(String pSize) throws InvalidParameterException
 {
  this(pSize,(Number)null,(Byte)null);
 }



 /** Named size constructor.
  *   @param pSize String name of size, tryout an enumeration of the set to
  *                learn about the available sizes
  *   @param pResolution
  *   @exception       InvalidParameterException  If pSize is unknown or badly
  *                                               formatted
  */
 public PageConfiguration(String pSize,float pResolution) throws InvalidParameterException
 {
  this(pSize,new Float(pResolution),(Byte)null);
 }



 /** Named standard page size constructor with effective resolution.
  *   @param pSize String name of size, tryout an enumeration of the set to
  *                learn about the available sizes
  *   @param pResolution
  *   @param pVisual
  *   @exception       InvalidParameterException  If pSize is unknown or badly
  *                                               formatted
  */
 public PageConfiguration(String pSize,Number pResolution,Byte pVisual)
 throws InvalidParameterException
 {
  // The resolution must be set before the size. setSize(String) passes getResolution() to
  // createSize when the name is not in the table.
  setResolution(pResolution);
  setSize(pSize);
  setVisual(pVisual);
 }




 /** Named standard page size constructor with margins and effective resolution.
  *   @param pSize    String name of size, tryout an enumeration of the set to
  *                learn about the available sizes
  *   @param pMargins
  *   @param pResolution
  *   @param pVisual
  *   @exception       InvalidParameterException  If pSize is unknown nor any
  *                                               other parameter is not well
  *                                               formatted
  */
 public PageConfiguration(String pSize, String pMargins,Number pResolution,Byte pVisual)
 throws InvalidParameterException
 {
  // Resolution and size are set first so setMargins(String) converts the margin units with this
  // configuration's resolution.
  this(pSize,pResolution,pVisual);
  setMargins(pMargins);
 }



 /** Fixed size constructor.
  *   @param pWidth  width of the page
  *   @param pHeight height of the page
  */
 public PageConfiguration(float pWidth,float pHeight) throws InvalidParameterException
 {
  setSize(pWidth,pHeight);
 }



 /** Fixed size constructor with resolution.
  *   @param pWidth  width of the page
  *   @param pHeight height of the page
  *   @param pResolution  resolution of the page
  *   @exception InvalidParameterException  If pResolution is <=0
  */
 public PageConfiguration(float pWidth,float pHeight,float pResolution)
 throws InvalidParameterException
 {
  setResolution(pResolution);
  setSize(pWidth,pHeight);
 }


 /** Fixed size constructor with defaults.
  *   @param pWidth
  *   @param pHeight
  *   @param pDefaults
  */
 public PageConfiguration(float pWidth,float pHeight,PageConfiguration pDefaults)
 throws InvalidParameterException
 {
  // The defaults are attached after the size, so width and height set here take precedence over
  // those in pDefaults.
  this(pWidth,pHeight);
  M_defaults=pDefaults;
 }





 /** Full constructor.
  *   @param pX
  *   @param pY
  *   @param pResolution
  *   @param pSupersampling
  *   @param pVisual
  *   @exception InvalidParameterException  If the resolution or supersampling is invalid
  */
 public PageConfiguration
 (Number pX,
  Number pY,
  Number pResolution,
  float pSupersampling,
  Byte pVisual)
 throws InvalidParameterException
 {
  // Supersampling and resolution are checked before anything else is stored, so an invalid value
  // aborts before the size is assigned.
  setSupersampling(pSupersampling);
  setResolution(pResolution);
  setSize(pX,pY);
  setVisual(pVisual);
 }


 /** Full constructor. (with margins)
  *   @param pX
  *   @param pY
  *   @param pResolution
  *   @param pSupersampling
  *   @param pVisual
  *   @param pTop
  *   @param pR
  *   @param pB
  *   @param pL
  *   @exception InvalidParameterException  If the resolution or supersampling is invalid
  */
 public PageConfiguration
 (Number pX,    Number pY,
  Number pResolution,
  float pSupersampling,
  Byte pVisual,
  Number pTop,  Number pR,
  Number pB,  Number pL)
 throws InvalidParameterException
 {
  this(pX,pY,pResolution,pSupersampling,pVisual);
  // Margins are stored directly, without the negative-value check that setParameter applies.
  M_parameters[PARAMETER_TOPMARGIN]=pTop;
  M_parameters[PARAMETER_RIGHTMARGIN]=pR;
  M_parameters[PARAMETER_BOTTOMMARGIN]=pB;
  M_parameters[PARAMETER_LEFTMARGIN]=pL;
 }


 /** Prints.
  *  @see #toString(String)
  */
 public String toString()
 {
  return(toString("pageConfiguration"));
 }


 /** Creates a size given its name plus optional resolution.
  *   @param pSize size name
  *   @param pResolution could be null
  *   @return a Number array where the pairs of
  *           width and height Number objects are
  *           returned, stored in points or pixels
  */
 private static Number[]createSize(String pSize,Number pResolution)
 {
  // Returns {widthPts, heightPts, widthPx, heightPx}. For each dimension exactly one of the points
  // or pixels slot is set, the other stays null. Units.toPoints reports a pixel-unit value through
  // PixelUnitsException, carrying the pixel count.
  Number w=null,h=null,ww=null,hh=null;
  // "w,h" splits at the first comma only. Everything after it, including further commas, goes to
  // the height parsing.
  int idx=pSize.indexOf(',');
  if(idx>=0)
  {
   String strw=pSize.substring(0,idx);
   String strh=pSize.substring(idx+1);
   try
   {
    w=new Float(Units.toPoints(strw,null,null,pResolution));
   }catch(PixelUnitsException pue)
   {
    ww=pue.getPixels();
   }
   catch(InvalidParameterException e)
   {
    // Unit parse errors become IllegalArgumentException. setSize(String) wraps any Throwable from
    // here back into InvalidParameterException.
    throw new IllegalArgumentException("PageConfiguration:createSize:Invalid width:"+pSize);
   }
   try
   {
    h=new Float(Units.toPoints(strh,null,null,pResolution));
   }catch(PixelUnitsException pue)
   {
    hh=pue.getPixels();
   }
   catch(InvalidParameterException e)
   {
    throw new IllegalArgumentException("PageConfiguration:createSize:Invalid height:"+pSize);
   }
  }else
  {
   try
   {
    w=new Float(Units.toPoints(pSize,null,null,pResolution));
    // A single value is taken as the width, and the height is derived from it. For example, a
    // width of 100 points gives a height of about 141.42 points.
    h=new Float(w.floatValue()*SQRT2);
   }catch(PixelUnitsException pue)
   {
    ww=pue.getPixels();
    if(ww==null)
    {
     // This null check exists only on the single-value path, where a missing pixel count cannot be
     // multiplied by SQRT2.
     throw new IllegalArgumentException("PageConfiguration:createSize:Invalid size:"+pSize);
    }
    hh=new Float(ww.floatValue()*SQRT2);
   }
   catch(InvalidParameterException e)
   {
    throw new IllegalArgumentException("PageConfiguration:createSize:Invalid size:"+pSize);
   }
  }

  return(new Number[]{w,h,ww,hh});
 }





 /** Parameter retrieval.
  *  Looks in the defaults in case the parameter at hand
  *  is not set
  */
 public final Number getParameterValue(byte pParameter)
 {
  // An unset own value falls through the chain of defaults until some configuration has it set or
  // has no defaults. The defaults are asked through the overridable getParameter, so subclass
  // overrides in the defaults are honoured.
  Number v=M_parameters[pParameter];
  if(v==null && M_defaults!=null)
  {
   v=M_defaults.getParameter(pParameter);
  }
  return(v);
 }


 /** Returns the corresponding unit name to be used (unbiased)
  *  in this case it is "pt" but extendors could support other
  *  like inches, millimiters and the like.
  *  Override this method to support appropriated values
  */
 public String getUnitName(byte pParameter)
 {
  // Appended directly after each value in toString(byte), e.g. "595.0pt".
  return("pt");
 }



 /** Prints one parameter.
  *  @param p parameter;
  *  @return String with parameterName='value'.
  */
 public String toString(byte p)
 {
  StringBuffer sb=new StringBuffer();
  // Only this object's own values are printed, never inherited ones, so unset parameters are
  // omitted entirely.
  if(M_parameters[p]!=null)
  {
   sb.append(" ");
   sb.append(PARAMETER_NAMES[p]);
   sb.append("='");
   sb.append(M_parameters[p]);
   sb.append(getUnitName(p));
   sb.append("'");
  }
  return(sb.toString());
 }


 /** Prints the PageSize object as an XML object.
  * @param pName name of the xml-like tag.
  *              This method is used internally by toString()
  *              while printing the enclosed defaults.
  * @return an xml-like string, in turn, printed from toString()
  */
 public String toString(String pName)
 {
  // For a sample output, width 595, height 842 and resolution 300 print as <pageConfiguration
  // width='595.0pt' height='842.0pt' resolution='300.0dpi'/>. When defaults exist, they are nested
  // as a child element and the tag is closed explicitly.
  StringBuffer sb=new StringBuffer();
  sb.append("<");
  sb.append(pName);

  for(byte i=0;i<PARAMETERS;i++)
  {
   sb.append(toString(i));
  }

  if(M_resolution!=null)
  {
   sb.append(" resolution='");
   sb.append(M_resolution);
   sb.append("dpi'");
  }

  if(M_defaults!=null)
  {
   sb.append(">");
   sb.append(M_defaults);
   sb.append("</");
   sb.append(pName);
  }else
  {
   sb.append("/");
  }

  sb.append(">");

  return(sb.toString());
 }





 //*********************************************************************************
 //****************               Static creators
 /** Creates and sets the different values of the
  *   config.
  *
  *   Returns null if both pSize and pMargins are null
  *
  *   @param pSize      String describing the page's size (optional)
  *   @param pMargins   String describing the margins (optional)
  *   @param pResolution resolution (optional)
  *   @exception   InvalidParameterException      If pSize is illegal or the sizes are illegal...
  */
 public static PageConfiguration create
 (String pSize,
           String pMargins,
           Number pResolution)
 throws InvalidParameterException
 {
  // A resolution alone does not produce a configuration. Null is returned whenever both strings
  // are null, regardless of pResolution.
  if ((pSize==null) &&
      (pMargins==null)
     )
  {
   return(null);
  }else
  {
   return(new PageConfiguration(pSize,pMargins,pResolution,null));
  }
 }



    //********************************************************************************
    //******************                  Getters

 /**
  * Public accessor of bottom margin
  */
 public Number getBottomMargin()
 {
  return(getParameter(PARAMETER_BOTTOMMARGIN));
 }





 /** Returns the effective resolution(the resolution
  *  is depurated...for instance by the defaults)
  *  multiplied by the supersampling ratio.
  *  @return Number object with effective resolution.
  */
 public Number getEffectiveResolution()
 {
  return(getEffectiveResolution(getWidth(),getHeight(),null));
 }


 /** Returns the effective resolution(the resolution
  *  is depurated...for instance by the defaults)
  *  multiplied by the supersampling ratio.
  *  @param pDefaultResolution used when no other resolution is available
  *  @return Number object with effective resolution.
  */
 public Number getEffectiveResolution(Number pDefaultResolution)
 {
  return(getEffectiveResolution(getWidth(),getHeight(),pDefaultResolution));
 }


 /** Returns the effective resolution
  *  which is computed as the specified resolution(the resolution
  *  is depurated...for instance by the defaults)
  *  multiplied by the supersampling ratio.
  *  Allows specifying the height and width of the page at hand
  *  to allow a better resolution calculation in the case of rasterized objects.
  *  @return an Object with the dimension
  *          the object is a Number with the resolution
  */
 public Number getEffectiveResolution(float pWidth,float pHeight,Number pDefaultResolution)
 {
  return(getEffectiveResolution(new Float(pWidth),new Float(pHeight),pDefaultResolution));
 }


 /** Computes the effective resolution(the resolution
  *  is depurated...for instance by the defaults)
  *  multiplied by the supersampling ratio.
  *  Allows specifying the height and width of the page at hand
  *  to allow a better resolution calculation in the case of rasterized objects.
  *  @return an Object with the dimension
  *          the object is a Number with the resolution
  */
 public Number getEffectiveResolution(Number pWidth,Number pHeight,Number pDefaultResolution)
 {
  // Null when no resolution is found anywhere in the chain and no default is given. Otherwise it
  // is the resolution times the supersampling, e.g. 300 dpi with supersampling 2 gives 600.
  Number n=getResolution(pWidth,pHeight,pDefaultResolution);
  if(n!=null)
  {
   n=new Float(n.floatValue()*getSupersampling());
  }
  return(n);
 }


 /**
  * Public accessor of Height
  */
 public Number getHeight()
 {
  return(getParameter(PARAMETER_HEIGHT));
 }


 /**
  * Public accessor of left margin
  */
 public Number getLeftMargin()
 {
  return(getParameter(PARAMETER_LEFTMARGIN));
 }



 /** Parameter retrieval.
  *  Looks in the defaults in case the parameter at hand
  *  is not set
  */
 public Number getParameter(byte pParameter)
 {
  return(getParameterValue(pParameter));
 }


 /** Returns the allocatable raster height, in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight()
 {
  return(getRasterHeight(getHeight()));
 }


 /** Returns the allocatable raster height, in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight(double pHeight)
 {
  return(getRasterHeight(new Double(pHeight)));
 }


 /** Returns the allocatable raster height, in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight(float pHeight)
 {
  return(getRasterHeight(new Float(pHeight)));
 }


 /** Returns the allocatable raster height, in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @param pHeight of the object being pixelized
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight(Number pHeight)
 {
  Number rH,
         r     =getResolution();

  // Null when either the resolution or the requested height is unavailable. Note that
  // getResolution() is called without a fallback.
  if(r!=null && pHeight!=null)
  {
   // The clamp uses only this object's own height, not an inherited one. A request taller than the
   // page is cut down to the page height before conversion.
   Number pW=M_parameters[PARAMETER_HEIGHT];
   if(pW!=null && pW.doubleValue()<pHeight.doubleValue() )
   {
     pHeight=pW;
   }
   // Converted at the supersampled resolution, e.g. 72 dpi with supersampling 2 converts at 144.
   rH=new Integer(Units.toPixels(pHeight.floatValue(),
                                       r.floatValue()*getSupersampling()));
  }else
  {
   rH=null;
  }
  return(rH);
 }


 /** Returns the allocatable raster height, in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @param pBounds bounds of the object being pixelized
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight(Rectangle2D pBounds)
 {
  return(getRasterHeight(pBounds!=null ? new Double(pBounds.getHeight()) :null));
 }


 /** Returns the allocatable raster height (transformed), in pixels.
  *  Calculates the height of the page in pixels (raster)
  *  for the associated resolution
  *  @param pBounds bounds of the object being pixelized
  *  @return Null in the case the object doesn't allocate that
  *          height or it's resolution
  */
 public Number getRasterHeight(Rectangle2D pBounds,AffineTransform pAT)
 {
  Double h=null;
  if(pBounds!=null)
  {
   if(pAT!=null)
   {
    // The height is measured along the transformed left edge, from (minX,minY) to (minX,maxY).
    // Translation cancels out, while scale, rotation and shear change the length. For example, a
    // uniform scale of 2 turns a height of 20 into 40.
    double x0=pBounds.getMinX();
    double y0=pBounds.getMinY();
    Point2D p0=new Point2D.Double(x0,y0);
    Point2D   p1=new Point2D.Double(x0,pBounds.getMaxY());
    // In-place transform is used; the points are fresh objects created just above.
    pAT.transform(p0,p0);
    pAT.transform(p1,p1);
    h=new Double(p0.distance(p1));
   }else
   {
    h=new Double(pBounds.getHeight());
   }
  }

  return(getRasterHeight(h));
 }


 /** Returns the allocatable raster width, in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth()
 {
  return(getRasterWidth(getWidth()));
 }


 /** Returns the allocatable raster width, in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @param pWidth of the object being rasterized
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth(double pWidth)
 {
  return(getRasterWidth(new Double(pWidth)));
 }


 /** Returns the allocatable raster width, in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth(float pWidth)
 {
  return(getRasterWidth(new Float(pWidth)));
 }


 /** Returns the allocatable raster width, in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @param pWidth object being rasterized
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth(Number pWidth)
 {
  Number rW,
         r     =getResolution();

  if(r!=null && pWidth!=null)
  {
   // The clamp uses only this object's own width, not an inherited one. A wider request is cut
   // down to the page width.
   Number pW=M_parameters[PARAMETER_WIDTH];
   if(pW!=null && pW.doubleValue()<pWidth.doubleValue() )
   {
     pWidth=pW;
   }
   rW=new Integer(Units.toPixels(pWidth.floatValue(),
                                       r.floatValue()*getSupersampling()));
  }else
  {
   rW=null;
  }
  return(rW);
 }


 /** Returns the allocatable raster width, in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @param pBounds bounds of the object being rasterized
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth(Rectangle2D pBounds)
 {
  return(getRasterWidth(pBounds!=null ? new Double(pBounds.getWidth()) :null));
 }


 /** Returns the allocatable raster width (transformed), in pixels.
  *  Calculates the width of the page in pixels (raster)
  *  for the associated resolution
  *  @return Null in the case the object doesn't allocate that
  *          width or it's resolution
  */
 public Number getRasterWidth(Rectangle2D pBounds,AffineTransform pAT)
 {
  Double h=null;
  if(pBounds!=null)
  {
   if(pAT!=null)
   {
    // The width is measured along the transformed top edge, from (minX,minY) to (maxX,minY), so
    // rotation and scale change the length but translation does not.
    double x0=pBounds.getMinX();
    double y0=pBounds.getMinY();
    Point2D p0=new Point2D.Double(x0,y0);
    Point2D p1=new Point2D.Double(pBounds.getMaxX(),y0);
    pAT.transform(p0,p0);
    pAT.transform(p1,p1);
    h=new Double(p0.distance(p1));
   }else
   {
    h=new Double(pBounds.getWidth());
   }
  }

  return(getRasterWidth(h));
 }


 /** Returns the effective resolution(the resolution
  *  is depurated...for instance by the defaults).
  *  @return Number object with resolution.
  */
 public Number getResolution()
 {
  return(getResolution(getWidth(),getHeight(),null));
 }


 /** Returns the resolution to be used in path and
  *  size rasterization methods. This resolution obviously
  *  doesn't include supersampling.
  *  Notice that the  rasterization factor for objects that
  *  want rasterization capabilities is not embedded in the
  *  resolution but rather in the supersampling parameter.
  *  @return Number object with resolution.
  *  @see #getEffectiveResolution
  */
 public Number getResolution(Number pDefaultResolution)
 {
  return(getResolution(getWidth(),getHeight(),pDefaultResolution));
 }


 /** Returns the resolution for the specified height and width
  *  The resolution of this object is used first, then
  *  the one of its defaults object, and in the case that no such
  *  a resolution can be found the given default resolution is returned.
  *
  * @param       pWidth     Size of the width param'
  * @param       pHeight    Size of the height param'
  * @return an Object with the dimension
  */
 public Number getResolution(float pWidth,float pHeight,Number pDefResolution)
 {

  return(getResolution(new Float(pWidth),new Float(pHeight),pDefResolution));
 }

 /** Returns the resolution for the specified height and width
  *  The resolution of this object is used first, then
  *  the one of its defaults object, and in the case that no such
  *  a resolution can be found the given default resolution is returned.
  *
  * @param       pWidth     Size of the width param'
  * @param       pHeight    Size of the height param'
  * @return an Object with the dimension
  */
 public Number getResolution(Number pWidth,Number pHeight,Number pDefResolution)
 {
  //Try our defaults for a resolution...
  //if we cannot find it then use pDefResolution
  Number  n=M_resolution;
  if(null==n && M_defaults!=null)
  {
   //If our resolution is not valid then use, yes, our default's
   n=M_defaults.getResolution(pWidth,pHeight,pDefResolution);
  }
  if(n==null)
  {
   n=pDefResolution;
  }
  return(n);
 }

 /**
  * Public accessor of right margin
  */
 public Number getRightMargin()
 {
  return(getParameter(PARAMETER_RIGHTMARGIN));
 }

 /** Returns the available set of size names.
  * This set allows iteration via the returned Set of available
  * standard sizes.
  */
 public static Set getSizeNames()
 {
  // This is the live key set of the shared TreeMap, so names come back sorted, and later changes
  // to SIZES are visible through it.
  return(SIZES.keySet());
 }


 /** Returns the supersampling ratio for this specific config.
  *  Due to lack of memory,cpu or disposition, the compositing process
  *  supports a supersampling ratio that allows a more sensitive
  *  adjusting to the quality/speed ratio on more efficient systems.
  *  Falls back to the defaults, and to 1 if none is set.
  *  @return float supersampling ratio
  */
 public float getSupersampling()
 {
  // Unset supersampling inherits from the defaults chain and ends at 1.0, meaning no
  // supersampling.
  if(M_supersampling!=null)
  {
   return(M_supersampling.floatValue());
  }
  if(M_defaults!=null)
  {
   return(M_defaults.getSupersampling());
  }
  return(1.0f);
 }

 /**
  * Public accessor of Top margin
  */
 public Number getTopMargin()
 {
  return(getParameter(PARAMETER_TOPMARGIN));
 }


 /** Returns a brief yet descriptive usage list
  */
 public static String getUsage()
 {
  StringBuffer sb=new StringBuffer();
  sb.append("Page sizes:\n");
  java.util.Iterator iter=getSizeNames().iterator();
  while(iter.hasNext())
  {
   sb.append(" - "+iter.next()+"\n");
  }
  return(sb.toString());
 }

 public Byte getVisual()
 {
  return(M_visual);
 }


 /** Returns the preferred drawing mode byte,
  *  or pDefault when no mode is set.
  */
 public byte getVisual(byte pDefault)
 {
  // A null mode is never returned here; pDefault stands in for it.
  return(M_visual!=null ? M_visual.byteValue() : pDefault);
 }



 /**
  * Public accessor of Width
  */
 public Number getWidth()
 {
  return(getParameter(PARAMETER_WIDTH));
 }


 /**
  * @param Public setter of BottomMargin
  *
  * @exception   InvalidParameterException      If BottomMargin is illegal
  */
 public void setBottomMargin(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_BOTTOMMARGIN,pValue);
 }


 /**
  * @param Public setter of BottomMargin
  *
  * @exception   InvalidParameterException      If BottomMargin is illegal
  */
 public void setBottomMargin(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_BOTTOMMARGIN,pValue);
 }


 /**
  * @param Public setter of Height
  *
  * @exception   InvalidParameterException  If Height is illegal
  */
 public void setHeight(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_HEIGHT,pValue);
 }


 /**
  * @param Public setter of Height
  *
  * @exception   InvalidParameterException  If Height is illegal
  */
 public void setHeight(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_HEIGHT,pValue);
 }


 /**
  * @param Public setter of LeftMargin
  *
  * @exception   InvalidParameterException      If LeftMargin is illegal
  */
 public void setLeftMargin(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_LEFTMARGIN,pValue);
 }


 /**
  * @param Public setter of LeftMargin
  *
  * @exception   InvalidParameterException      If LeftMargin is illegal
  */
 public void setLeftMargin(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_LEFTMARGIN,pValue);
 }


 /** Sets the margins allowing any combination of 1,2,3 or 4 values.
  *  @param pSize could contain up to 4 values (in a pseudo-unit independent way
  */
 public void setMargins(String pSize) throws InvalidParameterException
 {
  if(DEBUG)
  {
   System.err.println("PageConfiguration:setMargins:margins:"+pSize);
  }
  // A null string clears all four margins, which then fall back to the defaults.
  if(pSize==null)
  {
   setMargins(null,null,null,null);
  }else
  {
   //1 value, all margins equal
   //2 values, vertical,horizontal
   //3 values, top,horizontal,bottom
   //4 values, top,right,bottom,left
   //Point values are stored at 0-3, pixel values at 4-7
   Number[] nn=new Number[8];
   // The resolution is read once and used for every margin value. A margin given in pixels is
   // reported as pixels rather than converted.
   Number r=getResolution();
   // StringTokenizer skips empty tokens, so "10,,20" counts as two values, not three. Each token
   // is handed to Units.toPoints as is.
   StringTokenizer tok=new StringTokenizer(pSize,",");
   switch(tok.countTokens())
   {
    case 1:
      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_LEFTMARGIN]=
       nn[PARAMETER_BOTTOMMARGIN]=
       nn[PARAMETER_RIGHTMARGIN]=
       nn[PARAMETER_TOPMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       Number pixels=e.getPixels();
       nn[PARAMETER_LEFTMARGIN  +4]=
       nn[PARAMETER_BOTTOMMARGIN+4]=
       nn[PARAMETER_RIGHTMARGIN +4]=
       nn[PARAMETER_TOPMARGIN   +4]=pixels;
      }
    // Non-pixel parse errors from Units.toPoints are not caught here. They propagate as
    // InvalidParameterException and no margin is changed.
    break;

    case 2:
      try
      {
       nn[PARAMETER_TOPMARGIN]=
       nn[PARAMETER_BOTTOMMARGIN]=
        new Float(Units.toPoints(tok.nextToken(),null,null,r));
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_TOPMARGIN+4]=
       nn[PARAMETER_BOTTOMMARGIN+4]= e.getPixels();
      }

      try
      {
       nn[PARAMETER_RIGHTMARGIN]=
       nn[PARAMETER_LEFTMARGIN]=
        new Float(Units.toPoints(tok.nextToken(),null,null,r));
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_RIGHTMARGIN+4]=
       nn[PARAMETER_LEFTMARGIN+4]= e.getPixels();
      }
    break;

    case 3:
      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_TOPMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_TOPMARGIN+4]= e.getPixels();
      }

      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_RIGHTMARGIN]=
       nn[PARAMETER_LEFTMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_RIGHTMARGIN+4]=
       nn[PARAMETER_LEFTMARGIN+4]= e.getPixels();
      }

      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_BOTTOMMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_BOTTOMMARGIN+4]= e.getPixels();
      }

    break;

    // Four or more values: only the first four tokens are read, as top, right, bottom, left.
    default:
      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_TOPMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_TOPMARGIN+4]= e.getPixels();
      }

      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_RIGHTMARGIN]= f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_RIGHTMARGIN+4]=e.getPixels();
      }

      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_BOTTOMMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_BOTTOMMARGIN+4]= e.getPixels();
      }

      try
      {
       Float f=new Float(Units.toPoints(tok.nextToken(),null,null,r));
       nn[PARAMETER_LEFTMARGIN]=f;
      }catch(PixelUnitsException e)
      {
       nn[PARAMETER_LEFTMARGIN+4]= e.getPixels();
      }
   }
   setMargins(nn);
  }
 }



 /** Sets the margins allowing any combination of 1,2,3 or 4 values.
  *  @param pSize could contain up to 4 points values (in a pseudo-unit independent way.
  *         These values ar'nt the pixel values.
  */
 public void setMargins(Number[] pSize) throws InvalidParameterException
 {
  Number left  =null,
         bottom=null,
         right =null,
         top   =null;

  if(pSize!=null)
  {
   switch(pSize.length)
   {
    // More than four values behave like four; the extra entries are ignored.
    default:
    case 4:
      top=pSize[0];
      right=pSize[1];
      bottom=pSize[2];
      left=pSize[3];
    break;
    case 3:
      top=pSize[0];
      right=left=pSize[1];
      bottom=pSize[2];
    break;
    case 2:
      top=bottom=pSize[0];
      right=left=pSize[1];
    break;
    // One value sets all four margins. Falling into case 0 is harmless because it does nothing.
    case 1:
      left=bottom=right=top=pSize[0];
    case 0:
      //Do nothing
   }
  }
  // A null or empty array leaves all four margins null, clearing them so the defaults apply.
  setMargins(top,right,bottom,left);
 }


 /** Sets the four margins.
  */
 public void setMargins(float pTop,float pRight,float pBottom,float pLeft)
 throws InvalidParameterException
 {
  setMargins(new Float(pTop),new Float(pRight),new Float(pBottom),new Float(pLeft));
 }


 /** Sets the four margins.
  */
 public void setMargins(Number pTop,Number pRight,Number pBottom,Number pLeft)
 throws InvalidParameterException
 {
  // Stored directly, without the sign check of setParameter. A null entry clears that margin.
  M_parameters[PARAMETER_TOPMARGIN]=pTop;
  M_parameters[PARAMETER_RIGHTMARGIN]=pRight;
  M_parameters[PARAMETER_BOTTOMMARGIN]=pBottom;
  M_parameters[PARAMETER_LEFTMARGIN]=pLeft;
 }





 /**
  * @param Public setter of parameter
  *
  */
 public void setParameter(byte pParameter,float pValue)
 throws InvalidParameterException
 {
  setParameter(pParameter,new Float(pValue));
 }


 /**
  * @param Public setter of parameter
  *
  */
 public void setParameter(byte pParameter,Number pValue)
 throws InvalidParameterException
 {
  // Zero is accepted and only negative values are rejected. Null clears the parameter so the
  // defaults chain supplies it.
  if(pValue!=null && pValue.floatValue()<0.0f)
  {
   throw new InvalidParameterException("PageConfiguration:setParameter:Invalid negative value:"+pValue);
  }else
  {
   M_parameters[pParameter]=pValue;
  }
 }


 /**
  * @param Public setter of Resolution
  */
 public void setResolution(float pValue) throws InvalidParameterException
 {
  setResolution(new Float(pValue));
 }


 /**
  * @param Public setter of Resolution
  */
 public void setResolution(Number pValue) throws InvalidParameterException
 {
  if(DEBUG)
  {
   System.err.println("PageConfiguration:setResolution:resolution:"+pValue);
  }
  // Null is allowed and means inherit from the defaults or an external value. Zero and negative
  // values are rejected, leaving the old resolution in place.
  if(pValue!=null && pValue.floatValue()<=0.0f)
  {
   throw new InvalidParameterException("PageConfiguration:setResolution:Invalid non-positive value:"+pValue);
  }
  M_resolution=pValue;
 }

 /**
  * @param Public setter of Rightmargin margin
  *
  * @exception   InvalidParameterException      If Rightmargin margin is illegal
  */
 public void setRightMargin(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_RIGHTMARGIN,pValue);
 }

 /**
  * @param Public setter of Rightmargin margin
  *
  * @exception   InvalidParameterException      If Rightmargin margin is illegal
  */
 public void setRightMargin(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_RIGHTMARGIN,pValue);
 }

 /** Sets the Page size by its name or by a size description.
  *  @param pSize
  *  @exception InvalidParameterException If pSize is unknown or badly formatted
  */
 public void setSize(String pSize) throws InvalidParameterException
 {
  if(DEBUG)
  {
   System.err.println("PageConfiguration:setSize:size:"+pSize);
  }

  if(pSize==null)
  {
   setSize(null,null);
  }else
  {
   // Lowercased to match the keys stored at class load. Table lookup comes first, so a name
   // shadows any identical size description.
   pSize=pSize.toLowerCase();
   Number[] aNumber=(Number[])SIZES.get(pSize);

   if(aNumber!=null)
   {
    setSize(aNumber);
   }else
   {
    try
    {
     // Only sizes not found in the table are parsed with this configuration's resolution; table
     // entries were built without one.
     aNumber=createSize(pSize,getResolution());
    }catch(Throwable e)
    {
     // The cause is kept, so the underlying parse error stays available to callers.
     throw new InvalidParameterException("PageConfiguration:setSize:Invalid size:"+pSize,e);
    }
    setSize(aNumber);
   }
  }
  if(DEBUG)
  {
   System.err.println("PageConfiguration:setSize:width:"+M_parameters[PARAMETER_WIDTH]);
   System.err.println("PageConfiguration:setSize:height:"+M_parameters[PARAMETER_HEIGHT]);
  }
 }


 /** Sets the Page size from an array holding width and height.
  *  @param pSize
  */
 public void setSize(Number[] pSize) throws InvalidParameterException
 {
  Number x=null,y=null;
  // Only the first two entries are read. A createSize result with pixel slots at 2 and 3
  // contributes only its point values here.
  if(pSize!=null && pSize.length>0)
  {
   x=pSize[0];
   if(pSize.length>1)
   {
    y=pSize[1];
   }
  }
  setSize(x,y);
 }


 /**
  * Public setter of width and height
  */
 public void setSize(float pValueX,float pValueY)throws InvalidParameterException
 {
  setSize(new Float(pValueX),new Float(pValueY));
 }


 /**
  * Public setter of width and height
  */
 public void setSize(Number pValueX,Number pValueY)throws InvalidParameterException
 {
  // Both values are stored directly, without the sign check of setParameter. A null clears that
  // dimension so the defaults chain supplies it.
  M_parameters[PARAMETER_WIDTH]=pValueX;
  M_parameters[PARAMETER_HEIGHT]=pValueY;
 }


 /** Sets the supersampling ratio.
  *  @param pSamples A value over 1 increases the quality and the time
  *         it takes to raster
  */
 public void setSupersampling(float pSamples) throws InvalidParameterException
 {
  setSupersampling(new Float(pSamples));
 }


 /** Sets the supersampling ratio.
  *  @param pSamples A value over 1 increases the quality and the time
  *         it takes to raster
  */
 public void setSupersampling(Number pSamples) throws InvalidParameterException
 {
  // Valid range is (0, 32]. Null clears the ratio so it is inherited, ending at 1.0.
  if(pSamples!=null)
  {
   float f=pSamples.floatValue();
   if(f<=0.0f)
   {
    throw new InvalidParameterException("PageConfiguration:setSupersampling:Invalid non-positive value:"+pSamples);
   }
   if(f>32.0f)
   {
    throw new InvalidParameterException("PageConfiguration:setSupersampling:Invalid value outside range 0-32:"+pSamples);
   }
  }

  // Reached only when the value is null or within range, so an invalid value leaves the previous
  // ratio unchanged.
  M_supersampling=pSamples;
 }


 /**
  * @param Public setter of Top margin
  *
  * @exception   InvalidParameterException      If Top margin is illegal
  */
 public void setTopMargin(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_TOPMARGIN,pValue);
 }

 /**
  * @param Public setter of Top margin
  *
  * @exception   InvalidParameterException      If Top margin is illegal
  */
 public void setTopMargin(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_TOPMARGIN,pValue);
 }



 public void setVisual(Byte pVisual)
 {
  M_visual=pVisual;
 }


 /**
  * @param Public setter of Width
  *
  * @exception   InvalidParameterException      If Width is illegal
  */
 public void setWidth(float pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_WIDTH,pValue);
 }

 /**
  * @param Public setter of Width
  *
  * @exception   InvalidParameterException      If Width is illegal
  */
 public void setWidth(Number pValue) throws InvalidParameterException
 {
  setParameter(PARAMETER_WIDTH,pValue);
 }

}
