/*
 * Provides default behaviour for a style that computes sizes through an optional parent
 * SizeSpecification. Almost all accessors of the size and paragraph style interfaces return null,
 * false or zero, so a subclass overrides only what it actually defines. The four calculators
 * taking an item and a frame width share one shape. Each takes getAmount(), branches on
 * getLineHeightMode() after byteOrDefault maps null to 2, and then does one of three things:
 * scales by the frame width and getScale() in mode 0, applies a fixed factor in mode 1, or
 * compares against the frame width otherwise. getValue and writeStyle hand off to
 * resolveLineHeightMode, resolveLineHeight and resolve, which subclasses supply.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.ms.MSOLEParser;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.xml.sax.SAXException;

public abstract class AbstractStyle implements SizeSpecification {
	/**
	 * Holds the Short LCID values that isEastAsian tests. Lookups must pass a Short, because a
	 * boxed Integer holding the same number is not equal to these entries.
	 */
	public static final Set EAST_ASIAN_LCIDS = new HashSet();
	static {
		EAST_ASIAN_LCIDS.add(new Short((short) 0x0404)); // Chinese Taiwan
		EAST_ASIAN_LCIDS.add(new Short((short) 0x0411)); // Japanese
		EAST_ASIAN_LCIDS.add(new Short((short) 0x0412)); // Korean
		EAST_ASIAN_LCIDS.add(new Short((short) 0x0804)); // Chinese China
		EAST_ASIAN_LCIDS.add(new Short((short) 0x0C04)); // Chinese Hong Kong
		EAST_ASIAN_LCIDS.add(new Short((short) 0x1004)); // Chinese Singapore
		EAST_ASIAN_LCIDS.add(new Short((short) 0x1404)); // Chinese Macau SAR
	}

	/**
	 * Parent size source, possibly null. appendParentStyle checks only whether it is set, and
	 * getParent exposes it.
	 */
	public SizeSpecification parent;

	/** Constructor.
	 * @param parent The parent size source.
	 */
	public AbstractStyle(SizeSpecification parent) {
		this.parent = parent;
	}
	/**
	 * Combines the resolved line height mode and line height, both looked up against item, into
	 * one size value through MSOLEParser.toSizeValue. Both resolvers return null in this class, so
	 * a subclass must override them to feed this.
	 */
	public Number getValue(SizeSpecification item) {
		return MSOLEParser.toSizeValue(resolveLineHeightMode(item), resolveLineHeight(item));
	}
	/**
	 * Computes the left indent from getAmount(); the item argument is not used. In mode 0 the
	 * value is proportional: frame width 200, amount 0.5 and scale 1 give 100. Mode 1 ignores the
	 * frame, so amount 10 gives 7. Any other mode takes the larger of 0.7 times the amount and the
	 * frame width, so amount 10 with width 200 gives 200.
	 */
	public float getLeftIndent(SizeSpecification item, float innerFrameWidth) {
		float adjusted;
		Number leftIndent = getAmount();
		if (leftIndent != null) {
			float adjAmount = leftIndent.floatValue();
			// A null mode becomes 2 and so falls to the default branch.
			switch (byteOrDefault(getLineHeightMode())){
				case 0:
					adjusted = innerFrameWidth * adjAmount * getScale();
					break;
				case 1:
					adjusted = 0.7F * adjAmount;
					break;
				default:
					adjusted = Math.max(0.7F * adjAmount, innerFrameWidth);
					break;
			}
		} else {
			// With no amount, which is the default here, the frame width is returned unchanged
			// whatever the mode.
			adjusted = innerFrameWidth;
		}
		return adjusted;
	}
	/** Writes the given x coordinate as the 'x' attribute.
	 */
	public void writeXAttribute(
		SaxAttributes attList, Map attributes, float x
	) throws SAXException {
		// Formats x through AbstractParser.formatFloat and adds it under the name x; the
		// attributes map is not consulted.
		attList.addValue("x", (Object) AbstractParser.formatFloat(x));
	}
	/**
	 * Branches the same way as getLeftIndent but with a factor of -0.2. Mode 1 with amount 10
	 * gives -2. The default branch takes the smaller of that and the frame width, so amount 10
	 * with width 200 also gives -2.
	 */
	public float getRightIndent(SizeSpecification item, float innerFrameWidth) {
		float adjusted;
		Number rightIndent = getAmount();
		if (rightIndent != null) {
			float adjAmount = rightIndent.floatValue();
			switch (byteOrDefault(getLineHeightMode())) {
				case 0:
					adjusted = innerFrameWidth * adjAmount * getScale();
					break;
				case 1:
					adjusted = -0.2F * adjAmount;
					break;
				default:
					adjusted = Math.min(-0.2F * adjAmount, innerFrameWidth);
					break;
			}
		} else {
			adjusted = innerFrameWidth;
		}
		return adjusted;
	}
	/**
	 * Mode 1 returns the amount as it is, and mode 0 scales like the indents do. The default
	 * branch takes the larger of the amount and the frame width, so amount 12 with width 10 gives
	 * 12.
	 */
	public float getLineHeight(SizeSpecification item, float innerFrameWidth) {
		float adjusted;
		Number lineHeight = getAmount();
		if (lineHeight != null) {
			float adjAmount = lineHeight.floatValue();
			switch (byteOrDefault(getLineHeightMode())) {
				case 0:
					adjusted = innerFrameWidth * adjAmount * getScale();
					break;
				case 1:
					adjusted = adjAmount;
					break;
				default:
					adjusted = Math.max(adjAmount, innerFrameWidth);
					break;
			}
		} else {
			adjusted = innerFrameWidth;
		}
		return adjusted;
	}
	/**
	 * Uses a factor of 0.1. Mode 1 with amount 30 gives 3, and the default branch with width 2
	 * gives max(3, 2) = 3.
	 */
	public float getSpacing(SizeSpecification item, float innerFrameWidth) {
		float adjusted;
		Number userSpacing = getAmount();
		if (userSpacing != null) {
			float adjAmount = userSpacing.floatValue();
			switch (byteOrDefault(getLineHeightMode())) {
				case 0:
					adjusted = innerFrameWidth * adjAmount * getScale();
					break;
				case 1:
					adjusted = 0.1F * adjAmount;
					break;
				default:
					adjusted = Math.max(0.1F * adjAmount, innerFrameWidth);
					break;
			}
		} else {
			adjusted = innerFrameWidth;
		}
		return adjusted;
	}
	public SizeSpecification getParent() {
		return parent;
	}
	/**
	 * Writes nothing itself: it delegates to resolve, passing item as the defaults argument.
	 * resolve is empty here, so only a subclass override has any effect.
	 */
	public void writeStyle(
		SizeSpecification item, Map attributes, FontConfiguration fnt
	) {
		resolve(item, attributes, fnt);
	}
	/** The amount the indents and spacings are computed from, or null. */
	public Number getAmount() { return null; }
	/**
	 * This multiplier is applied only in mode 0 of the indent and spacing calculations; 1 leaves
	 * the proportional value unchanged.
	 */
	public float getScale() {
		return 1f;
	}
	/**
	 * Unboxes a mode and maps null to 2, so calculations without a set mode take their default
	 * branch.
	 */
	public byte byteOrDefault(Byte val) {
		return (val != null) ? val.byteValue() : 2;
	}
	/** Decides whether the specified LCID value is one of the listed
	 *  Chinese, Japanese or Korean locales.
	 * @param lcid The desired LCID.
	 * @return Whether or not this language is one employed in an East Asian
	 *  locale.
	 */
	public static boolean isEastAsian(Short lcid) {
		// Null is rejected before the set lookup; any other Short is matched by value against
		// EAST_ASIAN_LCIDS.
		return (
			(lcid != null) && EAST_ASIAN_LCIDS.contains(lcid)
		);
	}
	/**
	 * Appends the attribute fragment, with its leading space, only when a parent is set and leaves
	 * the buffer untouched otherwise, so callers can build an attribute string piece by piece.
	 */
	public void appendParentStyle(StringBuffer result) {
		if (parent != null) {
			result.append(" parentStyle='true'");
		}
	}

	//--------------------------------------------------
	// Values of the size and paragraph style interfaces that a style
	// does not define: none (null, false or 0) unless a subclass gives one.
	//--------------------------------------------------

	public Boolean getUnderline() { return null; }
	public void setDefaultRun(TargetHolder run) { }
	public Boolean isEnabledFor(byte feature) { return null; }
	public Boolean isFlagSet(byte base) { return null; }
	public Boolean resolveBold(SizeSpecification defaults) { return null; }
	public Boolean resolveItalic(SizeSpecification defaults) { return null; }
	public Boolean resolveStrikethrough(SizeSpecification defaults) { return null; }
	public Boolean resolveSubscript(SizeSpecification defaults) { return null; }
	public Boolean resolveSuperscript(SizeSpecification defaults) { return null; }
	public Boolean resolveUnderline(SizeSpecification defaults) { return null; }
	public Boolean setFlag(byte base, Boolean value) { return null; }
	public Byte getByteValue() { return null; }
	public Byte getDefault() { return null; }
	public Byte getFlagsByte() { return null; }
	/**
	 * Because this returns null, all four frame-width calculators in this class go through
	 * byteOrDefault to their default branch.
	 */
	public Byte getLineHeightMode() { return null; }
	public Byte getMarker() { return null; }
	public Byte getMode2() { return null; }
	public Byte getOpacityValue() { return null; }
	public Byte getStyleCode() { return null; }
	/**
	 * getValue passes this result and resolveLineHeight's result on to MSOLEParser.toSizeValue.
	 */
	public Byte resolveLineHeightMode(SizeSpecification defaults) { return null; }
	public CellPattern apply(ParagraphStyle base) { return null; }
	public CellPattern applyStyle(ParagraphStyle override, boolean inherit) { return null; }
	public CellPattern derive(ParagraphStyle channel) { return null; }
	public CellValue getCellValue(int index) { return null; }
	public CellValue lookupGlyph(short base, byte group) { return null; }
	public Character getChar() { return null; }
	/**
	 * Callers get null here, not an empty collection, so they must check before iterating.
	 */
	public Collection getEntries() { return null; }
	public FontFace convert(SizeSpecification base) { return null; }
	public FontFace createFontFace(FontInfo info, FontConfiguration configuration) { return null; }
	public FontFace resolveFontFace(SizeSpecification defaults, FontConfiguration fontbean) { return null; }
	public FontInfo getBehavior() { return null; }
	public FontInfo getFontInfo(ParagraphStyle style) { return null; }
	public FontInfo intersect(ParagraphStyle defaultStyle) { return null; }
	public FontInfo mergeFontInfo(ParagraphStyle style) { return null; }
	public FontInfo mergeWith(ParagraphStyle defaultStyle) { return null; }
	public FontInfo union(ParagraphStyle base) { return null; }
	public Integer getIntValue() { return null; }
	public Integer resolveFontStyle(SizeSpecification defaults) { return null; }
	public Integer resolveFontWeight(SizeSpecification defaults) { return null; }
	public Long getId() { return null; }
	public Long getStamp() { return null; }
	public Number compareWith(ParagraphStyle style) { return null; }
	public Number convertNumber(Number value) { return null; }
	public Number differenceFrom(ParagraphStyle style) { return null; }
	public Number getBase() { return null; }
	public Number getExtent() { return null; }
	public Number getLetterSpacing() { return null; }
	/**
	 * This no-argument overload is separate from the calculator getLineHeight(SizeSpecification,
	 * float) and does not feed it.
	 */
	public Number getLineHeight() { return null; }
	public Number getNumber(short key) { return null; }
	public Number getRaw() { return null; }
	public Number getValueAt(int index) { return null; }
	public Number getWidth() { return null; }
	public Number getWordSpacing() { return null; }
	public Number getZOrder() { return null; }
	public Number resolveLineHeight(SizeSpecification defaults) { return null; }
	public Short getShortFor(byte feature) { return null; }
	public Short getShortValue() { return null; }
	public SizeSpecification getDefaults() { return null; }
	public SortedSet sortedBy(ParagraphStyle values) { return null; }
	public String describe(byte base) { return null; }
	public String getDescription() { return null; }
	public String getLabel() { return null; }
	public String getStringFor(byte feature) { return null; }
	public String resolveFontName(SizeSpecification defaults) { return null; }
	public StyleValue findStyleValue(Number key) { return null; }
	public StyleValue getStyleValue(short key) { return null; }
	public TimeStamp getObjectFor(byte feature) { return null; }
	public boolean hasFlag(byte base) { return false; }
	public boolean isActive() { return false; }
	public boolean isAnchored() { return false; }
	public boolean isBehindText() { return false; }
	public boolean isBold() { return false; }
	public boolean isComplete() { return false; }
	public boolean isDirty() { return false; }
	public boolean isEmpty() { return false; }
	public boolean isFinal() { return false; }
	public boolean isHidden() { return false; }
	public boolean isItalic() { return false; }
	public boolean isLocked() { return false; }
	public boolean isOpen() { return false; }
	public boolean isReady() { return false; }
	public boolean isSet(byte base) { return false; }
	public boolean isStrikethrough() { return false; }
	public boolean isUnderline() { return false; }
	public boolean isValid() { return false; }
	public boolean isVisible() { return false; }
	public boolean matches(byte font) { return false; }
	public byte getKind() { return 0; }
	public byte getPlacement() { return 0; }
	public byte getPriority() { return 0; }
	public byte getWrapType() { return 0; }
	public float clamp(float base) { return 0f; }
	public float getAdvance(short base, byte group) { return 0f; }
	public float getFloatFor(byte feature) { return 0f; }
	public float getKerning(short base, byte group) { return 0f; }
	public float getOffsetX(int base) { return 0f; }
	public float getOffsetY(int base) { return 0f; }
	public float getRatio() { return 0f; }
	public float getScale2() { return 0f; }
	public float getThreshold() { return 0f; }
	public float interpolate(float base, float limit) { return 0f; }
	public float resolveBottom(SizeSpecification defaults, float containerBox) { return 0f; }
	public float resolveLeft(SizeSpecification defaults, float containerBox) { return 0f; }
	public float resolveRight(SizeSpecification defaults, float containerBox) { return 0f; }
	public float resolveTop(SizeSpecification defaults, float containerBox) { return 0f; }
	public float scaleBy(float factor) { return 0f; }
	public int getCount() { return 0; }
	public short getIndex() { return 0; }
	public short getListLevel() { return 0; }
	public short getOutlineLevel() { return 0; }
	public short getRank() { return 0; }
	/**
	 * Empty hook that writeStyle calls with its own arguments; overriding it is what makes
	 * writeStyle produce output.
	 */
	public void resolve(SizeSpecification defaults, Map idents, FontConfiguration fontbean) {}
	public void writeAttributes(SaxAttributes o) throws SAXException {}
	public void writeResolvedAttributes(SaxAttributes renderer, Map sidents, float height) throws SAXException {}
	public void addAttributes(SaxAttributes atts) throws SAXException {}
	public Boolean getBold() { return null; }
	public Byte getAlignment() { return null; }
	/**
	 * This no-argument overload returns a Byte and is separate from getSpacing(SizeSpecification,
	 * float), which computes a length.
	 */
	public Byte getSpacing() { return null; }
	public Number getFontSize() { return null; }
	public Number resolveFontSize(SizeSpecification defaults) { return null; }
	public Number resolveLength(float box) { return null; }
	public void setSpaceBefore(SpaceBefore spaceBefore) { }
	public void setSpaceAfter(SpaceAfter spaceAfter) { }
	public void setLineSpacing(LineSpacing lineSpacing) { }
	public void setBulletColor(BulletColor bulletColor) { }
	public void setBulletCharacter(Character bulletCharacter) { }
	public void setBulletSize(BulletSize bulletSize) { }
	public void setNoBullet() { }
	public void setTabStops(TabStop[] tabStops) { }
	public Byte getMode() { return null; }
	public Number getLength() { return null; }
	public Byte getUnit() { return null; }
	public Number getValue() { return null; }
	public Number getMinimum() { return null; }
	public Number getMaximum() { return null; }
	public Boolean isFixed() { return null; }
	public Boolean isRelative() { return null; }
	public Number getBlockHeight(SizeSpecification defaults) { return null; }
	public Integer getLineCount(SizeSpecification defaults) { return null; }
	public Integer getCharacterHeight(SizeSpecification defaults) { return null; }
	public Byte getCharacterUnit(SizeSpecification defaults) { return null; }
	public Boolean isAutoWidth(SizeSpecification defaults) { return null; }
	public Boolean isAutoHeight(SizeSpecification defaults) { return null; }
	public Boolean isWrapped(SizeSpecification defaults) { return null; }
	public Boolean isClipped(SizeSpecification defaults) { return null; }
	public Boolean isScalable(SizeSpecification defaults) { return null; }
	public Boolean isInherited(SizeSpecification defaults) { return null; }
	public Number getFontSize(SizeSpecification defaults) { return null; }
	public FontFace getFont(SizeSpecification defaults, FontConfiguration fontbean) { return null; }
	public String getOriginalFontName(SizeSpecification defaults) { return null; }
	public Boolean isBold(SizeSpecification defaults) { return null; }
	public Boolean isItalic(SizeSpecification defaults) { return null; }
	public short getFontWeight() { return 0; }
	public short getDepth() { return 0; }
	public CellValue getGlyphAt(int index) { return null; }
	public CellDescriptor getRunAt(short index) { return null; }
	public CellDescriptor findRun(Number run) { return null; }
	public Number scaleValue(Number value) { return null; }
	public Number getMetric(short key) { return null; }
	public FontFace resolveFont(FontInfo info, FontConfiguration configuration) { return null; }
	/** Bold and italic as a font face is chosen by (the names the fallback style uses). */
	public Boolean getEmphasis(SizeSpecification size) { return resolveBold(size); }
	public Boolean getStrong(SizeSpecification size) { return resolveItalic(size); }
}
