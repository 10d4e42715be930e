package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

/**
* Size based metrics (size, ascent, descent, leading and height)
* of a size specification, computed on first use and cached.
*/
public class SizeBasedGlyphMetrics implements GlyphMetrics
{ public SizeSpecification source;
  public SizeSpecification key;
  public FontConfiguration fontConfig;
  public SizeBasedGlyphMetrics(SizeSpecification source, SizeSpecification key, FontConfiguration fontConfig)
  { this.source = source;
    this.key = key;
    this.fontConfig = fontConfig;
  }
  // Just do lookup and save results.
  public Number lookupValue()
  { if (cachedValue == null) cachedValue = source.resolveFontSize(key);
    return cachedValue;
  }
  /**
  * Gets the size looked up for the key, or zero if there is none.
  */
  public float getSize()
  { Number encountered = lookupValue();
    float size = 0;
    if (encountered != null) size = encountered.floatValue();
    return size;
  }
  /**
   * The ascent is the face's ascent for the size, or the size itself without a face, shifted by
   * the baseline offset. For example, size 12 as superscript without a face gives 12 + 4 = 16.
   */
  public float getAscent()
  { if (cachedAscent == null)
    { Number encounteredValue = lookupValue();
      if (encounteredValue != null)
      { // Offset added to the ascent.
        Number offset = getOffset();
        float value = encounteredValue.floatValue();
        // Adjust the ascent to use values supported by the font face.
        FontFace face = source.resolveFontFace(key, fontConfig);
        if (face != null) value = face.getAscent(value);
        // The offset is added after the face adjustment, so it shifts the scaled value and is
        // never scaled itself.
        if (offset != null) value += offset.floatValue();
        cachedAscent = new Float(value);
      }
      else cachedAscent = DefaultValues.NO_SIZE;
    }
    return cachedAscent.floatValue();
  }

  /**
  * Gets the descent, taken from the font face if there is one,
  * else a tenth of the size.
  */
  public float getDescent()
  { if (cachedDescent == null)
    { Number encounteredValue = lookupValue();
      if (encounteredValue != null) 
      { // Offset added to the descent.
        Number offset = getOffset();
        float value = encounteredValue.floatValue();
        // Adjust the descent to use values supported by the font face.
        FontFace face = source.resolveFontFace(key, fontConfig);
        // For example, size 12 without a face gives 1.2, and as subscript 1.2 - 4 = -2.8.
        if (face != null) value = face.getDescent(encounteredValue.floatValue());
        else value = encounteredValue.floatValue() * 0.1F;
        if (offset != null) value += offset.floatValue();
        cachedDescent = new Float(value);
      }
      else cachedDescent = DefaultValues.NO_SIZE;
    }
    return cachedDescent.floatValue();
  }

  public float getHeight()
  { if (cachedHeight == null) cachedHeight = new Float(getAscent() - getDescent() + getLeading());
    return cachedHeight.floatValue();
  }

  /**
   * Unlike ascent and descent, the leading takes no baseline offset.
   */
  public float getLeading()
  { if (cachedLeading == null)
    { Number encounteredValue = lookupValue();
      if (encounteredValue != null)
      { float size = encounteredValue.floatValue();
        float value;
        FontFace face = source.resolveFontFace(key, fontConfig);
        if (face != null) value = face.getLeading(size);
        else value = size * 0.1F;
        cachedLeading = new Float(value);
      }
      else cachedLeading = new Byte((byte)0);
    }
    return cachedLeading.floatValue();
  }

  /**
  * Gets the baseline offset of the source: a third of the size up for
  * superscript, down for subscript, else none.
  */
  public Number getOffset()
  { Number size = lookupValue();
    if (size == null) return null;
    // Superscript is tested first, so it wins when both are set. For example, size 12 gives +4 for
    // superscript and -4 for subscript.
    if (Boolean.TRUE.equals(source.resolveSuperscript(key))) return new Float(size.floatValue() / 3F);
    if (Boolean.TRUE.equals(source.resolveSubscript(key))) return new Float(-size.floatValue() / 3F);
    return null;
  }

  public SizeSpecification getSource()
  { return source;
  }

  /**
   * These caches are filled on first use and never cleared by this class, so later changes to
   * source, key or fontConfig are not seen.
   */
  public transient Number cachedValue;
  public transient Number cachedAscent;
  public transient Number cachedDescent;
  public transient Number cachedHeight;
  public transient Number cachedLeading;
}
