package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * A tab stop of a paragraph: its position, alignment, leader and whether
 * it is permanent (a style's tab stop that a clear does not remove).
 * Alignments -1 (clear), -2 and -3 (start and end of a range to clear)
 * mark changes to inherited tab stops. Tab stops are ordered by position.
 * The position is in the unit of the source format; subclasses convert it
 * to points, the base class takes it as EMU (DrawingML).
 */
public class TabStop implements Dupable, Comparable
{
  /** Names of the alignments 0 to 4. */
  public static final String[] ALIGNMENT_NAMES = {"left", "center", "right", "decimal", "bar"};

  /** Names of the leaders 0 to 5. */
  public static final String[] LEADER_NAMES = {"none", "dot", "hyphen", "underline", "heavy", "middleDot"};

  public int position;
  public byte alignment2;
  public byte leader2;
  public boolean permanent;

  public TabStop(int position, byte alignment, byte leader, boolean permanent)
  {
    this.position = position;
    this.alignment2 = alignment;
    this.leader2 = leader;
    this.permanent = permanent;
  }

  public TabStop(int position, byte alignment)
  {
    this(position, alignment, (byte) 0, false);
  }

  public byte getAlignment() {return alignment2;}

  public byte getLeader() {return leader2;}

  public boolean isPermanent() {return permanent;}

  public int getPosition() {return position;}

  /** The position in points. */
  public float getPointPosition()
  {
    // The position is taken as EMU, 12700 per point. For example, 914400 EMU gives 72 points.
    return UnitConverter.emuToPoints(position);
  }

  /** A copy of this tab stop, of the same class. */
  public Dupable duplicate()
  {
    // This always creates a base TabStop, so a subclass keeps its class only by overriding it.
    return new TabStop(position, alignment2, leader2, permanent);
  }

  public Dupable dup() throws FatalError
  {
    return duplicate();
  }

  /** Writes the tabStop attributes: position in points, alignment and leader. */
  public void writeTo(SaxAttributes attributes) throws SAXException
  {
    attributes.addValue("position", (Object) AbstractParser.formatFloat(getPointPosition()));
    // Alignments -2 and -3, and any other value out of range, write no alignment attribute.
    if (alignment2 >= 0 && alignment2 < ALIGNMENT_NAMES.length)
      attributes.addValue("alignment", (Object) ALIGNMENT_NAMES[alignment2]);
    else if (alignment2 == -1)
      attributes.addValue("alignment", (Object) "clear");
    // Leader 0 (none) and values out of range write no leader attribute.
    if (leader2 > 0 && leader2 < LEADER_NAMES.length)
      attributes.addValue("leader", (Object) LEADER_NAMES[leader2]);
  }

  public int compareTo(Object o)
  {
    // The comparison is in points, so subclasses with other source units order correctly.
    float a = getPointPosition();
    float b = ((TabStop) o).getPointPosition();
    return a < b ? -1 : a > b ? 1 : 0;
  }

  /** Tab stops are equal when they stand at the same position. */
  public boolean equals(Object o)
  {
    // Only the position counts; alignment, leader and permanence are ignored, so a set keeps one
    // stop per position.
    return o instanceof TabStop && compareTo(o) == 0;
  }

  public int hashCode()
  {
    // The hash follows the point position, in line with equals.
    return Float.floatToIntBits(getPointPosition());
  }

  public String toString()
  {
    return "<tabStop position='" + getPointPosition() + "' alignment='" + alignment2 + "'/>";
  }
}
