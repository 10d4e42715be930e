package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.awt.Color;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Factory and helper methods for colors. Named colors are loaded from the
 * '<samp>com.nortatix.graphics.paint.colors</samp>' resource bundle.
 */
public class ColorFactory
{
/** Named colors loaded from the '<samp>colors</samp>' resource bundle */
   private static Map colorCache = new HashMap();

/** Default factor of {@link #lighten(Color)} and {@link #darken(Color)}. */
   private static final float DEFAULT_FACTOR = 0.7F;

   /**
    * Held as int rather than char so they can be passed straight to String.indexOf(int).
    */
   private static final int DASH_CHAR = '-';
   private static final int COMMA_CHAR = ',';
   private static final int PERCENT_CHAR = '%';

   private static final String HASH = "#";

   private static final int BLACK_ARGB = 0xFF000000;
   private static final int RED_MASK = 0x00FF0000;
   private static final int GREEN_MASK = 0x0000FF00;
   private static final int MAX_CHANNEL = 255;

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   /* loads in the color cache */
   static
   {
      // Catches Throwable so that a missing or broken bundle cannot stop the class from loading;
      // the cache then keeps whatever entries were read before the failure.
      try
      {
         String brand = "com.nortatix.graphics.paint.colors";
         ResourceBundle resb = ResourceBundle.getBundle(brand, Locale.getDefault());

         Enumeration enm = resb.getKeys();
         while (enm.hasMoreElements())
         {
            String key = (String)enm.nextElement();
            String val = resb.getString(key);
   
            try
            {
               // Keys are lower-cased so the lookup in createColor is case-insensitive. The cache
               // is still filling here, so a value that names another key resolves only if that
               // key was enumerated earlier, and the bundle gives no order.
               colorCache.put(key.toLowerCase(), createColor(val, null));
            }
            catch (Exception exi)
            {
               // A bad entry is reported and skipped; the other entries still load.
               System.err.println("ColorFactory:static initializer:" +
				  "Invalid color '" + key + "':" + Strings.toString(exi));
            }
         }
      }
      catch (Throwable thr)
      { 
         thr.printStackTrace(); 
      }
   }
   
//----------------------------------------------------------------------------
// Public services
//----------------------------------------------------------------------------
   /**
    * Create a new {@link Color} instance. Accept several types:
    * <pre>
    *   'red' etc from the '<samp>colors</samp>' resources
    * 
    *   Red,Green,Blue components (0-255 decimal)
    *     <samp>168,0,255</samp>
    *     <samp>168-0-255</samp>
    * 
    *   Red,Green,Blue and Alpha (0-255 decimal, or percent)
    *     <samp>168,0,255,128</samp>
    *     <samp>168-0-255-50%</samp>
    * 
    *   Red,Green,Blue (hex, with or without leading #)
    *     A8F
    *     AA88FF
    *   </pre>
    *
    * @param  val                 Color Value.
    * @return                     Instance.
    * @throws InvalidParameterException   Invalid color.
    */
   public static Color createColor(String val)
    throws InvalidParameterException
   {
      return ColorFactory.createColor(val, null);
   }
   
   /**
    * Invoke {@link #createColor(String)}. The parse position must be
    * <b>null</b>; a parse position is not supported.
    *
    * @param  val                 String.
    * @param  ppn                 Parsing position, must be <b>null</b>.
    * @return                     Instance parsed from string.
    * @throws InvalidParameterException   Invalid color specification.
    */
   public static Color createColor(String val, ParsePosition ppn)
    throws InvalidParameterException
   {
      // This is an Error, not InvalidParameterException, so callers that only catch the checked
      // exception will not catch it.
      if (ppn != null)
         throw new Error("ColorFactory:createColor:ParsePosition not supported");

      // Null and empty input fail here, before the cache lookup and the parsing.
      if (val == null || val.length() == 0)
         throw new InvalidParameterException("ColorFactory:createColor:" +
            "Invalid empty color");

      Color color = null;

      // The lock is the map itself. getColorCache hands out this same HashMap, so code writing to
      // it should hold the same lock.
      synchronized (ColorFactory.colorCache)
      {
         // Named colors win over every parsed form, so a bundle key that looks like a hex value
         // hides the hex meaning.
         color = (Color)ColorFactory.colorCache.get(val.toLowerCase());
      }

      if (color == null)
      {
         try
         {
            // Any dash makes dash the separator for the whole string, so mixed forms like "1-2,3"
            // fail the decimal parse.
            int icom = -1;
            if (val.indexOf(DASH_CHAR) >= 0)
               icom = DASH_CHAR;
            else
               icom = COMMA_CHAR;

            // With no separator icm0 is -1 and the substring below throws. That exception is what
            // sends plain hex input such as "A8F" into the catch block.
            int icm0 = val.indexOf(icom);
            int icm1 = val.indexOf(icom, icm0 + 1);
            int icm2 = val.indexOf(icom, icm1 + 1);

            String red = val.substring(0, icm0);
            String grn = val.substring(icm0 + 1, icm1);

            // Three components give an opaque color.
            if (icm2 < 0)
            {
               String blu = val.substring(icm1 + 1);
               // Color throws IllegalArgumentException for a component outside 0..255. The catch
               // then tries hex, so "300,0,0" ends as InvalidParameterException.
               color = new Color(Integer.parseInt(red), 
			    Integer.parseInt(grn), Integer.parseInt(blu));
            }
            else
            {
               String blu = val.substring(icm1 + 1, icm2);
               // The percent sign is only looked for after the third separator.
               int ipct = val.indexOf(PERCENT_CHAR, icm2 + 1);
               if (ipct < 0)
               {
                  String alp = val.substring(icm2 + 1);
                  color = new Color(Integer.parseInt(red), Integer.parseInt(grn), 
				     Integer.parseInt(blu),
				     Integer.parseInt(alp));
               }
               else  // % alpha
               {
                  String alp = val.substring(icm2 + 1, ipct);
                  // Percent is scaled to 0..255 with integer division: 50% gives 50 * 255 / 100 =
                  // 127.
                  color = new Color(Integer.parseInt(red), Integer.parseInt(grn), 
			     Integer.parseInt(blu),
			     Integer.parseInt(alp) * 255 / 100);
               }
            }
         }
         catch (Exception ex0)
         {
            // Any failure of the decimal forms lands here, including components that are out of
            // range or not numeric.
            String red = null;
            String grn = null;
            String blu = null;

            if (val.startsWith(HASH))
            {
               // More than three digits after '#' go straight to Color.decode, e.g. "#AA88FF".
               if (val.length() > 4)
               {
                  try
                  {
                     color = Color.decode(val);
                  }
                  catch (Exception ex)
                  {
                     throw new InvalidParameterException("ColorFactory:createColor:" +
                        "Invalid color:" + val);
                  }
               }
               else
               {
                  try
                  {
                     // The short form doubles each digit: "#A8F" becomes "#AA88FF".
                     red = (val.length() > 1) 
                        ? val.substring(1, 2) + val.substring(1, 2) : "";
                     grn = (val.length() > 2) 
                        ? val.substring(2, 3) + val.substring(2, 3) : "";
                     blu = (val.length() > 3) 
                        ? val.substring(3, 4) + val.substring(3, 4) : "";

                     color = Color.decode(HASH + red + grn + blu);
                  }
                  catch (Exception ex)
                  {
                     throw new InvalidParameterException("ColorFactory:createColor:" +
                        "Invalid color:" + val);
                  }
               }
            }
            else
            {
               // Without '#', more than three characters are prefixed and decoded: "AA88FF"
               // becomes "#AA88FF".
               if (val.length() > 3)
               {
                  try
                  {
                     color = Color.decode(HASH + val);
                  }
                  catch (Exception ex)
                  {
                     throw new InvalidParameterException("ColorFactory:createColor:" +
                        "Invalid color:" + val);
                  }
               }
               else
               {
                  try
                  {
                     // Same doubling without '#': "A8F" becomes "#AA88FF".
                     red = (val.length() > 0) 
                        ? val.substring(0, 1) + val.substring(0, 1) : "";
                     grn = (val.length() > 1) 
                        ? val.substring(1, 2) + val.substring(1, 2) : "";
                     blu = (val.length() > 2) 
                        ? val.substring(2, 3) + val.substring(2, 3) : "";

                     color = Color.decode(HASH + red + grn + blu);
                  }
                  catch (Exception ex)
                  {
                     throw new InvalidParameterException("ColorFactory:createColor:" +
                        "Invalid color:" + val);
                  }
               }
            }
         }
      }

      // Named colors return the shared cached instance; Color is immutable, so sharing it is
      // harmless.
      return color;
   }

   /**
    * [a|r|g|b] --> ARGB
    *
    * @param  alphShort           Alpha.
    * @param  redShort            Red.
    * @param  greenShort          Green.
    * @param  bluShort            Blue.
    * @return                     ARGB pack.
    */
   public static int packArgb(short alphShort, short redShort,
    short greenShort, short bluShort)
   {
      // Each argument must be 0..255, or its bits spill into the next channel. An alpha of 128 or
      // more makes the result negative, which is the normal ARGB form: (255, 255, 0, 0) gives
      // 0xFFFF0000.
      return
          ((alphShort << 24) |
           (redShort  << 16) |
           (greenShort << 8) |
            bluShort);
   }

   /**
    * Add a value to each of the red, green and blue channels, keeping alpha.
    *
    * @param  argb                ARGB value.
    * @param  valShort            Amount to add.
    * @return                     New ARGB value.
    */
   public static int addToRgb(int argb, short valShort)
   {
      // Alpha is copied unchanged; only the three color channels are shifted and clamped.
      return ColorFactory.packArgb
         (alphaOf(argb),
         addClamped(redOf(argb), valShort),
         addClamped(greenOf(argb), valShort),
         addClamped(blueOf(argb), valShort));
   }

   /**
    * Sum of two values, limited to 0 .. 255.
    *
    * @param  val1Short           Initial to modify.
    * @param  val2Short           Amount to add.
    * @return                     A combined value.
    */
   public static short addClamped(short val1Short, short val2Short)
   {
      // Example: 200 + 100 = 300 is clamped to 255, and 10 + (-20) = -10 is clamped to 0.
      short shval = (short)(val1Short + val2Short);

      if (shval < 0)
         shval = 0;

      if (shval > MAX_CHANNEL)
         shval = MAX_CHANNEL;
      return shval;
   }

   /**
    * Lighten by the default factor.
    *
    * @param  colr                Base value.
    * @return                     New value.
    * @see                        #lightenComponent(int, float)
    */
   public static int lightenComponent(int colr)
   {
      return ColorFactory.lightenComponent(colr, DEFAULT_FACTOR);
   }

   /**
    * Lighten the specified color by the default factor. The alpha is kept.
    *
    * @param  colr                Base color.
    * @return                     New color.
    * @see                        #DEFAULT_FACTOR
    */
   public static Color lighten(Color colr)
   {
      return new Color
         (ColorFactory.lightenComponent(colr.getRed()), 
          ColorFactory.lightenComponent(colr.getGreen()), 
          ColorFactory.lightenComponent(colr.getBlue()), colr.getAlpha());
   }

   /**
    * Component version of {@link #lighten(Color, float)}.
    *
    * @param  colr                Base value.
    * @param  factor              Factor value (0 .. 1).
    * @return                     Modified amount.
    */
   public static int lightenComponent(int colr, float factor)
   {
      int val = colr;

      // The factor is limited to 0..1 first, so values above 1 act as 1.
      float fval = ColorFactory.clampUnit(factor);

      // find the value equivalent to 1/factor:
      int divisor;
      // A zero factor would divide by zero; it yields 255, i.e. white.
      if (fval == 0)
         divisor = 255;
      else
         divisor = (int)(val * 1/fval + 1);

      // Negative input channels come out as 0, and anything past 255 as 255.
      if (divisor > 255)
         val = 255;
      else if (divisor < 0)
         val = 0;
      else
         val = divisor;
      return val;
   }

   /**
    * Lighten the specified color. Each channel is divided by the factor;
    * the lower the factor, the lighter the color. A factor of <b>0</b>
    * (zero) gives <b>white</b>. The alpha is kept.
    *
    * @param  colr                Base color.
    * @param  factor              Factor value (zero to one)
    * @return                     New color.
    */
   public static Color lighten(Color colr, float factor)
   {
      return new Color
         (ColorFactory.lightenComponent(colr.getRed(), factor),
          ColorFactory.lightenComponent(colr.getGreen(), factor),
          ColorFactory.lightenComponent(colr.getBlue(), factor), 
          colr.getAlpha());
   }

   /**
    * Scale the contrast of each red, green and blue channel around 128
    * and add a value, keeping alpha.
    *
    * @param  argb                ARGB value.
    * @param  valShort            Amount to add.
    * @param  smth                Contrast factor.
    * @return                     New ARGB value.
    */
   public static int blendRgb(int argb, short valShort, float smth)
   {
      return ColorFactory.packArgb
         (alphaOf(argb),
         blendChannel(redOf(argb), valShort, smth),
         blendChannel(greenOf(argb), valShort, smth),
         blendChannel(blueOf(argb), valShort, smth));
   }

   /**
    * 128 + (channel - 128) * factor + amount, limited to 0 .. 255.
    *
    * @param  chanShort           Channel value.
    * @param  valShort            Amount.
    * @param  smth                Contrast factor.
    * @return                     A combined value.
    */
   public static short blendChannel(short chanShort, short valShort, float smth)
   {
      // Example: channel 200, factor 0.5, amount 10 gives 128 + 72 * 0.5 + 10 = 174. Factor 1 with
      // amount 0 leaves the channel unchanged; factor 0 gives 128 + amount.
      short sval = (short)Math.round
         (128.0f + (float)(chanShort - 128) * smth + valShort);

      if (sval < 0)
         sval = 0;

      if (sval > 255)
         sval = 255;
      return sval;
   }

   /**
    * Darken by the default factor.
    *
    * @param  colr                Base value.
    * @return                     New value.
    * @see                        #darkenComponent(int, float)
    */
   public static int darkenComponent(int colr)
   {
      return ColorFactory.darkenComponent(colr, DEFAULT_FACTOR);
   }

   /**
    * Darken the specified color by the default factor. The alpha is kept.
    *
    * @param  colr                Base color.
    * @return                     New color.
    * @see                        #DEFAULT_FACTOR
    */
   public static Color darken(Color colr)
   {
      return new Color
         (ColorFactory.darkenComponent(colr.getRed()), 
          ColorFactory.darkenComponent(colr.getGreen()), 
          ColorFactory.darkenComponent(colr.getBlue()), colr.getAlpha());
   }

   /**
    * Component version of {@link #darken(Color, float)}.
    *
    * @param  colr                Base value.
    * @param  factor              Factor value (0 .. 1).
    * @return                     Modified amount.
    */
   public static int darkenComponent(int colr, float factor)
   {
      int val = colr;

      // The compound assignment truncates the float product back to int: 200 at factor 0.5 gives
      // 100.
      val *= ColorFactory.clampUnit(factor);

      // If scaling changed nothing (factor 1, or a zero channel), the value is lowered by one so
      // darkening always moves. For a zero channel that gives -1, which the clamp below turns back
      // into 0.
      if (val == colr)
         val--;
      if (val > 255)
         val = 255;
      else if (val < 0)
         val = 0;
      return val;
   }

   /**
    * Darken the specified color. Each channel is multiplied by the factor;
    * the lower the factor, the darker the color. A factor of <b>0</b>
    * (zero) gives <b>black</b>. The alpha is kept.
    *
    * @param  colr                Base color.
    * @param  factor              Factor value (zero to one)
    * @return                     New color.
    */
   public static Color darken(Color colr, float factor)
   {
      return new Color
         (ColorFactory.darkenComponent(colr.getRed(), factor),
          ColorFactory.darkenComponent(colr.getGreen(), factor),
          ColorFactory.darkenComponent(colr.getBlue(), factor), colr.getAlpha());
   }

   /**
    * Alpha. 0xAARRGGBB
    *
    * @param  argb                ARGB value.
    * @return                     Alpha channel.
    */
   public static short alphaOf(int argb)
   {
      // Shifting with >>> after the mask keeps the result in 0..255 even though bit 31 is set.
      return (short)((argb & 0xFF000000) >>> 24);
   }
   
   /**
    * Blue. 0xAARRGGBB
    *
    * @param  argb                ARGB value.
    * @return                     Blue channel.
    */
   public static short blueOf(int argb)
   {
      return (short)((argb & 0x000000FF));
   }
   
   /**
    * The map is populated by the static initializer.
    *
    * Note that {@link #createColor(String)} looks first into this map.
    *
    * @return                     Color cache.
    */
   public static Map getColorCache()
   {
      // This is the live map, not a copy; entries added here are seen by createColor. Use the lock
      // noted there.
      return colorCache;
   }

   /**
    * The square of a difference between x and y.
    *
    * @param  red                 Color value.
    * @param  grn                 Color value.
    * @return                     Same as &#040;x - y&#041; * &#040;x - y&#041;.
    */
   public static int squaredDiff(short red, short grn)
   {
      int iq;

      // The work is done in int, so the largest result 255 * 255 = 65025 does not overflow.
      int idif = red - grn;
      iq = idif * idif;
      return iq;
   }
   
   /**
    * The squared colour distance between two colors.
    *
    * @param  argb2               First color.
    * @param  colr2Int            Second color.
    * @return                     Difference.
    */
   public int colorDistance(int argb2, int colr2Int)
   {
      return ColorFactory.colorDistance
         (redOf(argb2), greenOf(argb2), blueOf(argb2), colr2Int);
   }
   
   /**
    * The squared colour distance from a color.
    *
    * @param  red                 Red value.
    * @param  grn                 Green value.
    * @param  blu                 Blue value.
    * @param  colr2Int            Comparing color.
    * @return                     Difference.
    */
   public static int colorDistance(short red, short grn, short blu, int colr2Int)
   {
      // Alpha is ignored; only red, green and blue are compared.
      return ColorFactory.squaredDistance
         (red, grn, blu, redOf(colr2Int), greenOf(colr2Int), blueOf(colr2Int));
   }
   
   /**
    * The squared distance between two colors.
    *
    * @param  red1                Color value.
    * @param  grn1                Color value.
    * @param  blu1                Color value.
    * @param  red2                Color value.
    * @param  grn2                Color value.
    * @param  blu2                Color value.
    * @return                     Difference.
    */
   public static int squaredDistance(short red1, short grn1, short blu1, 
    short red2, short grn2, short blu2)
   {
      // At most 3 * 65025 = 195075, which fits in an int.
      return ColorFactory.squaredDiff(red1, red2)  // distance-squared.
          +  ColorFactory.squaredDiff(grn1, grn2)
          +  ColorFactory.squaredDiff(blu1, blu2);
   }
   
   /**
    * Green. 0xAARRGGBB
    *
    * @param  argb                ARGB value.
    * @return                     Green channel.
    */
   public static short greenOf(int argb)
   {
      return (short)((argb & 0x0000FF00) >>> 8);
   }
   
   /**
    * The lightness amount in a color.
    *
    * @param  colr                Color value.
    * @return                     Lightness (0 to 255); 0 for <b>null</b>.
    */
   public static int lightnessOf(Color colr)
   {
      return colr != null 
         ? ColorFactory.lightness(colr.getRed(), colr.getGreen(), colr.getBlue()) : 0;
   }
   
   /**
    * The lightness amount in a color (expressed in 0xAARRGGBB format).
    *
    * @param  colrInt             Color value.
    * @return                     Lightness (0 to 255).
    */
   public static int lightnessOf(int colrInt)
   {
      // The alpha byte is ignored.
      return ColorFactory.lightness
         ((colrInt >>> 16) & 0xFF,
          (colrInt >>> 8) & 0xFF,
          colrInt & 0xFF);
   }
   
   /**
    * The lightness amount in colors: the average of the largest and the
    * smallest channel.
    *
    * @param  red                 Color value.
    * @param  grn                 Color value.
    * @param  blu                 Color value.
    * @return                     Lightness (0 to 255).
    */
   public static int lightness(int red, int grn, int blu)
   {
      // Integer division truncates: pure red (255, 0, 0) gives (255 + 0) / 2 = 127.
      return ((Math.max(red, Math.max(grn, blu)) +
               Math.min(red, Math.min(grn, blu)))) / 2;
   }
   
   /**
    * Red. 0xAARRGGBB
    *
    * @param  argb                ARGB value.
    * @return                     Red channel.
    */
   public static short redOf(int argb)
   {
      return (short)((argb & 0x00FF0000) >>> 16);
   }
   
   /**
    * The ARGB value of a color with the alpha replaced by the given one.
    * A <b>null</b> color counts as transparent black.
    *
    * @param  colr                Add the alpha to this color.
    * @param  newAlph             Alpha (0 .. 1).
    * @param  merg                If set, multiply with the color's own alpha.
    * @return                     ARGB value.
    */
   public static int withAlpha(Color colr, float newAlph, boolean merg)
   {
      // A null color contributes RGB 0, i.e. black.
      int colrbits = (colr == null) ? 0 : colr.getRGB();
      // The float is truncated, not rounded: 0.5 gives 127.
      int alphint = (int)(255.0f * newAlph);

      if (alphint < 0)
         alphint = 0;
      else if (alphint > 255)
         alphint = 255;

      if (merg)
      {
         // A null color counts as fully opaque, so merging leaves the new alpha as it is.
         int priorint = (colr == null) ? 255 : colr.getAlpha();
         // Example: new alpha 127 with own alpha 128 gives 127 * 128 / 255 = 63.
         alphint = (alphint * priorint) / 255;
      }

      return (colrbits & 0xFFFFFF) | (alphint << 24);
   }

   /**
    * A color with the given alpha. A new color is created only if the
    * alpha differs; a <b>null</b> color counts as black.
    *
    * @param  colr                Color.
    * @param  newAlph             Alpha (0 .. 1).
    * @return                     Color with the alpha.
    * @see                        #withAlpha(Color, float, boolean)
    */
   public static Color setAlpha(Color colr, float newAlph)
   {
      // Null is treated as opaque black.
      Color color = colr != null ? colr : Color.black;

      // Same conversion as in withAlpha, so the comparison below matches the alpha that withAlpha
      // would produce.
      int alphint = (int)(255.0f * newAlph);

      if (alphint < 0)
         alphint = 0;
      else if (alphint > 255)
         alphint = 255;

      // When the alpha already matches, the caller's own instance is returned rather than a new
      // one.
      if (color.getAlpha() != alphint)
         color = new Color(ColorFactory.withAlpha(color, newAlph, false), true);
      return color;
   }

   /**
    * Hexadecimal color <samp>#FF3344</samp>, as used in HTML.
    *
    * @param  colr                Color.
    * @return                     HTML hexadecimal color string.
    */
   public static String toHex(Color colr)
   {
      // Null gives "#000000". Alpha is never part of the result, and the digits are lower case.
      int argb = (colr != null) ? colr.getRGB() : 0;

      String red = Integer.toString((argb >> 16) & 0xFF, 0x10);
      String green = Integer.toString((argb >> 8) & 0xFF, 0x10);
      String blue = Integer.toString(argb & 0xFF, 0x10);

	  // Pad each channel to two digits:
      if (red.length() == 1)
         red = "0" + red;

      if (green.length() == 1)
         green = "0" + green;

      if (blue.length() == 1)
         blue = "0" + blue;

      return HASH + red + green + blue;   // HTML hexadecimal color.
   }

   /**
    * Limit a value to the range 0 .. 1.
    *
    * @param  valu                Value.
    * @return                     Limited value.
    */
   public static float clampUnit(float valu)
   {
      // NaN fails both comparisons and is returned unchanged.
      if (valu < 0.0f)
		 return 0.0f;

      if (valu > 1.0f)
		 return 1.0f;

      return valu;
   }
}
