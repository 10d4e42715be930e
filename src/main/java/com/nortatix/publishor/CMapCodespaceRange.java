package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * Base class of cmap range elements
 */
public abstract class CMapCodespaceRange
{
    /**
     * Returns the string representation of this object
     * @return string The string representation of this object
     */

    public String toString()
    {
	StringBuffer buffer = new StringBuffer();
	short bytes = getByteCount();

	buffer.append("<cMapRange");
	buffer.append(Integer.toString(bytes));
	try {
	    // Two hex digits per byte, so a 2-byte range prints as 0x and four digits, e.g. 0x00FF.
	    int j = bytes * 2;
	    String begin = Strings.toHexString(getStartCode(), j);
	    String end = Strings.toHexString(getEndCode(), j);
	    buffer.append(
		Strings.toXML("start", "0x" + begin));
	    buffer.append(
		Strings.toXML("end", "0x" + end));
	} catch(MismatchException unexpected) {}
	// If toHexString throws MismatchException, start and end are left out but the element is still
	// written.
	buffer.append(">");

	buffer.append(entries);

	buffer.append("</cMapRange");
	buffer.append(Integer.toString(bytes));
	buffer.append(">");

	return buffer.toString();

    }

    /**
     * Adds a new entry to this character set.
     * @param entry The entry to be added
     */

    public boolean addEntry(CMapChar entry)
    {
	// Entries are created on first use; getEntries returns null until then.
	if (entries == null) entries = new OrderedIndexSet();

	boolean success = false;

	// A CMapCode range is split around entries already present: existing codes keep their mapping
	// and only the gaps get new pieces. Each piece maps code c to gid + (c - start).
	if (entry instanceof CMapCode) {
	    CMapCode code = (CMapCode)entry;
			
		int start = code.getLow();
		int end = code.getHigh();
		int gid = code.getCode2();
		SortedSet subSet;

		// end + 1 would overflow at Integer.MAX_VALUE, so the tail set is used instead.
		if (end == Integer.MAX_VALUE) {
		    subSet = entries.tailSet(new Integer(start));
		} else {
		    subSet = entries.subSet(new Integer(start), new Integer(end + 1));
		}
		int size = subSet.size();

		if (size == 0) {
		    success = entries.add(entry);
		} else
		{
		    // Pieces are collected and added after the loop because subSet is a view of entries
		    // that is being iterated.
		    Collection toAdd = new ArrayList(size);

		    int lastStart = start;
		    int lastGid = gid;

		    for(Iterator subS = subSet.iterator(); subS.hasNext(); ) {
			CMapChar currChar = (CMapChar)subS.next();

			int currStart, currEnd;

			// need to grab the start and end codes from
			// each entry in subSet
			if (currChar instanceof CMapRange) {
			    CMapRange cmr = (CMapRange)currChar;
			    currStart = cmr.getLow();
			    currEnd = cmr.getHigh();
			} else {
			    currStart = currEnd = currChar.getCode();
			}

			// fill the gap before the current entry
			if (lastStart < currStart) {
			    int currEndPrec = currStart - 1;	// end current precedent
			    CMapChar toAddChar;

			    // a single code is added as a CMapSingleCode, otherwise as range
			    if (currEndPrec - lastStart + 1 <= 1) {
				toAddChar = new CMapSingleCode(lastStart, lastGid);
			    } else {
				toAddChar = new CMapCode(lastStart, currEndPrec, lastGid);
			    }
			    toAdd.add(toAddChar);
			    success = true;
			}

			// reset the value of last start and gid
			int nextStart = currEnd + 1;
			// Advance the gid by the codes just passed so it stays relative to start. Example:
			// range 10..20 to gid 100 with 13 present gives 10..12 to 100, then lastStart 14 with
			// gid 104.
			lastGid += (nextStart - lastStart);
			lastStart = nextStart;
		    }

		    // fill the gap after the last entry up to the range end
		    if (lastStart > start && lastStart <= end) {
			CMapChar toAddChar;
			if (lastStart == end) {
			    toAddChar = new CMapSingleCode(lastStart, lastGid);
			} else {
			    toAddChar = new CMapCode(lastStart, end, lastGid);
			}
			toAdd.add(toAddChar);
			success = true;
		    }
		    entries.addAll(toAdd);
		}

	} else {
	    success = entries.add(entry);
	}

	// False when every code of the new range was already mapped or the set rejected the entry.
	return success;
    }


    /**
     * Adds a sorted collection of  entries to this character range.
     * @param entrySet An ordered collection of entries. Assumed to be correct.
     */

    public void addEntries(OrderedIndexSet entrySet)
    {
	if (entries == null) entries = new OrderedIndexSet();
	entries.addAll(entrySet);
    }

    /**
     * Replaces a single entry if an equal entry exists, otherwise
     * adds a new entry.
     * @param newCMapChar New CMapChar
     */

    public void replaceEntry(CMapChar newCMapChar)
	{
		if (entries == null) entries = new OrderedIndexSet();

		// Remove first, since add keeps an equal entry already present. The cache is cleared
		// because it may hold the replaced entry.
		entries.remove(newCMapChar);
		entries.add(newCMapChar);
		cachedEntry = null;
	}
	
    /**
     * Checks if a given code is contained in this range or not
     * @param code The code to check
     * @return True (if code is in this range), false (otherwise)
     */

    public boolean containsCode(int code)
    {
	// Both bounds are inclusive.
	return (getStartCode() <= code && code <= getEndCode());
    }

    /**
     * Checks if the given bytes match the start and end markers of this range.
     * The range cannot contain the code, only match the markers
     * @param startMarker A byte to match the begin code with
     * @param endMarker A byte to match the end code with
     * @return True (if matches), false (otherwise)
     */

    public abstract boolean matchesBytes(int startMarker, int endMarker);

    /**
     * Creates a range by gathering the input codes and pieces them 
     * according to the length of the markers
     * @param startMarker Start 1 - 3 byte code
     * @param endMarker End 1 - 3 byte code
     * @return CMapRange The specific cmap range
     * @exception InvalidParameterException The exception that is thrown when
     * the codes have different length or an unsupported length
     */

    public static CMapCodespaceRange createFromMarkers(
	PdfString startMarker, 
	PdfString endMarker) throws InvalidParameterException

    {
	int markerLen1 = startMarker.getLength();
	int markerLen2 = endMarker.getLength();
	// Both markers must have the same byte length; 1, 2 or 3 bytes picks the subclass.
	if (markerLen1 != markerLen2) {
	    throw new InvalidParameterException (
		"CMapCSRange:create:Range begin and end marker lengths do not match:" + 
		markerLen1 + " != " + markerLen2);
	}
	
	switch (markerLen1) {
	case 1:
	    return new CharRange(
		startMarker, endMarker);

	case 2:
	    return new CmapFormat(
		startMarker, endMarker);

	case 3:
	    return new CmapRange(
		startMarker, endMarker);

	default:
	    throw new InvalidParameterException("CMapCSRange:create:" 
		+ markerLen1 + " byte characters not supported");
	}
    }

    /**
     * Creates a range from the input codes according to the
     * specified number of bytes
     * @param startCode Start 1 - 3 byte code
     * @param endCode End 1 - 3 byte code
     * @return CMapRange The specific cmap range
     * @exception InvalidParameterException The exception that is thrown when
     * the number of bytes is not supported
     */

    public static CMapCodespaceRange createFromCodes(
	int startCode, 
	int endCode, 
	int nbytes) throws InvalidParameterException

    {
	// The casts keep only the low 8 or 16 bits, so 0x1FF with nbytes 1 becomes (byte)0xFF.
	switch (nbytes) {
	case 1:
		return new CharRange(
				(byte)startCode, (byte)endCode);

	case 2:
		return new CmapFormat(
				(char)startCode, (char)endCode);

	case 3:
		return new CmapRange(startCode, endCode);

	default:
	    throw new InvalidParameterException("CMapCSRange:create:" 
		+ nbytes + " byte characters not supported");
	}
    }

    /**
     * Returns the fixed length of the input characters allowed
     * @return int The input character fixed length
     */

    public abstract int getMarkerLength();

    /**
     * Returns the ending received code as an int
     * @return endCode The ending code
     */

    public abstract int getEndCode();

    /**
     * Returns the fixed length of the input characters allowed
     * @return short The input character fixed length
     */

    public abstract short getByteCount();

    /**
     * Returns the contained entries
     * @return The entries of this range, null if there are no entries stored
     */

    public OrderedIndexSet getEntries()
    {
		return entries;
    }

    // entry found by the last successful lookup
    private transient CMapChar cachedEntry;

    /**
     * Returns the entry given a valid 1, 2, or 3 byte code
     * @param code A 1, 2, or 3 byte code
     * @return CMapChar The mapped character given the input code
     * @exception InvalidParameterException The input code was 
     * out of bounds of any of contained entries
     */
	
    public CMapChar findEntry(int code) throws InvalidParameterException
    {
		CMapChar retValue = null;

		// The last match is tried before the sorted search.
		if (cachedEntry != null && cachedEntry.containsCode(code)) {
			return cachedEntry;
		}

		if (entries != null) {
			// find the top entry below (or equal) to code
			SortedSet subSet = entries.headSet(new Integer(code + 1));

			// The entry with the greatest key not above code; it may still end before code, hence
			// the containsCode check.
			retValue = subSet.isEmpty() ? null : (CMapChar)subSet.last();
		}

		if (retValue != null && retValue.containsCode(code)) {
			cachedEntry = retValue;
			return retValue;
		}

		throw new InvalidParameterException("CMapCSRange:getEntry:Invalid code:" + code);
    }

    /**
     * Returns the range markers as bytes
     * @return The range markers as bytes
     */

    public abstract byte[] toBytes();

    public void shiftEntries(int shiftValue)
	{
		// Each entry is shifted through addCode; for a CMapSingleCode that moves the mapped value
		// code2, not the source code.
		if (entries != null) {
			for (Iterator itr = entries.iterator(); itr.hasNext(); ) {
				((CMapChar)itr.next()).addCode(shiftValue);
			}
		}
	}

    /**
     * Returns the starting received code as an int
     * @return startCode The starting code
     */

    public abstract int getStartCode();

    public OrderedIndexSet entries;
	
}
