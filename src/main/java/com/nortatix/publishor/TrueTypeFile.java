/*
 * Parses a TrueType font or font collection into arrays indexed by a face number, and answers
 * metric, name and character-map queries for those faces. allocateFaces sizes every array for the
 * number of faces. readFont then handles one face: it reads the table directory, then name, head,
 * maxp, OS/2, hhea, hmtx and cmap. It tries vhea, vmtx and post, and reads loca and glyf unless
 * only the glyph map is wanted. Each table reader positions the shared random-access stream
 * through seekTable and reads fields in file order, so calls must keep that sequence. A table
 * another face already declared at the same offset, length and tag is marked shared, and readers
 * copy that face's results. TtfFace and TtfGlyph wrap one face for callers, and openStream writes
 * the registered tables back out behind a rebuilt table directory.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidKeyException;
import com.nortatix.core.InvalidParameterException;
import com.nortatix.ms.codepage.Codepage;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
*
* Implementation class that decodes a TrueType file or a TrueType file collection.
* @see com.nortatix.publishor.RandomAccessSource
*/
public class TrueTypeFile extends AbstractFontStreamFile implements BorderConstants, FontTableConstants, ShortCodes
{
  /**
  * 16
  */
  public static final int TABLE_ENTRY_SIZE = 16;
  /**
  * 4
  */
  public static final int TABLE_ALIGNMENT = 4;
  /**
  * 12
  */
  public static final int OFFSET_TABLE_SIZE = 12;
  /**
   * Slot 0 of the seven-entry headFlags array, which readHead fills from bit 1 of the head style
   * word; toXmlString and isBold read it as the bold flag. It is the same slot as CODE_0.
   */
  private static final byte STYLE_BOLD = 0;
  private static final byte CODE_1A = 1;
  /**
  * 0x5f0f3cf5
  */
  private static final long HEAD_MAGIC = 0x5f0f3cf5L;
  /**
  * 0x10000L
  */
  public static final long VERSION_1_0 = 0x10000L;
  /**
  * 0x20000L
  */
  public static final long LONG_131072 = 0x20000L;
  private static final int FLAG_8A = 8;
  private static final int FLAG_2A = 2;
  private static final int FLAG_4A = 4;
  private static final int FLAG_2B = 2;
  private static final int FLAG_4B = 4;
  private static final int FLAG_8B = 8;
  private static final int FLAG_16 = 16;
  private static final int FLAG_32A = 32;
  private static final int FLAG_1 = 1;
  private static final int FLAG_8C = 8;
  private static final int FLAG_32B = 32;
  private static final int FLAG_64 = 64;
  private static final int FLAG_128 = 128;
  private static final int FLAG_256 = 256;
  private static final int FLAG_65536 = 65536;
  private static final int FLAG_131072 = 131072;
  private static final int FLAG_151552 = 151552;
  private static final int FLAG_196608 = 196608;
  /**
   * CODE_0 to CODE_7 and STYLE_ITALIC index the headFlags array built in readHead: bit 1 goes to
   * slot 0, bit 32 to slot 1, 64 to 2, 2 to 3, 8 to 4, 16 to 5 and 4 to 6. CODE_7 lies past the
   * seven slots, so hasStyle with it reads false.
   */
  private static final byte CODE_0 = 0;
  private static final byte CODE_1B = 1;
  private static final byte CODE_2 = 2;
  /**
   * Slot 3 of headFlags, filled from bit 2 of the head style word; toXmlString and isItalic read
   * it.
   */
  private static final byte STYLE_ITALIC = 3;
  private static final byte CODE_4 = 4;
  private static final byte CODE_5 = 5;
  private static final byte CODE_6 = 6;
  private static final byte CODE_7 = 7;
  /**
   * Per-face OS/2 values, each array indexed by the face number passed as cnt and filled by
   * readOs2. A face whose OS/2 table is shorter than 68 bytes keeps zeros in all of them.
   */
  public short weightClass[];
  public int widthClass[];
  public int fsType[];
  public short defaultFlags[];
  public short avgCharWidth[];
  public short subscriptXSize[];
  public short subscriptYSize[];
  public short subscriptXOffset[];
  public short subscriptYOffset[];
  public short superscriptXSize[];
  public short superscriptYSize[];
  public short superscriptXOffset[];
  public short superscriptYOffset[];
  public short strikeoutSize[];
  public short strikeoutPosition[];
  /**
  * Font classification.
  */
  public byte panose[][];
  /**
  * Font vendor
  */
  public byte vendorId[][];
  /**
  * Selection flag for standard hi-lighting.
  */
  public int selectionFlags[];
  public int firstCharIndex[];
  public int lastCharIndex[];
  /**
   * Boxed so that null can mean absent. readOs2 leaves these null when the OS/2 table is under 74
   * bytes, and resets them to null when ascender and descender are both zero. getAscent,
   * getDescent and getLineGap then fall back to the hhea values.
   */
  public Short typoAscender[];
  public Short typoDescender[];
  public Short typoLineGap[];
  /**
   * winAscent holds the OS/2 value as read, while descender holds the negated next field, so a
   * stored 400 becomes -400.
   */
  public int winAscent[];
  public int descender[];
  /**
   * Only read when the OS/2 table has at least 96 bytes; otherwise it stays 0.
   */
  public short defaultChar[];
  /**
   * Parallel arrays holding the platform id and encoding id of every cmap subtable record of a
   * face, in file order; hasCmapEntry searches them pair by pair.
   */
  private int platformIds[][];
  private int encodingIds[][];
  /**
   * Set by readCmap when it meets a platform 3 subtable with encoding 0, and never cleared
   * afterwards.
   */
  private boolean hasSymbolCmap[];
  /**
   * Advance used for glyphs past the last full metric entry. It holds the value of the last
   * vMetrics or hMetrics entry, or 0 when the table was never read.
   */
  private int defaultVerticalAdvance[];
  private int defaultHorizontalAdvance[];
  /**
   * numGlyphs comes from maxp, and numHMetrics and numVMetrics from hhea and vhea. Each bearing
   * count is the number of leftover glyphs: numGlyphs minus the matching metric count.
   */
  private int numGlyphs[];
  private int numHMetrics[];
  private int numLeftSideBearings[];
  private int numVMetrics[];
  private int numTopSideBearings[];
  /**
   * Raw table bytes, decoded on demand. hMetrics and vMetrics hold four bytes per entry, advance
   * first and bearing second; the bearing arrays hold two bytes per remaining glyph. The get
   * helpers assemble values high byte first.
   */
  private byte leftSideBearings[][];
  private byte hMetrics[][];
  /**
   * numGlyphs + 1 byte offsets per face, relative to the glyf table start, so glyph i spans
   * glyphOffsets[i] to glyphOffsets[i + 1]. Equal neighbours mean an empty glyph.
   */
  private long glyphOffsets[][];
  /**
   * indexToLocFormat from head: 0 means loca entries are stored halved as 16-bit values, 1 means
   * whole 32-bit values; readLoca needs it.
   */
  private byte indexToLocFormat[];
  private byte topSideBearings[][];
  private byte vMetrics[][];
  /**
  * Maps platform to language to key to name record.
  * @see #getFaceName
  * @see #getFamilyName
  * @see #getFamilyNameForLang
  */
  private Map nameMap = new HashMap();
  /**
   * Seven style booleans per face from the head table, laid out as the CODE constants describe.
   */
  private boolean headFlags[][];
  /**
   * Design units per em per face. Every point-size scaling here divides by it, so a face whose
   * head was never read has 0 and yields infinite or NaN results.
   */
  private int unitsPerEm[];
  /**
   * Table records seen so far across all faces, keyed by file offset; readTableDirectory uses it
   * to spot a table an earlier face already declared.
   */
  private Map tableMap = new HashMap();
  /**
   * Glyph index used when a character has no cmap entry. Nothing in this class assigns this
   * private field, so it stays 0.
   */
  private int defaultGlyph;
  /**
   * The head bounding box of each face, stored as xMin, yMin, xMax, yMax in design units.
   */
  public short headBounds[][];
  /**
   * Every name record of each face, in table order, including ones a later record replaced in
   * nameMap.
   */
  public NameRecord nameRecords[][];
  /**
   * The hhea ascender, descender and line gap, used whenever the OS/2 typographic values are null.
   */
  private int ascender[];
  private int descenderMetric[];
  private int lineGap[];
  /**
   * Created by the first glyph vector whose getFont is called, then shared by every vector of this
   * file; transient, so it is not serialized.
   */
  private transient FontHandle fontCache;
  /**
   * Maps a platform 1 encoding id to the number whose string form is the code page key; only the
   * entry added in the static block is present.
   */
  private static final HashMap codeToSize = new HashMap();
  /**
  * Debugging flag.
  */
  private static boolean debug;
  
  /**
   * Reads the debug switch from the TTFStream.debug system property. Any Throwable, such as a
   * refused property read, leaves it false.
   */
  static 
  {
    try
    {
      debug = Boolean.getBoolean("TTFStream.debug");
    }
    catch (Throwable x)
    {
    } 
    // Gives platform 1 encoding 0 the code page key 10000. decodeMacString sends every other
    // platform 1 encoding to the ISO-8859-1 fallback.
    codeToSize.put(new Integer(0), new Integer(10000));
  }

  /**
  * Constructor.
  * @param in    The stream to read from.
  */
  public TrueTypeFile(RandomAccessSource in, boolean isFile, short count) throws IOException
  {
    // The source is stored as a plain InputStream, but every reader casts this.in back to
    // RandomAccessSource in order to seek, so it has to be one.
    super((InputStream)in, isFile, count);
  }

  /**
  * Directory viewer.
  */
  public static void dumpFaces(String argv[])
  {
    // Uses this class as the type to build for each argument.
    dumpFaces(argv, TrueTypeFile.class);
  }

  /**
  * Directory viewer.
  */
  public static void dumpFaces(String argv[], Class cls)
  {
    // Switches on the static debug flag for the whole class, so later reads in any instance also
    // print trace output.
    debug = true;
    for (int ii = 0; ii < argv.length; ++ii)
    {
      System.err.println(argv[ii] + ":");
      try
      {
        // cls needs a public constructor taking a String and a boolean, and must produce a
        // FontFaceSet. Each argument is built with false; any failure is printed and the loop
        // moves on to the next argument.
        FontFaceSet face = (FontFaceSet)cls.getConstructor(
          new Class[] {
            String.class, 
            boolean.class}).newInstance(
              new Object[] {
                argv[ii], 
                Boolean.FALSE
              });
        System.err.println(face.toString());
      }
      catch (Throwable th)
      {
        th.printStackTrace();
      }
    }
  }

  /**
   * Serves the registered tables as one font stream: a 12-byte offset table, one 16-byte directory
   * entry per table, then the table bodies, each padded to a multiple of four bytes.
   */
  public InputStream openStream() throws IOException
  {
    List list = new LinkedList();
    byte hdr[] = buildTableDirectory();
    // The first table body starts right after the header and the directory; with 3 tables that is
    // 12 + 48 = 60.
    long offset = hdr.length + (TABLE_ENTRY_SIZE * namedFonts.size());
    list.add(new ByteArrayInputStream(hdr));
    // Directory pass: each entry records the running offset. The offset then advances by the table
    // length rounded up to four, so a 10-byte table at 60 puts the next one at 72.
    for (Iterator itr = namedFonts.values().iterator(); itr.hasNext(); )
    {
      FontProgram table = (FontProgram)itr.next();
      long length = table.getLength();
      int padding = (int)(length % 4L);
      // readBytes writes the tag, the checksum, the offset given here and the length. It does not
      // use the offset the table had in the source.
      byte header[] = table.readBytes(offset);
      list.add(new ByteArrayInputStream(header));
      if (padding > 0)
        length += 4 - padding;
      offset += length;
    }
    // The body pass walks namedFonts in the same order as the directory pass, so the offsets
    // written above point at the bytes emitted here; the map is not changed between the two loops.
    for (Iterator itr = namedFonts.values().iterator(); itr.hasNext(); )
    {
      FontProgram table = (FontProgram)itr.next();
      int padding = (int)(table.getLength() % 4L);
      list.add(table.openSource());
      if (padding > 0)
        list.add(new ByteArrayInputStream(new byte[4 - padding]));
    }
    // Each table slice is read only when the caller reaches it in the concatenated stream.
    return new ConcatenatedInputStream(list);
  }

  /**
   * Tells whether the face index is below the given bound.
   */
  public boolean isWithinBound(short nodeIndex, short upperBound)
  {
    // upperBound is exclusive and negatives fail: 2 is within 3, but 3 is not.
    return (nodeIndex >= 0) && (nodeIndex < upperBound);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<ttfFile");
    // toXmlString adds any bold or italic attribute and closes the opening tag with '>', followed
    // by the faces of face index 0 only.
    buffer.append(toXmlString((short)0));
    buffer.append("</ttfFile>");
    return buffer.toString();
  }

  /**
   * Decodes a platform 1 name string. Encodings 0 to 31 are looked up in codeToSize. When no entry
   * or code page is found, or a key or parameter exception is thrown, a message goes to standard
   * error and the bytes are read as ISO-8859-1. So a string comes back for every encoding.
   */
  private String decodeMacString(byte bytes[], int encoding) throws UnsupportedEncodingException
  {
    String s1 = null;
    switch (encoding)
    {
      case 0: // Roman/--
      case 1: // Japanese/--
      case 2: // Chinese/--
      case 3: // Korean/--
      case 4: // Arabic/--
      case 5: // Hebrew/--
      case 6: // Greek/--
      case 7: // Russian/--
      case 8: // RSymbol/--
      case 9: // Devanagari/--
      case 10: // Gurmukhi/--
      case 11: // Gujarati/--
      case 12: // Oriya/--
      case 13: // Bengali/--
      case 14: // Tamil/--
      case 15: // Telugu/--
      case 16: // Kannada/--
      case 17: // Malayalam/--
      case 18: // Sinhalese/--
      case 19: // Burmese/--
      case 20: // Khmer/--
      case 21: // Thai/--
      case 22: // Laotian/--
      case 23: // Georgian/--
      case 24: // Armenian/--
      case 25: // ChineseSimple/--
      case 26: // Tibetan/--
      case 27: // Mongolian/--
      case 28: // Geez/--
      case 29: // Slavic/--
      case 30: // Vietnamese/--
      case 31: // Sindhi/--
        // Only encoding 0 has an entry, so the other encodings listed above reach the null branch.
        Integer cxt = lookupCodePage(encoding);
        if (cxt == null)
        {
          System.err.println("TTFStream.TTFTable:decodeBufferMac:Unsupported platform:'1' and encoding:'" + encoding +
            "'.");
          s1 = new String(bytes, "ISO-8859-1");
        }
        else
        {
          try
          {
            // The Integer's string form is the key handed to CodepageFactory.
            Codepage codepage = CodepageFactory.getCodepage(cxt.toString());
            if (codepage == null)
            {
              System.err.println("TTFStream.TTFTable:decodeBufferMac:Unsupported platform:'1' and encoding:'" + encoding +
                "'.");
              s1 = new String(bytes, "ISO-8859-1");
            }
            else
              s1 = codepage.decode(bytes);
          }
          catch (InvalidKeyException x)
          {
            System.err.println("TTFStream.TTFTable:decodeBufferMac:Unsupported platform:'1' and encoding:'" + encoding +
              "'. " + x.toString());
            s1 = new String(bytes, "ISO-8859-1");
          }
          catch (InvalidParameterException x)
          {
            System.err.println("TTFStream.TTFTable:decodeBufferMac:Unsupported platform:'1' and encoding:'" + encoding +
              "'. " + x.toString());
            s1 = new String(bytes, "ISO-8859-1");
          }
        }
        break;

      // Encodings above 31 get the same ISO-8859-1 fallback as the unresolved ones.
      default:
        System.err.println("TTFStream.TTFTable:decodeBufferMac:Unsupported platform:'1' and encoding:'" + encoding +
          "'.");
        s1 = new String(bytes, "ISO-8859-1");
        break;
    }
    return s1;
  }

  /**
   * Decodes a platform 3 name string as UTF-16BE for the listed encodings and for unknown ones
   * alike; unknown ones also log a message. With escape set, each decoded string goes through
   * Fonts.escape; readName sets it for family and full names.
   */
  private String decodeMicrosoftString(byte bytes[], int encoding, boolean escape) throws UnsupportedEncodingException
  {
    String s1 = null;
    switch (encoding)
    {
      case 0: // Symbol/--
      case 1: // UnicodeBMP/--
      case 2: // ShiftJIS/--
      case 3: // PRC/--
      case 4: // Big5/--
      case 5: // Wansung/--
      case 6: // Johab/--
      case 10: // UCS-4/--
        String s2 = new String(bytes, "UTF-16BE");
        s1 = escape ? Fonts.escape(s2) : s2;
        // For encoding 4 the UTF-16BE reading is followed by a comma and the Big5 reading of the
        // same bytes, so the value carries both candidates as 'first,second'.
        switch (encoding)
        {
          case 4: // Big5/--
            try
            {
              s2 = new String(bytes, "Big5");
              s1 =  (escape ? (s1 + "," + Fonts.escape(s2)) : (s1 + "," + s2));
            }
            catch (UnsupportedEncodingException x)
            {
              // If the Big5 charset is unavailable, the result stays the UTF-16BE reading alone;
              // in debug mode the raw byte values are printed, separated by commas.
              if (debug)
              {
                int len = bytes.length - 1;
                StringBuffer b = new StringBuffer();
                for (int ii = 0; ii < len; ++ii)
                  b.append(bytes[ii] + ",");
                // Keeps an empty byte array from indexing position -1: len is then -1 and nothing
                // is appended.
                if (len >= 0)
                  b.append(bytes[len]);
                System.err.println("TTFStream:decodeBufferMicrosoft:Failed to decode:'" +
                  b.toString() + "':" + x.toString());
              }
            }
            break;
        }
        break;

      default:
        System.err.println("TTFStream.TTFTable:decodeBufferMicrosoft:Unsupported platform:'3' and encoding:'" +
          encoding + "'.");
        s2 = new String(bytes, "UTF-16BE");
        s1 = escape ? Fonts.escape(s2) : s2;
        break;
    }
    return s1;
  }

  /**
   * Platform 2 strings: encodings 0 and 1 are read as US-ASCII, encoding 2 and any unknown
   * encoding as ISO-8859-1, the unknown ones with a message.
   */
  private String decodeReservedString(byte bytes[], int encoding) throws UnsupportedEncodingException
  {
    String s = null;
    switch (encoding)
    {
      case 0:
      case 1: // ISO10646/--
        s = new String(bytes, "US-ASCII");
        break;

      case 2:
        s = new String(bytes, "ISO-8859-1");
        break;

      default:
        System.err.println("TTFStream.TTFTable:decodeBufferReserved:Unsupported platform:'2' and encoding:'" + encoding +
          "'.");
        s = new String(bytes, "ISO-8859-1");
        break;
    }
    return s;
  }

  /**
   * Platform 0 strings are decoded as UTF-16BE in every case; encoding 1 and unknown encodings
   * only add a message.
   */
  private String decodeUnicodeString(byte bytes[], int encoding) throws UnsupportedEncodingException
  {
    String s = null;
    switch (encoding)
    {
      case 2: // ISO10646/--
      case 0: // Unicode1.0/--
      case 3: // Unicode2.0/--
        s = new String(bytes, "UTF-16BE");
        break;

      case 1: // Unicode1.1/--
        System.err.println("TTFStream.TTFTable:decodeBufferUnicode:Unsupported platform:'0' and encoding:'" + encoding +
          "'.");
        s = new String(bytes, "UTF-16BE");
        break;

      default:
        System.err.println("TTFStream.TTFTable:decodeBufferUnicode:Unsupported platform:'0' and encoding:'" + encoding +
          "'.");
        s = new String(bytes, "UTF-16BE");
        break;
    }
    return s;
  }

  /**
   * Assembles the unsigned 16-bit value in the first two bytes of the four-byte vMetrics entry for
   * index, high byte first. getVerticalAdvance and readVmtx use it as the vertical advance. Bytes
   * 0x01, 0x00 give 256.
   */
  private int getTopSideBearing(short cnt, int index)
  {
    int offset = index * 4;
    int m;
    int val = 0;
    m = vMetrics[cnt][offset++];
    m &= 0xff;
    val = (val << 8) | m;
    m = vMetrics[cnt][offset];
    m &= 0xff;
    val = (val << 8) | m;
    val = UnsignedConversions.toUnsignedInt((short)val);
    return val;
  }

  /**
   * The same assembly on hMetrics: the first two bytes of entry index, high byte first, so 0x02,
   * 0x58 gives 600. index must be below numHMetrics, which getHorizontalAdvance checks.
   */
  private int getAdvanceWidth(short cnt, int index)
  {
    int offset = index * 4;
    int m;
    int val = 0;
    m = hMetrics[cnt][offset++];
    m &= 0xff;
    val = (val << 8) | m;
    m = hMetrics[cnt][offset];
    m &= 0xff;
    val = (val << 8) | m;
    val = UnsignedConversions.toUnsignedInt((short)val);
    return val;
  }

  /**
   * Resolves a glyph for a format 2 subheader. array[3] is where the subheader's run starts in the
   * glyph id array, and c is the position within it. A nonzero id gets array[2] added, while 0
   * stays 0. Start 4, c 2, stored id 10 and delta 5 give 15. Any index past either array also
   * gives 0.
   */
  private int lookupGlyphCode(int array[], int array2[], int c)
  {
    int gIdRange;
    int code;
    try
    {
      gIdRange = array[3];
      code = array2[gIdRange + c];
      if (code != 0)
        code += array[2]; // idDelta
    }
    catch (IndexOutOfBoundsException x)
    {
      if (debug)
        System.err.println("TTFStream:getGlyphCode:Invalid indexes:" + x.toString());
      code = 0;
    }
    return code;
  }

  /**
   * Reads the two-byte bearing of a glyph at or beyond numHMetrics from leftSideBearings, at (idx
   * - numHMetrics) * 2, high byte first. The result is unsigned, so a stored -1 returns 65535.
   * getHorizontalMetric calls it for those glyphs.
   */
  private int getCmapSegmentValue(short cnt, int idx)
  {
    int offset = (idx - numHMetrics[cnt]) * 2;
    int m = leftSideBearings[cnt][offset++];
    m  &= 0xff;
    int val = m;
    m = leftSideBearings[cnt][offset];
    m &= 0xff;
    return (val << 8) | m;
  }

  /**
   * Reads bytes 2 and 3 of hMetrics entry idx, the bearing half of a full metric, unsigned and
   * high byte first; getHorizontalMetric uses it for glyphs below numHMetrics.
   */
  private int getVerticalMetric(short cnt, int idx)
  {
    int offset = (idx * 4) + 2;
    int m;
    int val;
    m = hMetrics[cnt][offset++];
    m &= 0xff;
    val = m;
    m = hMetrics[cnt][offset];
    m &= 0xff;
    val = (val << 8) | m;
    return val;
  }

  /**
   * Key of nameMap's innermost map: the first argument, a dash, then the face, so name id 4 of
   * face 2 is '4-2'. Records of different faces in the same platform and language stay apart.
   */
  private static String makeKey(short cnt, int encoding)
  {
    return encoding + "-" + cnt;
  }

  /**
   * Reads the cmap header and subtable records of a face, keeps the platform and encoding ids,
   * then decodes each supported subtable into the maps from getCmapMap and getCmapMapFor. TtfFace
   * objects made earlier in readName already hold those map objects, so the maps are cleared and
   * refilled in place rather than replaced.
   */
  private void readCmap(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "cmap", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      // Shared cmap: this face takes over the maps, id arrays and boxes counters of the face that
      // first declared the table, so both faces refer to the same objects.
      faceMaps[cnt] = faceMaps[cnt2];
      nameMaps[cnt] = nameMaps[cnt2];
      platformIds[cnt] = platformIds[cnt2];
      encodingIds[cnt] = encodingIds[cnt2];
      boxes[cnt] = boxes[cnt2];
    }
    else
    {
      int ii;
      // Resets the boxes counters that the subtable readers add to, indexed by platform id.
      for (ii = 0; ii < 4; ++ii)
        boxes[cnt][ii] = 0;

      // Version, at offset 0 rel. to cmap
      readLittleInt16();

      // Subtable count; each record that follows holds a platform id, an encoding id and a 32-bit
      // offset from the cmap start.
      int count = readLittleInt16();
      long locations[] = new long[count];
      platformIds[cnt] = new int [count];
      encodingIds[cnt] = new int [count];
      int ids[] = platformIds[cnt];

      int elementIds[] = encodingIds[cnt];
      for (ii = 0; ii < count; ++ii)
      {
        ids[ii] = readLittleInt16();
        elementIds[ii] = readLittleInt16();
        locations[ii] = readLittleUInt32();
      }

      // Runs as a second pass because each subtable reader seeks away from the record list.
      for (ii = 0; ii < count; ++ii)
      {
        int platform = ids[ii];
        int encoding = elementIds[ii];
        long offset = locations[ii];
        Map map = getCmapMap(cnt, platform, encoding);
        Map map2 = getCmapMapFor(cnt, platform, encoding);
        // Clearing drops mappings from an earlier read of this face, so reading twice does not
        // merge results.
        map.clear();
        map2.clear();
        switch (platform)
        {
          // Platform 1 subtables are decoded by format, counting under boxes index 1.
          case 1: // Macintosh
            readCmapFormat(cnt, 1, encoding, offset);
            break;

          case 3: // Microsoft
            switch (encoding)
            {
              // Encoding 0 flags the symbol cmap and then falls through to the encoding 1 branch,
              // so both are decoded by format.
              case 0:
                // Symbols only
                hasSymbolCmap[cnt] = true;

              case 1:
                // UnicodeBMP (2 byte) charcode is mapped to the UCS-2 value. 
                readCmapFormat(cnt, 3, encoding, offset);

                // Stop at the first Microsoft symbol or Unicode BMP subtable
                ii = count;
                break;

              // Encoding 4 goes through readCmapSubtable, which decodes format 2 only and reads
              // its two-byte codes as Big5.
              case 4:
                readCmapSubtable(cnt, 3, encoding, offset);
                break;

              // Encoding 10 accepts format 12 only.
              case 10: // UnicodeUCS-4
                readCmapUcs4(cnt, 3, encoding, offset);
                break;

              default:
                if (debug)
                  System.err.println("Debug:TTFStream:readCharacterMap:Unsupported Microsoft encoding:" + encoding);
                break;
            }
            break;

          default:
            if (debug)
              System.err.println("Debug:TTFStream:readCharacterMap:Unsupported platform:" + platform);
            break;
        }
      }
    }
  }

  /**
   * Seeks to the subtable at offset within cmap, reads its format and passes format 2 to
   * readCmapFormat2; other formats are only logged in debug mode.
   */
  private void readCmapSubtable(short cnt, int platform, int encoding, long offset) throws IOException
  {
    FontProgram table = seekTable(cnt, "cmap", offset);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      faceMaps[cnt] = faceMaps[cnt2];
      nameMaps[cnt] = nameMaps[cnt2];
      boxes[cnt][platform] = boxes[cnt2][platform];
    }
    else
    {
      int format = readLittleInt16();
      switch (format)
      {
        case 2:
          readCmapFormat2(cnt, platform, encoding);
          break;

        default:
          if (debug)
            System.err.println("Debug:TTFStream:readCharacterMapUnicode:Unsupported format:" + format);
          break;
      }
    }
  }

  /**
   * Decodes a format 2 subtable. Each of the 256 high-byte keys selects a subheader: subheader 0
   * maps single-byte codes directly, and every other subheader covers two-byte codes led by that
   * high byte. Those byte pairs are decoded as Big5, and the resulting Unicode character is stored
   * as the key.
   */
  private void readCmapFormat2(short cnt, int platform, int encoding) throws IOException
  {
    int length = readLittleInt16();

    // Version, 2 bytes at offset 0 + 2 rel. to cmap
    readLittleInt16();

    float fv;
    int numSubHeaders;
    int[] subHeaderKeys;
    subHeaderKeys = new int[256];
    numSubHeaders = 1;
    // Keys are stored as byte offsets into the subheader array, so dividing by 8, the size of one
    // subheader, gives its index. numSubHeaders is 1 plus the number of high bytes with a nonzero
    // key, so repeated keys enlarge it.
    for (int i = 0; i < 256; i++)
    {
      fv = readLittleInt16() / 8;
      checkValue(fv, "Subheader index is not divisable by 8.");
      subHeaderKeys[i] = (int)fv;
      if (subHeaderKeys[i] > 0)
      {
        numSubHeaders++;
      }
    }
    int[][] subHeaders;
    subHeaders = new int[numSubHeaders][4];
    int last = numSubHeaders - 1;
    for (int i = 0; i < numSubHeaders; i++)
    {
      // Each subheader holds firstCode, entryCount, idDelta and a range offset that is adjusted
      // below.
      subHeaders[i][0] = readLittleInt16();
      subHeaders[i][1] = readLittleInt16();
      subHeaders[i][2] = (int)readInt16();
      // The stored range offset counts bytes from its own field. Subtracting 8 for each later
      // subheader and halving turns it into an index into glyphIds: with last 2, i 0 and a stored
      // 18 the index is (18 - 16) / 2 = 1.
      fv = ((float)readLittleInt16() - (float)((last - i) * 8)) / (float)2;
      checkValue(fv, "Offset to glyphs is not divisable by 2.");
      subHeaders[i][3] = (int)fv;
    }
    // The bytes left after 516 plus 8 per subheader are glyph ids of two bytes each: length 1000
    // with 3 subheaders gives (1000 - 540) / 2 = 230 ids.
    fv = (length - (516 + numSubHeaders * 8)) / 2;
    checkValue(fv, "Amount of glyphs is not divisable by 2.");
    int[] glyphIds;
    glyphIds = new int[(int)fv];
    for (int i = 0; i < fv; i++)
    {
      glyphIds[i] = readLittleInt16();
    }
    Map map = getCmapMap(cnt, platform, encoding);
    Map map2 = getCmapMapFor(cnt, platform, encoding);
    for (int i = 0; i < 256; i++)
    {
      int key = subHeaderKeys[i];
      int[] entry = subHeaders[key];
      // Key 0 means a single-byte code, so character i maps through subheader 0 at position i.
      if (key == 0)
      {
        int code = lookupGlyphCode(entry, glyphIds, i);
        putCharMapping(map, map2, (char)i, code);
      }
      else
      {
        int ii = entry[0];
        // Two-byte codes run over entryCount low bytes starting at firstCode; the glyph position
        // is the low byte minus firstCode.
        for (int jj = entry[0]; jj < entry[0] + entry[1]; jj++)
        {
          byte bytes[] = new byte[2];
          bytes[0] = (byte)i;
          bytes[1] = (byte)jj;
          String s;
          try
          {
            // Big5 decoding turns the byte pair into one Unicode char, which becomes the map key
            // in place of the raw code.
            s = new String(bytes, "Big5");

            // Big5 to Unicode;
            char lookup = s.charAt(0);
            int code = lookupGlyphCode(entry, glyphIds, jj - ii);
            putCharMapping(map, map2, lookup, code);
          }
          catch (UnsupportedEncodingException x)
          {
            if (debug)
              System.err.println("TTFStream:readCharacterMapBig5Mixed8And16:Failed to decode:'" +
                bytes[0] + "," + bytes[1] + "':" + x.toString());
          }
        }
      }
    }
  }

  /**
   * Seeks to a subtable, reads its format and dispatches. Formats 0, 4, 6 and 12 fill the maps;
   * formats 2, 8 and 10 and unknown formats are only logged in debug mode.
   */
  private void readCmapFormat(short cnt, int platform, int encoding, long offset) throws IOException
  {
    FontProgram table = seekTable(cnt, "cmap", offset);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      faceMaps[cnt] = faceMaps[cnt2];
      nameMaps[cnt] = nameMaps[cnt2];
      boxes[cnt][platform] = boxes[cnt2][platform];
    }
    else
    {
      int format = readLittleInt16();
      switch (format)
      {
        case 0:
          readCmapFormat0(cnt, platform, encoding);
          break;

        case 2:
          readCmapFormat2Unsupported(cnt, platform);
          break;

        case 4:
          readCmapFormat4(cnt, platform, encoding);
          break;

        case 6:
          readCmapFormat6(cnt, platform, encoding);
          break;

        case 8:
          readCmapFormat8Unsupported(cnt, platform);
          break;

        case 10:
          readCmapFormat10Unsupported(cnt, platform);
          break;

        case 12:
          readCmapFormat12(cnt, platform, encoding);
          break;

        default:
          if (debug)
            System.err.println("Debug:TTFStream:readCharacterMapUnicode:Unsupported format:" + format);
          break;
      }
    }
  }

  /**
   * Platform 3 encoding 10 subtable: format 12 is decoded, any other format only logged in debug
   * mode.
   */
  private void readCmapUcs4(short cnt, int platform, int encoding, long offset) throws IOException
  {
    FontProgram table = seekTable(cnt, "cmap", offset);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      faceMaps[cnt] = faceMaps[cnt2];
      nameMaps[cnt] = nameMaps[cnt2];
      boxes[cnt][platform] = boxes[cnt2][platform];
    }
    else
    {
      int format = readLittleInt16();
      switch (format)
      {
        case 12:
          // Unicode UCS-4
          readCmapFormat12(cnt, platform, encoding);
          break;

        default:
          if (debug)
            System.err.println("Debug:TTFStream:readCharacterMapUCS4:Unsupported format:" + format);
          break;
      }
    }
  }

  /**
   * Trimmed table: entryCount glyph ids for consecutive codes from firstCode, so firstCode 32 with
   * 3 entries maps 32, 33 and 34. The boxes counter is set to entryCount rather than increased.
   */
  private void readCmapFormat6(short cnt, int platform, int encoding) throws IOException
  {
    readLittleInt16(); // length
    // Language field, read and dropped.
    readLittleInt16();
    char firstCode = (char)readLittleInt16();
    int entryCount = readLittleInt16();
    Map map = getCmapMap(cnt, platform, encoding);
    Map map2 = getCmapMapFor(cnt, platform, encoding);
    boxes[cnt][platform] = entryCount;
    for (int ii = 0; ii < entryCount; ++ii)
    {
      int index = readLittleInt16();
      putCharMapping(map, map2, firstCode++, index);
    }
  }

  /**
   * Byte encoding table with one glyph byte per code, counting up from 0. The number of codes is
   * the subtable length minus its 6-byte header, capped at 256: length 262 gives 256 codes, and a
   * shorter table fewer.
   */
  private void readCmapFormat0(short cnt, int platform, int encoding) throws IOException
  {
    int length = readLittleInt16();

    // Language
    readLittleInt16();
    int max =  length - 6;
    if (max > 256)
      max = 256;
    Map map = getCmapMap(cnt, platform, encoding);
    Map map2 = getCmapMapFor(cnt, platform, encoding);
    boxes[cnt][platform] = max;
    for (char ii = 0; ii < max; ++ii)
    {
      int index = readLittleInt8();
      putCharMapping(map, map2, ii, index);
    }
  }

  private void readCmapFormat2Unsupported(short cnt, int platform) throws IOException
  {
    if (debug)
      System.err.println("Debug:TTFStream:readCharacterMapUnicodeMixed8And16:Unsupported");
  }

  private void readCmapFormat8Unsupported(short cnt, int platform) throws IOException
  {
    if (debug)
      System.err.println("Debug:TTFStream:readCharacterMapUnicodeMixed16And32:Unsupported");
  }

  private void readCmapFormat10Unsupported(short cnt, int platform) throws IOException
  {
    if (debug)
      System.err.println("Debug:TTFStream:readCharacterMapUnicodeDense32:Unsupported");
  }

  /**
   * Segmented coverage. After the reserved field, length, language and group count, each group
   * maps startCharCode through endCharCode to consecutive glyphs from startGlyphCode, so 65 to 67
   * from glyph 36 gives 65→36, 66→37, 67→38. A code above 0xFFFF cannot be a char key, so the
   * first one throws an IOException, which readCmap and readFont pass on.
   */
  private void readCmapFormat12(short cnt, int platform, int encoding) throws IOException
  {
    // reserved
    readLittleInt16();

    // length
    readLittleUInt32();

    // language
    readLittleUInt32();

    // nGroups
    long nGroups = readLittleUInt32();

    Map map = getCmapMap(cnt, platform, encoding);
    Map map2 = getCmapMapFor(cnt, platform, encoding);
    for (long ii = 0; ii < nGroups; ++ii)
    {
      long startCharCode = readLittleUInt32();
      long endCharCode = readLittleUInt32();
      int startGlyphCode = (int)readLittleUInt32();
      for (long jj = startCharCode; jj <= endCharCode; ++jj)
      {
        if (jj > 0xffff)
          throw new IOException("TTFStream:readCharacterMapUnicodeSparse32:High surrogates not supported");
        int glyphIndex = startGlyphCode++;
        putCharMapping(map, map2, (char)jj, glyphIndex);
        ++boxes[cnt][platform];
      }
    }
  }

  /**
   * Segment mapping. The segment count is segCountX2 halved; then come the first code array, a
   * 2-byte pad, the second code array, the deltas and the range offsets. Each segment runs from
   * its startCode2 value up to its startCode value inclusive, so the first array acts as the upper
   * bound and the second as the lower.
   */
  private void readCmapFormat4(short cnt, int platform, int encoding) throws IOException
  {
    readLittleInt16(); // length
    readLittleInt16(); // language
    int segCount = readLittleInt16() / 2; // segCountX2
    readLittleInt16(); // searchRange
    readLittleInt16(); // entrySelector
    readLittleInt16(); // rangeShift
    char startCode[];
    startCode = new char[segCount];
    char startCode2[];
    startCode2 = new char[segCount];
    int iDelta[];
    iDelta = new int[segCount];
    int iRange[];
    iRange = new int[segCount];
    for (int ii = 0; ii < segCount; ii++)
    {
      startCode[ii] = (char)readLittleInt16();
    }

    // Read reserved pad
    skipBytes(2);
    for (int ii = 0; ii < segCount; ii++)
    {
      startCode2[ii] = (char)readLittleInt16();
    }

    for (int ii = 0; ii < segCount; ii++)
    {
      iDelta[ii] = readLittleInt16();
    }

    // Mark the current offset in table
    RandomAccessSource in = (RandomAccessSource)this.in;
    // Position of the range-offset array in 16-bit units, taken before it is read. Range offsets
    // count from their own entry, so segment ii's entry sits at currentOffset + ii.
    long currentOffset = in.getFilePointer() / 2L;
    for (int ii = 0; ii < segCount; ++ii)
    {
      iRange[ii] = readLittleInt16();
    }

    Map map = getCmapMap(cnt, platform, encoding);
    Map map2 = getCmapMapFor(cnt, platform, encoding);
    for (int ii = 0; ii < startCode2.length; ii++)
    {
      int idDelta = iDelta[ii];
      int idRange = iRange[ii];
      // Range offsets are in bytes; halving puts them in the same 16-bit units as currentOffset.
      int gIdRangeOffset = idRange / 2;
      char sc = startCode2[ii];
      for (int jj = startCode2[ii]; jj <= startCode[ii]; jj++)
      {
        int glyphId;
        long pos;

        // If the glyphIdRangeOffset value for the segment is not 0,
        // the mapping of character codes relies on glyphIdArray. The
        // character code offset from startCode is added to the glyphIdRangeOffset value. The sum is used as an offset
        // from the current location within idRangeOffset itself to index out the correct glyphIdArray value.
        if (idRange != 0)
        {
          
          // The glyphId ranges are right past iRange in the file
          pos = gIdRangeOffset + (jj - sc) + (currentOffset + ii);
          try
          {
            // With currentOffset 100, segment 1, range offset 6 and a code 2 past the segment
            // start, pos is 3 + 2 + 101 = 106, read at byte 212. This seek moves the shared
            // stream, which is why all four arrays are read before the loop.
            in.seek(pos * 2);
            glyphId = readLittleInt16();
          }
          catch (EOFException x)
          {
            // A range offset that points past the end of the source yields 0xffff instead of
            // failing the whole cmap.
            glyphId = 0xffff;
          }
        }
        else
          glyphId = jj;
        // The delta is added modulo 65536: code 65 with delta -29 gives glyph 36, and 0xffff plus
        // 1 wraps to 0.
        putCharMapping(map, map2, (char)jj, (glyphId + idDelta) & 0xffff);
        // Counts every mapped code, fallback ones included, under boxes for the platform.
        ++boxes[cnt][platform];
      }
    }
  }

  /**
   * Walks the glyf table by the loca offsets, so readLoca must run first. It records each
   * non-empty glyph's bounding box in glyphBoxes and parses past the outline to check that the
   * bytes consumed stay within loca's limits. Point coordinates and component data are read only
   * to advance the stream.
   */
  private void readGlyf(short cnt) throws IOException
  {
    long currentLength = 0;

    FontProgram table = seekTable(cnt, "glyf", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      glyphBoxes[cnt] = glyphBoxes[cnt2];
    }
    else
    {
      long length;

      int glyphCount = numGlyphs[cnt];
      length = table.getLength();
      // A table under 10 bytes cannot hold even one glyph header of 2 + 8 bytes, so a face that
      // claims glyphs fails here.
      if ((0 < glyphCount) && (length < 10))
          throw new IOException("TTFStream:readGlyphs:Corrupted glyphs");

      // Eight shorts per glyph are allocated, and each box is written to four of them starting at
      // ii * 4.
      glyphBoxes[cnt] = new short[glyphCount * 8];
      short bounds[] = glyphBoxes[cnt];
      long loca[] = glyphOffsets[cnt];
      long base = table.getOffset();
      RandomAccessSource in = (RandomAccessSource)this.in;
      // Stops after glyphCount glyphs or once the running byte count reaches the table length,
      // whichever comes first.
      for (int ii = 0; (ii < glyphCount) && (currentLength < length); ++ii)
      {
        if (debug)
        {
          if ((ii % 1000) == 0)
            System.err.println("Glyph " + ii + "/" + numGlyphs);
        }
        long nextOffset = loca[ii];
        long nextOffset2 = loca[ii + 1];
        // Equal neighbouring loca offsets mean an empty glyph, which gets no box and keeps zeros.
        if ((nextOffset2 - nextOffset) > 0)
        {
          // Read glyf header
          short numberOfContours2;
          short xMin;
          short yMin;
          short xMax;
          short yMax;

          // Glyph offsets are relative to the glyf table start, hence the base.
          in.seek(base + nextOffset);
          numberOfContours2 = readInt16();
          currentLength += 2;
          xMin = readInt16();
          yMin = readInt16();
          xMax = readInt16();
          yMax = readInt16();
          currentLength += 8;
          int dataOff = ii * 4;
          bounds[dataOff + 0] = xMin;
          bounds[dataOff + 1] = yMin;
          bounds[dataOff + 2] = xMax;
          bounds[dataOff + 3] = yMax;
          // A non-negative contour count marks a simple glyph and -1 a composite one; any other
          // negative value throws.
          if (numberOfContours2 >= 0)
          {
            int j;
            int i;

            // Simple glyph
            int[] endPoints = new int[numberOfContours2];
            int maxPoint = -1;

            // endPoint of last contour.
            for (i = 0; i < numberOfContours2; i++)
            {
              int value = readLittleInt16();
              currentLength += 2;
              endPoints[i] = value;
              if (value > maxPoint)
              {
                maxPoint = value;
              }
            }
            // The point count is the largest end-point index plus one: end points 3 and 9 give 10
            // points, and no contours give 0.
            int numPoints = maxPoint + 1;


            // Skip glyph instructions
            int instructionLength = readLittleInt16();
            currentLength += 2;
            skipBytes(instructionLength);
            currentLength += instructionLength;


            // Read array of flags indicating attributes for each point.
            byte[] byteBuffer = new byte[numPoints];
            for (i = 0; i < numPoints; i++)
            {
              byteBuffer[i] = readInt8();
              currentLength++;

              // Check if repeated.
              if ((byteBuffer[i] & 8) != 0)
              {
                currentLength++;

                // The next byte indicates how many times to repeat the flag.
                short cnt3 = readLittleInt8();
                int pos = i;
                for (j = 0; j < cnt3; j++)
                {
                  byteBuffer[++i] = byteBuffer[pos];
                }
              }
            }


            // Read x-coordinates for each point.
            short xCoord = 0;
            short yCoord = 0;
            for (i = 0; i < numPoints; i++)
            {
              // With bit 2 set, x is a one-byte delta whose sign comes from bit 16 (set means
              // positive). Without bit 2, a set bit 16 means no bytes (x unchanged), and a clear
              // bit 16 means a two-byte delta.
              if ((byteBuffer[i] & 2) != 0)
              {
                if ((byteBuffer[i] & 16) == 0)
                {
                  xCoord -= readLittleInt8();
                }
                else
                {
                  xCoord += readLittleInt8();
                }
                currentLength++;
              }
              else if ((byteBuffer[i] & 16) == 0)
              {
                xCoord += readInt16();
                currentLength += 2;
              }
            }

            // Read y-coordinates for each point.
            for (i = 0; i < numPoints; i++)
            {
              // Same scheme for y, using bits 4 and 32.
              if ((byteBuffer[i] & 4) != 0)
              {
                if ((byteBuffer[i] & 32) == 0)
                {
                  yCoord -= readLittleInt8();
                }
                else
                {
                  yCoord += readLittleInt8();
                }
                currentLength++;
              }
              else if ((byteBuffer[i] & 32) == 0)
              {
                yCoord += readInt16();
                currentLength += 2;
              }
            }
          }
          else
          {
            if (numberOfContours2 != -1)
              throw new IOException("TTFStream:readGlyphs:Unknown contour code:" + numberOfContours2);

            // Composite glyph
            int flags;
            boolean hasInstructions = false;
            // Each component has a flag word and a glyph index, then two arguments (words if bit 1
            // is set, bytes otherwise) and an optional transform of 2, 4 or 8 bytes picked by bits
            // 8, 64 or 128. Bit 32 says another component follows, and bit 256 on any component
            // means instructions follow the last one.
            do
            {
              flags = readLittleInt16();
              currentLength += 2;

              // Glyph index
              skipBytes(2);
              currentLength += 2;
              if ((flags & 1) != 0)
              {
                // Two 16-bit arguments
                skipBytes(4);
                currentLength += 4;
              }
              else
              {
                // Two 8-bit arguments
                skipBytes(2);
                currentLength += 2;
              }
              if ((flags & 8) != 0)
              {
                // Scale
                skipBytes(2);
                currentLength += 2;
              }
              else if ((flags & 64) != 0)
              {
                // X and Y scale
                skipBytes(4);
                currentLength += 4;
              }
              else if ((flags & 128) != 0)
              {
                // Two by two transformation
                skipBytes(8);
                currentLength += 8;
              }
              if ((flags & 256) != 0)
                hasInstructions = true;
            }
            while ((flags & 32) != 0);
            if (hasInstructions)
            {
              int instructionLength = readLittleInt16();
              currentLength += 2;
              skipBytes(instructionLength);
              currentLength += instructionLength;
            }
          }
        }
        // currentLength sums the bytes parsed over all glyphs so far and is compared with this
        // glyph's end offset; going past it marks a corrupt glyph. Two glyphs of 40 parsed bytes
        // each against an end offset of 76 would throw.
        if (currentLength > nextOffset2)
        {
          // Should never happen; if so glyf table parsing is broken.
          throw new IOException("TTFStream:readGlyphs:Corrupted glyph:" + ii);
        }
      }
    }
  }

  /**
   * Reads the head table: checks the magic number, then keeps units per em, the bounding box,
   * seven style bits and indexToLocFormat, which readLoca depends on.
   */
  private void readHead(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "head", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      unitsPerEm[cnt] = unitsPerEm[cnt2];
      headBounds[cnt] = headBounds[cnt2];
      headFlags[cnt] = headFlags[cnt2];
    }
    else
    {
      int flags;

      // version number (1.0)
      skipBytes(4);

      // font version
      skipBytes(4);

      // checksum adjustment
      skipBytes(4);

      // magic number
      int magic = readInt32();

      // 0x5F0F3CF5
      if (magic != HEAD_MAGIC)
      {
        // A wrong magic value rejects the face with an IOException subtype, which readFont passes
        // on.
        throw new UnsupportedEncodingException("TTFStream:readHead:Not a TTF file");
      }

      // flags
      readLittleInt16();
      // unitsPerEm follows a 16-bit flags field that is read and dropped.
      unitsPerEm[cnt] = readLittleInt16();

      // created and modified dates
      skipBytes(16);
      short hBounds[] = new short[4];

      // x,y,x,y of 'head' box
      hBounds[0] = readInt16();
      hBounds[1] = readInt16();
      hBounds[2] = readInt16();
      hBounds[3] = readInt16();
      headBounds[cnt] = hBounds;
      // The style word is spread into separate booleans; the CODE constants describe the slot
      // layout.
      flags = readLittleInt16();
      headFlags[cnt] = new boolean [7];
      boolean boolBuf[] = headFlags[cnt];
      boolBuf[CODE_0] = (flags & 1) != 0;
      boolBuf[STYLE_ITALIC] = (flags & 2) != 0;
      boolBuf[CODE_6] = (flags & 4) != 0;
      boolBuf[CODE_4] = (flags & 8) != 0;
      boolBuf[CODE_5] = (flags & 16) != 0;
      boolBuf[CODE_1B] = (flags & 32) != 0;
      boolBuf[CODE_2] = (flags & 64) != 0;

      // lowest rec. font size, in pixels
      skipBytes(2);

      // font direction hint
      readInt16();
      // Read after skipping the smallest readable size and the direction hint; the last read
      // consumes the glyph data format field.
      indexToLocFormat[cnt] = (byte)readInt16();
      readInt16();
    }
  }

  /**
   * Starts 4 bytes in, past the version. It keeps the ascender, descender and line gap, skips the
   * extents and reserved fields, and ends with the number of full horizontal metric entries that
   * readHmtx needs.
   */
  private void readHhea(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "hhea", 4);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      ascender[cnt] = ascender[cnt2];
      descenderMetric[cnt] = descenderMetric[cnt2];
      lineGap[cnt] = lineGap[cnt2];
      numHMetrics[cnt] = numHMetrics[cnt2];
    }
    else
    {
      ascender[cnt] = readInt16();
      descenderMetric[cnt] = readInt16();
      lineGap[cnt] = readInt16();

      // uFWidth
      readLittleInt16();

      // minLeftSideBearing
      readInt16();

      // minRightSideBearing
      readInt16();

      // xMaxExtent
      readInt16();


      // caret slope rise, run, offset
      // reserved, 4 x short
      // metricDataFormat
      skipBytes(16);

      // numberOfHMetrics
      numHMetrics[cnt] = readLittleInt16();
    }
  }

  private void readHmtx(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "hmtx", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      numLeftSideBearings[cnt] = numLeftSideBearings[cnt2];
      hMetrics[cnt] = hMetrics[cnt2];
      leftSideBearings[cnt] = leftSideBearings[cnt2];
      defaultHorizontalAdvance[cnt] = defaultHorizontalAdvance[cnt2];
    }
    else
    {
      // Needs numGlyphs from maxp and numHMetrics from hhea, which readFont reads first.
      numLeftSideBearings[cnt] = numGlyphs[cnt] - numHMetrics[cnt];
      int hMetricsLength = numHMetrics[cnt] * 4;
      int vMetricsLength = numLeftSideBearings[cnt] * 2;
      hMetrics[cnt] = new byte [hMetricsLength];
      leftSideBearings[cnt] = new byte [vMetricsLength];
      readFully(hMetrics[cnt]);
      // An hmtx shorter than the glyph count implies gets only the bearing bytes that exist, and
      // the rest stay zero. With 100 glyphs and 90 full entries, 360 + 20 bytes are expected; a
      // 370-byte table yields 10 bearing bytes.
      int avail = (int)(table.getLength() - hMetrics[cnt].length);
      int needed = vMetricsLength;
      if (avail < needed)
      {
        needed = avail;
      }
      readFully(leftSideBearings[cnt], 0, needed);
      // Glyphs from numHMetrics upward share the last full entry's advance; if numHMetrics is 0,
      // the index -1 throws.
      defaultHorizontalAdvance[cnt] = getAdvanceWidth(cnt, numHMetrics[cnt] - 1);
    }
  }

  /**
   * Loads numGlyphs + 1 offsets, so maxp and head must have been read first.
   */
  private void readLoca(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "loca", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      glyphOffsets[cnt] = glyphOffsets[cnt2];
    }
    else
    {
      int needed = numGlyphs[cnt] + 1;
      long loca[] = new long[needed];
      glyphOffsets[cnt] = loca;
      // A format other than 0 or 1 leaves every offset zero, so readGlyf then treats every glyph
      // as empty.
      switch (indexToLocFormat[cnt])
      {
        case 0: // short format
          {
            long avail = table.getLength();
            // Checks that the table can hold every 2-byte entry before reading any of them.
            if (avail < needed * 2)
            {
              throw new IOException("TTFStream:readIndexToLocation:Array underflow");
            }
            for (int ii = 0; ii < needed; ++ii)
            {
              // Short entries store half the offset, so a stored 50 means byte 100.
              loca[ii] = readLittleInt16() * 2;
            }
          }
          break;

        case 1: // long format
          {
            long avail = table.getLength();
            // The long format needs 4 bytes per entry.
            if (avail < needed * 4)
            {
              throw new IOException("TTFStream:readIndexToLocation:Array underflow");
            }
            for (int ii = 0; ii < needed; ++ii)
            {
              loca[ii] = readLittleUInt32();
            }
          }
          break;
      }
    }
  }

  private void readMaxp(short cnt) throws IOException
  {
    // Skips the 4-byte version; numGlyphs is the next field.
    FontProgram table = seekTable(cnt, "maxp", 4);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      numGlyphs[cnt] = numGlyphs[cnt2];
    }
    else
    {
      // numGlyphs
      numGlyphs[cnt] = readLittleInt16();
    }
  }

  /**
   * Reads the name table of a face. Each record registers itself in nameMap as it is built, and
   * string values are loaded in a second pass. A TtfFace is then added for each language that has
   * both a family name (id 1) and a full name (id 4).
   */
  private void readName(short cnt) throws IOException
  {
    long strOff;
    FontProgram table = seekTable(cnt, "name", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      nameRecords[cnt] = nameRecords[cnt2];
      faces[cnt] = faces[cnt2];
    }
    else
    {
      RandomAccessSource in = (RandomAccessSource)this.in;
      // Table start, the base to which the string storage offset is added.
      long currentOffset = in.getFilePointer();

      // format selector
      readLittleInt16();
      int numberOfNameRecs = readLittleInt16();
      strOff = currentOffset + readLittleInt16(); // StringStorage offset
      NameRecord nameRecs[] = new NameRecord[numberOfNameRecs];
      Set tmpFaces = new HashSet();
      Map wnMap = new HashMap();
      Map macMap = new HashMap();
      nameRecords[cnt] = nameRecs;
      for (int ii = 0; ii < numberOfNameRecs; ++ii)
      {
        // Anonymous record whose initializer reads its six fields from the stream when it is
        // constructed, so records must be built in table order.
        NameRecord nr = new NameRecord()
        {
          private int encoding;
          private int language;
          private short nameId;
          private short length;
          private int offset;
          private String value;
          private int platform;
          {
            platform = readLittleInt16();
            encoding = readLittleInt16();
            language = readLittleInt16();
            nameId = (short)readLittleInt16();
            length = (short)readLittleInt16();
            offset = readLittleInt16();
            Integer langObj = new Integer(language);
            Integer platform = new Integer(this.platform);
            Map ht = (Map)nameMap.get(platform);
            if (ht == null)
            {
              ht = new HashMap();
              nameMap.put(platform, ht);
            }
            Map rec2MapName = (Map)ht.get(langObj);
            if (rec2MapName == null)
            {
              rec2MapName = new HashMap();
              ht.put(langObj, rec2MapName);
            }
            // A later record with the same platform, language, id and face replaces an earlier one
            // in nameMap, while nameRecords keeps both.
            rec2MapName.put(makeKey(cnt, nameId), this);
          }

          public String toString()
          {
            StringBuffer b = new StringBuffer();
            b.append("<name");
            b.append(" platform='" + platform + "'");
            b.append(" encoding='" + encoding + "'");
            b.append(" language='" + language + "'");
            b.append(" name='" + nameId + "'");
            b.append(">");
            b.append(value);
            b.append("</name>");
            return b.toString();
          }

          public boolean matches(String name, boolean matchCase)
          {
            boolean result = false;
            // Only standard name ids are compared, and only once loadValue has set the value.
            if ((value != null) && isStandardFamily(nameId))
            {
              // A value that Fonts.hasUnescapedValue flags is treated as a list, such as the
              // comma-joined Big5 result, and any element may match.
              if (Fonts.hasUnescapedValue(value))
              {
                for (Iterator itr = Fonts.splitList(value).iterator(); itr.hasNext(); )
                {
                  String candidate = (String)itr.next();
                  result = matchCase ? candidate.equals(name) : candidate.equalsIgnoreCase(name);
                  if (result)
                    break;
                }
              }
              else
                result = matchCase ? value.equals(name) : value.equalsIgnoreCase(name);
            }
            return result;
          }

          public String getValue()
          {
            return value;
          }

          public short getNameId()
          {
            return nameId;
          }

          public int getEncoding()
          {
            return encoding;
          }

          public int getLanguage()
          {
            return language;
          }

          public int getPlatform()
          {
            return platform;
          }

          public void loadValue(long stringOffset, boolean cdata) throws IOException
          {
            // Seeks away from the record list, which is why values are loaded only after every
            // record has been read.
            in.seek(stringOffset + offset);
            this.value = readTtfString(length, platform, encoding, cdata);
          }
        };
        short nameId = nr.getNameId();
        Integer langObj = new Integer(nr.getLanguage());
        nameRecs[ii] = nr;
        // Groups by language only, ignoring platform: a language counts once it has a family
        // record, and the last full-name record for that language sets the face's platform and
        // encoding.
        if (nameId == 1)
          tmpFaces.add(langObj);
        else if (nameId == 4)
        {
          wnMap.put(langObj, new Integer(nr.getPlatform()));
          macMap.put(langObj, new Integer(nr.getEncoding()));
        }
      }

      // Extract string data
      for (int ii = 0; ii < numberOfNameRecs; ++ii)
      {
        short nameId = nameRecs[ii].getNameId();
        // Family and full names are decoded with the escape flag set, which decodeMicrosoftString
        // applies for platform 3.
        nameRecs[ii].loadValue(strOff,  (nameId == 1) || (nameId == 4));
      }

      // determine font faces
      if (debug)
      {
        for (int ii = 0; ii < numberOfNameRecs; ++ii)
        {
          System.err.println("TTFStream:readNames:names:" + nameRecs[ii].toString());
        }
        System.err.println("TTFStream:############");
      }
      for (Iterator itr = tmpFaces.iterator(); itr.hasNext(); )
      {
        Integer language = (Integer)itr.next();
        Integer platform = (Integer)wnMap.get(language);
        Integer encoding = (Integer)macMap.get(language);
        // A language that has a family record but no full-name record gets no face.
        if (platform != null)
        {

          // Valid face
          TtfFace face = new TtfFace(cnt, platform, encoding, language);
          faces[cnt].add(face);
          if (debug)
            System.err.println("TTFStream:readNames:adding font face:lang:" +
              language.shortValue() + " platform:" + platform.shortValue());
        }
      }
    }
  }

  /**
   * Reads OS/2 fields in stages, as far as the table length allows. 68 bytes cover up to the
   * character index range, 74 add the typographic metrics, 86 add the ascent, descent and code
   * page ranges, and 96 add the default character. Fields beyond the table stay 0 or null.
   */
  private void readOs2(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "OS/2", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      weightClass[cnt] = weightClass[cnt2];
      widthClass[cnt] = widthClass[cnt2];
      fsType[cnt] = fsType[cnt2];
      defaultFlags[cnt] = defaultFlags[cnt2];
      avgCharWidth[cnt] = avgCharWidth[cnt2];
      subscriptXSize[cnt] = subscriptXSize[cnt2];
      subscriptYSize[cnt] = subscriptYSize[cnt2];
      subscriptXOffset[cnt] = subscriptXOffset[cnt2];
      subscriptYOffset[cnt] = subscriptYOffset[cnt2];
      superscriptXSize[cnt] = superscriptXSize[cnt2];
      superscriptYSize[cnt] = superscriptYSize[cnt2];
      superscriptXOffset[cnt] = superscriptXOffset[cnt2];
      superscriptYOffset[cnt] = superscriptYOffset[cnt2];
      strikeoutSize[cnt] = strikeoutSize[cnt2];
      strikeoutPosition[cnt] = strikeoutPosition[cnt2];
      panose[cnt] = panose[cnt2];
      vendorId[cnt] = vendorId[cnt2];
      selectionFlags[cnt] = selectionFlags[cnt2];
      firstCharIndex[cnt] = firstCharIndex[cnt2];
      lastCharIndex[cnt] = lastCharIndex[cnt2];
      typoAscender[cnt] = typoAscender[cnt2];
      typoDescender[cnt] = typoDescender[cnt2];
      typoLineGap[cnt] = typoLineGap[cnt2];
      winAscent[cnt] = winAscent[cnt2];
      descender[cnt] = descender[cnt2];
      defaultChar[cnt] = defaultChar[cnt2];
    }
    else
    {
      long len = table.getLength();
      if (len >= 68)
      {
        // version number
        readLittleInt16();
        avgCharWidth[cnt] = readInt16();
        weightClass[cnt] = readInt16();
        widthClass[cnt] = readLittleInt16();
        fsType[cnt] = readLittleInt16();
        // fsType is copied as the face's default flags, which isSymbolic tests.
        defaultFlags[cnt] = (short)fsType[cnt];
        subscriptXSize[cnt] = readInt16();
        subscriptYSize[cnt] = readInt16();
        subscriptXOffset[cnt] = readInt16();
        subscriptYOffset[cnt] = readInt16();
        superscriptXSize[cnt] = readInt16();
        superscriptYSize[cnt] = readInt16();
        superscriptXOffset[cnt] = readInt16();
        superscriptYOffset[cnt] = readInt16();
        strikeoutSize[cnt] = readInt16();
        strikeoutPosition[cnt] = readInt16();
        // family class
        readInt16();
        // panose and vendorId were allocated by allocateFaces at 10 and 4 bytes, which sets how
        // many bytes readFully takes.
        readFully(panose[cnt]);

        // Unicode ranges
        skipBytes(16);
        readFully(vendorId[cnt]);
        selectionFlags[cnt] = readLittleInt16();
        firstCharIndex[cnt] = readLittleInt16();
        lastCharIndex[cnt] = readLittleInt16();
        if (len >= 74)
        {
          typoAscender[cnt] = new Short(readInt16());
          typoDescender[cnt] = new Short(readInt16());
          typoLineGap[cnt] = new Short(readInt16());
          // An all-zero typographic ascender and descender is treated as absent, line gap
          // included.
          if ((typoAscender[cnt].shortValue() == 0) && (typoDescender[cnt].shortValue() == 0))
          {
            typoAscender[cnt] = null;
            typoDescender[cnt] = null;
            typoLineGap[cnt] = null;
          }
          if (len >= 86)
          {
            winAscent[cnt] = readLittleInt16();
            descender[cnt] = -readLittleInt16();

            // ulCodePageRange1 and ulCodePageRange2
            skipBytes(8);
            if (len >= 96)
            {
              // sxHeight
              readInt16();

              // sCapHeight
              readInt16();
              defaultChar[cnt] = readInt16();

              // breakChar
              readLittleInt16();

              // maxContext
              readLittleInt16();
            }
          }
        }
      }
    }
  }

  /**
   * Reads the post header fields without keeping any of them; readFont ignores any failure here.
   */
  private void readPost(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "post", 0);
    if (table.isCollection())
    {}
    else
    {
      int fmt = readInt32();

      // italicAngle
      readInt32();

      // underlinePosition, underlineThickness
      readInt16();
      readInt16();

      // isFixedPitch and memory usage hints
      readLittleUInt32();
      readLittleUInt32();
      readLittleUInt32();
      readLittleUInt32();
      readLittleUInt32();
      switch (fmt)
      {
        default:
          break;
      }
    }
  }

  /**
   * Reads one face's offset table at offsets[cnt], then creates and registers a record for each
   * 16-byte directory entry. It must run before the other readers, since they find their tables
   * through seekTable.
   */
  private void readTableDirectory(short cnt) throws IOException
  {
    RandomAccessSource in = (RandomAccessSource)this.in;
    in.seek(offsets[cnt]);
    // Skips the sfnt version; after numTables, 6 bytes of search fields are skipped as well.
    readLittleUInt32();
    int numTables = readLittleInt16();
    skipBytes(6);
    for (int ii = 0; ii < numTables; ++ii)
    {
      // Anonymous record whose initializer reads the tag, checksum, offset and length, and
      // remembers the face it came from.
      FontProgram table = new FontProgram()
      {
        private long checksum;
        private short fontIndex;
        private long length;
        private long offset;
        private boolean shared;
        private String tag;
        {
          fontIndex = cnt;
          byte tagBuffer[] = new byte[4];
          readFully(tagBuffer);
          checksum = readInt32();
          offset = readInt32();
          length = readInt32();
          // Tags are four single-byte characters, so ISO-8859-1 turns each byte into one char.
          tag = new String(tagBuffer, "ISO-8859-1");
          if (debug)
            System.err.println("TTFTable:<init>:tag:" + tag);
        }

        public boolean equals(Object value)
        {
          boolean result = false;
          if (value == null)
            result = false;
          else if (value == this)
            result = true;
          else
          {
            FontProgram table = (FontProgram)value;
            // Equality compares offset, length and tag, ignoring checksum and face, so two faces
            // pointing at the same bytes match.
            result = (offset == table.getOffset()) && (length == table.getLength()) &&
              ObjectUtil.equalObjects(tag, table.getPostScriptName());
          }
          return result;
        }

        public int hashCode()
        {
          return (int)(tag.hashCode() + offset + length);
        }

        public String toString()
        {
          StringBuffer b = new StringBuffer();
          b.append("<ttfTable");
          b.append(" tag='" + tag + "'");
          b.append(" position='" + offset + "'");
          b.append(" length='" + length + "'");
          if (shared)
            b.append(" shared='true'");
          b.append("/>");
          return b.toString();
        }

        public void dumpContents() throws IOException
        {
          // Prints each byte of the table with its file position, one per line, to standard error.
          in.seek(offset);
          for (int ii = 0; ii < length; ++ii)
            System.err.println((offset + ii) + ": " + TrueTypeFile.this.readLittleInt8());
          System.err.println();
        }

        public void markShared()
        {
          this.shared = true;
        }

        public short getTableCount()
        {
          return fontIndex;
        }

        public String getName()
        {
          return getPostScriptName() + "-" + getTableCount();
        }

        public long getLength()
        {
          return length;
        }

        public long getOffset()
        {
          return offset;
        }

        // The offset parameter hides the field, so the entry carries the caller's new position.
        // The tag is written as the low byte of each char, zero-padded to four bytes.
        public byte[] readBytes(long offset)
        {
          DirectByteArrayOutputStream out = new DirectByteArrayOutputStream(16);
          try
          {
            int tagLength = tag.length();
            int ii;
            for (ii = 0; ii < tagLength; ++ii)
              out.write((byte)tag.charAt(ii));
            for (ii = tagLength; ii < 4; ++ii)
              out.write(0);
            writeLongAsInt(checksum, out);
            writeLongAsInt(offset, out);
            writeLongAsInt(length, out);
            return out.getBuffer();
          }
          catch (IOException x)
          {
            throw new PublishorError(x);
          }
          finally
          {
            IoUtils.closeQuietly(out);
          }
        }

        public RandomAccessSource openSource() throws IOException
        {
          // Table bytes are served as a slice of the source at this record's offset and length.
          return in.slice(offset, length);
        }

        public String getPostScriptName()
        {
          return tag;
        }

        public boolean isCollection()
        {
          return shared;
        }
      };
      // Looks for an earlier record at the same file offset. The registration key is taken from
      // this face's record before any swap.
      Long offsetObj = new Long(table.getOffset());
      FontProgram table2 = (FontProgram)tableMap.get(offsetObj);
      String key = table.getName();
      // When an equal earlier record exists, this face registers that object, now flagged shared,
      // and its getTableCount names the earlier face. With faces 0 and 1 pointing at one cmap,
      // face 1's readCmap takes face 0's maps.
      if ((table2 != null) && table2.equals(table))
      {
        table = table2;
        table.markShared();
      }
      else
        tableMap.put(offsetObj, table);
      // Registered under tag and face, e.g. 'cmap-1', the same key seekTable builds.
      registerFont(key, table);
    }
  }

  /**
   * Starts past the 4-byte version, skips the vertical line metrics and extents, and keeps the
   * count of full vertical metric entries for readVmtx.
   */
  private void readVhea(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "vhea", 4);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      numVMetrics[cnt] = numVMetrics[cnt2];
    }
    else
    {
      // vertical ascender
      readInt16();

      // vertical descender
      readInt16();

      // vertical line gap (suggested)
      readInt16();

      // uVWidth
      readLittleInt16();

      // minTopSideBearing
      readInt16();

      // minBottomSideBearing
      readInt16();

      // yMaxExtent
      readInt16();


      // caret slope rise, run, offset
      // reserved,  4 x short
      // metricDataFormat
      skipBytes(16);

      // numOfLongVerMetrics
      numVMetrics[cnt] = readLittleInt16();
    }
  }

  private void readVmtx(short cnt) throws IOException
  {
    FontProgram table = seekTable(cnt, "vmtx", 0);
    if (table.isCollection())
    {
      short cnt2 = table.getTableCount();
      numTopSideBearings[cnt] = numTopSideBearings[cnt2];
      vMetrics[cnt] = vMetrics[cnt2];
      topSideBearings[cnt] = topSideBearings[cnt2];
      defaultVerticalAdvance[cnt] = defaultVerticalAdvance[cnt2];
    }
    else
    {
      // Unlike readHmtx, reads every expected bearing byte without checking the table length; any
      // IOException here is ignored by readFont along with vhea failures.
      numTopSideBearings[cnt] = numGlyphs[cnt] - numVMetrics[cnt];
      vMetrics[cnt] = new byte [numVMetrics[cnt] * 4];
      topSideBearings[cnt] = new byte [numTopSideBearings[cnt] * 2];
      readFully(vMetrics[cnt]);
      readFully(topSideBearings[cnt]);
      // Glyphs at or beyond numVMetrics use the last full entry's value.
      defaultVerticalAdvance[cnt] = getTopSideBearing(cnt, numVMetrics[cnt] - 1);
    }
  }

  /**
   * Finds the table registered as tag-face and seeks the shared stream to offset bytes within it,
   * so the next read starts there. A table never registered, such as a missing vhea, throws
   * IOException.
   */
  private FontProgram seekTable(short cnt, String tag, long offset) throws IOException
  {
    String key = tag + "-" + cnt;
    FontProgram table = (FontProgram)namedFonts.get(key);
    if (table == null)
      throw new IOException("TTFStream:seek:Unknown table:" + key);
    ((RandomAccessSource)in).seek(table.getOffset() + offset);
    return table;
  }

  /**
   * In debug mode, reports a value with a fractional part; it never changes the value or stops
   * parsing.
   */
  private void checkValue(float v, String s)
  {
    if (v != (int)v)
    {
      if (debug)
        System.err.println("TTFStream:testValue:" + s + " :" + v);
    }
  }

  /**
   * Sizes every per-face array for dim faces after the base class does its own. It must run before
   * readFont, and calling it again discards all parsed data. panose and vendorId get fixed inner
   * arrays because readOs2 reads into them in place.
   */
  public void allocateFaces(short dim)
  {
    super.allocateFaces(dim);
    platformIds = new int [dim][];
    encodingIds = new int [dim][];
    hasSymbolCmap = new boolean [dim];
    headBounds = new short [dim][];
    defaultVerticalAdvance = new int [dim];
    defaultHorizontalAdvance = new int [dim];
    numGlyphs = new int [dim];
    numHMetrics = new int [dim];
    ascender = new int [dim];
    descenderMetric = new int [dim];
    lineGap = new int [dim];
    numLeftSideBearings = new int [dim];
    numVMetrics = new int [dim];
    numTopSideBearings = new int [dim];
    leftSideBearings = new byte [dim][];
    hMetrics = new byte [dim][];
    glyphOffsets = new long [dim][];
    indexToLocFormat = new byte [dim];
    topSideBearings = new byte [dim][];
    vMetrics = new byte [dim][];
    nameRecords = new NameRecord [dim][];
    headFlags = new boolean [dim][];
    unitsPerEm = new int [dim];
    weightClass = new short [dim];
    widthClass = new int [dim];
    fsType = new int [dim];
    defaultFlags = new short [dim];
    avgCharWidth = new short [dim];
    subscriptXSize = new short [dim];
    subscriptYSize = new short [dim];
    subscriptXOffset = new short [dim];
    subscriptYOffset = new short [dim];
    superscriptXSize = new short [dim];
    superscriptYSize = new short [dim];
    superscriptXOffset = new short [dim];
    superscriptYOffset = new short [dim];
    strikeoutSize = new short [dim];
    strikeoutPosition = new short [dim];
    panose = new byte [dim][10];
    vendorId = new byte [dim][4]; // Font vendor.
    selectionFlags = new int [dim]; // Selection flag for standard hi-lighting.
    firstCharIndex = new int [dim];
    lastCharIndex = new int [dim];
    typoAscender = new Short [dim];
    typoDescender = new Short [dim];
    typoLineGap = new Short [dim];
    winAscent = new int [dim];
    descender = new int [dim];
    defaultChar = new short [dim];
  }

  public GlyphVector createGlyphVector(final short cnt, final FontRenderContext context, final String str)
  {
    return new GlyphVector()
    {
      private FontRenderContext renderContext;
      {
        renderContext = context;
      }

      public boolean equals(GlyphVector g)
      {
        return (g != null) && (g == this);
      }

      public Font getFont()
      {
        // Every glyph vector of this file shares one FontHandle, created on first use.
        if (fontCache == null)
          fontCache = new FontHandle(TrueTypeFile.this);
        return fontCache;
      }

      public FontRenderContext getFontRenderContext()
      {
        return renderContext;
      }

      public int getGlyphCode(int glyphIndex)
      {
        return 0;
      }

      public int[] getGlyphCodes(int beginGlyphIndex, int numEntries, int codeReturn[])
      {
        return null;
      }

      public GlyphJustificationInfo getGlyphJustificationInfo(int glyphIndex)
      {
        return null;
      }

      public Shape getGlyphLogicalBounds(int glyphIndex)
      {
        return null;
      }

      public GlyphMetrics getGlyphMetrics(int glyphIndex)
      {
        return null;
      }

      public Shape getGlyphOutline(int glyphIndex)
      {
        return null;
      }

      public Point2D getGlyphPosition(int glyphIndex)
      {
        return null;
      }

      public float[] getGlyphPositions(int beginGlyphIndex, int numEntries, float positionReturn[])
      {
        return null;
      }

      public AffineTransform getGlyphTransform(int glyphIndex)
      {
        return null;
      }

      public Shape getGlyphVisualBounds(int glyphIndex)
      {
        return null;
      }

      public Rectangle2D getLogicalBounds()
      {
        return null;
      }

      public int getNumGlyphs()
      {
        return 0;
      }

      public Shape getOutline()
      {
        return null;
      }

      public Shape getOutline(float x, float y)
      {
        return null;
      }

      public Rectangle2D getVisualBounds()
      {
        return null;
      }

      public void performDefaultLayout()
      {}

      public void setGlyphPosition(int glyphIndex, Point2D newPos)
      {}

      public void setGlyphTransform(int glyphIndex, AffineTransform newTX)
      {}
    };
  }

  /**
  * Test if this font has the supplied font name.
  */
  public boolean hasName(short cnt, String fontName, boolean testCase)
  {
    // No font name, or no name records allocated, gives false; otherwise the first record of the
    // face whose matches accepts the name gives true.
    if ((fontName == null) || (nameRecords == null))
      return false;
    NameRecord nameRecs[] = nameRecords[cnt];
    for (int ii = 0; ii < nameRecs.length; ++ii)
      if (nameRecs[ii].matches(fontName, testCase))
        return true;
    return false;
  }

  /**
   * Maps c through the face's cmap for this platform and encoding, falls back to defaultGlyph when
   * c is absent, and scales the advance: 1229 units at 2048 per em and 12 points gives about 7.2.
   */
  public float getCharWidth(short cnt, int platform, int encoding, char c, float pointSize)
  {
    Map map = getCmapMap(cnt, platform, encoding);
    Integer indexObj = (Integer)map.get(new Integer(c));
    int index = (indexObj != null) ? indexObj.intValue() : defaultGlyph;
    int w = getHorizontalAdvance(cnt, index);
    return pointSize * w / unitsPerEm[cnt];
  }

  /**
   * Walks nameMap by platform, then language, to the full name (id 4) of face cnt; a missing level
   * at any step gives null.
   */
  public String getFaceName(short cnt, int platform, int lang)
  {
    String str = null;
    Map map = (Map)nameMap.get(new Integer(platform));
    if (map != null)
    {
      Map map2 = (Map)map.get(new Integer(lang));
      if (map2 != null)
      {
        NameRecord nr = (NameRecord)map2.get(makeKey(cnt, 4));
        if (nr != null)
          str = nr.getValue();
      }
    }
    if (debug && (str == null))
      System.err.println("TTFStream:getFaceName:languge:" + lang + " platform:" + platform + " name = null");
    return str;
  }

  /**
   * Same walk as getFaceName, for the family name (id 1).
   */
  public String getFamilyName(short cnt, int platform, int lang)
  {
    String str = null;
    Map map = (Map)nameMap.get(new Integer(platform));
    if (map != null)
    {
      Map map2 = (Map)map.get(new Integer(lang));
      if (map2 != null)
      {
        NameRecord nr = (NameRecord)map2.get(makeKey(cnt, 1));
        if (nr != null)
          str = nr.getValue();
      }
    }
    if (debug && (str == null))
      System.err.println("TTFStream:getFamilyName:language:" + lang + " platform:" + platform + " name = null");
    return str;
  }

  /**
   * Prefers the OS/2 typographic ascender and otherwise uses hhea's: 1638 units at 2048 per em and
   * 10 points gives about 8.
   */
  public float getAscent(short cnt, float pointSize)
  {
    return pointSize * ((typoAscender[cnt] != null) ? typoAscender[cnt].shortValue() : ascender[cnt]) /
      unitsPerEm[cnt];
  }

  /**
   * The descent comes from the same two sources and is normally negative, below the baseline.
   */
  public float getDescent(short cnt, float pointSize)
  {
    return pointSize * ((typoDescender[cnt] != null) ? typoDescender[cnt].shortValue() : descenderMetric[cnt]) /
      unitsPerEm[cnt];
  }

  public float getLineGap(short cnt, float pointSize)
  {
    return pointSize * ((typoLineGap[cnt] != null) ? typoLineGap[cnt].shortValue() : lineGap[cnt]) / unitsPerEm[cnt];
  }

  /**
   * A glyph at or beyond numVMetrics gets the last entry's value. If no vhea was read, numVMetrics
   * is 0 and every glyph gets defaultVerticalAdvance, which is then 0.
   */
  public int getVerticalAdvance(short cnt, int glyphIndex)
  {
    int adv;
    if (glyphIndex < numVMetrics[cnt])
      adv = getTopSideBearing(cnt, glyphIndex);
    else
      adv = defaultVerticalAdvance[cnt];
    return adv;
  }

  /**
   * With 90 full entries, glyph 95 gets the last entry's advance.
   */
  public int getHorizontalAdvance(short cnt, int glyphIndex)
  {
    int adv;
    if (glyphIndex < numHMetrics[cnt])
      adv = getAdvanceWidth(cnt, glyphIndex);
    else
      adv = defaultHorizontalAdvance[cnt];
    return adv;
  }

  public short[] getHeadBounds(short cnt)
  {
    return headBounds[cnt];
  }

  public float[] getGlyphMetrics(short cnt, int index, float fontSize)
  {
    float bounds[];
    // Returns null when glyphBoxes is null; otherwise the glyph's box is scaled by
    // Fonts.scaledMetrics.
    if (glyphBoxes != null)
    {
      short box[] = getGlyphBox(cnt, index);
      bounds = Fonts.scaledMetrics(box, getUnitsPerEm(cnt), fontSize);
    }
    else
      bounds = null;
    return bounds;
  }

  public float[] getGlyphMetricsForCodes(short cnt, int glyphIndices[], float fontSize)
  {
    float result[];
    // Same as getGlyphMetrics, but with the union box of all the given glyphs; a null index array
    // also gives null.
    if ((glyphBoxes != null) && (glyphIndices != null))
    {
      short box[] = getUnionBox(cnt, glyphIndices);
      result = Fonts.scaledMetrics(box, getUnitsPerEm(cnt), fontSize);
    }
    else
      result = null;
    return result;
  }

  public int getGlyphCount(short cnt)
  {
    return numGlyphs[cnt];
  }

  /**
   * Returns a glyph's bearing: from its full hMetrics entry below numHMetrics, otherwise from the
   * trailing bearing array. Both readings are unsigned.
   */
  public int getHorizontalMetric(short cnt, int glyphIndex)
  {
    int metric;
    if (glyphIndex < numHMetrics[cnt])
      metric = getVerticalMetric(cnt, glyphIndex);
    else
      metric = getCmapSegmentValue(cnt, glyphIndex);
    return metric;
  }

  public FontFace chooseFace(FontFace a, FontFace b)
  {
    FontFace chosen;
    // Picks the non-null face, preferring platform 3, with a winning ties, so two platform 3 faces
    // or two others give a, and two nulls give null. When both are non-null they must be TtfFace.
    if (a == null)
      chosen = b;
    else if (b == null)
      chosen = a;
    else if (((TtfFace)a).getPlatform() == 3)
      chosen = a;
    else if (((TtfFace)b).getPlatform() == 3)
      chosen = b;
    else
      chosen = a;
    return chosen;
  }

  public float getLineHeight(short cnt, float pointSize)
  {
    // Ascent minus descent plus gap, so 8, -2 and 0.9 give 10.9.
    return getAscent(cnt, pointSize) - getDescent(cnt, pointSize) + getLineGap(cnt, pointSize);
  }

  public float getGlyphWidth(short cnt, int glyphIndex, float pointSize)
  {
    float width;
    // Scales the box's fourth value and adds the line gap; when there is no box, the full line
    // height is used.
    short box[] = getGlyphBox(cnt, glyphIndex);
    if (box != null)
      width = pointSize * box[3] / unitsPerEm[cnt] + getLineGap(cnt, pointSize);
    else
      width = getLineHeight(cnt, pointSize);
    return width;
  }

  public float getGlyphWidthForCodes(short cnt, int glyphIndices[], float pointSize)
  {
    float width;
    // Same rule as getGlyphWidth, applied to the union box of the indices.
    short box[] = getUnionBox(cnt, glyphIndices);
    if (box != null)
      width = pointSize * box[3] / unitsPerEm[cnt] + getLineGap(cnt, pointSize);
    else
      width = getLineHeight(cnt, pointSize);
    return width;
  }

  /**
  * Build the offset table header of the font file.
  */
  public byte[] buildTableDirectory()
  {
    DirectByteArrayOutputStream headers = new DirectByteArrayOutputStream(OFFSET_TABLE_SIZE);
    try
    {
      // Binary-search fields: entrySelector = floor(log2 n), searchRange = 2^entrySelector * 16,
      // rangeShift = 16n - searchRange; 10 tables give 3, 128 and 32.
      int num_tables = namedFonts.size();
      double log2Mag = Math.log(num_tables) / Math.log(2);
      int searchRange;
      int entrySelector;
      int rangeShift;
      entrySelector = (int)Math.floor(log2Mag);
      searchRange = (1 << entrySelector) * TABLE_ENTRY_SIZE;
      rangeShift = (TABLE_ENTRY_SIZE * num_tables) - searchRange;
      try
      {
        // Write sfnt version (offset 0)
        writeLongAsInt(TrueTypeFile.VERSION_1_0, headers);

        // Write numTables (offset 4)
        writeTruncatedShort(num_tables, headers);

        // Write searchRange (offset 6)
        writeTruncatedShort(searchRange, headers);

        // Write entrySelector (offset 8)
        writeTruncatedShort(entrySelector, headers);

        // Write rangeShift (offset 10)
        writeTruncatedShort(rangeShift, headers);
      }
      catch (IOException x)
      {
        throw new PublishorError(x);
      }
      return headers.getBuffer();
    }
    finally
    {
      IoUtils.closeQuietly(headers);
    }
  }

  public String getFamilyNameForLang(short cnt, int platform, int lang)
  {
    String str = null;
    Map map = (Map)nameMap.get(new Integer(platform));
    if (map != null)
    {
      Map map2 = (Map)map.get(new Integer(lang));
      if (map2 != null)
      {
        // Looks up name id 6, not id 1, with the same walk as getFamilyName.
        NameRecord nr = (NameRecord)map2.get(makeKey(cnt, 6));
        if (nr != null)
          str = nr.getValue();
      }
    }
    if (debug && (str == null))
      System.err.println("TTFStream:getFamilyName:language:" + lang + " platform:" + platform + " name = null");
    return str;
  }

  public int getUnitsPerEm(short cnt)
  {
    return unitsPerEm[cnt];
  }

  public boolean hasStyle(short cnt, byte style)
  {
    boolean boolVal = false;
    try
    {
      // Any failure, such as headFlags not yet filled or a style index of 7 or more, reads as
      // false.
      boolVal = headFlags[cnt][style];
    }
    catch (Throwable x)
    {
    } 
    return boolVal;
  }

  public boolean isStandardFamily(short key)
  {
    // These name ids are the ones NameRecord.matches compares against a font name; all others
    // never match.
    switch (key)
    {
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 16:
      case 17:
      case 18:
        return true;

      default:
        return false;
    }
  }

  public boolean hasSymbolCmap(short cnt)
  {
    return hasSymbolCmap[cnt];
  }

  /**
  * Decode a string.
  */
  public String getDefaultName() throws IOException
  {
    return readString("ISO-8859-1");
  }

  /**
   * Reads length bytes at the current position and decodes them by platform (0, 1, 2 or 3).
   * extract is passed only to the platform 3 decoder, as its escape flag.
   */
  public String readTtfString(short length, int platform, int encoding, boolean extract) throws IOException
  {
    byte bytes[];
    bytes = new byte [length];
    readFully(bytes);
    String str = null;
    switch (platform)
    {
      case 0: // Unicode
        str = decodeUnicodeString(bytes, encoding);
        break;

      case 1: // Mac
        str = decodeMacString(bytes, encoding);
        break;

      case 2: // Reserved
        str = decodeReservedString(bytes, encoding);
        break;

      case 3: // MS
        str = decodeMicrosoftString(bytes, encoding, extract);
        break;

      default:
        System.err.println("TTFStream.TTFTable:readTTFString:Unsupported platform:'" + platform + "' and encoding:'" +
          encoding + "'.");
        String charsetName;
        // Unknown platform: a leading zero byte is taken as 16-bit text and decoded as UTF-16,
        // anything else as ISO-8859-1, including an empty string.
        if ((length > 0) && (bytes[0] == (byte)0))
          charsetName = "UTF-16";
        else
          charsetName = "ISO-8859-1";
        str = new String(bytes, charsetName);
        break;
    }
    return str;
  }

  public String toXmlString(short fontIndex)
  {
    StringBuffer b = new StringBuffer();
    // Writes only the attributes and closing '>'; the caller supplies the opening tag name.
    if (hasStyle(fontIndex, STYLE_BOLD))
      b.append(" bold='true'");
    if (hasStyle(fontIndex, STYLE_ITALIC))
      b.append(" italic='true'");
    b.append(">");
    Collection faces = getFaces(fontIndex);
    if (faces != null)
      for (Iterator itr = faces.iterator(); itr.hasNext(); )
        b.append(itr.next());
    return b.toString();
  }

  public void dumpInfo()
  {
    int ii;
    // Prints every face's name records, then each cmap entry of each face with its code, its glyph
    // index and the glyphBoxes elements at four times that index.
    for (ii = 0; ii < offsets.length; ++ii)
    {
      NameRecord recs[] = nameRecords[ii];
      for (int jj = 0; jj < recs.length; ++jj)
        System.err.println(recs[jj]);
    }
    System.err.println("units/EM:" + unitsPerEm);
    System.err.println("ascend:" + ascender);
    System.err.println("descend:" + descenderMetric);
    System.err.println("lineGap:" + lineGap);
    for (ii = 0; ii < faceMaps.length; ++ii)
    {
      Map map = faceMaps[ii];
      for (Iterator itr = map.entrySet().iterator(); itr.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)itr.next();
        Map table = (Map)entry.getValue();
        for (Iterator itr3 = table.entrySet().iterator(); itr3.hasNext(); )
        {
          Map.Entry entry2 = (Map.Entry)itr3.next();
          Integer cObj = (Integer)entry2.getKey();
          Integer indexObj = (Integer)entry2.getValue();
          int index = indexObj.intValue() * 4;
          System.err.println(cObj.intValue() + " '" + cObj + "' " + indexObj + " [" + glyphBoxes[index + 0] + "," +
            glyphBoxes[index + 1] + "," + glyphBoxes[index + 2] + "," + glyphBoxes[index + 3] + "]");
        }
      }
    }
  }

  public Map getCmapMap(short cnt, int platform, int encoding)
  {
    // Returns the code-to-glyph map for a face's platform and encoding, creating the face's outer
    // map and the inner one on first request. Each later call returns the same inner object, so
    // TtfFace can hold it and see what readCmap fills in.
    Pair key = new Pair(new Integer(platform), new Integer(encoding));
    Map ht = faceMaps[cnt];
    if (ht == null)
    {
      ht = new HashMap();
      faceMaps[cnt] = ht;
    }
    Map table = (Map)ht.get(key);
    if (table == null)
    {
      table = new HashMap();
      ht.put(key, table);
    }
    return table;
  }

  public static long checksum(byte table[])
  {
    // Sums the bytes as big-endian 32-bit words, zero-padding a final partial word, and keeps the
    // low 32 bits: bytes 01 02 03 04 05 give 0x01020304 + 0x05000000 = 0x06020304.
    long sum = 0;
    int nLongs = table.length / 4;
    int offset = 0;
    int ii;
    for (ii = 0; ii < nLongs; ++ii)
    {
      sum += (((long)(table[offset++] & 0xff) << 24) | ((long)(table[offset++] & 0xff) << 16) |
        ((long)(table[offset++] & 0xff) << 8) | ((long)(table[offset++] & 0xff)));
    }
    if (offset < table.length)
    {
      sum += ((((long)(table[offset++] & 0xff) << 24) | ((long)(offset < table.length ? (table[offset++] & 0xff) : 0) << 16) |
        ((long)(offset < table.length ? (table[offset++] & 0xff) : 0) << 8) | ((long)(offset < table.length ? table[offset] & 0xff : 0))));
    }
    sum &= 0xffffffffL;
    return sum;
  }

  public static Integer lookupCodePage(int encoding)
  {
    // Null for every encoding without an entry in codeToSize.
    return (Integer)codeToSize.get(new Integer(encoding));
  }

  public Map getCmapMapFor(short cnt, int platform, int encoding)
  {
    // Twin of getCmapMap over nameMaps; TtfGlyph.getName looks up entries in it by glyph index.
    Pair key = new Pair(new Integer(platform), new Integer(encoding));
    Map ht = nameMaps[cnt];
    if (ht == null)
    {
      ht = new HashMap();
      nameMaps[cnt] = ht;
    }
    Map table = (Map)ht.get(key);
    if (table == null)
    {
      table = new HashMap();
      ht.put(key, table);
    }
    return table;
  }

  public short getDefaultFlags(short key)
  {
    return defaultFlags[key];
  }

  public NameRecord[] getNameRecords(short key) throws IOException
  {
    return nameRecords[key];
  }

  public boolean isSymbolic(short key)
  {
    // The flags are the OS/2 fsType copy: 0, bit 4 or bit 8 means symbolic. So 0x0004 and a face
    // whose OS/2 table is under 68 bytes are symbolic, while 0x0002 is not.
    short flags = getDefaultFlags(key);
    boolean symbolic = (flags == 0) || ((flags & 4) != 0) || ((flags & 8) != 0);
    return symbolic;
  }

  public void readFont(short cnt, boolean isGlyphMap) throws IOException
  {
    // Order matters: the directory comes first so seekTable finds tables. maxp precedes hmtx, loca
    // and glyf for the glyph count; hhea precedes hmtx, head precedes loca for its format, and
    // vhea precedes vmtx. Vertical metrics and post are optional, so their failures are swallowed.
    readTableDirectory(cnt);
    readName(cnt);
    readHead(cnt);
    readMaxp(cnt);
    readOs2(cnt);
    readHhea(cnt);
    readHmtx(cnt);
    readCmap(cnt);
    try
    {
      readVhea(cnt);
      readVmtx(cnt);
    }
    catch (IOException x)
    {
    } 
    try
    {
      readPost(cnt);
    }
    catch (Throwable x)
    {
    } 
    // With isGlyphMap set, loca and glyf are skipped and no glyph boxes are built for this face.
    if (!isGlyphMap)
    {
      // Map glyf outlines
      readLoca(cnt);
      readGlyf(cnt);
    }
  }

  public boolean hasCmapEntry(short cnt, short platformId, short encodingId)
  {
    boolean has;
    // True when some cmap record of the face has exactly this platform and encoding pair; false
    // before readCmap has filled the arrays.
    int ids[] = platformIds[cnt];
    int elementIds[] = encodingIds[cnt];
    if ((ids != null) && (elementIds != null))
    {
      has = false;
      for (int ii = 0; ii < ids.length; ++ii)
      {
        if ((ids[ii] == platformId) && (elementIds[ii] == encodingId))
        {
          has = true;
          break;
        }
      }
    }
    else
      has = false;
    return has;
  }

  public boolean hasNameEntry(short cnt, short platformId)
  {
    // Counts name records per platform and accepts platformId only if it has as many records as
    // the busiest platform and includes both a family (id 1) and a full name (id 4) record. With
    // 10 records on platform 1 and 12 on platform 3, platform 1 fails even when complete.
    NameRecord recs[] = nameRecords[cnt];
    boolean hasName = false;
    boolean hasFamily = false;
    Map map = new HashMap();
    int maxValue = 0;
    for (int ii = 0; ii < recs.length; ++ii)
    {
      NameRecord r = recs[ii];
      if (r != null)
      {
        Integer pidObj = new Integer(r.getPlatform());
        Integer value = (Integer)map.get(pidObj);
        if (value == null)
          value = new Integer(1);
        else
          value = new Integer(1 + value.intValue());
        map.put(pidObj, value);
        if (value.intValue() > maxValue)
          maxValue = value.intValue();
        if (pidObj.intValue() == platformId)
        {
          switch (r.getNameId())
          {
            case 1:
              hasFamily = true;
              break;

            case 4:
              hasName = true;
              break;
          }
        }
      }
    }
    Integer pidObj = new Integer(platformId);
    Integer count = (Integer)map.get(pidObj);
    if (count == null)
      return false;
    if (count.intValue() < maxValue)
      return false;
    if (hasFamily && hasName)
      return true;
    return false;
  }

  public static void writeAsciiString(String str, OutputStream out) throws IOException
  {
    // Writes the low byte of each char, then a zero terminator, so chars above 0xFF lose their
    // high byte.
    int len = str.length();
    for (int ii = 0; ii < len; ++ii)
      out.write((byte)(str.charAt(ii) & 0xff));
    out.write(0);
  }

  public static void writeString(String str, OutputStream out) throws IOException
  {
    // Writes each char as two bytes, high byte first, then a two-byte zero terminator: "A" gives
    // 00 41 00 00.
    int len = str.length();
    for (int ii = 0; ii < len; ++ii)
    {
      char c = str.charAt(ii);
      out.write((byte)((c >> 8) & 0xff));
      out.write((byte)(c & 0xff));
    }
    out.write((byte)0);
    out.write((byte)0);
  }

  /**
   * One face of the file, seen through a single name language and one cmap platform and encoding;
   * most methods forward to the outer file with the stored face index.
   */
  protected class TtfFace implements FontFace, InputStreamSource
  {
    private int encoding;
    private short fontIndex;
    private int language;
    private int platform;
    private transient Map cmap;
    private transient Map glyphNames;
    public TtfFace(short cnt, int platform, int encoding, int language)
    {
      fontIndex = cnt;
      this.platform = platform;
      this.encoding = encoding;
      this.language = language;
      // The maps are fetched here, in readName before readCmap runs, which depends on readCmap
      // filling these same objects later.
      cmap = getCmapMap(fontIndex, platform, encoding);
      glyphNames = getCmapMapFor(fontIndex, platform, encoding);
    }

    public Set getFaceNames()
    {
      return TrueTypeFile.this.getFaceNames(fontIndex);
    }

    public Collection getFaceList()
    {
      return TrueTypeFile.this.getFaces(fontIndex);
    }

    public GlyphVector createGlyphVector(FontRenderContext context, String str)
    {
      return TrueTypeFile.this.createGlyphVector(fontIndex, context, str);
    }

    public float measureWidth(char c, float size)
    {
      return TrueTypeFile.this.getCharWidth(fontIndex, platform, encoding, c, size);
    }

    public float measureWidth(String s, float size)
    {
      return AbstractFont.measureText(s, size, this);
    }

    public short[] getHeadBounds()
    {
      return TrueTypeFile.this.getHeadBounds(fontIndex);
    }

    public short[] getGlyphBox(char charCode)
    {
      return TrueTypeFile.this.getGlyphBox(fontIndex, getGlyphIndex(charCode));
    }

    public float[] getGlyphMetrics(char charCode, float pointSize)
    {
      return TrueTypeFile.this.getGlyphMetrics(fontIndex, getGlyphIndex(charCode), pointSize);
    }

    public short[] getUnionBox(String charCodes)
    {
      return TrueTypeFile.this.getUnionBox(fontIndex, getGlyphIndices(charCodes));
    }

    public float[] getGlyphMetricsForCodes(String codes, float pointSize)
    {
      return TrueTypeFile.this.getGlyphMetricsForCodes(fontIndex, getGlyphIndices(codes), pointSize);
    }

    public int getGlyphTotal()
    {
      int total;
      // Counts mapped characters, not glyphs, and gives 0 when the map is null.
      Map chars = getCharMap();
      if (chars != null)
      {
        total = chars.size();
      }
      else
        total = 0;
      return total;
    }

    public FontFace faceForChar(char charCode)
    {
      // Returns this face when its cmap maps c and null otherwise, so a caller can go on to
      // another face.
      return containsChar(charCode) ? this : null;
    }

    public String getFaceName()
    {
      return TrueTypeFile.this.getFaceName(fontIndex, platform, language);
    }

    public String getFamily()
    {
      return TrueTypeFile.this.getFamilyName(fontIndex, platform, language);
    }

    public float getBoundsAscent(float pointSize)
    {
      return TrueTypeFile.this.getAscent(fontIndex, pointSize);
    }

    public float getBoundsDescent(float pointSize)
    {
      return TrueTypeFile.this.getDescent(fontIndex, pointSize);
    }

    public float getLineGap(float pointSize)
    {
      return TrueTypeFile.this.getLineGap(fontIndex, pointSize);
    }

    public Glyph glyphAt(int glyphIndex)
    {
      return new TtfGlyph(glyphIndex);
    }

    /**
     * Returns the metrics of the glyph with the given index.
     */
    public PsMetricSource getGlyph(int index)
    {
      // Adapts a TtfGlyph to PsMetricSource. The minimum is the advance, the maximum the bearing
      // from getHorizontalMetric, and the default and normalize values come from the zero top and
      // bottom. getSamples throws because TtfGlyph has no bounds.
      final TtfGlyph glyph = new TtfGlyph(index);
      return new PsMetricSource()
      {
        public float getMinimum() { return glyph.getAdvance(); }
        public float scale(float pointSize) { return glyph.scaleWidth(pointSize); }
        public short[] getSamples() { return glyph.getBounds(); }
        public String getName() { return glyph.getName(); }
        public float getMaximum() { return glyph.getHeight(); }
        public float offsetBy(float pointSize) { return glyph.scaleHeight(pointSize); }
        public float getDefault() { return glyph.getTop(); }
        public float normalize(float pointSize) { return pointSize * glyph.getBottom(); }
        public String toString() { return glyph.toString(); }
      };
    }

    public int getGlyphCount()
    {
      return getGlyphCountFace();
    }

    // FontFace in terms of the methods above

    public String getName() { return getFaceName(); }
    public String getNames() { return getFamily(); }
    public String getPostScriptNames() { return getFaceName(); }
    public short[] getBounds() { return getHeadBounds(); }
    /**
     * getCharWidth goes through the bounding-box based getGlyphWidth, while getAdvance goes
     * through the cmap advance width.
     */
    public float getCharWidth(char c, float size) { return getGlyphWidth(c, size); }
    public float getAdvance(char c, float size) { return measureWidth(c, size); }
    public float getAscent(float size) { return getBoundsAscent(size); }
    public float getDescent(float size) { return getBoundsDescent(size); }
    public float getLeading(float size) { return getLineGap(size); }
    public int getUnitsPerEm() { return unitsPerEm[fontIndex]; }
    public int getResolution() { return unitsPerEm[fontIndex]; }
    public int getWeight() { return weightClass[fontIndex]; }
    public boolean hasBold() { return isBold(); }
    public boolean hasItalic() { return isItalic(); }
    /** A font whose PANOSE proportion is monospaced (9). */
    public boolean isFixedPitch() { return panose[fontIndex][3] == 9; }
    public FontFace getFaceForCharacter(char c) { return faceForChar(c); }
    public short[] getCharBounds(char c) { return getGlyphBox(c); }
    public float[] getCharBounds(char c, float size) { return getGlyphMetrics(c, size); }
    /**
     * First element of the scaled glyph metrics, or 0 when none are available.
     */
    public float getCharX(char c, float size) { float[] m = getGlyphMetrics(c, size); return (m != null && m.length > 0) ? m[0] : 0f; }
    public float[] getScaledBounds(String text, float size) { return getGlyphMetricsForCodes(text, size); }
    /**
     * Head bounding box values multiplied by sf; 0 when the head box is missing.
     */
    public float getMinX(float sf) { short[] b = getHeadBounds(); return (b != null) ? b[0] * sf : 0f; }
    public float getMinY(float sf) { short[] b = getHeadBounds(); return (b != null) ? b[1] * sf : 0f; }
    public float getMaxX(float sf) { short[] b = getHeadBounds(); return (b != null) ? b[2] * sf : 0f; }

    public int getGlyphCountFace()
    {
      return TrueTypeFile.this.getGlyphCount(fontIndex);
    }

    public float getLineHeight(float pointSize)
    {
      return TrueTypeFile.this.getLineHeight(fontIndex, pointSize);
    }

    public float getGlyphWidth(char charCode, float pointSize)
    {
      int glyphIndex = getGlyphIndex(charCode);
      return TrueTypeFile.this.getGlyphWidth(fontIndex, glyphIndex, pointSize);
    }

    public float getGlyphWidthForString(String charCodes, float pointSize)
    {
      int codes[] = getGlyphIndices(charCodes);
      return TrueTypeFile.this.getGlyphWidthForCodes(fontIndex, codes, pointSize);
    }

    public String getStyleName()
    {
      return TrueTypeFile.this.getFamilyNameForLang(fontIndex, platform, language);
    }

    public int getFaceIndex()
    {
      return fontIndex;
    }

    public boolean isBold()
    {
      return TrueTypeFile.this.hasStyle(fontIndex, TrueTypeFile.STYLE_BOLD);
    }

    public boolean containsChar(char c)
    {
      return getCharMap().containsKey(new Integer(c));
    }

    public boolean isSymbolic()
    {
      return TrueTypeFile.this.isSymbolic(fontIndex);
    }

    public boolean isItalic()
    {
      return TrueTypeFile.this.hasStyle(fontIndex, TrueTypeFile.STYLE_ITALIC);
    }

    public boolean hasSymbolCmap()
    {
      return TrueTypeFile.this.hasSymbolCmap(fontIndex);
    }

    public InputStream openStream() throws IOException
    {
      return TrueTypeFile.this.openStream();
    }

    public String toString()
    {
      StringBuffer b = new StringBuffer();
      b.append("<ttfFace");
      b.append(" platform='" + platform + "'");
      b.append(" language='" + language + "'");
      b.append(" name='" + getFaceName() + "'");
      b.append(" family='" + getFamily() + "'");
      b.append("/>");
      return b.toString();
    }

    public int getPlatform()
    {
      return platform;
    }

    public int getGlyphIndex(char c)
    {
      Map map = getCharMap();
      Integer temp = (Integer)map.get(new Integer(c));
      // A character missing from the cmap falls back to defaultGlyph, 0 here.
      return (temp != null) ? temp.intValue() : TrueTypeFile.this.defaultGlyph;
    }

    public int[] getGlyphIndices(String str)
    {
      Map map = getCharMap();
      // One index per char, in string order, with the same fallback as getGlyphIndex.
      int codes[] = new int [str.length()];
      for (int ii = 0; ii < codes.length; ++ii)
      {
        char c = str.charAt(ii);
        Integer temp = (Integer)map.get(new Integer(c));
        codes[ii] = (temp != null) ? temp.intValue() : TrueTypeFile.this.defaultGlyph;
      }
      return codes;
    }

    public Map getCharMap()
    {
      return cmap;
    }

    public Map getGlyphNameMap()
    {
      return glyphNames;
    }

    /**
     * A glyph index within the enclosing face. Ordering, equality and hash use the index alone, so
     * glyphs of different faces with the same index compare equal.
     */
    protected class TtfGlyph implements Comparable, Glyph
    {
      private int glyphIndex;
      public TtfGlyph(int glyphIndex)
      {
        this.glyphIndex = glyphIndex;
      }

      public int compareTo(Object obj)
      {
        int result;
        TtfGlyph tg = (TtfGlyph)obj;
        if (glyphIndex < tg.glyphIndex)
          result = -1;
        else if (glyphIndex > tg.glyphIndex)
          result = 1;
        else
          result = 0;
        return result;
      }

      public float getAdvance()
      {
        return TrueTypeFile.this.getHorizontalAdvance(fontIndex, glyphIndex);
      }

      public float scaleWidth(float pointSize)
      {
        // An advance of 600 at 1000 units per em and 10 points gives 6.
        return pointSize * getAdvance() / unitsPerEm[fontIndex];
      }

      public short[] getBounds()
      {
        throw new UnsupportedOperationException("TTFGlyph:getBounds");
      }

      public String getName()
      {
        // An empty string when the glyph name map has no entry for this index.
        String str = (String)getGlyphNameMap().get(new Integer(glyphIndex));
        return (str != null) ? str : "";
      }

      public float getHeight()
      {
        // Returns the bearing from getHorizontalMetric, not a vertical measure.
        return TrueTypeFile.this.getHorizontalMetric(fontIndex, glyphIndex);
      }

      public float scaleHeight(float pointSize)
      {
        return pointSize * getHeight() / unitsPerEm[fontIndex];
      }

      public float getTop()
      {
        return 0f;
      }

      public float getBottom()
      {
        return 0f;
      }

      public boolean equals(Object value)
      {
        return (value instanceof TtfGlyph) && (((TtfGlyph)value).glyphIndex == this.glyphIndex);
      }

      public int hashCode()
      {
        return glyphIndex;
      }

      public String toString()
      {
        // The advance and the bearing, separated by a space.
        return getAdvance() + " " + getHeight();
      }
    }
  }
}
