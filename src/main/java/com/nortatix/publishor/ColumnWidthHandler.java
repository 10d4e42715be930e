package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Keeps tabs on a table and manages column width computations due to tab
 * growth/shrinkage.
 */
public class ColumnWidthHandler
  extends SaxEventRecorder
  implements AttributeNames
{
  /**
   * Only this character counts as a space. Tabs, line breaks and other blanks act as non-space
   * characters and commit the pending spaces.
   */
  public static final char SPACE = ' ';

  /**
   * The total width of columns. This is assigned by distributeWidths().
   */
  private float          totalWidth;

  /**
   * The current total number of spaces observed in the table so far.
   * 
   * <p>We accumulate spaces until we encounter a non-space character.
   */
  public int             totalSpaces = 0;

  /**
   * The list of pending width definitions.
   */
  public List            pendingWidths;

  /**
   * Number of pending space characters.
   * 
   * This is set to zero when it has been added to the total.
   * 
   * @see #totalSpaces
   */
  public int             pendingSpaces = 0;

  /**
   * The list of width definitions encountered.
   * 
   * @see #widthRefs
   */
  public List            widths;

  /**
   * The last width reference that occurs in the event stream.
   */
  public ColumnRef       lastWidthRef;

  /**
   * A list of column references, each with the number of spaces seen before
   * it.
   * 
   * @see #widths
   */
  public List            widthRefs;


  public ColumnWidthHandler(ContentHandler h) {
    super( h );
  }

  private void reset() {
    pendingSpaces = 0;
    pendingWidths = null;
    totalSpaces = 0;
    widths = null;
    lastWidthRef = null;
    widthRefs = null;
  }

  /**
   * Count spaces in the text run being processed by this handler. This builds
   * up {@link #pendingSpaces} which counts all spaces processed
   * since the last non-space character.
   */
  public void scanText(char[] ch, int start, int length) {
    // Spaces stay pending until a non-space character follows, so trailing spaces never reach
    // totalSpaces. For example, "a  b " leaves totalSpaces at 2 and pendingSpaces at 1.
    for (int i = start, end = start + length; i < end; ++i) {

      if (SPACE == ch[i]) {
        ++pendingSpaces;
      } else {
        // Scanned a non-space character, so commit the spaces found.
        flushPending();
      }
    }
  }

  /**
   * Adds all pending spaces to the {@link #totalSpaces}
   * total and discards the pending space count.
   * 
   * <p>Pending width definitions are moved to the list of widths.
   */
  public void flushPending() {
    // Pending widths move to widths only here, so they are scaled only if a non-space character or
    // an "x" element follows them.
    if (pendingSpaces > 0) {
      totalSpaces += pendingSpaces;
      pendingSpaces = 0;
    }

    // Flush any accumulated width definitions.
    if (null != pendingWidths) {
      if (null == widths)
        widths = new ArrayList();
      widths.addAll(pendingWidths);
      pendingWidths = null;
    }
  }

  /**
   * Process regular character data, which may contain space characters.
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    scanText(ch, start, length);
    events.add(new Characters(new String(ch, start, length)));
  }

  /** Handle the start of one of the pptml tags. */
  public void startElement(String uri, String name, String qName, Attributes a)
    throws SAXException
  {
    // Each recorded attribute node is the same ValueNode object kept in widths, widthRefs or
    // lastWidthRef. Values rewritten by distributeWidths therefore reach the output when the
    // events are flushed.
    events.add(new StartElementEvent(uri, name, qName));

    int n = a.getLength();
    if ("tab".equals(name)) {

      // Closes off any previous table.
      for (int i = 0; i < n; ++i) {
        Object value = SaxAttributes.getValueOf(a, i);
        events.add(new ValueNode(a.getURI(i), a.getLocalName(i),
          a.getQName(i), value));
      }
      // The reset runs after the tab's own attributes are recorded. Counts and references from
      // earlier content are dropped without being scaled.
      reset();
    } else if ("tabAttributes".equals(name)) {
      for (int i = 0; i < n; ++i) {
        String attrName = a.getLocalName(i);
        Object value = SaxAttributes.getValueOf(a, i);
        if ("width".equals(attrName)) {

          ValueNode vn = new ValueNode(a.getURI(i), attrName, a.getQName(i),
            value);
          // Only the last width seen here is kept. Its index leaves out spaces that are still
          // pending.
          lastWidthRef = new ColumnRef(this, vn, totalSpaces);
          events.add(vn);
        } else {
          events.add(new ValueNode(a.getURI(i), attrName, a.getQName(i), value));
        }
      }

    } else if ("w".equals(name)) {
      for (int i = 0; i < n; ++i) {
        String attrName = a.getLocalName(i);
        Object value = SaxAttributes.getValueOf(a, i);
        if ("count".equals(attrName)) {
          try {
            // A count adds directly to the pending spaces. A non-numeric count adds nothing, but
            // the attribute is still recorded.
            pendingSpaces += Integer.parseInt(value.toString());
          } catch (NumberFormatException e) {
          }
          events.add(new ValueNode(a.getURI(i), attrName, a.getQName(i), value));
        } else if ("width".equals(attrName)) {
          if (null == pendingWidths)
            pendingWidths = new ArrayList();
          ValueNode vn = new ValueNode(a.getURI(i), attrName, a.getQName(i),
            value);
          // This width waits in pendingWidths until the next flushPending.
          pendingWidths.add(vn);
          events.add(vn);
        } else {
          events.add(new ValueNode(a.getURI(i), attrName, a.getQName(i), value));
        }
      }

    } else {

      if ("x".equals(name)) {
        // Flush first so the positions below see every space that came before this element.
        flushPending();
      }
      for (int i = 0; i < n; ++i) {
        String attrName = a.getLocalName(i);
        Object value = SaxAttributes.getValueOf(a, i);
        if ("x".equals(attrName)) {
          if (null == widthRefs)
            widthRefs = new ArrayList();
          ValueNode vn = new ValueNode(a.getURI(i), attrName, a.getQName(i),
            value);
          // The index is the number of spaces committed so far.
          widthRefs.add(new ColumnRef(this, vn, totalSpaces));
          events.add(vn);
        } else {
          events.add(new ValueNode(a.getURI(i), attrName, a.getQName(i), value));
        }
      }
    }
  }

  public void flush() throws SAXException {
    super.flush();
  }

  /**
   * Distributes the extra width to the columns of a table in proportion
   * to the spaces counted before each of them, then flushes the recorded
   * events.
   */
  public void distributeWidths(float defaultWidth, float totalWidth,
    boolean fillScreen) throws SAXException
  {

    // Values change only when spaces were seen, the default is narrower than the target and
    // fillScreen is false. Otherwise the events are flushed unchanged.
    if (totalSpaces > 0 && defaultWidth < totalWidth && !fillScreen) {

      float extraSpace = totalWidth - defaultWidth;
      // Example: defaultWidth 100, totalWidth 130 and totalSpaces 6 give extraSpace 30 and
      // extraWidth 5. Every width grows by 5, and a position with index 4 moves by 20.
      float extraWidth = extraSpace / totalSpaces;

      // This field holds the extra space, not the totalWidth argument, so getTotalWidth returns 30
      // in the example above.
      this.totalWidth = extraSpace;
      // Each width definition grows by the width of one space.
      if (null != widths) {
        for (Iterator i = widths.iterator(); i.hasNext();) {

          ValueNode vn = (ValueNode) i.next();
          try {
            // Rewritten values have two decimals. A value that does not parse as a float keeps its
            // old text.
            vn.setValue((Object) Strings.toDecimalString(Float.parseFloat(vn
              .getValueString())
              + (extraWidth), 2, false));
          } catch (NumberFormatException ex) {
          }
        }
      }

      // Each position moves by the width of the spaces that precede it.
      if (null != widthRefs) {
        for (Iterator i = widthRefs.iterator(); i.hasNext();) {
          ColumnRef ref = (ColumnRef) i.next();
          ValueNode vn = ref.getCell();
          int index = ref.getIndex();
          try {
            vn.setValue((Object) Strings.toDecimalString(Float
              .parseFloat(vn.getValueString())
              + (extraWidth * index), 2, false));
          } catch (NumberFormatException ex) {
          }
        }
      }

      if (null != lastWidthRef) {
        ValueNode vn = lastWidthRef.getCell();
        int index = lastWidthRef.getIndex();
        try {
          vn.setValue((Object) Strings.toDecimalString(Float.parseFloat(vn
            .getValueString())
            + (extraWidth * index), 2, false));
        } catch (NumberFormatException ex) {
        }
      }
    }

    // Recorded events are flushed whether or not any value changed.
    flush();
  }

  public float getTotalWidth() {
    return this.totalWidth;
  }
}
