/*
 * Paints laid-out publishing nodes onto a Java2D Graphics2D as a visitor. Page, box, text, leader,
 * rule, checkbox and image callbacks turn a node's computed left, top, width and height into
 * lines, fills, strings or painted Renderables. Drawing helpers bracket their changes with
 * saveState and restoreState, so paint, stroke, font, transform and clip go back to what they
 * were. Transient fields carry state between callbacks: pendingOffset spans an
 * enterLeaderNode/leaveLeaderNode pair, the origin fields pass from canVisitBox to drawText, and
 * previousTransform passes from canVisitBoxSpacing to visitBoxSpacing. The graphics field must be
 * set before drawing, and it is disposed when a page is left or the writer finishes.
 */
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
    
    /**
     * Target of every drawing call. drawLine, fillRect, setStroke, applyColor, applyPaint and
     * drawText use it without a null check, so it must be set before any of them run. saveState
     * and restoreState do nothing while it is null.
     */
    public Graphics2D graphics;

    /**
     * Becomes true in endVisitDocument when the document's update count exceeds one. Nothing here
     * sets it back to false.
     */
    public boolean multiplePages;

    /**
     * Shared shapes reused by drawLine and fillRect. Each call overwrites the coordinates from the
     * previous call, so these fields hold no lasting value.
     */
    public transient Line2D line = new Line2D.Float();
    public transient Rectangle2D rect = new Rectangle2D.Float();

    /**
     * A single snapshot of graphics state, filled by saveState and read by restoreState. Because
     * there is only one slot, save/restore pairs must not overlap, or the inner saveState replaces
     * the outer snapshot.
     */
    public transient AffineTransform savedTransform;
    public transient Shape savedClip;
    public transient Color savedColor;
    public transient Paint savedPaint;
    public transient Stroke savedStroke;
    public transient Font savedFont;
    /**
     * Right edge of the leader being visited. enterLeaderNode sets it and leaveLeaderNode clears
     * it, and visitText skips any text that starts beyond it.
     */
    public transient MutableLength pendingOffset;
    /**
     * Holds the transform from before a rotation in canVisitBoxSpacing; visitBoxSpacing puts it
     * back and clears it.
     */
    public transient AffineTransform previousTransform;

    // The line the text drawn last sits on, and where that text ended
    public transient LineBox currentLine;
    /**
     * X coordinate where the last horizontally drawn text ended, widened by visitEmpty gaps. It
     * counts only while currentLine is the same line box as the text being placed.
     */
    public transient float lineEnd;

    // Text-orientation information
    public transient float originX;
    /**
     * Together with originX, these are set from the box's left, top, width and height in
     * canVisitBox and zeroed again by visitBox. drawText rotates vertical text about originX,
     * originY and draws it textOffset above its baseline shift.
     */
    public transient float originY;
    public transient float textOffset;
    public transient float lineOffset;
    
    /**
     * A 0.6-wide stroke used by drawRules for underline and line-through. It is not final, so
     * assigning a new stroke changes it for every writer.
     */
    public static BasicStroke DEFAULT_STROKE = new BasicStroke(0.6f);


    /**
     * Disposes the graphics and drops the reference, so a second call does nothing; drawing
     * afterwards needs a new graphics.
     */
    public void finish() throws TransformerException
    {
        if (graphics != null)
        {
            graphics.dispose();
            graphics = null;
        }
    }

    /**
     * After the base class runs, stores the page's computed width in currentStyle and its height
     * in parentStyle. It then paints the page background and borders, and always allows entry.
     */
    public boolean canEnterPage(PageNode se) throws TransformerException
    {
        super.canEnterPage(se);

        currentStyle = se.computeWidth();
        parentStyle = se.computeHeight();
        drawBackground((LayoutNode)se);
        return true;
    }

    /**
     * Disposes the graphics before the base class handles the page end, so each page needs its own
     * graphics.
     */
    public void leavePage(PageNode se) throws TransformerException
    {
        releaseGraphics();
        super.leavePage(se);
    }

    /**
     * Returning false keeps footnote bodies out of this writer's drawing.
     */
    public boolean canVisitNotes(NotesNode footnote) throws TransformerException
    {
        // Do nothing for footnote body.
        return false;
    }

    public void visitNotes(NotesNode footnote) throws TransformerException
    {
        // Do nothing for footnote body.
    }
    
    public boolean canVisitVisitable(Visitable e) throws TransformerException
    {
        return true;
    }
    
    public void visitVisitable(Visitable e) throws TransformerException
    {
    }

    /**
     * Draws pageValue as a text node under the pageref. It then moves the next sibling of the
     * pageref's paragraph to the paragraph's left plus the drawn text width.
     */
    public void visitXmlObject(XmlObject pageref) throws TransformerException
    {
        // Draw page-citation pageref objects as text.
        String text = String.valueOf(pageValue);
        TextNode textNode = new TextNode(text);
        textNode.setParent(pageref);
        drawText(textNode);

        // Move the leader marker of the following sibling to the position
        // just before the pageref.
        LayoutNode para = pageref.getParent2();

        // Only the paragraph's next sibling is moved; when there is none, nothing is adjusted.
        LayoutNode sibling = para.getNextSibling();
        if (sibling != null)
        {
            // Leader marker position:
            // (length of text) * (width of a character of the text) + left of the para
            float textLen = text.length();
            // Dividing by the character count and multiplying back gives the measured width. For
            // "12" drawn from x 100 to 112, spaceWidth is 6 and pos is 12, so with a paragraph
            // left of 40 the sibling's x becomes 52. When getEndX has no font or graphics, start
            // equals end and the offset is zero.
            float spaceWidth = (getEndX(textNode) - getStartX(textNode)) / textLen;
            MutableLength pos = new MutableLength(spaceWidth * textLen);
            sibling.setX(pos.addLength(para.computeLeft()));
        }


    }

    /**
     * Draws the resolved page-number text, or logs a warning naming the area id when toNode yields
     * null.
     */
    public void visitPageNumberReference(PageReference state) throws TransformerException
    {
        // Draw marker's text
        TextNode text = state.toNode();
        if (text != null)
        {
            drawText(text);
        }
        else
        {
            getOutput().warn("Can not resolve page number for area id=" + state.getAreaId());
        }
    }

    /**
     * Draws the last-page-number text, or warns when toNode yields null.
     */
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
            getOutput().warn("Can not resolve last page number.");
        }
    }

    public void visitText(TextNode text) throws TransformerException
    {
        super.visitText(text);

        // Skip empty text and text that starts past a pending leader offset.
        if (text.length() > 0 && !text.computeLeft().isGreaterThanLength(pendingOffset))
        {
            // The order matters: background and borders first, then underline and line-through,
            // then the glyphs on top of them.
            drawBackground((LayoutNode)text);
            drawRules(text);
            drawText(text);
        }
    }

    /**
     * Paints the image source into the node's computed box through drawPaintable; a null source
     * draws nothing.
     */
    public void visitImageNode(ExternalGraphic image) throws TransformerException
    {
        drawPaintable(image.getSource(),
                      image.computeLeft().floatValue(), image.computeTop().floatValue(),
                      image.computeWidth().floatValue(), image.computeHeight().floatValue());
    }

    public void endVisitNode(PublishNode page) throws TransformerException
    {
    }

    public void visitNode(PublishNode page) throws TransformerException
    {
    }

    /**
     * Draws a square whose side is the node's computeHeight, starting at computeLeft, with an X
     * through it when checked. When a line box gives both baseline and height, the square's top
     * sits above the baseline by the smaller of the side and the line height. For example,
     * baseline 100 and line height 14 give top 90 for side 10 and top 86 for side 20.
     */
    public void visitBoxMarker(FormCheckbox rl) throws TransformerException
    {
        float left = rl.computeLeft().floatValue();
        float width = rl.computeHeight().floatValue();
        float top = rl.computeTop().floatValue(); // Default, for top/bottom left/right borders.
        LineBox pp = rl.getElementBox();
        if (pp != null)
        {
            MutableLength theEnd = pp.getBaseline();
            MutableLength height = pp.getHeight();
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

        // Only the paint changes inside this save/restore pair, so the lines use whatever stroke
        // is current.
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
        if (rl.isChecked())
        {
            // Diagonal from the top left corner.
            drawLine(left, top, left + width, top + width);

            // Diagonal from the bottom left corner.
            drawLine(left, top + width, left + width, top);
        }
        restoreState();
    }

    /**
     * Only the first item is drawn, and nothing is drawn when that item is null.
     */
    public void visitStringCollector(StringCollector title) throws TransformerException
    {
        // Draw the string
        if (title.getItem(0) != null)
        {
            TextNode text = new TextNode(title.getItem(0));
            text.setParent(title);
            drawText(text);
        }
    }

    public void visitNameValue(NameValueElement an) throws TransformerException
    {
        // Don't draw annotations.
    }

    // Publish nodes
    public void leaveDocument(PublishDocument doc) throws TransformerException
    {
    }

    /**
     * After the base class runs, clears the origin that canVisitBox set, so text drawn later
     * outside a box rotates about 0,0.
     */
    public void visitBox(BoxElement element) throws TransformerException
    {
        super.visitBox(element);

        // Reset the origin used for rotated text.
        originX = originY = 0.0f;
        textOffset = lineOffset = 0.0f;
    }

    /**
     * Undoes the rotation from canVisitBoxSpacing once. Clearing previousTransform means a later
     * call with no new rotation leaves the transform alone.
     */
    public void visitBoxSpacing(BoxSpacing box) throws TransformerException
    {
        if (previousTransform != null)
        {
            graphics.setTransform(previousTransform);
            previousTransform = null;
        }
    }

    public void visitExternalGraphic(ExternalGraphic eg) throws TransformerException
    {
    }

    public void leaveAnchorNode(PositionedAnchor la) throws TransformerException
    {
    }

    public void leaveParagraphNode(LineBox pp) throws TransformerException
    {
    }

    public void visitTransformer(VisitableTransformer tt) throws TransformerException
    {
    }

    public void endVisitShadingPattern(ShadingPatternNode pattern)
        throws TransformerException
    {
    }

    public void visitPageColumn(PageColumn box) throws TransformerException
    {
    }

    public void visitPageSequence(PageSequence box) throws TransformerException
    {
    }

    public void visitColumnList(ColumnList box) throws TransformerException
    {
    }

    /**
     * Ends the leader span, so visitText stops skipping text by position.
     */
    public void leaveLeaderNode(LineStyle le)
        throws TransformerException
    {
        pendingOffset = null;
    }

    public void visitTableRow(TableRow row)
        throws TransformerException
    {
    }

    public void endVisitNameValue(NameValueElement an) throws TransformerException
    {
    }

    /**
     * Hidden boxes return false before the base class runs, which leaves their origin and
     * background untouched. For other boxes, left, top, width and height become the origin and
     * offsets that drawText uses for vertical text, and the background and borders are painted.
     */
    public boolean canVisitBox(BoxElement element) throws TransformerException
    {
        String visibility = (String)element.getProperty("visibility");
        if (visibility != null && visibility.equals("hidden"))
        {
            return false;
        }

        super.canVisitBox(element);

        // Save the origin information for vertical text alignment.
        originX = element.computeLeft().floatValue();
        originY = element.computeTop().floatValue();
        textOffset = element.computeWidth().floatValue();
        lineOffset = element.computeHeight().floatValue();
        
        drawBackground((LayoutNode)element);

        return true;
    }

    public boolean canVisitBoxSpacing(BoxSpacing box) throws TransformerException
    {
        String visibility = (String)box.getProperty("visibility");
        if (visibility != null && visibility.equals("hidden"))
        {
            return false;
        }

        // update the transform matrix, if needed.
        Number theta = (Number)box.getProperty("-nortatix-rotation");
        // Rotates by -nortatix-rotation degrees about the box centre: translate to the centre,
        // rotate, then translate back. A box at 0,0 sized 100 by 50 rotates about 50,25. The
        // earlier transform is kept for visitBoxSpacing, and without graphics nothing is rotated.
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

        // The background is painted after the rotation, so it turns with the box.
        drawBackground((LayoutNode)box);

        return true;
    }

    /**
     * Clears the node's cached values before the node is visited; the null test matters only when
     * the element itself is null.
     */
    public boolean canVisitAttributeHolder(AttributeHolderImpl element)
        throws TransformerException
    {
        LayoutNode node = element;
        if (node != null)
        {
            node.resetCaches();
        }
        return true;
    }

    public void visitAttributeHolder(AttributeHolderImpl element)
        throws TransformerException
    {
    }
    
    public void endVisitDocument(PublishDocument doc) throws TransformerException
    {
        if (doc.getUpdateCount() > 1)
        {
            multiplePages = true;
        }
    }
    
    public void endVisitExternalGraphic(ExternalGraphic eg)
        throws TransformerException
    {
        try
        {
            Renderable image = eg.getSource();

            // Paint it as an external file reference or an embedded image
            Number embeddedExportMode = transformParameters.getEmbeddedExportMode();
            // With an export mode set and its byte value other than 4, the image goes to
            // writeImage as a reference. The reference is the label for a PaintableWrapper,
            // otherwise describe(true), and describe(false) supplies the MIME type. In any other
            // case the image is painted into its box. In this class writeImage only logs a
            // warning.
            if (embeddedExportMode != null &&
                embeddedExportMode.byteValue() != 4)
            {
                String fileUrl = (image instanceof PaintableWrapper) ? ((PaintableWrapper)image).getLabel() : image.describe(true);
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
            // Any exception, a TransformerException included, is wrapped in a new
            // TransformerException.
            throw new TransformerException(e);
        }
    }

    public void enterAnchorNode(PositionedAnchor point)
        throws TransformerException
    {
    }
    
    public void enterParagraphNode(LineBox pp)
        throws TransformerException
    {
        String direction = (String)pp.getProperty("direction");
        if (direction != null && direction.equals("rtl"))
        {
            // Right-to-left paragraphs get a minExtent call on their line box; the returned value
            // is not kept.
            pp.minExtent();
        }
    }
    
    public void endVisitTransformer(VisitableTransformer tt)
        throws TransformerException
    {
    }
    
    public void visitShadingPattern(ShadingPatternNode pattern)
        throws TransformerException
    {
    }

    public void endVisitPageColumn(PageColumn box)
        throws TransformerException
    {
    }

    public void endVisitPageSequence(PageSequence box)
        throws TransformerException
    {
    }

    public void endVisitColumnList(ColumnList box)
        throws TransformerException
    {
    }

    public void enterLeaderNode(LineStyle le)
        throws TransformerException
    {
        // Paints the leader's background. pendingOffset then starts at the leader's left and is
        // passed its width through addLength.
        drawBackground((LayoutNode)le);

        pendingOffset = new MutableLength(le.computeLeft());
        pendingOffset.addLength(le.computeWidth());    
    }

    public boolean canVisitTableRow(TableRow row)
        throws TransformerException
    {
        return true;
    }

    public void enterLineStyle(LineStyle nls)
        throws TransformerException
    {
        // Draws a horizontal rule along the line box's baseline from the node's left to left plus
        // width, using the stroke from toStroke. When there is no stroke, nothing is drawn. The
        // line box is used without a null check.
        BasicStroke stroke = nls.toStroke();
        if (stroke != null)
        {
            saveState();
            float x1 = nls.computeLeft().floatValue();
            float y = nls.getElementBox().getBaseline().floatValue();
            float x2 = nls.computeLeft().floatValue() + nls.computeWidth().floatValue();
            setStroke(stroke);
            drawLine(x1, y, x2, y);
            restoreState();
        }
    }

    public void leaveLineStyle(LineStyle nls)
        throws TransformerException
    {
    }

    public void endVisitStyle(StyleElement element) throws TransformerException
    {
    }

    public void visitStyle(StyleElement element) throws TransformerException
    {
    }

    public void endVisitSection(SectionElement section) throws TransformerException
    {
    }

    public void visitSection(SectionElement section) throws TransformerException
    {
    }

    public void endVisitGroup(GroupElement group) throws TransformerException
    {
    }

    public void visitGroup(GroupElement group) throws TransformerException
    {
    }

    public void visitInline(InlineElement element) throws TransformerException
    {
    }

    public void visitLeaf(LeafElement element) throws TransformerException
    {
    }

    public void visitEmpty(EmptyElement element) throws TransformerException
    {
        // a gap of the given width between the texts of a line
        MutableLength gap = element.getWidthOverride();
        // Adds the gap only when the element lies on the line whose text was drawn last, so the
        // next text there starts after the gap; lineEnd 80 and a gap of 5 give 85.
        if (gap != null && element.getElementBox() == currentLine)
        {
            lineEnd += gap.floatValue();
        }
    }

    /**
     * Copies the transform parameters' rendering hints onto graphics; both must be set.
     */
    public void applyRenderingHints()
    {
        RenderingHints hints = transformParameters.getRenderingHints();
        graphics.setRenderingHints(hints);
    }

    public void drawRules(TextNode text)
        throws TransformerException
    {
        // Underline and line-through each draw one DEFAULT_STROKE line from getStartX to getEndX,
        // at the y given by the rule's length. Underline uses the decoration color when one is set
        // and the text color otherwise; line-through always uses the text color.
        MutableLength ruleLength;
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

            float x1 = getStartX(text);
            float x2 = getEndX(text);
            float y = ruleLength.floatValue();

            drawLine(x1, y, x2, y);
            restoreState();
        }
        if ((ruleLength = text.getStrikeThrough()) != null)
        {
            saveState();
            setStroke(DEFAULT_STROKE);
            applyColor((ColorValue)text.getProperty("color"));

            float x1 = getStartX(text);
            float x2 = getEndX(text);
            float y = ruleLength.floatValue();

            drawLine(x1, y, x2, y);
            restoreState();
        }
    }

    /**
     * Returns where the text starts: at its left edge, or, when text of its
     * line was drawn before it and ends further right, where that text ends.
     */
    public float getStartX(TextNode text)
    {
        // Example: text at left 50 on the line whose earlier text ended at 80 starts at 80. On
        // another line, or with lineEnd 40, it starts at 50.
        float x = text.computeLeft().floatValue();
        LineBox line = text.getElementBox();
        if (line != null && line == currentLine && lineEnd > x)
        {
            x = lineEnd;
        }
        return x;
    }

    /**
     * Returns where the text ends: its start plus the width of the text in its font.
     */
    public float getEndX(TextNode text)
        throws TransformerException
    {
        float x = getStartX(text);
        FontSettings font = getFont(text);
        // Without a font or graphics the measured width is zero, so the end equals the start.
        if (font != null && graphics != null)
        {
            Font awtFont = font.toAwtFont(getFontConfiguration());
            x += (float)awtFont.getStringBounds(text.getText(isInlineMode()),
                                                graphics.getFontRenderContext()).getWidth();
        }
        return x;
    }

    public void drawBackground(LayoutNode node)
        throws TransformerException
    {
        // Draw the background color.
        MutableLength endLeft, endTop, endWidth, endHeight;

        // Paints the inherited background first: a Renderable fills the node's box, a ColorValue
        // is drawn as a filled rectangle, and any other type only produces a warning. A
        // -nortatix-background-paintable is painted when it is Renderable, otherwise its string
        // goes to writeImage as PNG. Borders come last, inset by the margins.
        endLeft = new MutableLength(node.computeLeft());
        endTop = new MutableLength(node.computeTop());
        endWidth = new MutableLength(node.computeWidth());
        endHeight = new MutableLength(node.computeHeight());

        Object attribute = node.getInheritedProperty("background-color");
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
                getOutput().warn("Unknown background color object " +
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
        endLeft.addLength((MutableLength)node.getProperty("margin-left"));
        endTop.addLength((MutableLength)node.getProperty("margin-top"));
        // Width and height lose both margins, then gain the new left and top below to become right
        // and bottom edges. For example, left 10, width 100 and margins of 5 and 5 give x1 15 and
        // x2 105.
        endWidth.subtractLength((MutableLength)node.getProperty("margin-left"));
        endWidth.subtractLength((MutableLength)node.getProperty("margin-right"));
        endHeight.subtractLength((MutableLength)node.getProperty("margin-top"));
        endHeight.subtractLength((MutableLength)node.getProperty("margin-bottom"));

        drawBorderSides(node,
                        endLeft.floatValue(), endTop.floatValue(),
                        endWidth.addLength(endLeft).floatValue(),
                        endHeight.addLength(endTop).floatValue());
    }

    /**
     * Draws the sides clockwise from the top left, using border indices 0 to 3 for top, right,
     * bottom and left; x2 and y2 are edge coordinates, not sizes.
     */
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
        // A side with no stroke is skipped; lineStyle itself is used without a null check.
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
        // Sets the inherited color and the node's font, adjusted for small caps in inline mode,
        // then draws at getStartX and the baseline shift.
        saveState();
        applyColor((ColorValue)text.getInheritedProperty("color"));
        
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

        float x = getStartX(text);
        float y = text.getBaselineShift().floatValue();

        // handling the vertical rotation here
        String orientation = (String)text.getProperty("-nortatix-text-orientation");
        // Vertical text is rotated 90 degrees, or -90 when the direction is backward, about the
        // origin from canVisitBox, and is drawn textOffset higher. Backward text also moves up by
        // its width. The transform is restored right away, and currentLine and lineEnd are left as
        // they were.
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
            // the next text of the line follows this one
            currentLine = text.getElementBox();
            // lineEnd is measured with the font actually set, small caps included, so the next
            // text on this line starts right after this one.
            lineEnd = x + (float)graphics.getFont().getStringBounds(textValue,
                                                graphics.getFontRenderContext()).getWidth();
        }

        restoreState();
    }

    public FontSettings getFont(TextNode text)
    {
        // The font comes from the inherited font property; callers check for null.
        return (FontSettings)text.getInheritedProperty("font");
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
        // Null when there are no transform parameters; an IOException while fetching the
        // configuration is wrapped.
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
        // Returns the font path's face cache, or null when transform parameters or font path are
        // absent; an IOException is wrapped.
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
        // Only logs a warning naming the source; a subclass can override this to emit external
        // images.
        getOutput().warn("CanvasWriter.writeImage():External images not supported. Image src: '" +
                                 fileUrl + "'.");
    }

    public void drawLine(float x1, float y1, float x2, float y2)
    {
        // Overwrites the shared line shape and strokes it with the current stroke and paint.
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
        // A null stroke leaves the current stroke in place.
        if (stroke != null)
        {
            graphics.setStroke(stroke);
        }
    }

    public void applyPaint(ColorValue color)
        throws TransformerException
    {
        // A null color leaves the current paint in place; the color is converted through toColor
        // with the output.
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
        // The color set by applyColor lives in the paint, so saving the paint also covers it.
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
            // Puts back the snapshot from the most recent saveState.
            graphics.setPaint(savedPaint);
            graphics.setStroke(savedStroke);
            graphics.setFont(savedFont);
            graphics.setTransform(savedTransform);
            graphics.setClip(savedClip);
        }
    }

    public void releaseGraphics()
    {
        // Does the same disposal as finish; leavePage calls it for each page.
        if (graphics != null)
        {
            graphics.dispose();
            graphics = null;
        }
    }
}
