/*
 * Renders PDF content-stream operations onto a Java2D Graphics2D. Opcode bytes arriving through
 * the write methods update a shared graphicsState holding paths, colours, stroke settings and text
 * state. The painting operations then copy that state onto the graphics object through
 * applyGraphicsState before they fill, stroke or draw glyphs or images. When the renderer is built
 * from a page configuration instead of a Graphics2D, graphics stays null, so the state is still
 * updated but nothing is drawn. Two system properties, read once when the class loads, set movie
 * mode and how invisible text is exposed.
 */
package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.graphics.PageConfiguration;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PdfAwtRenderer extends AbstractAwtRenderer
{
  /**
   * Composite used when no transfer-function dictionary is active: plain source-over alpha
   * blending.
   */
  private static final Composite defaultComposite = AlphaComposite.SrcOver;
  public transient Graphics2D graphics;
  /**
   * Device-space length of the current font size, computed lazily by getLineWidth; null means it
   * must be recomputed, and writeList, writeValue and writeBlock clear it on certain opcodes.
   */
  public transient Number cachedLineWidth;
  public transient Composite composite;

  /**
   * Maps a doubled, truncated width to a shared BasicStroke; it is accessed only through the
   * synchronized getStroke.
   */
  private static final Map strokeCache = new HashMap(); // synch'ed static method access
  /**
   * Null when the expose property is unset, otherwise a Boolean or a Color; only text rendering
   * mode 3 in writeElement reads it.
   */
  public static transient Object exposeValue;
  public static transient boolean movieMode;
    static {
      try {
        // Boolean.getBoolean is true only if the property exists and equals "true" ignoring case;
        // a failure such as a SecurityException is swallowed and leaves false.
        movieMode = Boolean.getBoolean("PDFAWTRenderer.movie");
      }
      catch (Throwable throwable) {
      }
      try {
        // Values that ObjectUtil recognises as true or false become a Boolean; anything else goes
        // to Color.decode, so "#FF0000" gives red, and a value it cannot parse throws, is
        // swallowed and leaves exposeValue null.
        String valueString = System.getProperty("PDFAWTRenderer.expose");
        if (valueString != null) {
          if (ObjectUtil.isTrueString(valueString)) {
            exposeValue = Boolean.TRUE;
          }
          else if (ObjectUtil.isFalseString(valueString)) {
            exposeValue = Boolean.FALSE;
          }
          else {
            exposeValue = Color.decode(valueString);
          }
        }
      }
      catch (Throwable throwable) {
      }
    }

  public PdfAwtRenderer
    (byte b,PdfFontCache fontCache,Graphics2D graphics)
  {
    super(b,fontCache,ShapeUtil.getHints(graphics,true),null,null);
    this.graphics = graphics;
    // The Graphics2D's current transform becomes baseTransform, so applyGraphicsState can reset to
    // it before concatenating the PDF transform.
    baseTransform = graphics.getTransform();
  }

  public PdfAwtRenderer
    (byte b,PdfFontCache fontCache,PageConfiguration page,RenderingHints hints)
  {
    // No Graphics2D is given here, so graphics stays null and the drawing methods only update
    // state.
    super(b,fontCache,ShapeUtil.deriveHints(hints,true),page,hints);
  }

   /**
    * Test for equality.
    */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof PdfAwtRenderer)) {
      return false;
    }
    return super.equals(obj);
  }

  /**
   * Get the hash code for this object
   */
  public int hashCode()
  {
    return super.hashCode();
  }

  public String toString()
  {
    StringBuffer str=new StringBuffer();
    str.append("<pdfAWTRenderer>");
    str.append("</pdfAWTRenderer>");
    return str.toString();
  }

  public void writeList(byte b,List list)
    throws PdfException
  {
    // Opcodes 0 and 1 clip to the current path with the two flag values, and opcode 2 drops the
    // cached line width; the superclass then handles the list for every opcode.
    switch (b) {
      case 0:
        graphicsState.clipToPath(false);
      break;
      case 1:
        graphicsState.clipToPath(true);
      break;
      case 2:
        cachedLineWidth = null;
      break;
    }
    super.writeList(b,list);
  }

  public void writeSequence(byte b,List list)
    throws PdfException
  {
    // Fill operators are 10 to 16 and stroke operators 20 to 26, with the same offset for each
    // kind: 0 colour list, 1 number, 2 CMYK, 3 space, 5 gray, 6 RGB. Codes 14, 24 and any other
    // code are reported as unsupported, and unlike writeList nothing is passed to the superclass.
    switch (b) {
      case 10:
        graphicsState.setFillColor(list);
      break;
      case 11:
        // Number slot 0 is set for fill and slot 1 (opcode 21) for stroke; the first operand must
        // be a Number or the cast throws.
        graphicsState.setNumber((byte)0,(Number)list.get(0));
      break;
      case 12:
        graphicsState.setFillCmyk(
          list.get(0),
          list.get(1),
          list.get(2),
          list.get(3));
      break;
      case 13:
        graphicsState.setFillSpace(list.get(0));
      break;
      case 15:
        graphicsState.setFillGray(list.get(0));
      break;
      case 16:
        graphicsState.setFillRgb(
          list.get(0),
          list.get(1),
          list.get(2));
      break;
      case 20:
        graphicsState.setStrokeColor(list);
      break;
      case 21:
        graphicsState.setNumber((byte)1,(Number)list.get(0));
      break;
      case 22:
        graphicsState.setStrokeCmyk(
          list.get(0),
          list.get(1),
          list.get(2),
          list.get(3));
      break;
      case 23:
        graphicsState.setStrokeSpace(list.get(0));
      break;
      case 25:
        graphicsState.setStrokeGray(list.get(0));
      break;
      case 26:
        graphicsState.setStrokeRgb(
          list.get(0),
          list.get(1),
          list.get(2));
      break;
      default:
        reportUnsupported("Unsupported color operator:"+b);
      break;
    }
  }

  public Object readTagged(byte b,PdfDictionary dictionary)
    throws PdfException
  {
    Object result = null;

    // Codes 0 to 2 and 6 pass silently and 7 marks the progress phase done; every code,
    // unsupported ones included, still reaches the superclass, and the returned result is null.
    switch (b)
    {
      case 0:
      case 1:
      case 2:
      case 6:
      break;
      case 7:
        setStatus("progressPhase","done");
      break;
      default:
        reportUnsupported("Unsupported element end:"+b);
      break;
    }
    super.readTagged(b,dictionary);

    return result;
  }

  /**
   * Draws a raster image through the current graphics state.
   */
  public void writeRecord(WritableImage image)
    throws PdfException
  {
    // Nothing is drawn for a null image or when there is no Graphics2D.
    if ((image == null) || (graphics == null)) return;

    // Resets graphics to baseTransform, the clip and the current transform, so the unit square
    // maps to where the image is placed.
    applyGraphicsState();

    BufferedImage decodedImage = image.getDecodedImage();

    if (pageConfiguration != null) {
      AffineTransform xf = graphics.getTransform();

      // Raster size of the unit square under the current device transform; the image is rescaled
      // only when both sizes are known.
      Number imageWidth = pageConfiguration.getRasterWidth(UNIT_RECTANGLE,xf);
      Number imageHeight = pageConfiguration.getRasterHeight(UNIT_RECTANGLE,xf);

      if (imageWidth != null && imageHeight != null) {
        decodedImage = ImageUtils.scaleImage(
          decodedImage,
          imageWidth,
          imageHeight,
          renderingHints);
      }

      // A non-null visual value reduces the image's bit depth.
      Byte bitDepth = pageConfiguration.getVisual();

      if (bitDepth != null) {
        decodedImage = ImageUtils.reduceBitDepth(
          decodedImage,
          bitDepth.byteValue(),
          false);
      }
    }

    // Flip vertically before drawing into the unit square.
    graphics.scale(1,-1);
    // scale(1,-1) followed by translate(0,-1) maps y to 1-y, so unit-square y 0 lands at 1 and y 1
    // at 0, and the image keeps its orientation in PDF's bottom-up space.
    graphics.translate(0,-1);

    ImageUtils.drawImageInto(graphics, decodedImage, UNIT_RECTANGLE);

    finishRender();
  }

  public void writeTag(byte b)
    throws PdfException
  {
    // Codes 0 and 1 fill with even-odd and non-zero winding, then stroke, which also clears the
    // path. Codes 2 and 3 fill only, then clear the path. Code 4 draws nothing and leaves the
    // path, and 5 strokes only. finishRender runs for every code, including unsupported ones.
    switch (b)
    {
      case 0:
        GeneralPath path = graphicsState.getPath();
        fillPath(path, GeneralPath.WIND_EVEN_ODD);
        fillOrStroke(path);
      break;
      case 1:
        path = graphicsState.getPath();
        fillPath(path, GeneralPath.WIND_NON_ZERO);
        fillOrStroke(path);
      break;
      case 2:
        fillPath(graphicsState.getPath(), GeneralPath.WIND_EVEN_ODD);
        graphicsState.newPath();
      break;
      case 3:
        fillPath(graphicsState.getPath(), GeneralPath.WIND_NON_ZERO);
        graphicsState.newPath();
      break;
      case 4:
      break;
      case 5:
        // fillOrStroke does not apply the graphics state itself; in codes 0 to 3, fillPath has
        // already applied it.
        applyGraphicsState();
        fillOrStroke(graphicsState.getPath());
      break;
      default:
        reportUnsupported("Unsupported shape rendering mode:"+b);
    }
    finishRender();
  }

  public void writeArray(byte b,List list)
    throws PdfException
  {
    switch (b)
    {
      case 0:
        graphicsState.closePath();
      break;
      case 1:
        // Six operands are passed to curveTo and four to curveToFromCurrent; any other count
        // throws.
        switch (list.size()) {
          case 6:
            graphicsState.curveTo(
              list.get(0),
              list.get(1),
              list.get(2),
              list.get(3),
              list.get(4),
              list.get(5));
          break;
          case 4:
            graphicsState.curveToFromCurrent(
              list.get(0),
              list.get(1),
              list.get(2),
              list.get(3));
          break;
          default:
            throw new PdfException("PDFAWTRenderer:path:Unexpected number of curve points:"+list.size());
        }
      break;
      case 2:
        graphicsState.lineTo(list.get(0),list.get(1));
      break;
      case 3:
        graphicsState.moveTo(list.get(0),list.get(1));
      break;
      case 4:
        graphicsState.newPath();
      break;
      case 5:
        // Rectangle operator with operands x, y, width and height; w and h hold the far corner, so
        // 10, 20, 30, 40 gives the corners (10,20) and (40,60), traced as a closed four-sided
        // subpath.
        float x = ((Number)list.get(0)).floatValue();
        float y = ((Number)list.get(1)).floatValue();
        float w = ((Number)list.get(2)).floatValue() + x;
        float h = ((Number)list.get(3)).floatValue() + y;

        graphicsState.moveTo(x,y);
        graphicsState.lineTo(w,y);
        graphicsState.lineTo(w,h);
        graphicsState.lineTo(x,h);
        graphicsState.closePath();
      break;
      default:
        reportUnsupported("Unsupported path operator:"+b);
    }
  }

  public void writeTagged(byte b,PdfDictionary dictionary)
    throws PdfException
  {
    if (dictionary != null)
    {
      // Opcode 1 wraps the dictionary in a new one whose SMask entry is a SoftMaskComposite built
      // from the full device transform; SMask is the same key that applyGraphicsState reads from
      // the active transfer-function dictionary.
      switch (b) {
        case 1: {
          AffineTransform transform =
            (AffineTransform)baseTransform.clone();
          transform.concatenate(graphicsState.getCurrentTransform());

          SoftMaskComposite smaskComposite = new SoftMaskComposite(
            graphicsState.getContext(),
            transform,
            dictionary);
          Map map = new HashMap();
          map.put(new PdfName("SMask"),smaskComposite);
          dictionary = new PdfDictionary(
            null,
            null,
            map,
            dictionary);          }
        break;
        default:
        break;
      }
    }
    super.writeTagged(b,dictionary);
  }

  public void writeValue(byte b,PdfDictionary dictionary)
    throws PdfException
  {
    // Codes 0 to 2 pass through, 6 drops the cached line width, and 7 resets the progress status
    // for a run from 0 to pageCount; all codes then reach the superclass.
    switch (b)
    {
      case 0:
      case 1:
      case 2:
      break;
      case 6:
        cachedLineWidth = null;
      break;
      case 7:
        setStatus("progress",new Long(0L));
        setStatus("progressUnits","p");
        setStatus("progressStart",new Long(0L));
        setStatus("progressEnd",pageCount);
        setStatus("progressPhase","processing");
      break;
      default:
        reportUnsupported("Unsupported element start:"+b);
      break;
    }
    super.writeValue(b,dictionary);
  }

  public void writeVector(byte b,List list)
    throws PdfException
  {
    // Each stroke-parameter operator takes its operands from the list; code 1 needs two, the dash
    // array and then the phase.
    switch (b)
    {
      case 0:
        graphicsState.setLineCap(list.get(0));
      break;
      case 1:
        graphicsState.setDashArray(list.get(0));
        graphicsState.setDashPhase(list.get(1));
      break;
      case 2:
        graphicsState.setFlatness(list.get(0));
      break;
      case 3:
        graphicsState.setLineJoin(list.get(0));
      break;
      case 4:
        graphicsState.setMiterLimit(list.get(0));
      break;
      case 5:
        graphicsState.setLineWidth(list.get(0));
      break;
      default:
        reportUnsupported("Unsupported stroke operator:"+b);
      break;
    }
  }

  public void writeAll(List list)
    throws PdfException
  {
    Number fontSize = graphicsState.getFontSize();

    float horizontalScaling = graphicsState.getScaling();
    // Adjustments are in thousandths of text space and negated. With font size 12 and scaling 1,
    // ff is -0.012, so an entry of 250 moves the point by -3 along x. A missing font size counts
    // as 1.
    float ff = ((fontSize != null)
      ? fontSize.floatValue()
      : 1.0f) * horizontalScaling / -1000;

    Iterator iterator = list.iterator();

    while (iterator.hasNext())
    {
      Object object = iterator.next();

      if (object instanceof Number)
      {
        Number number = (Number)object;
        float displacement = ff * number.floatValue();
        // Only x moves; the y displacement is 0.
        writePoint(displacement,0.0f);
      }
      else
      if (object instanceof PdfString)
      {
        PdfString string = (PdfString)object;
        writeElement(string);
      }
      else
      {
        // Any entry that is neither a Number nor a PdfString ends the whole array with an
        // exception.
        throw new PdfException("PDFAWTHandler:Unexpeced component:"+object);
      }
    }
  }

  public void writeElement(PdfString string)
    throws PdfException
  {
    // A null glyph vector means nothing is drawn and the text position does not advance.
    GlyphVector gv = graphicsState.layoutGlyphs(string);

    if (gv != null)
    {
      PdfFont pdfFont = graphicsState.getFont();
      String text = getGlyphText(string);
      float charSpacing = graphicsState.getSpacingCharacter();
      float wordSpacing = graphicsState.getSpacingWord();
      // The font size must be non-null here, unlike in writeAll, which falls back to 1.
      float rawFontSize = graphicsState.getFontSize().floatValue();
      float horizontalScaling = graphicsState.getScaling();
      Font font = pdfFont.getSizedFont(rawFontSize);
      int numGlyphs = gv.getNumGlyphs();

      // Spacing is applied to the glyph vector before drawing and before the advance is read from
      // it at the end.
      adjustGlyphSpacing(gv,text,charSpacing,wordSpacing);

      applyGraphicsState();

      if (graphics != null)
      {
        // Applies the text matrix, then the rise, then horizontal scaling with a y flip, so glyphs
        // drawn at 0,0 land upright at the text origin.
        graphics.transform(graphicsState.getTextMatrix());
        graphics.translate(0,graphicsState.getRise());
        graphics.scale(horizontalScaling,-1);
        graphics.setFont(font);
      }

      Shape shape = null;

      byte textRenderingMode = graphicsState.getRenderingMode();
      if (graphics != null) {
        // Mode 3 draws only when exposeValue is TRUE, using the fill paint, or a Color. Modes 0
        // and 4 fill, 2 and 6 fill then stroke, and 1 and 5 stroke. Strokes come from getStroke
        // sized by the raw font size, not by the line width.
        switch (textRenderingMode)
        {
          case 3: {
            if (exposeValue instanceof Boolean) {
              if (((Boolean)exposeValue).booleanValue()) {
                graphics.setPaint(adjustPaint(graphicsState.getFillPaint()));
                graphics.drawGlyphVector(gv,0,0);
              }
            }
            else
            if (exposeValue instanceof Color) {
              graphics.setPaint((Color)exposeValue);
              graphics.drawGlyphVector(gv,0,0);
            }
          }
          break;
          case 0:
          case 4: {
            graphics.setPaint(adjustPaint(graphicsState.getFillPaint()));
            graphics.drawGlyphVector(gv,0,0);
          }
          break;
          case 2:
          case 6: {
            graphics.setPaint(adjustPaint(graphicsState.getFillPaint()));
            graphics.drawGlyphVector(gv,0,0);

            graphics.setPaint(adjustPaint(graphicsState.getStrokePaint()));
            graphics.setStroke(getStroke(rawFontSize));
            shape = ShapeUtil.toShape(gv);
            graphics.draw(shape);
          }
          break;
          case 1:
          case 5: {
            graphics.setPaint(adjustPaint(graphicsState.getStrokePaint()));
            shape = ShapeUtil.toShape(gv);
            graphics.setStroke(getStroke(rawFontSize));
            graphics.draw(shape);
          }
        }
      }

      // Modes 4 to 6 add the glyph outlines to the clip.
      switch (textRenderingMode)
      {
        // Mode 4 falls through into 5 and 6. Modes 5 and 6 reuse the outline built while stroking
        // when graphics exists, otherwise they build one here. The clip is intersected even when
        // there is no Graphics2D.
        case 4: {
          shape = gv.getOutline();
        }
        case 5:
        case 6: {
          if (shape == null) {
            shape = ShapeUtil.toShape(gv);
          }
          graphicsState.intersectClip(shape);
        }
      }

      // The advance is the position after the last glyph, scaled horizontally, so 50 units at
      // scaling 0.8 moves the text position 40 along x.
      Point2D advance = gv.getGlyphPosition(numGlyphs);
      float tx = (float)advance.getX() * horizontalScaling;
      float ty = (float)advance.getY();

      graphicsState.translateText(tx,ty);

      finishRender();
    }
  }

  public void writeBlock(byte b,List list)
    throws PdfException
  {
    switch (b)
    {
      // Codes 2 and 12 drop the cached line width before delegating.
      case 2:
      case 12:
        cachedLineWidth = null;
      break;
    }
    super.writeBlock(b,list);
  }

  public void setPageSize(int width,int height)
  {
  }

  /**
   * Each call starts again from a clone of baseTransform, so repeated calls do not pile up
   * transforms. With an active transfer function its SMask object is the composite, otherwise
   * SrcOver is used.
   */
  private void applyGraphicsState()
    throws PdfException
  {
    if (graphics != null)
    {
      PdfDictionary activeTransferFunction = graphicsState.getTransferFunction((byte)1);

      Composite imageComposite = null;

      if (activeTransferFunction != null) {
        imageComposite = (Composite)activeTransferFunction.getObject("SMask");
      }
      else {
        imageComposite = defaultComposite;
      }

      graphics.setTransform((AffineTransform)baseTransform.clone());

      graphics.setClip(graphicsState.getClip());
      graphics.transform(graphicsState.getCurrentTransform());

      graphics.setComposite(imageComposite);
    }
  }

  /**
   * Draws the path outline with the stroke paint and stroke, then starts a new path whether or not
   * graphics exists.
   */
  private void fillOrStroke(GeneralPath path)
  {
    if (graphics != null) {
      graphics.setPaint(graphicsState.getStrokePaint());
      graphics.setStroke(graphicsState.getStroke());
      graphics.draw(path);
    }

    graphicsState.newPath();
  }

  private void fillPath(GeneralPath path, int windingRule)
    throws PdfException
  {
    // The winding rule is set on the path object itself, before the state is applied and the path
    // filled.
    path.setWindingRule(windingRule);

    applyGraphicsState();

    if (graphics != null) {
      graphics.setPaint(graphicsState.getFillPaint());
      graphics.fill(path);
    }
  }

  public void finishRender()
  {
  }

  /**
   * Synchronized because strokeCache is a shared static HashMap.
   */
  private static synchronized Stroke getStroke(float width)
  {
    // Strokes are cached by doubled width.
    Integer key = new Integer((int)(2*width));
    // Widths 12.3 and 12.4 both give key 24, so they share whichever stroke was made first. The
    // stroke width is width/100 with round caps and joins.
    Stroke stroke = (Stroke)strokeCache.get(key);

    if (stroke == null)
    {
      stroke = new BasicStroke(
        width/100,
        BasicStroke.CAP_ROUND,
        BasicStroke.JOIN_ROUND);

      strokeCache.put(key,stroke);
    }

    return stroke;
  }

  public float deviceLength(float value)
    throws PdfException
  {
    // Maps a horizontal vector of the given length through the text matrix, the current transform
    // and baseTransform, and returns the distance between its mapped ends, so a uniform scale of 2
    // turns 5 into 10.
    Point2D origin = new Point2D.Float();
    Point2D point = new Point2D.Float(value,0);

    AffineTransform midMatrix = graphicsState.getTextMatrix();
    AffineTransform xf = graphicsState.getCurrentTransform();

    midMatrix.transform(origin,origin);
    midMatrix.transform(point,point);

    xf.transform(origin,origin);
    xf.transform(point,point);

    baseTransform.transform(origin,origin);
    baseTransform.transform(point,point);

    double x1 = origin.getX();
    double y1 = origin.getY();
    double x2 = point.getX();
    double y2 = point.getY();

    float accumulator = 0;

    float dx = (float)(x2 - x1);
    float dy = (float)(y2 - y1);

    accumulator += (dx*dx);
    accumulator += (dy*dy);

    return (float)Math.sqrt(accumulator);
  }

  public float getLineWidth()
  {
    // Uses the same mapping as deviceLength, but for a vertical vector of the font size. With no
    // font size, the default size is used unmapped, and the value stays cached until an opcode
    // clears it.
    if (cachedLineWidth == null)
    {
      Number fontSize = graphicsState.getFontSize();

      if (fontSize != null) {
        float defaultFontSize = fontSize.floatValue();

        Point2D origin = new Point2D.Float();
        Point2D point = new Point2D.Float(0,defaultFontSize);

        AffineTransform midMatrix = graphicsState.getTextMatrix();
        AffineTransform xf = graphicsState.getCurrentTransform();

        midMatrix.transform(origin,origin);
        midMatrix.transform(point,point);

        xf.transform(origin,origin);
        xf.transform(point,point);

        baseTransform.transform(origin,origin);
        baseTransform.transform(point,point);

        double x1 = origin.getX();
        double y1 = origin.getY();
        double x2 = point.getX();
        double y2 = point.getY();

        float accumulator = 0;

        float dx = (float)(x2 - x1);
        float dy = (float)(y2 - y1);

        accumulator += (dx*dx);
        accumulator += (dy*dy);

        cachedLineWidth = new Float((float)Math.sqrt(accumulator));
      }
      else {
        cachedLineWidth = PdfGraphicsState.defaultFontSize;
      }
    }

    return cachedLineWidth.floatValue();
  }

  public Point2D getCurrentPoint()
  {
    float fontSize = getLineWidth();
    Point2D textOrigin = getTextOrigin();

    // getTextOrigin applies the text and current transforms; baseTransform completes the device
    // mapping here.
    baseTransform.transform(textOrigin,textOrigin);

    PdfFont pdfFont = graphicsState.getFont();

    if (pdfFont != null) {
      float advanceWidth = pdfFont.getAdvanceWidth(fontSize);
      float glyphAscent = pdfFont.getGlyphAscent(fontSize);

      // Subtracts the advance width plus the glyph ascent, both at the line-width size, from the
      // device y.
      textOrigin.setLocation(
        textOrigin.getX(),
        textOrigin.getY() - advanceWidth - glyphAscent);
    }

    return textOrigin;
  }

  public String getGlyphText(PdfString s)
    throws PdfException
  {
    return graphicsState.decode(s);
  }

  public String getFontFamilyName()
    throws NotFoundException
  {
    PdfFont currentFont = graphicsState.getFont();

    // With no current font, this throws NotFoundException instead of returning a null name.
    if (currentFont == null) {
      throw new NotFoundException("PDFAWTRenderer:getFontFamilyName:No current font");
    }

    // The subtype serves as the family name when present; otherwise the font name is resolved
    // through graphicsState.
    String fontFamilyName = currentFont.getFontSubtype();

    if (fontFamilyName == null) {
      String name = currentFont.getFontName();

      if (name == null) {
        throw new NotFoundException("PDFAWTRenderer:getFontFamilyName:Current font '"+currentFont+"' has no family or PS name");
      }

      fontFamilyName = graphicsState.resolveFontName(name);
    }

    return fontFamilyName;
  }

  public PdfFont getCurrentFont()
  {
    return graphicsState.getFont();
  }

  public float getGlyphAdvance(PdfString s)
    throws PdfException
  {
    GlyphVector gv = graphicsState.layoutGlyphs(s);

    float w = 0;

    if (gv != null)
    {
      // Length of the vector to the position after the last glyph, so vertical displacement counts
      // too; 0 when there is no glyph vector.
      Point2D p = gv.getGlyphPosition(gv.getNumGlyphs());

      double a = p.getX();
      double b = p.getY();

      w = (float)Math.sqrt(a*a + b*b);
    }

    return w;
  }

  public Paint getFillPaint()
  {
    Paint result = null;

    // The text mode picks the paint: fill for 0, 2, 4 and 6, stroke for 1 and 5, and null for 3 or
    // any other mode.
    switch (graphicsState.getRenderingMode())
    {
      case 0:
      case 4: {
        result = graphicsState.getFillPaint();
      }
      break;
      case 1:
      case 5: {
        result = graphicsState.getStrokePaint();
      }
      break;
      case 2:
      case 6: {
        result = graphicsState.getFillPaint();
      }
    }

    return result;
  }

  public Point2D getTextOrigin()
  {
    // Maps the text-space origin through the text matrix, then the current transform, without
    // baseTransform.
    Point2D point = new Point2D.Float();
    graphicsState.getTextMatrix().transform(point,point);
    graphicsState.getCurrentTransform().transform(point,point);

    return point;
  }

  public boolean isVisible()
  {
    return graphicsState.isRotated(rotation);
  }
}
