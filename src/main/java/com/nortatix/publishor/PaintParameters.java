package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParsePosition;

/** Paint parameters, parsed from a hyphen-separated paint definition
 * string or taken from a Java2D paint, and written back as a definition
 * string by toString.
 */

public class PaintParameters implements PaintValue, ParameterHolder, Serializable {
    private static final long SERIAL_VERSION_UID = 0L;

    private static final byte UNSET_BYTE = -1;

    /** The language keywords, indexed by the keyword codes used in parsing.*/

    public static final String KEYWORDS[] = {
        "left", "right", "center", "up", "down", "radial", "horizontal", "vertical", "diagonal", "ascending", "descending", "crop", "cyclic", "acyclic", "pattern", "texture", "image", "picture", "color", "paint", "button", "margins"
    };

    /** Case-insensitive index of the keywords*/

    public static final Index KEYWORD_INDEX = new Index( KEYWORDS, 0, true);

    /** First color. Null means not specified.*/

    public Color firstColor;

    /** Text following the comma in the definition. Null means not specified.*/

    public String suffix;

    /** Whether the gradient should cycle (true, the default) or not.
     * Null means not specified.*/

    public Boolean cyclic;

    /** Second color. Null means not specified.*/

    public Color secondColor;

    /** Alpha level for first color specification. Null means not specified.*/

    public Number alpha;

    /** Alpha level for second color specification. Null means not specified.*/

    public Number secondAlpha;

    /** Gradient mode keyword code (radial to descending). Null means not specified.*/

    public Number mode;

    /** Direction keyword code (left to down). Null means not specified.*/

    public Number startDirection;

    /** Texture name. Null means not specified.*/

    public String textureName;

    /** Button marker, set by the button and margins keywords.
     */

    public Number button;

    /** Four margin values.*/

    public int margins[];

    /** Four crop values.*/

    public int cropRect[];

    /** Cached definition string*/

    public transient String cachedString;

    /**
     * With every field null, toString builds an empty string.
     */
    public PaintParameters() {}

    /** Takes the parameters of a Java2D paint.
     * @throw InvalidParameterException, if the paint type is not supported.
     */

    public PaintParameters( Paint paint) throws InvalidParameterException {
        // setPaint resets all fields first, so nothing set before this call survives.
        setPaint( paint);
    } /** Takes the parameters of a paint definition.
     * @throw InvalidParameterException, if the paint type is not supported.
     */

    public PaintParameters( PaintDefinition paintDescriptor) throws InvalidParameterException {
        setPaint( paintDescriptor);
    } /** Parses a definition string.*/

    public PaintParameters( String source) throws InvalidParameterException {
        // Parsing starts at index 0 and stops at the first space.
        this( source, null);
    } /** Parses a definition string starting at the given position.*/

    public PaintParameters( String source, ParsePosition cursor) throws InvalidParameterException {
        // A non-null cursor is moved to the terminating space, not past it, so a caller reading
        // several definitions must skip that space itself.
        parse( source, cursor);
    }

    /**
     * Leaves suffix, button, margins and the cache null. Because cyclic is always non-null here, a
     * false value makes toString write "acyclic".
     */
    public PaintParameters( Color firstColor, Color secondColor, String textureName, Number direction, Number mode, int[] cropRect, boolean cyclic, Number firstAlpha, Number secondAlpha) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.textureName = textureName;
        this.startDirection = direction;
        this.mode = mode;
        this.cropRect = cropRect;
        this.cyclic = new Boolean( cyclic);
        this.alpha = firstAlpha;
        this.secondAlpha = secondAlpha;
    }

    /** If the cache is cleared, this method builds
     * a paint string.*/

    public String toString() {
        // After parse, the cache holds the source text itself, including any suffix, so toString
        // returns it verbatim instead of rebuilding it. Only reset and setSuffix clear the cache;
        // writing a public field or calling addColor, setCyclic or setTextureName leaves the old
        // string in place.
        if ( cachedString == null) cachedString = buildParamString( firstColor, secondColor, textureName, startDirection, mode, cropRect, cyclic, alpha, secondAlpha, suffix, button, margins);
        return cachedString;
    } /** Sets the first color if unset, otherwise the second color if unset.*/

    /**
     * A third color is dropped once both slots are filled.
     */
    public void addColor( Color color) {
        if ( firstColor == null) firstColor = color;
        else if ( secondColor == null) secondColor = color;
    } /** Adds a color; a string that is not a color is taken as a texture name.*/

    /**
     * If ColorFactory rejects the text, it becomes the texture name, but only when no texture name
     * is set yet.
     */
    public void addColorString( String expression) {
        Color color;
        try {
            color = ColorFactory.createColor( expression);
            if ( firstColor == null) firstColor = color;
            else if ( secondColor == null) secondColor = color;
        } catch ( InvalidParameterException exception) {
            setTextureName( expression);
        }
    } /** Parses four colon-separated crop values. Definitions with fewer
     * than four values are ignored.
     */

    public void parseCrop( String definition) {
        // Example: "1:2:3:4" gives {1, 2, 3, 4}. With fewer than three colons the method returns
        // and cropRect keeps its previous value. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        int colonIndex = definition.indexOf( ( int) ':');
        int nextColonIndex;
        int left = 0;
        int above = 0;
        int right = 0;
        int below = 0;
        if ( colonIndex < 0) {
            return;
        } else {
            left = Integer.parseInt( definition.substring( 0, colonIndex));
            colonIndex++;
        }
        nextColonIndex = definition.indexOf( ( int) ':', colonIndex);
        if ( nextColonIndex < 0) {
            return;
        } else {
            above = Integer.parseInt( definition.substring( colonIndex, nextColonIndex));
            colonIndex = nextColonIndex + 1;
        }
        nextColonIndex = definition.indexOf( ( int) ':', colonIndex);
        if ( nextColonIndex < 0) {
            return;
        } else {
            right = Integer.parseInt( definition.substring( colonIndex, nextColonIndex));
            colonIndex = nextColonIndex + 1;
        }
        // Takes the rest after the third colon, so any further colon in it makes parseInt throw.
        below = Integer.parseInt( definition.substring( nextColonIndex + 1));
        cropRect = new int[] {
            left, above, right, below
        };
    } /** Sets the cyclic flag only if it's currently null.
     */

    public void setCyclic( Boolean cyclic) {
        // parse writes the field directly for "cyclic" and "acyclic" and does not go through this
        // method.
        if ( this.cyclic == null) this.cyclic = cyclic;
    } /** Parses colon-separated margins. One value sets all four margins,
     * two values set the first and the second pair, otherwise four values
     * are expected.
     */

    public void parseMargins( String definition) {
        // Examples: "5" gives {5, 5, 5, 5}, "5:8" gives {5, 5, 8, 8}, and "1:2:3:4" gives {1, 2,
        // 3, 4}.
        int left = 0;
        int above = 0;
        int right = 0;
        int below = 0;
        int colonIndex = definition.indexOf( ( int) ':');
        int nextColonIndex;
        if ( colonIndex == -1) {
            left = Integer.parseInt( definition);
            margins = new int[] {
                left, left, left, left
            };
        } else {
            left = Integer.parseInt( definition.substring( 0, colonIndex));
            colonIndex = colonIndex + 1;
            nextColonIndex = definition.indexOf( ( int) ':', colonIndex);
            if ( nextColonIndex == -1) {
                below = Integer.parseInt( definition.substring( colonIndex));
                margins = new int[] {
                    left, left, below, below
                };
            } else {
                above = Integer.parseInt( definition.substring( colonIndex, nextColonIndex));
                colonIndex = nextColonIndex + 1;
                nextColonIndex = definition.indexOf( ( int) ':', colonIndex);
                right = Integer.parseInt( definition.substring( colonIndex, nextColonIndex));
                below = Integer.parseInt( definition.substring( nextColonIndex + 1));
                margins = new int[] {
                    left, above, right, below
                };
            }
        }
    } /** Sets the texture name only if it's currently null.*/

    public void setTextureName( String absoluteUri) {
        // The first texture name wins, both within a parse and across calls.
        if ( textureName == null) textureName = absoluteUri;
    } /** Clears all parameters and the cached string.*/

    /**
     * parse and setPaint(Paint) call this first, so earlier values never carry over into a new
     * definition.
     */
    public void reset() {
        firstColor = null;
        secondColor = null;
        cachedString = null;
        textureName = null;
        suffix = null;
        cyclic = null;
        alpha = null;
        secondAlpha = null;
        startDirection = null;
        mode = null;
        cropRect = null;
        button = null;
        margins = null;
    } /** Gets the direction keyword code.*/

    public Number getStartDirection() {
        return startDirection;
    } /** Gets the first alpha input value.
     */

    public Number getAlpha() {
        return alpha;
    } /** Gets the first alpha value, as a float.
     * @return one, if no alpha was set.
     */

    public float getAlphaValue() {
        // An unset alpha means fully opaque.
        return alpha != null ? alpha.floatValue() : 1.0f;
    } /** Gets the second alpha input value.
     */

    public Number getSecondAlpha() {
        return secondAlpha;
    } /** Gets the second alpha value, as a float.
     * @return the first alpha value, if no second alpha was set.
     */

    public float getSecondAlphaValue() {
        // An unset second alpha falls back to the first, so a single percentage applies to both
        // colors.
        return secondAlpha != null ? secondAlpha.floatValue() : getAlphaValue();
    }

    public Color getFirstColor() {
        return firstColor;
    }

    public Color getSecondColor() {
        return secondColor;
    } /** Gets the four crop values.*/

    public int[] getCropRect() {
        return cropRect;
    } /** Gets the cyclic flag; null if not specified.*/

    public Boolean getCyclic() {
        return cyclic;
    }

    public String getTextureName() {
        return textureName;
    } /** Returns the keyword at the given index, or null if out of range.
     */

    public static String keywordAt( byte index) {
        String keyword;
        try {
            // A negative byte also throws ArrayIndexOutOfBoundsException, which is caught here, so
            // every index outside 0 to 21 gives null.
            keyword = KEYWORDS[index];
        } catch ( IndexOutOfBoundsException exception) {
            keyword = null;
        }
        return keyword;
    } /** Gets the gradient mode keyword code.
     */

    public Number getMode() {
        return mode;
    } /** Gets the text following the comma in the definition.*/

    public String getSuffix() {
        return suffix;
    } /** Whether the gradient pattern should cycle or not. The default is
     * true.*/

    public boolean isCyclic() {
        // Unset means cyclic. This is why buildParamString writes only "acyclic" and never
        // "cyclic".
        return cyclic != null ? cyclic.booleanValue() : true;
    } /** True if the first alpha is set and not one, and the second alpha
     * is unset or zero.*/

    public boolean isTransparent() {
        // Example: alpha 0.5 with second alpha 0.8 is not transparent, while alpha 0.5 with second
        // alpha unset or 0 is.
        if ( alpha != null && alpha.floatValue() != 1.0f) {
            if ( secondAlpha == null || secondAlpha.floatValue() == 0.0f) return true;
            else return false;
        } else return false;
    } /** Tells whether the parameters of the paint are transparent.
     *@return false, if the paint type is not supported.
     */

    public static boolean hasTransparency( Paint paint) {
        try {
            // A null paint resets everything and so gives false.
            return new PaintParameters( paint).isTransparent();
        } catch ( InvalidParameterException exception) {
            return false;
        }
    } /** Tells whether the parameters of the paint definition are transparent.
     *@return false, if the paint type is not supported.
     */

    public static boolean hasTransparency( PaintDefinition descriptor) {
        try {
            return new PaintParameters( descriptor).isTransparent();
        } catch ( InvalidParameterException exception) {
            return false;
        }
    } /** Parses a definition up to the next space. Fields are separated by
     * hyphens; text after a comma becomes the suffix. A field is a
     * percentage (alpha), colon-separated crop values, a keyword, or a color
     * (a texture name if it is not a color). The keywords crop, pattern,
     * texture, image, picture, color, paint and margins take the following
     * field as their value.
     *@throw InvalidParameterException, if the definition is null
     */

    public void parse( String source, ParsePosition cursor) throws InvalidParameterException {
        // Only null is rejected. Malformed fields are skipped or taken as colors or texture names
        // rather than reported.
        if ( source == null) throw new InvalidParameterException( "PaintParameters:Invalid null definition");
        reset();
        int endIndex;
        int startIndex = cursor != null ? cursor.getIndex() : 0;
        int fieldIndex;
        int fieldEndIndex;
        boolean makeCyclic = false;
        int keyword = -1;
        // The definition ends at the first space, or at the end of the source if there is none.
        endIndex = source.indexOf( ( int) ' ', startIndex);
        if ( endIndex < 0) endIndex = source.length();
        if ( cursor != null) cursor.setIndex( endIndex);
        String parameters = source.substring( startIndex, endIndex);
        // The raw text, suffix included, is cached so that toString reproduces the input exactly.
        cachedString = parameters;
        int parametersEndIndex = endIndex - startIndex;
        int parameterIndex = 0;
        // The comma is split off before the hyphens, so hyphens inside the suffix never start new
        // fields.
        fieldIndex = parameters.indexOf( "," );
        if ( fieldIndex >= 0) {
            suffix = parameters.substring( fieldIndex + 1);
            parameters = parameters.substring( 0, fieldIndex);
            parametersEndIndex = fieldIndex;
        } else suffix = null;
        while ( parameterIndex < parametersEndIndex) {
            fieldIndex = parameters.indexOf( "-", parameterIndex);
            String field;
            if ( fieldIndex < 0) {
                field = parameters.substring( parameterIndex, parametersEndIndex);
                parameterIndex = parametersEndIndex;
            } else {
                field = parameters.substring( parameterIndex, fieldIndex);
                parameterIndex = fieldIndex + 1;
            }
            // Empty fields from doubled, leading or trailing hyphens are skipped, and a pending
            // keyword stays pending for the next non-empty field.
            if ( field.length() <= 0) continue;
            // A non-negative keyword means the previous field was a keyword that takes this field
            // as its value.
            switch ( keyword) {
            case 11: // crop
                parseCrop( field);
                keyword = -1;
                break;
            case 14: // pattern
                // The cyclic flag is applied only after the loop, so "pattern" or "texture"
                // overrides an "acyclic" anywhere in the definition.
                makeCyclic = true;
                // Decoding turns the %2D written by buildParamString back into a hyphen. It also
                // turns '+' into a space.
                setTextureName( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 15: // texture
                makeCyclic = true;
                setTextureName( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 16: // image
                setTextureName( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 17: // picture
                setTextureName( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 18: // color
                // A value that is not a color becomes the texture name.
                addColorString( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 19: // paint
                addColorString( URLDecoder.decode( field));
                keyword = -1;
                break;
            case 21: // margins
                parseMargins( field);
                keyword = -1;
                break;
            default:
                // Clears any pending keyword, since this field is not a keyword value.
                keyword = -1;
                // A percentage is an alpha. Example: "50%" gives 0.5. Values are clamped to [0,
                // 1]. The first percentage sets alpha, the second sets secondAlpha, and later ones
                // are ignored. An unparseable number is silently dropped.
                fieldEndIndex = field.indexOf( '%' );
                if ( fieldEndIndex >= 0) {
                    try {
                        float alphaValue = Float.parseFloat( field.substring( 0, fieldEndIndex)) / 100f;
                        if ( alphaValue < 0.0f) {
                            alphaValue = 0.0f;
                        } else if ( alphaValue > 1.0f) {
                            alphaValue = 1.0f;
                        }
                        if ( alpha == null) alpha = new Float( alphaValue);
                        else if ( secondAlpha == null) secondAlpha = new Float( alphaValue);
                    } catch ( Exception exception) {}
                    continue;
                }
                // Any field with a colon is read as crop values. This check comes after the
                // percentage check, so "50%:" counts as an alpha.
                fieldEndIndex = field.indexOf( ( int) ':');
                if ( fieldEndIndex >= 0) {
                    parseCrop( field);
                    continue;
                }
                try {
                    int fieldId = KEYWORD_INDEX.index( field.toLowerCase());
                    switch ( fieldId) {
                    case 0: // left
                        // Direction codes are 0 to 4 and mode codes are 5 to 10. A later keyword
                        // of the same group overwrites an earlier one.
                        startDirection = new Byte(( byte) fieldId);
                        break;
                    case 1: // right
                        startDirection = new Byte(( byte) fieldId);
                        break;
                    case 2: // center
                        startDirection = new Byte(( byte) fieldId);
                        break;
                    case 3: // up
                        startDirection = new Byte(( byte) fieldId);
                        break;
                    case 4: // down
                        startDirection = new Byte(( byte) fieldId);
                        break;
                    case 5: // radial
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 6: // horizontal
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 7: // vertical
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 8: // diagonal
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 9: // ascending
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 10: // descending
                        mode = new Byte(( byte) fieldId);
                        break;
                    case 11: // crop
                        keyword = fieldId;
                        break;
                    case 12: // cyclic
                        cyclic = Boolean.TRUE;
                        break;
                    case 13: // acyclic
                        cyclic = Boolean.FALSE;
                        break;
                    case 14: // pattern
                        keyword = fieldId;
                        break;
                    case 15: // texture
                        keyword = fieldId;
                        break;
                    case 16: // image
                        keyword = fieldId;
                        break;
                    case 17: // picture
                        keyword = fieldId;
                        break;
                    case 18: // color
                        keyword = fieldId;
                        break;
                    case 19: // paint
                        keyword = fieldId;
                        break;
                    case 20: // button
                        // buildParamString writes button and margins only when a texture name is
                        // also set.
                        button = new Byte(( byte) 20);
                        break;
                    case 21: // margins
                        // "margins" sets the same button marker as "button" and also waits for its
                        // value field.
                        button = new Byte(( byte) 20);
                        keyword = fieldId;
                        break;
                    default:
                        break;
                    }
                } catch ( NotFoundException exception) {
                    // A word that is not a keyword is tried as a color, and otherwise becomes the
                    // texture name.
                    addColorString( field);
                }
            }
        }
        if ( makeCyclic) cyclic = Boolean.TRUE;
    } /** Takes the parameters of a color, gradient or texture paint.*/

    public void setPaint( Paint paint) throws InvalidParameterException {
        // A null paint leaves every field unset and raises no error.
        reset();
        Color color;
        if ( paint != null) {
            if ( paint instanceof Color) {
                color = ( Color) paint;
                int alphaLevel = color.getAlpha();
                firstColor = color;
                // Alpha is stored only below 255. Example: alpha 128 gives about 0.502, and opaque
                // colors leave alpha null.
                if ( alphaLevel < 255) alpha = new Float( alphaLevel / 255f);
            } else if ( paint instanceof GradientPaint) {
                GradientPaint gradient = ( GradientPaint) paint;
                firstColor = gradient.getColor1();
                secondColor = gradient.getColor2();
                cyclic = new Boolean( gradient.isCyclic());
                // Gradient alphas are always set, even for opaque colors. A value of 1.0 is then
                // omitted by buildParamString because it lies outside [0, 1).
                alpha = new Float( firstColor.getAlpha() / 255f);
                secondAlpha = new Float( secondColor.getAlpha() / 255f);
                Point2D servesPoint = gradient.getPoint1();
                Point2D fightsPoint = gradient.getPoint2();
                startDirection = new Byte( GradientFactory.getAxisDirection( servesPoint, fightsPoint));
                mode = new Byte( GradientFactory.getGradientCycleCode( servesPoint, fightsPoint));
            } else if ( paint instanceof TexturePaint) {
                TexturePaint texture = ( TexturePaint) paint;
                // A texture paint is always marked cyclic, even when its image is null and no name
                // is set.
                cyclic = Boolean.TRUE;
                BufferedImage image = texture.getImage();
                if ( image != null) {
                    // Only images implementing Labeled can be turned back into a name. Any other
                    // image type throws.
                    if ( image instanceof Labeled) textureName = ( ( Labeled) image).getLabel();
                    else {
                        throw new InvalidParameterException( "PaintParamters:setPaint:Unsupported image:" + image.getClass().getName() + " in texture paint:" + paint.getClass().getName());
                    }
                }
            } else if ( paint != null) throw new InvalidParameterException( "PaintParamters:setPaint:Unsupported paint type:" + paint.getClass().getName());
        }
    } /** Takes the parameters of a paint definition.*/

    public void setPaint( PaintDefinition paint) throws InvalidParameterException {
        if ( paint == null) reset();
        else if ( paint instanceof RectPaint) {
            // RectPaint is tested first, so an object that is also a Paint goes through
            // createPaint with a null rectangle.
            setPaint( ( ( RectPaint) paint).createPaint(( Rectangle2D) null));
        } else if ( paint instanceof Paint) setPaint( ( Paint) paint);
        else if ( paint instanceof PaintWrapper) setPaint( ( ( PaintWrapper) paint).getDelegate());
        else {
            throw new InvalidParameterException( "PaintParamters:setPaint:Unsupported paint type:" + paint.getClass().getName());
        }
    } /** Sets the suffix and clears the cached string.*/

    public void setSuffix( String suffix) {
        // This and reset are the only methods that clear the cache.
        this.cachedString = null;
        this.suffix = suffix;
    }

    public static String toParamString( PaintDefinition definition) throws InvalidParameterException {
        if ( definition == null) return null;
        return new PaintParameters( definition).toString();
    }

    /**
     * Any Throwable, not only InvalidParameterException, yields defaultString.
     */
    public static String toParamString( PaintDefinition definition, String defaultString) {
        if ( definition == null) return defaultString;
        try {
            return toParamString( definition);
        } catch ( Throwable exception) {
            return defaultString;
        }
    }

    public static String toParamString( Paint paint) throws InvalidParameterException {
        if ( paint == null) return null;
        return new PaintParameters( paint).toString();
    }

    /**
     * A null paint returns null rather than defaultString, because the one-argument overload
     * returns null without throwing.
     */
    public static String toParamString( Paint paint, String defaultString) {
        try {
            return toParamString( paint);
        } catch ( Throwable exception) {
            return defaultString;
        }
    } /** Joins the definition strings of the paints with spaces.*/

    /**
     * An empty array gives "". One unsupported element makes the whole call throw.
     */
    public static String toParamString( PaintDefinition[] definitions) throws InvalidParameterException {
        if ( definitions == null) return null;
        int indexPaint;
        StringBuffer buffer = new StringBuffer();
        if ( definitions.length > 0) {
            buffer.append( new PaintParameters( definitions[0]).toString());
            for ( indexPaint = 1; indexPaint < definitions.length; indexPaint++) {
                buffer.append( ' ');
                buffer.append( new PaintParameters( definitions[indexPaint]).toString());
            }
        }
        return buffer.toString();
    } /** Builds a hyphen-separated definition string from the given parameters.
     * Alphas are written as percentages only when in the range [0, 1).
     */

    public static String buildParamString( Color firstColor, Color secondColor, String fillName, Number direction, Number crossAlpha, int[] cropRect, Boolean cyclic, Number firstAlpha, Number secondAlpha, String suffix, Number button, int[] margins) {
        // Output order is first color, first alpha, second color, second alpha, image name with
        // margins or button, direction, crop, mode, "acyclic", then ",suffix". The delimiter stays
        // "" until something has been written, so there is no leading hyphen.
        String paintExpression = "";
        String delimiter = "";
        int index;
        float alphaValue;
        if ( firstColor != null) {
            paintExpression = ColorFactory.toHex( firstColor);
            delimiter = "-";
        }
        if ( firstAlpha != null) {
            alphaValue = firstAlpha.floatValue();
            if ( 0.0f <= alphaValue && alphaValue < 1.0f) {
                // The alpha is truncated, not rounded. Example: 0.502 gives "50%" and 0.999 gives
                // "99%".
                paintExpression += delimiter + ( int) ( alphaValue * 100f) + "%";
                delimiter = "-";
            }
        }
        if ( secondColor != null) {
            paintExpression += delimiter + ColorFactory.toHex( secondColor);
            delimiter = "-";
        }
        if ( secondAlpha != null) {
            alphaValue = secondAlpha.floatValue();
            if ( 0.0f <= alphaValue && alphaValue < 1.0f) {
                paintExpression += delimiter + ( int) ( alphaValue * 100f) + "%";
                delimiter = "-";
            }
        }
        // The name is always written after "image", so "pattern" and "texture" are not preserved.
        // The name is URL-encoded, and '-' becomes %2D because URLEncoder leaves the hyphen
        // unescaped and the hyphen separates fields.
        if ( fillName != null) {
            // keyword "image"
            paintExpression += delimiter + KEYWORDS[16] + ( delimiter = "-") + URLEncoder.encode( fillName).replace( "-", "%2D");
            if ( button != null) {
                if ( margins != null && margins.length > 0) {
                    // keyword "margins"
                    paintExpression += delimiter + KEYWORDS[21] + ( delimiter = "-") + margins[0];
                    for ( index = 1; index < margins.length; index++) {
                        paintExpression += ":" + margins[index];
                    }
                } else {
                    // keyword "button"
                    paintExpression += delimiter + KEYWORDS[20];
                    delimiter = "-";
                }
            }
        }
        try {
            // A null direction throws on byteValue, the exception is caught, and nothing is
            // written.
            Object keyword = KEYWORD_INDEX.index( direction.byteValue());
            paintExpression += delimiter + keyword;
            delimiter = "-";
        } catch ( Exception exception) {}
        // A null cropRect, or one with fewer than four values, throws before the += assignment
        // completes, so nothing is appended.
        try {
            // keyword "crop"
            paintExpression += delimiter + KEYWORDS[11] + "-" + cropRect[0] + ":" + cropRect[1] + ":" + cropRect[2] + ":" + cropRect[3];
            delimiter = "-";
        } catch ( Exception exception) {}
        try {
            // crossAlpha receives the mode code, as toString passes mode in this position. A null
            // value writes nothing.
            Object keyword = KEYWORD_INDEX.index( crossAlpha.byteValue());
            paintExpression += delimiter + keyword;
            delimiter = "-";
        } catch ( Exception exception) {}
        // Only false is written, because parse treats an unset flag as cyclic.
        if ( cyclic != null && !cyclic.booleanValue()) {
            // keyword "acyclic"
            paintExpression += delimiter + KEYWORDS[13];
            delimiter = "-";
        }
        if ( suffix != null) paintExpression = paintExpression + "," + suffix;
        return paintExpression;
    }
}
