/*
 * Turns the parser events of an XML document into a layout tree: each element name maps to a
 * handler whose startElement, characters and endElement act on one shared ProcessingContext. The
 * context's node stack is the main shared state: a handler pushes the node its element opens,
 * attaches it to the node below at the start or the end, and pops it when the element ends.
 * Meanwhile linePosition, pendingLabel and currentProperty carry values between sibling elements.
 * A breakBefore attribute closes the open paragraph, row or table and continues it in a copy on a
 * new page or column via insertPageBreak and insertColumnBreak. The root element's end returns the
 * finished PublishDocument.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerParameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A subclass constructor runs after this one, so its own register calls overwrite the handlers
 * registered here under the same names.
 */
public class ElementHandlers
{
    /**
     * Set by the first getInstance call and reused after that.
     */
    private static ElementHandlers instance;

    /** The registered handlers, by element name. */
    public Map handlerMap = new HashMap();

    // Uses the attached "src" object if present, otherwise builds one from the id and mime attributes.
    public static Renderable getImageSource(final SaxAttributes saxattributes)
    {
        Object obj = null;
        // An attached src value wins over the id and mime attributes; the value is cast to
        // Renderable, so an object of another type fails with ClassCastException.
        if(saxattributes.hasAttribute("src"))
        {
            obj = (Renderable)saxattributes.getValueByName("src");
            return ((Renderable) (obj));
        }
        // Without src, the id and mime attributes describe the image; either is passed on as null
        // when absent.
        String s = saxattributes.getValue("id");
        String s1 = saxattributes.getValue("mime");
        ImageInfo imageinfo = new ImageInfo(s, -1F, -1F, s1, false);
        obj = new PaintableWrapper(imageinfo);
        return ((Renderable) (obj));
    }

    public static ElementHandlers getInstance()
    {
        // The first call builds the instance and runs every registration in the constructor; later
        // calls return the same instance and the same handler map.
        if(instance == null)
            instance = new ElementHandlers();
        return instance;
    }

    protected ElementHandlers()
    {
        super();
        // Each registration below is an anonymous handler keyed by its tag name. Handlers that
        // only return a name and leave startElement empty change neither the stack nor the
        // document, and because BaseElementHandler's characters is empty they also discard any
        // text passed to them.
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "blockField";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "body";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Runs when body opens, so the styles stored earlier by the style handler are
                // resolved before any paragraph or run looks one up with getStyle; a style stored
                // after this point is not part of this resolveStyles call.
                prsscontext.getDocument().resolveStyles();
            }

        }
);
        // Uses the bookmark behaviour of ArtClosure31, where only the name attribute matters.
        register(new ArtClosure31() {

            public String getTagName()
            {
                return "bookmark";
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "bookmarkBegin";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Unlike the bookmark handler, the name is not checked for null, and the current
                // node must be a StyleElement or the cast throws ClassCastException.
                String s = saxattributes.getValue("name");
                StyleElement styleelement = (StyleElement)prsscontext.peek();
                styleelement.setBookmarkName(s);
                prsscontext.getDocument().addArea(prsscontext, s, styleelement);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "bookmarkEnd";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "break";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // breakType is required: a missing attribute gives null, and the first equals call
                // then throws NullPointerException.
                String s = saxattributes.getValue("breakType");
                StyleElement styleelement = (StyleElement)prsscontext.peek();
                // Both hyphen kinds append a plain '-', nonBreakingSpace appends U+00A0, and any
                // other breakType value appends nothing.
                if(s.equals("breakingHyphen"))
                    styleelement.appendChar('-');
                else
                if(s.equals("nonBreakingHyphen"))
                    styleelement.appendChar('-');
                else
                if(s.equals("nonBreakingSpace"))
                    styleelement.appendChar('\240');
                else
                if(s.equals("nonRequiredHyphen"))
                {
                    // new Boolean(String) is true only for "true" in any letter case, so a missing
                    // vanish attribute counts as false and the hyphen is shown; vanish="true"
                    // drops it.
                    Boolean boolean1 = new Boolean(saxattributes.getValue("vanish"));
                    if(!boolean1.booleanValue())
                        styleelement.appendChar('-');
                }
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "cellAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // in a rowAttributes element after the cells, or first in the cell itself
                if(prsscontext.peek() instanceof TableRow || prsscontext.peek() instanceof TableCell)
                {
                    // The node is popped here and pushed back unchanged at the end, so the stack
                    // is the same after the handler; the pop only serves to reach the node that
                    // holds the cell.
                    LayoutNode tablerow = prsscontext.pop();
                    // Inside a row the cells are taken in order through the row's index counter,
                    // which is read and then incremented: the first cellAttributes in a row
                    // updates cell 0 and leaves index at 1, and the next one updates cell 1.
                    // Inside a cell the cell itself is used.
                    TableCell tablecell = (tablerow instanceof TableCell) ? (TableCell)tablerow : ((TableRow)tablerow).getCell(((TableRow)tablerow).index++);
                    // When getCell gives null the attributes are skipped, but the row is still
                    // pushed back below.
                    if(tablecell != null)
                    {
                        MutableLength length = new MutableLength(saxattributes.getValue("leftEdge"));
                        tablecell.setEdge(length);
                        MutableLength length1 = MutableLength.parse(saxattributes.getValue("width"));
                        tablecell.setWidthOverride(length1);
                        // A missing merge attribute parses to false, so the cell is treated as not
                        // merged.
                        Boolean boolean1 = new Boolean(saxattributes.getValue("firstVerticallyMerged"));
                        Boolean boolean2 = new Boolean(saxattributes.getValue("verticallyMerged"));
                        tablecell.setFirstVerticallyMerged(boolean1.booleanValue());
                        tablecell.setVerticallyMerged(boolean2.booleanValue());
                        // The remaining attributes go through the shared paragraph-property writer
                        // onto the cell.
                        ElementHandlers.this.applyAttributes(tablecell, saxattributes);
                    }
                    prsscontext.push(tablerow);
                }
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "cell";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // The cell is attached to the current node, normally the open row, as soon as it
                // opens, so endElement only has to pop it.
                TableCell tablecell = new TableCell();
                LayoutNode layoutnode = prsscontext.peek();
                layoutnode.addChild(tablecell);
                prsscontext.push(tablecell);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // super.endElement calls finish, which returns null here; the pop then removes the
                // cell pushed in startElement.
                super.endElement(prsscontext);
                prsscontext.pop();
                return null;
            }

        }
);
        register(new EmptyElementHandler() {

            public String getTagName()
            {
                return "c";
            }

            // Opens a styled text run. The style attribute selects a rule from the document's
            // style table, the element's own attributes are layered on through
            // applyParagraphProperties, and hidden or tracked text is shown, marked or suppressed
            // before the run is pushed. Text content is appended to this run by the inherited
            // characters, and finish pops it at the end.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("style");
                CssRule cssrule = prsscontext.getDocument().getStyle(s);
                StyleElement styleelement = new StyleElement(cssrule);
                CssStyleWriter.applyParagraphProperties(styleelement, saxattributes);
                String s1 = (String)styleelement.getProperty("-nortatix-text-hidden");
                // Hidden text stays visible only when the showHidden parameter is true; a null
                // parameter counts as false. Shown hidden text still gets the track-changes
                // treatment, while suppressed hidden text gets display none and skips it.
                if(s1 != null && s1.equals("vanish"))
                {
                    Boolean boolean1 = prsscontext.analyzer.getParameters().getShowHidden();
                    if(boolean1 != null && boolean1.booleanValue())
                        applyTrackChanges(prsscontext, styleelement);
                    else
                        styleelement.setProperty("display", "none");
                } else
                {
                    applyTrackChanges(prsscontext, styleelement);
                }
                // The run is attached to the current node and pushed, so nested runs and
                // characters land in it until finish pops it.
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            // With highlightChanges true, deleted text turns red with a line through it and
            // inserted text turns red with an underline. Otherwise deleted text gets display none
            // and inserted text keeps its style. A null parameter counts as false, and a run
            // without a track-changes property is left as it is.
            private void applyTrackChanges(ProcessingContext prsscontext, StyleElement styleelement)
            {
                String s = (String)styleelement.getProperty("-nortatix-track-changes");
                if(s != null)
                {
                    Boolean boolean1 = prsscontext.analyzer.getParameters().getHighlightChanges();
                    if(boolean1 != null && boolean1.booleanValue())
                    {
                        if(s.equals("deleted"))
                        {
                            styleelement.setProperty("color", ColorValue.RED);
                            styleelement.setProperty("text-decoration", "line-through");
                        } else
                        if(s.equals("inserted"))
                        {
                            styleelement.setProperty("color", ColorValue.RED);
                            styleelement.setProperty("text-decoration", "underline");
                        }
                    } else
                    if(s.equals("deleted"))
                    {
                        styleelement.setProperty("display", "none");
                    }
                }
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "color";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            // Discards any character data passed to this handler and changes no state.
            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tableOfContents";
            }

            // A later registration under the same name replaces this handler in handlerMap.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "drawing";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // A drawing sits inside a shape: the current node is cast to PositionedAnchor, and
                // the graphic takes the anchor's width and height overrides instead of attributes
                // of its own.
                Renderable renderable = ElementHandlers.getImageSource(saxattributes);
                ExternalGraphic externalgraphic = new ExternalGraphic(renderable);
                PositionedAnchor positionedanchor = (PositionedAnchor)prsscontext.peek();
                externalgraphic.setWidthOverride(positionedanchor.getWidthOverride());
                externalgraphic.setHeightOverride(positionedanchor.getHeightOverride());
                positionedanchor.addChild(externalgraphic);
                // Pushed so that nested content attaches to the graphic; endElement pops it again
                // and leaves the anchor for the shape's endElement.
                prsscontext.push(externalgraphic);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                prsscontext.pop();
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "edge";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            // The text content of edge is read as a length and set as the table's edge, so the
            // current node must be the ColumnList opened by table.
            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
                String s = new String(ac, i, j);
                ColumnList columnlist = (ColumnList)prsscontext.peek();
                columnlist.setEdge(new MutableLength(s));
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "fieldAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Takes effect only when the current node is a FormField; under any other node the
                // element changes nothing.
                LayoutNode layoutnode = prsscontext.peek();
                if(layoutnode instanceof FormField)
                {
                    FormField textnode2 = (FormField)prsscontext.peek();
                    String s = saxattributes.getValue("bookmarkName");
                    String s1 = saxattributes.getValue("defaultValue");
                    String s2 = saxattributes.getValue("maxLength");
                    // defaultValue becomes the field's text and bookmarkName its bookmark; a
                    // missing attribute is passed on as null.
                    textnode2.setText(s1);
                    textnode2.setBookmarkName(s);
                    // maxLength is stored through setLevel; new Integer throws
                    // NumberFormatException when the value is not a decimal integer.
                    if(s2 != null)
                        textnode2.setLevel(new Integer(s2));
                    if(layoutnode instanceof FormCheckbox)
                    {
                        // A checkbox uses its one width attribute as both width and height, so it
                        // comes out square.
                        String s3 = saxattributes.getValue("width");
                        if(s3 != null)
                        {
                            layoutnode.setWidthOverride(new MutableLength(s3));
                            layoutnode.setHeightOverride(new MutableLength(s3));
                        }
                    }
                }
            }

        }
);
        // Form handlers push their node with pushElement, ignore their text and pop the node in
        // finish; the tag name comes from the ArtClosure39 constructor.
        register(new ArtClosure39("formText") {

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // A text form field is built as a PublishNode; fieldAttributes inside it only
                // takes effect if that node is a FormField.
                PublishNode publishnode = new PublishNode();
                super.pushElement(prsscontext, publishnode, saxattributes);
            }

        }
);
        register(new ArtClosure39("formCheckbox") {

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                FormCheckbox formcheckbox = new FormCheckbox();
                super.pushElement(prsscontext, formcheckbox, saxattributes);
            }

        }
);
        register(new ArtClosure39("formDropdown") {

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // The dropdown gathers its option texts: the option handler adds each piece of its
                // text to this collector while it is the current node.
                StringCollector stringcollector = new StringCollector();
                super.pushElement(prsscontext, stringcollector, saxattributes);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "font";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            // Like color, this handler discards its character data and changes no state.
            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "head";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return "hyperlink";
            }

            // Chooses the run type. An external href is used only when the allowLinks parameter
            // permits it; otherwise an internal anchor is used if one is given. For example, href
            // plus anchor with links disallowed gives a NameValueElement holding the anchor as its
            // value, while href alone with links disallowed gives a plain StyleElement.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                TransformerParameters transformerparameters = prsscontext.getAnalyzer().getParameters();
                String s = saxattributes.getValue("href");
                String s1 = saxattributes.getValue("anchor");
                NameValueElement namevalue = null;
                if(s != null && transformerparameters.getAllowLinks())
                {
                    namevalue = new NameValueElement();
                    namevalue.setKey(s);
                } else
                if(s1 != null)
                {
                    namevalue = new NameValueElement();
                    namevalue.setValue(s1);
                }
                if(namevalue != null)
                {
                    // The link copies the CSS rule of the enclosing run, so the current node must
                    // be a StyleElement.
                    namevalue.setCssRule(((StyleElement)prsscontext.peek()).getCssRule());
                    super.pushElement(prsscontext, namevalue, saxattributes);
                } else
                {
                    // Without a link target a plain run is still pushed, so finish always has a
                    // node from this handler to pop.
                    super.pushElement(prsscontext, new StyleElement(), saxattributes);
                }
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "imageAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "image";
            }

            // Unlike drawing, the size comes from the element's own width and height attributes.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                Renderable renderable = ElementHandlers.getImageSource(saxattributes);
                ExternalGraphic externalgraphic = new ExternalGraphic(renderable);
                MutableLength length = new MutableLength(saxattributes.getValue("width"));
                MutableLength length1 = new MutableLength(saxattributes.getValue("height"));
                externalgraphic.setWidthOverride(length);
                externalgraphic.setHeightOverride(length1);
                LayoutNode layoutnode = prsscontext.peek();
                layoutnode.addChild(externalgraphic);
                // The graphic is already attached to its parent here; it is pushed only so that
                // the matching endElement can pop it.
                prsscontext.push(externalgraphic);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                prsscontext.pop();
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "lAttributes";
            }

            // Runs inside an open line: the line box pushed by l must be on top, with its
            // paragraph directly under it.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // With advance false, linePosition is set to x0 whenever x0 is present.
                ElementHandlers.this.applyTextAttributes(prsscontext, saxattributes, false);
                // The line is popped so the paragraph below can be reached; every path below
                // either pushes the line back or attaches it to a paragraph.
                LineBox linebox = (LineBox)prsscontext.pop();
                // the line starts at its x0: its text is placed after the extent of the line box
                if(saxattributes.getValue("x0") != null)
                    linebox.setExtent(new MutableLength(saxattributes.getValue("x0")));
                // Line metrics: lineHeight becomes the height override, and leading, ascent and
                // descent are kept as custom properties.
                MutableLength length = new MutableLength(saxattributes.getValue("lineHeight"));
                linebox.setHeightOverride(length);
                linebox.setProperty("-nortatix-leading", new MutableLength(saxattributes.getValue("leading")));
                linebox.setProperty("-nortatix-ascent", new MutableLength(saxattributes.getValue("ascent")));
                linebox.setProperty("-nortatix-descent", new MutableLength(saxattributes.getValue("descent")));
                String s = saxattributes.getValue("breakBefore");
                if(s != null)
                {
                    // A break before this line splits the paragraph, so the paragraph is taken off
                    // the stack as well.
                    BoxElement boxelement = (BoxElement)prsscontext.pop();
                    LayoutNode layoutnode = prsscontext.peek();
                    // Inside a table cell no split happens: the paragraph and the line are pushed
                    // back in their original order and breakBefore has no effect.
                    if(layoutnode instanceof TableCell)
                    {
                        prsscontext.push(boxelement);
                        prsscontext.push(linebox);
                    } else
                    {
                        // Records whether earlier lines exist before the paragraph is closed and
                        // attached to its parent.
                        boolean flag = boxelement.getFirstChild() != null;
                        layoutnode.addChild(boxelement);
                        // Continue the paragraph in a copy placed after the break.
                        BoxElement boxelement1 = new BoxElement(boxelement);
                        // If lines came before the break, the continuation starts mid-paragraph,
                        // so its first-line indent is set to zero. A break before the first line
                        // keeps the indent, and the empty original paragraph is still attached.
                        if(flag)
                        {
                            MutableLength length1 = new MutableLength(0.0F);
                            boxelement1.setProperty("text-indent", length1);
                        }
                        // The copy keeps the paragraph's properties but drops its children and its
                        // position and size overrides, then takes this line as its first child.
                        // The line is attached here and not pushed, so the l handler's endElement
                        // finds the paragraph on top and adds nothing.
                        boxelement1.clearChildList();
                        boxelement1.setLeftOverride(null);
                        boxelement1.setTopOverride(null);
                        boxelement1.setWidthOverride(null);
                        boxelement1.setHeightOverride(null);
                        boxelement1.addChild(linebox);
                        // The page or column break pushes a new page column; any other value
                        // throws RuntimeException.
                        if(s.equals("page"))
                        {
                            boxelement1.setProperty("page-break-before", "always");
                            ElementHandlers.this.insertPageBreak(prsscontext);
                        } else
                        if(s.equals("column"))
                            ElementHandlers.this.insertColumnBreak(prsscontext);
                        else
                            throw new RuntimeException((new StringBuilder()).append("Unkown <lAttributes> attribute value: breakBefore=").append(s).toString());
                        // The continuation is pushed on top of the new column, and the p handler's
                        // endElement attaches it there.
                        prsscontext.push(boxelement1);
                    }
                } else
                {
                    prsscontext.push(linebox);
                }
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "l";
            }

            // Starts a new line and resets linePosition to where the line's text begins.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                LineBox linebox = new LineBox();
                BoxElement boxelement = (BoxElement)prsscontext.peek();
                prsscontext.linePosition = 0.0F;
                // For a paragraph without a placement, the line starts at margin-left plus
                // text-indent, unless text-indent is unset or text-align is right, in which case
                // it stays 0. Example: with margin-left 36 and text-indent -18, addLength gives a
                // start position of 18.
                if(boxelement.getPlacement() == null)
                {
                    MutableLength length = (MutableLength)boxelement.getInheritedProperty("text-indent");
                    MutableLength length1 = new MutableLength((MutableLength)boxelement.getInheritedProperty("margin-left"));
                    String s = (String)boxelement.getInheritedProperty("text-align");
                    if(length != null && !"right".equals(s))
                        prsscontext.linePosition = length1.addLength(length).floatValue();
                }
                // A list label left by the p handler goes into the first line only and is then
                // cleared, so later lines of the paragraph do not repeat it.
                if(prsscontext.pendingLabel != null)
                {
                    linebox.addChild(prsscontext.pendingLabel);
                    prsscontext.pendingLabel = null;
                }
                prsscontext.push(linebox);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // The line is attached only if it is still on top. After a break in lAttributes
                // the line was already added to the continuation paragraph, which is on top
                // instead.
                LayoutNode layoutnode = prsscontext.peek();
                if(layoutnode instanceof LineBox)
                {
                    LineBox linebox = (LineBox)prsscontext.pop();
                    layoutnode = prsscontext.peek();
                    layoutnode.addChild(linebox);
                }
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "listAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "list";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            // Returns null directly, the same result that finish would give.
            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                return null;
            }

        }
);
        // A later registration under numPages in this constructor replaces this handler in
        // handlerMap, so this TextBlock handler is never the one returned by getHandler.
        register(new BefClosure2() {

            public String getTagName()
            {
                return "numPages";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                TextBlock textblock = new TextBlock();
                super.pushElement(prsscontext, textblock, saxattributes);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "object";
            }

            // Opening object changes nothing, and its character data is discarded.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            // Adds the option text to the collector pushed by formDropdown, which must be the
            // current node; each call to characters adds one entry.
            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
                String s = new String(ac, i, j);
                StringCollector stringcollector = (StringCollector)prsscontext.peek();
                stringcollector.add(s);
            }

            public String getTagName()
            {
                return "option";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "pageBreak";
            }

            // The element itself inserts no break and discards its text. In this class, breaks are
            // inserted for breakBefore attributes in pAttributes, lAttributes and row, and for the
            // last sectionColumn.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
            }

        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return "pageNumber";
            }

            // An XmlObject run is pushed for the page number, and finish pops it.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                XmlObject xmlobject = new XmlObject();
                super.pushElement(prsscontext, xmlobject, saxattributes);
            }

        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return "pageRef";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Without a bookmarkName, the reference is built with an error text as its target
                // name, so the element is still processed.
                String s = saxattributes.getValue("bookmarkName");
                if(s == null)
                    s = "Error! No bookmark name given.";
                PageReference pagereference = new PageReference(s);
                super.pushElement(prsscontext, pagereference, saxattributes);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "pAttributes";
            }

            // The paragraph opened by p is popped so that a break can close the current column
            // first. It is pushed back afterwards, on the new column if a break was inserted, and
            // the p handler's endElement attaches it there. Unlike lAttributes, the paragraph is
            // not split and gets no page-break-before property.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                BoxElement boxelement = (BoxElement)prsscontext.pop();
                // Only page and column are accepted; any other breakBefore value throws
                // RuntimeException.
                String s = saxattributes.getValue("breakBefore");
                if(s != null)
                    if(s.equals("page"))
                        ElementHandlers.this.insertPageBreak(prsscontext);
                    else
                    if(s.equals("column"))
                        ElementHandlers.this.insertColumnBreak(prsscontext);
                    else
                        throw new RuntimeException((new StringBuilder()).append("Unknown <pAttributes> attribute value:breakBefore=").append(s).toString());
                prsscontext.push(boxelement);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "p";
            }

            // Builds the paragraph node. It is attached to its parent only in endElement, after
            // pAttributes or lAttributes may have moved the stack to a new column.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("style");
                CssRule cssrule = prsscontext.getDocument().getStyle(s);
                BoxElement boxelement = null;
                Integer integer = null;
                // A style with an outline level gives an IndexedElement carrying that level. When
                // getStyle gives null, or the rule has no level, a plain BoxElement is built.
                if(cssrule != null)
                    integer = (Integer)cssrule.getProperty("-nortatix-outline-level");
                if(integer != null)
                    boxelement = new IndexedElement(integer.intValue(), cssrule);
                else
                    boxelement = new BoxElement(cssrule);
                ElementHandlers.this.applyAttributes(boxelement, saxattributes);
                String s1 = saxattributes.getValue("listStyle");
                CssRule cssrule1 = prsscontext.getDocument().getStyle(s1);
                // The list style fills in only the indents the paragraph leaves unset. It is
                // looked up before the null check, and both a missing listStyle and an unknown
                // name skip this block.
                if(s1 != null && cssrule1 != null)
                {
                    if(boxelement.getProperty("text-indent") == null)
                    {
                        MutableLength length = (MutableLength)cssrule1.getInheritedProperty("text-indent");
                        boxelement.setProperty("text-indent", length);
                    }
                    if(boxelement.getProperty("margin-left") == null)
                    {
                        MutableLength length1 = (MutableLength)cssrule1.getInheritedProperty("margin-left");
                        boxelement.setProperty("margin-left", length1);
                    }
                }
                String s2 = saxattributes.getValue("label");
                if(s2 != null)
                {
                    // The label is held on the context until the first line of the paragraph picks it up.
                    StyleElement styleelement = new StyleElement(cssrule1);
                    // The label run takes its font from the label attributes and a zero
                    // margin-left; its rule is the list style, which may be null.
                    String s3 = CssStyleWriter.toItalicValue(saxattributes.getValue("labelItalic"));
                    String s5 = CssStyleWriter.toBoldValue(saxattributes.getValue("labelBold"));
                    styleelement.setFont(saxattributes.getValue("labelFont"), saxattributes.getValue("labelSize"), s3, saxattributes.getValue("smallCaps"), s5);
                    styleelement.setProperty("margin-left", MutableLength.ZERO);
                    XmlLabel xmllabel = new XmlLabel(s2);
                    styleelement.addChild(xmllabel);
                    prsscontext.pendingLabel = styleelement;
                    // If no text-indent is inherited yet, the list style's own text-indent is
                    // used; getProperty here does not look at inherited values.
                    MutableLength length3 = (MutableLength)boxelement.getInheritedProperty("text-indent");
                    if(length3 == null && cssrule1 != null)
                    {
                        MutableLength length4 = (MutableLength)cssrule1.getProperty("text-indent");
                        boxelement.setProperty("text-indent", length4);
                    }
                }
                prsscontext.push(boxelement);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // The paragraph on top is attached to the node below, which after a break is the
                // new page column.
                BoxElement boxelement = (BoxElement)prsscontext.pop();
                LayoutNode layoutnode = prsscontext.peek();
                layoutnode.addChild(boxelement);
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "property";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Starts collecting a document property: its type becomes the name, and the value
                // element's text fills in the value.
                prsscontext.currentProperty = new NamedValue(saxattributes.getValue("propertyType"));
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                super.endElement(prsscontext);
                // Stores the name and value as document metadata, then clears currentProperty so
                // that value text outside a property is warned about.
                prsscontext.getDocument().putMeta(prsscontext.currentProperty.getName(), prsscontext.currentProperty.getValue());
                prsscontext.currentProperty = null;
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "revisionAuthor";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "rowAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                TableRow tablerow = (TableRow)prsscontext.peek();
                if(ObjectUtil.isTrueString(saxattributes.getValue("vanish")))
                {
                    // A vanished row is popped without being attached, so it is dropped; the row's
                    // endElement then finds the table on top and adds nothing.
                    prsscontext.pop();
                } else
                {
                    ElementHandlers.this.applyAttributes(tablerow, saxattributes);
                    // headerRow set to true turns on auto size for the row.
                    if(ObjectUtil.isTrueString(saxattributes.getValue("headerRow")))
                        tablerow.setAutoSize(true);
                    tablerow.setProperty("-nortatix-row-heightmode", saxattributes.getValue("rowHeightMode"));
                    MutableLength length = new MutableLength(saxattributes.getValue("height"));
                    tablerow.setHeightOverride(length);
                    // breakBefore is kept as a property so that the row's endElement can act on it
                    // once the row is complete.
                    tablerow.setProperty("breakBefore", saxattributes.getValue("breakBefore"));
                }
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "row";
            }

            // The row is pushed here but attached only at its end, so a break can place it in a
            // new copy of the table.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                TableRow tablerow = new TableRow();
                prsscontext.push(tablerow);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                LayoutNode layoutnode = prsscontext.peek();
                // If rowAttributes removed a vanished row, the table is on top and nothing is
                // attached.
                if(layoutnode instanceof TableRow)
                {
                    TableRow tablerow = (TableRow)prsscontext.pop();
                    String s = (String)tablerow.getProperty("breakBefore");
                    if(s != null)
                    {
                        // Close the current table and continue the rows in a copy after the break.
                        ColumnList columnlist = (ColumnList)prsscontext.pop();
                        layoutnode = prsscontext.peek();
                        layoutnode.addChild(columnlist);
                        // The copy is made after the original table is attached, and the completed
                        // row becomes its first child. The break then pushes the new column, the
                        // copy is pushed on top, and the table handler's endElement attaches the
                        // copy there.
                        columnlist = ColumnList.copyOf(columnlist);
                        columnlist.addChild(tablerow);
                        if(s.equals("page"))
                        {
                            columnlist.setProperty("page-break-before", "always");
                            ElementHandlers.this.insertPageBreak(prsscontext);
                        } else
                        if(s.equals("column"))
                            ElementHandlers.this.insertColumnBreak(prsscontext);
                        else
                            throw new RuntimeException((new StringBuilder()).append("Unkown attribute value: breakBefore=").append(s).toString());
                        prsscontext.push(columnlist);
                        // The breakBefore property is removed from the row once the break has been
                        // made.
                        tablerow.removeProperty("breakBefore");
                    } else
                    {
                        layoutnode = prsscontext.peek();
                        layoutnode.addChild(tablerow);
                    }
                }
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "sectionAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "sectionColumn";
            }

            // Adds a column layout to the current section and starts the first page when the last
            // column arrives.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                PageColumn pagecolumn = new PageColumn();
                MutableLength length = new MutableLength(saxattributes.getValue("leftEdge"));
                pagecolumn.setLeftOverride(length);
                MutableLength length1 = new MutableLength(saxattributes.getValue("width"));
                pagecolumn.setWidthOverride(length1);
                PageSequence pagesequence = prsscontext.getDocument().getCurrentSection();
                pagesequence.addColumn(pagecolumn);
                int i = Integer.parseInt(saxattributes.getValue("index"));
                // Example: with getColumnCount() at 2, the column with index 0 only adds the
                // column, while index 1 also calls insertPageBreak, which pushes the first page
                // and its column above the section. A missing index throws NumberFormatException.
                if(i + 1 == pagesequence.getColumnCount())
                    ElementHandlers.this.insertPageBreak(prsscontext);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "section";
            }

            // sectionType is required; the equals call on a missing value throws
            // NullPointerException.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                PageSequence pagesequence;
                String s = saxattributes.getValue("sectionType");
                if(s.equals("chapter"))
                {
                    // Page geometry shared by every page kind of the chapter.
                    MutableLength length = new MutableLength(saxattributes.getValue("pageWidth"));
                    MutableLength length1 = new MutableLength(saxattributes.getValue("pageHeight"));
                    MutableLength length2 = new MutableLength(saxattributes.getValue("topMargin"));
                    MutableLength length4 = new MutableLength(saxattributes.getValue("rightMargin"));
                    MutableLength length6 = new MutableLength(saxattributes.getValue("bottomMargin"));
                    MutableLength length8 = new MutableLength(saxattributes.getValue("leftMargin"));
                    MutableLength length10 = new MutableLength(saxattributes.getValue("headerMargin"));
                    MutableLength length11 = new MutableLength(saxattributes.getValue("footerMargin"));
                    PageSection pagesection10 = null;
                    PageSection pagesection12 = null;
                    PageSection pagesection14 = null;
                    String s1 = saxattributes.getValue("firstHeader");
                    String s3 = saxattributes.getValue("firstFooter");
                    // A first-page layout is built only when a first header or footer is named;
                    // even and odd pages follow the same rule, while the default layout is always
                    // built.
                    if(s3 != null || s1 != null)
                    {
                        pagesection10 = new PageSection("first", length, length1, length2, length4, length6, length8);
                        // Headers and footers are looked up by id among the static areas at this
                        // point, so the static sections they name must have started before this
                        // chapter starts.
                        pagesection10.setHeader(prsscontext.getDocument().getStaticArea(s1), saxattributes.getValue("firstHeaderHeight"), length10);
                        pagesection10.setFooter(prsscontext.getDocument().getStaticArea(s3), saxattributes.getValue("firstFooterHeight"), length11);
                    }
                    String s7 = saxattributes.getValue("evenHeader");
                    String s9 = saxattributes.getValue("evenFooter");
                    if(s9 != null || s7 != null)
                    {
                        pagesection12 = new PageSection("even", length, length1, length2, length4, length6, length8);
                        pagesection12.setHeader(prsscontext.getDocument().getStaticArea(s7), saxattributes.getValue("evenHeaderHeight"), length10);
                        pagesection12.setFooter(prsscontext.getDocument().getStaticArea(s9), saxattributes.getValue("evenFooterHeight"), length11);
                    }
                    String s13 = saxattributes.getValue("oddHeader");
                    String s15 = saxattributes.getValue("oddFooter");
                    if(s15 != null || s13 != null)
                    {
                        pagesection14 = new PageSection("odd", length, length1, length2, length4, length6, length8);
                        pagesection14.setHeader(prsscontext.getDocument().getStaticArea(s13), saxattributes.getValue("oddHeaderHeight"), length10);
                        pagesection14.setFooter(prsscontext.getDocument().getStaticArea(s15), saxattributes.getValue("oddFooterHeight"), length11);
                    }
                    String s19 = saxattributes.getValue("header");
                    String s21 = saxattributes.getValue("footer");
                    PageSection pagesection16 = new PageSection("default", length, length1, length2, length4, length6, length8);
                    if(s21 != null || s19 != null)
                    {
                        pagesection16.setHeader(prsscontext.getDocument().getStaticArea(s19), saxattributes.getValue("headerHeight"), length10);
                        pagesection16.setFooter(prsscontext.getDocument().getStaticArea(s21), saxattributes.getValue("footerHeight"), length11);
                    }
                    String s25 = saxattributes.getValue("columns");
                    // Without a columns attribute the section has one column; a non-numeric value
                    // throws NumberFormatException.
                    if(s25 == null)
                        s25 = "1";
                    int i = Integer.parseInt(s25);
                    pagesequence = new PageSequence(i, pagesection16, pagesection10, pagesection12, pagesection14);
                    pagesequence.setInitialPage(saxattributes.getValue("firstPageNumber"));
                    LayoutNode layoutnode = prsscontext.peek();
                    layoutnode.addChild(pagesequence);
                    // The section stays on the stack; its last sectionColumn pushes a page and a
                    // column above it, which endElement later pops.
                    prsscontext.push(pagesequence);
                } else
                if(s.equals("static"))
                {
                    // A static section with an id becomes a holder, stored under that id and
                    // pushed, so the content inside it attaches to the holder and not to the page
                    // flow.
                    String s2 = saxattributes.getValue("id");
                    if(s2 != null)
                    {
                        AttributeHolderImpl attributeholderimpl = new AttributeHolderImpl(0);
                        prsscontext.getDocument().putStaticArea(s2, attributeholderimpl);
                        prsscontext.push(attributeholderimpl);
                    } else
                    {
                        // Without an id, as for an unknown section type, only a warning is logged
                        // and nothing is pushed.
                        prsscontext.getLogger().warn("Static section does not have id attribute");
                    }
                } else
                {
                    prsscontext.getLogger().warn((new StringBuilder()).append("Unknown section type:").append(s).toString());
                }
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // A static section ends by popping its holder. A chapter pops three nodes, the
                // current page column, its page and the section, which is the stack order left by
                // insertPageBreak.
                LayoutNode layoutnode = prsscontext.peek();
                if(layoutnode instanceof AttributeHolderImpl)
                    prsscontext.pop();
                else
                {
                    prsscontext.pop();
                    prsscontext.pop();
                    prsscontext.pop();
                }
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "shape";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Builds an anchored node from the shape's edges, size, anchors and alignments;
                // the drawing inside it takes its size from this node.
                MutableLength length = MutableLength.parse(saxattributes.getValue("leftEdge"));
                MutableLength length1 = MutableLength.parse(saxattributes.getValue("topEdge"));
                MutableLength length4 = MutableLength.parse(saxattributes.getValue("width"));
                MutableLength length6 = MutableLength.parse(saxattributes.getValue("height"));
                String s = saxattributes.getValue("horizontalAnchor");
                String s1 = saxattributes.getValue("verticalAnchor");
                String s2 = saxattributes.getValue("frameXAlignment");
                String s4 = saxattributes.getValue("frameYAlignment");
                MutableLength length8 = new MutableLength(saxattributes.getValue("originalLeftEdge"));
                MutableLength length9 = new MutableLength(saxattributes.getValue("originalTopEdge"));
                PositionedAnchor positionedanchor = new PositionedAnchor(length, length1, length4, length6, s, s1, s2, s4, length8, length9);
                LayoutNode layoutnode = prsscontext.peek();
                layoutnode.addChild(positionedanchor);
                // Pushed so that the drawing handler finds the anchor on top.
                prsscontext.push(positionedanchor);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                LayoutNode layoutnode = prsscontext.peek();
                // Pops only if the anchor is still on top, because drawing's endElement has
                // already removed its own graphic.
                if(layoutnode instanceof PositionedAnchor)
                    prsscontext.pop();
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "style";
            }

            // Defines a named style with an optional parent name and stores it in the document's
            // style table under that name.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("parent");
                String s1 = saxattributes.getValue("name");
                CssRule cssrule = new CssRule(s1, s);
                ElementHandlers.this.applyAttributes(cssrule, saxattributes);
                prsscontext.getDocument().putStyle(s1, cssrule);
            }

        }
);
        register(new EmptyElementHandler() {

            public String getTagName()
            {
                return "s";
            }

            // A symbol run: its font-family is taken from the enclosing run's
            // -nortatix-symbol-font property, read directly and not inherited, so the current node
            // must be a StyleElement.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                LayoutNode layoutnode = prsscontext.peek();
                StyleElement styleelement1 = (StyleElement)layoutnode;
                String s = (String)styleelement1.getProperty("-nortatix-symbol-font");
                StyleElement styleelement = new StyleElement();
                styleelement.setProperty("font-family", s);
                String s1 = saxattributes.getValue("width");
                // An optional width is parsed as a float and set as the run's width; parseFloat
                // throws NumberFormatException on non-numeric text.
                if(s1 != null)
                {
                    float f = Float.parseFloat(s1);
                    MutableLength length = new MutableLength(f);
                    styleelement.setWidthOverride(length);
                }
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            // Overrides endElement, so finish is not used: the run is popped here, and its width,
            // when set, moves linePosition on. Example: width 7.5 with linePosition 20 gives 27.5.
            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                LayoutNode layoutnode = prsscontext.pop();
                if(layoutnode instanceof StyleElement)
                {
                    MutableLength length = layoutnode.getWidthOverride();
                    if(length != null)
                        prsscontext.linePosition += length.floatValue();
                }
                return null;
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "tabAttributes";
            }

            // Works on the tab just added by the tab handler, which attached a LineStyle to the
            // current node without pushing it.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                LayoutNode layoutnode = prsscontext.peek().getFirstChild();
                LayoutNode layoutnode1 = layoutnode;
                String s = saxattributes.getValue("x0");
                // Give the first tab among the children its width.
                while(layoutnode1 != null && s != null)
                {
                    if(layoutnode1 instanceof LineStyle)
                    {
                        // x0 becomes the tab's width and is added to linePosition. Example:
                        // linePosition 40 and x0 36 give 76.
                        MutableLength length = new MutableLength(s);
                        layoutnode1.setWidthOverride(length);
                        prsscontext.linePosition += length.floatValue();
                        break;
                    }
                    layoutnode1 = layoutnode1.getNextSibling();
                }
            }

        }
);
        // This second tableOfContents registration replaces the first in handlerMap; both leave
        // the stack unchanged.
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tableOfContents";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tab";
            }

            // Leader kinds map to line styles: dot to dotted, hyphen to dashed and thin to solid;
            // no leader, or any other value, leaves the style unset.
            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                LineStyle linestyle = new LineStyle();
                String s = saxattributes.getValue("tabLeader");
                if(s != null)
                    if(s.equals("dot"))
                        linestyle.setStyle("dotted");
                    else
                    if(s.equals("hyphen"))
                        linestyle.setStyle("dashed");
                    else
                    if(s.equals("thin"))
                        linestyle.setStyle("solid");
                // The tab's own x0 sets linePosition absolutely.
                ElementHandlers.this.applyTextAttributes(prsscontext, saxattributes, false);
                LayoutNode layoutnode = prsscontext.peek();
                // The tab is attached but not pushed, so following text and tabAttributes still
                // work on the current node.
                layoutnode.addChild(linestyle);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tabStop";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tableAttributes";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // The table opened by table must be on top. columns is required: a missing or
                // non-numeric value throws NumberFormatException.
                ColumnList columnlist = (ColumnList)prsscontext.peek();
                ElementHandlers.this.applyAttributes(columnlist, saxattributes);
                int i = Integer.parseInt(saxattributes.getValue("columns"));
                columnlist.setColumnCount(i);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "table";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // The table is attached only in endElement, so a row break can replace it with a
                // copy first.
                ColumnList columnlist = new ColumnList();
                prsscontext.push(columnlist);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // After a row break this pops the copy; the original was already attached by the
                // row handler.
                ColumnList columnlist = (ColumnList)prsscontext.pop();
                LayoutNode layoutnode = prsscontext.peek();
                layoutnode.addChild(columnlist);
                return null;
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "tail";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "textbox";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "value";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
            }

            // Text becomes the value of the property opened by property; when no property is open,
            // it is logged and dropped.
            public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
            {
                if(prsscontext.currentProperty != null)
                {
                    String s = new String(ac, i, j);
                    prsscontext.currentProperty.setValue(s);
                } else
                {
                    prsscontext.getLogger().warn("Head contains text content that is not attached to any property.");
                }
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "w";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // Appends count spaces to the current run, which must be a StyleElement. Example:
                // count 3 appends three spaces and 0 appends nothing. A negative count throws
                // NegativeArraySizeException, and a missing one throws NumberFormatException.
                int i = Integer.parseInt(saxattributes.getValue("count"));
                char ac[] = new char[i];
                Arrays.fill(ac, ' ');
                LayoutNode layoutnode = prsscontext.peek();
                StyleElement styleelement = (StyleElement)layoutnode;
                styleelement.appendChars(ac, 0, ac.length);
            }

        }
);
        register(new TextElementHandler() {

            public String getTagName()
            {
                return "x";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // A gap: with advance true, x0 adds an empty element of that width to the current
                // node and moves linePosition on by the same amount.
                ElementHandlers.this.applyTextAttributes(prsscontext, saxattributes, true);
            }

        }
);
        register(new BaseElementHandler() {

            public String getTagName()
            {
                return "xmsw";
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                // The root element pushes the document node that everything else attaches under.
                PublishDocument publishdocument = new PublishDocument();
                prsscontext.push(publishdocument);
            }

            public LayoutNode endElement(ProcessingContext prsscontext)
            {
                // The only endElement in this class that returns a node: the popped document is
                // the finished tree.
                LayoutNode layoutnode = prsscontext.pop();
                return layoutnode;
            }

        }
);
        // Every field handler registered from here on shares this body. A currentPageNumber field
        // becomes an XmlObject run and every other field type a plain StyleElement; the run holds
        // the field's text, and finish pops it.
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            // The name is set in an instance initializer, which runs during construction, so
            // getName already returns it when register stores the handler.
            public String tagName;

            {
                tagName = "field";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "addin";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "author";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "autoText";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "createDate";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "date";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "editTime";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "fileName";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "fileSize";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "fillIn";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "lastSavedBy";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "mergeField";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "numChars";
            }
        }
);
        // Replaces the earlier numPages handler that pushed a TextBlock.
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "numPages";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "numWords";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "printDate";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "saveDate";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "sectionNumber";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "sectionPages";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "seq";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "subject";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "time";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "title";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "userAddress";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "userInitials";
            }
        }
);
        register(new BefClosure2() {

            public String getTagName()
            {
                return tagName;
            }

            public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
            {
                String s = saxattributes.getValue("fieldType");
                StyleElement styleelement = null;
                if("currentPageNumber".equals(s))
                    styleelement = new XmlObject();
                else
                    styleelement = new StyleElement();
                super.pushElement(prsscontext, styleelement, saxattributes);
            }

            public String tagName;

            {
                tagName = "userName";
            }
        }
);
    }

    // Starts a new page with its first column and carries an open transformer over onto it.
    public void insertPageBreak(ProcessingContext prsscontext)
    {
        // Takes the next page and column from the current section and attaches them to the tree at
        // once.
        PageSequence pagesequence = prsscontext.getDocument().getCurrentSection();
        PageNode pagenode = pagesequence.nextPage();
        PageColumn pagecolumn = pagesequence.nextColumn();
        pagenode.addChild(pagecolumn);
        pagesequence.addChild(pagenode);
        LayoutNode layoutnode = prsscontext.peek();
        VisitableTransformer visitabletransformer = null;
        // An open transformer on top is taken off here and continued on the new page below.
        if(layoutnode instanceof VisitableTransformer)
        {
            visitabletransformer = (VisitableTransformer)prsscontext.pop();
            layoutnode = prsscontext.peek();
        }
        // If a page column is on top, it and the page under it are popped. At the first page of a
        // section the section itself is on top, and nothing is popped. Callers pop their own
        // paragraph, row or table before calling, so that the column is on top.
        if(layoutnode instanceof PageColumn)
        {
            prsscontext.pop();
            prsscontext.pop();
        }
        // The stack now ends with the new page and its column, the layout that a chapter's
        // endElement pops.
        prsscontext.push(pagenode);
        prsscontext.push(pagecolumn);
        if(visitabletransformer != null)
        {
            // The copy keeps the transformer's settings but drops its children and its position
            // and size overrides. It is attached to the new column and pushed, so following
            // content goes inside it, while the original stays on the old page.
            VisitableTransformer visitabletransformer1 = new VisitableTransformer(visitabletransformer);
            visitabletransformer1.clearChildList();
            visitabletransformer1.setLeftOverride(null);
            visitabletransformer1.setTopOverride(null);
            visitabletransformer1.setWidthOverride(null);
            visitabletransformer1.setHeightOverride(null);
            pagecolumn.addChild(visitabletransformer1);
            prsscontext.push(visitabletransformer1);
        }
    }

    /**
     * Moves to the next column of the same page. The current column is popped if it is on top, and
     * the node below must then be the PageNode, or the cast throws ClassCastException. No new page
     * is made, and no open transformer is carried over.
     */
    public void insertColumnBreak(ProcessingContext prsscontext)
    {
        PageSequence pagesequence = prsscontext.getDocument().getCurrentSection();
        PageColumn pagecolumn = pagesequence.nextColumn();
        LayoutNode layoutnode = prsscontext.peek();
        if(layoutnode instanceof PageColumn)
            prsscontext.pop();
        layoutnode = prsscontext.peek();
        PageNode pagenode = (PageNode)layoutnode;
        pagenode.addChild(pagecolumn);
        prsscontext.push(pagecolumn);
    }

    public void applyAttributes(StyleProperties styleproperties, SaxAttributes saxattributes)
    {
        // All attribute-to-style mapping for cells, rows, tables, paragraphs and styles goes
        // through CssStyleWriter.applyParagraphProperties.
        CssStyleWriter.applyParagraphProperties(styleproperties, saxattributes);
    }

    /**
     * Registers a handler under its element name; a later handler for the
     * same name replaces the earlier one.
     */
    public void register(ElementHandler handler)
    {
        // The key is getName, which resolves through getTagName and getElementName; a handler that
        // overrides neither is stored under the null key.
        handlerMap.put(handler.getName(), handler);
    }

    /**
     * Returns the handler for an element name, or null if there is none.
     */
    public ElementHandler getHandler(String name)
    {
        // A null name returns null without a map lookup; otherwise the raw map's value is cast
        // back to ElementHandler.
        return name != null ? (ElementHandler)handlerMap.get(name) : null;
    }

    /**
     * Applies the horizontal position of a line, a tab or a text gap. The
     * x0 attribute of a line or a tab is its offset from the start of the
     * line; the x0 attribute of a gap (advance set) is the width of blank
     * space that follows, which is added to the current node as an empty
     * element of that width.
     */
    public void applyTextAttributes(ProcessingContext prsscontext, SaxAttributes saxattributes, boolean advance)
    {
        String s = saxattributes.getValue("x0");
        // Without x0, linePosition is left as it is.
        if(s == null)
            return;
        // parseFloat throws NumberFormatException on a non-numeric x0.
        float f = Float.parseFloat(s);
        if(advance)
        {
            LayoutNode layoutnode = prsscontext.peek();
            // Only a positive gap adds an empty element, and never inside a leaf. Example: x0 12.5
            // with linePosition 30 adds a 12.5-wide element and gives 42.5, while x0 -4 adds no
            // element but still lowers linePosition by 4.
            if(f > 0.0F && layoutnode != null && !(layoutnode instanceof LeafElement))
            {
                EmptyElement emptyelement = new EmptyElement();
                emptyelement.setWidthOverride(new MutableLength(f));
                layoutnode.addChild(emptyelement);
            }
            prsscontext.linePosition += f;
        } else
        {
            // For a line or a tab the position is absolute.
            prsscontext.linePosition = f;
        }
    }

    /**
     * Base of the element handlers. An element changes nothing unless its
     * handler overrides startElement (or process), characters and
     * endElement (or finish). The name is given by getTagName or
     * getElementName.
     */
    public class BaseElementHandler implements ElementHandler
    {

        /**
         * The key used by register.
         */
        public String getName()
        {
            return getTagName();
        }

        public String getTagName()
        {
            return getElementName();
        }

        public String getElementName()
        {
            return null;
        }

        /**
         * startElement defaults to process, so a subclass may override either one.
         */
        public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
        {
            process(prsscontext, saxattributes);
        }

        public void process(ProcessingContext prsscontext, SaxAttributes saxattributes)
        {
        }

        public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
        {
        }

        /**
         * Likewise, endElement defaults to finish.
         */
        public LayoutNode endElement(ProcessingContext prsscontext)
        {
            return finish(prsscontext);
        }

        /**
         * Ends the element; returns a finished node for the transformation
         * step, or null.
         */
        public LayoutNode finish(ProcessingContext prsscontext)
        {
            return null;
        }

        /**
         * Adds a new element to the current node and makes it the current
         * node; an id attribute becomes the element's id.
         */
        public void pushElement(ProcessingContext prsscontext, LayoutNode layoutnode, SaxAttributes saxattributes)
        {
            // The id is set before the node is attached. When peek gives null, the node is only
            // pushed.
            String s = saxattributes.getValue("id");
            if(s != null)
                layoutnode.setId(s);
            LayoutNode layoutnode1 = prsscontext.peek();
            if(layoutnode1 != null)
                layoutnode1.addChild(layoutnode);
            prsscontext.push(layoutnode);
        }
    }

    /**
     * Handler of an element that lies inside a text run: its character
     * content belongs to the run that is the current node.
     */
    public class TextElementHandler extends BaseElementHandler
    {

        /**
         * Text is dropped unless the current node is a StyleElement that is not a LeafElement.
         */
        public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
        {
            LayoutNode layoutnode = prsscontext.peek();
            if(layoutnode instanceof StyleElement && !(layoutnode instanceof LeafElement))
                ((StyleElement)layoutnode).appendChars(ac, i, j);
        }
    }

    /**
     * Handler of an element that opens a new, empty run (pushed with
     * pushElement): the character content is the run's text, and the run
     * is closed when the element ends.
     */
    public class EmptyElementHandler extends TextElementHandler
    {

        /**
         * Pops the node the subclass pushed in startElement, so a subclass relying on this must
         * push exactly one node there.
         */
        public LayoutNode finish(ProcessingContext prsscontext)
        {
            prsscontext.pop();
            return null;
        }
    }

    /**
     * Handler of a field or a link: the run it opens holds the field's
     * result text.
     */
    public class BefClosure2 extends EmptyElementHandler
    {
    }

    /**
     * Handler of a form field of the given element name; the field's
     * values come from its fieldAttributes and option children.
     */
    public class ArtClosure39 extends EmptyElementHandler
    {

        /**
         * Set once by the constructor and returned as the element name.
         */
        public String tagName;

        public ArtClosure39(String tagName)
        {
            this.tagName = tagName;
        }

        public String getTagName()
        {
            return tagName;
        }

        /**
         * Form fields ignore their own text: a field's text comes from fieldAttributes, and a
         * dropdown's entries come from option.
         */
        public void characters(ProcessingContext prsscontext, char ac[], int i, int j)
        {
        }
    }

    /**
     * Handler of a bookmark: the current node becomes a named area that
     * links and page references can find.
     */
    public class ArtClosure31 extends BaseElementHandler
    {

        public void startElement(ProcessingContext prsscontext, SaxAttributes saxattributes)
        {
            // Does nothing without a name or a current node. A StyleElement also records the
            // bookmark name on itself before the document registers the area.
            String s = saxattributes.getValue("name");
            LayoutNode layoutnode = prsscontext.peek();
            if(s != null && layoutnode != null)
            {
                if(layoutnode instanceof StyleElement)
                    ((StyleElement)layoutnode).setBookmarkName(s);
                prsscontext.getDocument().addArea(prsscontext, s, layoutnode);
            }
        }
    }

}
