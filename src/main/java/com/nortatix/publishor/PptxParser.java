package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.MIMEUtils;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.MSOLEParser;
import com.nortatix.net.URLParameters;

import java.awt.RenderingHints;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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
 * (presentation, themes, masters, layouts, slides and notes) are DOM trees;
 * each element is given to the element handler registered for its local
 * name, which reads its attributes into the objects of the current parse
 * state and hands its children on to their handlers. The shapes read are
 * written as XMSP areas with their paragraphs when they end; subclasses read
 * the package and give its parts to {@link #parse(Element, int)}.
 */
public abstract class PptxParser extends MSOLEParser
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

	/** The parser parsing on this thread, for the static picture readers. */
	private static final ThreadLocal CURRENT = new ThreadLocal();

	/** Attributes of the p element being written. */
	private final SaxAttributes paragraphElementAttributes = new SaxAttributes();

	/** Attributes of the pAttributes element being written. */
	private final SaxAttributes paragraphAttributes = new SaxAttributes();

	/** Attributes of the lAttributes element being written. */
	private final SaxAttributes lineAttributes = new SaxAttributes();

	/** The default and level styles a style group applies. */
	private final List defaultStyles = new ArrayList();
	private final List levelStyles = new ArrayList();
	private final List levelStyleEntries = new ArrayList();

	/** The first run of each paragraph read, by paragraph listener: the label takes its size. */
	private final Map firstRuns = new HashMap();

	/** The paragraph being written, and the width of its area. */
	private transient ParagraphListener writtenParagraph;
	private transient float writtenWidth;

	/** Whether the part being read is a master or layout (placeholders are written disabled). */
	public transient boolean masterPart;

	/** Whether the part being read is a notes page (its body is written as the notes). */
	public transient boolean notesPart;

	/**
	 * The part being read, then the parts it takes placeholders and text
	 * styles from (the layout and master of a slide, the master of a layout).
	 */
	public final List readParts = new ArrayList();

	/** The style groups of the placeholders and the text styles of the masters read, by part and key. */
	private final Map styleGroups = new HashMap();

	/** The level styles the paragraph being written falls back to, first the nearest. */
	private final List writtenLevelStyles = new ArrayList();

	/** The transform of the groups the shapes being read are in. */
	private transient GroupTransform groupTransform = new GroupTransform();

	/**
	 * Creates a parser with the handlers of the PresentationML and DrawingML
	 * elements it reads.
	 */
	public PptxParser(boolean quiet, URLParameters urlParameters, byte embeddedMode, byte symbolMode, boolean highlightChanges, boolean lineBreaks, boolean lineCoordinates, boolean retainFragments, boolean retainPrivates, boolean showHidden, boolean normalizeOrientation, String outputDirectory, String externalFileDirectory, String externalFilePrefix, Number contentBegin, Number contentEnd, PageConfiguration canvasConfiguration, FontConfiguration fontConfiguration, RenderingHints renderingHints)
	{
		super(quiet, urlParameters, embeddedMode, symbolMode, highlightChanges, lineBreaks, lineCoordinates, retainFragments, retainPrivates, showHidden, normalizeOrientation, outputDirectory, externalFileDirectory, externalFilePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, null);
		registerHandlers();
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
	public static Object textStylesShapeState(PptxParser parser) { return stateOf(parser); }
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
			ParagraphStyle previousStyle = state.getCurrentStyle();
			state.setLevel(level);
			// the paragraph properties of the level, for the style group being read
			TextStyle style = new TextStyle((SizeSpecification) null);
			readParagraphProperties(style, element, new Byte(level));
			state.setCurrentStyle(style);
			handleChildren(element, source);
			state.setCurrentStyle(previousStyle);
			state.setLevel(previous);
			StyleGroup group = state.getCurrentStyleGroup();
			if (group != null) {
				if (level == 0) {
					group.setDefaultStyle(style);
				} else {
					group.setListStyle(style, level);
				}
			}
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
			font.setTypeface(themeTypeface(getAttribute("typeface", attributes)));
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
		private final BulletColor[] schemeColors = new BulletColor[16];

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
	// Handlers of the elements
	//--------------------------------------------------

	/** Registers the handler of each element the parser reads. */
	public void registerHandlers()
	{
		// presentation
		registerHandler("presentation", new PlainHandler(this));
		registerHandler("sldSz", new SlideSizeHandler(this));
		registerHandler("notesSz", new NotesSizeHandler(this));
		// pages and shape trees
		registerHandler("sld", new PlainHandler(this));
		registerHandler("sldLayout", new PlainHandler(this));
		registerHandler("sldMaster", new PlainHandler(this));
		registerHandler("notes", new PlainHandler(this));
		registerHandler("notesMaster", new PlainHandler(this));
		registerHandler("cSld", new CommonSlideDataHandler(this));
		registerHandler("bg", new BackgroundSlideHandler(this));
		registerHandler("bgPr", new BackgroundHandler(this));
		registerHandler("spTree", new ContainerHandler(this));
		registerHandler("grpSp", new GroupShapeHandler());
		registerHandler("AlternateContent", new ContainerHandler(this));
		registerHandler("Fallback", new FallbackHandler(this));
		registerHandler("sp", new ShapeHandler(false));
		registerHandler("cxnSp", new ShapeHandler(false));
		registerHandler("pic", new ShapeHandler(true));
		registerHandler("graphicFrame", new ShapeHandler(false));
		// non-visual properties
		registerHandler("nvSpPr", new NonVisualShapePropertiesHandler(this));
		registerHandler("nvPicPr", new NonVisualPicturePropertiesHandler(this));
		registerHandler("nvGraphicFramePr", new NonVisualGraphicFramePropertiesHandler(this));
		registerHandler("nvCxnSpPr", new NonVisualConnectorPropertiesHandler(this));
		registerHandler("nvGrpSpPr", new NonVisualGroupShapePropertiesHandler(this));
		registerHandler("cNvPr", new NonVisualPropertiesHandler(this));
		registerHandler("cNvSpPr", new TxBoxHandler(this));
		registerHandler("nvPr", new DefaultHandler2(this));
		registerHandler("ph", new PlaceholderShapeHandler(this));
		// shape properties
		registerHandler("spPr", new BaseExportHandler(this));
		registerHandler("xfrm", new TransformHandler(this));
		registerHandler("off", new PositionHandler(false));
		registerHandler("ext", new PositionHandler(true));
		registerHandler("blipFill", new BlipFillHandler(this));
		registerHandler("blip", new PictureExportHandler(this));
		registerHandler("stretch", new EmptyLeafHandler(this));
		registerHandler("gradFill", new GradientFillHandler(this));
		registerHandler("graphic", new ContainerHandler(this));
		registerHandler("graphicData", new ContainerHandler(this));
		registerHandler("tbl", new TableHandler());
		// text bodies
		registerHandler("txBody", new BodyHandler());
		registerHandler("bodyPr", new BodyPropertiesHandler(this));
		registerHandler("lstStyle", new TextStylesHandler(this));
		registerHandler("txStyles", new ContainerHandler(this));
		registerHandler("titleStyle", new MasterTextStyleHandler());
		registerHandler("bodyStyle", new MasterTextStyleHandler());
		registerHandler("otherStyle", new MasterTextStyleHandler());
		registerHandler("defPPr", new ZeroLevelHandler(this));
		registerHandler("lvl1pPr", new ListLevelOneHandler(this));
		registerHandler("lvl2pPr", new ListLevelTwoHandler(this));
		for (byte level = 3; level <= 9; level++) {
			registerHandler("lvl" + level + "pPr", new NumberedLevelHandler(level));
		}
		registerHandler("p", new PptxParagraphHandler(this));
		registerHandler("pPr", new ParagraphPropertiesReader());
		registerHandler("spcBef", new BeforeSpaceHandler(this));
		registerHandler("spcAft", new PptxAfterSpaceHandler(this));
		registerHandler("lnSpc", new LineSpacingHandler(this));
		registerHandler("spcPts", new PointSpacingHandler(this));
		registerHandler("spcPct", new PercentSpacingHandler(this));
		registerHandler("buClr", new BulletColorHandler(this));
		registerHandler("buSzPct", new PercentSizeBulletHandler(this));
		registerHandler("buSzPts", new PptxPointSizeBulletHandler(this));
		registerHandler("buChar", new CharacterBulletHandler(this));
		registerHandler("buNone", new NoBulletHandler(this));
		registerHandler("buFont", new BulletStyleProvider(this));
		registerHandler("tabLst", new ListTabHandler(this));
		registerHandler("tab", new TabHandler(this));
		registerHandler("r", new RunHandler(false));
		registerHandler("fld", new RunHandler(false));
		registerHandler("br", new RunHandler(true));
		registerHandler("rPr", new RunPropertiesReader());
		registerHandler("defRPr", new RunPropertiesReader());
		registerHandler("endParaRPr", new NoOpHandler(this));
		registerHandler("t", new TextRunHandler(this));
		registerHandler("latin", new LatinFontHandler(this));
		registerHandler("ea", new EastAsianFontHandler(this));
		registerHandler("cs", new ComplexScriptFontHandler(this));
		registerHandler("sym", new SymbolFontHandler(this));
		registerHandler("solidFill", new SolidFillHandler());
		registerHandler("srgbClr", new RgbColorHandler(this));
		registerHandler("sysClr", new SystemColorHandler());
		registerHandler("schemeClr", new SchemeColorHandler(this));
		registerHandler("clrMap", new ColorMapHandler());
		// themes
		registerHandler("theme", new PlainHandler(this));
		registerHandler("themeElements", new ContainerHandler(this));
		registerHandler("clrScheme", new ColorSchemeHandler(this));
		registerHandler("dk1", new SchemeEntryHandler(new Dark1CodeSource(this)));
		registerHandler("lt1", new SchemeEntryHandler(new Light1CodeSource(this)));
		registerHandler("dk2", new SchemeEntryHandler(new Dark2CodeSource(this)));
		registerHandler("lt2", new SchemeEntryHandler(new Light2CodeSource(this)));
		registerHandler("accent1", new SchemeEntryHandler(new Accent1CodeSource(this)));
		registerHandler("accent2", new SchemeEntryHandler(new Accent2CodeSource(this)));
		registerHandler("accent3", new SchemeEntryHandler(new Accent3CodeSource(this)));
		registerHandler("accent4", new SchemeEntryHandler(new Accent4CodeSource(this)));
		registerHandler("accent5", new SchemeEntryHandler(new Accent5CodeSource(this)));
		registerHandler("accent6", new SchemeEntryHandler(new Accent6CodeSource(this)));
		registerHandler("hlink", new SchemeEntryHandler(new HyperlinkCodeSource(this)));
		registerHandler("folHlink", new SchemeEntryHandler(new FollowedHyperlinkCodeSource(this)));
		registerHandler("fontScheme", new ContainerHandler(this));
		registerHandler("majorFont", new MajorFontsProvider(this));
		registerHandler("minorFont", new MinorFontsProvider(this));
		registerHandler("extLst", new NoOpHandler(this));
	}

	//--------------------------------------------------
	// Parts and pictures
	//--------------------------------------------------

	/** The bytes of a part of the package, or null. */
	public abstract byte[] getPart(String name);

	/** The part name a relative target of a part stands for. */
	public static String resolvePart(String partName, String target)
	{
		if (target.startsWith("/")) {
			return target.substring(1);
		}
		String path = partName.substring(0, partName.lastIndexOf('/') + 1) + target;
		int up;
		while ((up = path.indexOf("/../")) > 0) {
			int start = path.lastIndexOf('/', up - 1);
			path = path.substring(0, start + 1) + path.substring(up + 4);
		}
		return path;
	}

	/** The relationships of a part (its .rels part), read by a LabelMapHandler. */
	public LabelMapHandler readRelationships(String partName)
		throws IOException, SAXException
	{
		return readRelations(getPart(partName.substring(0, partName.lastIndexOf('/') + 1) + "_rels/"
			+ partName.substring(partName.lastIndexOf('/') + 1) + ".rels"));
	}

	/** The relationships of the page with the given part name. */
	public static Object findLabel(PptxParser parser, String pageId)
		throws SAXException
	{
		try {
			return parser.readRelationships(pageId);
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	/** The MIME type of a media part, from its name. */
	public static String mimeOf(String name)
	{
		try {
			return MIMEUtils.getMIMETypeFromFileName(name);
		} catch (NotFoundException e) {
			return MIMEUtils.MIMETYPE_OTHER;
		}
	}

	/** Makes this parser the one the static picture readers use on this thread. */
	public void setCurrent(boolean current)
	{
		if (current) {
			CURRENT.set(this);
		} else {
			CURRENT.remove();
		}
	}

	/** Decodes the picture of the media part, or null if it cannot be read. */
	public static PptxImage loadImage(String path)
	{
		PptxParser parser = (PptxParser) CURRENT.get();
		byte[] bytes = parser != null ? parser.getPart(path) : null;
		if (bytes == null) {
			if (logMissingImagePath()) System.err.println("PPTXParser:loadImage:No part:'" + path + "'.");
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			DrawableImage image = ImageLoader.getImage(name, new ByteArrayInputStream(bytes), true);
			return image != null ? new PptxImage(path, mimeOf(path), image) : null;
		} catch (IOException e) {
			if (DEBUG) System.err.println("PPTXParser:loadImage:" + e);
			return null;
		}
	}

	/** Gives the picture to the picture shape being read. */
	public static void addPicture(PptxImage image)
	{
		PptxParser parser = (PptxParser) CURRENT.get();
		if (parser != null && image != null) {
			Object shape = parser.state.getCurrentShape();
			if (shape instanceof DrawingShape) {
				((DrawingShape) shape).setPicture(image);
			}
		}
	}

	//--------------------------------------------------
	// Writers of the XMSP elements
	//--------------------------------------------------

	/** Writes the area of a shape that ends, with its paragraphs. */
	public void writeShape(DrawingShape shape)
		throws SAXException
	{
		SaxAttributes atts = new SaxAttributes();
		Transform transform = shape.getTransform();
		if (transform != null) {
			transform.writeContent(atts);
			groupTransform.map(atts);
		} else {
			transform = inheritedTransform(shape.getPlaceholder());
			if (transform != null) {
				transform.writeContent(atts);
			}
		}
		if (shape.getPicture() != null) {
			PptxImage picture = shape.getPicture();
			atts.addValue("id", (Object) picture.getPath().substring(picture.getPath().lastIndexOf('/') + 1));
			atts.addValue("mime", (Object) picture.getMimeType());
			atts.addValue("src", (Object) picture, true);
			emitStartElementList("imageArea", atts);
			emitEndElementByName("imageArea");
			return;
		}
		PlaceholderShape placeholder = shape.getPlaceholder();
		if (notesPart) {
			// the notes text: the body placeholder or text boxes of the notes page
			if ((placeholder != null && placeholder.getType() != null && !"body".equals(placeholder.getType())) || shape.getBody() == null) {
				return;
			}
			atts = new SaxAttributes();
			shape.setAreaType("notes");
			placeholder = null;
		}
		boolean disabled = masterPart && placeholder != null && placeholder.getType() != null;
		if (shape.getBody() == null && !disabled) {
			if (shape.getAreaType() == null) {
				emitStartElementList("shapeArea", atts);
				emitEndElementByName("shapeArea");
				return;
			}
		}
		String template = placeholder != null ? placeholder.getType() : null;
		String areaType = shape.getAreaType() != null ? shape.getAreaType() : template != null ? template : "text";
		atts.addValue("areaType", (Object) areaType);
		if (template != null) {
			atts.addValue("template", (Object) template);
			if (placeholder.getIndex() > 0) {
				atts.addValue("index", (Object) String.valueOf(placeholder.getIndex()));
			}
		}
		if (disabled) {
			atts.addValue("disabled", (Object) "true");
		}
		if (shape.getBody() != null) {
			atts = shape.getBody().writeAttributes(atts);
		}
		emitStartElementList("textArea", atts);
		if (!disabled) {
			String width = atts.getValue("width");
			float areaWidth = width != null ? Float.parseFloat(width) : 0f;
			areaWidth -= margin(atts, "leftMargin", 7.2f) + margin(atts, "rightMargin", 7.2f);
			lineInset = margin(atts, "leftMargin", 7.2f);
			List groups = getStyleGroups(shape);
			Iterator it = shape.getParagraphs().iterator();
			while (it.hasNext()) {
				ParagraphListener listener = (ParagraphListener) it.next();
				writtenParagraph = listener;
				writtenWidth = areaWidth;
				ParagraphStyle style = listener.getStyle();
				Byte level = style instanceof TextStyle ? ((TextStyle) style).alignment : null;
				writtenLevelStyles.clear();
				for (int i = 0; i < groups.size(); i++) {
					TextStyle levelStyle = getLevelStyle((StyleGroup) groups.get(i), (byte) ((level != null ? level.byteValue() : 0) + 1));
					if (levelStyle != null) {
						writtenLevelStyles.add(levelStyle);
					}
				}
				listener.finish(new ParagraphEndEvent(this, style));
				writtenLevelStyles.clear();
				writtenParagraph = null;
				firstRuns.remove(listener);
			}
			lineInset = 0f;
		}
		emitEndElementByName("textArea");
	}

	private static float margin(SaxAttributes atts, String name, float defaultValue)
	{
		String value = atts.getValue(name);
		return value != null ? Float.parseFloat(value) : defaultValue;
	}

	/** Transforms of the placeholders of the layouts and masters read, by type and index. */
	private final Map placeholderTransforms = new HashMap();

	/** Remembers the transform of a placeholder of a layout or master. */
	public void addPlaceholderTransform(PlaceholderShape placeholder, Transform transform)
	{
		if (placeholder != null && placeholder.getType() != null && transform != null) {
			placeholderTransforms.put(placeholder.getType() + "/" + placeholder.getIndex(), transform);
			if (!placeholderTransforms.containsKey(placeholder.getType())) {
				placeholderTransforms.put(placeholder.getType(), transform);
			}
		}
	}

	/** Remembers the style group (a:lstStyle) of a placeholder of the layout or master being read. */
	public void addPlaceholderStyles(PlaceholderShape placeholder, StyleGroup group)
	{
		if (placeholder != null && placeholder.getType() != null && group != null && !readParts.isEmpty()) {
			styleGroups.put(readParts.get(0) + "/" + placeholder.getType() + "/" + placeholder.getIndex(), group);
			if (!styleGroups.containsKey(readParts.get(0) + "/" + placeholder.getType())) {
				styleGroups.put(readParts.get(0) + "/" + placeholder.getType(), group);
			}
		}
	}

	/**
	 * The style groups the text of a shape falls back to, first the nearest:
	 * its own, those of the placeholder it takes the place of in the layout
	 * and the master, and the master's text style (p:txStyles) for its kind:
	 * the title style for titles, the body style for other placeholders and
	 * the other style for shapes that are no placeholder.
	 */
	public List getStyleGroups(DrawingShape shape)
	{
		List groups = new ArrayList();
		if (shape.getStyleGroup() != null) {
			groups.add(shape.getStyleGroup());
		}
		PlaceholderShape placeholder = shape.getPlaceholder();
		String type = placeholder != null ? placeholder.getType() : null;
		for (int i = 1; type != null && i < readParts.size(); i++) {
			String part = readParts.get(i) + "/";
			Object group = styleGroups.get(part + type + "/" + placeholder.getIndex());
			if (group == null) {
				group = styleGroups.get(part + type);
			}
			if (group == null && "centeredTitle".equals(type)) {
				group = styleGroups.get(part + "title");
			}
			if (group == null && "subtitle".equals(type)) {
				group = styleGroups.get(part + "body");
			}
			if (group != null) {
				groups.add(group);
			}
		}
		String kind = type == null ? "otherStyle" : "title".equals(type) || "centeredTitle".equals(type) ? "titleStyle" : "bodyStyle";
		for (int i = 0; i < readParts.size(); i++) {
			Object group = styleGroups.get(readParts.get(i) + "/" + kind);
			if (group != null) {
				groups.add(group);
			}
		}
		return groups;
	}

	/** The transform of the placeholder of the layout or master that a placeholder takes its place from. */
	public Transform inheritedTransform(PlaceholderShape placeholder)
	{
		if (placeholder == null || placeholder.getType() == null) {
			return null;
		}
		Transform transform = (Transform) placeholderTransforms.get(placeholder.getType() + "/" + placeholder.getIndex());
		if (transform == null) {
			transform = (Transform) placeholderTransforms.get(placeholder.getType());
		}
		if (transform == null && "centeredTitle".equals(placeholder.getType())) {
			transform = (Transform) placeholderTransforms.get("title");
		}
		if (transform == null && "subtitle".equals(placeholder.getType())) {
			transform = (Transform) placeholderTransforms.get("body");
		}
		return transform;
	}

	public static SaxAttributes paragraphList(PptxParser parser) { return parser.paragraphElementAttributes; }
	public static SaxAttributes lineList(PptxParser parser) { return parser.lineAttributes; }
	public static SaxAttributes lineAttrs(PptxParser parser) { return parser.lineAttributes; }
	public static SaxAttributes lineAttrsValue(PptxParser parser) { return parser.lineAttributes; }
	public static SaxAttributes childList(PptxParser parser) { return parser.paragraphAttributes; }
	public static SaxAttributes paragraphAttrs(PptxParser parser) { return parser.paragraphAttributes; }
	public static SaxAttributes paragraphAttrsValue(PptxParser parser) { return parser.paragraphAttributes; }

	/** The run whose properties a paragraph takes as its default: none is kept. */
	public static TargetHolder currentRun(PptxParser parser) { return null; }

	/**
	 * The attributes of the p element being written: alignment, level,
	 * indents and label of its style.
	 */
	public static SaxAttributes pElementAttrs(PptxParser parser)
		throws SAXException
	{
		SaxAttributes atts = parser.paragraphElementAttributes;
		ParagraphStyle style = parser.writtenParagraph != null ? parser.writtenParagraph.getStyle() : null;
		TextStyle text = style instanceof TextStyle ? (TextStyle) style : null;
		SaxAttributes values = text != null ? text.writeParagraphAttributes(new SaxAttributes()) : new SaxAttributes();
		String alignment = values.getValue("alignment");
		for (int i = 0; alignment == null && i < parser.writtenLevelStyles.size(); i++) {
			alignment = ((TextStyle) parser.writtenLevelStyles.get(i)).writeParagraphAttributes(new SaxAttributes()).getValue("alignment");
		}
		atts.addValue("alignment", (Object) (alignment != null ? alignment : "left"));
		String level = values.getValue("listLevel");
		if (level != null && !"0".equals(level)) {
			atts.addValue("level", (Object) level);
		}
		copy(values, "leftIndent", atts, "leftIndent");
		copy(values, "firstIndent", atts, "firstIndent");
		String label = values.getValue("bulletCharacter");
		TextRun firstRun = (TextRun) parser.firstRuns.get(parser.writtenParagraph);
		if (label != null && values.getValue("labelType") == null && firstRun != null) {
			char c = label.charAt(0);
			atts.addValue("label", (Object) ((c >= 0xe000 && c <= 0xf8ff) ? "\u2022" : label));
			copy(values, "bulletFontOverride", atts, "labelFont");
			if (text.getBulletColorValue() != null) {
				atts.addValue("labelColor", (Object) text.getBulletColorValue());
			}
			Float size = text.getBulletSizeValue();
			Number fontSize = firstRun.getStyle() instanceof TextStyle ? ((TextStyle) firstRun.getStyle()).getRunFontSize() : null;
			for (int i = 0; fontSize == null && i < parser.writtenLevelStyles.size(); i++) {
				fontSize = ((TextStyle) parser.writtenLevelStyles.get(i)).getRunFontSize();
			}
			if (fontSize != null) {
				float scale = size == null ? 1f : size.floatValue() < 0f ? 0f : size.floatValue() / 100f;
				atts.addValue("labelSize", (Object) formatFloat(size != null && size.floatValue() < 0f ? -size.floatValue() : fontSize.floatValue() * scale));
			}
		}
		return atts;
	}

	private static void copy(SaxAttributes from, String name, SaxAttributes to, String toName)
		throws SAXException
	{
		String value = from.getValue(name);
		if (value != null && value.length() > 0) {
			to.addValue(toName, (Object) value);
		}
	}

	/** Writes the start of a paragraph, and its spacing. */
	public static void openParagraph(PptxParser parser, String namespace, String localName, String qName, SaxAttributes atts)
		throws SAXException
	{
		parser.emitStartElementList(qName, atts);
		ParagraphStyle style = parser.writtenParagraph != null ? parser.writtenParagraph.getStyle() : null;
		if (style instanceof TextStyle) {
			SaxAttributes spacing = ((TextStyle) style).writeSpacing(new SaxAttributes());
			if (spacing.getLength() > 0) {
				parser.emitStartElementList("pAttributes", spacing);
				parser.emitEndElementByName("pAttributes");
			}
		}
	}

	public static void closeParagraph(PptxParser parser, String namespace, String localName, String qName)
		throws SAXException
	{
		parser.emitEndElementByName(qName);
	}

	public static void writeParagraphAttributes(PptxParser parser, String namespace, String localName, String qName, SaxAttributes atts)
		throws SAXException
	{
		parser.emitStartElementList(qName, atts);
	}

	public static void closeParagraphAttributes(PptxParser parser, String namespace, String localName, String qName)
		throws SAXException
	{
		parser.emitEndElementByName(qName);
	}

	/**
	 * Starts the line of a paragraph: when lines are broken, its runs are
	 * written in the lines that fit the area, less the indents of the
	 * paragraph.
	 */
	public static void openLine(PptxParser parser, String namespace, String localName, String qName, SaxAttributes atts)
	{
		ParagraphStyle style = parser.writtenParagraph != null ? parser.writtenParagraph.getStyle() : null;
		float left = 0f, first = 0f, spacing = 1f;
		if (style instanceof TextStyle) {
			TextStyle text = (TextStyle) style;
			left = text.getLeftIndentValue();
			first = text.getBulletCharacterValue() != null ? left : left + text.getFirstIndentValue();
			spacing = text.getLineSpacingValue();
		}
		parser.beginLines(parser.writtenWidth - Math.max(first, 0f), parser.writtenWidth - left, spacing);
	}

	/** The line attributes are measured when the runs are broken into lines. */
	public static void openLineAttributes(PptxParser parser, String namespace, String localName, String qName, SaxAttributes atts)
	{
	}

	public static void closeLineAttributes(PptxParser parser, String namespace, String localName, String qName)
	{
	}

	/** Ends the line of a paragraph: its lines are broken as its runs are written. */
	public static void closeLine(PptxParser parser, String namespace, String localName, String qName)
	{
	}

	/** Writes the text of a run; emitText makes tabs tab elements. */
	public void writeRun(SaxAttributes runAttributes, String text)
		throws SAXException
	{
		writeRunText(addLevelDefaults(runAttributes), text);
	}

	/** Writes a line break in a run: emitText makes the vertical tab a line break. */
	public void writeBreak(SaxAttributes runAttributes)
		throws SAXException
	{
		writeRunText(addLevelDefaults(runAttributes), "\u000b");
	}

	/**
	 * Adds the character properties of the paragraph's level styles that the
	 * run does not set itself (addValue keeps the run's own values).
	 */
	private SaxAttributes addLevelDefaults(SaxAttributes runAttributes)
		throws SAXException
	{
		for (int i = 0; i < writtenLevelStyles.size(); i++) {
			((TextStyle) writtenLevelStyles.get(i)).writeRunAttributes(runAttributes);
		}
		return runAttributes;
	}

	//--------------------------------------------------
	// Text styles of the style groups
	//--------------------------------------------------

	public static List defaultStyleEntries(PptxParser parser) { return parser.defaultStyles; }
	public static List defaultStyleTarget(PptxParser parser) { return parser.defaultStyles; }
	public static List levelStyleEntries(PptxParser parser) { return parser.levelStyleEntries; }
	public static List levelStyleTarget(PptxParser parser) { return parser.levelStyles; }

	/** Adds the style to the styles applied. */
	public void applyTextStyle(TextStyle style, List target)
	{
		target.add(style);
	}

	/**
	 * The style of a list level (1 to 9) in a style group: the level style
	 * the group gives, else its default style, or null.
	 */
	public TextStyle getLevelStyle(StyleGroup group, byte level)
		throws SAXException
	{
		if (group == null) {
			return null;
		}
		defaultStyles.clear();
		levelStyles.clear();
		group.applyStyles();
		Iterator it = levelStyles.iterator();
		while (it.hasNext()) {
			TextStyle style = (TextStyle) it.next();
			if (style.alignment != null && style.alignment.byteValue() == level) {
				return style;
			}
		}
		return defaultStyles.isEmpty() ? null : (TextStyle) defaultStyles.get(0);
	}

	/** A group of text styles: a default style and the styles of the list levels 1 to 9. */
	public interface StyleGroup
	{
		public void applyStyles() throws SAXException;

		public String getGroupName();

		public void setDefaultStyle(TextStyle defaultStyle);

		public void setListStyle(TextStyle listStyle, byte level);
	}

	/** Handler of the text styles of a shape (a:lstStyle): subclasses create its style group. */
	public class TextStyleHandler extends ElementHandler
	{
		/** The style group read. */
		protected StyleGroup styleGroup;

		public TextStyleHandler()
		{
		}
	}

	/** A holder of the style of a list level. */
	public class StyleHolder
	{
	}

	//--------------------------------------------------
	// Handlers of the elements no handler class covers
	//--------------------------------------------------

	/**
	 * Handler of a shape (p:sp, p:pic, p:cxnSp, p:graphicFrame): the shape is
	 * current while its children are read, and is written when it ends.
	 */
	public class ShapeHandler extends ElementHandler
	{
		private final boolean picture;

		public ShapeHandler(boolean picture)
		{
			this.picture = picture;
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			DrawingShape shape = new DrawingShape();
			shape.setPlaceholder(new PlaceholderShape());
			ParserState state = getState();
			Object previousShape = state.getCurrentShape();
			com.nortatix.publishor.Drawing previousDrawing = state.getDrawing();
			PlaceholderShape previousPlaceholder = state.getPlaceholder();
			state.setCurrentShape(shape);
			state.setDrawing(shape);
			state.setPlaceholder(shape.getPlaceholder());
			super.export(element, source);
			state.setCurrentShape(previousShape);
			state.setDrawing(previousDrawing);
			state.setPlaceholder(previousPlaceholder);
			if (masterPart) {
				addPlaceholderTransform(shape.getPlaceholder(), shape.getTransform());
				addPlaceholderStyles(shape.getPlaceholder(), shape.getStyleGroup());
			}
			if (picture && shape.getPicture() == null) {
				return;
			}
			if (shape.getAreaType() == null || shape.getBody() != null) {
				writeShape(shape);
			}
		}
	}

	/** Handler of a:off and a:ext: the position or size of the current drawing's transform. */
	public class PositionHandler extends LeafHandler
	{
		private final boolean size;

		public PositionHandler(boolean size)
		{
			this.size = size;
		}

		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
			com.nortatix.publishor.Drawing drawing = getState().getDrawing();
			Transform transform = drawing != null ? drawing.getTransform() : null;
			if (transform != null) {
				NamedNodeMap attributes = element.getAttributes();
				if (size) {
					transform.setWidth(getLength("cx", attributes));
					transform.setHeight(getLength("cy", attributes));
				} else {
					transform.setX(getLength("x", attributes));
					transform.setY(getLength("y", attributes));
				}
			}
		}
	}

	/**
	 * Handler of a table (a:tbl): each cell is written as a text area at its
	 * place in the grid of the frame.
	 */
	public class TableHandler extends ElementHandler
	{
		public TableHandler()
		{
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			Object frame = state.getCurrentShape();
			Transform frameTransform = frame instanceof DrawingShape ? ((DrawingShape) frame).getTransform() : null;
			SaxAttributes bounds = new SaxAttributes();
			if (frameTransform != null) {
				frameTransform.writeContent(bounds);
			}
			if (frame instanceof DrawingShape) {
				((DrawingShape) frame).setAreaType("table");
			}
			List widths = new ArrayList();
			float y = margin(bounds, "y", 0f);
			for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
				if ("tblGrid".equals(child.getLocalName())) {
					for (Node col = child.getFirstChild(); col != null; col = col.getNextSibling()) {
						if ("gridCol".equals(col.getLocalName())) {
							Float w = getLength("w", col.getAttributes());
							widths.add(w != null ? w : new Float(0f));
						}
					}
				} else if ("tr".equals(child.getLocalName())) {
					Float h = getLength("h", child.getAttributes());
					float height = h != null ? h.floatValue() : 0f;
					float x = margin(bounds, "x", 0f);
					int column = 0;
					for (Node cell = child.getFirstChild(); cell != null; cell = cell.getNextSibling()) {
						if (!"tc".equals(cell.getLocalName())) {
							continue;
						}
						NamedNodeMap attributes = cell.getAttributes();
						Integer span = getInteger("gridSpan", attributes);
						float width = 0f;
						for (int s = 0; s < (span != null ? span.intValue() : 1) && column + s < widths.size(); s++) {
							width += ((Float) widths.get(column + s)).floatValue();
						}
						if (!getBoolean("hMerge", attributes, false).booleanValue() && !getBoolean("vMerge", attributes, false).booleanValue()) {
							DrawingShape shape = new DrawingShape();
							shape.setAreaType("tableCell");
							Transform transform = new CellTransform();
							transform.setX(new Float(x));
							transform.setY(new Float(y));
							transform.setWidth(new Float(width));
							transform.setHeight(new Float(height));
							shape.setTransform(transform);
							Object previousShape = state.getCurrentShape();
							com.nortatix.publishor.Drawing previousDrawing = state.getDrawing();
							state.setCurrentShape(shape);
							state.setDrawing(shape);
							handleChildren(cell, source);
							state.setCurrentShape(previousShape);
							state.setDrawing(previousDrawing);
							writeShape(shape);
						}
						x += column < widths.size() ? ((Float) widths.get(column)).floatValue() : 0f;
						column++;
					}
					y += height;
				}
			}
		}
	}

	/** The bounds of a table cell. */
	public static class CellTransform implements Transform
	{
		private Float x, y, width, height;

		public void writeContent(SaxAttributes attributes) throws SAXException
		{
			if (x != null) attributes.addValue("x", (Object) formatNumber(x));
			if (y != null) attributes.addValue("y", (Object) formatNumber(y));
			if (width != null) attributes.addValue("width", (Object) formatNumber(width));
			if (height != null) attributes.addValue("height", (Object) formatNumber(height));
		}
		public void setOffsetX(Float value) { }
		public void setOffsetY(Float value) { }
		public void setExtentX(Float value) { }
		public void setExtentY(Float value) { }
		public void setHeight(Float value) { height = value; }
		public void setWidth(Float value) { width = value; }
		public void setX(Float value) { x = value; }
		public void setY(Float value) { y = value; }
		public void setFlipH(Boolean value) { }
		public void setFlipV(Boolean value) { }
		public void setRotation(Rotation value) { }
	}

	/** Handler of a text body (p:txBody, a:txBody): the body of the current shape. */
	public class BodyHandler extends ElementHandler
	{
		public BodyHandler()
		{
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			TextBody body = new TextBody();
			Object shape = state.getCurrentShape();
			if (shape instanceof DrawingShape) {
				((DrawingShape) shape).setBody(body);
			}
			TextBody previous = state.currentBody();
			state.setCurrentBody(body);
			super.export(element, source);
			state.setCurrentBody(previous);
		}
	}

	/**
	 * Handler of a text style of a master (p:titleStyle, p:bodyStyle,
	 * p:otherStyle): the TextStylesHandler reads its levels into a style
	 * group, which the text of the slides falls back to.
	 */
	public class MasterTextStyleHandler extends ElementHandler
	{
		private final TextStylesHandler levels = new TextStylesHandler(PptxParser.this);

		public MasterTextStyleHandler()
		{
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			DrawingShape holder = new DrawingShape();
			Object previous = state.getCurrentShape();
			state.setCurrentShape(holder);
			levels.handleElement(element, source);
			state.setCurrentShape(previous);
			if (holder.getStyleGroup() != null && !readParts.isEmpty()) {
				styleGroups.put(readParts.get(0) + "/" + element.getLocalName(), holder.getStyleGroup());
			}
		}
	}

	/**
	 * Handler of a group shape (p:grpSp): the shapes in it are placed through
	 * the transform of its p:grpSpPr (a:chOff and a:chExt, the child space,
	 * onto a:off and a:ext).
	 */
	public class GroupShapeHandler extends ContainerHandler
	{
		public GroupShapeHandler()
		{
			super(PptxParser.this);
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			GroupTransform outer = groupTransform;
			Node xfrm = childElement(childElement(element, "grpSpPr"), "xfrm");
			Node off = childElement(xfrm, "off"), ext = childElement(xfrm, "ext");
			Node chOff = childElement(xfrm, "chOff"), chExt = childElement(xfrm, "chExt");
			if (off != null && ext != null && chOff != null && chExt != null) {
				groupTransform = outer.enter(getLength("x", off.getAttributes()), getLength("y", off.getAttributes()),
					getLength("cx", ext.getAttributes()), getLength("cy", ext.getAttributes()),
					getLength("x", chOff.getAttributes()), getLength("y", chOff.getAttributes()),
					getLength("cx", chExt.getAttributes()), getLength("cy", chExt.getAttributes()));
			}
			try {
				super.export(element, source);
			} finally {
				groupTransform = outer;
			}
		}
	}

	/** The first child element of a node with the local name, or null. */
	private static Node childElement(Node node, String localName)
	{
		for (Node child = node != null ? node.getFirstChild() : null; child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && localName.equals(child.getLocalName())) {
				return child;
			}
		}
		return null;
	}

	/** The transform of enclosing groups: child space to slide space. */
	public static class GroupTransform
	{
		private float offX, offY, scaleX = 1f, scaleY = 1f, chOffX, chOffY;

		/** The transform inside a group with the given bounds and child space (in points), within this one. */
		public GroupTransform enter(Float x, Float y, Float cx, Float cy, Float chX, Float chY, Float chCx, Float chCy)
		{
			GroupTransform inner = new GroupTransform();
			float width = value(cx) * scaleX, height = value(cy) * scaleY;
			inner.offX = offX + (value(x) - chOffX) * scaleX;
			inner.offY = offY + (value(y) - chOffY) * scaleY;
			inner.scaleX = value(chCx) > 0f ? width / value(chCx) : 1f;
			inner.scaleY = value(chCy) > 0f ? height / value(chCy) : 1f;
			inner.chOffX = value(chX);
			inner.chOffY = value(chY);
			return inner;
		}

		private static float value(Float f)
		{
			return f != null ? f.floatValue() : 0f;
		}

		/** Maps the bounds (x, y, width, height) written for a shape in the group onto the slide. */
		public void map(SaxAttributes atts)
			throws SAXException
		{
			if (offX == 0f && offY == 0f && scaleX == 1f && scaleY == 1f && chOffX == 0f && chOffY == 0f) {
				return;
			}
			mapValue(atts, "x", offX - chOffX * scaleX, scaleX);
			mapValue(atts, "y", offY - chOffY * scaleY, scaleY);
			mapValue(atts, "width", 0f, scaleX);
			mapValue(atts, "height", 0f, scaleY);
		}

		private static void mapValue(SaxAttributes atts, String name, float offset, float scale)
			throws SAXException
		{
			String value = atts.getValue(name);
			if (value != null) {
				atts.setValue(name, (Object) formatNumber(new Float(offset + Float.parseFloat(value) * scale)));
			}
		}
	}

	/** Handler of a list level 3 to 9 (a:lvl3pPr ... a:lvl9pPr). */
	public class NumberedLevelHandler extends LevelHandler
	{
		private final byte level;

		public NumberedLevelHandler(byte level)
		{
			this.level = level;
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			handleLevel(element, source, level);
		}
	}

	/** Reads the attributes of paragraph properties (a:pPr and the level properties) into a style. */
	public void readParagraphProperties(TextStyle style, Node element, Byte level)
	{
		NamedNodeMap attributes = element.getAttributes();
		Integer lvl = getInteger("lvl", attributes);
		Float left = getLength("marL", attributes);
		Float first = getLength("indent", attributes);
		Byte alignment = getEnum("algn", attributes, PptxConstants.ALIGNMENTS);
		style.setParagraphProperties(null, null, null, null,
			first != null ? first : (Float) style.size,
			null,
			left != null ? left : style.getLeftIndentField(),
			lvl != null ? new Byte(lvl.byteValue()) : level != null ? level : style.alignment,
			alignment != null ? alignment : style.paragraphAlignment,
			null, null);
	}

	/** Handler of the properties of a paragraph (a:pPr): reads its attributes into the paragraph's style. */
	public class ParagraphPropertiesReader extends ParagraphPropertiesHandler
	{
		public ParagraphPropertiesReader()
		{
			super(PptxParser.this);
		}

		public void handleElement(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			ParagraphListener listener = state.getParagraphListener();
			ParagraphStyle before = listener != null ? listener.getStyle() : null;
			super.handleElement(element, source);
			if (listener != null && listener.getStyle() instanceof TextStyle && listener.getStyle() != before) {
				readParagraphProperties((TextStyle) listener.getStyle(), element, null);
			}
		}
	}

	/** Handler of the run properties (a:rPr, a:defRPr): reads the character properties into the run's style. */
	public class RunPropertiesReader extends RunTextHandler
	{
		public RunPropertiesReader()
		{
			super(PptxParser.this);
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			TextRun run = state.currentValue();
			ParagraphStyle levelStyle = state.getCurrentStyle();
			if (run == null && levelStyle instanceof TextStyle) {
				// the default run properties of a list level
				readRunProperties((TextStyle) levelStyle, element);
				state.setCurrentFont(null);
				handleChildren(element, source);
				if (state.getCurrentFont() != null) {
					((TextStyle) levelStyle).setRunFont(state.getCurrentFont());
				}
				return;
			}
			state.setCurrentFont(null);
			super.export(element, source);
			if (run != null && run.getStyle() instanceof TextStyle) {
				readRunProperties((TextStyle) run.getStyle(), element);
				if (state.getCurrentFont() != null) {
					((TextStyle) run.getStyle()).setRunFont(state.getCurrentFont());
				}
			}
		}
	}

	/** Reads the character properties of a:rPr or a:defRPr into a style. */
	public static void readRunProperties(TextStyle style, Node element)
	{
		NamedNodeMap attributes = element.getAttributes();
		Boolean bold = getAttribute("b", attributes) != null ? getBoolean("b", attributes, false) : null;
		Boolean italic = getAttribute("i", attributes) != null ? getBoolean("i", attributes, false) : null;
		Integer size = getInteger("sz", attributes);
		Byte strike = getEnum("strike", attributes, PptxConstants.STRIKE_VALUES);
		Byte underline = getEnum("u", attributes, PptxConstants.UNDERLINE_VALUES);
		Byte caps = getEnum("cap", attributes, PptxConstants.CAPITALIZATION_VALUES);
		style.setCharacterProperties(bold, caps,
			size != null ? new Float(size.intValue() / CENTIPOINTS_PER_POINT) : null,
			italic, strike != null && strike.byteValue() == 0 ? null : strike,
			underline != null && underline.byteValue() == 0 ? null : underline);
	}

	/**
	 * Handler of a run (a:r, a:fld) or line break (a:br): the run joins the
	 * paragraph being read and is current while its children are read.
	 */
	public class RunHandler extends ElementHandler
	{
		private final boolean lineBreak;

		public RunHandler(boolean lineBreak)
		{
			this.lineBreak = lineBreak;
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			ParagraphListener listener = state.getParagraphListener();
			if (listener == null) {
				if (logMissingText()) System.err.println("PPTXParser.RunHandler:export:current paragraph is null.");
				return;
			}
			TextRun run = new TextRun(lineBreak);
			listener.addItem(run);
			if (!lineBreak && !firstRuns.containsKey(listener)) {
				firstRuns.put(listener, run);
			}
			TextRun previous = state.currentValue();
			state.setCurrentValue(run);
			super.export(element, source);
			state.setCurrentValue(previous);
		}
	}

	/**
	 * Handler of a color of a theme's color scheme (a:dk1 ... a:folHlink):
	 * the color read gets the index its code source gives and joins the
	 * current color scheme.
	 */
	public class SchemeEntryHandler extends ElementHandler
	{
		private final ByteSource code;

		public SchemeEntryHandler(ByteSource code)
		{
			this.code = code;
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			CodeHolder color = new CodeHolder(code.getTypeCode());
			TargetHolder previous = state.currentTarget();
			state.setCurrentTarget(color);
			super.export(element, source);
			state.setCurrentTarget(previous);
			if (state.getCurrentColorScheme() != null && color.getColorValue() != null) {
				state.getCurrentColorScheme().setColor(color);
			}
		}
	}

	/** Handler of a system color (a:sysClr): the color it was last (lastClr). */
	public class SystemColorHandler extends LeafHandler
	{
		public SystemColorHandler()
		{
		}

		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
			TargetHolder target = state.currentTarget();
			String value = getAttribute("lastClr", element.getAttributes());
			if (target != null && value != null) {
				try {
					target.setTarget(new StringPaint(new RectPaint(ColorFactory.createColor(value))));
				} catch (com.nortatix.core.InvalidParameterException e) {
					if (logInvalidColor()) System.err.println("PPTXParser.SystemColorHandler:export:Invalid color:'" + value + "'.");
				}
			}
		}
	}

	/**
	 * Handler of the color map of a master (p:clrMap): the colors of the
	 * theme's scheme, also under the names the map gives them (bg1, tx1,
	 * bg2, tx2, ...), which the scheme colors (a:schemeClr) are looked up in.
	 */
	public class ColorMapHandler extends LeafHandler
	{
		public ColorMapHandler()
		{
		}

		public void handleLeaf(Node element)
			throws AbortedException, SAXException
		{
			Theme theme = state.getCurrentTheme();
			ColorScheme scheme = theme != null ? theme.getColorScheme() : null;
			if (scheme == null) {
				return;
			}
			ColorScheme map = new ColorSchemeHolder(PptxParser.this);
			for (byte i = 0; i < 12; i++) {
				if (scheme.getColor(i) != null) {
					map.setColor((CodeHolder) scheme.getColor(i));
				}
			}
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				int name = PresentationConstants.SCHEME_COLOR_NAMES.index(attributes.item(i).getLocalName(), -1);
				int value = PresentationConstants.SCHEME_COLOR_NAMES.index(attributes.item(i).getNodeValue(), -1);
				if (name >= 0 && value >= 0 && scheme.getColor((byte) value) != null) {
					CodeHolder color = new CodeHolder((byte) name);
					color.setColorValue(scheme.getColor((byte) value).getColorValue());
					map.setColor(color);
				}
			}
			theme.setColorMap(map);
		}
	}

	/**
	 * The typeface a theme font (+mj-lt, +mn-lt, +mj-ea, ...) stands for in
	 * the fonts of the current theme; other typefaces as they are.
	 */
	public String themeTypeface(String typeface)
	{
		Theme theme = state.getCurrentTheme();
		if (typeface == null || !typeface.startsWith("+") || theme == null) {
			return typeface;
		}
		FontList fonts = typeface.startsWith("+mj") ? theme.getMajorFonts() : theme.getMinorFonts();
		PptxFont font = fonts != null ? fonts.getFont(typeface.endsWith("-ea") ? PptxFont.TYPE_ASIAN
			: typeface.endsWith("-cs") ? PptxFont.TYPE_SCRIPT : PptxFont.TYPE_LATIN) : null;
		return font != null && font.getTypeface() != null ? font.getTypeface() : typeface;
	}

	/**
	 * Handler of a solid fill (a:solidFill): in run properties, its color is
	 * the color of the run.
	 */
	public class SolidFillHandler extends ElementHandler
	{
		public SolidFillHandler()
		{
		}

		public void export(Node element, int source)
			throws AbortedException, SAXException
		{
			ParserState state = getState();
			ParagraphStyle style = state.getCurrentStyle();
			if (style instanceof TextStyle) {
				BulletColor color = new BulletColor();
				TargetHolder previous = state.currentTarget();
				state.setCurrentTarget(color);
				super.export(element, source);
				state.setCurrentTarget(previous);
				((TextStyle) style).setRunColor(color);
			} else {
				super.export(element, source);
			}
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

	/**
	 * A drawing of a shape (p:sp, p:pic, a table cell), which may be a text
	 * box: its placeholder, text body, text styles, paragraphs and picture.
	 */
	public static class DrawingShape extends Drawing implements ParagraphContainer
	{
		private Boolean textBox;
		private PlaceholderShape placeholder;
		private TextBody body;
		private StyleGroup styleGroup;
		private final List paragraphs = new ArrayList();
		private PptxImage picture;
		private String areaType;

		public Boolean getTextBox() { return textBox; }
		public void setTextBox(Boolean textBox) { this.textBox = textBox; }
		public PlaceholderShape getPlaceholder() { return placeholder; }
		public void setPlaceholder(PlaceholderShape placeholder) { this.placeholder = placeholder; }
		public TextBody getBody() { return body; }
		public void setBody(TextBody body) { this.body = body; }
		public StyleGroup getStyleGroup() { return styleGroup; }
		public void setStyleGroup(StyleGroup styleGroup) { this.styleGroup = styleGroup; }
		public PptxImage getPicture() { return picture; }
		public void setPicture(PptxImage picture) { this.picture = picture; }
		/** The area type of a shape that is not a placeholder or text box (tableCell), or null. */
		public String getAreaType() { return areaType; }
		public void setAreaType(String areaType) { this.areaType = areaType; }

		public void register(ParagraphListener listener)
		{
			paragraphs.add(listener);
		}

		/** The listeners of the paragraphs, in document order. */
		public List getParagraphs()
		{
			return paragraphs;
		}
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
