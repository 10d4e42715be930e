package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.awt.geom.Rectangle2D;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLFilter;

/**
* Alters content represented in an unspecified form, so that the result is in SVG format.
*/
public abstract class SVGTranscoder extends AbstractValueHolder {

    /** This manages fonts. */
    public FontConfiguration fontConfiguration;

    /**
    *******************************************************************************
    * @param logger Passed to the superclass.
    * @param fontConfiguration This manages fonts.
    *******************************************************************************
    */
    public SVGTranscoder(Logger logger, FontConfiguration fontConfiguration) {
        super(logger);
        this.fontConfiguration = fontConfiguration;
    }

    /**
    *******************************************************************************
    * @param renderable The {@link Renderable} to paint.
    * @param width The width before conversion to pixels.
    * @param height The height before conversion to pixels.
    * @param resolution Used to convert the width and height to pixels.
    * @param xmlFilter The SAX2 event chain.
    * @exception TranscodeException If the transcoding process fails.
    *******************************************************************************
    */
    public static void transcode(Renderable renderable, float width, float height, float resolution, XMLFilter xmlFilter) throws TranscodeException {
        // The canvas is sized in whole pixels, and both the SVG work area and the clip use this
        // size.
        int canvasWidth = Units.toPixels(width, resolution);
        int canvasHeight = Units.toPixels(height, resolution);
        Rectangle2D.Float workArea = new Rectangle2D.Float(0, 0, canvasWidth, canvasHeight);
        ContentHandler contentHandler = xmlFilter.getContentHandler();
        SvgGraphics2DBase svg = null;
        try {
            svg = SvgGraphics2DBase.create2((byte)0, contentHandler, true, workArea);
            // Drawing outside the canvas is clipped away.
            svg.setClip(workArea);
            // Any exception from creating or painting is wrapped in a TranscodeException.
            renderable.paint(svg);
        }
        catch(Exception ex) {
            throw new TranscodeException("SVGTranscoder:transcode", ex);
        }
        finally {
            // svg stays null if create2 failed, so there is nothing to dispose; otherwise it is
            // disposed even when painting fails.
            if(svg != null) {
                svg.dispose();
            }
        }
    }
}
