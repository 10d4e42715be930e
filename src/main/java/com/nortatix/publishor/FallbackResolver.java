/*
 * Answers every ParagraphStyle query by combining two styles held through CompositeStyle: a delta
 * consulted first and a base used as fallback. Queries returning objects or wrapper values ask the
 * delta and fall through to the base only when the delta yields null. Boolean queries either read
 * the base alone or OR the two answers, isEmpty ANDs them, and getIndex treats zero as unset.
 * Queries taking a style argument ask the delta with null, then hand the argument to the base, or
 * ask the argument itself when there is no base. The font helpers at the end build on mergeWith
 * and the inherited emphasis and strong lookups.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Composite style with a priority. Some attributes are taken from the first
 * style and fall back to the second one; the others come from the second
 * style only.
 */
public class FallbackResolver extends CompositeStyle implements ParagraphStyle
{
    /**
     * Stored unchanged and only read back by getFallbackPriority; no lookup in this class consults
     * it.
     */
    private short priority;

    /** The style consulted after the delta. */
    public SizeSpecification base = referenceStyle;


    /**
     * Constructor.
     * @param delta style consulted first
     * @param baseline style used as fallback
     * @param priority priority of this style
     */
    public FallbackResolver(ParagraphStyle delta, ParagraphStyle baseline,
            short priority)
    {
        // The base field's initializer runs after this super call returns, so base takes whatever
        // referenceStyle holds once CompositeStyle's constructor has finished.
        super(delta, baseline);
        this.priority = priority;
    }


    /**
     * Fallback-argument pattern shared with derive, mergeWith, intersect, compareWith,
     * differenceFrom, apply, convert, union and sortedBy: the delta is asked with a null argument
     * and wins with any non-null result; otherwise the base receives the caller's argument, and
     * only without a base is the argument asked directly, itself with null.
     */
    public CellPattern applyStyle(ParagraphStyle fallback, boolean percentOnly)
    {
        CellPattern result;
        if (this.delta != null) // Primary attribute
        {
            // Null is passed rather than fallback so the delta answers from its own attributes
            // alone; the caller's fallback is kept for the base branch below.
            result = ((ParagraphStyle)this.delta).applyStyle(null, percentOnly);
            if (result != null)
                return result;
        }

        // Reached when there is no delta or the delta returned null. For example, delta yields
        // null and base yields pattern P: the result is P, computed by the base with the caller's
        // fallback still in reach.
        if (this.base != null) // Secondary (base attribute only)
        {
            // The fallback is passed through, so the base, not this method, decides whether and
            // when to consult it.
            result = ((ParagraphStyle)this.base).applyStyle(fallback, percentOnly);
        }
        else if (fallback != null) // Secondary (fallback attributes only)
        {
            // Without a base, the fallback stands in for it but is itself asked with null, so
            // resolution stops at this level rather than chaining further.
            result = fallback.applyStyle(null, percentOnly);
        }
        else // Neither primary nor secondary attributes
        {
            // No delta result, no base and no fallback: callers must accept null here.
            result = null;
        }

        return result;
    }


    /**
     * Reads the base only, with no null check, so the delta's glyph data never reaches callers;
     * base must be set before this or any of the other base-only lookups is called, or the call
     * throws NullPointerException.
     */
    public CellValue lookupGlyph(short a, byte flags)
    {
        return ((ParagraphStyle)this.base).lookupGlyph(a, flags);
    }


    public float getAdvance(short a, byte flags)
    {
        return ((ParagraphStyle)this.base).getAdvance(a, flags);
    }


    public short getFontWeight()
    {
        return ((ParagraphStyle)this.base).getFontWeight();
    }


    public CellValue getGlyphAt(int offset)
    {
        return ((ParagraphStyle)this.base).getGlyphAt(offset);
    }


    public Number getValueAt(int offset)
    {
        return ((ParagraphStyle)this.base).getValueAt(offset);
    }


    public CellDescriptor findRun(Number target)
    {
        return ((ParagraphStyle)this.base).findRun(target);
    }


    public CellDescriptor getRunAt(short poleIndex)
    {
        return ((ParagraphStyle)this.base).getRunAt(poleIndex);
    }


    /**
     * this.base here is the field; the parameter named base is only the value handed on to the
     * base style's scaleValue.
     */
    public Number scaleValue(Number base)
    {
        return ((ParagraphStyle)this.base).scaleValue(base);
    }


    public Number getMetric(short a)
    {
        return ((ParagraphStyle)this.base).getMetric(a);
    }


    public Collection getEntries()
    {
        return ((ParagraphStyle)this.base).getEntries();
    }


    public float getKerning(short a, byte flags)
    {
        return ((ParagraphStyle)this.base).getKerning(a, flags);
    }


    public CellPattern derive(ParagraphStyle impl)
    {
        CellPattern result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).derive(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).derive(impl);
        }
        else if (impl != null)
        {
            result = impl.derive(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    /**
     * Null-result pattern shared by isFlagSet, getOpacityValue, getStyleCode and the other
     * wrapper-returning getters: any non-null answer from the delta, even Boolean.FALSE, is
     * returned as is, and the base is asked only when the delta is missing or returns null, so in
     * that case the base's setFlag is never called.
     */
    public Boolean setFlag(byte flag, Boolean value)
    {
        Boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).setFlag(flag, value);
        else
            result = null;

        // Example: delta returns null and base returns Boolean.TRUE, so the result is TRUE; had
        // the delta returned Boolean.FALSE, the base would not have been called.
        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).setFlag(flag, value);

        return result;
    }


    public Boolean isFlagSet(byte flag)
    {
        Boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isFlagSet(flag);
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).isFlagSet(flag);

        return result;
    }


    /**
     * Zero doubles as unset here: delta 0 and base 3 gives 3, delta 2 gives 2 without asking the
     * base, and with no base a zero from the delta stays zero.
     */
    public short getIndex()
    {
        short result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getIndex();
        else
            result = (short)0;

        // A genuine index of zero from the delta cannot be told apart from no value, so the base
        // overrides it whenever a base exists.
        if (result == (short)0 && this.base != null)
            result = ((ParagraphStyle)this.base).getIndex();

        return result;
    }


    public float getOffsetX(int axis)
    {
        return ((ParagraphStyle)this.base).getOffsetX(axis);
    }


    public short getDepth()
    {
        return ((ParagraphStyle)this.base).getDepth();
    }


    public float getOffsetY(int axis)
    {
        return ((ParagraphStyle)this.base).getOffsetY(axis);
    }


    /**
     * Ignores this style's own font data; the face comes from the caller's option, chosen with
     * this style's emphasis and strong settings.
     */
    public FontFace resolveFont(FontInfo option,
            FontConfiguration configuration)
    {
        FontFace face;
        if (option != null)
        {
            // Both lookups take a null size, so they reflect only this style's settings;
            // ObjectUtil.isTrue turns the possibly null Boolean results into the primitive flags
            // getFontFace takes.
            Boolean emphasis = getEmphasis((SizeSpecification)null);
            Boolean strong = getStrong((SizeSpecification)null);
            face = option.getFontFace(configuration,
                ObjectUtil.isTrue(emphasis), ObjectUtil.isTrue(strong));
        }
        else
        {
            // Without an option there is nothing to pick from, so null is returned and the
            // configuration is not consulted.
            face = null;
        }

        return face;
    }


    /**
     * Also the source of the FontInfo used by resolveFontBoxFor and getFontName below, so changes
     * here affect both.
     */
    public FontInfo mergeWith(ParagraphStyle conf)
    {
        FontInfo result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).mergeWith(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).mergeWith(conf);
        }
        else if (conf != null)
        {
            result = conf.mergeWith(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public FontInfo intersect(ParagraphStyle fallback)
    {
        FontInfo result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).intersect(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).intersect(fallback);
        }
        else if (fallback != null)
        {
            result = fallback.intersect(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public float getScale2()
    {
        return ((ParagraphStyle)this.base).getScale2();
    }


    public Byte getOpacityValue()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getOpacityValue();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getOpacityValue();

        return result;
    }


    public Byte getStyleCode()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getStyleCode();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getStyleCode();

        return result;
    }


    public Number getExtent()
    {
        Number result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getExtent();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getExtent();

        return result;
    }


    public Byte getMode2()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getMode2();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getMode2();

        return result;
    }


    public Byte getFlagsByte()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getFlagsByte();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getFlagsByte();

        return result;
    }


    public Number getWidth()
    {
        Number result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getWidth();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getWidth();

        return result;
    }


    public Number compareWith(ParagraphStyle insertions)
    {
        Number result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).compareWith(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).compareWith(insertions);
        }
        else if (insertions != null)
        {
            result = insertions.compareWith(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public Number differenceFrom(ParagraphStyle ft)
    {
        Number result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).differenceFrom(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).differenceFrom(ft);
        }
        else if (ft != null)
        {
            result = ft.differenceFrom(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public Number getBase()
    {
        Number result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getBase();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getBase();

        return result;
    }


    /**
     * Counts, kinds, labels and names come from the base alone; a delta never overrides them.
     */
    public int getCount()
    {
        return ((ParagraphStyle)this.base).getCount();
    }


    public byte getKind()
    {
        return ((ParagraphStyle)this.base).getKind();
    }


    public String getLabel()
    {
        return ((ParagraphStyle)this.base).getLabel();
    }


    public String getName()
    {
        return ((ParagraphStyle)this.base).getName();
    }


    public Long getId()
    {
        Long result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getId();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getId();

        return result;
    }


    public CellPattern apply(ParagraphStyle color)
    {
        CellPattern result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).apply(null);
            if (result != null)
                return result;
        }

        if (base != null)
        {
            result = ((ParagraphStyle)base).apply(color);
        }
        else if (color != null)
        {
            result = color.apply(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public Boolean isEnabledFor(byte node)
    {
        Boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isEnabledFor(node);
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).isEnabledFor(node);

        return result;
    }


    public String getDescription()
    {
        return ((ParagraphStyle)this.base).getDescription();
    }


    public Long getStamp()
    {
        Long result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getStamp();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getStamp();

        return result;
    }


    public Short getShortFor(byte option)
    {
        Short result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getShortFor(option);
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getShortFor(option);

        return result;
    }


    public String getStringFor(byte flag)
    {
        String result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getStringFor(flag);
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getStringFor(flag);

        return result;
    }


    public TimeStamp getObjectFor(byte search)
    {
        TimeStamp result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getObjectFor(search);
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getObjectFor(search);

        return result;
    }


    public Short getShortValue()
    {
        Short result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getShortValue();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getShortValue();

        return result;
    }


    /**
     * Unlike getOpacityValue and the other Byte getters, the default comes from the base only,
     * even when the delta has one.
     */
    public Byte getDefault()
    {
        return ((ParagraphStyle)this.base).getDefault();
    }


    public float scaleBy(float scale)
    {
        return ((ParagraphStyle)this.base).scaleBy(scale);
    }


    public float interpolate(float fraction, float max)
    {
        return ((ParagraphStyle)this.base).interpolate(fraction, max);
    }


    public float clamp(float usePart)
    {
        return ((ParagraphStyle)this.base).clamp(usePart);
    }


    public float getThreshold()
    {
        return ((ParagraphStyle)this.base).getThreshold();
    }


    public boolean hasFlag(byte flag)
    {
        return ((ParagraphStyle)this.base).hasFlag(flag);
    }


    public float getFloatFor(byte flag)
    {
        return ((ParagraphStyle)this.base).getFloatFor(flag);
    }


    public String describe(byte flag)
    {
        return ((ParagraphStyle)this.base).describe(flag);
    }


    public Character getChar()
    {
        Character result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getChar();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getChar();

        return result;
    }


    public FontFace convert(SizeSpecification size)
    {
        FontFace result;
        if (this.delta != null)
        {
            // The delta converts with null, so a size influences the result only through the base
            // or, lacking a base, by being converted itself.
            result = ((ParagraphStyle)this.delta).convert(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).convert(size);
        }
        else if (size != null)
        {
            // The size argument is cast to ParagraphStyle, so in this branch it must implement
            // that interface as well as SizeSpecification, or a ClassCastException is thrown.
            result = ((ParagraphStyle)size).convert(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public FontInfo union(ParagraphStyle fallback)
    {
        FontInfo result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).union(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).union(fallback);
        }
        else if (fallback != null)
        {
            result = fallback.union(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public FontInfo getBehavior()
    {
        FontInfo result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getBehavior();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getBehavior();

        return result;
    }


    /**
     * Unlike getWidth and getExtent, which fall back from the delta, this Number comes from the
     * base alone.
     */
    public Number getAmount()
    {
        return ((ParagraphStyle)this.base).getAmount();
    }


    public float getRatio()
    {
        return ((ParagraphStyle)this.base).getRatio();
    }


    public byte getPriority()
    {
        return ((ParagraphStyle)this.base).getPriority();
    }


    public SortedSet sortedBy(ParagraphStyle fallback)
    {
        SortedSet result;
        if (this.delta != null)
        {
            result = ((ParagraphStyle)this.delta).sortedBy(null);
            if (result != null)
                return result;
        }

        if (this.base != null)
        {
            result = ((ParagraphStyle)this.base).sortedBy(fallback);
        }
        else if (fallback != null)
        {
            result = fallback.sortedBy(null);
        }
        else
        {
            result = null;
        }

        return result;
    }


    public Byte getByteValue()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getByteValue();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getByteValue();

        return result;
    }


    public Integer getIntValue()
    {
        Integer result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getIntValue();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getIntValue();

        return result;
    }


    /**
     * Priority given to this style at construction.
     */
    public short getFallbackPriority()
    {
        // Distinct from getPriority, which returns the base style's byte priority; this is the
        // short value given to the constructor.
        return this.priority;
    }


    public Number getRaw()
    {
        Number result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getRaw();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getRaw();

        return result;
    }


    public Byte getMarker()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getMarker();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getMarker();

        return result;
    }


    public Byte getSpacing()
    {
        Byte result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).getSpacing();
        else
            result = null;

        if (result == null && this.base != null)
            result = ((ParagraphStyle)this.base).getSpacing();

        return result;
    }


    public boolean isVisible()
    {
        return ((ParagraphStyle)this.base).isVisible();
    }


    public boolean isValid()
    {
        return ((ParagraphStyle)this.base).isValid();
    }


    /**
     * Boolean OR pattern shared by isSet, isOpen, isActive, isReady, isItalic and isUnderline:
     * true from the delta is final, while false or a missing delta defers to the base; with
     * neither style present the answer is false.
     */
    public boolean matches(byte quoteTypeMaybe)
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).matches(quoteTypeMaybe);
        else
            result = false;

        // Example: delta false and base true gives true; delta true returns true without calling
        // the base at all.
        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).matches(quoteTypeMaybe);

        return result;
    }


    public boolean isSet(byte flag)
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isSet(flag);
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isSet(flag);

        return result;
    }


    /**
     * The inverse rule: the style is empty only when every present part is empty, and a missing
     * part counts as empty, so with neither delta nor base the answer is true.
     */
    public boolean isEmpty()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isEmpty();
        else
            result = true;

        // A non-empty delta gives false immediately; the base is consulted only while the result
        // is still true.
        if (result && this.base != null)
            result = ((ParagraphStyle)this.base).isEmpty();

        return result;
    }


    public boolean isLocked()
    {
        return ((ParagraphStyle)this.base).isLocked();
    }


    public boolean isOpen()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isOpen();
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isOpen();

        return result;
    }


    public boolean isActive()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isActive();
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isActive();

        return result;
    }


    public boolean isReady()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isReady();
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isReady();

        return result;
    }


    public boolean isComplete()
    {
        return ((ParagraphStyle)this.base).isComplete();
    }


    public boolean isDirty()
    {
        return ((ParagraphStyle)this.base).isDirty();
    }


    public boolean isHidden()
    {
        return ((ParagraphStyle)this.base).isHidden();
    }


    public boolean isFinal()
    {
        return ((ParagraphStyle)this.base).isFinal();
    }


    /**
     * Reads only the base, whereas isItalic and isUnderline below combine both styles, so a delta
     * cannot make text bold through this method.
     */
    public boolean isBold()
    {
        return ((ParagraphStyle)this.base).isBold();
    }


    public boolean isItalic()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isItalic();
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isItalic();

        return result;
    }


    public boolean isUnderline()
    {
        boolean result;
        if (this.delta != null)
            result = ((ParagraphStyle)this.delta).isUnderline();
        else
            result = false;

        if (!result && this.base != null)
            result = ((ParagraphStyle)this.base).isUnderline();

        return result;
    }


    public boolean isStrikethrough()
    {
        return ((ParagraphStyle)this.base).isStrikethrough();
    }

    /**
     * Unlike resolveFont, the font data is not supplied by the caller but resolved through
     * mergeWith, so the FontInfo comes from the delta, the base or the size by the
     * fallback-argument rule.
     */
    public FontFace resolveFontBoxFor(SizeSpecification size,
            FontConfiguration configuration)
    {
        // The size is cast to ParagraphStyle and becomes the fallback for mergeWith; a null size
        // leaves only delta and base to supply font data.
        FontInfo result = mergeWith((ParagraphStyle)size);
        FontFace box = null;
        if (result != null)
        {
            // Emphasis and strong are looked up against the given size here, whereas resolveFont
            // passes null.
            Boolean emphasis = getEmphasis(size);
            Boolean strong = getStrong(size);
            box = result.getFontFace(configuration,
                ObjectUtil.isTrue(emphasis), ObjectUtil.isTrue(strong));
        }
        // Null whenever mergeWith found no FontInfo; the configuration is then never consulted.
        return box;
    }

    /**
     * Same FontInfo resolution as resolveFontBoxFor, but only the family name is read, so no
     * configuration is needed.
     */
    public String getFontName(SizeSpecification size)
    {
        FontInfo result = mergeWith((ParagraphStyle)size);
        String name = null;
        if (result != null)
        {
            // Stays null when mergeWith yields nothing; otherwise it is whatever family name that
            // FontInfo reports.
            name = result.getFamilyName();
        }
        return name;
    }

}
