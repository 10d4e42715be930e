package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * The class provides value-object functionality for colors.
 */
public class  ColorValue
{
    public static final String WHITE_RGB = "rgb(255,255,255)";
    public static final String BLACK_RGB = "rgb(0,0,0)";
    public static final String RED_RGB = "rgb(255,0,0)";
    public static final String SILVER_RGB = "rgb(192,192,192)";
    public static final String GRAY_RGB = "rgb(128,128,128)";
    public static final ColorValue BLACK = new ColorValue( ColorValue.BLACK_RGB );
    public static final ColorValue RED = new ColorValue( ColorValue.RED_RGB );

    /**
     * value holds the color text; color is filled lazily by toColor or directly by setColor.
     */
    private String value;
    private Color color;

    /**
     * Value used when none is given.
     */
    private static final String DEFAULT_VALUE = "rgb(0,0,0)";

    public ColorValue()
    { this( DEFAULT_VALUE ); }

    /**
     * Null gives the default black. Text after the first space is dropped, so "rgb(1,2,3) dark"
     * keeps "rgb(1,2,3)"; a space at index 0 keeps the whole string.
     */
    public ColorValue( String value )
    {
        if( value == null )
        {
            this.value = DEFAULT_VALUE;
            return;
        }
        else
        {
            // a color comment might follow the attribute, remove it
            int spaceCharIdx = value.indexOf( ' ' );
            if( spaceCharIdx > 0 )
                this.value = value.substring( 0, spaceCharIdx );
            else
                this.value = value;
        }
    }

    /**
     * @param p the paintable whose description gives the color
     */
    public ColorValue( Renderable p )
    throws InvalidParameterException
    {
        // The color comes from the paintable's toString text, parsed by PaintParameters; only its
        // first color is used.
        if( p == null )
            throw new InvalidParameterException(
                "Paintable object is null." );

        // parse the paintable's description to get its color
        PaintParameters pp = new PaintParameters();
        pp.parse( p.toString(), null );

        Color color = pp.getFirstColor();
        if( color == null )
            throw new InvalidParameterException(
                "No color can be created from given paintable:" +
                p.toString() );

        setColor( color );
    }

    /**
     * Sets the  RGB value and Color instance from the
     * given color.
     */
    private void setColor( Color color )
    {
        // A null color leaves both value and color unset.
        if( color != null )
        {
            this.color = color;
            // The string keeps only red, green and blue; the cached Color keeps its alpha as well.
            value = toRgbString( color );
        }
    }

    public ColorValue( Color color )
    { setColor( color ); }

    /**
     * Null maps to null here, whereas the String constructor maps null to black.
     */
    public static ColorValue of( String colorValue )
    { return colorValue != null? new ColorValue( colorValue ): null; }

    /**
     * Parsed once and cached; later calls return the cache whatever logger is passed.
     */
    public Color toColor( Logger l )
    {
        if( this.color == null )
        {
            this.color =
                parseColor( value, l );
        }

        return color;
    }


    public String toString()
    { return value; }

    /**
     * Compares the stored strings exactly, so "rgb(0,0,0)" and "#000000" are not equal.
     */
    public boolean equals( Object o )
    {
        if( o instanceof ColorValue &&
            value.equals( ((ColorValue)o).value ) )
            return true;
        else
        	return super.equals( o );
    }

    /**
     * Color(255,128,0) gives "rgb(255,128,0)".
     */
    public static String toRgbString( Color color )
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "rgb" ).append( '(' );
        sb.append( Integer.toString( color.getRed() ));
        sb.append( ',' );
        sb.append( Integer.toString( color.getGreen() ));
        sb.append( ',' );
        sb.append( Integer.toString( color.getBlue() ));
        sb.append( ')' );
        return sb.toString();
    }

    /**
     * Parses the given color parameter and returns the corresponding color..
     *
     * @param color A string representing the color to parse.
     * Supported values are <code>#nnnnnn</code> as handled by
     * {@link Color#decode}, <code>rgb(#,#,#)</code>,
     * and 'transparent', which results in fully transparent white.
     *
     * @param logger  If not null, used as the target for messages
     * about invalid color values and causes this method
     * to return black. If null, this method
     * throws <code>IllegalArgumentException</code>
     */
    public static Color parseColor( String color, Logger logger )
    throws IllegalArgumentException
    {
        Color results = null;

        // decode rgb() triplets and 'transparent' here;
        // let 'decode' handle #nnn notation
        if( color != null ) {
            // Lower-cased first so that "Transparent" and "RGB(...)" match too.
            color = color.toLowerCase();
            if( color.equals( "transparent" ) )
            {
                results = new Color( 0xFF, 0xFF, 0xFF, 0 );
            }
            else if( color.startsWith( "rgb" ) )
            {
                // Drops "rgb(" and the last character: "rgb(1,2,3)" gives "1,2,3". Tokens are not
                // trimmed, and missing components stay 0.
                String ccc = color.substring(
                    4, color.length() - 1 );
                StringTokenizer st =
                    new StringTokenizer( ccc, "," );
                int i = 0;
                int component[] = new int[3];
                while( st.hasMoreTokens() )
                {
                    String ss = st.nextToken();
                    component[i++] = Integer.parseInt( ss );
                }
                results = new Color(
                    component[0],
                    component[1],
                    component[2] );
            } else if( color.startsWith( "#" ) ) {
                // "#ff8000" decodes to red 255, green 128, blue 0.
                results = Color.decode( color );
            } else {
                String msg =
                    "Invalid color value " +
                    "'" + color + "'";
                // Without a logger invalid input throws; with one it is logged and black is
                // returned.
                if( logger == null )
                {
                    throw new IllegalArgumentException( msg );
                }
                else
                {
                    logger.info( msg );
                    results = Color.black;
                }
            }
        } else {
            String msg = "Color value not set";
            if( logger == null )
            {
                throw new IllegalArgumentException( msg );
            }
            else
            {
                logger.info( msg );
                results = Color.black;
            }
        }

        return results;
    }
}
