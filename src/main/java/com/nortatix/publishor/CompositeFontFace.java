package com.nortatix.publishor;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Font made from an ordered list of faces. Per-character queries go to the first face that
 * contains the character, and whole-font metrics come from the first face. Every faces.get(0) call
 * throws IndexOutOfBoundsException when the list is empty, so the list must hold at least one
 * face.
 */
public class CompositeFontFace extends AbstractFont
{
    
    /**
     * The faces list.
     */
    public List faces;
    /**
     * Lazily filled cache of the merged bounds. It is transient, so it is rebuilt after
     * deserialization, and it is never cleared when faces changes.
     */
    public transient short bounds[];
    /**
     * Comma-joined name caches, filled on first call and kept for the life of the object.
     */
    public transient String names;
    public transient String postScriptNames;
    /**
     * Extents cached at scale 1, so each call only multiplies by its own scale factor.
     */
    private transient Number minX;

    private transient Number maxX;

    private transient Number minY;
    public transient String fullNames;

    /**
     * Composite font constructor.
     * @param faces list of font faces comprising a composite
     * font 
     */
    public CompositeFontFace(List faces)
        {
        super(null);
        this.faces = faces;
        }
    
    /**
     * Construct a glyph vector. Not supported by composite fonts.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, String str)
        {
        throw new UnsupportedOperationException("FontFaceSet:createGlyphVector");
        }
    
    /**
     * Get a character width.
     */
    public float getCharWidth(char c, float sf)
        {
        // The first face that has the character wins, so list order decides precedence. If no face
        // has it, the first face measures it anyway.
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            {
            FontFace fontFace = (FontFace) i.next();
            if ( fontFace.containsChar(c) )
                {
                return fontFace.getCharWidth(c, sf);
                }
            }
    
        return ((FontFace) faces.get(0)).getCharWidth(c, sf);
        }
        
    
    /**
     * Get the global composite font bounds, the union of the
     * bounding boxes of all faces.
     */
    public short[] getBounds()
        {
        // The for loop only seeds the result from the first face and then breaks. The while loop
        // merges the rest, taking the minimum at indexes 0 and 1 and the maximum at 2 and 3. For
        // example, {0,-200,500,800} and {-50,-100,600,700} give {-50,-200,600,800}. An empty list
        // leaves all zeros. The cached array itself is returned, so callers must not change it.
        if ( bounds == null )
            {
            bounds = new short[4];
            for ( Iterator i = faces.iterator(); i.hasNext(); )
                {
                // Values are copied into the cache, so merging never writes into a face's own
                // array.
                short fontBounds[] = ((FontFace) i.next()).getBounds();
                for ( int j = 0; j < 4; j++ )
                    bounds[j] = fontBounds[j];
                while ( i.hasNext() )
                    {
                    fontBounds = ((FontFace) i.next()).getBounds();
                     if ( bounds[0] > fontBounds[0] )
                        bounds[0] = fontBounds[0];
                     if ( bounds[1] > fontBounds[1] )
                        bounds[1] = fontBounds[1];
                     if ( bounds[2] < fontBounds[2] )
                        bounds[2] = fontBounds[2];
                     if ( bounds[3] < fontBounds[3] )
                        bounds[3] = fontBounds[3];
                    } 
                break;
                }
            }
        return bounds;
        }
    
    /**
     * Get a character's bounding box.
     */
    public short[] getCharBounds(char c)
        {
        // Returns null when no face has the character. There is no fallback to the first face
        // here.
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            {
            short fontBounds[] = ((FontFace) i.next()).getCharBounds(c);
            if ( fontBounds != null )
                return fontBounds;
            }
        return null;
        }
    
    /**
     * Get the composite font units per EM. Only the first font
     * determines the result.
     */
    public int getUnitsPerEm()
        {
        return ((FontFace) faces.get(0)).getUnitsPerEm();
        }

    // ============================ CompositeFontFace Methods ===================
    
    /**
     * Finds the first face including the given character
     * @param c character in question
     * @return the first face that includes the given character
     */
    public FontFace findFace(char c)
        {
        // Returns null when no face has the character. Callers must handle that.
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            {
            FontFace fontFace = (FontFace) i.next();
            if ( fontFace.containsChar(c) )
                {
                return fontFace;
                }
            }
        return null;
        }

    // ============================= Font Methods ===============================

    /**
     * Get the font names for all faces as a comma delimeted list.
     */
    public String getNames()
        {
        // The first name is added without a separator and each later one with a leading comma,
        // giving "A,B,C". An empty list caches "".
        if ( names == null )
            {
            names = "";
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                names += ((FontFace) i.next()).getNames();
                break;
                }
            while ( i.hasNext() )
                {
                names += "," + ((FontFace) i.next()).getNames();
                }
            }
        return names;
        }

    /**
     * Get the PostScript names for all faces as a comma delimeted list.
     */
    public String getPostScriptNames()
        {
        if ( postScriptNames == null )
            {
            postScriptNames = "";
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                postScriptNames += ((FontFace) i.next()).getPostScriptNames();
                break;
                }
            while ( i.hasNext() )
                {
                postScriptNames += "," + ((FontFace) i.next()).getPostScriptNames();
                }
            }
        return postScriptNames;
        }

    /**
     * Get the minimum x value for all faces.
     * @param sf scale factor to apply
     * @return minimum x values for all faces combined
     */
    public float getMinX(float sf)
        {
        // VoidFace entries are skipped. The seed loop leaves the iterator just past the first real
        // face, and the while loop scans the rest. If every face is void, or the list is empty,
        // the value is 0. For example, a cached -50 with sf 0.012 returns -0.6.
        if ( minX == null )
            {
            float value = 0;
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    value = fontFace.getMinX(1);
                    break;
                    }
                }
        
             while ( i.hasNext() )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    float value2 = fontFace.getMinX(1);
                    if ( value2 < value )
                        value = value2;
                    }
                }
            minX = new Float(value);
            }
        return minX.floatValue() * sf;
        }
    
    /**
     * Get the maximum x value for all faces.
     * @param sf scale factor to apply
     * @return maximum x values for all faces combined
     */
    public float getMaxX(float sf)
        {
        // Same scheme as getMinX, keeping the largest unscaled value.
        if ( maxX == null )
            {
            float value = 0;
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    value = fontFace.getMaxX(1);
                    break;
                    }
                }
        
             while ( i.hasNext() )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    float value2 = fontFace.getMaxX(1);
                    if ( value2 > value )
                        value = value2;
                    }
                }
            maxX = new Float(value);
            }
        return maxX.floatValue() * sf;
        }

    /**
     * Get the minimum y value for all faces.
     * @param sf scale factor to apply
     * @return minimum y values for all faces combined
     */
    public float getMinY(float sf)
        {
        // Same scheme as getMinX, keeping the smallest unscaled value.
        if ( minY == null )
            {
            float value = 0;
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    value = fontFace.getMinY(1);
                    break;
                    }
                }
        
             while ( i.hasNext() )
                {
                FontFace fontFace = (FontFace) i.next();
                if ( ! (fontFace instanceof VoidFace) )
                    {
                    float value2 = fontFace.getMinY(1);
                    if ( value2 < value )
                        value = value2;
                    }
                }
            minY = new Float(value);
            }
        return minY.floatValue() * sf;
        }

    /**
     * Returns the glyph from the first face that has one for this id, or null if none does.
     */
    public PsMetricSource getGlyph(int glyphId)
        {
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            {
            PsMetricSource glyph = ((FontFace) i.next()).getGlyph(glyphId);
            if ( glyph != null )
                return glyph;
            }
        return null;
        }

    /**
     * Get the total number of glyphs in the first face.
     * @return glyph count of first face
     */
    public int getGlyphCount()
        {
        return ((FontFace) faces.get(0)).getGlyphCount();
        }

    /**
     * Get the ascent of the first face.
     */
    public float getAscent(float sf)
        {
        return ((FontFace) faces.get(0)).getAscent(sf);
        }

    /**
     * Get the descent of the first face.
     */
    public float getDescent(float sf)
        {
        return ((FontFace) faces.get(0)).getDescent(sf);
        }

    /**
     * Get the leading of the first face.
     */
    public float getLeading(float sf)
        {
        return ((FontFace) faces.get(0)).getLeading(sf);
        }

    /**
     * Get the X coordinate of a character from the first face
     * that contains it.
     * @param c the character to lookup
     * @param sf the scale factor
     * @return the starting x coordinate.
     */
    public float getCharX(char c, float sf)
        {
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            {
            FontFace fontFace = (FontFace) i.next();
            if ( fontFace.containsChar(c) )
                {
                return fontFace.getCharX(c, sf);
                }
            }
        return ((FontFace) faces.get(0)).getCharX(c, sf);
        }
    
    /**
     * Get the largest per-character value of a string, each character
     * measured by the first face that contains it.
     */
    public float getStringWidth(String string, float sf)
        {
        // Each distinct character is measured only once. Characters that no face contains add
        // nothing. A null or empty string gives 0.
        float height = 0f;
        if ( string != null )
            {
            Set set = new HashSet();
            int length = string.length();
            for ( int i = 0; i < length; i++ )
                {
                Character Char = new Character(string.charAt(i));
                // Use a set to prevent computing for each char more than once.
                if ( ! set.contains(Char) )
                    {
                    set.add(Char);
                    char charValue = Char.charValue();
                    for ( Iterator iFace = faces.iterator(); iFace.hasNext(); )
                        {
                        FontFace fontFace = (FontFace) iFace.next();
                        if ( fontFace.containsChar(charValue) )
                            {
                            float charHeight = fontFace.getCharX(charValue, sf);
                            if ( charHeight > height )
                                height = charHeight;
                            break;
                            }
                        }
                    }
                }
            }
        return height;
        }
    
    /**
     * Get the fullnames for all faces as a comma delimeted list.
     */
    public String getFullNames()
        {
        if ( fullNames == null )
            {
            fullNames = "";
            Iterator i;
            for ( i = faces.iterator(); i.hasNext(); )
                {
                fullNames += ((FontFace) i.next()).getNames();
                break;
                }
            while ( i.hasNext() )
                {
                fullNames += "," + ((FontFace) i.next()).getNames();
                }
            }
        return fullNames;
        }

    public int getWeight()
        {
        return ((FontFace) faces.get(0)).getWeight();
        }

    public boolean isBold()
        {
        return ((FontFace) faces.get(0)).isBold();
        }

    public boolean isItalic()
        {
        return ((FontFace) faces.get(0)).isItalic();
        }

    public String getFamily()
        {
        return ((FontFace) faces.get(0)).getFamily();
        }

    public int getResolution()
        {
        return ((FontFace) faces.get(0)).getResolution();
        }

    /**
     * Determine if a specified character exists.
     */
    public boolean containsChar(char c)
        {
        // True if any face has the character.
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            if ( ((FontFace) i.next()).containsChar(c) )
                return true;
        return false;
        }

    public boolean isFixedPitch()
        {
        // Fixed pitch only if every face is. An empty list gives true.
        for ( Iterator i = faces.iterator(); i.hasNext(); )
            if ( ! ((FontFace) i.next()).isFixedPitch() )
               return false;
        return true;
        
        }

    /**
     * Is the first face bold?
     */
    public boolean hasBoldFace()
        {
        FontFace fontFace = (FontFace) faces.get(0);
        return fontFace.isBold();
        }

    public boolean isSymbolic()
        {
        FontFace fontFace = (FontFace) faces.get(0);
        return fontFace.isSymbolic();
        }

    /**
     * Get a string representation general/debugging.
     * @return String comma separated representation of the faces
     */
    public String toString()
        {
        // Faces are joined with commas. A null list gives "".
        StringBuffer buffer = new StringBuffer();
        if ( faces != null )
            {
            for ( Iterator iFace = faces.iterator();  iFace.hasNext(); )
                {
                buffer.append(iFace.next().toString());
                while ( iFace.hasNext() )
                    {
                    buffer.append(',');
                    buffer.append(iFace.next().toString());
                    }
                break;
                }
            }
        return buffer.toString();
        }

    public FontFace getFirstFace()
        {
        return (FontFace) faces.get(0);
        }

    /**
     * Get the void faces embedded with this composite font.
     * @return the collection of void faces 
     * embedded with this composite font.
     */
    public Set getEmbeddedFaces()
        {
        // Builds a new set on each call, holding only VoidFace entries. As it is a HashSet, faces
        // that are equal appear once.
        Set set = new HashSet();
        for ( Iterator i = this.faces.iterator(); i.hasNext(); )
            {
            FontFace fontFace = (FontFace) i.next();
            if ( fontFace instanceof VoidFace )
                set.add(fontFace);
            }
        return set;
        }
    
    
    }
