package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Parses Type 1 font programs, recording glyph indexes and the font dictionary.
 */
public class Type1FontParser
  extends AbstractFontParser
  implements PdfConstants, Type1Constants
{
  /// Fields

  /** Parsed font program [Type1 font dictionary]. */
  public transient PdfDictionary fontProgram;

  /** Maps glyph name to integer index (0-based). */
  private transient Map glyphIndexes;


  /// Constructor

  public Type1FontParser(Logger logger)
  {
    super(logger);
  }


  /// AbstractFontParser overrides

  /* OVERRIDE: starts recording glyph indexes when the dictionary is "CharStrings". */
  public void beginCharStrings(List operands)
  {
    int size = operands.size();
    // Reads operands.get(size - 3), so at least three operands are needed. For /CharStrings 190
    // dict the size is 3 and the name sits at index 0.
    if (size > 2) // name precedes the dictionary size and "dict"
    {
      Object before = operands.get(size - 3);
      if (before instanceof PdfName)
      {
        String nameToken = ((PdfName)before).getName();
        if (nameToken.equals("CharStrings"))
        {
          // Only CharStrings starts a map; any other dictionary leaves glyphIndexes as it is.
          glyphIndexes = new HashMap();
        }
      }
    }

    super.beginCharStrings(operands);
  }

  /* OVERRIDE: to record the glyph name with the next index */
  public void recordGlyphIndex(List operands)
  {
    if (glyphIndexes != null)
    {
      PdfName glyphName = (PdfName)operands.get(operands.size() - 2);
      // The index is the map size before the put, so glyphs number 0, 1, 2 in order. A repeated
      // name replaces its entry without growing the map, and the next new name then gets the same
      // number.
      Integer glyphIndex = new Integer(glyphIndexes.size());
      glyphIndexes.put(glyphName.getName(), glyphIndex);
    }
    super.recordGlyphIndex(operands);
  }

  /* OVERRIDE: to store and clear the glyphIndexes map */
  public Map finishCharStrings(List operands)
  {
    if (glyphIndexes != null)
    {
      this.getFontDictionary().putObject("GlyphIndexes", glyphIndexes);
      // Cleared so that glyph names seen after this dictionary ends are not recorded.
      glyphIndexes = null;
    }

    return super.finishCharStrings(operands);
  }


  /// Parsing

  /** Parses Type 1 font program. */
  public void parseFont(PostScriptInput input)
    throws IOException, PdfParseException
  {
    // Called first so that state from an earlier parse on this instance does not carry over.
    super.reset();

    try
    {
      super.parseFont(input);
    }
    catch (AbortedException flowControl)
    {
      // Parsing stopped early; use what was read.
    }

    // Take the first named font dictionary, if any.

    Iterator i = getNamedEntries(PdfTokens.FONT_NAME).values().iterator();
    // null when no font name was read; otherwise the first value in the map's iteration order.
    this.fontProgram = (PdfDictionary)(i.hasNext() ? i.next() : null);

    // Pre-validate Subrs, if any.
    if (fontProgram != null)
    {
      PdfDictionary fontPrivate = fontProgram.getDictionary2("Private");

      if (fontPrivate != null)
      {
        PdfArray subrs;

        subrs  = fontPrivate.getArray("Subrs");

        if (subrs != null)
        {
          // Every subroutine slot must be filled.
          int size = subrs.size();
          // Runs after fontProgram is set, so after this throws, getFontProgram still returns the
          // dictionary.
          for (int i0 = 0; i0 < size; i0++)
          {
            if (subrs.get(i0) == null)
            {
              throw new PdfParseException("Type1Parser:parse:" + "Hole in subroutines table");
            }
          }
        }
      }
    }
  }

  /** Answers the parsed font dictionary. */
  public PdfDictionary getFontProgram()
  {
    return this.fontProgram;
  }
}
