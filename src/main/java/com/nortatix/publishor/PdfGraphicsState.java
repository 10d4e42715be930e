/*
 * Keeps the mutable state that drawing operators work against: transformation, clip, stroke
 * attributes, fill and stroke colours and spaces, text state, the current path and small keyed
 * slots of numbers, flags, functions, arrays and names. A saved state is made with the copy
 * constructor, which clones the parts that are mutated in place, and the setters then change one
 * state. Setters that change an input of a derived value clear its cache (strokeCache,
 * fillPaintCache, strokePaintCache or visibilityCache), so getStroke, getFillPaint, getStrokePaint
 * and isRotated rebuild it on the next call. Text calls need beginText first, because textMatrix
 * stays null outside a text object. Path calls build an untransformed GeneralPath that clipToPath
 * maps through the transformation before intersecting it with the clip.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.font.FontAliasMap;
import com.nortatix.font.FontConfiguration;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.color.ColorSpace;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/*
   Implements the PDF graphics state and all the operators that operate
   on or with it.

*/
public class PdfGraphicsState implements PdfConstants
{
    // General
    public PdfFontCache context;
    // See PdfGraphicsState(PdfFontCache, FontRenderContext).
    public FontRenderContext fontRenderContext;

    // Default values
    public static final boolean enabled = true;
    /**
     * The default values below are what reset copies into a fresh state. The matrix defaults are
     * shared objects, so every use clones them.
     */
    public static final float   defaultFlatness = 0;
    public static final byte    defaultLineCap = 0;
    /**
     * Null means no dash pattern, so getStroke builds a solid stroke.
     */
    public static final float[] defaultDashArray = null;
    public static final byte    defaultLineJoin = 0;
    /**
     * Passed unchanged to BasicStroke in getStroke. BasicStroke rejects a miter limit below 1 when
     * the join is a miter join.
     */
    public static final float   defaultMiterLimit = 10;
    public static final float   defaultLineWidth = 1;
    public static final boolean defaultOverprint = false;
    public static final byte    defaultStrokeMode = 0;
    public static final Object  defaultBlackGeneration = null;
    public static final Object  defaultUndercolorRemoval = null;
    public static final Object  defaultUndercolor = null; 
    public static final Object  defaultHalftone = null;
    public static final Object  defaultHalftonePhase = null;
    /**
     * The default fill space is the same instance that setFillGray selects. A fresh state
     * therefore turns a single number given to setFillColor into a colour through this space.
     */
    public static final PdfColorSpace defaultFillSpace = PdfColorSpace.getPdfInstance(6);
    /**
     * Stroke and fill start on the very same space instance.
     */
    public static final PdfColorSpace defaultStrokeSpace = defaultFillSpace;
    public static final Paint   defaultFillPaint = Color.black;
    public static final Paint   defaultStrokePaint = Color.black;
    public static final Paint   defaultIntent = null;
    public static final float   defaultSpacingCharacter = 0;
    public static final float   defaultSpacingWord = 0;
    public static final float   defaultScaling = 1;
    public static final float   defaultLeading = 0;
    public static final PdfFont defaultFont = null;
    /**
     * Null until a font size is set. layoutGlyphs and decode return null while it is null.
     */
    public static final Number  defaultFontSize = null;
    public static final byte    defaultRenderingMode = 0;
    public static final float   defaultRise = 0;
    public static final byte    defaultTextRenderingMode = 1;
    public static final Area    noClip = null;
    /**
     * A single identity transform shared by all states, and aliased by the two defaults below.
     * reset and beginText clone it, so that concatenate, translate and moveTextLine never change
     * the shared object.
     */
    public static final AffineTransform defaultTransformation = new AffineTransform();
    public static final AffineTransform defaultTextMatrix = defaultTransformation;
    public static final AffineTransform defaultLineMatrix = defaultTransformation;

    // Pre-defined constants
    // The angle tolerance used for determining if a text matrix is rotated or
    // one dimensionally skewed (sheared).
    public static final float angleTolerance = Units.toRadians(5.0F);
    // Origin point used by transformDelta().
    private static final Point2D origin = new Point2D.Float();

    // State
    public Area                   clip;
    /**
     * Mutated in place by concatenate, so every state holds its own clone.
     */
    public AffineTransform        transformation;
    public float                  flatness;
    public byte                   lineCap;
    /**
     * Shared by reference with copies. setDashArray replaces the reference instead of writing into
     * the array.
     */
    public float[]                dashArray;
    public float                  dashPhase;
    public byte                   lineJoin;
    public float                  miterLimit;
    public float                  lineWidth;
    public boolean                strokeAdjust;
    public boolean                overprint;
    public Object                 undercolor;
    public Object                 halftone;
    public Object                 halftonePhase;
    public float                  smoothness;
    public Paint                  fillColor;
    public Paint                  strokeColor;
    public PdfColorSpace          fillSpace;
    public PdfColorSpace          strokeSpace;
    public Object                 intent;
    public float                  spacingCharacter;
    public float                  spacingWord;
    /**
     * Kept as a fraction: setScaling divides its argument by 100, so 100 is stored as 1.0.
     */
    public float                  scaling;
    public float                  leading;
    public PdfFont                font;
    public Number                 fontSize;
    /**
     * Null outside a text object. beginText and endText use this null to detect nesting and
     * unmatched calls.
     */
    public AffineTransform        textMatrix;
    public byte                   renderingMode;
    public float                  rise;
    /**
     * Origin of the current text line. moveTextLine translates it and restarts textMatrix from it.
     * endText sets it to null.
     */
    public AffineTransform        lineMatrix;

    // Extra, application defined
    public Object extraState;
    public Object applicationState;
    /**
     * The keyed slots below have fixed sizes, and their byte keys index them directly. A key at or
     * past a slot's length throws ArrayIndexOutOfBoundsException; names, for example, accepts only
     * key 0.
     */
    public PdfArray[]                arrays = new PdfArray[2];
    public Boolean[]                 flags = new Boolean[4];
    public PdfDictionary[]           transferFunctions = new PdfDictionary[2];
    public PdfFunction[]             functions = new PdfFunction[2];
    /**
     * Slot 0 and slot 1 are read as the fill alpha and the stroke alpha by getFillPaint and
     * getStrokePaint.
     */
    public Number[]                  numbers = new Number[4];
    public String[]                  names = new String[1];
    /**
     * Fill colour with the numbers[0] alpha applied. Null means getFillPaint must rebuild it.
     */
    public Paint                     fillPaintCache;
    public Paint                     strokePaintCache;
    
    // Private attributes
    private transient Integer      hashCodeCache;
    /**
     * Last result of isRotated(float). The cached answer is reused whatever angle the next call
     * passes, until a change to the transformation or text matrix clears it.
     */
    public transient Boolean       visibilityCache;
    // Used for path operators.
    private transient GeneralPath path = new GeneralPath();
    // Resulting stroke from line width, line join, dash pattern, etc.
    // Recreated when any of the stroke attributes changes.
    public transient Stroke        strokeCache;

    // Graphics state life cycle methods
    // ---------------------------------
    /** Creates a graphics state with the given font context and the default graphics
    *  state.
    *  @param context The font context from which new fonts are created, or
    *  looked for.
    */
    public PdfGraphicsState(PdfFontCache context, FontRenderContext fontRenderContext) {
        // Needed to create fonts in setFont and to resolve names in resolveFontName.
        this.context = context;
        this.fontRenderContext = fontRenderContext;

        // Ensure as proper initial defaults
        FontConfiguration fontConfiguration = (context != null ? context.getFontConfiguration() : null);
        if (fontConfiguration != null) {
            FontAliasMap fontAliases = fontConfiguration.getFontAliasMap();

            // Loads two alias sets into the shared alias map. A failure to load them leaves the
            // state usable, so the IOException is dropped.
            try {
                fontAliases.setAliases("com.nortatix.doc.pdf.font.base14-face", true);
                fontAliases.setAliases("com.nortatix.doc.pdf.font.base14-family", false);
            }
            catch (IOException e) {
                // Cannot do much
            }
        }

        // Reset runs last, so the state starts from the defaults whatever the alias setup did.
        reset();
    }

    /** Clones the graphics state to be able to push and pop. Since some of the
    *  state variables are mutable, they are cloned.
    */
    public PdfGraphicsState(PdfGraphicsState state) {
        this.context = state.context;

        // Cloned because clipToPath and intersectClip intersect the clip in place. Sharing it
        // would let a clip in this state leak into the state it was copied from.
        this.clip = (state.clip != null ? (Area)state.clip.clone() : null);
        this.fontRenderContext = state.fontRenderContext;
        // Cloned because concatenate changes the matrix in place.
        this.transformation = (AffineTransform)state.transformation.clone();
        this.flatness = state.flatness;
        this.lineCap = state.lineCap;
        this.dashArray = state.dashArray;
        this.dashPhase = state.dashPhase;
        this.lineJoin = state.lineJoin;
        this.lineWidth = state.lineWidth;
        this.miterLimit = state.miterLimit;
        this.strokeAdjust = state.strokeAdjust;
        this.overprint = state.overprint;
        this.undercolor = state.undercolor;
        this.halftone = state.halftone;
        this.halftonePhase = state.halftonePhase;
        this.smoothness = state.smoothness;
        this.fillColor = state.fillColor;
        this.strokeColor = state.strokeColor;
        this.fillSpace = state.fillSpace;
        this.strokeSpace = state.strokeSpace;
        this.intent = state.intent;
        this.spacingCharacter = state.spacingCharacter;
        this.spacingWord = state.spacingWord;
        this.scaling = state.scaling;
        this.leading = state.leading;
        this.font = state.font;
        this.fontSize = state.fontSize;
        // Both text matrices are cloned for the same reason. Either may be null outside a text
        // object.
        this.textMatrix = (state.textMatrix != null ? (AffineTransform)state.textMatrix.clone() : null); 
        this.renderingMode = state.renderingMode;
        this.rise = state.rise;
        this.lineMatrix = (state.lineMatrix != null ? (AffineTransform)state.lineMatrix.clone() : null);

        // Cache
        this.fillPaintCache = state.fillPaintCache;

        // Private state
        // Cache
        this.hashCodeCache = state.hashCodeCache;
        this.visibilityCache = state.visibilityCache;

        // The path is cloned so that path operators on the copy leave the source's path untouched.
        this.path = (state.path != null ? (GeneralPath)state.path.clone() : null);

        // Cache
        this.strokeCache = state.strokeCache;
        this.strokePaintCache = state.strokePaintCache;

        // Arrays
        System.arraycopy(state.flags, 0, this.flags, 0, this.flags.length);
        System.arraycopy(state.transferFunctions, 0, this.transferFunctions, 0, this.transferFunctions.length);
        System.arraycopy(state.functions, 0, this.functions, 0, this.functions.length);
        System.arraycopy(state.numbers, 0, this.numbers, 0, this.numbers.length);
        System.arraycopy(state.arrays, 0, this.arrays, 0, this.arrays.length);
        System.arraycopy(state.names, 0, this.names, 0, this.names.length);
    }

    // Simple object methods
    // ---------------------
    public boolean equals(Object object) {
        // Covers nulls and any type that is not a graphics state.
        if (!(object instanceof PdfGraphicsState)) {
            return false;
        }

        PdfGraphicsState pdfGraphicsState = (PdfGraphicsState)object;

        // Compares exactly the fields that hashCode sums. Caches, the path, the keyed slots and
        // the context are left out, so two states that differ only there compare equal. Keep
        // equals and hashCode in step when adding fields.
        return Equality.isEqual(this.clip, pdfGraphicsState.clip) &&
        Equality.isEqual(this.transformation, pdfGraphicsState.transformation) &&
        Equality.isEqual(this.flatness, pdfGraphicsState.flatness) &&
        Equality.isEqual(this.lineCap, pdfGraphicsState.lineCap) &&
        Equality.isEqual(this.dashArray, pdfGraphicsState.dashArray) &&
        Equality.isEqual(this.dashPhase, pdfGraphicsState.dashPhase) &&
        Equality.isEqual(this.lineJoin, pdfGraphicsState.lineJoin) &&
        Equality.isEqual(this.lineWidth, pdfGraphicsState.lineWidth) &&
        Equality.isEqual(this.miterLimit, pdfGraphicsState.miterLimit) &&
        Equality.isEqual(this.strokeAdjust, pdfGraphicsState.strokeAdjust) &&
        Equality.isEqual(this.overprint, pdfGraphicsState.overprint) &&
        Equality.isEqual(this.undercolor, pdfGraphicsState.undercolor) &&
        Equality.isEqual(this.halftone, pdfGraphicsState.halftone) &&
        Equality.isEqual(this.halftonePhase, pdfGraphicsState.halftonePhase) &&
        Equality.isEqual(this.smoothness, pdfGraphicsState.smoothness) &&
        Equality.isEqual(this.fillColor, pdfGraphicsState.fillColor) &&
        Equality.isEqual(this.strokeColor, pdfGraphicsState.strokeColor) &&
        Equality.isEqual(this.fillSpace, pdfGraphicsState.fillSpace) &&
        Equality.isEqual(this.strokeSpace, pdfGraphicsState.strokeSpace) &&
        Equality.isEqual(this.intent, pdfGraphicsState.intent) &&
        Equality.isEqual(this.spacingCharacter, pdfGraphicsState.spacingCharacter) &&
        Equality.isEqual(this.spacingWord, pdfGraphicsState.spacingWord) &&
        Equality.isEqual(this.scaling, pdfGraphicsState.scaling) &&
        Equality.isEqual(this.leading, pdfGraphicsState.leading) &&
        Equality.isEqual(this.font, pdfGraphicsState.font) &&
        Equality.isEqual(this.fontSize, pdfGraphicsState.fontSize) &&
        Equality.isEqual(this.textMatrix, pdfGraphicsState.textMatrix) &&
        Equality.isEqual(this.renderingMode, pdfGraphicsState.renderingMode) &&
        Equality.isEqual(this.rise, pdfGraphicsState.rise) &&
        Equality.isEqual(this.lineMatrix, pdfGraphicsState.lineMatrix);
    }

    public int hashCode() {
        // The state fields are mutable, so the hash code is always recomputed.
        hashCodeCache = null;
        if (hashCodeCache == null) {
            // Plain sum of the per-field hashes, so the result does not depend on field order.
            int hashCode = Equality.hash(clip) + Equality.hash(transformation)
                + Equality.hash(flatness) + Equality.hash(lineCap) + Equality.hash(dashArray)
                + Equality.hash(dashPhase) + Equality.hash(lineJoin) + Equality.hash(lineWidth)
                + Equality.hash(miterLimit) + Equality.hash(strokeAdjust) + Equality.hash(overprint)
                + Equality.hash(undercolor) + Equality.hash(halftone) + Equality.hash(halftonePhase)
                + Equality.hash(smoothness) + Equality.hash(fillColor) + Equality.hash(strokeColor)
                + Equality.hash(fillSpace) + Equality.hash(strokeSpace) + Equality.hash(intent)
                + Equality.hash(spacingCharacter) + Equality.hash(spacingWord) + Equality.hash(scaling)
                + Equality.hash(leading) + Equality.hash(font) + Equality.hash((Object)fontSize)
                + Equality.hash(textMatrix) + Equality.hash(renderingMode) + Equality.hash(rise)
                + Equality.hash(lineMatrix);

            hashCodeCache = new Integer(hashCode);
        }

        return hashCodeCache;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // Writes each field as an element named by its short tag inside a single pdfGraphicsState
        // element.
        buffer.append("<pdfGraphicsState>");
        buffer.append(Strings.toXML("clipping", clip));
        buffer.append(Strings.toXML("transformation", transformation));
        buffer.append(Strings.toXML("flatness", flatness));
        buffer.append(Strings.toXML("cap", lineCap));
        buffer.append(Strings.toXML("dash", dashArray));
        buffer.append(Strings.toXML("phase", dashPhase));
        buffer.append(Strings.toXML("join", lineJoin));
        buffer.append(Strings.toXML("width", lineWidth));
        buffer.append(Strings.toXML("miter", miterLimit));
        buffer.append(Strings.toXML("adjust", strokeAdjust));
        buffer.append(Strings.toXML("overprint", overprint));
        buffer.append(Strings.toXML("undercolor", undercolor));
        buffer.append(Strings.toXML("halftone", halftone));
        buffer.append(Strings.toXML("halftonePhase", halftonePhase));
        buffer.append(Strings.toXML("smoothness", smoothness));
        buffer.append(Strings.toXML("fillColor", fillColor));
        buffer.append(Strings.toXML("strokeColor", strokeColor));
        buffer.append(Strings.toXML("fillSpace", fillSpace));
        buffer.append(Strings.toXML("strokeSpace", strokeSpace));
        buffer.append(Strings.toXML("intent", intent));
        buffer.append(Strings.toXML("spacingCharacter", spacingCharacter));
        buffer.append(Strings.toXML("spacingWord", spacingWord));
        buffer.append(Strings.toXML("scaling", scaling));
        buffer.append(Strings.toXML("leading", leading));
        buffer.append(Strings.toXML("font", font));
        buffer.append(Strings.toXML("size", fontSize));
        buffer.append(Strings.toXML("transformationText", textMatrix));
        buffer.append(Strings.toXML("rendering", renderingMode));
        buffer.append(Strings.toXML("rise", rise));
        buffer.append(Strings.toXML("transformationLine", lineMatrix));
        buffer.append("</pdfGraphicsState>");

        return buffer.toString();
    }

    /** Resets the graphics state to the default values.
    */
    public void reset() {
        // A null clip means no clipping.
        clip = noClip;
        // Both matrices are cloned from the shared identity so that later in-place changes stay
        // local to this state.
        transformation = (AffineTransform)defaultTransformation.clone();
        flatness = defaultFlatness;
        lineCap = defaultLineCap;
        dashArray = defaultDashArray;
        dashPhase = 0;
        lineJoin = defaultLineJoin;
        lineWidth = defaultLineWidth;
        miterLimit = defaultMiterLimit;
        // Stroke adjustment starts switched on, and smoothness below starts at 1.
        strokeAdjust = enabled;
        overprint = defaultOverprint;
        undercolor = defaultUndercolor;
        halftone = defaultHalftone;
        halftonePhase = defaultHalftonePhase;
        smoothness = 1;
        fillColor = defaultFillPaint;
        strokeColor = defaultStrokePaint;
        fillSpace = defaultFillSpace;
        strokeSpace = defaultStrokeSpace;
        intent = defaultIntent;
        spacingCharacter = defaultSpacingCharacter;
        spacingWord = defaultSpacingWord;
        scaling = defaultScaling;
        leading = defaultLeading;
        font = defaultFont;
        fontSize = defaultFontSize;
        // Null text matrix marks that no text object is open, so a following beginText succeeds.
        textMatrix = null;
        renderingMode = defaultRenderingMode;
        rise = defaultRise;
        lineMatrix = (AffineTransform)defaultLineMatrix.clone();

        // All keyed slots are emptied, so every getter with an alternate falls back to that
        // alternate.
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = null;
        }
        for (int i = 0; i < flags.length; i++) {
            flags[i] = null;
        }
        for (int i = 0; i < transferFunctions.length; i++) {
            transferFunctions[i] = null;
        }
        for (int i = 0; i < functions.length; i++) {
            functions[i] = null;
        }
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = null;
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = null;
        }

        // The paint caches are cleared so that the restored black colours are not hidden behind an
        // old alpha-applied paint.
        fillPaintCache = null;
        strokePaintCache = null;
    }

    // Graphics state methods
    // ----------------------
    /** Concatenates the current transformation matrix with a new one as
    *  defined by the parameters.
    */
    public void concatenate(float m11, float m12, float m21, float m22,
        float tx, float ty) {
        // Create the new transformation matrix
        AffineTransform affineTransform = new AffineTransform(m11, m12, m21, m22, tx, ty);

        // Concatenate it with the current one
        transformation.concatenate(affineTransform);

        // The new matrix may rotate or skew, so the cached isRotated answer no longer holds.
        visibilityCache = null;
    }

    /** The same as float, but with Number objects.
    */
    public void concatenate(Number m11, Number m12, Number m21, Number m22,
        Number tx, Number ty) {
        // Unboxes every operand. A null operand throws NullPointerException before the matrix
        // changes.
        concatenate(m11.floatValue(), m12.floatValue(), m21.floatValue(),
            m22.floatValue(), tx.floatValue(), ty.floatValue());
    }

    /** The same as float, but with Number objects.
    */
    public void concatenate(Object m11, Object m12, Object m21, Object m22,
        Object tx, Object ty) {
        // Operands that are not Numbers throw ClassCastException here.
        concatenate((Number)m11, (Number)m12, (Number)m21, (Number)m22, (Number)tx, (Number)ty);
    }

    // Text state updates
    // ------------------
    /** Moves to the start of the next line, offset from the start of the
    *  current line by the specified amounts.
    */
    public void moveTextLine(float tx, float ty) {
        // Move matrix
        lineMatrix.translate(tx, ty);

        // Start again with the line matrix
        textMatrix = (AffineTransform)lineMatrix.clone();

        // Cleared because the text matrix was replaced.
        visibilityCache = null;
    }

    /** The same as float, but with Number objects.
    */
    public void moveTextLine(Number tx, Number ty) {
        // Unboxes the operands, so nulls throw before the matrix moves.
        moveTextLine(tx.floatValue(), ty.floatValue());
    }

    public void moveTextLine(Object tx, Object ty) {
        // Non-Number operands throw ClassCastException.
        moveTextLine((Number)tx, (Number)ty);
    }

    /** Offsets the text matrix by the specified amounts, leaving the line
    *  matrix unchanged.
    */
    public void translateText(float tx, float ty) {
        // Only the text matrix moves, so the next moveTextLine still starts from the line start.
        // The visibility cache is kept, because a translation cannot change the direction that
        // isRotated measures. Outside a text object textMatrix is null and this throws.
        textMatrix.translate(tx, ty);
    }

    // Document marking methods
    // ------------------------
    public void beginText() throws PdfException {
      // Text objects cannot nest, so a second beginText without endText is rejected.
      if (textMatrix != null) {
        throw new PdfException("PDFGraphicsState:startText:Already inside a text object");
      }

        // Every text object starts with both matrices at identity, cloned so the shared default
        // stays unchanged.
        textMatrix = (AffineTransform)defaultTextMatrix.clone();
        lineMatrix = (AffineTransform)defaultLineMatrix.clone();

        visibilityCache = null;
    }

    public void endText() throws PdfException {
        // Perform a sanity check.
        if (textMatrix == null) {
            // An endText without a matching beginText is rejected.
            throw new PdfException("PDFGraphicsState:startText:Not inside a text object");
        }

        // Both matrices go null, so text calls made after this point and before the next beginText
        // throw.
        textMatrix = null;
        lineMatrix = null;

        visibilityCache = null;
    }

    public void setSpacingWord(float wordSpacing) {
        this.spacingWord = wordSpacing;
    }

    public void setSpacingWord(Number wordSpacing) {
        setSpacingWord(wordSpacing.floatValue());
    }

    public void setSpacingWord(Object wordSpacing) {
        setSpacingWord((Number)wordSpacing);
    }

    public void setTextMatrix(float m11, float m12, float m21, float m22,
        float tlmx, float tlmy) {
        // Replaces both matrices instead of concatenating. The line matrix becomes a separate
        // copy, so later moveTextLine calls start from this position without aliasing textMatrix.
        textMatrix = new AffineTransform(m11, m12, m21, m22, tlmx, tlmy);
        lineMatrix = (AffineTransform)textMatrix.clone();
        visibilityCache = null;
    }

    public void setTextMatrix(Number m11, Number m12, Number m21, Number m22,
        Number tlmx, Number tlmy) {
        setTextMatrix(m11.floatValue(), m12.floatValue(), m21.floatValue(),
            m22.floatValue(), tlmx.floatValue(), tlmy.floatValue());
    }

    public void setTextMatrix(Object m11, Object m12, Object m21, Object m22, Object tlmx, Object tlmy) {
        setTextMatrix((Number)m11, (Number)m12, (Number)m21, (Number)m22, (Number)tlmx, (Number)tlmy);
    }

    public void setRenderingMode(byte mode) {
        this.renderingMode = mode;
    }

    public void setRenderingMode(Number mode) {
        // byteValue truncates, so only small integer modes keep their value.
        setRenderingMode(mode.byteValue());
    }

    public void setRenderingMode(Object mode) {
        setRenderingMode((Number)mode);
    }

    public void setStrokeRgb(float red, float green, float blue) {
        // Switches the space and the colour together. AWT Color throws IllegalArgumentException
        // for components outside 0 to 1.
        strokeSpace = PdfColorSpace.getPdfInstance(5);
        strokeColor = new Color(red, green, blue);
        // Cleared so getStrokePaint reapplies the numbers[1] alpha to the new colour.
        strokePaintCache = null;
    }

    public void setStrokeRgb(Number red, Number green, Number blue) {
        setStrokeRgb(red.floatValue(), green.floatValue(), blue.floatValue());
    }

    public void setStrokeRgb(Object red, Object green, Object blue) {
        setStrokeRgb((Number)red, (Number)green, (Number)blue);
    }

    public void setStrokeGray(float gray) {
        strokeSpace = PdfColorSpace.getPdfInstance(6);
        // One grey level is used for all three channels: 0.5 gives Color(0.5, 0.5, 0.5).
        strokeColor = new Color(gray, gray, gray);
        strokePaintCache = null;
    }

    public void setStrokeGray(Number gray) {
        setStrokeGray(gray.floatValue());
    }

    public void setStrokeGray(Object gray) {
        setStrokeGray((Number)gray);
    }

    public void setStrokeCmyk(float cyan, float magenta, float yellow, float black) {
        strokeSpace = PdfColorSpace.getPdfInstance(9);

        // Color has no four-component constructor, so the components are converted through the
        // space's toRGB. The first three results become the colour.
        float[] rgb = strokeSpace.toRGB(new float[] {cyan, magenta, yellow, black});

        strokeColor = new Color(rgb[0], rgb[1],
            rgb[2]);
        strokePaintCache = null;
    }

    public void setStrokeCmyk(Number cyan, Number magenta, Number yellow, Number black) {
        setStrokeCmyk(cyan.floatValue(), magenta.floatValue(), yellow.floatValue(), black.floatValue());
    }

    public void setStrokeCmyk(Object cyan, Object magenta, Object yellow, Object black) {
        setStrokeCmyk((Number)cyan, (Number)magenta, (Number)yellow, (Number)black);
    }

    /** Sets the color space for stroking operations to the specified one. The
    *  initial color value for the space must also be set.
    *  @see setStrokeColor
    */
    public void setStrokeSpace(PdfColorSpace cs) {
        // Leaves strokeColor as it is. Later calls to setStrokeGrayInSpace, setStrokeColorInSpace3
        // and setStrokeColorInSpace4 convert through this space.
        strokeSpace = cs;
    }

    public void setStrokeSpace(Object cs) {
        setStrokeSpace((PdfColorSpace)cs);
    }

    public void setStrokeColorInSpace4(float color0, float color1,
        float color2, float color3) {
        // The space's toRGB must return at least three entries. Extra entries are ignored.
        float[] array = strokeSpace.toRGB(new float[] {color0, color1, color2,
            color3});
        strokeColor = new Color(array[0], array[1], array[2]);
        strokePaintCache = null;
    }

    public void setStrokeColorInSpace4(Number color0, Number color1,
        Number color2, Number color3) {
        setStrokeColorInSpace4(color0.floatValue(), color1.floatValue(),
            color2.floatValue(), color3.floatValue());
    }

    public void setStrokeColorInSpace4(Object color0, Object color1,
        Object color2, Object color3) {
        setStrokeColorInSpace4((Number)color0, (Number)color1, (Number)color2, (Number)color3);
    }

    public void setStrokeColorInSpace3(float color0, float color1, float color2) {
        // Same conversion as the four-component variant, with three inputs.
        float[] array = strokeSpace.toRGB(new float[] {color0, color1, color2});
        strokeColor = new Color(array[0], array[1], array[2]);
        strokePaintCache = null;
    }

    public void setStrokeColorInSpace3(Number color0, Number color1, Number color2) {
        setStrokeColorInSpace3(color0.floatValue(), color1.floatValue(), color2.floatValue());
    }

    public void setStrokeColorInSpace3(Object color0, Object color1, Object color2) {
        setStrokeColorInSpace3((Number)color0, (Number)color1, (Number)color2);
    }

    /** Sets the color for stroking operations to the specified value. The initial
    *  color specified by this method depends on the current color space.
    */
    public void setStrokeColor(Object color) throws PdfException {
        // A single number is taken as the one component of the current stroke space.
        if (color instanceof Number) {
            setStrokeGrayInSpace((Number)color);
        }
        else if (color instanceof Paint) {
            setStrokePaint((Paint)color);
        }
        else if (color instanceof List) {
            setStrokeColor(((List)color).toArray());
        }
        else if (color instanceof Object[]) {
            // With no stroke space there is no component count to check, so an array leaves the
            // colour unchanged.
            if (strokeSpace != null) {
                int pixelComponentCount = strokeSpace.getPixelComponentCount();
                Object[] colorComponents = (Object[])color;

                // The array length must match the space. For example, three numbers for a space
                // with four components throw.
                if (colorComponents.length != pixelComponentCount) {
                    throw new PdfException("PDFGraphicsState:setStrokeColor:" +
                        "Unexpected number of color components:" + colorComponents.length);
                }

                // Counts 1, 3 and 4 are the only ones that set a colour; other matching counts
                // leave it unchanged. With three components, [0.2, 0.4, 0.6] goes to
                // setStrokeColorInSpace3.
                switch (pixelComponentCount) {
                case 1:
                    // A single element is dispatched again, so it may be a Number or a Paint.
                    setStrokeColor(colorComponents[0]);

                    break;
                case 3:
                    setStrokeColorInSpace3(colorComponents[0], colorComponents[1], colorComponents[2]);

                    break;
                case 4:
                    setStrokeColorInSpace4(colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]);

                    break;
                }
            }
        }
        else {
            // Any other type, null included, is reported with its value.
            throw new PdfException("PDFGraphicsState:setStrokeColor:" +
                "Unsupported fill color:" + color);
        }
    }

    /** Sets the paint for stroking operations.
    */
    public void setStrokePaint(Paint color) {
        strokeColor = color;
        // Cleared so getStrokePaint applies the alpha to the new paint.
        strokePaintCache = null;
    }

    public void setStrokeGrayInSpace(float gray) {
        // Converts one component through the current stroke space. A null stroke space throws
        // NullPointerException.
        float[] array = strokeSpace.toRGB(new float[] {gray});
        strokeColor = new Color(array[0], array[1], array[2]);
        strokePaintCache = null;
    }

    public void setStrokeGrayInSpace(Number gray) {
        setStrokeGrayInSpace(gray.floatValue());
    }

    public void setResourceName(byte index, String name) {
        // names has a single slot, so only index 0 is accepted.
        names[index] = name;
    }

    public void setRise(float rise) {
        this.rise = rise;
    }

    public void setRise(Number rise) {
        setRise(rise.floatValue());
    }

    public void setRise(Object rise) {
        setRise((Number)rise);
    }

    public void setScaling(float scaling) {
        // The argument is a percentage: 50 is stored as 0.5.
        this.scaling = scaling / 100;
    }

    public void setScaling(Number scaling) {
        setScaling(scaling.floatValue());
    }

    public void setScaling(Object scaling) {
        setScaling((Number)scaling);
    }

    public void setLeading(float leading) {
        this.leading = leading;
    }

    public void setLeading(Number leading) {
        setLeading(leading.floatValue());
    }

    public void setLeading(Object leading) {
        setLeading((Number)leading);
    }

    public void setSpacingCharacter(float spacingCharacter) {
        this.spacingCharacter = spacingCharacter;
    }

    public void setSpacingCharacter(Number spacingCharacter) {
        setSpacingCharacter(spacingCharacter.floatValue());
    }

    public void setSpacingCharacter(Object spacingCharacter) {
        setSpacingCharacter((Number)spacingCharacter);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        // Stroke attribute setters clear strokeCache so that getStroke builds a new BasicStroke
        // with the new value.
        strokeCache = null;
    }

    public void setLineWidth(Number lineWidth) {
        setLineWidth(lineWidth.floatValue());
    }

    public void setLineWidth(Object lineWidth) {
        setLineWidth((Number)lineWidth);
    }

    public void setDashPhase(float phase) {
        this.dashPhase = phase;
        strokeCache = null;
    }

    public void setDashPhase(Number phase) {
        setDashPhase(phase.floatValue());
    }

    public void setDashPhase(Object phase) {
        setDashPhase((Number)phase);
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
        strokeCache = null;
    }

    public void setMiterLimit(Number miterLimit) {
        setMiterLimit(miterLimit.floatValue());
    }

    public void setMiterLimit(Object miterLimit) {
        setMiterLimit((Number)miterLimit);
    }

    public void setLineJoin(byte lineJoin) {
        this.lineJoin = lineJoin;
        strokeCache = null;
    }

    public void setLineJoin(Number lineJoin) {
        setLineJoin(lineJoin.byteValue());
    }

    public void setLineJoin(Object lineJoin) {
        setLineJoin((Number)lineJoin);
    }

    public void setDashArray(float[] array) {
        this.dashArray = array;
        strokeCache = null;
    }

    public void setDashArray(Number[] array) {
        // A null array stays null, which getStroke treats as a solid line.
        float[] floats = null;
        if (array != null) {
          floats = new float[array.length];
          for (int i = 0; i < array.length; i++) {
              // A null element throws NullPointerException here.
              floats[i] = array[i].floatValue();
          }
      }

        setDashArray(floats);
    }

    public void setDashArray(Object array) {
      Number[] numbers;
      // Elements of a PdfArray or a Collection are copied into a Number array. A non-Number
      // element throws ArrayStoreException.
      if (array instanceof PdfArray) {
        PdfArray pdfArray = (PdfArray)array;
        numbers = (Number[])pdfArray.toArray(new Number[pdfArray.size()]);
      } else if (array instanceof Collection) {
        Collection col = (Collection)array;
        numbers = (Number[])col.toArray(new Number[col.size()]);
      } else {
        // Any other value must already be a Number array or null. Other types throw
        // ClassCastException.
        numbers = (Number[])array;
      }
      setDashArray(numbers);
    }

    public void setLineCap(byte lineCap) {
        this.lineCap = lineCap;
        strokeCache = null;
    }

    public void setLineCap(Number lineCap) {
        setLineCap(lineCap.byteValue());
    }

    public void setLineCap(Object lineCap) {
        setLineCap((Number)lineCap);
    }

    public void setFont(PdfDictionary font, Number size) throws PdfException {
        // The size is stored first, so it stays set even when creating the font fails.
        setFontSize(size);

        try {
            // The font is created from its dictionary through the font cache given to the
            // constructor.
            setFontProgram(PdfFont.createFont(font, context));
        }
        catch (PdfException pe) {
            // On failure the font is cleared so that later glyph layout and decoding return null
            // instead of using the previous font.
            setFontProgram((PdfFont)null);

            throw pe;
        }
        catch (Throwable e) {
            setFontProgram((PdfFont)null);

            // Every other throwable, Errors included, is wrapped so that callers see only
            // PdfException.
            throw new PdfException("PDFGraphicsState:setFont", e);
        }
    }

    public void setFontProgram(PdfFont pdfFont) {
        font = pdfFont;
    }

    public void setFontSize(Number number) {
        this.fontSize = number;
    }

    public void setFlatness(float flatness) {
        this.flatness = flatness;
    }

    public void setFlatness(Number flatness) {
        setFlatness(flatness.floatValue());
    }

    public void setFlatness(Object flatness) {
        setFlatness((Number)flatness);
    }

    /** Sets the color space for filling operations to the specified one. The
    *  initial color value for the space must also be set.
    *  @see setFillColor
    */
    public void setFillSpace(PdfColorSpace cs) {
        // Leaves fillColor as it is. The next component setter converts through this space.
        fillSpace = cs;
    }

    public void setFillSpace(Object cs) {
        setFillSpace((PdfColorSpace)cs);
    }

    /** Sets the color for filling operations to the specified value. The initial
    *  color specified by this method depends on the current color space.
    */
    public void setFillColor(Object color) throws PdfException {
        // The dispatch matches setStrokeColor, except for the single-element case when the counts
        // differ.
        if (color instanceof Number) {
            setFillGrayInSpace((Number)color);
        }
        else if (color instanceof Paint) {
            setFillPaint((Paint)color);
        }
        else if (color instanceof List) {
            setFillColor(((List)color).toArray());
        }
        else if (color instanceof Object[]) {
            // With no fill space an array leaves the fill colour unchanged.
            if (fillSpace != null) {
                int pixelComponentCount = fillSpace.getPixelComponentCount();
                Object[] colorComponents = (Object[])color;

                if (colorComponents.length == pixelComponentCount) {
                    switch (pixelComponentCount) {
                    case 1:
                        // Counts other than 1, 3 and 4 match the space but set nothing.
                        setFillColor(colorComponents[0]);

                        break;
                    case 3:
                        setFillColorInSpace3(colorComponents[0], colorComponents[1], colorComponents[2]);

                        break;
                    case 4:
                        setFillColorInSpace4(colorComponents[0], colorComponents[1], colorComponents[2], colorComponents[3]);

                        break;
                    }
                }
                else {
                    switch (colorComponents.length) {
                    case 1:
                        // A lone PdfShading is accepted whatever the space's component count. It
                        // is passed back into this method and handled by the type checks above.
                        if (colorComponents[0] instanceof PdfShading) {
                            setFillColor(colorComponents[0]);
                        }
                        else {
                            throw new PdfException("PDFGraphicsState:setFillColor:" +
                                "Unexpected number of color components:" + colorComponents.length);
                        }

                        break;
                    default:
                        throw new PdfException("PDFGraphicsState:setFillColor:" +
                            "Unexpected number of color components:" + colorComponents.length);
                    }
                }
            }
        }
        else {
            throw new PdfException("PDFGraphicsState:setFillColor:" +
                "Unsupported fill color:" + color);
        }
    }

    /** Sets the paint for filling operations.
    */
    public void setFillPaint(Paint color) {
        fillColor = color;
        // Cleared so getFillPaint applies the numbers[0] alpha to the new paint.
        fillPaintCache = null;
    }

    public void setFillGrayInSpace(float gray) {
        // Converts through the current fill space. A null space throws NullPointerException.
        float[] array = fillSpace.toRGB(new float[] {gray});
        fillColor = new Color(array[0], array[1], array[2]);
        fillPaintCache = null;
    }

    public void setFillGrayInSpace(Number gray) {
        setFillGrayInSpace(gray.floatValue());
    }

    public void setFillColorInSpace4(float color0, float color1, float color2, float color3) {
        // toRGB must return at least three entries. Only the first three are used.
        float[] array = fillSpace.toRGB(new float[] {color0, color1, color2, color3});
        fillColor = new Color(array[0], array[1], array[2]);
        fillPaintCache = null;
    }

    public void setFillColorInSpace4(Number color0, Number color1, Number color2, Number color3) {
        setFillColorInSpace4(color0.floatValue(), color1.floatValue(), color2.floatValue(), color3.floatValue());
    }

    public void setFillColorInSpace4(Object color0, Object color1, Object color2, Object color3) {
        setFillColorInSpace4((Number)color0, (Number)color1, (Number)color2, (Number)color3);
    }

    public void setFillColorInSpace3(float color0, float color1, float color2) {
        float[] array = fillSpace.toRGB(new float[] {color0, color1, color2});
        fillColor = new Color(array[0], array[1], array[2]);
        fillPaintCache = null;
    }

    public void setFillColorInSpace3(Number color0, Number color1, Number color2) {
        setFillColorInSpace3(color0.floatValue(), color1.floatValue(), color2.floatValue());
    }

    public void setFillColorInSpace3(Object color0, Object color1, Object color2) {
        setFillColorInSpace3((Number)color0, (Number)color1, (Number)color2);
    }

    public void setFillRgb(float red, float green, float blue) {
        // Switches space and colour together. Components must lie in 0 to 1 for AWT Color.
        fillSpace = PdfColorSpace.getPdfInstance(5);
        fillColor = new Color(red, green, blue);
        fillPaintCache = null;
    }

    public void setFillRgb(Number red, Number green, Number blue) {
        setFillRgb(red.floatValue(), green.floatValue(), blue.floatValue());
    }

    public void setFillRgb(Object red, Object green, Object blue) {
        setFillRgb((Number)red, (Number)green, (Number)blue);
    }

    public void setFillGray(float gray) {
        fillSpace = PdfColorSpace.getPdfInstance(6);
        // One grey level is used for all three channels.
        fillColor = new Color(gray, gray, gray);
        fillPaintCache = null;
    }

    public void setFillGray(Number gray) {
        setFillGray(gray.floatValue());
    }

    public void setFillGray(Object gray) {
        setFillGray((Number)gray);
    }

    public void setFillCmyk(float cyan, float magenta, float yellow, float black) {
        fillSpace = PdfColorSpace.getPdfInstance(9);

        // The CMYK components are converted through the new space's toRGB.
        float[] rgb = fillSpace.toRGB(new float[] {cyan, magenta, yellow, black});

        fillColor = new Color(rgb[0], rgb[1], rgb[2]);
        fillPaintCache = null;
    }

    public void setFillCmyk(Number cyan, Number magenta, Number yellow, Number black) {
        setFillCmyk(cyan.floatValue(), magenta.floatValue(), yellow.floatValue(),
            black.floatValue());
    }

    public void setFillCmyk(Object cyan, Object magenta, Object yellow, Object black) {
        setFillCmyk((Number)cyan, (Number)magenta, (Number)yellow, (Number)black);
    }

    public void setFunction(byte key, PdfFunction function) {
        // functions has two slots, so keys 0 and 1 are the only valid ones.
        functions[key] = function;
    }

    public PdfFunction getFunctionOr(byte key, PdfFunction alternate) {
        PdfFunction object = functions[key];

        // An unset slot yields the caller's alternate.
        return (object != null ? object : alternate);
    }

    public void setTransferFunction(byte key, PdfDictionary transferFunction) throws PdfException {
        // Two slots, so only keys 0 and 1 are valid.
        transferFunctions[key] = transferFunction;
    }

    public PdfDictionary getTransferFunction(byte key) {
        return transferFunctions[key];
    }

    public PdfDictionary getTransferFunctionOr(byte key, PdfDictionary alternate) {
        PdfDictionary object = transferFunctions[key];

        return (object != null ? object : alternate);
    }

    public void setNumber(byte key, float number) {
        // Boxes the value and goes through the Number overload, so the cache rules there apply.
        setNumber(key, new Float(number));
    }

    public void setNumber(byte key, Number number) {
        // Keys 0 and 1 are the fill and stroke alphas. Their paint cache is dropped only when the
        // value really changes: setting 0.5 twice keeps the cached paint, while 0.5 then 0.8
        // rebuilds it.
        switch (key) {
        case 0:
            if (!Equality.isEqual(numbers[0], number)) {
                fillPaintCache = null;
            }

            break;
        case 1:
            if (!Equality.isEqual(numbers[1], number)) {
                strokePaintCache = null;
            }

            break;
        }

        // Stored for every key. Keys 2 and 3 touch no cache.
        numbers[key] = number;
    }

    public float getNumber(byte key, float alternate) {
        Number number = numbers[key];

        // An unset slot yields the alternate. Otherwise the stored value is returned as a float.
        return (number == null ? alternate : number.floatValue());
    }

    public void setArray(byte key, PdfArray pdfArray) {
        // Two slots, so keys 0 and 1 are the only valid ones.
        arrays[key] = pdfArray;
    }

    public void setFlag(byte key, boolean flag) {
        // Flags are boxed so that an unset slot (null) differs from false.
        flags[key] = new Boolean(flag);
    }

    public boolean getFlag(byte key, boolean alternate) {
        Boolean object = flags[key];

        // Example: flags[3] unset and flags[2] true gives true. With both unset the alternate is
        // returned.
        if (object == null) {
            switch (key) {
            // Flag 3 falls back to flag 2 when unset
            case 3:
                return getFlag((byte)2, alternate);
            }

            return alternate;
        }

        return object.booleanValue();
    }

    public Stroke getStroke() {
        // Perform cache
        if (strokeCache == null) {
            int jCap;

            // Cap codes 0, 1 and 2 map to butt, round and square. Any other value falls back to
            // butt.
            switch (this.lineCap) {
            case 0:
                jCap = BasicStroke.CAP_BUTT;

                break;
            case 1:
                jCap = BasicStroke.CAP_ROUND;

                break;
            case 2:
                jCap = BasicStroke.CAP_SQUARE;

                break;
            default:
                jCap = BasicStroke.CAP_BUTT;

                break;
            }

            int jJoin;

            // Join codes 0, 1 and 2 map to miter, round and bevel. Any other value falls back to
            // miter.
            switch (this.lineJoin) {
            case 2:
                jJoin = BasicStroke.JOIN_BEVEL;

                break;
            case 0:
                jJoin = BasicStroke.JOIN_MITER;

                break;
            case 1:
                jJoin = BasicStroke.JOIN_ROUND;

                break;
            default:
                jJoin = BasicStroke.JOIN_MITER;

                break;
            }

            // Note that a dash pattern must have at least one element with a mag-
            // nitude greater than 0; otherwise, the effect is the same as if the dash
            // pattern were not specified at all.
            float[] jDashArray;

            // Example: [3, 2] sums to 5 and is used as given, while [0, 0] or an empty array sums
            // to 0 and becomes null. BasicStroke rejects a dash array whose lengths are all zero.
            if (dashArray != null) {
                float sum = 0;

                for (int i = 0; i < dashArray.length; i++) {
                    sum += dashArray[i];
                }

                jDashArray = (sum > 0 ? dashArray : null);
            }
            else {
                jDashArray = null;
            }

            // Built in user units from the stored attributes. It is reused until a stroke setter
            // clears the cache.
            strokeCache = new BasicStroke(lineWidth, jCap, jJoin, miterLimit, jDashArray, dashPhase);
        }

        return strokeCache;
    }

    /** Returns the current stroke paint.
    */
    public Paint getStrokePaint() {
        // Perform cache
        if (strokePaintCache == null) {
            // Slot 1 holds the stroke alpha. Null means the stroke colour is used as it is.
            Number alpha = numbers[1];

            if (alpha != null) {
                if (strokeColor instanceof Color) {
                    Color color = (Color)strokeColor;
                    // There is no Java way for setting the paint alpha.
                    strokePaintCache = new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(alpha.floatValue() * 255));
                }
                else {
                    // Paints other than Color, such as gradients, are returned without the alpha.
                    strokePaintCache = strokeColor;
                }
            }
            else {
                strokePaintCache = strokeColor;
            }
        }

        return strokePaintCache;
    }

    /** Returns the current stroke color space.
    */
    public ColorSpace getStrokeColorSpace() {
        // PdfColorSpace is returned through its java.awt.color.ColorSpace supertype.
        return strokeSpace;
    }

    /** Transforms a given delta into device coordinates (units) using the
    *  transformation matrix from graphics state parameters and the text
    *  matrix from the current text object.
    *  Argument delta expected in points.
    */
    public Point2D transformDelta(float deltaX, float deltaY) {
        // Works on a copy so the stored transformation is not changed. Outside a text object the
        // text matrix is null and the concatenation throws.
        AffineTransform affineTransform = getTransformationCopy();
        affineTransform.concatenate(getTextMatrix());

        return transformDelta(deltaX, deltaY, affineTransform);
    }

    /** The same as transformDelta, but passing the transformation matrix
    *  explicitely.
    */
    public static Point2D transformDelta(float deltaX, float deltaY,
        AffineTransform transformation) {
        // Subtracting the transformed origin removes the translation part, so only scale, rotation
        // and shear act on the delta. Example: scale 2 with translation (100, 50) maps delta (3,
        // 4) to (106, 58) minus (100, 50), giving (6, 8).
        Point2D origin = transformation.transform(PdfGraphicsState.origin, null);
        Point2D vector = transformation.transform(new Point2D.Float(deltaX, deltaY),
                null);

        return new Point2D.Double(vector.getX() - origin.getX(),
            vector.getY() - origin.getY());
    }

    public boolean isRotated(float angle) {
        if (visibilityCache == null) {
            // Measures the text direction through both matrices, the text matrix applied first. A
            // null text matrix throws here.
            AffineTransform transformation = getTransformationCopy();
            transformation.concatenate(this.textMatrix);

            visibilityCache = new Boolean(isRotated(angle, transformation));
        }

        return visibilityCache.booleanValue();
    }

    public static boolean isRotated(float angle, AffineTransform transformation) {
        // A rotation that is not a multiple of 90 degrees counts as rotated straight away,
        // whatever the angle argument.
        if ((transformation.getType() & AffineTransform.TYPE_GENERAL_ROTATION) != 0) {
            return true;
        }

        // The direction of the unit x vector after the transform gives the text angle in radians.
        // atan2 returns it in the range from minus pi to pi.
        Point2D p1 = new Point2D.Float(0, 0);
        Point2D p2 = new Point2D.Float(1, 0);
        transformation.transform(p1, p1);
        transformation.transform(p2, p2);

        double angle2 = Math.atan2(p2.getY() - p1.getY(),
                p2.getX() - p1.getX());

        // Example: a quarter turn gives angle2 of pi/2. Against an angle of 0 this exceeds the
        // five-degree tolerance and returns true. The identity gives 0 and returns false.
        return (Math.abs(angle2 - angle) > angleTolerance);
    }

    public byte getRenderingMode() {
        return renderingMode;
    }

    /** Returns the current clipping area, or null if there is none.
    */
    public Area getClip() {
        // Returns the live Area. Changing it changes this state's clip.
        return clip;
    }

    public AffineTransform getTextMatrix() {
        // Also live, and null outside a text object.
        return textMatrix;
    }

    public AffineTransform getCurrentTransform() {
        // Returns the live matrix. Use getTransformationCopy when the result will be modified.
        return transformation;
    }

    public AffineTransform getTransformationCopy() {
        return (AffineTransform)transformation.clone();
    }

    public float getSpacingCharacter() {
        return spacingCharacter;
    }

    public float getSpacingWord() {
        return spacingWord;
    }

    public PdfFontCache getContext() {
        return context;
    }

    public String resolveFontName(String fontName) throws NotFoundException {
      String result = null;

      // Needs a non-null context. With no font configuration the result is null.
      FontConfiguration fontConfiguration = context.getFontConfiguration();
      if (fontConfiguration != null) {
        String faceName = fontConfiguration.getFontFaceName(fontName);
        if (faceName == null) {
            // A name with no face mapping is tried directly as a face name.
            faceName = fontName;
        }
        FontFace fontFace = fontConfiguration.getFontFace(faceName);
        if (fontFace != null) {
            // Null when neither lookup finds a face.
            result = fontFace.getName();
        }
      }

      return result;
    }

    public Number getFontSize() {
        return fontSize;
    }

    public GlyphVector layoutGlyphs(PdfString string) throws PdfException {
        // Unboxes fontSize before the checks in the byte overload, so a missing size throws
        // NullPointerException here instead of returning null.
        return layoutGlyphs(string, fontSize.floatValue());
    }

    /** Lays out glyphs that represent the specified string.
    */
    public GlyphVector layoutGlyphs(PdfString string, float size) throws PdfException {
        byte[] chars = string.getBytes();
        int offset = string.getOffset();
        int length = string.getLength();
        GlyphVector glyphVector = layoutGlyphs(chars, offset, length, size);

        if (string instanceof EscapedText) {
            EscapedText escapedText = (EscapedText)string;
            // A second layout of the same bytes that also takes the escaped text's Unicode
            // positions into account.
            GlyphVector glyphVector2 = font.getGlyphVector(chars, offset, length, fontRenderContext, size, escapedText.getUnicodePositions());

            // Glyph positions may have changed, sync.
            int l = 0;

            // Copies positions from the first layout by glyph code. The index l only moves
            // forward, so the second vector's codes must appear in the first in the same order.
            // Example: codes [5, 7, 9] and [5, 9] take positions 0 and 2.
            for (int s = 0, size2 = glyphVector2.getNumGlyphs(); s < size2; s++) {
                int glyphCode2 = glyphVector2.getGlyphCode(s);

                while (glyphVector.getGlyphCode(l) != glyphCode2) {
                    l++;
                }

                // l advances past the used glyph, so a repeated code matches its next occurrence.
                glyphVector2.setGlyphPosition(s, glyphVector.getGlyphPosition(l++));
            }

            glyphVector = glyphVector2;
        }

        return glyphVector;
    }

    public GlyphVector layoutGlyphs(byte[] chars, int offset, int length) throws PdfException {
        return layoutGlyphs(chars, offset, length, fontSize.floatValue());
    }

    /** Lays out glyphs that represent the specified string.
    */
    public GlyphVector layoutGlyphs(byte[] chars, int offset, int length, float size) throws PdfException {
        GlyphVector glyphVector;

        // Returns null when there is no font, no font size, no bytes or a zero length. The size
        // argument, not fontSize, sets the layout size.
        if ((this.font != null) && (this.fontSize != null) && (chars != null) && (length != 0)) {
            glyphVector = this.font.getGlyphVector(chars, offset, length, fontRenderContext, size, null);
        }
        else {
            glyphVector = null;
        }

        return glyphVector;
    }

    public float getScaling() {
        return scaling;
    }

    /** Returns the ascent of the current font per unit of font size
    *  (from the metrics of the AWT font drawing it).
    */
    public float getAscent() {
        java.awt.Font awtFont = (font != null) ? font.awtFont : null;
        if (awtFont == null) {
            // Without an AWT font a fixed ascent of 0.8 per unit of size is returned. Together
            // with the 0.2 descent fallback this makes 1.
            return 0.8F;
        }
        // Divides by the point size to get a ratio: an ascent of 9.6 at size 12 gives 0.8.
        return awtFont.getLineMetrics("X", fontRenderContext).getAscent() / awtFont.getSize2D();
    }

    /** Returns the descent of the current font per unit of font size
    *  (from the metrics of the AWT font drawing it), a positive value.
    */
    public float getDescent() {
        java.awt.Font awtFont = (font != null) ? font.awtFont : null;
        if (awtFont == null) {
            return 0.2F;
        }
        // The same normalisation as getAscent, applied to the descent.
        return awtFont.getLineMetrics("X", fontRenderContext).getDescent() / awtFont.getSize2D();
    }


    public float getLeading() {
        return leading;
    }

    public float getRise() {
        return rise;
    }

    public PdfFont getFont() {
        return font;
    }

    public Paint getFillPaint() {
        // Perform cache
        if (fillPaintCache == null) {
            Number alpha = numbers[0];

            if (alpha != null) {
                if (fillColor instanceof Color) {
                    Color color = (Color)fillColor;
                    // There is no Java way for setting the paint alpha.
                    fillPaintCache = new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(alpha.floatValue() * 255));
                }
                else {
                    fillPaintCache = fillColor;
                }
            }
            else {
                fillPaintCache = fillColor;
            }
        }

        return fillPaintCache;
    }

    /** Returns the current fill color space.
    */
    public ColorSpace getFillColorSpace() {
        return fillSpace;
    }

    public float getFlatness() {
        return flatness;
    }

    /** Converts a PDF byte array into a Java String using the current font.
    */
    public String decode(PdfString string) throws PdfException {
        return decode(string.getBytes(), string.getOffset(), string.getLength());
    }

    public String decode(byte[] text, int fromIndex, int toIndex) throws PdfException {
        String string;

        // Returns null when there is no font, no size, no bytes, or when the third argument is
        // zero.
        if ((font != null) && (fontSize != null) && (text != null) &&
                (toIndex != 0)) {
            string = font.decodeText(text, fromIndex, toIndex);
        }
        else {
            string = null;
        }

        return string;
    }

    /** Returns the font height currently selected in the graphics state, or
    *  NaN if there is no font or no size was set.
    */
    public float getFontHeight() {
        // Perform the computation depending on what's available
        Number size = getFontSize();

        if ((size == null) || (font == null)) {
            return Float.NaN;
        }

        // The font's ascent is divided by 1000. Example: size 12 with ascent 718 gives 8.616.
        return (size.floatValue() * font.getAscent()) / 1000;
    }

    // Clipping methods
    // ----------------
    /** Intersects the clipping area with the current path, transformed by the
    *  current transformation. The even-odd rule is used if evenOdd is true,
    *  the non-zero winding rule otherwise.
    */
    public void clipToPath(boolean evenOdd) {
        GeneralPath path = this.path;
        int windingRule = evenOdd ? GeneralPath.WIND_EVEN_ODD : GeneralPath.WIND_NON_ZERO;

        // The rule is switched only on a clone, so the stored path keeps its own rule for later
        // fill and stroke calls.
        if (path.getWindingRule() != windingRule) {
            path = (GeneralPath)path.clone();
            path.setWindingRule(windingRule);
        }

        // The path is built untransformed, so it is mapped through the current transformation
        // before it is combined with the clip.
        Area area = new Area(transformation.createTransformedShape(path));

        if (clip != null) {
            // Intersected in place. Saved copies are unaffected because the copy constructor
            // clones the clip.
            clip.intersect(area);
        }
        else {
            clip = area;
        }
    }

    /** Intersects the clipping area with the given shape.
    */
    public void intersectClip(Shape shape) {
        // Unlike clipToPath, the shape is not transformed; it must already be in the clip's
        // coordinates.
        Area area = new Area(shape);

        if (clip != null) {
            clip.intersect(area);
        }
        else {
            clip = area;
        }
    }

    // Path methods
    // ------------
    /** Appends to the current path a straight line from the current point to
    *  the specified point.
    */
    public void lineTo(float x, float y) {
        // GeneralPath throws IllegalPathStateException when no moveTo has started a subpath.
        path.lineTo(x, y);
    }

    public void lineTo(Number x, Number y) {
        lineTo(x.floatValue(), y.floatValue());
    }

    public void lineTo(Object x, Object y) {
        lineTo((Number)x, (Number)y);
    }

    /** Resets the current path.
    */
    public void newPath() {
        // Empties the path in place and keeps its winding rule.
        path.reset();
    }

    /** Begins a new subpath at the specified point.
    */
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void moveTo(Number x, Number y) {
        moveTo(x.floatValue(), y.floatValue());
    }

    public void moveTo(Object x, Object y) {
        moveTo((Number)x, (Number)y);
    }

    /** Appends a Bezier curve to the current path, using the current point
    *  as the first control point.
    */
    public void curveToFromCurrent(float xRelativeControl1, float yRelativeControl1, float x3, float y3) {
        // Uses the current point as the first control point. The arguments become the second
        // control point and the end point. On an empty path the current point is null and this
        // throws.
        Point2D point = path.getCurrentPoint();
        curveTo((float)point.getX(), (float)point.getY(), xRelativeControl1, yRelativeControl1, x3, y3);
    }

    public void curveToFromCurrent(Number xRelativeControl1, Number yRelativeControl1, Number x3, Number y3) {
        curveToFromCurrent(xRelativeControl1.floatValue(), yRelativeControl1.floatValue(), x3.floatValue(), y3.floatValue());
    }

    public void curveToFromCurrent(Object xRelativeControl1, Object yRelativeControl1, Object x3, Object y3) {
        curveToFromCurrent((Number)xRelativeControl1, (Number)yRelativeControl1, (Number)x3, (Number)y3);
    }

    public void curveTo(float xControl1, float yControl1, float xControl2, float yControl2, float xEndPoint, float yEndPoint) {
        // Needs an open subpath, as lineTo does.
        path.curveTo(xControl1, yControl1, xControl2, yControl2, xEndPoint, yEndPoint);
    }

    public void curveTo(Number xControl1, Number yControl1, Number xControl2, Number yControl2, Number xEndPoint, Number yEndPoint) {
        curveTo(xControl1.floatValue(), yControl1.floatValue(), xControl2.floatValue(), yControl2.floatValue(), xEndPoint.floatValue(), yEndPoint.floatValue());
    }

    public void curveTo(Object xControl1, Object yControl1, Object xControl2, Object yControl2, Object xEndPoint, Object yEndPoint) {
        curveTo((Number)xControl1, (Number)yControl1, (Number)xControl2, (Number)yControl2, (Number)xEndPoint, (Number)yEndPoint);
    }

    /** Closes the last subpath added to the path by adding to the path a
    *  straight line from the current point to the starting point of the
    *  subpath.
    */
    public void closePath() {
        path.closePath();
    }

    /** Returns the path constructed with the graphics state.
    */
    public GeneralPath getPath() {
        // Returns the live, untransformed path. Callers that keep it see later path operators
        // change it.
        return path;
    }
}
