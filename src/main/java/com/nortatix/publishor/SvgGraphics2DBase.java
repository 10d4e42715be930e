package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Emits drawing as SAX events in the SVG namespace. Everything goes inside one outermost element:
 * svg when writing a root document, g otherwise.
 */
public abstract class SvgGraphics2DBase extends AbstractGraphics2D implements SvgGraphics {
	public ContentHandler handler;
	private String prefix;
	private String xlinkPrefix;
	private boolean root;
	/**
	 * Ids count per instance from 0 and are not reset by reset or dispose.
	 */
	private transient long idCounter;
	/** <code>true</code> once writeHeader started the outermost element. */
	private boolean headerWritten;

	/**
	 * Uses the prefixes svg and xlink and writes the header at once, so the outermost element is
	 * already open after construction.
	 */
	public SvgGraphics2DBase (ContentHandler handler, boolean root, Rectangle2D viewBox, String version, String baseProfile) throws SAXException {
		this (handler, "svg", "xlink");
		writeHeader (handler, root, viewBox, version, baseProfile);
	}

	public SvgGraphics2DBase (ContentHandler handler, String prefix, String xlinkPrefix) {
		this.handler = handler;
		this.prefix = prefix;
		this.xlinkPrefix = xlinkPrefix;
	}

	@Override
    public void dispose () {
		super.dispose ();
		// The element name is taken from root as set by the last writeHeader.
		String name = getRootElementName ();
		try {
			// the outermost element is ended only if this graphics started it
			if (headerWritten && handler != null) {
				handler.endElement ("http://www.w3.org/2000/svg", name, qualify (name));
			}
			// Cleared so that a second dispose does not end the element twice.
			headerWritten = false;
		} catch (SAXException se) {
			throw new ChainedException ("SVGGraphics2D:dispose", se);
		} finally{
			// The handler and prefixes are dropped even if ending the element failed. Drawing
			// again needs reset or initialize first.
			handler = null;
			this.prefix = null;
			this.xlinkPrefix = null;
		}
	}

	/**
	 *  Returns the name of the outermost element: svg for a root document, g otherwise.
	 *
	 *@return    The root element name
	 */
	private String getRootElementName () {
		return root ? "svg" : "g";
	}

	public void writeText (String text) {
		if (text != null) {
			try {
				// characters XML does not allow (control codes of the documents) are left out
				char [] chars = new char [text.length ()];
				int count = 0;
				for (int i = 0; i < chars.length; i++) {
					char c = text.charAt (i);
					if (c >= 0x20 ? (c < 0xfffe) : (c == '\t' || c == '\n' || c == '\r')) {
						chars [count++] = c;
					}
				}
				handler.characters (chars, 0, count);
			} catch (SAXException se) {
				throw new ChainedException ("SVGTGraphics2D:characters", se);
			}
		}
	}

	/**
	 *  Returns the next identifier as a hexadecimal string.
	 *
	 *@return    The next id
	 */
	public String nextId () {
		// Counting starts at 0: the first call returns "0" and the eleventh returns "a".
		return Long.toHexString (idCounter++);
	}

	/**
	 *  Converts the flattened outline of a shape to SVG path data.
	 *
	 *@param  shape  The shape, may be null
	 *@return        The path data
	 */
	public static String toPathData (Shape shape) {
		StringBuffer sb = new StringBuffer ();
		if (shape != null) {
			// With a flatness argument the iterator returns flattened segments (only MOVETO,
			// LINETO and CLOSE), so curves become line runs within 1.0 unit. A null shape yields
			// an empty string.
			PathIterator itr = shape.getPathIterator (null, 1.0d);
			// Six floats hold the largest segment, a cubic with three points.
			float segment [] = new float [6];
			for (; !itr.isDone (); itr.next ()) {
				switch (itr.currentSegment (segment)) {
					case PathIterator.SEG_MOVETO:
						sb.append ("M");
						sb.append (formatFloat (segment [0]));
						sb.append (",");
						sb.append (formatFloat (segment [1]));
						break;
					case PathIterator.SEG_LINETO:
						sb.append ("L");
						sb.append (formatFloat (segment [0]));
						sb.append (",");
						sb.append (formatFloat (segment [1]));
						break;
					case PathIterator.SEG_QUADTO:
						sb.append ("Q");
						sb.append (formatFloat (segment [0]));
						sb.append (",");
						sb.append (formatFloat (segment [1]));
						sb.append (",");
						sb.append (formatFloat (segment [2]));
						sb.append (",");
						sb.append (formatFloat (segment [3]));
						break;
					case PathIterator.SEG_CUBICTO:
						sb.append ("C");
						sb.append (formatFloat (segment [0]));
						sb.append (",");
						sb.append (formatFloat (segment [1]));
						sb.append (",");
						sb.append (formatFloat (segment [2]));
						sb.append (",");
						sb.append (formatFloat (segment [3]));
						sb.append (",");
						sb.append (formatFloat (segment [4]));
						sb.append (",");
						sb.append (formatFloat (segment [5]));
						break;
					case PathIterator.SEG_CLOSE:
						sb.append ("Z");
						break;
				}
			}
		}
		return sb.toString ();
	}

	/**
	 *  Formats the first npoint coordinate pairs as an SVG points list.
	 *
	 *@param  xpts    The x coordinates
	 *@param  ypts    The y coordinates
	 *@param  npoint  The number of points
	 *@return         The points list
	 */
	public static String toPolyPoints (int [] xpts, int [] ypts, int npoint) {
		// An npoint of zero or less gives an empty string. Both arrays need at least npoint
		// entries. For example, x {0,10}, y {5,7} and npoint 2 give "0,5 10,7".
		StringBuffer sb = new StringBuffer ();
		int i;
		if (npoint > 0) {
			sb.append (Integer.toString (xpts [0]));
			sb.append (",");
			sb.append (Integer.toString (ypts [0]));
			for (i = 1; i < npoint; i++) {
				sb.append (" ");
				sb.append (Integer.toString (xpts [i]));
				sb.append (",");
				sb.append (Integer.toString (ypts [i]));
			}
		}
		return sb.toString ();
	}

	/**
	 *  Formats the values as a comma separated list, or "none" if there are none.
	 *
	 *@param  fvals  The values
	 *@return        The list
	 */
	public static String toFloatList (float [] fvals) {
		StringBuffer sb = new StringBuffer ();
		// Null and empty arrays both produce "none".
		if (fvals != null && fvals.length > 0) {
			sb.append (formatFloat (fvals [0]));
			for (int i = 1; i < fvals.length; i++) {
				sb.append (',');
				sb.append (formatFloat (fvals [i]));
			}
		} else {
			sb.append ("none");
		}
		return sb.toString ();
	}

	public static String toLineCap (int c) {
		// Any value other than round or square, including CAP_BUTT and unknown codes, maps to
		// butt.
		String cap = "butt";
		switch (c) {
			case BasicStroke.CAP_ROUND:
				cap = "round";
				break;
			case BasicStroke.CAP_SQUARE:
				cap = "square";
				break;
		}
		return cap;
	}

	public static String toLineJoin (int j) {
		// Any value other than round or bevel maps to miter.
		String join = "miter";
		switch (j) {
			case BasicStroke.JOIN_ROUND:
				join = "round";
				break;
			case BasicStroke.JOIN_BEVEL:
				join = "bevel";
				break;
		}
		return join;
	}

	/**
	 *  Converts an affine transform to an SVG transform attribute value.
	 *
	 *@param  tx  The transform, may be null
	 *@return     The transform value
	 */
	public static String toTransform (AffineTransform tx) {
		StringBuffer sb = new StringBuffer ();
		if (tx != null) {
			// getType returns bit flags, so a case matches only a transform of that single kind.
			// Combinations fall to matrix: translate(10,20) followed by a uniform scale of 2 gives
			// the six values 2,0,0,2,10,20.
			switch (tx.getType ()) {
				case AffineTransform.TYPE_TRANSLATION:
					sb.append ("translate(");
					sb.append (formatDouble (tx.getTranslateX ()));
					sb.append (",");
					sb.append (formatDouble (tx.getTranslateY ()));
					sb.append (")");
					break;
				case AffineTransform.TYPE_UNIFORM_SCALE:
					sb.append ("scale(");
					sb.append (formatDouble (tx.getScaleX ()));
					sb.append (")");
					break;
				case AffineTransform.TYPE_GENERAL_SCALE:
					sb.append ("scale(");
					sb.append (formatDouble (tx.getScaleX ()));
					sb.append (",");
					sb.append (formatDouble (tx.getScaleY ()));
					sb.append (")");
					break;
				// The angle is recovered from the matrix. A 90 degree quadrant rotation has scaleX
				// 0 and shearY 1, and atan2(1,0) gives 90.
				case AffineTransform.TYPE_QUADRANT_ROTATION:
				case AffineTransform.TYPE_GENERAL_ROTATION:
					sb.append ("rotate(");
					// SVG expects the rotation angle in degrees
					double phi = Math.toDegrees (Math.atan2 (tx.getShearY (), tx.getScaleX ()));
					sb.append (formatDouble (phi));
					sb.append (")");
					break;
				default:
					double m [] = new double [6];
					// getMatrix fills m00, m10, m01, m11, m02, m12, the same order as the a to f
					// values of SVG matrix().
					tx.getMatrix (m);
					sb.append ("matrix(");
					sb.append (formatDouble (m [0]));
					sb.append (",");
					sb.append (formatDouble (m [1]));
					sb.append (",");
					sb.append (formatDouble (m [2]));
					sb.append (",");
					sb.append (formatDouble (m [3]));
					sb.append (",");
					sb.append (formatDouble (m [4]));
					sb.append (",");
					sb.append (formatDouble (m [5]));
					sb.append (")");
			}
		}
		return sb.toString ();
	}

	public void endElement (String name) {
		try {
			handler.endElement ("http://www.w3.org/2000/svg", name, qualify (name));
			} catch (SAXException se) {
				throw new ChainedException ("SVGTGraphics2D:endElement", se);
			}
	}

	/**
	 *  Formats a color as an SVG color value, or "none" for null.
	 *
	 *@param  c  The color
	 *@return    The color value
	 */
	public static String toColor (Color c) {
		// A null color gives "none".
		return c != null ? "#" + Strings.toHexString (c)
			: "none";
	}

	/**
	 *  Prefixes a local name with the SVG namespace prefix.
	 *
	 *@param  name  The local name
	 *@return       The qualified name
	 */
	public String qualify (String name) {
		// A null or empty prefix leaves the name unqualified.
		return (prefix == null || prefix.length () == 0) ? name : prefix + ":" + name;
	}

	public void startElement (String name, Attributes atts) {
		try {
			handler.startElement ("http://www.w3.org/2000/svg", name, qualify (name), atts);
		} catch (SAXException se) {
			throw new ChainedException ("SVGGraphics2D:startElement", se);
		}
	}

	public static String formatDouble (double value) {
		return Strings.toDecimalString (value, 2, false);
	}

	/**
	 *  Formats a float with two decimal places.
	 *
	 *@param  value  The float value to be converted to a string.
	 *@return        String
	 */
	public static String formatFloat (float value) {
		return Strings.toDecimalString (value, 2, false);
	}

	public static String formatInt (int line) {
		return Integer.toString (line);
	}

	/**
	 * Only profile 0 creates a graphics object; every other value throws.
	 */
	public static SvgGraphics2DBase create2 (byte profile, ContentHandler handler, boolean root, Rectangle2D viewBox) throws SAXException {
		SvgGraphics2DBase g;
		switch (profile) {
			case 0:
				g = new SvgGraphics2D (handler, root, viewBox);
				break;
			case 1:
				throw new UnsupportedOperationException ("SVGGraphics2D:createSVGGraphics2D:Basic profile");
			case 2:
				throw new UnsupportedOperationException ("SVGGraphics2D:createSVGGraphics2D:Full profile");
			default:
				throw new UnsupportedOperationException ("SVGGraphics2D:createSVGGraphics2D:" + profile);
		}
		return g;
	}
	public String getPrefix() {
		return prefix;
	}

	public String getXlinkPrefix() {
		return xlinkPrefix;
	}
	public void initialize (ContentHandler cc, boolean r, Rectangle2D rv, String xs, String s) throws SAXException {
		// reset disposes first, which ends any outermost element this object had started, before
		// the new header is written.
		reset (cc, "svg", "xlink");
		writeHeader (cc, r, rv, xs, s);
	}
	public void reset (ContentHandler cc, String p, String pp) {
		// dispose runs first so that an element already open is ended on the old handler before
		// the new one takes over.
		dispose ();
		handler = cc;
		prefix = p;
		xlinkPrefix = pp;
	}
	/**
	 * The namespace declarations, version, baseProfile, xml:space and point sizes are written only
	 * for a root svg element. The viewBox is written for both svg and g.
	 */
	public void writeHeader (ContentHandler cc, boolean r, Rectangle2D rv, String xs, String p) throws SAXException {
		// root is read below by getRootElementName and again by dispose, so it must be set first.
		root = r;
	    SaxAttributes atts = new SaxAttributes ();
	    if (root) {
	        atts.addValue ("xmlns", (Object) "http://www.w3.org/2000/svg");
	        if (prefix != null && prefix.length () > 0) {
	        	atts.addValue ("xmlns:" + prefix, (Object) "http://www.w3.org/2000/svg");
	        }
	        // When no xlink prefix is set, xlink is used.
	        atts.addValue ("xmlns:" + (xlinkPrefix != null ? xlinkPrefix : "xlink"), (Object) "http://www.w3.org/1999/xlink");
	        if (xs != null) {
	        	atts.addValue ("version", (Object) xs );
	        }
	        if (p != null) {
	        	atts.addValue ("baseProfile", (Object) p);
			}
	        // text runs are placed one by one: keep their spaces
	        atts.addValue ("xml:space", (Object) "preserve");
	        if (rv != null) {
	        	atts.addValue ("width", (Object) (formatDouble (rv.getWidth ()) + "pt"));
	        	atts.addValue ("height", (Object) (formatDouble (rv.getHeight ()) + "pt"));
	        }
	    }
		if (rv != null) {
			atts.addValue ("viewBox", (Object) (formatDouble (rv.getMinX ()) + " " + formatDouble (rv.getMinY ()) + " " + formatDouble (rv.getWidth ()) + " " + formatDouble (rv.getHeight ())));
		}
		String name = getRootElementName ();
		cc.startElement ("http://www.w3.org/2000/svg", name, qualify (name), atts);
		// The flag is set only after startElement succeeded, so a failed start is never ended by
		// dispose.
		headerWritten = true;}
	}
