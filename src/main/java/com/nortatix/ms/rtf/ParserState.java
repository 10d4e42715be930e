package com.nortatix.ms.rtf;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.ms.codepage.Codepage;
import com.nortatix.publishor.ColorTableEntry;
import com.nortatix.publishor.FontAttribute;
import com.nortatix.publishor.ListReference;
import com.nortatix.publishor.RtfConstants;
import com.nortatix.publishor.SaxAttributes;
import com.nortatix.publishor.StyleNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * State of the RTF parser inside one group: the character, paragraph and
 * section properties in force, the destination the group's keywords and
 * text go to, and the text read but not yet written.
 * <p>This class is the state outside every group, which has no parser to
 * write to and holds the tables read; the parser binds a subclass to
 * itself for each group it opens. The keywords call the methods below.
 */
public class ParserState
   implements RtfConstants
{
   private StringBuffer text = new StringBuffer();
   private Map properties = new HashMap();
   private Map attributes = new HashMap();
   private Map sectionProperties = new HashMap();
   private DestinationKeyword currentDestination;
   private boolean inDestination;
   private Codepage codepage;
   private transient long remaining;
   /**
    * One counter for each header kind, indexed like HEADER_TAGS.
    */
   private int[] counters = new int[HEADER_TAGS.length];
   private List colorTable, listTable, infoTable;
   private Map fontTable, styleTable, listOverrides;

   // ---- members a parser bound state replaces --------------------------

   public void appendText(String v)
      throws SAXException
   {
      text.append(v);
   }

   /**
    * Writes the text read so far. The state outside every group has no
    * document to write to and keeps it.
    */
   public void flushText()
      throws SAXException
   {
   }

   /**
    * Ends the group: its destination (or the enclosing one) takes the
    * group's end, then the group's text is dropped.
    */
   public void endDestination()
      throws SAXException
   {
      // applyEnd runs before the text is cleared, so the destination can still take the group's
      // text (as \listtext does). Swapping these steps would lose that text.
      DestinationKeyword top = getDestination(0);
      if (top != null)
      {
         top.applyEnd(this);
      }
      text.setLength(0);
   }

   public SaxAttributes getCharacterAttributes()
      throws SAXException
   {
      return toAttributes(getProperties());
   }

   public SaxAttributes getParagraphAttributes()
      throws SAXException
   {
      return toAttributes(getAttributes());
   }

   public SaxAttributes getSectionAttributes()
      throws SAXException
   {
      return toAttributes(getSectionProperties());
   }

   public String getText()
   {
      return text.toString();
   }

   /** Character properties. */
   public Map getProperties()
   {
      return properties;
   }

   /** Paragraph properties. */
   public Map getAttributes()
   {
      return attributes;
   }

   public Map getSectionProperties()
   {
      return sectionProperties;
   }

   public Codepage getCodepage()
   {
      return codepage;
   }

   public void setCodepage(Codepage c)
   {
      codepage = c;
   }

   public ColorTableEntry getColor(long index)
   {
      // The bounds are checked on the long value, so the int cast can't wrap. An index outside the
      // table gives null, not an exception.
      return (colorTable != null) && (index >= 0) && (index < colorTable.size()) ?
         (ColorTableEntry) colorTable.get((int) index) :
         null;
   }

   public FontAttribute getFont(int index)
   {
      // The table keys are Integer boxes of the font number.
      return fontTable != null ? (FontAttribute) fontTable.get(new Integer(index)) : null;
   }

   public StyleNode getStyle(int index)
   {
      return styleTable != null ? (StyleNode) styleTable.get(new Integer(index)) : null;
   }

   public ListReference getListReference(int index)
   {
      return listOverrides != null ? (ListReference) listOverrides.get(new Integer(index)) : null;
   }

   public DestinationKeyword getCurrentDestination()
   {
      return currentDestination;
   }

   /**
    * The destination <code>back</code> levels up from this group's own
    * (0 for the nearest one), or null.
    */
   public DestinationKeyword getDestination(int back)
   {
      // Groups without a destination of their own don't use up a level. If this group has none,
      // its parent has A and the grandparent has B, then back 0 gives A and back 1 gives B.
      if (currentDestination != null)
      {
         if (back <= 0)
         {
            return currentDestination;
         }
         back--;
      }
      ParserState parent = getParent();
      return parent != null ? parent.getDestination(back) : null;
   }

   public void setDestination(DestinationKeyword dest)
      throws SAXException
   {
      if (currentDestination != null)
      {
         // The replaced destination ends with this state's text, in the same way as at the end of
         // the group.
         currentDestination.applyEnd(this);
      }
      currentDestination = dest;
   }

   public ParserState getParent()
   {
      return null;
   }

   /** Phase of the parser (see RtfParser): 0 before the document ... 5 in characters. */
   public int getPhase()
   {
      return 0;
   }

   /** Moves the parser to a phase; nothing to move outside every group. */
   public void applyPhase(int phase)
      throws SAXException
   {
   }

   public int nextCounter(int type)
   {
      // Returns the value before the increment, so the first id of each kind ends in 0. A type
      // outside HEADER_TAGS throws ArrayIndexOutOfBoundsException.
      return counters[type]++;
   }

   public boolean isInDestination()
   {
      return inDestination;
   }

   public void setInDestination(boolean v)
   {
      inDestination = v;
   }

   /** Number of following characters to skip (the ANSI stand-ins of a \\u character). */
   public void setRemaining(long l)
   {
      remaining = (l < 0) ? 0 : l;
   }

   public boolean writeChar(char c)
      throws InvalidParameterException
   {
      // A skipped character is used up before any decoding, so it never reaches the text.
      if (remaining > 0)
      {
         --remaining;
         return true;
      }
      Codepage cp = getCodepage();
      if (cp != null)
      {
         try
         {
            // Only the low 8 bits of c are decoded, so c is taken as one codepage byte. Any
            // failure, runtime errors included, becomes an InvalidParameterException that carries
            // the character code.
            text.append(cp.decodeByte((byte) c));
         }
         catch (Throwable x)
         {
            throw new InvalidParameterException("ParserState:writeChar:Decoding character code " + (int) c + " failed:" + x);
         }
      }
      else
      {
         text.append(c);
      }
      return true;
   }

   public boolean appendChar(char c)
   {
      text.append(c);
      return true;
   }

   public boolean handleChar(char c)
      throws InvalidParameterException
   {
      // A destination in force takes the character first; without one it goes through the skip and
      // codepage path.
      DestinationKeyword dest = getDestination(0);
      if (dest != null)
      {
         return dest.onChar(this, c);
      }
      return writeChar(c);
   }

   public void setColorTable(List ct)
   {
      colorTable = ct;
   }

   public void setFontTable(Map map)
   {
      fontTable = map;
   }

   public void setStyleTable(Map map)
   {
      styleTable = map;
   }

   public void setListTable(List list)
   {
      listTable = list;
   }

   public void setListOverrides(Map map)
   {
      listOverrides = map;
   }

   public void reportWarning(String message)
   {
      System.err.println("RTFParser:" + message);
   }

   /**
    * Ends a table part: 0 a cell, 1 a row. Outside every group there is no
    * table to end.
    */
   public void endTablePart(int part)
      throws SAXException
   {
   }

   /** Starts the definition of a table row (\\trowd): no cell boundaries yet. */
   public void defineRow()
   {
   }

   /** Adds the right boundary of the next cell of the row, in twips (\\cellx). */
   public void addCellEdge(long twips)
   {
   }

   // ---- members the keywords use ----------------------------------------

   /** The element the parser is in: the parser phase (see RtfConstants.ELEMENT_NAMES). */
   public int getElementIndex()
   {
      return getPhase();
   }

   /** Moves the parser to the element given by its index, closing or opening elements. */
   public void setElementIndex(int index)
      throws SAXException
   {
      applyPhase(index);
   }

   /** Depth of the parser in the output tree; the same as the element index. */
   public int getDepth()
   {
      return getPhase();
   }

   /** Moves the parser to a phase after writing the document text read so far. */
   public void setPhase(int phase)
      throws SAXException
   {
      // The text is written before the phase changes, so it lands in the element being left.
      flush();
      applyPhase(phase);
   }

   /** Writes the text of the element being closed. */
   public void closeElement()
      throws SAXException
   {
      flush();
   }

   /**
    * Writes the text read so far when it is document content, that is when
    * the destination in force is the document or a header or footer;
    * text inside a table destination stays for that destination.
    */
   public void flush()
      throws SAXException
   {
      DestinationKeyword dest = getDestination(0);
      // Any other destination, or none, keeps the text in this state until its destination takes
      // it or the group ends.
      if (dest instanceof DocumentDestinationKeyword || dest instanceof HeaderDestinationKeyword)
      {
         flushText();
      }
   }

   /**
    * Ends a group that has no destination of its own inside a header or
    * footer: the group's text goes on as text of the header.
    */
   public void skipGroup()
      throws SAXException
   {
      flush();
   }

   /** The text of the group, as an entry for a table destination. */
   public String takeText()
   {
      return getText();
   }

   public Map getCharacterProperties()
   {
      return getProperties();
   }

   public Map getParagraphProperties()
   {
      return getAttributes();
   }

   /** A new id for a header or footer of the given kind (index in HEADER_TAGS). */
   public String getHeaderId(int headerType)
   {
      // For example, the second id of a kind is HEADER_TAGS[kind] followed by "1".
      return HEADER_TAGS[headerType] + nextCounter(headerType);
   }

   /** Keeps the list table, keyed by list id, in the order of the ids. */
   public void setListTable(Map lists)
   {
      // The list follows the map's iteration order.
      setListTable(new ArrayList(lists.values()));
   }

   public void setInfoTable(List infos)
   {
      // Only the outermost state holds the info table, so every group reads and writes the same
      // one.
      ParserState parent = getParent();
      if (parent != null)
      {
         parent.setInfoTable(infos);
      }
      else
      {
         infoTable = infos;
      }
   }

   /** The document information entries (title, author, ...) read so far. */
   public List getInfoTable()
   {
      ParserState parent = getParent();
      return parent != null ? parent.getInfoTable() : infoTable;
   }

   public void warn(String message)
   {
      reportWarning(message);
   }

   public void reportError(String message)
   {
      reportWarning(message);
   }

   /** Takes over the properties in force in the enclosing group. */
   public void inheritFrom(ParserState parent)
   {
      if (parent != null)
      {
         // putAll only adds or overwrites keys, so keys this state already has and the parent
         // lacks stay. The values themselves are shared, not copied.
         getProperties().putAll(parent.getProperties());
         getAttributes().putAll(parent.getAttributes());
         getSectionProperties().putAll(parent.getSectionProperties());
      }
   }

   private static SaxAttributes toAttributes(Map map)
      throws SAXException
   {
      SaxAttributes att = new SaxAttributes();
      for (Iterator it = map.entrySet().iterator(); it.hasNext(); )
      {
         Map.Entry me = (Map.Entry) it.next();
         // Null values are left out; every other value is written as its toString().
         if (me.getValue() != null)
         {
            att.addValue(me.getKey().toString(), (Object) me.getValue().toString());
         }
      }
      return att;
   }
}
