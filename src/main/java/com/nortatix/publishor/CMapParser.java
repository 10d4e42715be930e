package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.core.InvalidParameterException;

import java.io.IOException;
import java.util.List;

/**
 * Parses PostScript CMap streams, collecting code space ranges,
 * character mappings and CID ranges.
 */
public class CMapParser extends PostScriptParser implements PdfConstants {

  /** Fixed start code, used with endCode instead of parsed ranges. */
  public Integer startCode;
  
  /**
   * When both startCode and endCode are set, they replace every parsed code space range. Only
   * their low byte is used.
   */
  public Integer endCode;
  
  public boolean vertical;

  /** True between begincmap and endcmap. */
  private transient boolean inCMap;

  /** Number of pending entries on the stack. */
  private transient int pendingCount;

  /** Number of pending ranges on the stack. */
  private transient int pendingRangeCount;

  /** Collected code ranges. */
  private transient SortedFragmentSet cmap;

  /**
   * startCode and endCode may be null; if either is null, the ranges parsed from the stream are
   * used.
   */
  public CMapParser(Logger resources, boolean vertical, Integer startCode, 
      Integer endCode) {
    super(resources);
    
    this.vertical = vertical;
    this.startCode = startCode;
    this.endCode = endCode;
  }

  /**
   * Pops the count that precedes a begin operator; the next flush reads that many entries. The top
   * of the stack must be a Number.
   */
  public void setPendingCount(List stack) {
    this.pendingCount = ((Number)stack.remove(stack.size() - 1)).intValue();
  }

  public void setPendingCountAlt(List stack) {
    this.pendingCount = ((Number)stack.remove(stack.size() - 1)).intValue();
  }

  /**
   * Must occur once in a 'CMapParser'.
   */
  public void beginCMap() throws PdfParseException {
    // Already start?
    if (this.inCMap) {
      throw new PdfParseException("CMapParser:endCMap:Invalid nested startcmap");
    }

    this.inCMap = true;
  }

  public void setPendingRangeCount(List stack) {
    this.pendingRangeCount = ((Number)stack.remove(stack.size() - 1))
        .intValue();
  }

  /**
   * Defines var ranges of bytes & how many bytes are used to code them.
   */
  public void flushCodespaceRanges(List stack) throws PdfParseException {
    // Entries are popped from the top in pairs: the length object, then the string below it.
    // Resetting the count to -1 makes a second flush without a new count pop nothing, because the
    // loop then runs zero times.
    int size = stack.size();
    int index = size;

    OrderedIndexSet fragments = new OrderedIndexSet();

    for (int ii = 0; ii < this.pendingCount; ++ii) {
      --index;
      RtfContentHandler length = (RtfContentHandler)stack.remove(index);

      --index;
      PdfString pdfString = (PdfString)stack.remove(index);

      // Create range code and add.
      HexSourceElement word = HexSourceElement.read(pdfString, length, this.vertical);

      // Add new code range.
      fragments.add(word);
    }

    // Reset the internal counter and accept the new ranges.
    this.pendingCount = -1;

    // cmap exists only once parse() has started.
    this.cmap.addFragments(fragments);
  }

  /**
   * Defines ranges of CIDs for current code space.
   */
  public void flushCharRanges(List stack) throws PdfParseException {
    // Each entry is a triple popped from the top: CID, then destination string, then source
    // string.
    int size = stack.size();
    int index = size;

    OrderedIndexSet fragments = new OrderedIndexSet();

    for (int ii = 0; ii < this.pendingCount; ++ii) {
      --index;
      Object pdfCID = stack.remove(index);

      --index;
      PdfString pdfDestChar = (PdfString)stack.remove(index);

      --index;
      PdfString pdfSourceChar = (PdfString)stack.remove(index);

      // Create string marker and add.
      CMapChar word = CMapRange.create(pdfSourceChar, pdfDestChar, pdfCID);

      // Add new code range.
      fragments.add(word);
    }

    // Reset the internal counter and accept the new ranges.
    this.pendingCount = -1;

    this.cmap.addFragments(fragments);
  }

  /**
   * Must occur once in a 'CMapParser'.
   */
  public void endCMap() throws PdfParseException {
    // Wasn't started?
    if (this.inCMap == false) {
      throw new PdfParseException("CMapParser:endCMap:No startcmap");
    }

    this.inCMap = false;
  }

  /**
   * Defines ranges of CIDs for current code space.
   */
  public void flushRanges(List stack) throws PdfParseException {
    CMapCodespaceRange cmapRange2;

    int size = stack.size();

    // With fixed start and end codes the parsed ranges are discarded.
    if ((this.startCode == null) || (this.endCode == null)) {
      // Each range is a pair popped from the top: end string, then start string below it.
      int index = size;

      for (int ii = 0; ii < this.pendingRangeCount; ++ii) {
        --index;
        PdfString pdfEndChars = (PdfString)stack.remove(index);

        --index;
        PdfString pdfStartChars = (PdfString)stack.remove(index);

        // Create range code and add.
        try {
          cmapRange2 = CMapCodespaceRange.createFromMarkers(pdfStartChars, pdfEndChars);
        }
        catch (InvalidParameterException exc) {
          // Wrapped so that callers only see PdfParseException.
          throw new PdfParseException(exc);
        }

        // Add new code range.
        this.cmap.addRange(cmapRange2);
      }
    }
    else {
      // The parsed operands still have to leave the stack. For example, a count of 2 removes the
      // top 4 entries.
      stack.subList(size - this.pendingRangeCount * 2, size).clear();

      // byteValue keeps only the low 8 bits of each code.
      CharRange charRange = new CharRange(this.startCode.byteValue(), this.endCode.byteValue());

      this.cmap.addRange(charRange);
    }

    // Reset the internal counter and accept the new ranges.
    this.pendingRangeCount = -1;
  }

  /**
   * Keywords are resolved through PdfTokens.KEYWORD_INDEX_TABLE. Unknown commands (index -1) go to
   * the superclass. The method always returns null.
   */
  public PdfDictionary execute(String command, List stack)
      throws AbortedException, IOException, PdfParseException {
    if (debugEnabled) {
      System.err.println(stack + command);
    }

    switch (PdfTokens.KEYWORD_INDEX_TABLE.index(command, -1)) {
    case 2:
      setPendingCount(stack);
      break;

    case 3:
      setPendingCountAlt(stack);
      break;

    case 4:
      beginCMap();
      break;

    case 5:
      setPendingRangeCount(stack);
      break;

    case 15:
      flushCodespaceRanges(stack);
      break;

    case 16:
      // Parse CIDs and transfer them to the CMap.
      flushCharRanges(stack);
      break;

    case 17:
      endCMap();
      break;

    case 18:
      // Parse ranges and transfer them to the CMap.
      flushRanges(stack);
      break;

    default:
      super.execute(command, stack);
      break;
    }

    return null;
  }

  /**
   * Parses the stream &amp; extracts information from it.
   * @param input is the stream to parse.
   */
  public void parse(PostScriptInput input)
      throws AbortedException, IOException, PdfParseException {
    // All state is reset here, so one parser can be reused. Each parse creates a new cmap, so a
    // set returned by getCMap earlier is left untouched.
    this.inCMap = false;
    this.pendingRangeCount = -1;
    this.pendingCount = -1;
    this.cmap = new SortedFragmentSet();
    
    reset();
    super.parse(input);
  }

  /**
   * Returns null before the first parse.
   */
  public SortedFragmentSet getCMap() {
    return this.cmap;
  }

}
