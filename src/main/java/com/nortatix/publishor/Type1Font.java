package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontAliasMap;
import com.nortatix.font.FontConfiguration;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * Describes a decoder for a Type 1 font (extracted from a PDF file).
 *
 */
public abstract class Type1Font extends PdfFont {
    //~ Static fields/initializers ---------------------------------------------------------

    public static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(
        new AffineTransform(), false, true);

    /**
     * Shared by all instances. If either map cannot be built, the class cannot initialize.
     */
    private static CharacterMap identityEncoding;
    private static CharacterMap zapfDingbatsEncoding;

    static {
        try {
            identityEncoding = new CharacterMap(new PdfName("Identity-X"));
            zapfDingbatsEncoding = new CharacterMap(new PdfName("ZDingbatEncoding"));
        } catch (Throwable e) {
            throw new PublishorError("PDFType1Font:<cinit>", e);
        }
    }

    /**
     * Caps horizontal stretching of a glyph in applyWidths at 10%.
     */
    private static final float MAX_SCALE = 1.1F; // Upper limit for text stretching

    //~ Instance fields --------------------------------------------------------------------

    public float ascent;
    public float avgWidth;
    public float capHeight;
    public float descent;
    /**
     * Bits used in this class: 1 fixed pitch, 2 serif, 4 symbolic, 0x10 set when loading
     * FontFile3, 0x20 non-symbolic, 0x40 italic, 0x40000 bold.
     */
    public long flags; // bitmap of flags

    public PdfArrayWrapper fontBBox;

    public String fontName;

    public String family;
    public String stretch;
    public float weight;
    public PdfDictionary fontDescriptor;

    /**
     * A resolver for the font files referenced by the font descriptor.
     */
    public PdfFontCache fontResources;
    public float italicAngle;
    public float leading;
    public float maxWidth;
    public float missingWidth;
    public float stemV;
    public float stemH;
    public float xHeight;

    public transient CharacterMap encoding2;
    public float defaultWidth;

    //~ Constructors -----------------------------------------------------------------------

    public Type1Font(
        PdfDictionary font, CharacterMap encoding, PdfFontCache resources)
        throws PdfException {
        // The descriptor is read last. When the font has none, fontDescriptor stays null, and that
        // later routes loadFont to resolveAwtFont.
        super(font, encoding);
        fontResources = resources;
        readDescriptor(font.getDictionary2("FontDescriptor"));
    }

    //~ Methods ----------------------------------------------------------------------------

    public boolean equals(Object obj) {
        if (!(obj instanceof Type1Font)) {
            return false;
        }

        Type1Font target = (Type1Font)obj;

        // Compares the same fields that hashCode sums.
        return super.equals(obj) &&
            ObjectUtil.equalObjects(fontDescriptor, target.fontDescriptor) &&
            ObjectUtil.equalObjects(encoding2, target.encoding2);
    }

    public int hashCode() {
        return super.hashCode() + ObjectUtil.hashValue(fontDescriptor) +
            ObjectUtil.hashValue(encoding2);
    }

    public float getAdvanceWidth(float rules) {
        // Metrics are in thousandths of the font size: 718 at size 12 gives 8.616.
        return ascent * rules / 1000.0F;
    }

    public float getGlyphDescent(float rules) {
        return descent * rules / 1000.0F;
    }

    /**
     * Gets an internal descriptive string for the font family.
     *
     * @return a string that identifies the font family.
     */
    public String getFontSubtype() {
        return family;
    }

    /**
     * Produces a <i>GlyphVector</i> for a segment of code bytes.
     *
     * @param data a byte array storing character codes.
     * @param start the index of the first code to get.
     * @param len the number of bytes to decode.
     * @param renderContext the context used to create the glyphs.
     * @param scale the scale factor to apply to the glyph.
     * @param indices not used here.
     *
     * @return a new object holding scaled glyphs.
     *
     * @throws PdfException if an error prevents the object construction.
     */
    public GlyphVector getGlyphVector(
        byte[] data, int start, int len, FontRenderContext renderContext, float scale,
        List indices)
        throws PdfException {

        String text = decodeText(data, start, len);

        return getSizedFont(scale).createGlyphVector(renderContext, text);
    }

    /**
     * Gets the leading of this font for a specific font size.
     *
     * @param size the font size being applied.
     *
     * @return the leading scaled to the specified size.
     */
    public float getGlyphAscent(float size) {
        return leading * size / 1000.0F;
    }

    public float getAscent() {
        return defaultWidth;
    }

    public float getDescent() {
        return weight;
    }

    /**
     * Determines whether specific font flags are set.
     *
     * @param flags a bitmap of flags to evaluate against the font descriptor.
     *
     * @return <code>true</code> if all the specified flags are set.
     */
    public boolean hasGlyph(int flags) {
        // All requested bits must be set, so hasGlyph(0) is always true.
        return ((this.flags & flags) == flags);
    }

    /**
     * Attempts to resolve this font using the AWT library.
     *
     * @return a new Font instance for a described Type1 PDF font.
     *
     * @throws PdfException if the replacement font cannot be loaded.
     */
    private Font resolveAwtFont()
        throws PdfException {

        // Tried in order: a system font by name (non-base14 only), an alias mapped into base14, a
        // base14 replacement, and finally the default font.
        String face = getFontName();
        FontConfiguration config = fontResources.getFontConfiguration();
        boolean isBase14 = Base14Font.isBase14Name(face);

        if (!isBase14) { // Try to load a system font

            // A system font is taken as soon as it is found. Its metrics replace the descriptor's
            // only when there is no descriptor.
            Font opt = config.getAWTFont(face, Font.PLAIN, 1F);

            if (opt != null) {

                // We take it, even if no descriptor information is available

                if (fontDescriptor == null) {
                    computeMetrics(opt);
                }

                return opt;
            }

            // Use the alias map to decide if the font can be resolved in the base14 set

            FontAliasMap aliases = config.getFontAliasMap();

            if (aliases != null) {

                // Get a base14 instance out of this (probably) non standard name

                face = aliases.getFontFaceName(
                        face, "Helvetica", config.getFontFaceCache());

                if (Base14Font.isBase14Name(face)) {
                    isBase14 = true;
                }
            }
        }

        Font awtFont;

        if (isBase14) { // We can load an equivalent font
            Base14Font psFont;

            try {
                psFont = Base14Font.getInstance(face, 1F);
            } catch (NotFoundException e) {
                throw new PdfException(e);
            }

            boolean isBold = psFont.isBold();
            boolean isItalic = psFont.isItalic();

            int underlyingFirst = psFont.getFirstChar();
            int underlyingLast = psFont.getLastChar();

            // Existing widths are never overwritten; only a font with no width table gets the
            // replacement font's widths.
            if (this.widths == null) {

                // If no character widths were available, complete them with the
                // widths of the replacement font and reset the range of displayable
                // codes

                this.widths = psFont.getCharWidths();

                // Rebuilds the table over the encoding's code range so that applyWidths can index
                // it by code - first. Codes 32..126 give 95 entries.
                if (encoding != null) { // Remap the widths over the encoding range
                    SortedFragmentSet entries = textDecoder.getRanges();
                    CMapChar entryFirst = entries.getFirstFragment();
                    CMapChar entryLast = entries.getLastFragment();

                    int first = entryFirst.getCode();
                    int last = entryLast.getCode();
                    float[] widthBuffer = this.widths;
                    boolean gotWarning = false;

                    this.widths = new float[last - first + 1];

                    for (int i = 0, c = first; i < this.widths.length; ++i) {
                        int key = textDecoder.toUnicode(c++);

                        // Codes without a Unicode mapping keep a width of 0.
                        if (key == 65533) { // Unicode replacement character
                            continue;
                        }

                        try { // By glyph index

                            int index = psFont.getGlyphIndex(key);

                            this.widths[i] = widthBuffer[index - underlyingFirst];
                        } catch (InvalidParameterException e) {
                            try { // By Unicode

                                this.widths[i] = psFont.getCharWidth(key);
                            } catch (InvalidParameterException dummy) {

                                // Log the problem once

                                if ((fontResources != null) && !gotWarning) {
                                    gotWarning = true;

                                    Logger logger = fontResources.getResources();

                                    if (logger != null) {
                                        logger.info("PDFType1Font:<init>", dummy);
                                    }
                                }
                            }
                        }
                    }

                    // The range must match the table just built, or applyWidths would read the
                    // wrong entries.
                    firstChar = new Integer(first);
                    lastChar = new Integer(last);
                } else {
                    firstChar = new Integer(underlyingFirst);
                    lastChar = new Integer(underlyingLast);
                }
            }

            // computeMetrics overwrites flags, keeping only the italic bit. The bits below must
            // therefore be added after it.
            if (fontDescriptor == null) { // Build a descriptor based on replacement

                computeMetrics(psFont);

                // At last, update the default width to the space width

                if (isBase14 && (firstChar != null)) {
                    // The space glyph's width becomes the default width, but only if it is larger
                    // than the current one.
                    try {
                        int index = psFont.getGlyphIndex(32);

                        updateDefaultWidth(this.widths[index - firstChar.intValue()]);
                    } catch (InvalidParameterException e) {
                        ; // No replacement
                    }
                }

                if (isBold) {
                    flags |= 0x40000L;
                }

                if (isItalic) {
                    flags |= 0x40L;
                }

                if (psFont.isFixedPitch()) {
                    flags |= 1L;
                }

                if (psFont.isSymbolic()) {
                    flags |= 4L;
                } else {
                    flags |= 0x20L;
                }
            }

            if (config == null) {
                throw new PdfException(new StringBuffer()
                        .append("PDFType1Font:<init>:No font configuration to load standard '")
                        .append(face).append("' font from").toString());
            }

            int style = (isBold ? Font.BOLD : 0) | (isItalic ? Font.ITALIC : 0);

            // Looked up by family, which comes from computeMetrics or the descriptor, not by face
            // name.
            awtFont = config.getAWTFont(family, style, 1F);

            if (awtFont == null) {
                awtFont = createDefaultFont();
            }

            // Verify that all codes are supported for the font that was found

            boolean hasAllGlyphs = true;
            // The replacement font qualifies only if it can display every character of every CID
            // name. The check stops at the first miss.
            SortedFragmentSet ranges = (textDecoder != null) ?
                textDecoder.getRanges() : null;

            if ((ranges == null) && (encoding2 instanceof PsCMap)) {
                ranges = encoding2.getRanges();
            }

            if (ranges != null) {
                for (Iterator i = ranges.iterator(); hasAllGlyphs && i.hasNext();) {
                    CMapCodespaceRange range = (CMapCodespaceRange)i.next();

                    for (Iterator j = range.getEntries().iterator();
                            hasAllGlyphs && j.hasNext();) {
                        String cid = ((CMapChar)j.next()).getName();
                        int supported = 0;
                        int len = cid.length();

                        for (int k = 0; k < len; ++k) {
                            if (awtFont.canDisplay(cid.charAt(k))) {
                                ++supported;
                            }
                        }

                        hasAllGlyphs = (supported == len);
                    }
                }
            }

            if (!hasAllGlyphs) {

                // Replace the text decoder for the special base14 fonts

                switch (psFont.getFontIndex()) {
                // Only font indices 12 and 13 get a replacement decoder. Other fonts keep their
                // decoder even when glyphs are missing.
                case 12:
                    if (isSymbolFont(awtFont) && (encoding != null)) {
                        // Without a known range, the full single-byte range 0..255 is assumed.
                        if (firstChar == null) {
                            firstChar = new Integer(0);
                        }

                        if (lastChar == null) {
                            lastChar = new Integer(255);
                        }

                        boolean isSymbolic = hasGlyph(4);

                        try {
                            textDecoder = new CharacterMap(
                                encoding, false, firstChar, lastChar, isSymbolic);
                        } catch (InvalidParameterException e) {
                            throw new PdfException("PDFDescribedFont:importFontFile0", e);
                        }
                    } else {
                        textDecoder = identityEncoding;
                    }
                    break;
                case 13:
                    textDecoder = zapfDingbatsEncoding;
                    break;
                }
            }
        } else {
            Logger logger = fontResources.getResources();

            if (logger != null) {
                logger.info(new StringBuffer()
                        .append("PDFType1Font:Font resolvation failed:").append(getFontName())
                        .append(" (defaulting to the best available font)").toString());
            }

            awtFont = createDefaultFont(); // We can load no font file
        }

        return awtFont;
    }

    private Font loadFontFile()
        throws PdfException {
        PdfStream file;
        PdfName name;

        if (fontDescriptor != null) {
            file = fontDescriptor.getStream("FontFile");
            name = fontDescriptor.getNameObject("FontName");
        } else {
            file = null;
            name = null;
        }

        return fontResources.loadType1Font(name, getFontName(), file, encoding2);
    }

    private Font loadFontFile2()
        throws PdfException {

        PdfStream file;
        PdfName name;

        if (fontDescriptor != null) {
            file = fontDescriptor.getStream("FontFile2");
            name = fontDescriptor.getNameObject("FontName");
        } else {
            file = null;
            name = baseFont;
        }

        return fontResources.loadType2Font(
            name, getFontName(), file, encoding2, textDecoder);
    }

    private Font loadFontFile3()
        throws PdfException {
        PdfStream file = fontDescriptor.getStream("FontFile3");
        PdfName name = fontDescriptor.getNameObject("FontName");

        // Marks the font as loaded from FontFile3 before loading. This path requires a descriptor,
        // which loadFont guarantees.
        flags |= 0x10L;

        return fontResources.loadCffFont(name, getFontName(), file, encoding2);
    }

    private boolean isSymbolFont(Font font) {
        String psName = font.getPSName();

        return (psName != null) && psName.equals("SymbolMT");
    }

    private void computeMetrics(Font font)
        throws PdfException {
        if (font != null) {
            LineMetrics metrics = font.getLineMetrics("AZ", RENDER_CONTEXT);
            // Converts AWT metrics to thousandths of the font size. For a size 1 font, the divider
            // is 0.001, so an ascent of 0.718 becomes 718.
            float divider = font.getSize2D() / 1000.0F;
            Rectangle2D bounds = font.getMaxCharBounds(RENDER_CONTEXT);

            this.ascent = metrics.getAscent() / divider;

            GlyphVector g0 = font.createGlyphVector(RENDER_CONTEXT, "mi");

            // Half the width of "mi" serves as the average character width.
            this.avgWidth = (float)(g0.getVisualBounds().getWidth() / 2) / divider;

            GlyphVector g1 = font.createGlyphVector(RENDER_CONTEXT, "X");

            this.capHeight = (float)g1.getVisualBounds().getHeight() / divider;

            this.descent = -metrics.getDescent() / divider;
            // Replaces any earlier flags; only italic is known from an AWT font.
            this.flags = font.isItalic() ? 64L : 0L;
            this.fontBBox = new PdfArrayWrapper(bounds);
            this.fontName = font.getFontName();
            this.family = font.getFamily();
            this.stretch = "Normal";
            // Only two weights result, which createDefaultFont tells apart with its 800 threshold.
            this.weight = font.isBold() ? 800.0F : 400.0F;
            this.italicAngle = font.getItalicAngle();
            this.leading = metrics.getLeading() / divider;
            this.maxWidth = (float)(bounds.getWidth() / divider);
            this.missingWidth = (float)font.createGlyphVector(RENDER_CONTEXT,
                        new int[] {font.getMissingGlyphCode()}).getVisualBounds()
                    .getWidth() / divider;
            this.stemH = 0.0F;
            this.stemV = 0.0F;
            this.xHeight = (float)(font.createGlyphVector(RENDER_CONTEXT, "x")
                    .getVisualBounds().getHeight());
            this.defaultWidth = (float)(font.createGlyphVector(RENDER_CONTEXT, " ")
                    .getLogicalBounds().getWidth() / divider);
        }
    }

    private void readDescriptor(PdfDictionary descriptor)
        throws PdfException {

        if (descriptor != null) { // Use the descriptor to hold the metrics
            this.fontDescriptor = descriptor;

            // Values are read as long, so fractional descriptor metrics lose their fraction.
            this.ascent = descriptor.getNumberAsLong("Ascent", 0L);
            this.avgWidth = descriptor.getNumberAsLong("AvgWidth", 0L);
            this.capHeight = descriptor.getNumberAsLong("CapHeight", 0L);
            this.descent = descriptor.getNumberAsLong("Descent", 0L);
            this.flags = descriptor.getLong("Flags", 0L);
            this.fontBBox = descriptor.getArrayWrapper("FontBBox");
            this.fontName = descriptor.getName("FontName", null);
            this.family = descriptor.getString("FontFamily", (String)null);
            this.stretch = descriptor.getName("FontStretch", null);
            this.weight = descriptor.getNumberAsLong("FontWeight", 400L);
            this.italicAngle = descriptor.getNumberAsLong("ItalicAngle", 0L);
            this.leading = descriptor.getNumberAsLong("Leading", 0L);
            this.maxWidth = descriptor.getNumberAsLong("MaxWidth", 0L);
            this.missingWidth = descriptor.getNumberAsLong("MissingWidth", 0L);
            this.stemH = descriptor.getNumberAsLong("StemH", 0L);
            this.stemV = descriptor.getNumberAsLong("StemV", 0L);
            this.xHeight = descriptor.getNumberAsLong("XHeight", 0L);

            // Forces a bold-flagged font to a weight of at least 800, so createDefaultFont picks a
            // bold face.
            if (((flags & 0x40000L) != 0) && (weight < 800)) {
                weight = 800;
            }

            if (descent > 0) {
                // Some descriptors give descent as a positive number; the rest of the code expects
                // it below the baseline.
                descent = -descent; // Always negative.
            }

            // Takes the first non-zero source, in order. With only StemV set to 80, the default
            // width is 240.
            if (avgWidth != 0) { // First, assume the average width is meaningfull
                defaultWidth = avgWidth;
            } else if (missingWidth != 0) { // Second, if it is missing, try the next
                defaultWidth = missingWidth;
            } else if (stemV != 0) { // Third, derive it from the vertical stem width
                defaultWidth = 3 * stemV;
            } else { // At last, fall back to a fixed width
                defaultWidth = 250;
            }
        }
    }

    /**
     * Moves each glyph to the sum of the table widths before it and stretches the previous glyph
     * to fill its new slot. Byte positions listed in indices produce no glyph; they must be
     * ascending, as only the next one is checked.
     */
    public GlyphVector applyWidths(
        byte[] decoded, int offset, int length, float f, List indices,
        GlyphVector glyphs) {
        if ((widths != null) && (decoded != null) && (glyphs != null)) {
            int first = firstChar;
            int last = lastChar;
            float missing = missingWidth / 1000.0F;
            float pos = 0.0F;
            float lastPosX = 0.0F;

            Iterator i = (indices != null) ? indices.iterator() : null;

            int skipped = ((i != null) && i.hasNext()) ?
                ((Number)i.next()).intValue() : -1;
            int v = 0;
            float advance = 0.0F; // Width of the previous glyph

            for (int j = 0; j < length; ++j) {
                if (j == skipped) {
                    if (i.hasNext()) {
                        skipped = ((Number)i.next()).intValue();
                    } else { // The current skip index is no longer needed, remove
                        skipped = -1;
                    }

                    continue;
                }

                Point2D point = glyphs.getGlyphPosition(v);
                // Gaps come from the original layout: lastPosX follows the untouched positions,
                // not the new ones.
                float gap = (float)point.getX() - lastPosX;

                point.setLocation(pos, point.getY());
                glyphs.setGlyphPosition(v, point);

                if (gap > 0) {
                    // The previous glyph is scaled by table width over original gap. Width 6 over
                    // gap 5 gives 1.2, capped at 1.1; a ratio below 1 narrows the glyph.
                    float scale = advance / gap;
                    AffineTransform transform = glyphs.getGlyphTransform(v - 1);

                    if (scale > MAX_SCALE) {
                        scale = MAX_SCALE;
                    }

                    if (transform != null) {
                        transform.scale(scale, 1.0);
                    } else {
                        transform = AffineTransform.getScaleInstance(scale, 1.0);
                    }

                    glyphs.setGlyphTransform(v - 1, transform);
                }

                // Codes are single unsigned bytes.
                int code = decoded[offset + j] & 0xFF;

                if ((first <= code) && (code <= last)) {
                    advance = widths[code - first] * f;
                } else {
                    // Out-of-range codes advance by missingWidth / 1000, without the f factor.
                    advance = missing; // We must display a font 'missing' glyph
                }

                pos += advance;
                lastPosX += gap;

                ++v;
            }

            // Align the last element if needed

            Point2D point = glyphs.getGlyphPosition(v);
            float gap = (float)point.getX() - lastPosX;

            point.setLocation(pos, point.getY());
            glyphs.setGlyphPosition(v, point);

            if (gap > 0) {
                float scale = advance / gap;
                AffineTransform transform = glyphs.getGlyphTransform(v - 1);

                if (scale > MAX_SCALE) {
                    scale = MAX_SCALE;
                }

                if (transform != null) {
                    transform.scale(scale, 1.0);
                } else {
                    transform = AffineTransform.getScaleInstance(scale, 1.0);
                }

                glyphs.setGlyphTransform(v - 1, transform);
            }
        }

        return glyphs;
    }

    /**
     * Measures the character space for a font.
     *
     * @param font the font to examine.
     *
     * @return the space to apply between characters to support standard layout
     *         alignments for standard text.
     */
    public static float measureAdvance(Font font) {
        GlyphVector glyphs = null;

        if (font != null) {
            // Falls back to the missing glyph when the font has no space.
            if (font.canDisplay(' ')) {
                String displayText = " ";

                glyphs = font.createGlyphVector(Type1Font.RENDER_CONTEXT, displayText);
            } else {
                int index = font.getMissingGlyphCode();

                glyphs = font.createGlyphVector(Type1Font.RENDER_CONTEXT, new int[] {
                            index
                        });
            }

            // Multiplies by 1000 on the assumption of a size 1 font, which is the size the loaders
            // here create. An advance of 0.278 gives 278.
            return glyphs.getGlyphMetrics(0).getAdvance() * 1000.0F;
        }

        // Default to no spacing if we cannot measure it

        return 0;
    }

    /**
     * Creates the font that will be used for this Type 1 font if all other attempts to
     * load it have failed.
     *
     * @return the best possible font to map to the underlying glyphs.
     */
    public Font createDefaultFont() {
        boolean isSerif = hasGlyph(2);
        // getDescent() returns weight in this class, so this tests weight >= 800.
        boolean isBold = (getDescent() >= 800);
        boolean isItalic = hasGlyph(64);
        FontConfiguration resources = fontResources.getFontConfiguration();

        try {
            FontFace face;

            try {
                // Falls back to any default face. If that also fails, an AWT logical font is built
                // below.
                face = resources.getDefaultFontFace(isSerif, isBold, isItalic);
            } catch (NotFoundException e) {
                face = resources.getDefaultFontFace();
            }

            return resources.getAWTFont(face.getFaceName(), Fonts.styleFlags(face), 1F);
        } catch (NotFoundException e) {
            // A last resort that needs no configuration: a size 1 logical font with the same
            // style.
            return new Font((isSerif ? "Serif" : "SansSerif"),
                ((isBold ? Font.BOLD : 0) | (isItalic ? Font.ITALIC : 0)),
                1);
        }
    }

    /**
     * Determines whether the font descriptor refers to a font file.
     *
     * @return <code>true</code> if a "FontFile", "FontFile2" or "FontFile3" entry exists.
     *
     * @throws PdfException if the descriptor cannot be read.
     */
    public boolean hasEmbeddedFontFile()
        throws PdfException {
        return (fontDescriptor != null) &&
            (fontDescriptor.hasKey("FontFile") || fontDescriptor.hasKey("FontFile2") ||
            fontDescriptor.hasKey("FontFile3"));
    }

    /**
     * Loads the font that is required for the matching segment of a document.
     *
     * @return the font needed by this font.
     *
     * @throws PdfException if an I/O error occurs preparing the font.
     */
    public Font loadFont()
        throws PdfException {
        Font loaded;

        // FontFile takes priority over FontFile2, and FontFile2 over FontFile3. A descriptor with
        // no file entry still goes through the Type 1 loader.
        if (fontDescriptor == null) {

            // Try to load a system font, default to base14 fonts

            loaded = resolveAwtFont();
        } else if (fontDescriptor.hasKey("FontFile")) {
            loaded = loadFontFile();
        } else if (fontDescriptor.hasKey("FontFile2")) {
            loaded = loadFontFile2();
        } else if (fontDescriptor.hasKey("FontFile3")) {
            loaded = loadFontFile3();
        } else { // Try to load the physical file, don't care on the subtype

            loaded = loadFontFile();
        }

        // Measured in thousandths, so it can be compared with the descriptor-derived default
        // width.
        updateDefaultWidth(measureAdvance(loaded));

        return loaded;
    }

    /**
     * Extends the default width using the measure of this font, if needed.
     *
     * @param measured the measured advance value to analyze.
     */
    public void updateDefaultWidth(float measured) {
        // The default width only grows, so a wider measured space never gets narrowed back.
        if (measured > defaultWidth) {
            defaultWidth = measured;
        }
    }

} // end of class Type1Font
