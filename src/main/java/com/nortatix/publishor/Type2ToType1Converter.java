/*
 * Translates Type 2 charstring operators, received as callbacks from Type2CharstringParser, into
 * calls on a CharstringOperatorEvaluator; in convert that evaluator is a Type1CharstringWriter
 * filling a byte buffer. Each path operator rewrites its operand list into shapes the writer
 * accepts, such as six-value rrcurveto groups, then copies the writer's pen position back. A phase
 * value from the superclass orders each glyph: width first, then hints, then path. Subroutine
 * calls are renumbered so charstrings, local subrs and global subrs share one index space, in the
 * order getEncodedData returns them.
 */
package com.nortatix.publishor;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.PathIterator;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts Type 2 charstrings to Type 1 charstrings.
 */
public class Type2ToType1Converter extends Type2CharstringHandler {
  public CharstringOperatorEvaluator charStringWriter;
  public List localSubrs;
  public List globalSubrs;
  public List charStrings;

  /**
   * Set from the system property named below. If reading it throws, it stays false and no
   * diagnostics are printed.
   */
  private static boolean debugEnabled;
  static {
    try {
      debugEnabled = Boolean.getBoolean("Type2ToType1CharstringConverter.debug");
    } catch (Throwable ignore) {/* ignore */}
  }

  public Type2ToType1Converter(int numLocalSubrs, int numGlobalSubrs) {
    super(numLocalSubrs, numGlobalSubrs);
  }

  /**
   * Set by the hint-mask stem operators and cleared by endPath and before each charstring in
   * convert.
   */
  public transient boolean hintsPending;
  /**
   * Pen position recorded after each moveto, so it holds the start of the current subpath.
   */
  public transient int savedX, savedY;
  /**
   * Filled by the three setters and used by callsubr and callgsubr to renumber subroutine calls.
   */
  public transient int localBias, localCount, globalBias, globalCount, charStringCount;

  public void endPath() throws CharStringException {
    // In phase 1 only hint state is dropped. In phase 3 the open path is closed and phase returns
    // to 2. Both paths reset stemCount before super.endPath runs; other phases go straight to
    // super.
    switch (phase) {
    case 1:
      hintsPending = false;
      stemCount = 0;
      break;
    case 3:
      charStringWriter.closePath(EmptySortedList.EMPTY);
      phase = 2;
      hintsPending = false;
      stemCount = 0;
      break;
    }
    super.endPath();
  }

  public void setWidth(int a, int b, int c, int d) throws CharStringException {
    // A width is accepted only once, in phase 0. It is forwarded to the writer and the superclass
    // and moves phase to 1; any later width throws.
    switch (phase) {
    case 0:
      phase = 1;
      charStringWriter.setWidth(a, b, c, d);
      super.setWidth(a, b, c, d);
      break;
    default:
      throw new CharStringException("Type2CharstringWriter:setWidth:Unexpected glyph width definition");
    }
  }
  public void endSubpath() throws CharStringException {
    switch (phase) {
    // In phase 3 the writer closes the subpath directly and super.endSubpath is not called.
    case 3:
      charStringWriter.closePath(EmptySortedList.EMPTY);
      break;
    default:
      super.endSubpath();
      break;
    }
  }

  public void rmoveto(List operands) throws CharStringException {
    // An odd count carries a leading width. With 3 operands, subList(0, 1) hands the first value
    // to parseWidth, while 2 operands give an empty view. Any open subpath is closed before the
    // move.
    parseWidth(operands.subList(0, operands.size() % 2));
    endSubpath();
    charStringWriter.rmoveto(operands);
    operands.clear();
    // Saving and then committing makes savedX/savedY the new subpath's start point. Line and curve
    // operators only save.
    saveCurrentPoint();
    commitSavedPoint();
  }

  public void hmoveto(List operands) throws CharStringException {
    // One value is the move itself. So 2 operands give (2-1)%2 = 1 width value, and 1 operand
    // gives none.
    parseWidth(operands.subList(0, (operands.size() -1) % 2));
    endSubpath();
    charStringWriter.hmoveto(operands);
    operands.clear();
    saveCurrentPoint();
    commitSavedPoint();
  }

  public void vmoveto(List operands) throws CharStringException {
    parseWidth(operands.subList(0, (operands.size() -1) % 2));
    endSubpath();
    charStringWriter.vmoveto(operands);
    operands.clear();
    saveCurrentPoint();
    commitSavedPoint();
  }

  public void rlineto(List operands) throws CharStringException {
    hintsCheck();
    while (operands.size() > 0) {
      // Each subList view is backed by operands, so this loop ends only when the writer's calls
      // remove the values they are given. Each pass sends one dx dy pair.
      charStringWriter.rlineto(operands.subList(0, 2));
    }
    saveCurrentPoint();
  }

  public void hlineto(List operands) throws CharStringException {
    hintsCheck();
    // Axes alternate, starting horizontal. i counts the values left, and the inner decrement
    // breaks after an odd last value, so [a, b, c] becomes hlineto a, vlineto b, hlineto c.
    for (int i = operands.size(); i-->0; ) {
      charStringWriter.hlineto(operands.subList(0, 1));
      if (i-- <= 0) break;
      charStringWriter.vlineto(operands.subList(0, 1));
    }
    saveCurrentPoint();
  }

  public void vlineto(List operands) throws CharStringException {
    hintsCheck();
    for (int i = operands.size(); i-->0; ) {
      charStringWriter.vlineto(operands.subList(0, 1));
      if (i-- <= 0) break;
      charStringWriter.hlineto(operands.subList(0, 1));
    }
    saveCurrentPoint();
  }

  public void rrcurveto(List operands) throws CharStringException {
    hintsCheck();
    while (operands.size() > 0) {
      charStringWriter.rrcurveto(operands.subList(0, 6));
    }
    saveCurrentPoint();
  }

  public void hhcurveto(List operands) throws CharStringException {
    hintsCheck();
    // An odd count carries a leading dy1 for the first curve. [dy1, dxa, dxb, dyb, dxc] is
    // reordered to [dxa, dy1, dxb, dyb, dxc], and an appended zero makes six rrcurveto values.
    if ((operands.size() % 2) != 0) {
      List base = operands.subList(0, 5);
      base.add(1, (Number)base.remove(0));
      base.add(5, Numbers.ZERO);
      charStringWriter.rrcurveto(base);
    }
    while (operands.size() > 0) {
      // Each group [dxa, dxb, dyb, dxc] gets zeros at positions 1 and 5, giving [dxa, 0, dxb, dyb,
      // dxc, 0]. The curve therefore starts and ends horizontally.
      List base = operands.subList(0, 4);
      base.add(1, Numbers.ZERO);
      base.add(5, Numbers.ZERO);
      charStringWriter.rrcurveto(base);
    }
    saveCurrentPoint();
  }

  public void hvcurveto(List operands) throws CharStringException {
    hintsCheck();
    int count = operands.size();
    // Counts of 0, 1, 4 or 5 modulo 8 are handled; any other count throws. Curve start directions
    // alternate, so groups of four go out in hv/vh pairs.
    switch (count % 8) {
    case 0:
      while (operands.size() > 0) {
        charStringWriter.hvcurveto(operands.subList(0, 4));
        charStringWriter.vhcurveto(operands.subList(0, 4));
      }
      break;

    case 1:
      while (operands.size() > 9) {
        charStringWriter.hvcurveto(operands.subList(0, 4));
        charStringWriter.vhcurveto(operands.subList(0, 4));
      }
      // Once nine values are left, one hvcurveto takes four of them. The remaining values get a
      // leading zero and go out as a single rrcurveto.
      charStringWriter.hvcurveto(operands.subList(0, 4));
      operands.add(0, Numbers.ZERO);
      charStringWriter.rrcurveto(operands);
      break;

    case 4:
      // A count of 4 mod 8 begins with one horizontal-start curve; the pairs that follow start
      // vertical.
      charStringWriter.hvcurveto(operands.subList(0, 4));
      while (operands.size() > 0) {
        charStringWriter.vhcurveto(operands.subList(0, 4));
        charStringWriter.hvcurveto(operands.subList(0, 4));
      }
      break;

    case 5:
      while (operands.size() > 5) {
        charStringWriter.hvcurveto(operands.subList(0, 4));
        charStringWriter.vhcurveto(operands.subList(0, 4));
      }
      // Five values [a, b, c, d, e] become [a, 0, b, c, d, e]. Then d is moved after e, giving [a,
      // 0, b, c, e, d] for rrcurveto.
      operands.add(1, Numbers.ZERO);
      operands.add(5, operands.remove(4));
      charStringWriter.rrcurveto(operands);
      break;

    default:
      throw new CharStringException("Type2ToType1CharstringConverter:hvcurveto:Invalid number of operands:"+count);
    }
    saveCurrentPoint();
  }

  public void rcurveline(List operands) throws CharStringException {
    hintsCheck();
    float[] flex = new float[6];
    List buf = new ArrayList(6);
    // Each pass treats six values as one curve. Whatever remains after the loop goes to rlineto as
    // the final line.
    while (operands.size() > 2) {
      List base = operands.subList(0, 6);
      int x0 = 0, y0 = 0;
      int x1 = ((Number)base.get(0)).intValue();
      int y1 = ((Number)base.get(1)).intValue();
      // Points are made absolute relative to the curve start, which is the origin here. Deltas
      // [10, 0, 10, 10, 0, 10] give points (10,0), (20,10) and (20,20).
      int x2 = x1 + ((Number)base.get(2)).intValue();
      int y2 = y1 + ((Number)base.get(3)).intValue();
      int x3 = x2 + ((Number)base.get(4)).intValue();
      int y3 = y2 + ((Number)base.get(5)).intValue();
      CubicCurve2D.Float c = new CubicCurve2D.Float(
        x0, y0,
        x1, y1,
        x2, y2,
        x3, y3
      );
      // The curve is flattened into line segments
      for (PathIterator p = c.getPathIterator(null, 1); !p.isDone(); p.next()) {
        int segment = p.currentSegment(flex);
        switch (segment) {
        case PathIterator.SEG_MOVETO:
          break;
        case PathIterator.SEG_LINETO:
          // The int casts truncate, and x0/y0 keep the truncated point. The next delta is measured
          // from it, so the deltas sum exactly to the truncated end. A flattened point (10.7, 3.2)
          // reached from the origin gives rlineto 10 3.
          int arg0 = (int)flex[0] - x0;
          int arg1 = (int)flex[1] - y0;
          // buf is shared by every segment and receives two new values each time.
          buf.add(new Integer(arg0));
          buf.add(new Integer(arg1));
          charStringWriter.rlineto(buf);
          x0 = (int)flex[0];
          y0 = (int)flex[1];
          break;
        default:
          throw new CharStringException("Type2ToType1CharstringConverter:rcurveline:Unexpected segment type:"+segment);
        }
      }
      // Clearing the view removes these six values from operands, which moves the loop on to the
      // next curve.
      base.clear();
    }
    charStringWriter.rlineto(operands);
    saveCurrentPoint();
  }

  public void rlinecurve(List operands) throws CharStringException {
    hintsCheck();
    // Pairs are sent as lines until only the six curve values remain for the final rrcurveto.
    while (operands.size() > 6) {
      charStringWriter.rlineto(operands.subList(0, 2));
    }
    charStringWriter.rrcurveto(operands);
    saveCurrentPoint();
  }

  public void vhcurveto(List operands) throws CharStringException {
    hintsCheck();
    int count = operands.size();
    // Mirrors hvcurveto with vertical and horizontal starts swapped, including in the final
    // odd-count cases.
    switch (count % 8) {
    case 0:
      while (operands.size() > 0) {
        charStringWriter.vhcurveto(operands.subList(0, 4));
        charStringWriter.hvcurveto(operands.subList(0, 4));
      }
      break;

    case 1:
      while (operands.size() > 9) {
        charStringWriter.vhcurveto(operands.subList(0, 4));
        charStringWriter.hvcurveto(operands.subList(0, 4));
      }
      charStringWriter.vhcurveto(operands.subList(0, 4));
      // Five values [a, b, c, d, e] become [a, 0, b, c, e, d] before going to rrcurveto.
      operands.add(1, Numbers.ZERO);
      operands.add(5, operands.remove(4));
      charStringWriter.rrcurveto(operands);
      break;

    case 4:
      charStringWriter.vhcurveto(operands.subList(0, 4));
      while (operands.size() > 0) {
        charStringWriter.hvcurveto(operands.subList(0, 4));
        charStringWriter.vhcurveto(operands.subList(0, 4));
      }
      break;

    case 5:
      while (operands.size() > 5) {
        charStringWriter.vhcurveto(operands.subList(0, 4));
        charStringWriter.hvcurveto(operands.subList(0, 4));
      }
      // A leading zero turns the five remaining values into one six-value rrcurveto.
      operands.add(0, Numbers.ZERO);
      charStringWriter.rrcurveto(operands);
      break;

    default:
      throw new CharStringException("Type2ToType1CharstringConverter:vhcurveto:Invalid number of operands:"+count);
    }
    saveCurrentPoint();
  }

  public void vvcurveto(List operands) throws CharStringException {
    hintsCheck();
    // An odd count carries a leading dx1. [dx1, dya, dxb, dyb, dyc] gets a zero at index 4, giving
    // [dx1, dya, dxb, dyb, 0, dyc].
    if ((operands.size() % 2) != 0) {
      List base = operands.subList(0, 5);
      base.add(4, Numbers.ZERO);
      charStringWriter.rrcurveto(base);
    }
    while (operands.size() > 0) {
      List base = operands.subList(0, 4);
      // Each group [dya, dxb, dyb, dyc] becomes [0, dya, dxb, dyb, 0, dyc].
      base.add(0, Numbers.ZERO);
      base.add(4, Numbers.ZERO);
      charStringWriter.rrcurveto(base);
    }
    saveCurrentPoint();
  }

  public void flex(List operands) throws CharStringException {
    hintsCheck();
    // The first twelve values go out as two curves. The clear drops whatever follows them.
    charStringWriter.rrcurveto(operands.subList(0, 6));
    charStringWriter.rrcurveto(operands.subList(0, 6));
    operands.clear();
    saveCurrentPoint();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:flex:unsupported (replaced with simple emulation)");
  }

  public void hflex(List operands) throws CharStringException {
    hintsCheck();
    // dy2 is read before the inserts shift indexes. [dx1, dx2, dy2, dx3, dx4, dx5, dx6] first
    // sends [dx1, 0, dx2, dy2, dx3, 0]. Then [dx4, dx5, dx6] becomes [dx4, 0, dx5, -dy2, dx6, 0],
    // so the second curve drops back by dy2.
    Number dy2 = (Number)operands.get(2);
    operands.add(1, Numbers.ZERO);
    operands.add(5, Numbers.ZERO);
    charStringWriter.rrcurveto(operands.subList(0, 6));
    operands.add(1, Numbers.ZERO);
    operands.add(3, new Integer(-dy2.intValue()));
    operands.add(5, Numbers.ZERO);
    charStringWriter.rrcurveto(operands);
    operands.clear();
    saveCurrentPoint();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:hflex:unsupported (replaced with simple emulation)");
  }

  public void hflex1(List operands) throws CharStringException {
    hintsCheck();
    // The zero at index 5 makes the first curve [dx1, dy1, dx2, dy2, dx3, 0]. Then [dx4, dx5, dy5,
    // dx6] becomes [dx4, 0, dx5, dy5, dx6, 0].
    operands.add(5, Numbers.ZERO);
    charStringWriter.rrcurveto(operands.subList(0, 6));
    operands.add(1, Numbers.ZERO);
    operands.add(5, Numbers.ZERO);
    charStringWriter.rrcurveto(operands);
    operands.clear();
    saveCurrentPoint();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:hflex1:unsupported (replaced with simple emulation)");
  }

  public void flex1(List operands) throws CharStringException {
    hintsCheck();
    Iterator i = operands.iterator();
    // Sums the first five dx dy pairs to find the total offset before the last operand.
    int x = ((Number)i.next()).intValue();
    int y = ((Number)i.next()).intValue();
    for (int j = 2; j < 10; j += 2) {
      x += ((Number)i.next()).intValue();
      y += ((Number)i.next()).intValue();
    }
    charStringWriter.rrcurveto(operands.subList(0, 6));
    // The larger total decides how the last value d6 is used. If |x| > |y|, d6 is dx6 and dy6 = -y
    // is appended; otherwise dx6 = -x is inserted before it. For example, sums 50 and 4 turn [dx4,
    // dy4, dx5, dy5, d6] into [dx4, dy4, dx5, dy5, d6, -4].
    if (Math.abs(x) > Math.abs(y)) {
      operands.add(5, new Integer(-y));
    } else {
      operands.add(4, new Integer(-x));
    }
    charStringWriter.rrcurveto(operands);
    operands.clear();
    saveCurrentPoint();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:flex1:unsupported (replaced with simple emulation)");
  }

  public void endchar(List operands) throws CharStringException {
    // An odd count carries a leading width. The path is closed through endPath before the end
    // operator is written.
    parseWidth(operands.subList(0, operands.size() % 2));
    endPath();
    // Four remaining values get a leading zero, five in all, and go to the writer's callGlobalSubr
    // instead of endChar.
    if (operands.size() == 4) {
      operands.add(0, Numbers.ZERO);
      charStringWriter.callGlobalSubr(operands);
    } else {
      charStringWriter.endChar(operands);
    }
    operands.clear();
  }

  /**
   * Mask bytes have no Type 1 equivalent and are ignored.
   */
  public void applyHintMask(byte[] mask) {}
  public void applyCounterMask(byte[] mask) {}

  public void dotsection(List operands) throws CharStringException {
    charStringWriter.hflex(operands);
    operands.clear();
  }

  public void hstem(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    hintsEnd();
    int prev = 0, dx1 = 0;
    // Each pair is an offset from the previous stem's end plus a width. [10, 20, 5, 30] gives a
    // stem at 10 with width 20, then one at 10+20+5 = 35 with width 30; each is emitted minus
    // offsetY.
    for (int i = operands.size(), index = 0; i > 0; i-=2) {
      prev += dx1 + ((Number)operands.get(index++)).intValue();
      dx1 = ((Number)operands.get(index++)).intValue();
      charStringWriter.hstem(new Pair(new Integer(prev - offsetY), new Integer(dx1)));
      stemCount++;
    }
    operands.clear();
  }

  public void vstem(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    hintsEnd();
    int prev = 0, dy1 = 0;
    // Same accumulation as hstem, with each position emitted minus offsetX.
    for (int i = operands.size(), index = 0; i > 0; i-=2) {
      prev += dy1 + ((Number)operands.get(index++)).intValue();
      dy1 = ((Number)operands.get(index++)).intValue();
      charStringWriter.vstem(new Pair(new Integer(prev - offsetX), new Integer(dy1)));
      stemCount++;
    }
    operands.clear();
  }

  /**
   * Not converted: the stems are only counted, the hints themselves are ignored.
   */
  public void hstemhm(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    hintsEnd();
    hintsPending = true;
    // Each pair adds one to stemCount, so 6 values add 3.
    stemCount += (operands.size() / 2);
    operands.clear();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:hstemhm:unsupported (ignored)");
  }

  /**
   * Not converted: the stems are only counted, the hints themselves are ignored.
   */
  public void vstemhm(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    hintsEnd();
    hintsPending = true;
    stemCount += (operands.size() / 2);
    operands.clear();
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:vstemhm:unsupported (ignored)");
  }

  public void hintMaskOp(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    // Values left before this operator are treated as stems. They pass through vstemhm, which
    // counts them, before pendingHintOp is set.
    if (operands.size() > 0)
      vstemhm(operands);
    operands.clear();
    pendingHintOp = 19;
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:hintmask:unsupported (ignored)");
  }

  public void counterMaskOp(List operands) throws CharStringException {
    parseWidth(operands.subList(0, operands.size() % 2));
    if (operands.size() > 0)
      vstemhm(operands);
    operands.clear();
    pendingHintOp = 20;
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:cntrmask:unsupported (ignored)");
  }

  /**
   * Arithmetic and storage operators write nothing and leave operands on the list untouched.
   */
  public void abs(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:abs:unsupported (ignored)");
  }

  public void add(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:add:unsupported (ignored)");
  }

  public void sub(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:sub:unsupported (ignored)");
  }

  public void div(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:div:unsupported (ignored)");
  }

  public void neg(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:neg:unsupported (ignored)");
  }

  public void random(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:random:unsupported (ignored)");
  }

  public void mul(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:mul:unsupported (ignored)");
  }

  public void sqrt(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:sqrt:unsupported (ignored)");
  }

  public void drop(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:drop:unsupported (ignored)");
  }

  public void exch(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:exch:unsupported (ignored)");
  }

  public void index(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:index:unsupported (ignored)");
  }

  public void roll(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:roll:unsupported (ignored)");
  }

  public void dup(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:dup:unsupported (ignored)");
  }

  public void put(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:put:unsupported (ignored)");
  }

  public void get(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:get:unsupported (ignored)");
  }

  public void and(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:and:unsupported (ignored)");
  }

  public void or(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:or:unsupported (ignored)");
  }

  public void not(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:not:unsupported (ignored)");
  }

  public void eq(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:eq:unsupported (ignored)");
  }

  public void ifelse(List operands) throws CharStringException {
    if (debugEnabled) System.err.println("Type2ToType1CharstringConverter:ifelse:unsupported (ignored)");
  }

  // Global subrs are numbered after the charstrings and the local subrs
  public void callgsubr(List operands) throws CharStringException {
    // The last operand is the biased subr number. Adding globalBias gives the global index, and
    // charStringCount + localCount shifts it past the charstrings and local subrs. With 10
    // charstrings, 5 local subrs and a bias of 107, operand -107 becomes 15.
    int i = operands.size() - 1;
    Number subrNumber = (Number)operands.get(i);
    operands.set(i, new Integer(subrNumber.intValue() + globalBias + charStringCount + localCount));
    charStringWriter.callSubr(operands);
  }

  // Local subrs are numbered after the charstrings
  public void callsubr(List operands) throws CharStringException {
    int i = operands.size() - 1;
    Number lsubrNumber = (Number)operands.get(i);
    // The local index is shifted past the charstrings only. With 10 charstrings and a bias of 107,
    // operand -100 becomes 17.
    operands.set(i, new Integer(lsubrNumber.intValue() + localBias + charStringCount));
    charStringWriter.callSubr(operands);
  }

  public void returnOp(List operands) throws CharStringException {
    charStringWriter.returnFromSubr(operands);
  }

  public List convert(List list) throws CharStringException {
    List result = new LinkedList();
    // A null or empty list gives an empty result. Otherwise the result holds one converted array
    // per input array, in input order.
    if (list != null && list.size() > 0) {
      // The current writer is swapped for a Type1CharstringWriter on baos. The outer finally
      // restores it even when a charstring throws.
      CharstringOperatorEvaluator saveWriter = charStringWriter;
      DirectByteArrayOutputStream baos = new DirectByteArrayOutputStream();
      try {
        charStringWriter = new Type1CharstringWriter(baos);
        for (Iterator i = list.iterator(); i.hasNext(); ) {
          byte[] bytes = (byte[])i.next();
          ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
          // Handler state, the hint flag and the writer are reset for each charstring, so nothing
          // carries over between them.
          reset();
          hintsPending = false;
          charStringWriter.reset();
          try {
            // The parser reads the whole array and calls back into this object's operator methods,
            // which write into baos.
            new Type2CharstringParser(bais, this).seekTo(bytes.length);
            // Only baos.size() bytes are copied from the backing buffer, giving an exact-length
            // array before baos.reset empties it for the next charstring.
            byte[] converted = new byte[baos.size()];
            System.arraycopy(baos.getBuffer(), 0, converted, 0, converted.length);
            result.add(converted);
          } finally {
            IoUtils.closeInputStream(bais);
            baos.reset();
          }
        }
      } finally {
        IoUtils.closeQuietly(baos);
        charStringWriter = saveWriter;
      }
    }
    return result;
  }

  public void saveCurrentPoint() {
    // Copies the writer's pen position into the superclass's current point.
    currentX = charStringWriter.getX();
    currentY = charStringWriter.getY();
  }

  public void commitSavedPoint() {
    savedX = currentX;
    savedY = currentY;
  }

  public List getEncodedData() throws CharStringException {
    List encoded = new StringList();
    // The order is charstrings, local subrs, global subrs, matching the offsets callsubr and
    // callgsubr add. The charstrings list goes in as set; both subr lists pass through convert.
    encoded.add(charStrings);
    encoded.add(convert(localSubrs));
    encoded.add(convert(globalSubrs));
    return encoded;
  }

  public void setLocalSubrs(List localSubrs) {
    this.localSubrs = localSubrs;
    // A null list counts as zero subrs. The bias is derived from that count, and callsubr adds it
    // back.
    localCount = localSubrs != null ? localSubrs.size() : 0;
    localBias = Type2CharstringParser.subroutineBias(localCount);
  }

  public void setGlobalSubrs(List globalSubrs) {
    this.globalSubrs = globalSubrs;
    globalCount = globalSubrs != null ? globalSubrs.size() : 0;
    globalBias = Type2CharstringParser.subroutineBias(globalCount);
  }

  public void setCharStrings(List charStrings) {
    this.charStrings = charStrings;
    // This count is the offset placing local and global subr numbers after the charstrings.
    charStringCount = charStrings != null ? charStrings.size() : 0;
  }

  public void setWriter(CharstringOperatorEvaluator charStringWriter) {
    this.charStringWriter = charStringWriter;
  }

}
