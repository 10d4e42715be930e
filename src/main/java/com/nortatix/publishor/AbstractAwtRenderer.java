/*
 * Turns a stream of tagged PDF content callbacks into AWT drawing state. A page-begin tag sizes
 * the raster through the subclass's setPageSize and builds a base transform that maps PDF page
 * space to device pixels. Text, matrix and parameter callbacks update the current
 * PdfGraphicsState. Save and restore tags push the current state onto stateStack, continue with a
 * copy, and later pop the saved state back. getPageTransform combines the base transform with the
 * current state's matrix for drawing, while adjustGlyphSpacing and adjustPaint apply text spacing
 * and the page configuration's color quantization. Tags that are not handled go to
 * reportUnsupported, which warns.
 */
package com.nortatix.publishor;

import com.nortatix.graphics.PageConfiguration;

import java.awt.Color;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Renders PDF commands for AWT and Graphics2D.
 */
public abstract class AbstractAwtRenderer extends AbstractCounter
{
    public static final Rectangle2D UNIT_RECTANGLE = new Rectangle2D.Float(0f, 0f, 1f, 1f);
    public static final int LEVEL_0                 = 0;
    public static final int LEVEL_1                 = 1;
    public static final int LEVEL_2                 = 2;
    public static final int LEVEL_3                 = 3;

    public static final int MODE_0                  = 0;
    public static final int MODE_1                  = 1;
    public static final int MODE_2                  = 2;

    public static final int FLAG_0                  = 0;
    public static final int FLAG_1                  = 1;

    public static final int KIND_0                  = 0;
    public static final int KIND_1                  = 1;
    public static final int KIND_2                  = 2;
    public static final int KIND_3                  = 3;

    public static final int STATE_0                 = 0;
    public static final int STATE_1                 = 1;
    public static final int STATE_2                 = 2;
    public static final int STATE_3                 = 3;

    public static final int PHASE_0                 = 0;
    public static final int PHASE_1                 = 1;
    public static final int PHASE_2                 = 2;
    public static final int PHASE_3                 = 3;
    public static final int PHASE_4                 = 4;
    public static final int PHASE_5                 = 5;

    public static final int TYPE_0                  = 0;
    public static final int TYPE_1                  = 1;
    public static final int TYPE_2                  = 2;
    public static final int TYPE_3                  = 3;
    public static final int TYPE_4                  = 4;
    public static final int TYPE_5                  = 5;

    public AbstractAwtRenderer(byte mode, PdfFontCache cache, FontRenderContext frc, PageConfiguration configuration, RenderingHints renderingHints)
    {
        // The superclass gets the cache's resources, or null when no cache is given; the cache and
        // render context also seed the first PdfGraphicsState.
        super(cache != null ? cache.getResources() : null);
        renderMode = mode;
        graphicsState = new PdfGraphicsState(cache, frc);
        fontRenderContext = frc;
        pageConfiguration = configuration;
        this.renderingHints = renderingHints;
    }

    public boolean equals(Object object)
    {
        if(!(object instanceof PdfAwtRenderer))
        {
            return false;
        }
        return super.equals(object);
    }
    public int hashCode()
    {
        return super.hashCode();
    }

    public String toString()
    {
        // The output is the same empty element whatever the renderer's state.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pdfAWTRenderer>");
        buffer.append("</pdfAWTRenderer>");
        return buffer.toString();
    }

    public void writeList(byte tag, List list) throws PdfException
    {
        // Tags 0 and 1 are accepted with no effect. Tag 2 needs six list entries, which are
        // concatenated onto the current state's transform, so later drawing and getPageTransform
        // see the combined matrix. Any other tag only produces a warning.
        switch(tag)
        {
            case 0:
            case 1:
            {
                break;
            }
            // concatenate
            case 2:
            {
                graphicsState.concatenate(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5));
                break;
            }
            // general
            default:
            {
                reportUnsupported("Unsupported canvas operator:" + tag);
                break;
            }
        }
    }
    public void writeSet(byte tag, List list) throws PdfException
    {
        // Ends an element opened through writeMap. Tag 4 must pair with an earlier save, because
        // popping an empty java.util.Stack throws EmptyStackException. Tags 3 and 5 close with no
        // effect.
        switch(tag)
        {
            case 3:
            case 5:
            {
                break;
            }
            // restore state
            case 4:
            {
                // The popped state replaces the current one, so every change made since the
                // matching save is discarded.
                graphicsState = (PdfGraphicsState) stateStack.pop();
                break;
            }
            // text
            case 8:
            {
                graphicsState.endText();
                break;
            }
            default:
            {
                reportUnsupported("Unsupported element end:" + tag);
                break;
            }
        }
    }

    public byte getTag()
    {
        return renderMode;
    }
    public PdfGraphicsState getHeader()
    {
        return graphicsState;
    }

    /**
     * Dates and named strings carry nothing the renderer uses, so they are dropped.
     */
    public void writeDate(String name, Date date)
    {
    }
    public void writeNamedString(String value, String name)
    {
    }

    /**
     * These setters all write into the current graphicsState, so a value set after a save lasts
     * only until the matching restore.
     */
    public void writeBoolean(byte code, boolean flag)
    {
        graphicsState.setFlag(code, flag);
    }
    public void writeNumber(byte code, Number number)
    {
        graphicsState.setNumber(code, number);
    }
    public void writeObject(byte tag, PdfArray array)
    {
        graphicsState.setArray(tag, array);
    }
    public void writeTagged(byte code, PdfDictionary dictionary) throws PdfException
    {
        graphicsState.setTransferFunction(code, dictionary);
    }
    public void writeRaw(byte code, PdfFunction function)
    {
        graphicsState.setFunction(code, function);
    }
    public void writeText(byte code, String value)
    {
        graphicsState.setResourceName(code, value);
    }

    public void writeValue(byte tag, PdfDictionary dictionary) throws PdfException
    {
        switch (tag)
        {
            // begin page
            case 6:
            {
                // Starting a page resets the current state and discards every saved state, so an
                // unbalanced save on an earlier page does not carry over.
                resetState();
                // The crop box defaults to the media box.
                PdfArrayWrapper mediaBox = dictionary.getArrayWrapper("MediaBox");
                PdfArrayWrapper cropBox = dictionary.getArrayWrapper("CropBox");
                // Without a CropBox the MediaBox is used, so the page is expected to have at least
                // one of the two.
                if(cropBox == null)
                {
                    cropBox = mediaBox;
                }
                // Adjust the page dimensions for the trim
                Rectangle2D cropRectangle = ShapeUtil.toRectangle((RectBox) cropBox.getValue());
                // Two rectangles are made from the same box. cropRectangle keeps the unrotated box
                // for the transform, while rectangle becomes the rotated bounds that are stored as
                // pageBounds.
                Rectangle2D rectangle = ShapeUtil.toRectangle((RectBox) cropBox.getValue());
                float pageWidth;
                float pageHeight;
                // Device independent parameters.
                Number degrees = dictionary.getNumber("Rotate");
                // With a Rotate entry the page size is taken from the rotated bounds. At 90
                // degrees, a 612 by 792 crop box gives a width of 792 and a height of 612.
                if (degrees != null)
                {
                    rotation = Units.toRadians(degrees.intValue());
                    AffineTransform tx = AffineTransform.getRotateInstance(rotation);
                    // Normalize rotation
                    Rectangle2D normalRect = tx.createTransformedShape(cropRectangle).getBounds2D();
                    pageWidth = (float) normalRect.getWidth();
                    pageHeight = (float) normalRect.getHeight();
                    rectangle = tx.createTransformedShape(rectangle).getBounds2D();
                }
                else
                {
                    rotation = 0;
                    pageWidth = (float) cropRectangle.getWidth();
                    pageHeight = (float) cropRectangle.getHeight();
                }

                // Device dependent parameters.
                Number resolutionX = 1;
                Number resolutionY = resolutionX;
                if(pageConfiguration != null)
                {
                    // Fit the page into the raster size if one is given,
                    // otherwise scale by the effective resolution.
                    resolutionX = pageConfiguration.getRasterWidth(pageWidth);
                    resolutionY = pageConfiguration.getRasterHeight(pageHeight);
                    // When both raster sizes are given, the smaller ratio is used for both axes so
                    // the aspect ratio is kept. For example, a 1224 by 1000 raster for a 612 by
                    // 792 page gives min(2.0, 1.263), which is 1.263.
                    if(resolutionX != null && resolutionY != null)
                    {
                        resolutionX = Math.min(resolutionX.floatValue() / pageWidth, resolutionY.floatValue() / pageHeight);
                        resolutionY = resolutionX;
                    }
                    else
                    {
                        // Otherwise the effective resolution, with 72 passed as the fallback, is
                        // divided by 72. A value of 144 gives a scale of 2, and a null result
                        // leaves the scale at 1.
                        resolutionX = pageConfiguration.getEffectiveResolution(pageWidth, pageHeight, new Float(72.0F));
                        if (resolutionX != null)
                        {
                            resolutionX = new Float(resolutionX.floatValue() / 72.0F);
                        }
                        else
                        {
                            resolutionX = 1;
                        }
                        resolutionY = resolutionX;
                    }
                }
                // The pixel size is the scaled page size rounded to the nearest whole pixel; for
                // example, 612 times 1.263 rounds to 773.
                int width = Math.round(pageWidth * resolutionX.floatValue());
                int height = Math.round(pageHeight * resolutionY.floatValue());
                pageBounds = rectangle;
                // setPageSize receives the rounded pixel size before the transform is built.
                setPageSize(width, height);
                // PDF's y axis points up, so flip it for Java graphics.
                baseTransform = AffineTransform.getTranslateInstance(0, height);
                baseTransform.scale(1, -1);
                baseTransform.scale(resolutionX.floatValue(), resolutionY.floatValue());
                baseTransform.translate(pageWidth / 2, pageHeight / 2);
                baseTransform.rotate(-rotation);
                baseTransform.translate(-cropRectangle.getCenterX(), -cropRectangle.getCenterY());
                break;
            }
            // page count
            case 0:
            {
                // The page count is read from the Count entry of the Pages dictionary.
                PdfDictionary pages = dictionary.getDictionary2("Pages");
                pageCount = pages.getNumber("Count");
                break;
            }
        }
        // Every tag, whether handled here or not, is then passed on to the superclass.
        super.writeValue(tag, dictionary);
    }

    /**
     * Reports an operator or element this renderer does not support.
     */
    public void reportUnsupported(String message)
    {
        warn(message);
    }

    public AffineTransform getPageTransform()
    {
        // The base transform is cloned so that concatenating the state's matrix leaves
        // baseTransform unchanged. baseTransform is only set when tag 6 begins a page, so a page
        // must have started before this is called.
        AffineTransform transform = (AffineTransform) baseTransform.clone();
        transform.concatenate(graphicsState.getCurrentTransform());
        return transform;
    }
    public void resetState()
    {
        graphicsState.reset();
        stateStack.clear();
    }
    
    public void writeMap(byte tag, List list) throws PdfException
    {
        switch(tag)
        {
            // pdfSave
            case 4:
            {
                // The current state is pushed and replaced by a copy built from it. Changes made
                // after the save go to the copy, while the pushed state keeps the old values for
                // the restore.
                stateStack.push(graphicsState);
                graphicsState = new PdfGraphicsState(graphicsState);
                break;
            }
            // text
            case 8:
            {
                graphicsState.beginText();
                break;
            }
            case 3:
            case 5:
            {
                break;
            }
            default:
            {
                reportUnsupported("Unsupported element start:" + tag);
                break;
            }
        }
    }

    public void writeBlock(byte tag, List list) throws PdfException
    {
        // Tag 6 passes the whole list to writeAll. The other handled tags read their operands from
        // the list by position and update the current text state, and unknown tags only warn.
        switch(tag)
        {
            // general
            case 6:
            {
                writeAll(list);
                break;
            }
            // text
            case 4:
            {
                graphicsState.moveTextLine(list.get(0), list.get(1));
                break;
            }
            case 5:
            {
                // Tag 5 moves to the next line by the current leading, downward because y
                // increases upward in PDF text space.
                graphicsState.moveTextLine(0.0F, -graphicsState.getLeading());
                break;
            }
            case 12:
            {
                graphicsState.setTextMatrix(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5));
                break;
            }
            case 8:
            {
                graphicsState.setRise(list.get(0));
                break;
            }
            case 3:
            {
                graphicsState.setLeading(list.get(0));
                break;
            }
            case 2:
            {
                // Tag 2 expects the font dictionary in the first slot and the size in the second;
                // any other types there fail these casts with ClassCastException.
                PdfDictionary fontDictionary = (PdfDictionary) list.get(0);
                Number size = (Number) list.get(1);
                graphicsState.setFont(fontDictionary, size);
                break;
            }
            case 10:
            {
                graphicsState.setSpacingCharacter(list.get(0));
                break;
            }
            case 9:
            {
                graphicsState.setScaling(list.get(0));
                break;
            }
            case 11:
            {
                graphicsState.setSpacingWord(list.get(0));
                break;
            }
            case 7:
            {
                graphicsState.setRenderingMode(list.get(0));
                break;
            }
            default:
            {
                reportUnsupported("Unsupported text operator:" + tag);
                break;
            }
        }
    }
    
    public void writePoint(float x, float y)
    {
        graphicsState.translateText(x, y);
    }
    
    /**
     * Adjusts a glyph vector for additional spacing.
     * The spacing applies in text space.
     * @param string The text, used to find word spaces.
     */
    public void adjustGlyphSpacing(GlyphVector vector, String string, float characterSpacing, float wordSpacing)
    {
        // There is nothing to adjust if both spacings are zero.
        if(characterSpacing != 0 || wordSpacing != 0)
        {
            // Each glyph is shifted by the spacing accumulated from the glyphs before it, and
            // glyph index i is assumed to match character i of the string. With character spacing
            // 1, word spacing 3 and the text "a b", the shifts are 0, 1 and 5, and the end
            // position moves by 6.
            int glyphCount = vector.getNumGlyphs();
            // A null string turns word spacing off, because no character can then be checked for
            // whitespace.
            int charCount = string != null ? string.length() : 0;
            float dx = 0;
            for(int i = 0; i < glyphCount; i++)
            {
                int charPos = i;
                Point2D point = vector.getGlyphPosition(charPos);
                point.setLocation(point.getX() + dx, point.getY());
                vector.setGlyphPosition(charPos, point);
                dx += characterSpacing;
                if((string != null) && (charPos < charCount)
                && Character.isWhitespace(string.charAt(charPos)))
                {
                    dx += wordSpacing;
                }
            }
            // Now adjust the position after all of the characters.
            Point2D point = vector.getGlyphPosition(glyphCount);
            point.setLocation(point.getX() + dx, point.getY());
            // Ignore position specifying one past the end.
            try
            {
                // If setting the end position throws ArrayIndexOutOfBoundsException, the exception
                // is swallowed and only the moved glyph positions take effect.
                vector.setGlyphPosition(glyphCount, point);
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
            }
        }
    }
    
    /**
     * Set the size of the raster.
     */
    public abstract void setPageSize(int width, int height);
    /**
     * Adjust color for page configuration.
     * Only plain colors are adjusted.
     */
    public Paint adjustPaint(Paint paint)
    {
        // Only a plain Color is replaced, and only when the page configuration supplies a visual;
        // every other Paint is returned unchanged.
        if(paint instanceof Color)
        {
            Color color = (Color) paint;
            Byte visual;
            if (pageConfiguration != null && (visual = pageConfiguration.getVisual()) != null)
            {
                paint = ImageUtils.quantizeColor(color, visual.byteValue());
            }
        }
        return paint;
    }
    
    public PageConfiguration getPageConfiguration()
    {
        return pageConfiguration;
    }
    public Rectangle2D getPageBounds()
    {
        return pageBounds;
    }
    public RenderingHints getRenderingHints()
    {
        return renderingHints;
    }
    
    // members
    public PageConfiguration pageConfiguration;
    public RenderingHints renderingHints;
    public transient FontRenderContext fontRenderContext;
    /**
     * Rotation in radians from the page's Rotate entry, or 0 when the entry is absent.
     */
    public transient float rotation;
    /**
     * Stays null until a tag 0 dictionary is written.
     */
    public transient Number pageCount;
    // Saved graphics states.
    public transient Stack stateStack = new Stack();
    public transient PdfGraphicsState graphicsState;
    /**
     * Crop box bounds after rotation, in PDF units.
     */
    public transient Rectangle2D pageBounds;
    /**
     * Maps PDF page space to device pixels; it is rebuilt at each page begin.
     */
    public transient AffineTransform baseTransform;
    public byte renderMode;
}
