package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.font.FontFaceCache;
import com.nortatix.font.FontPath;
import com.nortatix.transformer.TransformerException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

abstract public class CanvasWriter
    extends BaseOutputWriter
{
    public final static Short DEFAULT_DPI = new Short((short)96);
    
    public Graphics2D graphics;

    public boolean multiplePages;

    public transient Line2D line = new Line2D.Float();
    public transient Rectangle2D rect = new Rectangle2D.Float();

    public transient AffineTransform savedTransform;
    public transient Shape savedClip;
    public transient Color savedColor;
    public transient Paint savedPaint;
    public transient Stroke savedStroke;
    public transient Font savedFont;
    public transient Length pendingOffset;
    public transient AffineTransform previousTransform;

    // Text-orientation information
    public transient float originX;
    public transient float originY;
    public transient float textOffset;
    public transient float lineOffset;
    
    public static BasicStroke DEFAULT_STROKE = new BasicStroke(0.6f);


    public void finish() throws TransformerException
    {
        if (graphics != null)
        {
            graphics.dispose();
            graphics = null;
        }
    }

    public boolean enterPageNode(PageNode se) throws TransformerException
    {
        super.enterPageNode(se);

        currentStyle = se.computeWidth();
        parentStyle = se.computeHeight();
        drawBackground((LayoutNode)se);
        return true;
    }

    public void leavePageNode(PageNode se) throws TransformerException
    {
        releaseGraphics();
        super.leavePageNode(se);
    }

    public boolean enterNotesNode(NotesNode footnote) throws TransformerException
    {
        // Do nothing for footnote body.
        return false;
    }

    public void leaveNotesNode(NotesNode footnote) throws TransformerException
    {
        // Do nothing for footnote body.
    }
    
    public boolean enterVisitable(Visitable e) throws TransformerException
    {
        return true;
    }
    
    public void leaveVisitable(Visitable e) throws TransformerException
    {
    }

    public void visitXmlObject(XmlObject pageref) throws TransformerException
    {
        // Draw page-citation pageref objects as text.
        String text = String.valueOf(pageValue);
        TextNode textNode = new TextNode(text);
        textNode.addChild(pageref);
        drawText(textNode);

        // Move the leader marker of the following sibling to the position
        // just before the pageref.
        LayoutNode para = pageref.getParent2();

        LayoutNode sibling = para.getNextSibling();
        if (sibling != null)
        {
            // Leader marker position:
            // (length of text) * (width of the para) + left of the para
            float textLen = text.length();
            float spaceWidth = para.computeWidth().floatValue();
            Length pos = new Length(spaceWidth * textLen);
            sibling.setLeaderOffset(pos.addLength(para.computeLeft()));
        }


    }

    public void visitPageNumberReference(PageNumberReference state) throws TransformerException
    {
        // Draw marker's text
        TextNode text = state.toNode();
        if (text != null)
        {
            drawText(text);
        }
        else
        {
            getOutput().warning("Can not resolve page number for area id=" + state.getAreaId());
        }
    }

    public void visitTextBlock(TextBlock lpn) throws TransformerException
    {
        // Draw last-page text
        TextNode text = lpn.toNode();
        if (text != null)
        {
            drawText(text);
        }
        else
        {
            getOutput().warning("Can not resolve last page number.");
        }
    }

    public void visitTextNode(TextNode text) throws TransformerException
    {
        super.visitTextNode(text);

        // Skip empty text and text that starts past a pending leader offset.
        if (text.length() > 0 && !text.computeLeft().isGreaterThanLength(pendingOffset))
        {
            drawBackground((LayoutNode)text);
            drawRules(text);
            drawText(text);
        }
    }

    public void visitImageNode(ImageNode image) throws TransformerException
    {
        drawPaintable(image.getImage(),
                      image.computeLeft().floatValue(), image.computeTop().floatValue(),
                      image.computeWidth().floatValue(), image.computeHeight().floatValue());
    }

    public void enterPublishNode(PublishNode page) throws TransformerException
    {
    }

    public void leavePublishNode(PublishNode page) throws TransformerException
    {
    }

    public void visitBoxMarker(BoxMarker rl) throws TransformerException
    {
        float left = rl.computeLeft().floatValue();
        float width = rl.computeHeight().floatValue();
        float top = rl.computeTop().floatValue(); // Default, for top/bottom left/right borders.
        ParagraphNode pp = rl.getParagraph();
        if (pp != null)
        {
            Length theEnd = pp.getEnd();
            Length height = pp.getHeight();
            if (height != null && theEnd != null)
            {
                // Top and bottom rules are relative to the initial point.
                float heightVal = height.floatValue();
                float theEndVal = theEnd.floatValue();
                if (width > heightVal)
                {
                    top = theEndVal - heightVal;
                }
                else
                {
                    top = theEndVal - width; // top relative to initial point.
                }
            }
        }

        saveState();
        applyColor((ColorValue)rl.getProperty("color"));

        // Top horizontal line
        drawLine(left, top, left + width, top);

        // Right vertical line.
        drawLine(left + width, top, left + width, top + width);

        // Bottom horizontal line.
        drawLine(left + width, top + width, left, top + width);

        // Left vertical line.
        drawLine(left, top + width, left, top);

        // Draw the X if crossed is on.
        if (rl.isCrossed())
        {
            // Diagonal from the top left corner.
            drawLine(left, top, left + width, top + width);

            // Diagonal from the bottom left corner.
            drawLine(left, top + width, left + width, top);
        }
        restoreState();
    }

    public void visitStringCollector(StringCollector title) throws TransformerException
    {
        // Draw the string
        if (title.getItem(0) != null)
        {
            TextNode text = new TextNode(title.getItem(0));
            text.addChild(title);
            drawText(text);
        }
    }

    public void leaveNameValueElement(NameValueElement an) throws TransformerException
    {
        // Don't draw annotations.
    }

    // Publish nodes
    public void enterPublishDocument(PublishDocument doc) throws TransformerException
    {
    }

    public void leaveBoxElement(BoxElement element) throws TransformerException
    {
        super.leaveBoxElement(element);

        // Reset the origin used for rotated text.
        originX = originY = 0.0f;
        textOffset = lineOffset = 0.0f;
    }

    public void leaveBoxSpacing(BoxSpacing box) throws TransformerException
    {
        if (previousTransform != null)
        {
            graphics.setTransform(previousTransform);
            previousTransform = null;
        }
    }

    public void leaveExternalGraphic(ExternalGraphic eg) throws TransformerException
    {
    }

    public void leaveAnchorNode(AnchorNode la) throws TransformerException
    {
    }

    public void leaveParagraphNode(ParagraphNode pp) throws TransformerException
    {
    }

    public void leaveVisitableTransformer(VisitableTransformer tt) throws TransformerException
    {
    }

    public void leaveShadingPatternNode(ShadingPatternNode pattern)
        throws TransformerException
    {
    }

    public void leavePageColumn(PageColumn box) throws TransformerException
    {
    }

    public void leavePageSequence(PageSequence box) throws TransformerException
    {
    }

    public void leaveColumnList(ColumnList box) throws TransformerException
    {
    }

    public void leaveLeaderNode(LeaderNode le)
        throws TransformerException
    {
        pendingOffset = null;
    }

    public void leaveTableRow(TableRow row)
        throws TransformerException
    {
    }

    public void enterNameValueElement(NameValueElement an) throws TransformerException
    {
    }

    public boolean enterBoxElement(BoxElement element) throws TransformerException
    {
        String visibility = (String)element.getAttribute("visibility");
        if (visibility != null && visibility.equals("hidden"))
        {
            return false;
        }

        super.enterBoxElement(element);

        // Save the origin information for vertical text alignment.
        originX = element.computeLeft().floatValue();
        originY = element.computeTop().floatValue();
        textOffset = element.computeWidth().floatValue();
        lineOffset = element.computeHeight().floatValue();
        
        drawBackground((LayoutNode)element);

        return true;
    }

    public boolean enterBoxSpacing(BoxSpacing box) throws TransformerException
    {
        String visibility = (String)box.getAttribute("visibility");
        if (visibility != null && visibility.equals("hidden"))
        {
            return false;
        }

        // update the transform matrix, if needed.
        Number theta = box.getValue();
        if (theta != null && graphics != null)
        {
            previousTransform = graphics.getTransform();
            float x = box.computeLeft().floatValue() +
                (box.computeWidth().floatValue() / 2.0f);
            float y = box.computeTop().floatValue() +
                (box.computeHeight().floatValue() / 2.0f);
            double radians = Math.toRadians(theta.doubleValue());
            graphics.translate(x, y);
            graphics.rotate(radians);
            graphics.translate(-x, -y);
        }

        drawBackground((LayoutNode)box);

        return true;
    }

    public boolean enterAttributeHolderImpl(AttributeHolderImpl element)
        throws TransformerException
    {
        LayoutNode node = element.getLayoutNode();
        if (node != null)
        {
            node.reset();
        }
        return true;
    }

    public void leaveAttributeHolderImpl(AttributeHolderImpl element)
        throws TransformerException
    {
    }
    
    public void leavePublishDocument(PublishDocument doc) throws TransformerException
    {
        if (doc.getUpdateCount() > 1)
        {
            multiplePages = true;
        }
    }
    
    public void enterExternalGraphic(ExternalGraphic eg)
        throws TransformerException
    {
        try
        {
            Renderable image = eg.getSource();

            // Paint it as an external file reference or an embedded image
            Number embeddedExportMode = transformParameters.getEmbeddedExportMode();
            if (embeddedExportMode != null &&
                embeddedExportMode.byteValue() != 4)
            {
                String fileUrl = image.getSourceUrl();
                String mimeType = image.describe(false);
                float x = eg.computeLeft().floatValue();
                float y = eg.computeTop().floatValue();
                float w = eg.computeWidth().floatValue();
                float h = eg.computeHeight().floatValue();
                writeImage(fileUrl, mimeType, x, y, w, h);
            }
            else
            {
                float x = eg.computeLeft().floatValue();
                float y = eg.computeTop().floatValue();
                float w = eg.computeWidth().floatValue();
                float h = eg.computeHeight().floatValue();
                drawPaintable(image, x, y, w, h);
            }
        }
        catch(Exception e)
        {
            throw new TransformerException(e);
        }
    }

    public void enterAnchorNode(AnchorNode point)
        throws TransformerException
    {
    }
    
    public void enterParagraphNode(ParagraphNode pp)
        throws TransformerException
    {
        String direction = (String)pp.getProperty("direction");
        if (direction != null && direction.equals("rtl"))
        {
            pp.computeExtent();
        }
    }
    
    public void enterVisitableTransformer(VisitableTransformer tt)
        throws TransformerException
    {
    }
    
    public void enterShadingPatternNode(ShadingPatternNode pattern)
        throws TransformerException
    {
    }

    public void enterPageColumn(PageColumn box)
        throws TransformerException
    {
    }

    public void enterPageSequence(PageSequence box)
        throws TransformerException
    {
    }

    public void enterColumnList(ColumnList box)
        throws TransformerException
    {
    }

    public void enterLeaderNode(LeaderNode le)
        throws TransformerException
    {
        drawBackground((LayoutNode)le);

        pendingOffset = new Length(le.getStartX());
        pendingOffset.addLength(le.getLeaderLength());    
    }

    public boolean enterTableRow(TableRow row)
        throws TransformerException
    {
        return true;
    }

    public void enterLineStyle(LineStyle nls)
        throws TransformerException
    {
        BasicStroke stroke = nls.toStroke();
        if (stroke != null)
        {
            saveState();
            float x1 = nls.getStartX().floatValue();
            float y = nls.getParagraph().getEnd().floatValue();
            float x2 = nls.getEndX().floatValue();
            setStroke(stroke);
            drawLine(x1, y, x2, y);
            restoreState();
        }
    }

    public void leaveLineStyle(LineStyle nls)
        throws TransformerException
    {
    }

    public void applyRenderingHints()
    {
        RenderingHints hints = transformParameters.getRenderingHints();
        graphics.setRenderingHints(hints);
    }

    public void drawRules(TextNode text)
        throws TransformerException
    {
        Length ruleLength;
        if ((ruleLength = text.getUnderline()) != null)
        {
            saveState();
            setStroke(DEFAULT_STROKE);

            // Use the decoration color if set, else the text color.
            ColorValue color = text.getDecorationColor();
            if (color != null)
            {
                applyColor(color);
            }
            else
            {
                applyColor((ColorValue)text.getProperty("color"));
            }

            float x1 = text.getStartX().floatValue();
            float x2 = text.getEndX().floatValue();
            float y = ruleLength.floatValue();

            drawLine(x1, y, x2, y);
            restoreState();
        }
        if ((ruleLength = text.getStrikeThrough()) != null)
        {
            saveState();
            setStroke(DEFAULT_STROKE);
            applyColor((ColorValue)text.getProperty("color"));

            float x1 = text.getStartX().floatValue();
            float x2 = text.getEndX().floatValue();
            float y = ruleLength.floatValue();

            drawLine(x1, y, x2, y);
            restoreState();
        }
    }

    public void drawBackground(LayoutNode node)
        throws TransformerException
    {
        // Draw the background color.
        Length endLeft, endTop, endWidth, endHeight;

        endLeft = new Length(node.computeLeft());
        endTop = new Length(node.computeTop());
        endWidth = new Length(node.computeWidth());
        endHeight = new Length(node.computeHeight());

        Object attribute = node.getProperty("background-color");
        if (attribute != null)
        {
            if (attribute instanceof Renderable)
            {
                drawPaintable((Renderable)attribute,
                              endLeft.floatValue(), endTop.floatValue(),
                              endWidth.floatValue(), endHeight.floatValue());
            }
            else if (attribute instanceof ColorValue)
            {
                saveState();
                applyPaint((ColorValue)attribute);
                fillRect(endLeft.floatValue(), endTop.floatValue(),
                         endWidth.floatValue(), endHeight.floatValue());
                restoreState();
            }
            else
                getOutput().warning("Unknown background color object " +
                                         attribute.toString());
        }

        attribute = node.getProperty("-nortatix-background-paintable");
        if (attribute != null)
        {
            if (attribute instanceof Renderable)
            {
                drawPaintable((Renderable)attribute,
                              endLeft.floatValue(), endTop.floatValue(),
                              endWidth.floatValue(), endHeight.floatValue());
            }
            else
            {
                String mimeType = "image/png";
                writeImage(attribute.toString(), mimeType,
                           endLeft.floatValue(), endTop.floatValue(),
                           endWidth.floatValue(), endHeight.floatValue());
            }
        }

        // Correct the edge point position
        endLeft.addLength((Length)node.getProperty("margin-left"));
        endTop.addLength((Length)node.getProperty("margin-top"));
        endWidth.subtractLength((Length)node.getProperty("margin-left"));
        endWidth.subtractLength((Length)node.getProperty("margin-right"));
        endHeight.subtractLength((Length)node.getProperty("margin-top"));
        endHeight.subtractLength((Length)node.getProperty("margin-bottom"));

        drawBorderSides(node,
                        endLeft.floatValue(), endTop.floatValue(),
                        endWidth.addLength(endLeft).floatValue(),
                        endHeight.addLength(endTop).floatValue());
    }

    public void drawBorderSides(LayoutNode node,
                                   float x1, float y1, float x2, float y2)
        throws TransformerException
    {
        // Draw the borders, if any.
        drawBorderSide(node.getBorder((byte)0), x1, y1, x2, y1);  // top
        drawBorderSide(node.getBorder((byte)1), x2, y1, x2, y2); // right
        drawBorderSide(node.getBorder((byte)2), x2, y2, x1, y2); // bottom
        drawBorderSide(node.getBorder((byte)3), x1, y2, x1, y1); // left
    }

    public void drawBorderSide(StrokeStyle lineStyle, float x1, float y1,
                                  float x2, float y2)
        throws TransformerException
    {
        Stroke stroke = lineStyle.getStroke();
        if (stroke != null)
        {
            saveState();
            setStroke(stroke);
            applyColor(lineStyle.getColor());
            drawLine(x1, y1, x2, y2);
            restoreState();
        }
    }

    public void drawText(TextNode text)
        throws TransformerException
    {
        saveState();
        applyColor((ColorValue)text.getProperty("color"));
        
        boolean inline = isInlineMode();
        String textValue = text.getText(inline);
        FontSettings imageFont = getFont(text);
        if (imageFont != null)
        {
            if (inline)
            {
                imageFont = applySmallCaps(imageFont, text, textValue);
            }

            Font fontValue = imageFont.toAwtFont(getFontConfiguration());
            graphics.setFont(fontValue);
        }

        float x = text.getStartX().floatValue();
        float y = text.getBaselineShift().floatValue();

        // handling the vertical rotation here
        String orientation = (String)text.getProperty("-nortatix-text-orientation");
        if (orientation != null && orientation.equals("vertical")) {
            double rad = 1;
            String direction = (String)text.getProperty("-nortatix-text-direction");
            if (direction != null && direction.equals("backward")) {
                rad = Math.toRadians(-90);
                y = y - text.computeWidth().floatValue();
            } else {
                rad = Math.toRadians(90);
            }
                
            AffineTransform graphicsSavedTransform = graphics.getTransform();
            graphics.translate(originX, originY);
            graphics.rotate(rad);
            graphics.translate(-originX, -originY);
            graphics.drawString(textValue, x, y - textOffset);
            graphics.setTransform(graphicsSavedTransform);
        }
        else
        {
            graphics.drawString(textValue, x, y);
        }

        restoreState();
    }

    public FontSettings getFont(TextNode text)
    {
        return (FontSettings)text.getProperty("font");
    }

    public void drawPaintable(Renderable source,
                                 float x, float y, float w, float h)
        throws TransformerException
    {
        // Get the renderable image.
        if (source != null)
        {
            saveState();
            Rectangle2D.Float bounds = new Rectangle2D.Float(x, y, w, h);
            source.paintShape(graphics, bounds);
            restoreState();
        }
    }

    public FontConfiguration getFontConfiguration()
        throws TransformerException
    {
        FontConfiguration fontConfig = null;
        if (transformParameters != null)
        {
            try
            {
                fontConfig = transformParameters.getFontConfiguration();
            }
            catch (IOException e)
            {
                throw new TransformerException(e);
            }
        }
        return fontConfig;
    }

    public FontFaceCache getFontFaceCache()
        throws TransformerException
    {
        FontFaceCache fontCache = null;
        if (transformParameters != null)
        {
            FontPath fontPath = null;
            try
            {
                fontPath = transformParameters.getFontPath();
            }
            catch (IOException e)
            {
                throw new TransformerException(e);
            }
            if (fontPath != null)
            {
                fontCache = fontPath.getFontFaceCache();
            }
        }
        return fontCache;
    }

    public void writeImage(String fileUrl, String mimeType,
                           float x, float y, float w, float h)
        throws TransformerException
    {
        getOutput().warning("CanvasWriter.writeImage():External images not supported. Image src: '" +
                                 fileUrl + "'.");
    }

    public void drawLine(float x1, float y1, float x2, float y2)
    {
        line.setLine(x1, y1, x2, y2);
        graphics.draw(line);
    }

    public void fillRect(float x, float y, float w, float h)
    {
    	rect.setRect(x, y, w, h);
    	graphics.fill(rect);
    }

    public void setStroke(Stroke stroke)
        throws TransformerException
    {
        if (stroke != null)
        {
            graphics.setStroke(stroke);
        }
    }

    public void applyPaint(ColorValue color)
        throws TransformerException
    {
        if (color != null)
        {
            graphics.setPaint(color.toColor(getOutput()));
        }
    }

    public void applyColor(ColorValue color)
        throws TransformerException
    {
        if (color != null)
        {
            graphics.setPaint(color.toColor(getOutput()));
        }
    }

    public void saveState()
    {
        if (graphics != null)
        {
            savedPaint = graphics.getPaint();
            savedStroke = graphics.getStroke();
            savedFont = graphics.getFont();
            savedTransform = graphics.getTransform();
            savedClip = graphics.getClip();
        }
    }

    public void restoreState()
    {
        if (graphics != null)
        {
            graphics.setPaint(savedPaint);
            graphics.setStroke(savedStroke);
            graphics.setFont(savedFont);
            graphics.setTransform(savedTransform);
            graphics.setClip(savedClip);
        }
    }

    public void releaseGraphics()
    {
        if (graphics != null)
        {
            graphics.dispose();
            graphics = null;
        }
    }
}
