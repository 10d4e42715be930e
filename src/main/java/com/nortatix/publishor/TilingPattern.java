package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.util.HashMap;
import java.util.Map;

/**
* Represents Adobe tiling pattern.
*/
public class TilingPattern extends PdfPattern implements Paint {

/** Default Constructor.
* @param strm The pdf stream object.
* @exception PdfParseException is thrown if there are any pdf errors.
*/
public TilingPattern(PdfStream strm) throws PdfParseException {
super(strm);
resources = strm.getDictionary2("Resources");
paintType = strm.getInteger("PaintType");
tilingType = strm.getInteger("TilingType");
bbox = strm.getArrayWrapper("BBox");
xStep = strm.getNumber("XStep");
yStep = strm.getNumber("YStep");
} // TilingPattern

/** Tests if two objects are equivalent.
* @param obj The other object to compare to. Returns true if the objects are similarly typed.
* @return True if the objects are similar; false otherwise.
*/
public boolean equals(Object obj) {
if(!(obj instanceof TilingPattern)) {
return false;
}
return super.equals(obj);
} // equals

/** Returns a string representation of the current object.
* @return A string representation of the current object.
*/
public String toString() {
StringBuffer result = new StringBuffer();
result.append("<pdfTilingPattern>");
result.append(super.toString());
result.append("</pdfTilingPattern>");
return result.toString();
} // toString

public PaintContext createContext(
ColorModel cm,
Rectangle deviceBounds,
Rectangle2D userBounds,
AffineTransform xform,
RenderingHints hints)
{
try
{
// Only paint type 1 is rendered; 2 and any other value throw PdfException.
switch (paintType.intValue())
{
case 2:
throw new PdfException(
"PDFTilingPattern:<init>:Unsupported paint type:" + paintType);
case 1:
return createCachedContext(cm, deviceBounds, userBounds, xform, hints);
default:
throw new PdfException(
"PDFTilingPattern:<init>:Unsupported paint type:" + paintType);
}
}
catch (PdfParseException e)
{
// Paint.createContext cannot declare checked exceptions, so parse failures are wrapped in the
// unchecked ImageException.
throw new ImageException(e);
}
}

private PaintContext createCachedContext(
ColorModel cm,
Rectangle deviceBounds,
Rectangle2D userBounds,
AffineTransform xform,
RenderingHints hints) throws PdfParseException
{
// Both caches are keyed by the ColorModel passed in, so the tile is rendered once per distinct
// model.
TexturePaint tp = (TexturePaint)paintCache.get(cm);
if (tp == null)
{
BufferedImage tile = (BufferedImage)imageCache.get(cm);
if (tile == null)
{
tile = renderTile(cm, hints);
imageCache.put(cm, tile);
}

// The anchor is one step in size at the origin, so TexturePaint scales the image back and repeats
// it every XStep by YStep even after downscaling.
Rectangle2D.Double tileBounds = new Rectangle2D.Double(
0.0,
0.0,
xStep.doubleValue(),
yStep.doubleValue());

tp = new TexturePaint(tile, tileBounds);
paintCache.put(cm, tp);
}
return tp.createContext(cm, deviceBounds, userBounds, xform, hints);
}

private BufferedImage renderTile(ColorModel cm, RenderingHints hints) throws PdfParseException
{
// Pixel size is the absolute step rounded up, e.g. XStep 10.2 gives 11.
int w = (int)Math.ceil(Math.abs(xStep.floatValue()));
int h = (int)Math.ceil(Math.abs(yStep.floatValue()));

// handles large tiles
double scale = 1.0;

// Halves both sides and the drawing scale until neither side exceeds 1024, e.g. 3000x500 becomes
// 750x125 at scale 0.25. A zero step, or a side halved to 0, makes the BufferedImage constructor
// throw IllegalArgumentException.
while (w > 1024 || h > 1024)
{
scale /= 2.0;
w /= 2;
h /= 2;
}

BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

Graphics2D g2 = image.createGraphics();

RectBox bbox = this.bbox.getRectBox();
try
{
g2.setRenderingHints(hints);
// Moves to the bottom and flips y, so pattern space with y up maps onto the image with y down.
g2.translate(0, h);
g2.scale(scale, -scale);
// Clips to the pattern BBox; its edges are truncated to int.
g2.clipRect((int)bbox.getX1(), (int)bbox.getY1(), (int)bbox.getWidth(), (int)bbox.getHeight());
PdfAwtRenderer renderer = new PdfAwtRenderer((byte) 0, null, g2);
PdfGraphicsParser contentParser = new PdfGraphicsParser(null);
PdfDictionary resources = stream.getDictionary2("Resources");
contentParser.processContents((PdfStream) stream, resources, renderer);
}
catch (AbortedException ae)
{
throw new ImageException(ae);
}
finally
{
// Runs whether rendering finishes or aborts.
g2.dispose();
}
return image;
} // renderTile

transient private Map paintCache = new HashMap();
transient private Map imageCache = new HashMap();

public transient PdfDictionary resources;
public transient PdfLong paintType;
public transient PdfLong tilingType;
public transient PdfArrayWrapper bbox;
public transient Number xStep;
public transient Number yStep;
} // TilingPattern
