/*
 * Collects a paragraph style's properties from setters and writes them out as SAX attributes.
 * setParagraphProperties and setCharacterProperties fill plain fields, partly inherited ones
 * (size, indent2, alignment, paragraphAlignment, tabs), while the bullet, spacing, highlight and
 * level setters store objects that write themselves. writeParagraphAttributes emits the paragraph
 * attributes and then calls writeCharacterAttributes; writeRunAttributes writes the run font and
 * color around the same character attributes. An attribute is written only when its field is
 * non-null. The value getters turn stored fields into numbers with defaults, and most methods
 * after getName return null, zero or nothing without reading any field.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.ms.ppt.PPTParser;

import java.io.IOException;
import java.util.SortedSet;

import org.xml.sax.SAXException;

/**
 * Extension of {@link AbstractTextStyle} that writes its paragraph and
 * character properties as SAX attributes.
 */
public class  TextStyle extends AbstractTextStyle
    implements TargetOwner, PptxConstants, ParagraphStyle
{
    /**
     * Fallbacks in points used by getFirstIndent and getLeftIndent when size or leftIndent is
     * unset; getFirstIndentValue and getLeftIndentValue fall back to 0 instead.
     */
    private final float DEFAULT_FIRST_INDENT = 27.0f;
    private final float DEFAULT_LEFT_INDENT = 27.375f;

    private String name;

    private TargetHolder defaultRun;

    private BulletProperties bulletProperties;

    private Boolean keepTogether, hangingPunctuation,
        pageBreakBefore;

    /**
     * Up to six level fonts, indexed by PptxFont.getType() and created on the first non-null
     * addLevel.
     */
    private PptxFont[] levels;

    private Character bulletCharacter;

    private Boolean bulletVisible;

    private Boolean bulletNone;

    private Byte bulletScale;

    private Float leftIndent;

    private StyleProperty tabStops;

    /**
     * Set through setBulletColorRef and written by writeParagraphAttributes. bulletColorRef below
     * is a separate field, set by setBulletColor and read by getBulletColorValue.
     */
    private SpaceAfter bulletColor;

    /**
     * Set through setBulletFontRef and written by writeParagraphAttributes.
     */
    private SpaceBefore bulletFont;

    private HighlightRef highlight;

    private Boolean bold;

    private Byte fontCapitalizationCode;

    private Float fontSize;

    private Boolean italic;

    private Byte fontStrikeCode,
        fontUnderlineCode;

    private Float spaceAfter;

    private SpaceBefore spaceBeforeRef;

    private SpaceAfter spaceAfterRef;

    private LineSpacing lineSpacingRef;

    private BulletColor bulletColorRef;

    private BulletSize bulletSizeRef;

    public TextStyle( SizeSpecification msObject )
    {
        super( msObject );
    }

    /** Font and color of the runs of the style. */
    private PptxFont runFont;

    /**
     * Source of the textColor attribute in writeRunAttributes.
     */
    private BulletColor runColor;

    public TextStyle( Byte sourceCode )
    {
        super( null );
    }

    public void setRunFont( PptxFont font )
    { this.runFont = font; }

    public void setRunColor( BulletColor color )
    { this.runColor = color; }

    /** The XMSP value (#rrggbb) of a color read into a holder, or null. */
    public static String colorValue( TargetHolder holder )
    {
        // Unwraps one StringPaint layer, then a RectPaint's paint field. Only a java.awt.Color at
        // the end yields a value, so a null holder, a null target or any other paint gives null.
        PaintDefinition paint = holder != null ? holder.getTarget() : null;
        if( paint instanceof StringPaint )
            paint = ( (StringPaint) paint ).getDelegate();
        Object color = paint instanceof RectPaint ? ( (RectPaint) paint ).paint : paint;
        return color instanceof java.awt.Color ? ColorFactory.toHex( (java.awt.Color) color ) : null;
    }

    /** Writes the attributes of the c elements of a run of this style. */
    public SaxAttributes writeRunAttributes( SaxAttributes saxAttributes )
    throws SAXException {
        // The typeface is written only if it is non-empty and does not start with "+", so a name
        // such as "+x" adds no font attribute. The character attributes follow, then textColor
        // when runColor resolves to a Color.
        if( runFont != null && runFont.getTypeface() != null
            && runFont.getTypeface().length() > 0 && !runFont.getTypeface().startsWith( "+" ) )
            saxAttributes.addValue( "font", (Object) runFont.getTypeface() );
        writeCharacterAttributes( saxAttributes );
        String color = colorValue( runColor );
        if( color != null )
            saxAttributes.addValue( "textColor", (Object) color );
        return saxAttributes;
    }

    /** Writes the spacing before and after the paragraph, in points. */
    public SaxAttributes writeSpacing( SaxAttributes saxAttributes )
    throws SAXException {
        // Each reference adds its own attributes; either may be unset.
        if( spaceBeforeRef != null )
            spaceBeforeRef.writeContent( saxAttributes );
        if( spaceAfterRef != null )
            spaceAfterRef.writeContent( saxAttributes );
        return saxAttributes;
    }

    /** The bullet color (#rrggbb), or null. */
    public String getBulletColorValue()
    { return colorValue( bulletColorRef ); }

    /** The bullet size: a percentage of the text size, or minus the size in points; or null. */
    public Float getBulletSizeValue()
    { return bulletSizeRef != null ? bulletSizeRef.getSize() : null; }

    /** The bullet character, or null if the paragraph has none. */
    public Character getBulletCharacterValue()
    { return bulletNone != null ? null : bulletCharacter; }

    /** The left indent in points, 0 if not set. */
    public float getLeftIndentValue()
    { return leftIndent != null ? leftIndent.floatValue() : 0f; }

    /** The font size of the runs of the style, or null. */
    public Float getRunFontSize()
    { return fontSize; }

    /**
     * The raw field, null when unset, unlike the two getters that default it.
     */
    public Float getLeftIndentField()
    { return leftIndent; }

    /** The first line indent relative to the left indent, in points, 0 if not set. */
    public float getFirstIndentValue()
    { return size != null ? size.floatValue() : 0f; }

    /** The line spacing as a factor of the line, 1 if not set as a percentage. */
    public float getLineSpacingValue()
    {
        // A percentage of 150 gives 1.5; no reference, or a reference without a percentage, gives
        // 1.
        Float percentage = lineSpacingRef != null ? lineSpacingRef.getPercentage() : null;
        return percentage != null ? percentage.floatValue() / 100f : 1f;
    }

    public StyleProperty getTabStops()
    { return tabStops; }

    public void setTabStops( StyleProperty tabStops )
    { this.tabStops = tabStops; }

    public void setDefaultRun( TargetHolder run )
    { this.defaultRun = run; }

    public void setBulletProperties( BulletProperties props )
    { this.bulletProperties = props; }

    public void addLevel( PptxFont level )
    {
        // A null level is ignored and leaves the array unallocated.
        if( level != null )
        {
            if( levels == null )
                levels = new PptxFont[6];
            // The type must be 0 to 5, or the store throws ArrayIndexOutOfBoundsException; a
            // second level of the same type replaces the first.
            levels[ level.getType() ] = level;
        }
    }

    public void setBulletCharacter( Character bulletCharacter )
    { this.bulletCharacter = bulletCharacter; }

    /**
     * Written as the name attribute and returned by getName.
     */
    public void setName( String name )
    { this.name = name; }

    /**
     * bulletNone only ever becomes TRUE. Once set, getBulletCharacterValue returns null even when
     * a character is stored, and writeParagraphAttributes adds labelType none.
     */
    public void setBulletNone()
    { this.bulletNone = Boolean.TRUE; }


    public void setNoBullet()
    { setBulletNone(); }

    /**
     * Read only by writeSpacing.
     */
    public void setSpaceBefore( SpaceBefore spaceBefore )
    { this.spaceBeforeRef = spaceBefore; }

    public void setSpaceAfter( SpaceAfter spaceAfter )
    { this.spaceAfterRef = spaceAfter; }

    public void setLineSpacing( LineSpacing lineSpacing )
    { this.lineSpacingRef = lineSpacing; }

    public void setBulletColor( BulletColor bulletColor )
    { this.bulletColorRef = bulletColor; }

    public void setBulletSize( BulletSize bulletSize )
    { this.bulletSizeRef = bulletSize; }

    /**
     * A TabStop array goes to the inherited tabs field through setTabs, while the StyleProperty
     * overload sets tabStops; the argument type decides which field changes.
     */
    public void setTabStops( TabStop[] tabStops )
    { setTabs( tabStops ); }

    /** The amount the indents are computed from: the first indent. */
    public Number getAmount()
    { return size; }

    public void setBulletsVisible( Boolean visible )
    {
    }

    public void setParagraphProperties(
        Float defaultTabWidth,
        Boolean bulletVisible,
        Byte bulletScale,
        Boolean keepTogether,
        Float firstIndent,
        Boolean hangingPunctuation,
        Float leftIndent,
        Byte listLevel,
        Byte alignmentCode,
        Float spaceAfter,
        Boolean pageBreakBefore )
    {
        // Inherited fields hold these values under other names: indent2 holds the default tab
        // width, size the first indent, alignment the list level and paragraphAlignment the
        // alignment code. writeParagraphAttributes writes them with those meanings.
        this.indent2 = defaultTabWidth;
        this.bulletVisible = bulletVisible;
        this.bulletScale = bulletScale;
        this.keepTogether = keepTogether;
        this.size = firstIndent;
        this.hangingPunctuation = hangingPunctuation;
        this.leftIndent = leftIndent;
        this.alignment = listLevel;
        this.paragraphAlignment = alignmentCode;
        this.spaceAfter = spaceAfter;
        this.pageBreakBefore = pageBreakBefore;
    }

    public void setTabs( TabStop[] tabs )
    {
        this.tabs = tabs;
    }

    /**
     * Any argument may be null to leave that attribute out of writeCharacterAttributes; each call
     * overwrites all six fields.
     */
    public void setCharacterProperties(
        Boolean fontBoldFlag,
        Byte fontCapitalizationCode,
        Float fontSize,
        Boolean fontItalicFlag,
        Byte fontStrikeCode,
        Byte fontUnderlineCode )
    {
        this.bold = fontBoldFlag;
        this.fontCapitalizationCode = fontCapitalizationCode;
        this.fontSize = fontSize;
        this.italic = fontItalicFlag;
        this.fontStrikeCode = fontStrikeCode;
        this.fontUnderlineCode = fontUnderlineCode;
    }

    public void setBulletColorRef( SpaceAfter bulletColorRef )
    {
        this.bulletColor = bulletColorRef;
    }

    public void setBulletFontRef( SpaceBefore bulletFontRef )
    {
        this.bulletFont = bulletFontRef;
    }

    public void setHighlightRef( HighlightRef highlightRef )
    {
        this.highlight = highlightRef;
    }

    /**
     * Adds to the given object and returns that same object, as do writeRunAttributes,
     * writeSpacing and writeParagraphAttributes.
     */
    public SaxAttributes writeCharacterAttributes(
            SaxAttributes saxAttributes )
    throws SAXException {
        if( bold != null )
            saxAttributes.addValue( "bold", (Object) bold.toString() );
        // The code is widened from byte to short and passed with its matching name table to
        // MSParserTextHandler.getCodeName.
        if( fontCapitalizationCode != null )
            saxAttributes.addValue( "capitalization",
                (Object) MSParserTextHandler.getCodeName( CAPITALIZATION_NAMES,
                    "capitalization",
                    (short) fontCapitalizationCode.byteValue() ));
        // Every numeric attribute in this class is formatted through AbstractParser.formatNumber.
        if( fontSize != null )
            saxAttributes.addValue( "fontSize",
                (Object) AbstractParser.formatNumber( fontSize ));
        if( italic != null )
            saxAttributes.addValue( "italic", (Object) italic.toString() );
        if( fontStrikeCode != null )
            saxAttributes.addValue( "strike",
                (Object) MSParserTextHandler.getCodeName( STRIKE_NAMES,
                    "strike", (short) fontStrikeCode.byteValue() ));
        if( fontUnderlineCode != null )
            saxAttributes.addValue( "underline",
                (Object) MSParserTextHandler.getCodeName( UNDERLINE_NAMES,
                    "underline", (short) fontUnderlineCode.byteValue() ));
        return saxAttributes;
    }


    public SaxAttributes writeParagraphAttributes(
            SaxAttributes saxAttributes )
    throws SAXException {
        if( bulletProperties != null )
            bulletProperties.writeContent( saxAttributes );

        // Levels are applied in index order, and empty slots are skipped.
        if( levels != null )
            for( int ll = levels.length, l = 0; l < ll; l++ ) {
                PptxFont level = levels[ l ];
                if( level != null )
                    level.applyTo( saxAttributes );
            }

        // A run font of bullet type is also applied to the paragraph.
        if( runFont != null && runFont.getType() == PptxFont.TYPE_BULLET )
            runFont.applyTo( saxAttributes );

        if( bulletCharacter != null )
            saxAttributes.addValue( "bulletCharacter",
                (Object) bulletCharacter.toString() );

        if( bulletScale != null );

        if( size != null )
            saxAttributes.addValue( "firstIndent",
                (Object) AbstractParser.formatNumber( size ));
        if( leftIndent != null )
            saxAttributes.addValue( "leftIndent",
                (Object) AbstractParser.formatNumber( leftIndent ));
        // alignment holds the list level stored by setParagraphProperties, hence the listLevel
        // attribute name.
        if( alignment != null )
            saxAttributes.addValue( "listLevel",
                (Object) AbstractParser.formatNumber( alignment ));
        if( name != null )
            saxAttributes.addValue( "name", (Object) name );
        // Written alongside bulletCharacter when both are set; neither check looks at the other.
        if( bulletNone != null )
            saxAttributes.addValue( "labelType", (Object) "none" );
        if( paragraphAlignment != null )
            saxAttributes.addValue( "alignment",
                (Object) MSParserTextHandler.getCodeName( ALIGNMENT_NAMES,
                    "alignment", (short) paragraphAlignment.byteValue() ));
        if( indent2 != null )
            saxAttributes.addValue( "defaultTabWidth",
                (Object) AbstractParser.formatNumber( indent2 ));

        if( bulletColor != null )
            bulletColor.writeContent( saxAttributes );

        if( bulletFont != null )
            bulletFont.writeContent( saxAttributes );

        if( highlight != null )
            highlight.writeContent( saxAttributes );

        // Character attributes come last, after every paragraph attribute.
        writeCharacterAttributes( saxAttributes );
        return saxAttributes;
    }

    public String getName()
    {
        return name;
    }


    public void writeToWithOptions(
            RandomAccessSource ras,
            boolean writeTextFlag,
            boolean bold,
            boolean alignCenter )
    throws IOException
    {
    }

    public void writeTo( RandomAccessSource ras )
    throws IOException
    {
    }

    public void writeToWithFlags( RandomAccessSource ras, short flags )
    throws IOException
    {
    }


    /**
     * Returns false without consulting bulletCharacter or bulletNone.
     */
    public boolean hasBullets()
    { return false; }

    public Byte getMode()
    { return null; }

    public Number resolveLength( float size )
    { return null; }

    public void setSource( PPTParser.NumberingStyle msObject )
    {}

    public PPTParser.Font getBulletColorAlt(
        boolean inSlideShow )
    { return null; }

    public String getBulletFontAlt( boolean inSlideShow )
    { return null; }

    public PPTParser.Font getBulletColorRefs( boolean useDefault )
    { return null; }

    public FontFace getBulletColorKey( boolean useDefault )
    { return null; }

    public String getBulletFontName( boolean alternate )
    { return null; }

    public Character getBulletCharacterAlt()
    { return null; }

    public Character getBulletCharacterDefault()
    { return null; }

    public Integer getBulletSizeAlt( boolean inSlideShow )
    { return null; }

    public PPTParser.Font getBulletFontRefs( boolean useDefault )
    { return null; }

    public FontFace getBulletFontRefsAlt( boolean useDefault )
    { return null; }

    public FontFace resolveFont(
        SizeSpecification parent,
        FontConfiguration defaults )
    { return null; }

    public Integer getBulletStartAt( boolean alternate )
    { return null; }

    public void writeContent(
        SaxAttributes saxAttributes )
    throws SAXException
    {}

    public String getLanguage()
    { return null; }

    /**
     * Returns null instead of its argument, as do writeExtras and writeBulletProperties, so a
     * caller chaining on the result gets null.
     */
    public SaxAttributes writeColorAttribute(
        SaxAttributes saxAttributes, ParagraphFormat parent )
    throws SAXException
    { return null; }

    public SaxAttributes writeExtras(
            SaxAttributes saxAttributes )
    throws SAXException {
        return null;
    }

    public SaxAttributes writeBulletProperties(
        SaxAttributes saxAttributes )
    throws SAXException {
        return null;
    }

    public Boolean getBoldFlag()
    { return null; }

    public Boolean getUnderlineFlag()
    { return null; }

    public short getAlignmentCode()
    { return 0; }

    public Byte getCapitalizationCode()
    { return null; }

    public Byte getStrikeCode()
    { return null; }

    public Boolean getItalicFlag()
    { return null; }

    public String getFontName()
    { return null; }

    public byte getLanguageCode()
    { return 0; }

    public Number getFontSize2()
    { return null; }

    public byte getUnderlineCode()
    { return 0; }

    public Integer getSpaceBefore2()
    { return null; }

    public Short getColorCode( ParagraphFormat alternate )
    { return null; }

    public Integer getLineSpacing()
    { return null; }

    /**
     * Reads the same size field as getFirstIndentValue and getAmount; only the fallback differs.
     */
    public float getFirstIndent()
    { return this.size != null? this.size.floatValue(): DEFAULT_FIRST_INDENT; }

    public Integer getTabSetCount( boolean alternate )
    { return null; }

    public SortedSet getTabSet(
        boolean inSlideShow,
        boolean alternate,
        boolean useDefault )
    { return null; }

    /**
     * Reads the same field as getLeftIndentValue and getLeftIndentField, falling back to 27.375
     * points.
     */
    public float getLeftIndent()
    { return this.leftIndent != null? this.leftIndent.floatValue(): DEFAULT_LEFT_INDENT; }

    public Byte getDefaultPosition()
    { return null; }

    public Byte getUnderlineStyle( SizeSpecification parent )
    { return null; }

    public String getFontName( SizeSpecification parent )
    { return null; }

    public Byte getSpacing()
    { return null; }

    public Boolean getUnderlinedFlag()
    { return null; }

    public Integer getCharSpacing( SizeSpecification parent )
    { return null; }

    public Integer getLeading( SizeSpecification parent )
    { return null; }

    /**
     * Returns null even when size holds a first indent; getAmount returns that value.
     */
    public Number getSize()
    { return null; }

    public Boolean isOutlined( SizeSpecification parent )
    { return null; }

    public Boolean isSmallCaps( SizeSpecification parent )
    { return null; }

    public Boolean isStrikethrough( SizeSpecification parent )
    { return null; }

    public Boolean isCapitalized( SizeSpecification parent )
    { return null; }

    public Boolean isHidden( SizeSpecification parent )
    { return null; }

    public Boolean isKerned( SizeSpecification parent )
    { return null; }
}
