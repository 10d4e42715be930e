/*
 * Translates Java 2D drawing calls into SVG elements and streams them as SAX events to a
 * ContentHandler. Drawing state (transform, stroke, paint, font) is not repeated on each element;
 * it is written as nested "g" groups opened lazily in the order transform, stroke, paint, font.
 * Each open method first opens its outer groups, and each close method first closes its inner
 * groups, so start and end events always stay balanced. State setters close the affected group and
 * the groups inside it, and the next drawing call reopens them with the new values. Images are
 * embedded as base64 PNG data URIs.
 */
package com.nortatix.publishor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.AttributedCharacterIterator;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * The SvgGraphics2D class is a vector-based Graphics2D replacement 
 * that renders all shapes as SVG and streams them to the given handler.
 *
 */

public class SvgGraphics2D extends SvgGraphics2DBase  {
    /**
     * Each flag records whether the matching "g" element has been started and not yet ended, so
     * the open methods write a group only once and the close methods end only what was started.
     */
    private transient boolean       paintGroupOpen;
    private transient boolean       fontGroupOpen;
    /**
     * Set by openStrokeGroup from the stroke width (true only for a width above zero);
     * openPaintGroup then writes a stroke colour and drawString suppresses outlining of text.
     */
    private transient boolean       strokeEnabled;
    private transient boolean       strokeGroupOpen;
    private transient boolean       transformGroupOpen;
    /**
     * Reused attribute list for leaf elements (line, path, rect, image, text); each drawing method
     * clears it before filling it.
     */
    private transient SaxAttributes elementAttributes = new SaxAttributes();    
    /**
     * Separate reusable list for group and gradient definition elements, so that encodePaint can
     * write "defs" while a drawing method is preparing its element without clobbering
     * elementAttributes.
     */
    private transient SaxAttributes groupAttributes   = new SaxAttributes();    
    
    /**
     * Uses the "svg" and "xlink" prefixes and writes the document header with the given bounds at
     * once, so the instance can be drawn on right after construction.
     */
    public SvgGraphics2D(final ContentHandler handler, final boolean defaultNs, final Rectangle2D bounds) throws SAXException {
        this(handler, "svg", "xlink");

        writeHeader(handler, defaultNs, bounds, "1.0", "tiny");
    }
    
    /**
     * Writes no header; the caller must start the root element itself before drawing, as main
     * does.
     */
    public SvgGraphics2D(final ContentHandler handler, final String prefix, final String xlinkPrefix) {
        super(handler, prefix, xlinkPrefix);
    }

    /**
     * Demo that writes a sample drawing to the file named by the first argument, or to standard
     * output when no argument is given.
     */
    public static void main(String[] argv) throws Throwable {
        OutputStream    output = ((argv.length > 0) ? ((OutputStream)new FileOutputStream(argv[0])):((OutputStream)System.out));
        ContentHandler  handler = new SvgXmlWriter(output, "UTF-8", false);
        // An empty prefix is passed, and the root element below is written by hand with the
        // namespace declarations, because this constructor writes no header.
        SvgGraphics2D   svg = new SvgGraphics2D(handler, "", "xlink");
        SaxAttributes   attributes = new SaxAttributes();
        // Kept so later steps can reset any translate, scale or rotate with setTransform.
        AffineTransform initialTransform = svg.getTransform();
        Image           i = Toolkit.getDefaultToolkit().createImage(new URL("http://images.example/intro2.jpg"));

        handler.startDocument();

        attributes.addValue("xmlns",       (Object) "http://www.w3.org/2000/svg");
        attributes.addValue("xmlns:xlink", (Object) "http://www.w3.org/1999/xlink");

        attributes.addValue("viewBox",     (Object) "0 0 300 300");
        handler.startElement("http://www.w3.org/2000/svg", "svg", "svg", attributes);
        
        // setColor only forwards to setPaint, so both calls leave the same black paint and outline
        // colour.
        svg.setColor(Color.black);
        svg.setPaint(Color.black);
        
        // With these numbers the centre is (50,50) and the radius 40; the arc starts at 10 degrees
        // and sweeps 80 degrees counterclockwise, ending at the top point (50,10).
        svg.drawArc(10,  10,  80, 80,  10, 80);
        svg.drawLine(0, 0, 100, 100);
        svg.drawOval(0, 0, 100, 100);
        svg.drawPolygon(new int[] { 50, 100,  50,  0}, 
        		           new int[] { 0, 50, 100, 50}, 4);
        svg.drawPolyline(new int[] { 50, 90,  50,  10}, 
        		                new int[] { 10, 50, 90, 50}, 4);
        svg.drawRoundRect(5, 5, 90, 90, 10, 10);

        svg.fillArc(100,  10,  80, 80,  10, 80);
        svg.setPaint(Color.red);
        svg.fillOval(100, 0, 100, 100);
        svg.setPaint(Color.green);
        svg.fillPolygon (new int[] {150, 200, 150,  100}, 
        		                   new int[] {  0,  50, 100,   50}, 4);
        svg.setPaint(Color.blue);
        svg.fillRect(130, 30, 40, 40);
        svg.setPaint(Color.yellow);
        svg.fillRoundRect(105, 5, 90, 90, 10, 10);

        GeneralPath arrow = new GeneralPath();

        arrow.moveTo(50,  100);
        arrow.lineTo(100, 150);
        arrow.lineTo(50,  200);
        arrow.lineTo(0,   150);
        arrow.closePath();

        GeneralPath arrow2 = new GeneralPath();

        arrow2.moveTo(50,  110);
        arrow2.lineTo(90,  150);
        arrow2.lineTo(50,  190);
        arrow2.lineTo(10,  150);
        // The same figures are drawn again through the Shape-based draw, shifted 100 units down,
        // so both code paths can be compared.
        svg.draw(new Arc2D.Float(10.f, 110.f, 80.f, 80.f, 10.f, 80.f, 0));
        svg.draw(new Line2D.Float(0.f, 100.f, 100.f, 200.f));
        svg.draw(new Ellipse2D.Float(0.f, 100.f, 100.f, 100.f));
        svg.draw(arrow);
        svg.draw(arrow2);
        svg.draw(new RoundRectangle2D.Float(5.f, 105.f, 90.f, 90.f, 10.f, 10.f));
        svg.setPaint(Color.black);
        svg.fill(new Arc2D.Float(110.f, 110.f, 80.f, 80.f, 10.f, 80.f, 0));
        svg.setPaint(Color.red);
        svg.fill(new Ellipse2D.Float(100.f, 100.f, 100.f, 100.f));
        svg.setPaint(Color.orange);
        // Translating closes the transform group; the following fill opens a new group with a
        // 100-unit shift, and setTransform below closes it again.
        svg.translate(100, 0);
        svg.fill(arrow);
        svg.setPaint(Color.blue);
        svg.setTransform(initialTransform);
        svg.fill(new Rectangle2D.Float(130.f, 130.f, 40.f, 40.f));
        svg.setPaint(Color.yellow);
        svg.fill(new RoundRectangle2D.Float(105.f, 105.f, 90.f, 90.f, 10.f, 10.f));

        svg.drawImage(i, 200, 0,   50, 50,   null);
        // Draws the 100x100 source region starting at (0,100) into the 50x50 target box at
        // (200,50).
        svg.drawImage(i, 200, 50, 250, 100,   0, 100, 100, 200, null);
        svg.drawImage(i, 250, 50, 300,  100, 100, 100, 200, 200, null);
        svg.drawImage(i, new AffineTransform(0.1, 0, 0, 0.1, 200, 100), null);

        // The transform calls accumulate: translate, then scale by 0.1, so each image is drawn at
        // a tenth of its size starting at (200,150).
        svg.translate(200, 150);
        svg.scale(0.1, 0.1);
        svg.drawImage(i, null, null);
        svg.translate(500, 0);
        svg.rotate(0.1);
        svg.drawImage(i, null, null);        
        svg.setTransform(initialTransform);

        svg.setPaint(Color.black);
        svg.setFont(new Font("Arial", Font.PLAIN, 10));
        svg.drawString("Hello World", 0, 200);
        svg.setPaint(Color.red);
        svg.setFont(new Font("Courier", Font.ITALIC, 20));
        svg.drawString("Hello World", 0, 250);

        // Moves the origin to the bottom edge, stretches vertically by 2 and tilts slightly, so
        // the last string is written inside a transformed group.
        svg.translate(0, 300);
        svg.scale(1.0, 2.0);
        svg.rotate(-0.005);
        svg.setPaint(Color.green);
        svg.drawString("Hello World", 0, 0);

        // dispose must come before the root end tag so that every open "g" element is ended inside
        // the root element.
        svg.dispose();
        handler.endElement("http://www.w3.org/2000/svg", "svg", "svg");
        handler.endDocument();
    }

    /**
     * Fills the area with the background colour through fillRect and restores the previous paint
     * in finally, even if writing fails. The paint change closes the paint group twice, so the
     * cleared rectangle sits in a group of its own.
     */
    public void clearRect(final int x, final int y, final int width, final int height) {
        Paint oldPaint = getPaint();

        try {
            setPaint(getBackground());
            fillRect(x, y, width, height);
        }
        finally {
            setPaint(oldPaint);
        }
    }

    public void copyArea(final int x, final int y, final int width, final int height, final int dx, final int dy) {
        throw new UnsupportedOperationException("SVGTGraphics:copyArea");
    }

    public void dispose() {
        // Ends every open group (the transform close cascades through stroke, paint and font)
        // while the handler is still set.
        closeTransformGroup();
        super.dispose();
        // Clearing the handler keeps later calls on this disposed instance from writing into the
        // stream.
        handler = null;
    }

    /**
     * Writes an unfilled SVG elliptical arc path. Start and end points come from the centre plus
     * the cosine and sine of the angles scaled by the half-width and half-height. Sine is
     * subtracted because Java angles turn counterclockwise while SVG y grows downwards.
     */
    public void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
        openPaintGroup();
        try {
            int   x2 = x + width;
            int   y2 = y + height;
            int   endAngle = startAngle + arcAngle;
            float mx = (x + x2) / 2.0f;
            float my = (y + y2) / 2.0f;
            // Example drawArc(10,10,80,80,10,80): mx=my=50, start point (50+40*cos10, 50-40*sin10)
            // which is about (89.39,43.05), end angle 90 gives (50,10).
            float sx = mx + (float)(Math.cos(Math.toRadians(startAngle)) * width / 2.0);
            float sy = my - (float)(Math.sin(Math.toRadians(startAngle)) * height / 2.0);
            float ex = mx + (float)(Math.cos(Math.toRadians(endAngle)) * width / 2.0);
            float ey = my - (float)(Math.sin(Math.toRadians(endAngle)) * height / 2.0);
            StringBuffer buffer = new StringBuffer();

            buffer.append("M");
            buffer.append(formatFloat(sx));
            buffer.append(",");
            buffer.append(formatFloat(sy));
            buffer.append("A");
            buffer.append(formatFloat(Math.abs(width / 2.0f)));
            buffer.append(",");
            buffer.append(formatFloat(Math.abs(height / 2.0f)));
            buffer.append(" 0 ");
            // The large-arc flag is 1 only when the sweep exceeds 180 degrees; with arcAngle 80 it
            // is 0.
            buffer.append((Math.abs(arcAngle) > 180) ? "1," : "0,");
            // A positive Java arc angle turns counterclockwise on screen, which is sweep-flag 0 in
            // SVG; a negative angle selects 1.
            buffer.append((arcAngle > 0) ? "0 " : "1 ");
            buffer.append(formatFloat(ex));
            buffer.append(",");
            buffer.append(formatFloat(ey));
            elementAttributes.clear();
            elementAttributes.addValue("fill", (Object) "none");
            elementAttributes.addValue("d", (Object) buffer.toString());
        }
        catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:ArcLine", e);
        }
        startElement("path", elementAttributes);
        endElement("path");
    }

    /**
     *  Draws the given line to the SVG stream.
     */
    public void drawLine(final int x1, final int y1, final int x2, final int y2) {
        // Opening the paint group first also opens the transform and stroke groups, so the line
        // inherits the current transform, stroke and outline colour.
        openPaintGroup();
        try {
            elementAttributes.clear();
            elementAttributes.addValue("x1", (Object) formatInt(x1));
            elementAttributes.addValue("y1", (Object) formatInt(y1));
            elementAttributes.addValue("x2", (Object) formatInt(x2));
            elementAttributes.addValue("y2", (Object) formatInt(y2));
        }
        catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:drawLine", e);
        }
        startElement("line", elementAttributes);
        endElement("line");
    }

    /**
     * Delegates with no background colour.
     */
    public boolean drawImage(final Image     image,      final int x,  final int y,                                   final ImageObserver observer) {
        return(drawImage(image,x,y,null,observer));
    }
    /**
     * Reads the natural size through the probe helpers and draws at that size; any failure while
     * reading the size returns false and writes nothing. A null image is ignored and reports true.
     */
    public boolean drawImage(final Image     image,      final int x,  final int y, final Color bkgnd,               final ImageObserver observer) {
        if (image != null) {
          int width  = -1;
          int height = -1;
          try {
            width  = ImageWidthProbe.getImageWidth(image);
            height = ImageHeightObserver.getHeightSafe(image);
          } catch(Exception e) {
              // the image could not be loaded: nothing is drawn
              return(false);
          }
          drawImage(image,x,y,width,height,bkgnd,observer);
        }
        return(true);
    }
    public boolean drawImage(final Image     image,      final int x,  final int y, final int width, final int height, final ImageObserver observer) {
        return(drawImage(image,x,y,width,height,null,observer));
        
    }
    public boolean drawImage(final Image     image,      final int x,  final int y, final int width, final int height, final Color bkgnd, final ImageObserver observer) {
        // an image whose size is not known (not loaded, or failed to load) is not drawn
        if (image != null && (image.getWidth(observer) < 0 || image.getHeight(observer) < 0)) return(false);
        // Only the transform group is opened, not the paint group, because an image needs no
        // stroke or fill from the current state.
        if (image != null) openTransformGroup();
        if (image != null) {
          try {
            // The image is converted to a buffered image and then written as PNG through a base64
            // encoder into the byte stream, after the data URI prefix that was written straight
            // into the same stream.
            WritableImage   ibi = ImageLoader.createBufferedImage(null,image,"image/png");
            OutputStream   dbao = new DirectByteArrayOutputStream();
            Base64OutputStream b64o = new Base64OutputStream(dbao,false);
            String         sX = formatInt(x);
            String         sY = formatInt(y);
            String         sW = formatInt(width);
            String         sH = formatInt(height);
            
            dbao.write("data:image/png;base64,".getBytes());
            ImageLoader.writeImage((RenderedImage) ibi,"image/png",(ImageOptions) null,(OutputStream) b64o);
            // The background rectangle has the same bounds and is written before the image so the
            // image paints over it.
            if (bkgnd != null) {
              elementAttributes.clear();
                elementAttributes.addValue("stroke", (Object) "none");
                elementAttributes.addValue("fill",   (Object) toColor(bkgnd));
                elementAttributes.addValue("x",      (Object) sX);
                elementAttributes.addValue("y",      (Object) sY);
                elementAttributes.addValue("width",  (Object) sW);
                elementAttributes.addValue("height", (Object) sH);
                startElement("rect", elementAttributes);
                endElement("rect");
            }
            elementAttributes.clear();
            elementAttributes.addValue("x", (Object) sX);
            elementAttributes.addValue("y", (Object) sY);
            elementAttributes.addValue("width", (Object) sW);
            elementAttributes.addValue("height", (Object) sH);
            // The href value is the byte stream that holds the data URI built above.
            elementAttributes.addValue(getXlinkPrefix()+":"+"href", dbao);
            startElement("image", elementAttributes);
            endElement("image");
          } catch(Exception e) {
              throw(new ImageException("SVGTGraphics2D:drawImage", e));            
          }
        }
        return(true);
    }
    public boolean drawImage(final Image     image,      final int x1, final int y1, final int x2, final int y2, 
            final int sx1, final int sy1, final int sx2, final int sy2, final ImageObserver observer) {
      return(drawImage(image,x1,y1,x2,y2,sx1,sy1,sx2,sy2,null,observer));            
    }
    /**
     * Draws the source rectangle (sx1,sy1)-(sx2,sy2) scaled into the target rectangle
     * (x1,y1)-(x2,y2). The PNG holds only the cropped region, and the SVG width and height stretch
     * it to the target box.
     */
    public boolean drawImage(final Image     image,      final int x1, final int y1, final int x2, final int y2, 
                             final int sx1, final int sy1, final int sx2, final int sy2, final Color bkgnd, final ImageObserver observer) {
        // an image whose size is not known (not loaded, or failed to load) is not drawn
        if (image != null && (image.getWidth(observer) < 0 || image.getHeight(observer) < 0)) return(false);
        if (image != null) openTransformGroup();
        if (image != null) {
          try {
            int x = x1;
            int y = y1;
            // Example: target (200,50)-(250,100) gives w=h=50; source (0,100)-(100,200) gives
            // w2=h2=100, so the 100x100 region is shown at half size.
            int w = x2 - x1;
            int h = y2 - y1;
            int w2 = sx2 - sx1;
            int h2 = sy2 - sy1;
            WritableImage  ibi = ImageLoader.createBufferedImage(null,image,"image/png");
            OutputStream dbao = new DirectByteArrayOutputStream();
            Base64OutputStream b64o = new Base64OutputStream(dbao,false);
            String         sX = formatInt(x);
            String         sY = formatInt(y);
            String         sW = formatInt(w);
            String         sH = formatInt(h);
            
            dbao.write("data:image/png;base64,".getBytes());
            // The crop is taken from the converted image with the source origin and the source
            // width and height computed above.
            ImageLoader.writeImage((RenderedImage) ibi.getRegion(sx1,sy1,w2,h2),"image/png",(ImageOptions) null,(OutputStream) b64o);
            if (bkgnd != null) {
              elementAttributes.clear();
              elementAttributes.addValue("stroke",(Object) "none");
              elementAttributes.addValue("fill",(Object) toColor(bkgnd));
              elementAttributes.addValue("x",(Object) sX);
              elementAttributes.addValue("y",(Object) sY);
              elementAttributes.addValue("width",(Object) sW);
              elementAttributes.addValue("height",(Object) sH);
              startElement("rect", elementAttributes);
              endElement("rect");
            }
            elementAttributes.clear();
            elementAttributes.addValue("x", (Object) sX);
            elementAttributes.addValue("y", (Object) sY);
            elementAttributes.addValue("width", (Object) sW);
            elementAttributes.addValue("height", (Object) sH);
            elementAttributes.addValue(getXlinkPrefix()+":"+"href", dbao);
            startElement("image", elementAttributes);
            endElement("image");
          } catch(Exception e) {
              throw(new ImageException("SVGTGraphics2D:drawImage", e));            
          }
        }
        return(true);
    }

    public void drawOval(final int x, final int y, final int width, final int height) {
        // Outline and fill share drawEllipse; the flag only decides whether fill or stroke is
        // switched off.
        drawEllipse(x, y, width, height, false);
    }

    public void drawPolygon(final int[] x, final int[] y, final int nPoints) {
        // Polygon closes the point list back to the start; polyline leaves it open.
        drawPointList(x, y, nPoints, false, "polygon");
    }

    public void drawPolyline(final int[] x, final int[] y, final int nPoints) {
        drawPointList(x, y, nPoints, false, "polyline");
    }    

    public void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        drawRectangle(x, y, width, height, arcWidth, arcHeight, false);
    }

    /**
     * The int overloads widen the coordinates and delegate to the float versions.
     */
    public void drawString(final AttributedCharacterIterator iterator, final int x, final int y) {
        drawString(iterator, (float)x, (float)y);
    }

    public void drawString(final String str, final int x, final int y) {
        drawString(str, (float)x, (float)y);
    }

    public void fillArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
        // Filled arcs are not rendered.
    }

    public void fillOval(final int x, final int y, final int width, final int height) {
        drawEllipse(x, y, width, height, true);
    }

    public void fillPolygon(final int[] x, final int[] y, final int nPoints) {
        drawPointList(x, y, nPoints, true, "polygon");
    }

    /**
     * A plain rectangle is a round rectangle with zero arc sizes, so no rx or ry is written.
     */
    public void fillRect(final int x, final int y, final int width, final int height) {
        drawRectangle(x, y, width, height, 0, 0, true);
    }

    public void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
        drawRectangle(x, y, width, height, arcWidth, arcHeight, true);
    }

    public FontMetrics getFontMetrics(final Font f) {
        throw new UnsupportedOperationException("SVGTGraphics2D:getFontMetrics");
    }

    /**
     * Every transform change first ends the transform group opened with the old matrix, since that
     * group's closing depends on the matrix still being the one it was opened with.
     */
    public void translate(final int x, final int y) {
        closeTransformGroup();
        super.translate(x, y);
    }
    /**
     * Creates a graphics writing into a group of its own inside the groups
     * this graphics has open, so that it draws in the current transform,
     * paint, stroke and font; disposing it ends that group.
     */
    public Graphics create() {
        // Opening all groups first makes the child's output nest inside the current transform,
        // stroke, paint and font groups.
        openFontGroup();
        SvgGraphics2D g = new SvgGraphics2D(handler, getPrefix(), getXlinkPrefix());
        try {
            // The child starts its own group through writeHeader; ending it is left to the child's
            // dispose.
            g.writeHeader(handler, false, null, null, null);
        } catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:create", e);
        }
        // State fields are shared by reference with the child; the transform is not copied, since
        // the parent's open transform group already wraps everything the child writes.
        g.color = color;
        g.paint = paint;
        g.stroke = stroke;
        g.font = font;
        g.background = background;
        g.renderingHints = renderingHints;
        g.fontRenderContext = fontRenderContext;
        return g;
    }

    // ////////////////////////////////////////////////////////////////////////////
    // // G R A P H I C S 2 D	O R I G I N A L	M E T H O D S ////////////////
    // ////////////////////////////////////////////////////////////////////////////

    public void draw(final Shape s) {
        // Outlines and fills of shapes both go through drawShape, which turns the shape into path
        // data.
        drawShape(s, false);
    }

    public void drawGlyphVector(final GlyphVector g, final float x, final float y) {
        // Glyph vectors are not rendered.
    }

    /**
     * A non-identity transform is written as a "g" element around the image, and the image is
     * drawn at the origin inside it; finally ends that group even when drawing fails. A null or
     * identity transform writes no extra group.
     */
    public boolean drawImage(final Image image, final AffineTransform xform, final ImageObserver obs) {
        if (image != null) {
            openTransformGroup();
            boolean canTransform = ((xform != null) && !xform.isIdentity());
            if (canTransform) {
                try {
                    String transformText = toTransform(xform);
                    elementAttributes.clear();
                    elementAttributes.addValue("transform", (Object) transformText);
                } catch (SAXException e) {
                    throw new ImageException("SVGTGraphics2D:drawImage", e);
                }
                startElement("g", elementAttributes);
            }
            try {
                drawImage(image, 0, 0, obs);
            } finally {
                if (canTransform) {
                    endElement("g");
                }
            }
        }
        return (true);
    }

    public void drawImage(final BufferedImage image, final BufferedImageOp filter, final int x, final int y) {
        // The offset becomes a pure translation, so the filtered image is drawn through the
        // transform-based drawImage; a null destination lets the filter create the result image.
        AffineTransform xform = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, x, y);
        drawImage(filter.filter(image, null), xform, null);
    }

    public void drawRenderableImage(final RenderableImage image, final AffineTransform xform) {
        // Renders the image at its default resolution and draws the result through
        // drawRenderedImage.
        drawRenderedImage(image.createDefaultRendering(), xform);
    }

    /**
     * Same grouping as the transform-based drawImage, but the image is already rendered, so it is
     * encoded directly as PNG and placed at the origin of the current user space with its pixel
     * width and height.
     */
    public void drawRenderedImage(final RenderedImage image, final AffineTransform xform) {
        if (image != null) {
            openTransformGroup();
            boolean canTransform = ((xform != null) && !xform.isIdentity());
            if (canTransform) {
                try {
                    String transformText = toTransform(xform);
                    elementAttributes.clear();
                    elementAttributes.addValue("transform", (Object) transformText);
                } catch (SAXException e) {
                    throw new ImageException("SVGTGraphics2D:drawRenderedImage", e);
                }
                startElement("g", elementAttributes);
            }
            try {
            	OutputStream   dbao = new DirectByteArrayOutputStream();
            	Base64OutputStream b64o = new Base64OutputStream(dbao,false);
                float w = image.getWidth();
                float h = image.getHeight();

                dbao.write("data:image/png;base64,".getBytes());
                ImageLoader.writeImage(image,"image/png",null,b64o);

                elementAttributes.clear();
                elementAttributes.addValue("width", (Object) formatFloat(w));
                elementAttributes.addValue("height", (Object) formatFloat(h));
                elementAttributes.addValue(getXlinkPrefix()+":"+"href", dbao);
                startElement("image", elementAttributes);
                endElement("image");
            } catch (Exception e) {
                throw new ImageException("SVGTGraphics2D:drawRenderedImage", e);
            } finally {
                if (canTransform) {
                    endElement("g");
                }
            }
        }
    }

    public void drawString(final AttributedCharacterIterator iterator, final float x, final float y) {
        throw new UnsupportedOperationException("SVGTGraphics:drawString:AttributedCharacterIterator not yet supported");
    }

    public void drawString(final String s, final float x, final float y) {
        // Null or empty strings return before any group is opened, so they leave no output.
        if ((s == null) || (s.length() <= 0)) return;
        // The font group carries family, size and style, and through the enclosing paint group the
        // fill colour of the text.
        openFontGroup();
        try {
            elementAttributes.clear();
            elementAttributes.addValue("x", (Object) formatFloat(x));
            elementAttributes.addValue("y", (Object) formatFloat(y));
            // When strokes are enabled the paint group sets a stroke colour, which would outline
            // the glyphs; the text element switches it off.
            if (strokeEnabled) {
                elementAttributes.addValue("stroke", (Object) "none");
            }
        } catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:drawString", e);
        }
        startElement("text", elementAttributes);
        writeText(s);
        endElement("text");
    }

    public void fill(final Shape s) {
        // Filling uses the same path conversion as draw, with the stroke switched off instead of
        // the fill.
        drawShape(s, true);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        throw new UnsupportedOperationException("SVGTGraphics2D:getDeviceConfiguration");
    }

    /**
     * Each transform mutator closes the transform group before changing the matrix, for the same
     * reason as translate.
     */
    public void rotate(final double theta) {
        closeTransformGroup();
        super.rotate(theta);
    }

    public void rotate(final double theta, final double x, final double y) {
        closeTransformGroup();
        super.rotate(theta, x, y);
    }

    public void scale(final double scx, final double scy) {
        closeTransformGroup();
        super.scale(scx, scy);
    }

    public void setColor(final Color newColor) {
        // Colour and paint are one state here; setPaint also updates the outline colour for Color
        // values.
        setPaint(newColor);
    }

    public void setFont(final Font newFont) {
        // A null or equal font changes nothing; otherwise only the font group is closed, so the
        // paint and stroke groups stay open and the next text opens a new font group.
        if ((newFont != null) && !newFont.equals(font)) {
            closeFontGroup();
            super.setFont(newFont);
        }
    }

    public void setPaint(final Paint newPaint) {
        // a color paint is also the color of the outlines (see openPaintGroup)
        if ((newPaint != null) && (!newPaint.equals(paint) || ((newPaint instanceof Color) && !newPaint.equals(color)))) {
            closePaintGroup();
            super.setPaint(newPaint);
            if (newPaint instanceof Color) {
                // Keeping color in step with a Color paint makes outlines use the same colour as
                // fills; with a non-Color paint the last Color stays the outline colour.
                color = (Color) newPaint;
            }
        }
    }

    public void setStroke(final Stroke newStroke) {
        // Closing the stroke group also closes the paint and font groups nested inside it, and
        // they are reopened on the next drawing call.
        if ((newStroke != null) && !newStroke.equals(stroke)) {
            closeStrokeGroup();
            super.setStroke(newStroke);
        }
    }

    public void setTransform(final AffineTransform newTransform) {
        // An equal transform is ignored so no group is closed and reopened needlessly.
        if ((newTransform != null) && !newTransform.equals(transform)) {
            closeTransformGroup();
            super.setTransform(newTransform);
        }
    }

    public void shear(final double shx, final double shy) {
        closeTransformGroup();
        super.shear(shx, shy);
    }

    public void transform(final AffineTransform Tx) {
        closeTransformGroup();
        super.transform(Tx);
    }

    public void translate(final double tx, final double ty) {
        closeTransformGroup();
        super.translate(tx, ty);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // // O W N E R M E T H O D S ////////////////
    // ////////////////////////////////////////////////////////////////////////////
    private void drawEllipse(final int x, final int y, final int width, final int height, final boolean isFilled) {
        openPaintGroup();
        try {
            float rw = width / 2.0f;
            float rh = height / 2.0f;
            float cx = x + rw;
            float cy = y + rh;

            elementAttributes.clear();
            if (isFilled) {
                elementAttributes.addValue("stroke", (Object) "none");
            }
            else {
                elementAttributes.addValue("fill", (Object) "none");
            }
            elementAttributes.addValue("cx", (Object) formatFloat(cx));
            elementAttributes.addValue("cy", (Object) formatFloat(cy));
            elementAttributes.addValue("rx", (Object) formatFloat(Math.abs(rw)));
            elementAttributes.addValue("ry", (Object) formatFloat(Math.abs(rh)));
        } catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:oval", e);
        }
        startElement("ellipse", elementAttributes);
        endElement("ellipse");
    }

    private void drawPointList(final int[] x, final int[] y, final int nPoints, final boolean isFilled, final String elem) {
        // A non-positive point count returns before any group is opened, so nothing is written.
        if (nPoints <= 0) return;
        openPaintGroup();
        try {
            String pointString = toPolyPoints(x, y, nPoints);
            elementAttributes.clear();
            if (isFilled) {
                elementAttributes.addValue("stroke", (Object) "none");
            }
            else {
                elementAttributes.addValue("fill", (Object) "none");
            }
            elementAttributes.addValue("points", (Object) pointString);
        } catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:polygon", e);
        }
        startElement(elem, elementAttributes);
        endElement(elem);
    }

    /**
     * Negative sizes are normalised so SVG receives a non-negative width and height; for example
     * x=10, width=-4 becomes x=6, width=4.
     */
    private void drawRectangle(int x, int y, int width, int height, final int arcWidth, final int arcHeight, final boolean isFilled) {
        openPaintGroup();
        try {
            if (width < 0) {
                x += width;
                width = -width;
            }
            if (height < 0) {
                y += height;
                height = -height;
            }
            elementAttributes.clear();
            if (isFilled) {
                elementAttributes.addValue("stroke", (Object) "none");
            }
            else {
                elementAttributes.addValue("fill", (Object) "none");
            }
            elementAttributes.addValue("x", (Object) formatInt(x));
            elementAttributes.addValue("y", (Object) formatInt(y));
            elementAttributes.addValue("width", (Object) formatInt(width));
            elementAttributes.addValue("height", (Object) formatInt(height));
            // Corner radii are written only when non-zero and always as absolute values; zero
            // values leave the rectangle square.
            if (arcWidth != 0) {
                elementAttributes.addValue("rx", (Object) formatInt(Math.abs(arcWidth)));
            }
            if (arcHeight != 0) {
                elementAttributes.addValue("ry", (Object) formatInt(Math.abs(arcHeight)));
            }
        } catch (SAXException e) {
            throw new ImageException("SVGTGraphics2D:roundRect", e);
        }
        startElement("rect", elementAttributes);
        endElement("rect");
    }

    /**
     * The path data comes from the shape's geometry. An outline sets its own stroke from
     * encodePaint, so a gradient paint also colours the outline, overriding the group's stroke
     * colour. A null shape writes nothing.
     */
    private void drawShape(final Shape s, final boolean isFilled) {
        if (s != null) {
            openPaintGroup();
            try {
                String pathString = toPathData(s);
                String colorString = null;
                if (!isFilled) {
                    // encodePaint is called before elementAttributes is cleared because for a
                    // gradient it writes a "defs" element to the stream first.
                    colorString = encodePaint(paint);
                }
                elementAttributes.clear();
                if (isFilled) {
                    elementAttributes.addValue("stroke", (Object) "none");
                }
                else {
                    elementAttributes.addValue("fill", (Object) "none");
                    elementAttributes.addValue("stroke", (Object) colorString);
                }
                elementAttributes.addValue("d", (Object) pathString);
            } catch (SAXException e) {
                throw new ImageException("SVGTGraphics2D:shape", e);
            }
            startElement("path", elementAttributes);
            endElement("path");
        }
    }

    /**
     * Ends the font group first because it is nested inside the paint group.
     */
    public void closePaintGroup() {
        closeFontGroup();
        if (paintGroupOpen) {
            endElement("g");
            paintGroupOpen = false;
        }
    }

    public void closeFontGroup() {
        if (fontGroupOpen) {
            endElement("g");
            fontGroupOpen = false;
        }
    }

    /**
     * Ends the paint group and, through it, the font group before the stroke group, keeping the
     * end tags in reverse opening order.
     */
    public void closeStrokeGroup() {
        closePaintGroup();
        if (strokeGroupOpen) {
            endElement("g");
            strokeGroupOpen = false;
        }
    }

    /**
     * A "g" element was started only for a non-identity transform, so the end tag is written under
     * the same test. This matches only because every change to the transform closes this group
     * first.
     */
    public void closeTransformGroup() {
        closeStrokeGroup();
        if (transformGroupOpen) {
            if (!transform.isIdentity()) {
                endElement("g");
            }
            transformGroupOpen = false;
        }
    }

    /**
     * Turns a paint into an SVG paint value: a colour string for Color, a "url(#id)" reference for
     * GradientPaint (after writing its definition into the stream), and "none" for any other
     * paint.
     */
    public String encodePaint(final Paint p) {
        String id;

        if (p instanceof Color) {
            id = toColor((Color) p);
        }
        else if (p instanceof GradientPaint) {
            GradientPaint gp = (GradientPaint) p;
            Color c1 = gp.getColor1();
            Color c2 = gp.getColor2();
            Color c3 = new Color((c1.getRed() + c2.getRed()) / 2, (c1.getGreen() + c2.getGreen()) / 2, (c1.getBlue() + c2.getBlue()) / 2);
            toColor(c3);
            Point2D p1 = gp.getPoint1();
            Point2D p2 = gp.getPoint2();
            // The gradient id comes from the paint's hash code, and the definition is written
            // every time this paint is encoded.
            id = "g" + gp.hashCode();
            try {
                groupAttributes.clear();
                startElement("defs", groupAttributes);
                groupAttributes.clear();
                groupAttributes.addValue("id", (Object) id);
                // User-space units keep the gradient end points in the same coordinates as the
                // GradientPaint points, inside the current transform.
                groupAttributes.addValue("gradientUnits", (Object) "userSpaceOnUse");
                groupAttributes.addValue("x1", (Object) ("" + p1.getX()));
                groupAttributes.addValue("y1", (Object) ("" + p1.getY()));
                groupAttributes.addValue("x2", (Object) ("" + p2.getX()));
                groupAttributes.addValue("y2", (Object) ("" + p2.getY()));
                startElement("linearGradient", groupAttributes);
                groupAttributes.clear();
                groupAttributes.addValue("offset", (Object) "0%");
                groupAttributes.addValue("stop-color", (Object) toColor(c1));
                startElement("stop", groupAttributes);
                endElement("stop");
                groupAttributes.clear();
                // The first stop sits at the start point and the second at 90% of the way to the
                // end point.
                groupAttributes.addValue("offset", (Object) "90%");
                groupAttributes.addValue("stop-color", (Object) toColor(c2));
                startElement("stop", groupAttributes);
                endElement("stop");
                endElement("linearGradient");
                endElement("defs");
            } catch (SAXException e) {
                throw new ImageException("SVGTGraphics2D:getPaint", e);
            }
            id = "url(#" + id + ")";
        }
        else {
            id = "none";
        }
        return (id);
    }

    /**
     * The group's fill is the encoded paint; a stroke colour is added only when the current stroke
     * has a positive width. Drawing methods then switch off whichever of fill or stroke they do
     * not use.
     */
    public void openPaintGroup() {
        openStrokeGroup();
        if (!paintGroupOpen) {
            try {
                String colorString = encodePaint(paint);

                groupAttributes.clear();
                if (strokeEnabled) {
                    groupAttributes.addValue("stroke", (Object) toColor(color));
                }
                groupAttributes.addValue("fill", (Object) colorString);
            } catch (SAXException e) {
                throw new ImageException("SVGTGraphics2D:openLine", e);
            }
            startElement("g", groupAttributes);
            paintGroupOpen = true;
        }
    }

    /**
     * Opens the paint group first, so text inherits the fill colour, then writes family, size in
     * points, and bold or italic when the font or its face name says so.
     */
    public void openFontGroup() {
        openPaintGroup();
        if (!fontGroupOpen) {
            try {
                Font font = getFont();

                groupAttributes.clear();
                if (font != null) {
                    groupAttributes.addValue("font-family", (Object) font.getFamily());
                    groupAttributes.addValue("font-size", (Object) formatFloat(font.getSize2D()));
                    // a face loaded from a font file tells its style by its name only
                    String face = font.getFontName().toLowerCase();
                    if (font.isBold() || face.indexOf("bold") >= 0) {
                        groupAttributes.addValue("font-weight", (Object) "bold");
                    }
                    if (font.isItalic() || face.indexOf("italic") >= 0 || face.indexOf("oblique") >= 0) {
                        groupAttributes.addValue("font-style", (Object) "italic");
                    }
                }
            } catch (SAXException e) {
                throw new ImageException("SVGTGraphics2D:openFont", e);
            }
            startElement("g", groupAttributes);
            fontGroupOpen = true;
        }
    }

    /**
     * Starts from values that match SVG's defaults (width 1, butt caps, miter joins, miter limit
     * 4, no dashes) and writes only attributes that differ. A stroke that is not a BasicStroke
     * keeps these defaults.
     */
    public void openStrokeGroup() {
        openTransformGroup();
        if (!strokeGroupOpen) {
            try {
                float width = 1.0f;
                int lineCap = 0;
                int lineJoin = 0;
                float miterLimit = 4.0f;
                float[] dash = null;
                float dashPhase = 0.0f;
                if (stroke instanceof BasicStroke) {
                    BasicStroke bs = (BasicStroke) stroke;
                    width = bs.getLineWidth();
                    lineCap = bs.getEndCap();
                    lineJoin = bs.getLineJoin();
                    miterLimit = bs.getMiterLimit();
                    dash = bs.getDashArray();
                    dashPhase = bs.getDashPhase();
                }
                groupAttributes.clear();
                // A zero or negative width is still written, but it also disables stroking below.
                if (width != 1.0f) {
                    groupAttributes.addValue("stroke-width", (Object) formatFloat(width));
                }
                if (width > 0) {
                    strokeEnabled = true;
                    // Caps and joins equal to zero are BasicStroke's CAP_BUTT and JOIN_MITER,
                    // which are also SVG's defaults, so they are left out.
                    if (lineCap != 0) {
                        groupAttributes.addValue("stroke-linecap", (Object) toLineCap(lineCap));
                    }
                    if (lineJoin != 0) {
                        groupAttributes.addValue("stroke-linejoin", (Object) toLineJoin(lineJoin));
                    }
                    else {
                        // The miter limit is written only for miter joins, the only join it
                        // affects.
                        if (miterLimit != 4.0f) {
                            groupAttributes.addValue("stroke-miterlimit", (Object) formatFloat(miterLimit));
                        }
                    }
                    if ((dash != null) && (dash.length > 0)) {
                        groupAttributes.addValue("stroke-dasharray", (Object) toFloatList(dash));
                        // A dash offset is written only when positive; zero is SVG's default.
                        if (dashPhase > 0.0f) {
                            groupAttributes.addValue("stroke-dashoffset", (Object) formatFloat(dashPhase));
                        }
                    }
                }
                else {
                    strokeEnabled = false;
                }
            } catch (SAXException e) {
                throw new ImageException("SVGTGraphics2D:openStroke", e);
            }
            startElement("g", groupAttributes);
            strokeGroupOpen = true;
        }
    }

    /**
     * The flag is set even for the identity transform, where no element is written, so later calls
     * skip the identity check; closeTransformGroup repeats the same check to decide whether an end
     * tag is needed.
     */
    public void openTransformGroup() {
        if (!transformGroupOpen) {
            if (!transform.isIdentity()) {
                try {
                    String transformText = toTransform(transform);
                    groupAttributes.clear();
                    groupAttributes.addValue("transform", (Object) transformText);
                } catch (SAXException e) {
                    throw new ImageException("SVGTGraphics2D:openTransform", e);
                }
                startElement("g", groupAttributes);
            }
            transformGroupOpen = true;
        }
    }
}
