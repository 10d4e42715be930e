package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.NotFoundException;

import java.util.LinkedList;
import java.util.List;

/**
 * Encapsulates a single path segment.
 */
public class PathSegment {

  //////////////
  // Segments //
  //////////////
  /**
   * Invalid segment type.
   */
  public static final byte TYPE_EXTENDED_ERROR = -4;

  /**
   * Undefined segment type.
   */
  public static final byte TYPE_UNDEFINED = 0x00;

  /**
   * An arc drawn in the anticlockwise direction.
   */
  public static final byte TYPE_ARC_ANTICLOCKWISE = 0x01;

  /**
   * An arc drawn in the anticlockwise direction to a point.
   */
  public static final byte TYPE_ARC_ANTICLOCKWISE_TO = 0x02;

  /**
   * An arc drawn in the clockwise direction.
   */
  public static final byte TYPE_ARC_CLOCKWISE = 0x03;

  /**
   * An arc drawn in the clockwise direction to a point.
   */
  public static final byte TYPE_ARC_CLOCKWISE_TO = 0x04;

  /**
   * A quadrant arc starting along the X axis.
   */
  public static final byte TYPE_ARC_QUADRANT_X = 0x05;

  /**
   * A quadrant arc starting along the Y axis.
   */
  public static final byte TYPE_ARC_QUADRANT_Y = 0x06;

  /**
   * A cubic Bezier curve.
   */
  public static final byte TYPE_CURVE_CUBIC = 0x07;

  /**
   * A cubic Bezier curve with relative points.
   */
  public static final byte TYPE_CURVE_CUBIC_RELATIVE = 0x08;

  /**
   * A quadratic curve.
   */
  public static final byte TYPE_CURVE_QUAD = 0x09;

  /**
   * A quadratic curve with relative points.
   */
  public static final byte TYPE_CURVE_QUAD_RELATIVE = 0x0a;

  /**
   * A line from the current position.
   */
  public static final byte TYPE_LINE = 0x0b;

  /**
   * A line from the current position with relative points.
   */
  public static final byte TYPE_LINE_RELATIVE = 0x0c;

  /**
   * Set the current position.
   */
  public static final byte TYPE_MOVE = 0x0d;

  /**
   * Set the current position relative to the current point.
   */
  public static final byte TYPE_MOVE_RELATIVE = 0x0e;

  /**
   * Set a no filling mode.
   */
  public static final byte TYPE_NO_FILL = 0x0f;

  /**
   * Set a no line drawing mode.
   */
  public static final byte TYPE_NO_STROKE = 0x10;

  /**
   * Close the subpath.
   */
  public static final byte TYPE_SUBPATH_CLOSE = 0x11;

  /**
   * The end of a subpath.
   */
  public static final byte TYPE_SUBPATH_END = 0x12;

  /**
   * An elliptical curve drawn to a point.
   */
  public static final byte TYPE_ANGLE_ELLIPSE_TO = 0x13;

  /**
   * An elliptical curve.
   */
  public static final byte TYPE_ANGLE_ELLIPSE = 0x14;


  /**
   * The name of each segment type.
   */
  private static final String[] SEGMENT_NAMES = {
    "undefined", // TYPE_UNDEFINED                 0x00
    "arcAnticlockwise", // TYPE_ARC_ANTICLOCKWISE          0x01
    "arcAnticlockwiseTo", // TYPE_ARC_ANTICLOCKWISE_TO       0x02
    "arcClockwise", // TYPE_ARC_CLOCKWISE              0x03
    "arcClockwiseTo", // TYPE_ARC_CLOCKWISE_TO           0x04
    "arcQuadrantX", // TYPE_ARC_QUADRANT_X             0x05
    "arcQuadrantY", // TYPE_ARC_QUADRANT_Y             0x06
    "curveCubic", // TYPE_CURVE_CUBIC                0x07
    "curveCubicRelative", // TYPE_CURVE_CUBIC_RELATIVE       0x08
    "curveQuad", // TYPE_CURVE_QUAD                 0x09
    "curveQuadRelative", // TYPE_CURVE_QUAD_RELATIVE        0x0a
    "line", // TYPE_LINE                       0x0b
    "lineRelative", // TYPE_LINE_RELATIVE              0x0c
    "move", // TYPE_MOVE                       0x0d
    "moveRelative", // TYPE_MOVE_RELATIVE              0x0e
    "noFill", // TYPE_NO_FILL                    0x0f
    "noStroke", // TYPE_NO_STROKE                  0x10
    "subpathClose", // TYPE_SUBPATH_CLOSE              0x11
    "subpathEnd", // TYPE_SUBPATH_END                0x12
    "angleEllipseTo", // TYPE_ANGLE_ELLIPSE_TO           0x13
    "angleEllipse", // TYPE_ANGLE_ELLIPSE              0x14
  };

  /**
   * Index of escher segment names.
   */
  private static final Index NAME_INDEX = new Index(SEGMENT_NAMES, true);


  //////////////////
  // Private Data //
  //////////////////
  /**
   * Encoded segment type identifier.
   */
  private byte type;

  /**
   * Number of operand pairs immediately following this segment.
   */
  private short count;


  //////////////////
  // Data Members //
  //////////////////
  private static final byte TYPE_EXTENDED_NEG1 = -1;
  /**
   * Extended types are negative, so nameOf cannot index SEGMENT_NAMES with them and falls back to
   * names like "segmentType-2".
   */
  private static final byte TYPE_EXTENDED_NEG2 = -2;
  private static final byte TYPE_EXTENDED_NEG3 = -3;
  /**
   * Equal to TYPE_EXTENDED_ERROR, so subtype 0x0f and unsupported segments end up with the same
   * type.
   */
  private static final byte TYPE_EXTENDED_NEG4 = -4;


  //////////////
  // Creators //
  //////////////
  /**
   * Create and return a path segment from an encoded escher image path
   * segment value.
   *
   * @param segment raw escher segment to be wrapped.
   */
  public PathSegment(int segment) {

    // The low 12 bits hold the count, up to 4095, which fits a short. For example, 0x2003 has
    // count 3.
    count = (short)(segment & 0x0fff);

    // The unsigned shift keeps the top bits of the int. Any value with bits above 0xffff exceeds
    // 0x0f and falls to the default case.
    switch(segment >>> 12) {

      case 0x00:
        type = TYPE_LINE;
        // A count of 0 is read as one operand pair.
        if(count == 0) count = 1;
        break;

      case 0x01:
        type = TYPE_LINE_RELATIVE;
        if(count == 0) count = 1;
        break;

      case 0x02:
        type = TYPE_CURVE_CUBIC;
        if(count == 0) count = 1;
        break;

      case 0x03:
        type = TYPE_CURVE_CUBIC_RELATIVE;
        if(count == 0) count = 1;
        break;

      case 0x04:
        type = TYPE_MOVE;
        if(count == 0) count = 1;
        break;

      case 0x05:
        type = TYPE_MOVE_RELATIVE;
        if(count == 0) count = 1;
        break;

      case 0x06:
        // Close and end carry no count field, so the count is forced to 1.
        type = TYPE_SUBPATH_CLOSE; count = 1;
        break;

      case 0x08:
        type = TYPE_SUBPATH_END; count = 1;
        break;

      //
      // Extended types carry the subtype in bits 8-11.
      //
      case 0x0a:
      // Both 0xa and 0xb select the extended table. The low 12 bits read above are replaced by
      // each case below.
      case 0x0b:

        switch((segment >> 8) & 0x0f) {

          case 0x00:
            type = TYPE_LINE;
            if(count == 0) count = 1;
            break;

          case 0x01:
            type = TYPE_ANGLE_ELLIPSE_TO;
            // The low byte is divided by 3. For example, 0xA106 gives count 2.
            count = (short)(segment & 0x000000ff);
            count /= 3;
            break;

          case 0x02:
            type = TYPE_ANGLE_ELLIPSE;
            count = (short)(segment & 0x000000ff);
            count /= 3;
            break;

          case 0x03:
            type = TYPE_ARC_ANTICLOCKWISE_TO;
            // The low byte is shifted right by 2, i.e. divided by 4. For example, 0xA308 gives
            // count 2.
            count = (short)((segment & 0x000000ff) >> 2);
            break;

          case 0x04:
            type = TYPE_ARC_ANTICLOCKWISE;
            count = (short)((segment & 0x000000ff) >> 2);
            break;

          case 0x05:
            type = TYPE_ARC_CLOCKWISE_TO;
            count = (short)((segment & 0x000000ff) >> 2);
            break;
            
          case 0x06:
            type = TYPE_ARC_CLOCKWISE;
            count = (short)((segment & 0x000000ff) >> 2);
            break;            

          case 0x07:
            type = TYPE_ARC_QUADRANT_X;
            // Quadrant arcs use the low byte unchanged as the count.
            count = (short)(segment & 0x000000ff);
            break;

          case 0x08:
            type = TYPE_ARC_QUADRANT_Y;
            count = (short)(segment & 0x000000ff);
            break;

          case 0x0a:
            type = TYPE_NO_FILL;
            count = 1;
            break;

          case 0x0b:
            type = TYPE_NO_STROKE;
            count = 1;
            break;

          case 0x0c:
            // Subtypes 0x0c to 0x0f map to the negative extended types, with the low byte as the
            // count.
            type = TYPE_EXTENDED_NEG1;
            count = (short)(segment & 0x000000ff);
            break;

          case 0x0d:
            type = TYPE_EXTENDED_NEG2;
            count = (short)(segment & 0x000000ff);
            break;

          case 0x0e:
            type = TYPE_EXTENDED_NEG3;
            count = (short)(segment & 0x000000ff);
            break;

          case 0x0f:
            type = TYPE_EXTENDED_NEG4;
            count = (short)(segment & 0x000000ff);
            break;

          default:
            // Of the 16 possible subtypes, only 0x09 reaches this case. The count keeps its 12-bit
            // value from above.
            type = TYPE_EXTENDED_NEG4;
            // Unsupported input only prints a warning to standard error; construction does not
            // fail.
            System.err.println("Warning:EscherSegment:<init>".concat(
              ":Unsupported extended segment type:").concat(
              String.valueOf(((segment >> 8) & 0x0f))));
            break;
        }
        break;

      default:
        // The count keeps the low 12 bits read at the start.
        type = TYPE_EXTENDED_NEG4;
        System.err.println("Warning:EscherSegment:<init>".concat(
          ":Unsupported segment type:").concat(
          String.valueOf((segment >>> 12))));
        break;
    }
  }


  /**
   * Create and return a path segment from a serial format string.
   *
   * @param serial segment name, optionally followed by a space and a count.
   *
   * @exception NotFoundException if no path segment type matching the input
   *   string could be located.
   */
  public PathSegment(String serial)
    throws NotFoundException {

    // Serial form is the name, then one space, then the count, as in "curveCubic 3".
    int s = serial.indexOf(' ');
    String segmentName = (s < 0) ? serial : serial.substring(0, s);

    // The index position is used directly as the type, so SEGMENT_NAMES must stay in the order of
    // the constants 0x00 to 0x14.
    type = (byte)NAME_INDEX.index(segmentName.trim(), true);
    // With no count given, the count is 1. A non-numeric count throws NumberFormatException from
    // Short.parseShort.
    count = (s < 0) ? 1 : Short.parseShort(serial.substring(s + 1).trim());
  }


  /////////////
  // Methods //
  /////////////
  /**
   * Return a string representation of the object.
   *
   * @return a string representation of the object.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append("<escherSegment");
    b.append(" type='");
    // Negative extended types produce the fallback name rather than a table entry.
    b.append(nameOf((short)type));
    b.append("' count='");
    b.append(count);
    b.append("'/>");
    return b.toString();
  }


  /**
   * Parse a comma separated serial representation of a path.
   *
   * @param serial a serial representation of a path.
   *
   * @return an array of path segments.
   *
   * @exception NotFoundException if no path segment type matching one of the
   *   input strings could be located.
   */
  public static PathSegment[] parseAll(String serial)
    throws NotFoundException {

    List seqs = new LinkedList();
    // Pieces are not trimmed before they reach the constructor, which cuts at the first space. So
    // "line, move" passes " move", whose name is empty.
    int s = serial.indexOf(',');

    while(s >= 0) {
      String segment = serial.substring(0, s);
      seqs.add(new PathSegment(segment));
      serial = serial.substring(s + 1);
      s = serial.indexOf(',');
    }
    // The text after the last comma is always parsed, so a trailing comma passes an empty string.
    seqs.add(new PathSegment(serial));

    PathSegment[] segments = new PathSegment[seqs.size()];
    return (PathSegment[])seqs.toArray(segments);
  } 


  /**
   * @return count of operand pairs following the segment.
   */
  public short getCount() {
    return count;
  }


  /**
   * @param segmentType an escher path segment.
   *
   * @return the name of the escher segment.
   */
  public static String nameOf(short segmentType) {
    String safename;

    try {
      // Any index outside the table is caught. For example, nameOf(21) gives "segmentType21".
      safename = SEGMENT_NAMES[segmentType];
    }
    catch(Throwable e) {
      safename = "segmentType".concat(String.valueOf(segmentType));
    }

    return safename;
  }


  ///////////////////
  // Property Data //
  ///////////////////
  /**
   * @return segment type identifier.
   */
  public byte getType() {
    return type;
  }


}
