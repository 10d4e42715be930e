package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Handler framework of the PPTX reader. The parts of a presentation package
 * (presentation, themes, masters, layouts and slides) are DOM trees; each
 * element is given to the element handler registered for its local name,
 * which reads its attributes into the objects of the current parse state
 * and hands its children on to their handlers.
 */
public class PptxParser
{
	/** DrawingML length unit: English Metric Units per point. */
	public static final float EMU_PER_POINT = 12700f;

	/** Hundredths of a point, the unit of the spacing and tab values. */
	public static final float CENTIPOINTS_PER_POINT = 100f;

	/** Thousandths of a percent, the unit of the percentage values. */
	public static final float PERCENT_UNIT = 1000f;

	/** DrawingML angle unit: 60000 per degree. */
	public static final float ANGLE_UNIT = 60000f;

	/** Placeholder types of PresentationML and the template names they get. */
	public static final Map PLACEHOLDER_TYPES = new HashMap();

	static
	{
		PLACEHOLDER_TYPES.put("title", "title");
		PLACEHOLDER_TYPES.put("ctrTitle", "centeredTitle");
		PLACEHOLDER_TYPES.put("subTitle", "subtitle");
		PLACEHOLDER_TYPES.put("body", "body");
		PLACEHOLDER_TYPES.put("obj", "body");
		PLACEHOLDER_TYPES.put("dt", "date");
		PLACEHOLDER_TYPES.put("sldNum", "slideNumber");
		PLACEHOLDER_TYPES.put("ftr", "footer");
		PLACEHOLDER_TYPES.put("hdr", "header");
		PLACEHOLDER_TYPES.put("chart", "chart");
		PLACEHOLDER_TYPES.put("tbl", "table");
		PLACEHOLDER_TYPES.put("clipArt", "clipArt");
		PLACEHOLDER_TYPES.put("dgm", "diagram");
		PLACEHOLDER_TYPES.put("media", "media");
		PLACEHOLDER_TYPES.put("sldImg", "slideImage");
		PLACEHOLDER_TYPES.put("pic", "picture");
	}

	/**
	 * Debug execution flag. Set with the system property
	 * <code>PPTXParser.debug</code>.
	 */
	public static transient boolean DEBUG;

	static
	{
		try { DEBUG = Boolean.getBoolean("PPTXParser.debug"); }
		catch (Throwable t) { }
	}

	/** The objects the handlers are working on. */
	private final ParserState state = new ParserState();

	/** Element handlers by element local name. */
	private final Map handlers = new HashMap();

	/** Handler for elements without a registered handler, or null to skip them. */
	private ElementHandler defaultHandler;

	/**
	 * Creates a parser without handlers; the handlers are registered with
	 * {@link #registerHandler(String, ElementHandler)}.
	 */
	public PptxParser()
	{
	}

	/** Registers the handler of the elements with the given local name. */
	public void registerHandler(String localName, ElementHandler handler)
	{
		handlers.put(localName, handler);
	}

	/** Sets the handler of elements that have no handler of their own. */
	public void setDefaultHandler(ElementHandler handler)
	{
		defaultHandler = handler;
	}

	/** The handler registered for the element, or the default handler. */
	public ElementHandler getHandler(Node element)
	{
		String name = element.getLocalName();
		if (name == null) {
			name = element.getNodeName();
			int colon = name.indexOf(':');
			if (colon >= 0) {
				name = name.substring(colon + 1);
			}
		}
		ElementHandler handler = (ElementHandler) handlers.get(name);
		return handler != null ? handler : defaultHandler;
	}

	/** The state shared by the handlers of this parser. */
	public ParserState getState()
	{
		return state;
	}

	/**
	 * Parses one part: gives its root element to its handler.
	 *
	 * @param root - Root element of the part.
	 * @param source - Code of the part being parsed.
	 */
	public void parse(Element root, int source)
		throws AbortedException, SAXException
	{
		ElementHandler handler = getHandler(root);
		if (handler != null) {
			handler.handleElement(root, source);
		}
	}

	/** Gives every child element of the node to its handler. */
	public void handleChildren(Node node, int source)
		throws AbortedException, SAXException
	{
		NodeList children = node.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				ElementHandler handler = getHandler(child);
				if (handler != null) {
					handler.handleElement(child, source);
				} else if (DEBUG) {
					System.err.println("PPTXParser:handleChildren:No handler for element:'" + child.getNodeName() + "'.");
				}
			}
		}
	}

	/**
	 * Parses a rotation: an angle in 60000ths of a degree.
	 *
	 * @return The rotation, or null if the value is not a number.
	 */
	public Rotation parseRotation(String value)
	{
		try {
			return new Rotation(Long.parseLong(value.trim()) / ANGLE_UNIT);
		} catch (NumberFormatException e) {
			if (DEBUG) System.err.println("PPTXParser:parseRotation:Invalid rotation:'" + value + "'.");
			return null;
		}
	}

	//--------------------------------------------------
	// Attribute readers
	//--------------------------------------------------

	/** The value of the attribute, or null if it is not set. */
	public static String getAttribute(String name, NamedNodeMap attributes)
	{
		if (attributes == null) {
			return null;
		}
		Node attribute = attributes.getNamedItem(name);
		if (attribute == null) {
			int colon = name.indexOf(':');
			if (colon >= 0) {
				// a prefixed name in a document with another prefix
				String local = name.substring(colon + 1);
				int length = attributes.getLength();
				for (int i = 0; i < length; i++) {
					Node a = attributes.item(i);
					if (local.equals(a.getLocalName())) {
						return a.getNodeValue();
					}
				}
			}
			return null;
		}
		return attribute.getNodeValue();
	}

	/** A length attribute in EMU, in points; null if not set or not a number. */
	public static Float getLength(String name, NamedNodeMap attributes)
	{
		String value = getAttribute(name, attributes);
		if (value == null) {
			return null;
		}
		try {
			return new Float(Long.parseLong(value.trim()) / EMU_PER_POINT);
		} catch (NumberFormatException e) {
			if (DEBUG) System.err.println("PPTXParser:getLength:Invalid length " + name + ":'" + value + "'.");
			return null;
		}
	}

	/** An integer attribute; null if not set or not a number. */
	public static Integer getInteger(String name, NamedNodeMap attributes)
	{
		String value = getAttribute(name, attributes);
		if (value == null) {
			return null;
		}
		try {
			return new Integer(value.trim());
		} catch (NumberFormatException e) {
			if (DEBUG) System.err.println("PPTXParser:getInteger:Invalid integer " + name + ":'" + value + "'.");
			return null;
		}
	}

	/**
	 * A boolean attribute of XML Schema (true, false, 1, 0).
	 *
	 * @param defaultValue - Value of an attribute that is not set.
	 */
	public static Boolean getBoolean(String name, NamedNodeMap attributes, boolean defaultValue)
	{
		String value = getAttribute(name, attributes);
		if (value == null) {
			return defaultValue ? Boolean.TRUE : Boolean.FALSE;
		}
		value = value.trim();
		return ("true".equals(value) || "1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * An enumerated attribute: the index of its value in the table.
	 *
	 * @return The index, or null if the attribute is not set or its value is
	 *         not in the table.
	 */
	public static Byte getEnum(String name, NamedNodeMap attributes, com.nortatix.core.Index values)
	{
		String value = getAttribute(name, attributes);
		if (value == null) {
			return null;
		}
		int index = values.index(value, -1);
		if (index < 0) {
			if (DEBUG) System.err.println("PPTXParser:getEnum:Unknown value " + name + ":'" + value + "'.");
			return null;
		}
		return new Byte((byte) index);
	}

	public static String attrCstate(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrDescr(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrEmbed(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrHidden(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrId(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrName(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrRot(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrVal(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String attrChar(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String getAttributeValue(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String getAttributeText(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String getAttributeString(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String getStringAttribute(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String readStringAttribute(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String readTextAttribute(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }
	public static String readTypeAttribute(String name, NamedNodeMap attributes) { return getAttribute(name, attributes); }

	public static Float attrBIns(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrLIns(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrRIns(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrTIns(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrSpcCol(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrCx(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float attrCy(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float readLengthAttribute(String name, NamedNodeMap attributes) { return getLength(name, attributes); }
	public static Float readCoordinateAttribute(String name, NamedNodeMap attributes) { return getLength(name, attributes); }

	public static Integer attrNumCol(String name, NamedNodeMap attributes) { return getInteger(name, attributes); }
	public static Integer readIntegerAttribute(String name, NamedNodeMap attributes) { return getInteger(name, attributes); }
	public static Integer readIndexAttribute(String name, NamedNodeMap attributes) { return getInteger(name, attributes); }
	public static Integer getIntegerAttribute(String name, NamedNodeMap attributes) { return getInteger(name, attributes); }

	public static Boolean attrAnchorCtr(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrCompatLnSpc(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrForceAA(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrFromWordArt(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrRtlCol(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrSpcFirstLastPara(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean attrUpright(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean readBooleanAttribute(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }
	public static Boolean readFlagAttribute(String name, NamedNodeMap attributes, boolean defaultValue) { return getBoolean(name, attributes, defaultValue); }

	public static Byte attrAnchor(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }
	public static Byte attrHorzOverflow(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }
	public static Byte attrVert(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }
	public static Byte attrVertOverflow(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }
	public static Byte attrWrap(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }
	public static Byte getEnumAttribute(String name, NamedNodeMap attributes, com.nortatix.core.Index values) { return getEnum(name, attributes, values); }

	//--------------------------------------------------
	// State accessors of the handlers
	//--------------------------------------------------

	/** The parse state of the parser, for the handlers. */
	private static Object stateOf(PptxParser parser) { return parser.state; }

	public static Object afterSpaceResetState(PptxParser parser) { return stateOf(parser); }
	public static Object afterSpaceSetState(PptxParser parser) { return stateOf(parser); }
	public static Object afterSpaceStyleState(PptxParser parser) { return stateOf(parser); }
	public static Object backgroundPageState(PptxParser parser) { return stateOf(parser); }
	public static Object backgroundState(PptxParser parser) { return stateOf(parser); }
	public static Object beforeSpaceResetState(PptxParser parser) { return stateOf(parser); }
	public static Object beforeSpaceSetState(PptxParser parser) { return stateOf(parser); }
	public static Object beforeSpaceStyleState(PptxParser parser) { return stateOf(parser); }
	public static Object bodyState(PptxParser parser) { return stateOf(parser); }
	public static Object bulletCloseState(PptxParser parser) { return stateOf(parser); }
	public static Object bulletOpenState(PptxParser parser) { return stateOf(parser); }
	public static Object bulletStyleState(PptxParser parser) { return stateOf(parser); }
	public static Object colorSchemeResetState(PptxParser parser) { return stateOf(parser); }
	public static Object colorSchemeSetState(PptxParser parser) { return stateOf(parser); }
	public static Object colorSchemeThemeState(PptxParser parser) { return stateOf(parser); }
	public static Object drawingState(PptxParser parser) { return stateOf(parser); }
	public static Object labelState(PptxParser parser) { return stateOf(parser); }
	public static Object lineSpacingResetState(PptxParser parser) { return stateOf(parser); }
	public static Object lineSpacingSetState(PptxParser parser) { return stateOf(parser); }
	public static Object lineSpacingStyleState(PptxParser parser) { return stateOf(parser); }
	public static Object listTabCloseState(PptxParser parser) { return stateOf(parser); }
	public static Object listTabOpenState(PptxParser parser) { return stateOf(parser); }
	public static Object listTabStyleState(PptxParser parser) { return stateOf(parser); }
	public static Object noBulletState(PptxParser parser) { return stateOf(parser); }
	public static Object notesSizeState(PptxParser parser) { return stateOf(parser); }
	public static Object pageState(PptxParser parser) { return stateOf(parser); }
	public static Object paintState(PptxParser parser) { return stateOf(parser); }
	public static Object paragraphListenerState(PptxParser parser) { return stateOf(parser); }
	public static Object paragraphState(PptxParser parser) { return stateOf(parser); }
	public static Object paragraphStyleResetState(PptxParser parser) { return stateOf(parser); }
	public static Object paragraphStyleSetState(PptxParser parser) { return stateOf(parser); }
	public static Object percentSizeBulletState(PptxParser parser) { return stateOf(parser); }
	public static Object pictureState(PptxParser parser) { return stateOf(parser); }
	public static Object placeholderState(PptxParser parser) { return stateOf(parser); }
	public static Object pointSizeBulletState(PptxParser parser) { return stateOf(parser); }
	public static Object pointSpacingState(PptxParser parser) { return stateOf(parser); }
	public static Object presentationState(PptxParser parser) { return stateOf(parser); }
	public static Object runTextState(PptxParser parser) { return stateOf(parser); }
	public static Object schemeColorPaintState(PptxParser parser) { return stateOf(parser); }
	public static Object schemeColorThemeState(PptxParser parser) { return stateOf(parser); }
	public static Object shapeContextState(PptxParser parser) { return stateOf(parser); }
	public static Object sourceState(PptxParser parser) { return stateOf(parser); }
	public static Object spacingState(PptxParser parser) { return stateOf(parser); }
	public static Object styleClearState(PptxParser parser) { return stateOf(parser); }
	public static Object styleHolderState(PptxParser parser) { return stateOf(parser); }
	public static Object styleSetState(PptxParser parser) { return stateOf(parser); }
	public static Object styleState(PptxParser parser) { return stateOf(parser); }
	public static Object tabState(PptxParser parser) { return stateOf(parser); }
	public static Object textBoxShapeState(PptxParser parser) { return stateOf(parser); }
	public static Object textState(PptxParser parser) { return stateOf(parser); }
	public static Object textStylesResetState(PptxParser parser) { return stateOf(parser); }
	public static Object textStylesSetState(PptxParser parser) { return stateOf(parser); }
	public static Object transformState(PptxParser parser) { return stateOf(parser); }

	//--------------------------------------------------
	// Debug flags: all follow PPTXParser.debug
	//--------------------------------------------------

	public static boolean debugAfterSpace() { return DEBUG; }
	public static boolean debugBackgroundPage() { return DEBUG; }
	public static boolean debugBackgroundProperties() { return DEBUG; }
	public static boolean debugBeforeSpace() { return DEBUG; }
	public static boolean debugColorScheme() { return DEBUG; }
	public static boolean debugLineSpacing() { return DEBUG; }
	public static boolean debugNoBullet() { return DEBUG; }
	public static boolean debugNotesSize() { return DEBUG; }
	public static boolean debugNotesSizeValues() { return DEBUG; }
	public static boolean debugParagraphProperties() { return DEBUG; }
	public static boolean debugPercentSizeBullet() { return DEBUG; }
	public static boolean debugPlaceholder() { return DEBUG; }
	public static boolean debugPlaceholderType() { return DEBUG; }
	public static boolean debugPointSizeBullet() { return DEBUG; }
	public static boolean debugPointSpacing() { return DEBUG; }
	public static boolean debugSchemeColorIndex() { return DEBUG; }
	public static boolean debugSchemeColorMap() { return DEBUG; }
	public static boolean debugSchemeColorPaint() { return DEBUG; }
	public static boolean debugSchemeColorTheme() { return DEBUG; }
	public static boolean debugSchemeColorValue() { return DEBUG; }
	public static boolean debugStyleGroupLevel() { return DEBUG; }
	public static boolean debugTextBox() { return DEBUG; }
	public static boolean debugTextStyles() { return DEBUG; }
	public static boolean isDebugBackground() { return DEBUG; }
	public static boolean isDebugBullet() { return DEBUG; }
	public static boolean isDebugListTab() { return DEBUG; }
	public static boolean isDebugSpacing() { return DEBUG; }
	public static boolean isDebugTabAlign() { return DEBUG; }
	public static boolean isDebugTabPosition() { return DEBUG; }
	public static boolean isDebugTabStops() { return DEBUG; }
	public static boolean isDebugTransform() { return DEBUG; }
	public static boolean logInvalidColor() { return DEBUG; }
	public static boolean logMissingBody() { return DEBUG; }
	public static boolean logMissingDrawing() { return DEBUG; }
	public static boolean logMissingFill() { return DEBUG; }
	public static boolean logMissingId() { return DEBUG; }
	public static boolean logMissingImagePath() { return DEBUG; }
	public static boolean logMissingPage() { return DEBUG; }
	public static boolean logMissingPaint() { return DEBUG; }
	public static boolean logMissingPresentation() { return DEBUG; }
	public static boolean logMissingRunText() { return DEBUG; }
	public static boolean logMissingShape() { return DEBUG; }
	public static boolean logMissingSize() { return DEBUG; }
	public static boolean logMissingStyle() { return DEBUG; }
	public static boolean logMissingText() { return DEBUG; }
	public static boolean logNullColor() { return DEBUG; }

	//--------------------------------------------------
	// Handler base classes
	//--------------------------------------------------

	/**
	 * Handler of one element: the base class hands the children of the
	 * element on to their handlers.
	 */
	public class ElementHandler
	{
		public ElementHandler()
		{
		}

		/** The parser owning this handler. */
		public PptxParser getParser()
		{
			return PptxParser.this;
		}

		/**
		 * Handles the element. Subclasses read the element here and call
		 * the super method to have the children handled.
		 *
		 * @param element - Element to handle.
		 * @param source - Code of the part the element is in.
		 */
		public void handleElement(Node element, int source)
			throws AbortedException, SAXException
		{
			export(element, source);
		}

		/** Hands the children of the element on to their handlers. */
		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			handleChildren(element, source);
		}
	}

	/** Handler of an element whose children are not handled. */
	public class LeafHandler extends ElementHandler
	{
		public LeafHandler()
		{
		}

		public void handleElement(Node element, int source)
			throws AbortedException, SAXException
		{
			handleLeaf(element);
		}

		/** Handles the element; the base class ignores it. */
		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
		}
	}

	/**
	 * Handler of an element whose type attribute has a default: the default
	 * type is the current one while the children are handled.
	 */
	public abstract class DefaultTypeHandler extends ElementHandler
	{
		public DefaultTypeHandler()
		{
		}

		/** The type of the element when it gives none, or null. */
		public abstract Byte getDefaultType();

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			Byte previous = state.getDefaultType();
			state.setDefaultType(getDefaultType());
			super.export(element, source);
			state.setDefaultType(previous);
		}
	}

	/** A source of a byte type code. */
	public abstract class ByteSource
	{
		public ByteSource()
		{
		}

		/** The type code. */
		public abstract byte getTypeCode();
	}

	/** Handler of a list level: the level is current while the children are handled. */
	public class LevelHandler extends ElementHandler
	{
		public LevelHandler()
		{
		}

		/** Handles the element of the given list level. */
		public void handleLevel(Node element, int source, byte level)
			throws AbortedException, SAXException
		{
			byte previous = state.getLevel();
			state.setLevel(level);
			handleChildren(element, source);
			state.setLevel(previous);
		}
	}

	/** Handler of a value in thousandths of a percent (a:spcPct, a:buSzPct). */
	public class PercentValueHandler extends LeafHandler
	{
		public PercentValueHandler()
		{
		}

		/** The val attribute as a percentage, or null. */
		public Float parsePercent(Node element)
		{
			Integer value = getInteger("val", element.getAttributes());
			return value != null ? new Float(value.intValue() / PERCENT_UNIT) : null;
		}
	}

	/** Handler of a value in hundredths of a point (a:spcPts, a:buSzPts). */
	public class PointValueHandler extends LeafHandler
	{
		public PointValueHandler()
		{
		}

		/** The val attribute in points, or null. */
		public Float parsePoints(Node element)
		{
			Integer value = getInteger("val", element.getAttributes());
			return value != null ? new Float(value.intValue() / CENTIPOINTS_PER_POINT) : null;
		}
	}

	/**
	 * Handler of an element with left and right lengths (l and r, in EMU) that
	 * are set on the current drawing.
	 */
	public abstract class MarginSetter extends LeafHandler
	{
		public MarginSetter()
		{
		}

		public abstract void setLeft(Drawing drawing, Float value);

		public abstract void setRight(Drawing drawing, Float value);

		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
			com.nortatix.publishor.Drawing drawing = state.getDrawing();
			if (drawing instanceof Drawing) {
				NamedNodeMap attributes = element.getAttributes();
				Float left = getLength("l", attributes);
				if (left != null) {
					setLeft((Drawing) drawing, left);
				}
				Float right = getLength("r", attributes);
				if (right != null) {
					setRight((Drawing) drawing, right);
				}
			} else if (DEBUG) {
				System.err.println("PPTXParser.MarginSetter:export:current drawing is null.");
			}
		}
	}

	/**
	 * Handler of a font element (a:latin, a:ea, a:cs, a:sym, a:buFont, a:font):
	 * the font gets the typeface and script and joins the current font list.
	 */
	public abstract class FontFactory extends LeafHandler
	{
		public FontFactory()
		{
		}

		/** A new font of the type of this handler. */
		public abstract PptxFont createFont();

		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
			PptxFont font = createFont();
			NamedNodeMap attributes = element.getAttributes();
			font.setTypeface(getAttribute("typeface", attributes));
			font.setScript(getAttribute("script", attributes));
			FontList list = state.getFontList();
			if (list != null) {
				list.add(font);
			} else {
				state.setCurrentFont(font);
			}
		}
	}

	/** Handler of a font collection (a:majorFont, a:minorFont). */
	public abstract class FontListHandler extends ElementHandler
	{
		public FontListHandler()
		{
		}

		/** Local name of the element handled. */
		public abstract String getTagName();

		/** Gives the font list to its owner. */
		public abstract void applyTo(FontList list, FontListOwner owner);

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			FontList list = new FontList();
			FontList previous = state.getFontList();
			state.setFontList(list);
			super.export(element, source);
			state.setFontList(previous);
			FontListOwner owner = state.getFontListOwner();
			if (owner != null) {
				applyTo(list, owner);
			} else if (DEBUG) {
				System.err.println("PPTXParser.FontListHandler:export:" + getTagName() + " without owner.");
			}
		}
	}

	/**
	 * Handler of a fill element: the new fill is read from the element and is
	 * the current fill while the children are handled.
	 */
	public abstract class FillHandler extends ElementHandler
	{
		public FillHandler()
		{
		}

		/** A new fill of the type of this handler. */
		public abstract BackgroundFill createFill();

		/** Reads the attributes of the element into the fill. */
		public void initializeFill(BackgroundFill fill, Node element)
		{
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			BackgroundFill fill = createFill();
			initializeFill(fill, element);
			BackgroundFill previous = state.getFill();
			state.setFill(fill);
			super.export(element, source);
			state.setFill(previous);
		}
	}

	/** Collects the items of a list source into a list. */
	public abstract class Collector
	{
		public Collector()
		{
		}

		public abstract List collectList(ListSource source);
	}

	/** Creates the shapes of a slide. */
	public abstract class ShapeCreator
	{
		public ShapeCreator()
		{
		}

		/**
		 * Creates a shape.
		 *
		 * @param type - Type of the shape.
		 * @param parent - Group the shape is in, or null.
		 */
		public abstract Shape createShape(ShapeType type, Shape parent);
	}

	/** A shape inside a group: it adds itself to the group. */
	public class ChildShape extends Shape
	{
		public ChildShape(ShapeType type, Shape parent)
		{
			super(type, parent);
			if (parent != null) {
				parent.addChild(this);
			}
		}
	}

	/**
	 * Color scheme of a theme (a:clrScheme): the twelve scheme colors by
	 * index, or the color map of a master (p:clrMap).
	 */
	public class ColorScheme
	{
		private final BulletColor[] schemeColors = new BulletColor[12];

		public ColorScheme()
		{
		}

		/** The color at the index, or null. */
		public BulletColor getColor(byte index)
		{
			return (index >= 0 && index < schemeColors.length) ? schemeColors[index] : null;
		}

		/** Sets the color at the index of its code. */
		public void setColor(CodeHolder color)
		{
			schemeColors[color.getCode()] = color;
		}
	}

	//--------------------------------------------------
	// Model classes
	//--------------------------------------------------

	/** A drawing with the offsets and margins of a text body. */
	public static class Drawing extends com.nortatix.publishor.Drawing
	{
		private Float leftOffset;
		private Float rightOffset;
		private Float leftMargin;
		private Float rightMargin;

		public Float getLeftOffset() { return leftOffset; }
		public void setLeftOffset(Float value) { leftOffset = value; }
		public Float getRightOffset() { return rightOffset; }
		public void setRightOffset(Float value) { rightOffset = value; }
		public Float getLeftMargin() { return leftMargin; }
		public void setLeftMargin(Float value) { leftMargin = value; }
		public Float getRightMargin() { return rightMargin; }
		public void setRightMargin(Float value) { rightMargin = value; }
	}

	/** A drawing of a shape (p:sp), which may be a text box. */
	public static class DrawingShape extends Drawing
	{
		private Boolean textBox;

		public Boolean getTextBox() { return textBox; }
		public void setTextBox(Boolean textBox) { this.textBox = textBox; }
	}

	/** Type of a shape: its element name (sp, grpSp, pic, cxnSp, graphicFrame). */
	public static class ShapeType
	{
		private final String name;

		public ShapeType(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public String toString()
		{
			return name;
		}
	}

	/** A shape of a slide, and the shapes of a group. */
	public static class Shape
	{
		private final ShapeType type;
		private final Shape parent;
		private List children;

		public Shape(ShapeType type, Shape parent)
		{
			this.type = type;
			this.parent = parent;
		}

		public ShapeType getType() { return type; }
		public Shape getParent() { return parent; }

		public void addChild(Shape child)
		{
			if (children == null) {
				children = new ArrayList();
			}
			children.add(child);
		}

		/** The shapes of the group, or an empty list. */
		public List getChildren()
		{
			return children != null ? children : new ArrayList();
		}
	}

	/** A source of list items. */
	public interface ListSource
	{
		/** Adds the items to the list. */
		public void addTo(List list);
	}

	/** Owner of the major and minor font lists (a:fontScheme). */
	public interface FontListOwner
	{
		public void setMajorFonts(FontList fonts);

		public void setMinorFonts(FontList fonts);
	}

	/** The fonts of a font collection, in document order. */
	public static class FontList implements ListSource, FontSetSource
	{
		private final List fonts = new ArrayList();

		public void add(PptxFont font)
		{
			fonts.add(font);
		}

		/** The first font of the type, or null. */
		public PptxFont getFont(byte type)
		{
			Iterator it = fonts.iterator();
			while (it.hasNext()) {
				PptxFont font = (PptxFont) it.next();
				if (font.getType() == type) {
					return font;
				}
			}
			return null;
		}

		public void addTo(List list)
		{
			list.addAll(fonts);
		}

		public FontList getFonts()
		{
			return this;
		}
	}

	/** A theme: its color scheme, the color map of its master and its fonts. */
	public static class Theme implements FontListOwner, FontSetTarget
	{
		private ColorScheme colorScheme;
		private ColorScheme colorMap;
		private FontList majorFonts;
		private FontList minorFonts;

		public ColorScheme getColorScheme() { return colorScheme; }
		public void setColorScheme(ColorScheme colorScheme) { this.colorScheme = colorScheme; }
		public ColorScheme getColorMap() { return colorMap != null ? colorMap : colorScheme; }
		public void setColorMap(ColorScheme colorMap) { this.colorMap = colorMap; }
		public FontList getMajorFonts() { return majorFonts; }
		public void setMajorFonts(FontList fonts) { majorFonts = fonts; }
		public FontList getMinorFonts() { return minorFonts; }
		public void setMinorFonts(FontList fonts) { minorFonts = fonts; }
		public void apply(FontSetSource source) { minorFonts = source.getFonts(); }
	}

	/** The objects the handlers of a parser work on. */
	public static class ParserState extends com.nortatix.publishor.ParserState
	{
	}
}
