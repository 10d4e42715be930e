package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This object holds general purpose document styling information.
 */
public abstract class StyleProperties
{
	/**
	 * Used by toImageUrl when the MIME type has no known suffix.
	 */
	private static final String defaultImageSuffix = "png";
	/**
	 * Wraps the result of toImageUrl when a CSS url reference is requested.
	 */
	private static final String urlPrefix = "url(";
	private static final String urlSuffix = ")";

	/** Contains the pdf specific css features. */
	public static final String prefix = "-nortatix-";
	/**
	 * Keys starting with prefix are internal and left out of addCssProperties. characterJustify
	 * lacks the prefix, so it is emitted as CSS.
	 */
	public static final String leading = "-nortatix-leading";
	public static final String ascent = "-nortatix-ascent";
	public static final String descent = "-nortatix-descent";
	public static final String backgroundPaintable = "-nortatix-background-paintable";
	public static final String backgroundTransparency =
		"-nortatix-background-transparency";
	public static final String backgroundType = "-nortatix-background-type";
	public static final String originalFontSize =
		"-nortatix-original-font-size";
	public static final String imageId = "-nortatix-image-id";
	public static final String imageMime = "-nortatix-image-mime";
	public static final String smallCapsFontSize =
		"-nortatix-small-caps-font-size";
	public static final String characterJustify = "characterJustify";
	public static final String textDecorationColor =
		"-nortatix-text-decoration-color";
	public static final String textHidden = "-nortatix-text-hidden";
	public static final String textOriginalHidden =
		"-nortatix-text-original-hidden";
	public static final String textOrientation = "-nortatix-text-orientation";
	public static final String verticalValue = "vertical";
	public static final String textDirection = "-nortatix-text-direction";
	public static final String trackChanges = "-nortatix-track-changes";
	public static final String horizontalAlign = "-nortatix-horizontal-align";
	public static final String baselineShift = "-nortatix-baseline-shift";
	public static final String textDecorationUnderline =
		"-nortatix-text-decoration-underline";
	public static final String outlineLevel = "-nortatix-outline-level";
	public static final String symbolFont = "-nortatix-symbol-font";
	public static final String rowHeightMode = "-nortatix-row-heightmode";

	public static final String rotation = "-nortatix-rotation";

	public static final String areaType = "-nortatix-area-type";

	/** This is the map of css attributes and attribute sets. */
	public Map properties;
	/** This is the parent css cascade rule object. */
	public CssRule parent;
	/** This is the id associated with this properties. */
	public String id;

	/*** The top, right, bottom and left stroke weights of this element. */
	public MutableLength[] borderWidths = new MutableLength[4];
	/*** The top, right, bottom and left stroke styles of this element. */
	public StrokeStyle[] borderStyles = new StrokeStyle[4];

	/**
	 * These index borderWidths, borderStyles and sideNames in the same top, right, bottom, left
	 * order.
	 */
	public static final byte borderTopIndex = 0;
	public static final byte borderRightIndex = 1;
	public static final byte borderBottomIndex = 2;
	public static final byte borderLeftIndex = 3;
	public static final String[] sideNames = { "top", "right", "bottom", "left" };

	public static final ColorValue black = new ColorValue( "rgb(0,0,0)" );
	public static final ColorValue white = new ColorValue( "rgb(255,255,255)" );

	public StyleProperties()
	{
	}

	/**
	 * Clone the given style properties.
	 */
	public StyleProperties( StyleProperties other )
	{
		parent = other.parent;
		// Array clone is shallow: the lengths and stroke styles are shared, and the properties map
		// is copied one level deep. The id is not copied.
		borderWidths = other.borderWidths.clone();
		borderStyles = other.borderStyles.clone();
		if( other.properties != null )
		{
			properties = new HashMap();
			properties.putAll( other.properties );
		}
	}

	/**
	 * Set the property in the element.
	 * @param key The name of the property.
	 * @param value The value of the property.
	 */
	public void setProperty( String key, Object value )
	{
		// A null key or value is ignored, so this cannot clear a property; use removeProperty for
		// that.
		if( key!=null && value!=null )
		{
			if( properties==null )
				properties = new HashMap();
			properties.put( key, value );
		}
	}

	/**
	 * Remove the attribute with the given name.
	 * @param key The name of the attribute.
	 */
	public Object removeProperty( String key )
	{
		return( properties!=null ? properties.remove(key) : null );
	}

	// Methods for setting collections of properties.
	public void setLength( String key, String value )
	{
		if( value != null )
			setProperty( key, new MutableLength(value) );
	}
	public void setLength( String key, MutableLength value )
	{
		setProperty( key, value );
	}
	public void setColor( String key, String value )
	{
		if( value != null )
			setProperty( key, new ColorValue(value) );
	}
	public void setFont( String family, String size, String style,
				String variant,
				String weight )
	{
		// A null family, style or weight is skipped by setProperty.
		setProperty( "font-family", family );
		if( size != null )
			setProperty( "font-size", new MutableLength(size) );
		setProperty( "font-style", style );
		if( variant != null )
			setProperty( "font-variant", variant );
		setProperty( "font-weight", weight );
	}
	public void setConditional( String key, Boolean condition, String value )
	{
		// Auto-unboxing throws NullPointerException for a null condition.
		if( condition )
			setProperty( key, value );
	}

	/**
	 * Get the id associated with this set of properties.
	 * @return Returns the id of this properties.
	 */
	public String getId()
	{
		return( id );
	}

	/**
	 * Get the declared value of the named property.
	 */
	public Object getProperty( String key )
	{
		Object result = null;
		if( properties != null )
			result = properties.get( key );
		return( result );
	}

	/**
	 * @return The number of raw declared properties.
	 */
	public int propertyCount()
	{
		return( (properties!=null) ? properties.size() : 0 );
	}

	/**
	 * Get the parent property rule.
	 */
	public CssRule getParent()
	{
		return( parent );
	}

	/**
	 * Fetches an object-based property. This is as opposed to
	 * getProperty which fetches only declared properties.
	 * @param name The name of the property to resolve, i.e., inherit.
	 * @return Returns the named property from this element or one of
	 * its parents.
	 */
	public Object getInheritedProperty( String name )
	{
		Object result = getProperty( name );
		if( result == null )
		{
			// The font is built from the inherited font-* values and cached here. Later changes to
			// those values do not refresh it.
			if( name.equals("font") )
			{
				FontSettings settings = new FontSettings();
				// A lookup with no declared font still adds a property, so properties becomes
				// non-null.
				setProperty( "font", settings );

				// Get the parent values for the font properties.
				settings.setFamily( (String)getInheritedProperty("font-family") );
				settings.setStyle( (String)getInheritedProperty("font-style") );
				settings.setSize( (MutableLength)getInheritedProperty("font-size") );
				settings.setWeightFromString( (String)getInheritedProperty("font-weight") );

				String variant = (String)getInheritedProperty("font-variant");
				if( variant != null )
					settings.setVariant( variant );
				result = settings;
			}
			else if( parent != null )
				result = parent.getInheritedProperty( name );
		}
		return( result );
	}

	/**
	 * Set the given element style on the border side.
	 * @param side The index of the element side.
	 * @param style The stroke style for the border side.
	 */
	public void setBorderStyle( byte side, StrokeStyle style )
	{
		// The side must be 0 to 3, or the array access throws.
		borderStyles[side] = style;
	}

	/**
	 * Fetches the border style for the given side.
	 * @param side The index of the element side.
	 * @return The border style for the given side.
	 */
	public StrokeStyle getBorderStyle( byte side )
	{
		// Falls back to the parent rule, then to NONE for the root.
		if( borderStyles[side] != null )
			return( borderStyles[side] );
		else if( parent != null  )
			return( parent.getBorderStyle(side) );
		else
			return( StrokeStyle.NONE );
	}

	/**
	 * Add the visible border styles to the given map.
	 * @param result The map receiving the border properties.
	 */
	public void addBorderProperties( Map result )
	{
		// Use the shorthand border when all sides share one style.
		StrokeStyle topStyle = getBorderStyle(borderTopIndex);
		StrokeStyle rightStyle = getBorderStyle(borderRightIndex);
		StrokeStyle bottomStyle = getBorderStyle(borderBottomIndex);
		StrokeStyle leftStyle = getBorderStyle(borderLeftIndex);
		boolean sameStyles =
			topStyle.equals(rightStyle) &&
			rightStyle.equals(bottomStyle) &&
			bottomStyle.equals(leftStyle);
		if( sameStyles )
		{
			// A "none" style adds no entry.
			if( !topStyle.getStyleName().equals("none") )
				result.put("border", topStyle );
		}
		else
		{
			if( !topStyle.getStyleName().equals("none") )
				result.put("border-top", topStyle );
			if( !rightStyle.getStyleName().equals("none") )
				result.put("border-right", rightStyle );
			if( !bottomStyle.getStyleName().equals("none") )
				result.put("border-bottom", bottomStyle );
			if( !leftStyle.getStyleName().equals("none") )
				result.put("border-left", leftStyle );
		}
	}

	/**
	 * Generate the css string for this element. Adapt to the user-agent.
	 * @param user The user agent.
	 * @return Returns the css string for this element as adapted for the user.
	 */
	public String toCss( String user )
	{
		String result = null;
		// Returns null when nothing is declared, even if borders are set; toString turns that into
		// "".
		if( properties != null )
		{
			// Border entries go in first, so a declared "border" key overwrites the computed one.
			Map map = new HashMap();
			addCssProperties( map, user );

			StringBuffer buffer = new StringBuffer();
			String name = null;

			// Generate the support aware css.
			for( Iterator i=map.keySet().iterator(); i.hasNext(); )
			{
				name = (String)i.next();
				buffer
					.append(name)
					.append(":")
					.append(map.get(name))
					.append(";");
			}
			result = buffer.toString();
		}
		return( result );
	}

	/**
	 * Add the properties to the given map.
	 * @param user The user agent identifier.
	 */
	public void addCssProperties( Map map, String user )
	{
		addBorderProperties( map );

		// Generate the remaining support aware css.
		if( properties != null )
		{
			Object value = null;

			Object next = null;
			for( Iterator i=properties.keySet().iterator(); i.hasNext(); )
			{
				next = i.next();

				String key = (String)next;
				if( !key.startsWith(prefix) )
				{
					value = properties.get( key );
					// the font computed for canvas writers is no css value
					if( value instanceof FontSettings )
						continue;
					// If the conversion fails, the original value is emitted through its toString.
					if( value instanceof Renderable )
						try {
							value = new ColorValue( (Renderable)value );
						} catch( InvalidParameterException e ) {}
					map.put( key, value );
				}
			}
		}
	}

	/**
	 * Generate a string from this element's style properties.
	 * @return The generated string.
	 */
	public String toAttributeString()
	{
		StringBuffer buffer = new StringBuffer();
		String name = null;
		if( properties != null )
		for( Iterator i=properties.keySet().iterator(); i.hasNext(); )
		{
			name = (String)i.next();
			if( buffer.length() > 0 )
				buffer.append( ' ' );
			buffer
				.append( name )
				.append( "=" )
				.append( "\"" )
				.append( properties.get(name) )
				.append( "\"" );
		}
		return( buffer.toString() );
	}

	/** 
	 * Generate a url-based image name with the given file name and image mime type prefix.
	 * @return The generated image url based identifier.
	 */
	public String toImageUrl( String root, String dir, String mime, boolean url )
	{
		StringBuffer result = new StringBuffer();

		// Example: dir "img/", root "a" and an unknown MIME type give "img/a.png" before URI
		// conversion. The dir must end with its own separator.
		if( mime == null )
			mime = "image/png"; // Failsafe default.

		if( dir != null )
			result.append( dir );

		result.append( root );
		result.append( '.' );

		try {
			result.append( MIMEUtils.getFileSuffix(mime) );
		} catch( NotFoundException e ) { result.append(defaultImageSuffix); }

		// Also treats ':' as a separator when the path separator is ';', as on Windows.
		String separators = File.pathSeparatorChar==';' ? "/:" : "/";
		String strResult = Strings.toURI( result.toString(), separators );
		if( url )
			strResult = urlPrefix + strResult + urlSuffix;
		return( strResult );
	}

	/**
	 * Convert this object to a string.
	 * @return Get the css string representation.
	 */
	public String toString()
	{
		// No user agent is given, so the CSS is generated without adaptation.
		String string = toCss( null );
		return( string!=null ? string : "" );
	}
}
