/*
 * Turns lenient, possibly malformed HTML into SAX events for a content handler, repairing the
 * structure as it goes. parse drives a loop of readElement. readElement reads the text before one
 * tag, then the tag and its attributes, and hands it to handleTag. handleTag emits the start event
 * and reads the children through nextEvent, which replays queued ParseEvents from pendingEvents
 * before reading more input. Elements are closed by unwinding: an end tag, or a start tag that
 * closes its parent, throws XmlParseException, and each handleTag frame on the way closes its own
 * element until the named one is reached. When the encoding is not known, a first pass with
 * charsetScan set and all output suppressed runs up to a meta charset, the end of head or the body
 * start, and then the input is reread with the charset found.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.net.URIUtils;
import com.nortatix.net.URLParameters;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Besides parsing, the class provides public hook methods such as onElementCreated, loadStylesheet
 * and openBreakElement. It calls them at fixed points but does nothing in them, so overriding them
 * changes behaviour.
 */
public class HtmlParser extends AbstractCharacterParser implements Printable, ElementListener, HtmlTagNames, ParseListener {
	public static final String BREAK_TAG = "x:break";
	public static final String EMPTY_TAG = "x:empty";
	public static final String SPACE_TAG = "x:space";
	public static final String TTAIL_TAG = "x:ttail";
	public static final HtmlTag BODY_RV = HtmlTag.forNameOrDefault("body", null);
	public static final HtmlTag DIV_RV = HtmlTag.forNameOrDefault("div", null);
	public static final HtmlTag HTML_RV = HtmlTag.forNameOrDefault("html", null);
	public static final HtmlTag P_RV = HtmlTag.forNameOrDefault("p", null);
	public static final HtmlTag TR_RV = HtmlTag.forNameOrDefault("tr", null);
	public static final HtmlTag SPAN_RV = HtmlTag.forNameOrDefault("span", null);
	public static final String SECTION_BREAK_NAME = "sectionbreak";
	private static final int FLAG_OFF = 0;
	private static final int FLAG_ON = 1;
	// Largest column span honoured for a table cell, as defined by HTML
	private static final int MAX_COL_SPAN = 1000;
	/**
	 * When false, handleTag does no structural repair: start and end tags are emitted as they
	 * come, and a non-empty element is left open for its own end tag instead of having its
	 * children read.
	 */
	public boolean parsingEnabled = true;
	/**
	 * Chooses how readElement treats tags with unknown names: 1 reports and drops them, and any
	 * other value passes the whole tag on as text. The constructor fills it from its tableMode
	 * argument.
	 */
	public int errorMode = FLAG_OFF;
	/**
	 * When true, closeElement writes an x:empty marker into elements with no content and an
	 * x:space marker into whitespace-only ones, just before their end tag.
	 */
	public boolean emitWhitespaceMarkers;
	public String baseUri;
	/**
	 * Class name that marks a br as a section break; null means SECTION_BREAK_NAME, as
	 * getSectionBreak resolves.
	 */
	public String sectionBreak;
	/**
	 * When true, body children are placed in div class="section" wrappers, and each section-break
	 * br closes the current wrapper and opens a new one.
	 */
	public boolean wrapBodyInSection;
	/**
	 * Image handling: 1 drops img tags, 5 writes an SVG rendering, 6 writes an rtfimage element
	 * with hex data, and 2 keeps only the img element; the constructor maps any other value to 2.
	 */
	public int imageMode;
	public ImageOptions rtfOptions;
	/**
	 * When true, tables get a grid in tableGrid, cells a col attribute, rows a row attribute, and
	 * each table end an x:ttail element with its row and column counts.
	 */
	public boolean trackTables;
	/**
	 * Read once from the system property HTMLParser.debug; prints each tag to standard error and
	 * puts full stack traces into image warnings.
	 */
	public static boolean debug;
	public transient DelimiterTokenizer tokenizer;
	/**
	 * True only while resolveCharset runs the first pass; emitElement, comments, text, DTD,
	 * processing instructions and closeElement do nothing then, so that pass produces no output.
	 */
	public transient boolean charsetScan;
	/**
	 * Set when a section-break br is created; the body's child loop clears it and starts a new
	 * section.
	 */
	public transient boolean pendingSectionBreak;
	/**
	 * Wrapper element opened by openPendingBreak around inline content and closed by
	 * closePendingBreak at the next block; openBreakElement returns null here, so it stays null
	 * unless that method is overridden.
	 */
	public transient PublishableElement pendingBreak;
	public transient PublishableElement sectionElement;
	/**
	 * Charset found by the first pass in a meta tag; null when none was found, and then passed to
	 * getReader as null.
	 */
	private transient String pendingCharset;
	private transient PublishableElement bodyElement;
	private transient PublishableElement htmlElement;
	/**
	 * Queue read by nextEvent before the tokenizer; null means read from the input, while an empty
	 * list ends the current replay.
	 */
	private transient List pendingEvents;
	/**
	 * Set once a base element has been seen or emitted, so emitBaseInfo writes at most one.
	 */
	private transient boolean baseEmitted;
	/**
	 * Set when head starts or is synthesized before body; a later head only gets a warning and a
	 * later DOCTYPE is ignored.
	 */
	private transient boolean headSeen;
	/**
	 * Base URI reported in the base-uri meta: the document's own base href when baseUri replaced
	 * it, otherwise the base part of the system id.
	 */
	private transient String baseUriPart;
	private transient Stack tableStack;
	/**
	 * Grid of the innermost open table, laid out as described in onStartTagState; tableStack holds
	 * the grids of enclosing tables while a nested one is open.
	 */
	private transient ArrayList tableGrid;

	static {
		// Boolean.getBoolean can throw a SecurityException when property access is denied; debug
		// then stays false.
		try {
			debug = Boolean.getBoolean("HTMLParser.debug");
		} catch (Throwable e) {
		}
	}

	/**
	 * Several arguments land in fields with other names: grabBody sets wrapBodyInSection,
	 * grabTbody sets trackTables and tableMode sets errorMode. A base URI that setBaseUri rejects
	 * makes construction fail with a RuntimeException.
	 */
	public HtmlParser(boolean validate, URLParameters urlParameters,
			String entityPath, boolean mapDuplicatePrefixes,
			int bufferSize, boolean parsingEnabled,
			boolean emitWhitespaceMarkers, boolean grabBody, boolean grabTbody,
			int tableMode, String baseUri, Character escapeCharacter,
			Character eolCharacter, BitSet textSet, int imageMode,
			ImageOptions rtfOptions) {
		super(validate, urlParameters, entityPath,
				mapDuplicatePrefixes, bufferSize, escapeCharacter,
				eolCharacter, textSet);
		this.parsingEnabled = parsingEnabled;
		this.emitWhitespaceMarkers = emitWhitespaceMarkers;
		this.wrapBodyInSection = grabBody;
		this.trackTables = grabTbody;
		this.errorMode = tableMode;
		this.rtfOptions = rtfOptions;
		// Only modes 1, 2, 5 and 6 are kept; for example 3 is reported and treated as 2, which
		// leaves images as plain img references.
		switch (imageMode) {
		case 1:
		case 2:
		case 5:
		case 6:
			this.imageMode = imageMode;
			break;
		default:
			reportWarning(new StringBuffer().append("HTMLParser:").append("Unsupported image export mode:'").append(imageMode).append("' (exporting images as reference)").toString());
			this.imageMode = 2;
			break;
		}
		try {
			setBaseUri(baseUri);
		} catch (InvalidParameterException e1) {
			throw new RuntimeException(
					new StringBuffer().append("HTMLParser:").append("<init>").append(
							e1).toString());
		}
	}

	/**
	 * Defaults: no validation, a buffer of 1024, parsing on, no markers, sections or table grid,
	 * errorMode 0, no base URI and image mode 2.
	 */
	public HtmlParser() {
		this(false, null, null, false, 1024, true, false, false, false,
				0, null, null, null, null,
				2, null);
	}

	/**
	 * Command-line entry that parses the URL given as the first argument. With a second argument
	 * the events go to a DebugContentHandler writing that file; because that handler is set first,
	 * setSink leaves it in place. Otherwise a DocumentSink receives the events.
	 */
	public static void main(String args[]) throws Exception {
		if (args.length == 0) {
			System.err.println("ARGS: input_file_as_URL [output_file]");
			return;
		}
		String inputFile = args[0];
		HtmlParser parser = new HtmlParser(false, null, null, false, 0, true,
				false, false, false, 1, null,
				null, null, null, 2,
				null);
		InputSource source = new InputSource(inputFile);
		DocumentSink sink = new DocumentSink(false);
		if (args.length > 1) {
			FileWriter writer = new FileWriter(args[1]);
			DebugContentHandler handler = new DebugContentHandler(writer, false);
			parser.setContentHandler(handler);
		}
		parser.setSink(sink);
		parser.parse(source);
	}

	/**
	 * Sets the handler that receives the events when no content handler
	 * has been set.
	 */
	public void setSink(org.xml.sax.ContentHandler sink) {
		if (getContentHandler() == null) {
			setContentHandler(sink);
		}
	}

	/**
	 * Reads the whole document in one call and can be called again, since reset2 clears the
	 * previous run's state first. When the encoding is not known, a first pass looks for the
	 * charset, and then the tokenizer is switched to the reader getReader returns for it.
	 */
	public void parse(InputSource source) throws IOException, SAXException {
		reset2();
		super.parse(source);
		if (isEncodingKnown()) {
			tokenizer = createTokenizer(getReader(null, true));
		} else {
			tokenizer = createTokenizer(getReader(null, false));
			resolveCharset();
			// The first pass may have set these while reading the head, so they are cleared before
			// the real pass starts over.
			htmlElement = null;
			bodyElement = null;
			baseEmitted = false;
			headSeen = false;
			pendingBreak = null;
			sectionElement = null;
			tokenizer.setReader(getReader(pendingCharset, true), true);
		}
		try {
			beginDocument();
			// The default namespace is XHTML and the x prefix names the namespace of the marker
			// elements; both are removed in reverse order after parsing.
			addPrefixMapping("",
					"http://www.w3.org/1999/xhtml");
			addPrefixMapping("x",
					"http://www.nortatix.com/offisor/5.0/xhtml");
			boolean completed = false;
			try {
				PublishableElement parent;
				// The parent is worked out anew for each top-level element because handleTag sets
				// and clears bodyElement and htmlElement as those elements open and close.
				// readElement returns null at end of input or when an element has read everything
				// after it.
				do {
					parent = bodyElement != null ? bodyElement
							: htmlElement != null ? htmlElement
									: null;
				} while (readElement(parent, null) != null);
				completed = true;
			} catch (CharsetChangeException e) {
				reportWarning(new StringBuffer().append("HTMLParser:").append("Unexpected charset exception:").append(
						e).toString());
			} catch (XmlParseException e) {
				reportWarning(new StringBuffer().append("HTMLParser:").append("Unexpected closing tag:").append(e).toString());
			} finally {
				// Body is closed before html because it is nested inside it; closeElement clears
				// each field as it goes.
				if (bodyElement != null) {
					closeBody();
				}
				if (htmlElement != null) {
					closeHead();
				}
				try {
					removePrefixMapping("x");
					removePrefixMapping("");
					finishDocument();
				} catch (SAXException e3) {
					// Only reported when parsing itself finished normally
					if (completed) {
						throw e3;
					}
				}
			}
		} finally {
			// The tokenizer is closed and dropped even when parsing fails, so a later call starts
			// with none.
			tokenizer.close();
			tokenizer = null;
		}
	}

	/**
	 * Adds one parsed attribute after checking its name. A null value drops the attribute
	 * silently. A name that XmlStrings.sanitizeName changes is reported and stored under the new
	 * name, and a name it rejects ends parsing with a DocParseException.
	 */
	public void addAttribute(HtmlAttributes attributes, String qName, String value)
			throws SAXException {
		if (value != null) {
			String safeName;
			try {
				safeName = XmlStrings.sanitizeName(qName);
			} catch (InvalidParameterException e) {
				throw new DocParseException(e);
			}
			if (!qName.equals(safeName)) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Invalid attribute name '").append(qName).append(
						"' (replaced with '").append(safeName).append("'")
						.toString());
				qName = safeName;
			}
			// Only a repeated style gets this warning; other repeats are caught by addValue
			// returning false below.
			if (qName.equals("style")
					&& attributes.containsKey("style")) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Duplicate attribute name '").append(qName).append(
						"' (declarations merged)").toString());
			}
			// Surrounding whitespace is removed, so href=" a.html " is stored as a.html.
			String xmlValue = value.trim();
			try {
				if (!attributes.addValue(qName, (Object) xmlValue)) {
					reportWarning(new StringBuffer().append("HTMLParser:").append(
							"Duplicate attribute name '").append(qName).append(
							"' (value ignored)").toString());
				}
			} catch (SAXException e1) {
				// A value that addValue refuses is reported with its message and left out, and
				// parsing continues.
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Invalid attribute '").append(qName).append("'='")
						.append(xmlValue).append("' ignored:").append(
								e1.getMessage()).toString());
			}
		}
	}

	/**
	 * First hook called by runElementHooks for each new element; it does nothing here.
	 */
	public void onElementCreated(Publishable element, HtmlAttributes attributes)
			throws SAXException {
	}

	/**
	 * Second hook in runElementHooks, after onElementCreated; it does nothing here.
	 */
	public void onElementAttributes(Publishable element,
			HtmlAttributes attributes) throws SAXException {
	}

	/**
	 * Third hook in runElementHooks, before onAttributesRead; it does nothing here.
	 */
	public void onElementProperties(Publishable element,
			HtmlAttributes attributes) throws SAXException {
	}

	/**
	 * Collapses text made only of whitespace to a single space, for example "\n\t " becomes " ",
	 * and leaves empty and other text unchanged. readElement relies on a result of exactly " " to
	 * mark whitespace-only content.
	 */
	public String normalizeText(String text, Publishable previous,
			Publishable element) {
		if (text.trim().length() == 0 && text.length() > 0) {
			text = " ";
		}
		return text;
	}

	public HtmlAttributes newAttributes() {
		return new HtmlAttributes();
	}

	public HtmlAttributes getEmptyMarkerAttributes(Publishable element)
			throws SAXException {
		return null;
	}

	public String getBaseUri() {
		return baseUri;
	}

	/**
	 * Writes the text out through the one-argument appendText and returns previous unchanged, so
	 * text never becomes the latest child that later calls see.
	 */
	public Publishable appendText(Publishable parent,
			Publishable previous, String text) throws IOException, SAXException {
		appendText(text);
		return previous;
	}

	/**
	 * Processes one start or end tag under parent and returns what the caller's child loop treats
	 * as the latest child. That is the element itself once its end tag closed it, null when
	 * reading ran to the end of input or of the replay queue, or the result of reading on when the
	 * tag produced no element. End tags throw XmlParseException, which each enclosing handleTag
	 * frame catches, closes and rethrows until the named element's frame is reached.
	 */
	public Publishable handleTag(HtmlTag open, HtmlAttributes attributes,
			PublishableElement parent, Publishable previous, boolean isClosing)
			throws CharsetChangeException, IOException, SAXException {
		// closeTagName holds the name of the tag being handled and closeTag the tag of the parent.
		String closeTagName = open.getName();
		HtmlTag closeTag = parent != null ? parent.getContent() : null;
		boolean isBlock = open.isBlock();
		if (isClosing) {
			if (debug) {
				System.err.println(new StringBuffer().append("</").append(
						closeTagName).append(">").toString());
			}
			// Runs before any repair, so the head and table bookkeeping sees every end tag, stray
			// ones included.
			onEndTagState(closeTagName);
			if (parsingEnabled) {
				if (pendingBreak != null && isBlock) {
					parent = closePendingBreak(parent);
				}
				// Inside a table part that takes no flow content, an end tag of a non-table
				// element such as /b is stored on the parent through setValue; closeElement later
				// replays it inside an added row with the other misplaced content.
				if (closeTag != null
						&& (closeTag.isTableElement() || closeTag.isTableContainer())
						&& !closeTag.allowsFlowContent()) {
					if (open != null && !open.isTableElement()
							&& !open.isTableContainer()
							&& !closeTagName.equals("html")
							&& !closeTagName.equals("body")) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("'/").append(closeTagName).append(
										"' is not allowed inside '").append(
										closeTag.getName()).append("'").toString());
						parent.setValue(new ParseEvent(ParseEvent.TYPE_END,
								closeTagName, null));
						return nextEvent(parent, previous);
					}
				} else if ("img".equals(closeTagName) && imageMode == 1) {
					return nextEvent(parent, previous);
				}
				// Depth 0 means the parent itself is closed, a larger depth an ancestor further
				// up, and -1 no match. With a null parent the depth is -1, so closeTag is not
				// dereferenced below.
				int diff = findAncestorDepth(closeTagName, parent);
				// An ancestor only counts when the parent's tag may be closed before the tag being
				// ended; otherwise the end tag is treated as stray.
				if (diff > 0 && !closeTag.closesBefore(open)) {
					diff = -1;
				}
				// On a match the end tag becomes a fatal XmlParseException, so the frames in
				// between close their elements and the named element's frame ends without a
				// warning. A depth above 0 is first reported as a missing end tag for the parent;
				// for example </ul> under an open li is depth 1.
				if (diff >= 0) {
					if (diff > 0) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("Missing closing tag for element '")
								.append(closeTag).append("'").toString());
						throw new XmlParseException(open, true, getLocator());
					}
					throw new XmlParseException(open, true, getLocator());
				}
				// No open element has this name, so the end tag is reported and dropped.
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Stray closing tag for element '").append(open)
						.append("'").toString());
			} else {
				// Without repair, end tags are passed on as written.
				emitEndElementByName(closeTagName);
			}
			// Continues with the next sibling under the same parent.
			return nextEvent(parent, previous);
		}
		if (debug) {
			System.err.println(new StringBuffer().append("<").append(closeTagName).append(
					">").toString());
		}
		if (parsingEnabled) {
			// Content that belongs in body arrives before any body. An html root is synthesized if
			// needed, then a body, the tag is handled again inside that body, and everything after
			// it is read into the body. An XmlParseException for body returns the body; otherwise
			// null tells the caller the input ran out. The synthesized body is closed on every
			// path.
			if (open.isBodyContent() && !isInBody()) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"'").append(closeTagName).append(
						"' outside 'body' (salvaged)").toString());
				if (htmlElement == null) {
					parent = createHtmlRoot();
				}
				parent = createBody(parent);
				previous = null;
				Publishable element = handleTag(open, attributes, parent, previous, isClosing);
				try {
					while (element != null) {
						element = nextEvent(parent, element);
					}
				} catch (XmlParseException ex) {
					if (ex.getSource().getName().equals("body")) {
						return parent;
					}
					throw ex;
				} finally {
					closeElement(parent);
				}
				// the salvaged body took the rest of the document
				return null;
			}
			// A non-table start tag inside a table part that takes no flow content is stored on
			// that parent as a pending start event instead of being opened there; closeElement
			// replays it in an added row.
			if (closeTag != null
					&& (closeTag.isTableElement() || closeTag.isTableContainer())
					&& open != null && !open.isTableElement()
					&& !closeTag.allowsFlowContent()) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"'").append(closeTagName).append(
						"' is not allowed inside '").append(closeTag.getName())
						.append("'").toString());
				parent.setValue(new ParseEvent(ParseEvent.TYPE_START,
						closeTagName, attributes));
				return nextEvent(parent, previous);
			}
			// A block start closes an open break wrapper first and continues in the wrapper's
			// parent; an inline start where breaks are allowed opens a wrapper and becomes its
			// first child.
			if (pendingBreak != null) {
				if (isBlock) {
					previous = parent;
					parent = closePendingBreak(parent);
					closeTag = parent != null ? parent.getContent() : null;
				}
			} else if ((closeTag != null ? closeTag.allowsBreak() : true)
					&& !isBlock) {
				parent = openPendingBreak(parent, previous);
				closeTag = parent != null ? parent.getContent() : null;
				previous = null;
			}
			// Image mode 1 drops img elements: no element or event is produced.
			if ("img".equals(closeTagName) && imageMode == 1) {
				return nextEvent(parent, previous);
			}
		}
		// Order matters: onStartTagState may end the first pass or add row and col attributes, and
		// those attributes must be in place before the hooks run and the start event is emitted.
		onStartTagState(open, attributes);
		Publishable element = createElement(open, null, attributes, parent,
				previous, null, null);
		runElementHooks(open, element, attributes);
		emitElement(closeTagName, attributes);
		// body and html are recorded so that parse, isInBody and the salvage path know what is
		// open; a section-break br only raises a flag that the body loop acts on.
		boolean isBody = closeTagName.equals("body");
		if (isBody) {
			bodyElement = (PublishableElement) element;
		} else if (closeTagName.equals("html")) {
			htmlElement = (PublishableElement) element;
		} else if (isSectionBreak(element)) {
			pendingSectionBreak = true;
		}
		// Tag-specific side effects after the start event has been emitted.
		switch (tagIndex.index(closeTagName, -1)) {
		case 16: // img
			// In modes 5 and 6 the image data follows the img start event, inside the element.
			exportImage(attributes.getValue("src"));
			break;
		case 18: { // link
			String linkType = attributes.getValue("type");
			String linkRelation = attributes.getValue("rel");
			// Only links whose type is text/css and whose rel is stylesheet, both compared without
			// case, reach loadStylesheet.
			if (linkType != null && linkType.equalsIgnoreCase("text/css")
					&& linkRelation != null
					&& linkRelation.equalsIgnoreCase("stylesheet")) {
				loadStylesheet(attributes.getValue("href"));
			}
			break;
		}
		case 19: // meta
			// Charset declarations only matter in the first pass: they store pendingCharset and
			// end the pass by throwing CharsetChangeException.
			if (charsetScan && attributes.getValue("charset") != null) {
				// <meta charset="..."> names the charset directly
				pendingCharset = attributes.getValue("charset").trim();
				throw new CharsetChangeException(pendingCharset);
			}
			if (charsetScan
					&& "Content-Type".equalsIgnoreCase(attributes
							.getValue("http-equiv"))) {
				// For a content value of "text/html; charset=ISO-8859-1" the tokens are
				// "text/html" and "charset=ISO-8859-1", and the text after the 8-character
				// charset= prefix becomes the charset.
				String value = attributes.getValue("content");
				StringTokenizer scanner = new StringTokenizer(value, " ;\t\r\n");
				while (scanner.hasMoreTokens()) {
					String token = scanner.nextToken();
					if (token != null && token.toLowerCase().startsWith("charset=")) {
						pendingCharset = token.substring(8);
						throw new CharsetChangeException(pendingCharset);
					}
				}
			}
			break;
		case 24: { // style
			// A style with no type, or with type text/css, has its whole raw text read here and
			// passed on as characters, comments included; other types have their content read
			// normally.
			String styleType = attributes.getValue("type");
			if (styleType != null
					&& !styleType.equalsIgnoreCase("text/css")) {
				break;
			}
			handleCharacters(parent, previous, readTextContent());
			break;
		}
		default:
			break;
		}
		// Empty elements such as br are closed at once and returned, so no content is read for
		// them.
		if (open.isEmptyElement()) {
			closeElement(element);
		} else if (parsingEnabled) {
			try {
				try {
					PublishableElement container = (PublishableElement) element;
					PublishableElement context;
					// In wrap mode the body's children go into a section div rather than straight
					// into body.
					if (isBody && wrapBodyInSection) {
						context = openSection(container);
					} else {
						context = container;
					}
					// Reads children until nextEvent returns null. After each child the context
					// for the next one is chosen: a new section after a section break, the break
					// wrapper if one is open under a block, or else the element itself.
					for (Publishable child = nextEvent(context, null); child != null; child = nextEvent(
							context, child)) {
						if (isBody && pendingSectionBreak) {
							pendingSectionBreak = false;
							closeSection();
							context = openSection(container);
						} else if (isBlock && pendingBreak != null) {
							context = pendingBreak;
						} else {
							context = container;
						}
					}
					// A null child means the input or the replay queue ran out while this element
					// was open; returning null passes that on to every enclosing loop.
					return null;
				} catch (XmlParseException e) {
					if (pendingBreak != null && open.isBlock()) {
						closePendingBreak(null);
					}
					if (isBody && sectionElement != null) {
						closeSection();
					}
					HtmlTag closeTag2 = e.getSource();
					// The exception names another element, so this one was left without an end
					// tag: it is reported and the exception continues outward.
					if (!open.equals(closeTag2)) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("'").append(open)
								.append("' closed implicitly by '").append(
										closeTag2).append("'").toString());
						throw e;
					}
					// Non-fatal exceptions come from a start tag that closes this element or from
					// a second body; explicit end tags are fatal and close without a warning.
					if (!e.isFatal()) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("'").append(open).append(
										"' closed implicitly").toString());
					}
				}
			} finally {
				// Runs on every path out of the child loop, so the end event is emitted even when
				// the exception continues outward.
				closeElement(element);
			}
		}
		// Returning the element lets the parent's loop continue after it.
		return element;
	}

	/**
	 * Refreshes empty elements before anything else, then calls the four hooks in a fixed order:
	 * created, attributes, properties and onAttributesRead.
	 */
	public void runElementHooks(HtmlTag t, Publishable element,
			HtmlAttributes attributes) throws SAXException {
		if (t.isEmptyElement()) {
			element.refresh();
		}
		onElementCreated(element, attributes);
		onElementAttributes(element, attributes);
		onElementProperties(element, attributes);
		onAttributesRead(attributes);
	}

	/**
	 * Updates per-document state for a start tag before its element is created. It may change the
	 * attributes (base href, row and col numbers) and may throw: CharsetChangeException ends the
	 * first pass at body, and XmlParseException unwinds for a second body. Tags tagIndex does not
	 * list fall into the NotFoundException catch and change nothing.
	 */
	private void onStartTagState(HtmlTag open, HtmlAttributes attributes)
			throws CharsetChangeException, IOException, SAXException {
		String closeTag = open.getName();
		try {
			switch (tagIndex.index(closeTag)) {
			// With a configured baseUri, the document's own href is kept in baseUriPart for the
			// base-uri meta and the emitted base points at baseUri instead; either way no further
			// base element is emitted later.
			case 1: // base
				if (baseUri != null) {
					baseUriPart = attributes.getValue("href");
					attributes.setValue("href", (Object) baseUri);
				}
				baseEmitted = true;
				break;
			case 2: // body
				// Reaching body ends the first pass, since charset declarations are only looked
				// for before it.
				if (charsetScan) {
					throw new CharsetChangeException(
							"HTMLParser:stateOpen:Body started");
				}
				// A second body is reported and queued as a start event for nextEvent to replay,
				// and a non-fatal XmlParseException for body closes the open body first.
				if (bodyElement != null) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Invalid 'body' element").toString());
					List pending = getPendingEvents();
					pending.add(new ParseEvent(ParseEvent.TYPE_START,
							"body", attributes));
					throw new XmlParseException(open, false,
							getLocator());
				}
				// A document without head still gets an empty head, with the base and meta
				// information, before its body.
				if (!headSeen) {
					emitElement("head", (AttributeList) null);
					emitBaseInfo();
					emitEndElementByName("head");
					headSeen = true;
				}
				break;
			case 13: // head
				if (headSeen) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Invalid 'head' element (ignored)")
							.toString());
				} else {
					headSeen = true;
				}
				break;
			case 15: // html
				if (htmlElement != null) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Invalid 'root' element").toString());
				}
				break;
			case 27: // table
				// A nested table saves the enclosing grid on tableStack; onEndTagState restores it
				// when the nested table ends.
				if (trackTables) {
					if (tableGrid != null) {
						if (tableStack == null) {
							tableStack = new Stack();
						}
						tableStack.push(tableGrid);
					}
					// [0] = row count, [1] = next column, [2..] = remaining row spans per column
					tableGrid = new ArrayList(2);
					tableGrid.add(ZERO);
					tableGrid.add(ZERO);
				}
				break;
			case 28: // td
			case 30: // th
				if (trackTables && tableGrid != null) {
					// colNext is the column the cell would start in; a span that is missing, not a
					// number or below 1 is reported if present and taken as 1.
					int colNext = ((Number) tableGrid.get(1)).intValue();
					String rawRowSpan = attributes
							.getValue("rowspan");
					String rawColSpan = attributes
							.getValue("colspan");
					int rowSpan = 1;
					int colSpan = 1;
					try {
						if (rawRowSpan != null) {
							rowSpan = Integer.parseInt(rawRowSpan);
						}
						if (rowSpan < 1) {
							throw new NumberFormatException();
						}
					} catch (NumberFormatException ex) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("Invalid table cell row span value:")
								.append(rawRowSpan).toString());
						rowSpan = 1;
					}
					try {
						if (rawColSpan != null) {
							colSpan = Integer.parseInt(rawColSpan);
						}
						if (colSpan < 1) {
							throw new NumberFormatException();
						}
					} catch (NumberFormatException ex) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append(
										"Invalid table cell column span value:")
								.append(rawColSpan).toString());
						colSpan = 1;
					}
					// A colspan above MAX_COL_SPAN is cut down to it, which bounds how many grid
					// entries one cell can add.
					if (colSpan > MAX_COL_SPAN) {
						colSpan = MAX_COL_SPAN;
					}
					// Columns still covered by a row span from an earlier row are skipped. Column
					// c lives at index c + 1, and max is the number of columns tracked so far.
					int size = tableGrid.size();
					int max = size - 2;
					while (colNext < max
							&& ((Number) tableGrid.get(colNext - 1 + 2)).intValue() != 0) {
						colNext++;
					}
					// The cell covers columns colNext to j - 1, that is indexes start to stop - 1.
					// The grid is extended with empty columns when it is too short, and each
					// covered column keeps the larger of its remaining span and the new rowSpan.
					int j = colNext + colSpan;
					int start = colNext - 1 + 2;
					int stop = j - 1 + 2;
					if (stop > size) {
						tableGrid.ensureCapacity(stop);
						for (int e = size; e < stop; e++) {
							tableGrid.add(ZERO);
						}
					}
					for (int k = start; k < stop; k++) {
						if (rowSpan > ((Number) tableGrid.get(k)).intValue()) {
							tableGrid.set(k, new Integer(rowSpan));
						}
					}
					// Worked example: after the first tr the grid is [1, 1]. A td rowspan=2 gets
					// col 1 and makes it [1, 2, 2]; a following td colspan=2 gets col 2 and makes
					// it [1, 4, 2, 1, 1]. After that row ends the grid is [1, 4, 1, 0, 0], so in
					// the second row the first td skips column 1 and gets col 2.
					tableGrid.set(1, new Integer(j));
					attributes
							.addValue("col", (Object) Integer.toString(colNext));
				}
				break;
			case 31: // tr
				if (trackTables && tableGrid != null) {
					// Each row start counts one more row, restarts the position at the first
					// column and labels the row with its 1-based number.
					int rows = ((Number) tableGrid.get(0)).intValue();
					rows++;
					tableGrid.set(0, new Integer(rows));
					tableGrid.set(1, ONE);
					attributes.addValue("row", (Object) Integer.toString(rows));
				}
				break;
			default:
				break;
			}
		} catch (NotFoundException e) {
			// not an indexed tag
		}
	}

	/**
	 * Updates state for an end tag before handleTag repairs anything. The end of head emits the
	 * base and meta information, so they land inside head, or ends the first pass; the ends of
	 * table and tr maintain the grid.
	 */
	private void onEndTagState(String closeTag) throws CharsetChangeException,
			IOException, SAXException {
		try {
			switch (tagIndex.index(closeTag)) {
			case 13: // head
				if (charsetScan) {
					throw new CharsetChangeException(
							"HTMLParser:stateClose:Head closed");
				}
				emitBaseInfo();
				break;
			case 27: // table
				if (trackTables && tableGrid != null) {
					// The table's height is the rows counted plus the longest row span still
					// running past the last row, and its width is the number of tracked columns.
					// For example, one row whose first cell has rowspan=3 gives rows 1 + 2 = 3.
					int rowBase = ((Number) tableGrid.get(0)).intValue();
					int max = tableGrid.size();
					int rowSpan = 0;
					int j = 2;
					while (j < max) {
						int x = ((Number) tableGrid.get(j)).intValue();
						if (x > rowSpan) {
							rowSpan = x;
						}
						j++;
					}
					HtmlAttributes attributes = new HtmlAttributes();
					attributes.setValue("rows", (Object) Integer
							.toString(rowBase + rowSpan));
					attributes.setValue("cols", (Object) Integer
							.toString(max - 2));
					emitStartElement("http://www.nortatix.com/offisor/5.0/xhtml",
							"ttail",
							TTAIL_TAG, attributes);
					emitEndElement("http://www.nortatix.com/offisor/5.0/xhtml", "ttail", TTAIL_TAG);
					// Restores the enclosing table's grid, or clears it after the outermost table.
					if (tableStack != null && !tableStack.isEmpty()) {
						tableGrid = (ArrayList) tableStack.pop();
					} else {
						tableGrid = null;
					}
				}
				break;
			case 31: // tr
				// At each row end every running row span drops by one. If every span that was
				// running is still above zero, the following rows are fully covered, so the
				// smallest remaining value is added to the row count and taken off each span. For
				// example, a single column with rowspan=3 goes from rows 1, span 2 to rows 3, span
				// 0.
				if (trackTables && tableGrid != null) {
					int max = tableGrid.size();
					int j = 2;
					int min = Integer.MAX_VALUE;
					while (j < max) {
						int x = ((Number) tableGrid.get(j)).intValue();
						if (x > 0) {
							x--;
							if (x < min) {
								min = x;
							}
							tableGrid.set(j, new Integer(x));
						}
						j++;
					}
					if (min == Integer.MAX_VALUE) {
						min = 0;
					}
					if (min > 0) {
						int x = ((Number) tableGrid.get(0)).intValue();
						tableGrid.set(0, new Integer(x + min));
						j = 2;
						while (j < max) {
							x = ((Number) tableGrid.get(j)).intValue();
							if (x > 0) {
								x -= min;
								tableGrid.set(j, new Integer(x));
							}
							j++;
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (NotFoundException e) {
			// not an indexed tag
		}
	}

	public void onElementEnd(Publishable element) throws SAXException {
	}

	public void onAttributesRead(HtmlAttributes attributes) {
	}

	/**
	 * Reads raw text up to the next tag, keeping whitespace as written and taking comments in as
	 * text; used for style content.
	 */
	public String readTextContent() throws IOException, SAXException {
		return readText(false, true);
	}

	/**
	 * True for a br whose class attribute, split at commas, has an entry equal to getSectionBreak,
	 * ignoring case. For example class="page,SectionBreak" matches the default name, while a
	 * space-separated list is not split.
	 */
	public boolean isSectionBreak(Publishable element) {
		if (element.getTagName().equals("br")) {
			Map map = element.getAttributes();
			if (map != null) {
				XmlElementHandler value = (XmlElementHandler) map
						.get("class");
				if (value != null) {
					String attribute = value.getValue();
					if (attribute != null) {
						String breakName = getSectionBreak();
						int j = attribute.indexOf(',');
						while (j >= 0) {
							if (attribute.substring(0, j).equalsIgnoreCase(
									breakName)) {
								return true;
							}
							attribute = attribute.substring(j + 1);
							j = attribute.indexOf(',');
						}
						if (attribute.equalsIgnoreCase(breakName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public void onHeadClose() throws SAXException {
	}

	public void loadStylesheet(String href) throws IOException, SAXException {
	}

	/**
	 * Empty tags become DelegatingContext and all others ContainerContext, each given the current
	 * locator.
	 */
	public Publishable createElement(HtmlTag t, String qName,
			HtmlAttributes attributes, PublishableElement parent,
			Publishable template, String tagName, String nsUri) {
		Locator locator = getLocator();
		return t.isEmptyElement() ? (Publishable) new DelegatingContext(t,
				qName, attributes, parent, locator) : (Publishable) new ContainerContext(
				t, qName, attributes, parent, locator);
	}

	/**
	 * Routes text and returns the child the caller treats as latest; nothing happens during the
	 * first pass. Non-blank text directly in a table container, or in a table element other than a
	 * cell, is stored on that parent for closeElement to replay in an added row. Text with no
	 * parent or under a raw-text tag goes straight out, and other text goes through the
	 * overridable appendText.
	 */
	private Publishable handleCharacters(Publishable parent,
			Publishable previous, String text) throws IOException, SAXException {
		if (!charsetScan) {
			HtmlTag parentTag = parent != null ? parent.getContent() : null;
			if (parsingEnabled && parentTag != null && text.trim().length() > 0
					&& (parentTag.isTableContainer() || parentTag.isTableElement()
							&& !parentTag.isTableCell())) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Characters inside table but outside cell:'").append(
						text).append("'").toString());
				parent.setValue(new ParseEvent(ParseEvent.TYPE_TEXT, null,
						text));
			} else if (parent == null || parentTag == null
					|| parentTag.isRawText()) {
				appendText(text);
			} else {
				previous = appendText(parent, previous, text);
			}
		}
		return previous;
	}

	/**
	 * Comments are dropped during the first pass.
	 */
	private void handleComment(String comment) throws SAXException {
		if (!charsetScan) {
			emitComment(comment);
		}
	}

	/**
	 * Ends an element: it replays content that was moved out of a table, runs the end hook, writes
	 * whitespace markers and emits the end event. Does nothing for null or during the first pass.
	 */
	public void closeElement(Publishable element) throws IOException,
			SAXException {
		if (!charsetScan && element != null) {
			if (parsingEnabled) {
				List deferred = element.getDeferredEvents();
				// Deferred content is queued as a tr added="added" holding one td colspan="0",
				// then read back through nextEvent under this element; nextEvent returns null once
				// the queue is empty, which ends the loop.
				if (deferred != null && deferred.size() > 0) {
					// Replay content that did not fit the table as an added row
					List pending = getPendingEvents();
					HtmlAttributes rowAttributes = newAttributes();
					pending.add(new ParseEvent(ParseEvent.TYPE_START, "tr",
							rowAttributes));
					addAttribute(rowAttributes, "added", "added");
					HtmlAttributes cellAttributes = newAttributes();
					addAttribute(cellAttributes, "colspan", "0");
					pending.add(new ParseEvent(ParseEvent.TYPE_START, "td",
							cellAttributes));
					pending.addAll(deferred);
					pending.add(new ParseEvent(ParseEvent.TYPE_END, "td", null));
					pending.add(new ParseEvent(ParseEvent.TYPE_END, "tr", null));
					if (element instanceof PublishableElement) {
						PublishableElement container = (PublishableElement) element;
						try {
							for (Publishable child = nextEvent(container, null); child != null; child = nextEvent(
									container, child)) {
							}
						} catch (CharsetChangeException e) {
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Unexpected charset exception:").append(e)
									.toString());
						}
					}
				}
			}
			// Hooks, markers and the html and body bookkeeping apply only to body content and to
			// body and html themselves; other elements just get their end event.
			HtmlTag tag = element.getContent();
			String name = tag.getName();
			boolean isBody = name.equals("body");
			boolean isHtml = name.equals("html");
			if (tag.isBodyContent() || isBody || isHtml) {
				onElementEnd(element);
				if (emitWhitespaceMarkers) {
					if (element.isEmpty()) {
						emitStartElement("http://www.nortatix.com/offisor/5.0/xhtml",
								"empty", EMPTY_TAG,
								getEmptyMarkerAttributes(element));
						emitEndElement("http://www.nortatix.com/offisor/5.0/xhtml",
								"empty", EMPTY_TAG);
					} else if (element.isWhitespaceOnly()) {
						emitStartElement("http://www.nortatix.com/offisor/5.0/xhtml",
								"space", SPACE_TAG, null);
						emitEndElement("http://www.nortatix.com/offisor/5.0/xhtml",
								"space", SPACE_TAG);
					}
				}
				// Clearing these fields lets parse and isInBody see that the element is no longer
				// open.
				if (isHtml) {
					onHeadClose();
					htmlElement = null;
				} else if (isBody) {
					bodyElement = null;
				}
			}
			emitEndElementByName(name);
		}
	}

	private void closeBody() throws IOException, SAXException {
		closeElement(bodyElement);
	}

	/**
	 * Synthesizes a body under parent with no attributes, runs the hooks and emits its start; the
	 * caller closes it.
	 */
	private PublishableElement createBody(PublishableElement parent)
			throws IOException, SAXException {
		HtmlAttributes attributes = newAttributes();
		bodyElement = (PublishableElement) createElement(
				BODY_RV, null, attributes, parent, null, null,
				null);
		runElementHooks(BODY_RV, bodyElement, attributes);
		emitElement("body", attributes);
		return bodyElement;
	}

	private void emitElement(String qName, AttributeList attributes)
			throws SAXException {
		if (!charsetScan) {
			emitStartElementList(qName, attributes);
		}
	}

	private void closeHead() throws IOException, SAXException {
		closeElement(htmlElement);
	}

	/**
	 * Synthesizes a root html carrying the XHTML and x namespace declarations, the same ones
	 * readElement adds to a real html tag.
	 */
	private PublishableElement createHtmlRoot() throws IOException,
			SAXException {
		HtmlAttributes attributes = newAttributes();
		attributes.addValue("xmlns",
				(Object) "http://www.w3.org/1999/xhtml");
		attributes.addValue("xmlns:x",
				(Object) "http://www.nortatix.com/offisor/5.0/xhtml");
		htmlElement = (PublishableElement) createElement(
				HTML_RV, null, attributes, null, null, null, null);
		runElementHooks(HTML_RV, htmlElement, attributes);
		emitElement("html", attributes);
		return htmlElement;
	}

	/**
	 * Counts the steps from element up to the nearest element whose tag name equals name, ignoring
	 * case: 0 for element itself, -1 when none matches.
	 */
	private int findAncestorDepth(String name, Publishable element) {
		int i = 0;
		while (element != null) {
			if (name.equalsIgnoreCase(element.getContent().getName())) {
				return i;
			}
			i++;
			element = element.getParent();
		}
		return -1;
	}

	/**
	 * Switches whether the tokenizer treats '/' and '?' as markers; readElement passes false while
	 * reading names and true after '=' and once a tag is finished. Any failure becomes a
	 * DocParseException.
	 */
	private void setValueMode(boolean keep) throws SAXException {
		try {
			tokenizer.setMarker('/', keep);
			tokenizer.setMarker('?', keep);
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("setValueMode").toString(), e);
		}
	}

	/**
	 * Builds the tokenizer used for the whole document: case kept, whitespace reported as tokens,
	 * both quote characters active, no escapes, line ends not significant. Characters left out of
	 * the setCharRange calls, such as '<', '>', '=', '&', ';', '!' and '?', are the ones
	 * readElement and readText handle as single tokens.
	 */
	private DelimiterTokenizer createTokenizer(Reader reader)
			throws SAXException {
		try {
			DelimiterTokenizer t = new DelimiterTokenizer();
			t.setReader(reader, false);
			t.initialize();
			t.setIgnoreCase(false);
			t.setKeepWhitespace(true);
			t.setQuote('"', true);
			t.setQuote('\'', true);
			t.setEscapes(false);
			t.setEolSignificant(false);
			t.setWhitespace('\000', ' ', true);
			t.setCharRange('#', '%', true);
			t.setCharRange('(', ':', true);
			t.setCharRange('@', '~', true);
			t.setCharRange('\u00a0', '\u00ff', true);
			return t;
		} catch (Exception e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("createTokenizer").toString(), e);
		}
	}

	/**
	 * First pass over the input. It reads elements with no parent and all output suppressed until
	 * a charset meta, the end of head or the body start throws CharsetChangeException. Any other
	 * failure is only reported, and charsetScan is cleared on every path.
	 */
	private void resolveCharset() {
		pendingCharset = null;
		charsetScan = true;
		try {
			while (readElement(null, null) != null) {
			}
		} catch (CharsetChangeException x) {
			// scan stopped at a charset declaration or at the body
		} catch (Throwable e) {
			reportWarning(new StringBuffer("HTMLParser:").append(
					"Character set resolvation failed:").append(e).toString());
		} finally {
			charsetScan = false;
		}
	}

	/**
	 * Writes image data after an img start event according to imageMode; modes other than 5 and 6
	 * write nothing. Load failures are reported by loadImage, and export failures are reported
	 * here without stopping the parse.
	 */
	private void exportImage(String src) throws IOException, SAXException {
		switch (imageMode) {
		// Mode 5: the loaded image goes to SVGTranscoder at 72 dots per inch with an
		// XmlReaderFilter on this parser as the target; an image that fails to load produces
		// nothing.
		case 5:
			try {
				DrawableImage image = loadImage(src);
				if (image != null) {
					SVGTranscoder.transcode(new PaintableWrapper(image), image.getWidth(), image
							.getHeight(), 72.0f, new XmlReaderFilter(this));
				}
			} catch (Throwable x) {
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Image SVG '").append(src).append("' export failed:")
						.append(
								debug ? Strings.toString(x) : x
										.toString()).toString());
			}
			break;
		// Mode 6: an rtfimage element with the image's width and height, whose content is the
		// image written as application/x-msmetafile through a HexHandlerStream on the content
		// handler. The stream is closed and the end tag emitted in finally, so the element stays
		// balanced when writing fails.
		case 6: {
			DrawableImage image = loadImage(src);
			if (image != null) {
				try {
					HtmlAttributes attributes = new HtmlAttributes();
					attributes.setValue("width", (Object) Integer.toString(image
							.getWidth()));
					attributes.setValue("height", (Object) Integer.toString(image
							.getHeight()));
					emitStartElementList("rtfimage", attributes);
					HexHandlerStream os = null;
					try {
						os = new HexHandlerStream(getContentHandler());
						ImageLoader.writeImage(image,
								"application/x-msmetafile", rtfOptions, os);
					} finally {
						IoUtils.closeOutputStream(os);
						emitEndElementByName("rtfimage");
					}
				} catch (Throwable x) {
					String error = debug ? Strings.toString(x) : x.toString();
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Image RTF '").append(src).append(
									"' export failed:").append(error)
							.toString());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Opens src relative to baseUri with the configured URL parameters and loads it as an image.
	 * Returns null for a null src, a null stream or any failure, and failures are reported. The
	 * stream is closed in every case.
	 */
	private DrawableImage loadImage(String src) {
		if (debug) {
			System.err.println(new StringBuffer().append("HTMLParser:")
					.append("readImage:src:").append(src).toString());
			System.err.println(new StringBuffer().append("HTMLParser:")
					.append("readImage:baseURI:").append(baseUri).toString());
			System.err.println(new StringBuffer().append("HTMLParser:")
					.append("readImage:urlParameters:").append(M_urlParameters)
					.toString());
		}
		DrawableImage result = null;
		if (src != null) {
			InputStream is = null;
			try {
				is = GenericURIResolver.openStream(src, baseUri, M_urlParameters);
				if (is != null) {
					result = ImageLoader.getImage(src,
							is, true);
				}
			} catch (Throwable e) {
				String error = debug ? Strings.toString(e) : e
						.toString();
				reportWarning(new StringBuffer().append("HTMLParser:").append(
						"Image '").append(src).append("' loading failed:")
						.append(error).toString());
			} finally {
				IoUtils.closeInputStream(is);
			}
		}
		return result;
	}

	/**
	 * Creates the queue on demand; nextEvent sets it back to null once it is drained.
	 */
	private List getPendingEvents() {
		if (pendingEvents == null) {
			pendingEvents = new LinkedList();
		}
		return pendingEvents;
	}

	/**
	 * Closes the open break wrapper and returns where reading should continue; nothing happens
	 * outside body or when no wrapper is open. A non-null caret that is not a div keeps the
	 * wrapper open and is returned unchanged. Otherwise an x:break marker with the wrapper's
	 * attributes is written if it has any, the wrapper is closed, and a non-null caret moves to
	 * the wrapper's parent.
	 */
	private PublishableElement closePendingBreak(PublishableElement caret)
			throws IOException, SAXException {
		if (bodyElement != null && pendingBreak != null) {
			if (caret != null && !caret.getContent().getName()
					.equals("div")) {
				return caret;
			}
			Attributes attributes = (Attributes) pendingBreak.getAttributes();
			if (attributes.getLength() > 0) {
				emitStartElement("http://www.nortatix.com/offisor/5.0/xhtml",
						"break",
						BREAK_TAG, attributes);
				emitEndElement("http://www.nortatix.com/offisor/5.0/xhtml",
						"break",
						BREAK_TAG);
			}
			closeElement(pendingBreak);
			if (caret != null) {
				caret = (PublishableElement) pendingBreak.getParent();
			}
			pendingBreak = null;
		}
		return caret;
	}

	/**
	 * Outside body or during the first pass nothing opens. Otherwise openBreakElement may supply a
	 * wrapper, which is refreshed, emitted and returned as the new caret; with no wrapper the
	 * caret comes back unchanged.
	 */
	private PublishableElement openPendingBreak(PublishableElement caret,
			Publishable previous) throws IOException, SAXException {
		if (bodyElement != null && !charsetScan) {
			pendingBreak = openBreakElement(caret);
			if (pendingBreak != null) {
				pendingBreak.refresh();
				caret = pendingBreak;
				emitElement(pendingBreak.getTagName(),
						(HtmlAttributes) pendingBreak.getAttributes());
			}
		}
		return caret;
	}

	/**
	 * Called just after '<!'. With '--' next it reads up to '-->', passes the text on as
	 * characters or as a comment, and returns true; otherwise it puts back what it read and
	 * returns false so the caller can try a DOCTYPE. The '-' marker is off meanwhile so dashes
	 * arrive one at a time, and finally restores it.
	 */
	private boolean parseComment(boolean characters) throws IOException,
			SAXException {
		boolean result = false;
		try {
			tokenizer.setMarker('-', false);
			if (tokenizer.read() == '-') {
				if (tokenizer.read() == '-') {
					String text = tokenizer.readUntil("-->", true);
					if (characters) {
						appendText(text);
					} else {
						handleComment(text);
					}
					result = true;
				} else {
					// A single '-' was followed by something else, so that character and the dash
					// are both put back.
					tokenizer.unread();
					tokenizer.pushChar('-');
				}
			} else {
				tokenizer.unread();
			}
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("readComment").toString(), e);
		} finally {
			try {
				tokenizer.setMarker('-', true);
			} catch (Throwable e) {
				throw new DocParseException(new StringBuffer().append(
						"HTMLParser:").append("readComment").toString(), e);
			}
		}
		return result;
	}

	/**
	 * Called just after '<!' when no comment followed; returns false with the word put back unless
	 * the first word is DOCTYPE, otherwise reads to '>' and returns true. The name comes first;
	 * after PUBLIC the next two strings are the public and system ids, and after SYSTEM only a
	 * system id. An unknown keyword, or a DOCTYPE after head or body content, suppresses the DTD
	 * events.
	 */
	private boolean parseDoctype() throws IOException, SAXException {
		boolean result = false;
		try {
			tokenizer.setMarker('[', false);
			boolean first = true;
			boolean doc = false;
			String name = null;
			String pub = null;
			String sys = null;
			boolean gotExternal = false;
			boolean sysNext = false;
			int ch;
			while (true) {
				ch = tokenizer.read();
				switch (ch) {
				case -4: // word token
				case '"':
				case '\'': {
					String text = tokenizer.getToken();
					if (first) {
						if (text.equals("DOCTYPE")) {
							first = false;
						} else {
							tokenizer.unread();
							result = false;
							return result;
						}
					} else if (!doc) {
						if (name == null) {
							name = text;
						} else {
							if (gotExternal) {
								if (sysNext && pub == null) {
									pub = text;
								} else if (sys == null) {
									sys = text;
								} else {
									reportWarning(new StringBuffer().append(
											"HTMLParser:").append(
											"Unpexpected DTD text:").append(
											text).toString());
									doc = false;
								}
							} else if (text.equals("PUBLIC")) {
								gotExternal = true;
								sysNext = true;
							} else if (text.equals("SYSTEM")) {
								gotExternal = true;
							} else {
								reportWarning(new StringBuffer().append(
										"HTMLParser:").append(
										"Unpexpected external DTD ID key:")
										.append(text).toString());
								doc = true;
							}
						}
					}
				}
					break;
				default:
					break;
				// An internal subset in brackets is skipped up to ']' and ends the declaration as
				// '>' would.
				case '[':
					tokenizer.readUntil("]", true);
					ch = '>';
					// fall thru
				case '>':
					break;
				}
				if (ch == '>') {
					break;
				}
			}
			if (this.bodyElement != null || this.headSeen) {
				reportWarning("HTMLParser:Unexpected DOCTYPE (ignored)");
				doc = true;
			}
			if (!doc && !charsetScan) {
				beginDtdSection(name, pub, sys);
				endDtdSection();
			}
			result = true;
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("readDTD").toString(), e);
		} finally {
			try {
				tokenizer.setMarker('[', true);
			} catch (Throwable e) {
				throw new DocParseException(new StringBuffer().append(
						"HTMLParser:").append("readDTD").toString(), e);
			}
		}
		return result;
	}

	/**
	 * Called after '<?'. '<?>' gives a null target and null data; otherwise the first token is the
	 * target, and the rest up to '>', after any leading whitespace, is the data. Nothing is
	 * emitted during the first pass.
	 */
	private void processingInstruction() throws IOException, SAXException {
		int ch = tokenizer.read();
		String target = null;
		String data = null;
		if (ch != '>') {
			target = tokenizer.getToken();
			ch = tokenizer.read();
			while (ch == -5) { // whitespace token
				ch = tokenizer.read();
			}
			tokenizer.unread();
			data = tokenizer.readUntil(">", true);
		}
		if (!charsetScan) {
			emitProcessingInstruction(target, data);
		}
	}

	/**
	 * Reads the text before the next tag, then that tag, and returns what handleTag returns for
	 * it; null means end of input. Malformed pieces such as '< ', '<>' or unknown tags become text
	 * or are dropped with a warning, and reading then continues by calling itself again. A start
	 * tag that closes the current element is put back, and an XmlParseException makes the
	 * handleTag frames unwind before it is read again.
	 */
	private Publishable readElement(PublishableElement caret,
			Publishable previous) throws CharsetChangeException, IOException,
			SAXException {
		HtmlTag parentTag = caret != null ? caret.getContent() : null;
		HtmlTag htmlTag = null;
		HtmlAttributes attributes = newAttributes();
		String text;
		String attrName = null;
		String attrValue = null;
		boolean isClosing = false;
		boolean first = true;
		boolean c = false;
		boolean afterWhitespace = false;
		boolean emptyText = true;
		boolean emptyValue = false;
		boolean whiteSpaceOnly = false;
		boolean spaceAfterName = false;
		// Read-only carets keep their whitespace as written; for others, each run of whitespace is
		// read as one space.
		boolean canHandleChildren = caret != null ? !caret.isReadOnly() : true;
		boolean pendingSlash = false;
		M_columnNumber = tokenizer.getPosition() + 1;
		// Under a raw-text tag, everything up to its end tag is taken as one CDATA section after
		// trimming and removing one leading '<!--' and one trailing '-->'. The name, '/' and '<'
		// are then pushed back so that the tag loop below reads the end tag next.
		if (parentTag != null && parentTag.isRawText()) {
			String closeTag = parentTag.getName();
			text = tokenizer.readUntil(new StringBuffer().append("</").append(
					closeTag).toString(), false);
			if (text != null && text.length() > 0) {
				text = text.trim();
				if (text.startsWith("<!--")) {
					text = text.substring(4);
				}
				if (text.endsWith("-->")) {
					text = text.substring(0, text.length() - 3);
				}
				if (!charsetScan) {
					startCdataSection();
				}
				handleCharacters(caret, null, text);
				if (!charsetScan) {
					endCdataSection();
				}
				emptyText = false;
			}
			tokenizer.pushToken(-4, closeTag);
			tokenizer.pushChar('/');
			tokenizer.pushChar('<');
		}
		// Text before the tag; a non-empty result marks the caret as having content (reset for
		// whitespace only, refresh otherwise) before the text is written.
		text = normalizeText(readText(canHandleChildren, false), caret, previous);
		if (!text.equals("")) {
			emptyText = false;
			if (text.equals(" ")) {
				whiteSpaceOnly = true;
			}
		}
		if (caret != null && !emptyText) {
			if (whiteSpaceOnly) {
				caret.reset();
			} else {
				caret.refresh();
			}
			boolean allowBreak = true;
			if (parentTag != null) {
				allowBreak = parentTag.allowsBreak();
			}
			// Text where breaks are allowed may open a break wrapper, which then receives the text
			// as its first child.
			if (allowBreak && pendingBreak == null) {
				caret = openPendingBreak(caret, previous);
				previous = null;
			}
			handleCharacters(caret, previous, text);
			M_columnNumber = tokenizer.getPosition();
		}
		// This read consumes the '<' that readText pushed back, or finds the end of input.
		if (tokenizer.read() == -1) {
			return null;
		}
		try {
			// The tag is scanned token by token. first stays true until the tag name is read, and
			// afterWhitespace makes later words count as attribute names or values. attrName and
			// attrValue hold the attribute being built, and c ends the loop at '>' or at a '<'
			// that starts the next tag.
			setValueMode(false);
			do {
				int ch = tokenizer.read();
				switch (ch) {
				// End of input right after '<' ends reading; inside a tag it is reported as fatal
				// and then handled like whitespace.
				case -1: // end of stream
					if (first) {
						return null;
					}
					reportFatalError("HTMLParser:Premature end of stream");
					// falls through
				case -5: // whitespace token
					// '< ' is not a tag: '<' becomes text, the whitespace is put back and reading
					// starts over.
					if (first) {
						tokenizer.unread();
						reportWarning("HTMLParser:Invalid '< '");
						handleCharacters(caret, null, "<");
						return readElement(caret, previous);
					}
					afterWhitespace = true;
					// Whitespace right after '=', before any value, is skipped with a warning;
					// after a value, whitespace completes the attribute.
					if (attrValue != null) {
						if (!emptyValue && attrValue.length() <= 0) {
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Whitespace after '=' for attribute '")
									.append(attrName).append("'").toString());
						} else {
							if (attrName == null) {
								reportWarning(new StringBuffer().append(
										"HTMLParser:").append(
										"Missing attribute name in '").append(
										htmlTag).append("'").toString());
							} else {
								addAttribute(attributes, attrName, attrValue);
								attrName = null;
							}
							attrValue = null;
							emptyValue = false;
							setValueMode(false);
						}
					} else if (attrName != null) {
						spaceAfterName = true;
					}
					break;
				case -4: // word token
				case '"':
				case '\'':
				case ';':
					if (first) {
						try {
							String open = tokenizer.getToken().toLowerCase();
							// HtmlTag.forName throws InvalidKeyException for names it does not
							// know; that case is handled below.
							htmlTag = HtmlTag.forName(open);
							// isClosedByStart decides whether the parent ends before this start
							// tag; if so, the tag is put back and a non-fatal XmlParseException
							// closes the parent. A table element with no table ancestor does not
							// close a non-table parent and is left for the check after the loop.
							if (!isClosing && parentTag != null
									&& parentTag.isClosedByStart(htmlTag, caret.getContentState())) {
								boolean handled = true;
								if (!parentTag.isTableElement()
										&& !parentTag.isTableContainer()
										&& htmlTag != null
										&& htmlTag.isTableElement()) {
									handled = !isOutsideTable(open, caret,
											previous);
								}
								if (handled) {
									tokenizer.unread();
									tokenizer.pushChar('<');
									// The break wrapper has no handleTag frame of its own, so the
									// exception names its parent instead.
									if (caret == pendingBreak) {
										caret = (PublishableElement) caret
												.getParent();
										parentTag = caret.getContent();
									}
									throw new XmlParseException(parentTag,
											false, getLocator());
								}
								first = false;
								break;
							}
							if (!isClosing && parentTag != null) {
								// An inline start tag directly in body is put back and a p is
								// synthesized; handleTag then reads the tag as the p's first
								// child.
								if ("body".equals(parentTag.getName())
										&& !htmlTag.isBlock()) {
									reportWarning(new StringBuffer()
											.append("HTMLParser:").append(
													"Invalid inline element '")
											.append(open).append(
													"' directly inside <BODY>")
											.toString());
									tokenizer.unread();
									tokenizer.pushChar('<');
									return handleTag(P_RV,
											newAttributes(), caret,
											previous, false);
								}
								// A table cell in a table part that is not a row gets a
								// synthesized tr the same way.
								if (htmlTag.isTableCell()
										&& (parentTag.isTableElement()
												|| parentTag.isTableContainer())
										&& !parentTag.isTableRow()) {
									reportWarning(new StringBuffer()
											.append("HTMLParser:").append(
													"'").append(open)
											.append(
													"' occurred erroreously outside <TR>")
											.toString());
									tokenizer.unread();
									tokenizer.pushChar('<');
									return handleTag(TR_RV,
											newAttributes(), caret,
											previous, false);
								}
							}
							first = false;
							// Namespace declarations are added to html, matching what
							// createHtmlRoot gives a synthesized root.
							if (open.equals("html")) {
								attributes.addValue("xmlns",
										(Object) "http://www.w3.org/1999/xhtml");
								attributes.addValue("xmlns:x",
										(Object) "http://www.nortatix.com/offisor/5.0/xhtml");
							}
						} catch (InvalidKeyException e1) {
							// For an unknown tag name the rest of the tag is read; with errorMode
							// other than 1 the whole tag becomes text, and with 1 it is dropped.
							// If '<' or end of input comes before '>', the part read so far
							// becomes text.
							text = new StringBuffer().append("<").append(
									e1.getMessage()).toString();
							try {
								String s = readUnknownTag();
								if (errorMode != 1) {
									text = new StringBuffer().append(text)
											.append(s).toString();
									previous = handleCharacters(caret, previous, text);
								} else {
									reportWarning(new StringBuffer().append(
											"HTMLParser:").append("Invalid '")
											.append(text).append("'")
											.toString());
								}
							} catch (NotFoundException e) {
								reportWarning("HTMLParser:Unescaped '<' detected.");
								handleCharacters(
										caret,
										null,
										new StringBuffer().append(text).append(
												e.getMessage()).toString());
							}
							return readElement(caret, previous);
						}
						break;
					}
					// After whitespace a token is either an attribute name or part of a value,
					// depending on whether '=' has started a value.
					if (afterWhitespace) {
						String value = tokenizer.getToken();
						if (value == null) {
							value = Strings.toString((char) ch);
						}
						if (attrValue != null) {
							if (value.length() > 0) {
								if (!value.equals("/")) {
									// The value already has content, so this token is appended to
									// it. If peekQuote reports a quote, the opening quote was
									// missing: the token and the quote are pushed back as text
									// instead.
									if (attrValue.length() > 0) {
										if (pendingSlash) {
											value = new StringBuffer().append(
													"/").append(value)
													.toString();
											pendingSlash = false;
										}
										Character quote = tokenizer.peekQuote();
										if (quote != null) {
											reportWarning(new StringBuffer()
													.append("HTMLParser:")
													.append(
															"Missing value beginning quote for attribute '")
													.append(attrName).append(
															"'").toString());
											tokenizer
													.pushText(new StringBuffer()
															.append(value)
															.append(quote)
															.toString());
										} else {
											attrValue = new StringBuffer()
													.append(attrValue).append(
															value).toString();
										}
									} else {
										// First token of a value: a quoted value is entity-encoded
										// and ends value mode, and a '/' held in pendingSlash is
										// put in front.
										if (ch == '\'' || ch == '"') {
											value = EntityCodec.INSTANCE
													.encode(value);
											setValueMode(false);
										}
										if (pendingSlash) {
											value = new StringBuffer().append(
													"/").append(value)
													.toString();
											pendingSlash = false;
										}
										attrValue = value;
									}
								} else if (pendingSlash) {
									attrValue = new StringBuffer().append(
											attrValue).append("/").toString();
								} else {
									// A lone '/' is held in pendingSlash and put in front of the
									// next value token, or appended when a second '/' follows.
									pendingSlash = true;
								}
							} else {
								// An empty token sets emptyValue, so that the following whitespace
								// completes the attribute with an empty value.
								emptyValue = true;
							}
						} else {
							// A new name completes any previous name that has no value as an empty
							// attribute, so <input checked name=x> gives checked=""; names are
							// lowercased.
							if (attrName != null) {
								addAttribute(attributes, attrName, "");
							}
							attrName = value;
							if (attrName != null) {
								attrName = attrName.toLowerCase();
							}
							spaceAfterName = false;
						}
						break;
					}
					// A token straight after the tag name with no whitespace between is reported
					// and skipped up to the next whitespace, '<' or '>'.
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Missing whitespace in '").append(htmlTag)
							.append("'").toString());
					skipWhitespace();
					break;
				case '!':
					// '<!' starts a comment or a DOCTYPE; anything else up to '>' is reported and
					// dropped, and reading continues after it.
					if (first) {
						if (!parseComment(false) && !parseDoctype()) {
							text = tokenizer.readUntil(">", true);
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Unknown special tag:").append(text)
									.toString());
						}
						return readElement(caret, previous);
					}
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unexpected '!' token in '").append(htmlTag)
							.append("'").toString());
					break;
				case '&': {
					String entity = readEntity();
					// An entity is added to the value being built; elsewhere in a tag it is
					// dropped with a warning.
					if (attrValue != null) {
						attrValue = new StringBuffer().append(attrValue).append(
								entity).toString();
						break;
					}
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unexpected entity '").append(entity)
							.append("'").toString());
					break;
				}
				case '/':
					// '/' right after '<' marks an end tag; later slashes that reach this case, as
					// in <br/>, are ignored.
					if (first) {
						isClosing = true;
					}
					break;
				case '<':
					// In '<<' the first '<' becomes text and the tag is read from the second.
					if (first) {
						reportWarning("HTMLParser:Invalid '<<'");
						handleCharacters(caret, null, "<");
						break;
					}
					// A '<' inside a tag means the tag was never closed: the attribute in progress
					// is completed, the '<' is put back for the next read, and this tag ends here.
					if (attrValue != null) {
						if (attrName == null) {
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Missing attribute name in element '")
									.append(htmlTag).append("'").toString());
						} else {
							addAttribute(attributes, attrName, attrValue);
							attrName = null;
						}
						attrValue = null;
						emptyValue = false;
						setValueMode(false);
					}
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unterminated '").append(htmlTag).append("'")
							.toString());
					tokenizer.unread();
					if (attrName != null) {
						addAttribute(attributes, attrName, "");
					}
					c = true;
					break;
				case '=':
					// '<=' is taken as text.
					if (first) {
						reportWarning("HTMLParser:Illegal '<='");
						handleCharacters(caret, null, "<=");
						return readElement(caret, previous);
					}
					// '=' inside a value: without a name, the value so far becomes the name, so <a
					// =b=c> gives b="c"; otherwise the '=' is kept in the value, so a=b=c gives
					// a="b=c".
					if (attrValue != null) {
						if (attrName == null) {
							attrName = attrValue;
							attrValue = "";
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Missing attribute name in element '")
									.append(htmlTag).append("'").toString());
						} else {
							attrValue = new StringBuffer().append(attrValue)
									.append('=').toString();
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Invalid unquoted '=' in attribute '")
									.append(attrName).append(
											"' in element '").append(htmlTag)
									.append("'").toString());
						}
					} else {
						// '=' starts a value, and value mode is switched on for its tokens;
						// whitespace between the name and '=' and a missing name are reported.
						if (attrName != null) {
							if (spaceAfterName) {
								reportWarning(new StringBuffer().append(
										"HTMLParser:").append(
										"Whitespace before '=' for attribute '")
										.append(attrName).append("'")
										.toString());
							}
						} else {
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Missing attribute name in '").append(htmlTag)
									.append("'").toString());
						}
						attrValue = "";
					}
					emptyValue = false;
					spaceAfterName = false;
					setValueMode(true);
					break;
				case '>':
					// A '/' still held from a value when '>' arrives is reported and dropped.
					if (pendingSlash) {
						reportWarning("HTMLParser:Invalid '/>'");
						pendingSlash = false;
					}
					// '<>' is taken as text.
					if (first) {
						reportWarning("HTMLParser:Invalid '<>'");
						handleCharacters(caret, null, "<>");
						return readElement(caret, previous);
					}
					// '>' ends the tag and completes the attribute in progress; a value with no
					// name is dropped, and a name with no value gets an empty value.
					if (attrValue != null) {
						if (attrName == null) {
							reportWarning(new StringBuffer().append(
									"HTMLParser:").append(
									"Ignored nameless attribute value '")
									.append(attrValue).append("'").toString());
						} else {
							addAttribute(attributes, attrName, attrValue);
							attrName = null;
						}
						attrValue = null;
						emptyValue = false;
						setValueMode(false);
					} else if (attrName != null) {
						addAttribute(attributes, attrName, "");
						attrName = null;
					}
					c = true;
					break;
				case '?':
					// '<?' starts a processing instruction.
					if (first) {
						processingInstruction();
						return readElement(caret, previous);
					}
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unexpected '?' in '").append(htmlTag).append(
									"'").toString());
					break;
				default:
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unexpected token '").append((char) ch)
							.append("' in '").append(htmlTag).append("'")
							.toString());
					break;
				}
			} while (!c);
		} finally {
			// Value mode is restored even when reading fails.
			setValueMode(true);
		}
		// A start tag of a table element with no table part among its ancestors is dropped with a
		// warning, so its content goes into the current parent.
		if (!isClosing) {
			if ((parentTag == null || !parentTag.isTableElement() && !parentTag
					.isTableContainer())) {
				if (htmlTag != null && htmlTag.isTableElement()) {
					String open = htmlTag.getName();
					if (isOutsideTable(open, caret, previous)) {
						reportWarning(new StringBuffer().append("HTMLParser:")
								.append("Ignoring table element '").append(open)
								.append("' occurring outside table").toString());
						return readElement(caret, previous);
					}
				}
			}
		}
		return handleTag(htmlTag, attributes, caret, previous, isClosing);
	}

	/**
	 * Returns the next child of caret, read from the input while nothing is queued and taken from
	 * the queue otherwise. An empty queue is discarded and null returned, which ends the loop that
	 * was replaying it. Start and end events go back through handleTag; a text event is written
	 * and the next event read at once, so text is never returned as a child. Malformed queue
	 * entries are reported and give null.
	 */
	private Publishable nextEvent(PublishableElement caret,
			Publishable previous) throws CharsetChangeException, IOException,
			SAXException {
		if (pendingEvents == null) {
			return readElement(caret, previous);
		}
		if (pendingEvents.size() == 0) {
			pendingEvents = null;
			return null;
		}
		try {
			ParseEvent event = (ParseEvent) pendingEvents.remove(0);
			HtmlTag t = event.name != null ? HtmlTag.forName(event.name) : null;
			switch (event.type) {
			case ParseEvent.TYPE_START:
				return handleTag(t, (HtmlAttributes) event.data, caret,
						previous, false);
			case ParseEvent.TYPE_END:
				return handleTag(t, null, caret, previous, true);
			case ParseEvent.TYPE_TEXT:
				return nextEvent(caret, handleCharacters(caret, previous, (String) event.data));
			default:
				reportError(new StringBuffer().append("HTMLParser:")
						.append("readOrGetElement:").append(
								"internal error:invalid event type").toString());
				break;
			}
		} catch (IndexOutOfBoundsException e) {
			reportError(new StringBuffer().append("HTMLParser:").append(
					"readOrGetElement: internal error:").append(e.getMessage())
					.toString());
		} catch (UnsupportedOperationException e) {
			reportError(new StringBuffer().append("HTMLParser:").append(
					"readOrGetElement:").append(
							"internal error: invalid event queue:").append(
							e.getMessage()).toString());
		} catch (InvalidKeyException e) {
			reportError(new StringBuffer()
					.append("HTMLParser:")
					.append("readOrGetElement:")
					.append(
							"internal error: invalid key in queue:").append(
							e.getMessage()).toString());
		}
		return null;
	}

	/**
	 * Reads an entity after '&' and returns its encoded form. Name parts are joined until ';' or
	 * another token arrives. A known name, as written or lowercased, becomes the encoded entity,
	 * while an unknown name or a lone '&' becomes an encoded ampersand followed by the name as
	 * text. A known name without ';' is accepted with a warning, and the token after it is put
	 * back.
	 */
	private String readEntity() throws IOException, SAXException {
		StringBuffer result = new StringBuffer();
		String value = null;
		boolean c = true;
		while (c) {
			switch (tokenizer.read()) {
			case -4: // word token
				if (value != null) {
					value = new StringBuffer().append(value).append(
							tokenizer.getToken()).toString();
				} else {
					value = tokenizer.getToken();
				}
				break;
			case ';':
				if (value == null) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Missing entity detected.").toString());
					value = new StringBuffer().append(
							EntityCodec.INSTANCE.encode("&amp;")).append(
							";").toString();
				} else if (EntityCodec.INSTANCE.isKnownEntity(value)) {
					value = EntityCodec.INSTANCE.encode(new StringBuffer()
							.append("&").append(value).append(";")
							.toString());
				} else if (EntityCodec.INSTANCE.isKnownEntity(value
						.toLowerCase())) {
					value = EntityCodec.INSTANCE
							.encode(new StringBuffer()
									.append("&").append(value.toLowerCase())
									.append(";").toString());
				} else {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unknown entity '").append(value)
							.append("'.").toString());
					value = new StringBuffer().append(
							EntityCodec.INSTANCE.encode("&amp;")).append(
							value).append(";").toString();
				}
				result.append(value);
				c = false;
				break;
			default:
				tokenizer.unread();
				if (value == null) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unencoded ampersand detected.")
							.toString());
					value = EntityCodec.INSTANCE.encode("&amp;");
				} else if (EntityCodec.INSTANCE.isKnownEntity(value)) {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unexpected end of entity '").append(
									value).append("'").toString());
					value = EntityCodec.INSTANCE.encode(new StringBuffer()
							.append("&").append(value).append(";")
							.toString());
				} else {
					reportWarning(new StringBuffer().append("HTMLParser:")
							.append("Unencoded ampersand or unknown entity '")
							.append(value).append("' detected.").toString());
					value = new StringBuffer().append(
							EntityCodec.INSTANCE.encode("&amp;")).append(
							value).toString();
				}
				result.append(value);
				c = false;
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Reads the rest of a tag whose name is unknown, up to but not including '>', with quotes as
	 * plain characters and entities read through readEntity. Hitting '<' or end of input puts it
	 * back and throws NotFoundException carrying the text read so far.
	 */
	private String readUnknownTag() throws IOException, SAXException,
			NotFoundException {
		StringBuffer result = new StringBuffer();
		boolean c = true;
		try {
			tokenizer.setQuote('"', false);
			tokenizer.setQuote('\'', false);
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("readUnknownTag").toString(), e);
		}
		try {
			while (c) {
				int ch = tokenizer.read();
				switch (ch) {
				case -4: // word token
				case ';':
					result.append(tokenizer.getToken());
					break;
				case -5: // whitespace token
					result.append(tokenizer.getToken());
					break;
				case '<':
				case -1:
					tokenizer.unread();
					throw new NotFoundException(result.toString());
				case '>':
					c = false;
					break;
				case '&':
					result.append(readEntity());
					break;
				default:
					result.append(String.valueOf((char) ch));
					break;
				}
			}
		} finally {
			try {
				tokenizer.setQuote('"', true);
				tokenizer.setQuote('\'', true);
			} catch (Throwable e) {
				throw new DocParseException(new StringBuffer().append(
						"HTMLParser:").append("readUnknownTag").toString(), e);
			}
		}
		return result.toString();
	}

	/**
	 * Reads text up to the next '<' or end of input and leaves that character to be read again,
	 * with quotes as plain characters. With canHandleChildren each whitespace token becomes one
	 * space, so "a \n b" reads as "a b"; otherwise whitespace is kept. With handleComments a
	 * comment is taken into the text without its markers, and reading continues after it.
	 */
	private String readText(boolean canHandleChildren, boolean handleComments)
			throws IOException, SAXException {
		StringBuffer result = new StringBuffer();
		try {
			tokenizer.setQuote('"', false);
			tokenizer.setQuote('\'', false);
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("readText").toString(), e);
		}
		try {
			while (true) {
				int cmd = tokenizer.read();
				switch (cmd) {
				case -5: // whitespace token
					result.append(canHandleChildren ? " " : tokenizer.getToken());
					break;
				case -4: // word token
					result.append(tokenizer.getToken());
					break;
				case '<':
					if (handleComments) {
						int nextChar = tokenizer.read();
						if (nextChar == '!') {
							if (parseComment(true)) {
								break;
							}
							tokenizer.pushText("!");
						} else {
							tokenizer.skipSpace(true);
						}
					}
					tokenizer.pushChar('<');
					return result.toString();
				case -1:
					tokenizer.unread();
					return result.toString();
				case ';':
					result.append(";");
					break;
				case '&':
					result.append(readEntity());
					break;
				default:
					result.append(String.valueOf((char) cmd));
					break;
				}
			}
		} finally {
			try {
				tokenizer.setQuote('"', true);
				tokenizer.setQuote('\'', true);
			} catch (Throwable e) {
				throw new DocParseException(new StringBuffer().append(
						"HTMLParser:").append("readText").toString(), e);
			}
		}
	}

	/**
	 * Skips the rest of a malformed token: reads on to the next whitespace, '<', '>' or end of
	 * input and leaves that to be read again, with quotes as plain characters meanwhile.
	 */
	private void skipWhitespace() throws IOException, SAXException {
		boolean c = true;
		try {
			tokenizer.setQuote('"', false);
			tokenizer.setQuote('\'', false);
		} catch (Throwable e) {
			throw new DocParseException(new StringBuffer().append("HTMLParser:")
					.append("readWhite").toString(), e);
		}
		try {
			while (c) {
				switch (tokenizer.read()) {
				case -5: // whitespace token
				case '<':
				case -1:
				case '>':
					tokenizer.unread();
					c = false;
					break;
				default:
					break;
				}
			}
		} finally {
			try {
				tokenizer.setQuote('"', true);
				tokenizer.setQuote('\'', true);
			} catch (Throwable e) {
				throw new DocParseException(new StringBuffer().append(
						"HTMLParser:").append("readWhite").toString(), e);
			}
		}
	}

	/**
	 * Opens a div class="section" under the body and records it in sectionElement; the caller uses
	 * it as the context for the next children.
	 */
	private PublishableElement openSection(PublishableElement parent)
			throws IOException, SAXException {
		HtmlAttributes requestAttributes = newAttributes();
		requestAttributes.addValue("class", (Object) "section");
		sectionElement = (PublishableElement) createElement(DIV_RV,
				null, requestAttributes, parent, null, null,
				null);
		runElementHooks(DIV_RV, sectionElement,
				requestAttributes);
		emitElement("div", requestAttributes);
		return sectionElement;
	}

	/**
	 * sectionElement is cleared even when closing throws, so no closed section stays recorded.
	 */
	private void closeSection() throws IOException, SAXException {
		try {
			closeElement(sectionElement);
		} finally {
			sectionElement = null;
		}
	}

	/**
	 * True when neither parent nor any of its ancestors is a table element or table container.
	 */
	private boolean isOutsideTable(String name, Publishable parent,
			Publishable node) {
		boolean result = true;
		Publishable ancestor = parent;
		while (ancestor != null) {
			HtmlTag t = ancestor.getContent();
			if (t != null) {
				if (t.isTableElement() || t.isTableContainer()) {
					result = false;
					break;
				}
			}
			ancestor = ancestor.getParent();
		}
		return result;
	}

	/**
	 * Writes an empty meta with name and content; nothing is written when either is null, for
	 * example when the document has no public id.
	 */
	private void emitMeta(String name, String content)
			throws SAXException {
		if (name != null && content != null) {
			HtmlAttributes requestAttributes = newAttributes();
			requestAttributes.addValue("name", (Object) name);
			requestAttributes.addValue("content", (Object) content);
			emitElement("meta", requestAttributes);
			emitEndElementByName("meta");
		}
	}

	/**
	 * Writes the head's base information. A base element for the configured baseUri comes first
	 * unless one was already seen or written. Metas for the base URI part, the system id and the
	 * public id follow.
	 */
	private void emitBaseInfo() throws IOException, SAXException {
		if (!baseEmitted && baseUri != null) {
			HtmlAttributes requestAttributes = newAttributes();
			requestAttributes.addValue("href", (Object) baseUri);
			emitElement("base", requestAttributes);
			emitEndElementByName("base");
			baseEmitted = true;
		}
		if (baseUriPart == null) {
			baseUriPart = URIUtils.getBasePart(M_systemId);
		}
		emitMeta("base-uri", baseUriPart);
		emitMeta("system-id", M_systemId);
		emitMeta("public-id", M_publicId);
	}

	/**
	 * Clears the state of a previous document and closes its tokenizer, ignoring a failing close;
	 * parse calls it first.
	 */
	public void reset2() {
		bodyElement = null;
		htmlElement = null;
		pendingCharset = null;
		charsetScan = false;
		pendingEvents = null;
		pendingBreak = null;
		baseEmitted = false;
		headSeen = false;
		baseUriPart = null;
		sectionElement = null;
		try {
			if (tokenizer != null) {
				tokenizer.close();
			}
		} catch (IOException x) {
			// ignored, the tokenizer is discarded anyway
		}
		tokenizer = null;
	}

	public String getSectionBreak() {
		return sectionBreak != null ? sectionBreak : SECTION_BREAK_NAME;
	}

	public boolean getParsingEnabled() {
		return parsingEnabled;
	}

	public void setParsingEnabled(boolean parsingEnabled) {
		this.parsingEnabled = parsingEnabled;
	}

	/**
	 * Stores the base form that URIUtils.getBaseURI derives; its exception reaches the caller.
	 */
	public void setBaseUri(String baseUri) throws InvalidParameterException {
		this.baseUri = URIUtils.getBaseURI(baseUri);
	}

	/**
	 * True from the start of a real or synthesized body until closeElement closes it.
	 */
	public boolean isInBody() {
		return bodyElement != null;
	}

	/**
	 * Returns no wrapper, so inline content is not wrapped unless this method is overridden.
	 */
	public PublishableElement openBreakElement(PublishableElement caret)
			throws IOException, SAXException {
		return null;
	}

	public void setSectionBreak(String sectionBreak) {
		this.sectionBreak = sectionBreak;
	}

	/** Signals that the document's character set or body has been found. */
	public class CharsetChangeException extends Exception {
		private static final long serialVersionUID = 0L;

		CharsetChangeException(String message) {
			super(message);
		}
	}

	/** A queued parse event replayed through {@link #nextEvent}. */
	private class ParseEvent {
		public static final int TYPE_START = 0;
		public static final int TYPE_END = 1;
		public static final int TYPE_TEXT = 2;
		public int type;
		public String name;
		/**
		 * HtmlAttributes for a start event, the text for a text event, and null for an end event.
		 */
		public Object data;

		ParseEvent(int type, String name, Object data) {
			this.type = type;
			this.name = name;
			this.data = data;
		}
	}
}
