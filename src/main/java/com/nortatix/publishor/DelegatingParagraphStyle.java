/*
 * Wraps another style and answers every call in this file by casting the delegate field to
 * ParagraphStyle and returning that style's result unchanged. It adds no state besides that field,
 * so reads and changes such as setFlag act on the wrapped style. The field is public and read
 * afresh on each call, so assigning it redirects all later calls.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Paragraph style that forwards every query to the wrapped style.
 */
public class DelegatingParagraphStyle extends UpdatedMsStyle implements ParagraphStyle {
/** The wrapped style. */
public SizeSpecification delegate = baseStyle;
public DelegatingParagraphStyle(
  ParagraphStyle delegate,
  FontFace fontRepository,
  Number specificityOverride,
  Number specificity) {
  // Field initializers run after this super call, so delegate gets whatever baseStyle holds when
  // the superclass constructor returns.
  super(delegate, fontRepository, specificityOverride, specificity);
}
/**
 * A delegate that is not a ParagraphStyle fails here, and in every method below, with
 * ClassCastException; a null one fails with NullPointerException.
 */
public CellPattern applyStyle(ParagraphStyle mark, boolean condition) {
  return ((ParagraphStyle)delegate).applyStyle(mark, condition);
}
/**
 * Primitive results are passed on as they are; there is no fallback value when the call fails.
 */
public short getFontWeight() {
  return ((ParagraphStyle)delegate).getFontWeight();
}
/**
 * key and group go through unchecked; any range rules belong to the wrapped style.
 */
public CellValue lookupGlyph(short key, byte group) {
  return ((ParagraphStyle)delegate).lookupGlyph(key, group);
}
public float getAdvance(short code, byte group) {
  return ((ParagraphStyle)delegate).getAdvance(code, group);
}
public CellValue getGlyphAt(int index) {
  return ((ParagraphStyle)delegate).getGlyphAt(index);
}
public Number getValueAt(int index) {
  return ((ParagraphStyle)delegate).getValueAt(index);
}
public CellDescriptor getRunAt(short index) {
  return ((ParagraphStyle)delegate).getRunAt(index);
}
public CellDescriptor findRun(Number run) {
  return ((ParagraphStyle)delegate).findRun(run);
}
public Number scaleValue(Number value) {
  return ((ParagraphStyle)delegate).scaleValue(value);
}
public Number getMetric(short s) {
  return ((ParagraphStyle)delegate).getMetric(s);
}
/**
 * The collection returned is the wrapped style's own object; nothing is copied here.
 */
public Collection getEntries() {
  return ((ParagraphStyle)delegate).getEntries();
}
public float getKerning(short code, byte group) {
  return ((ParagraphStyle)delegate).getKerning(code, group);
}
/**
 * The argument is forwarded even when it is this wrapper, so the wrapped style then sees its own
 * wrapper.
 */
public CellPattern derive(ParagraphStyle entry) {
  return ((ParagraphStyle)delegate).derive(entry);
}
public Boolean isFlagSet(byte mask) {
  return ((ParagraphStyle)delegate).isFlagSet(mask);
}
/**
 * The change is made on the wrapped style, so reading it back through isFlagSet sees it, because
 * both calls reach the same object.
 */
public Boolean setFlag(byte mask, Boolean value) {
  return ((ParagraphStyle)delegate).setFlag(mask, value);
}
public short getIndex() {
  return ((ParagraphStyle)delegate).getIndex();
}
public float getOffsetX(int ocg) {
  return ((ParagraphStyle)delegate).getOffsetX(ocg);
}
public float getOffsetY(int ocg) {
  return ((ParagraphStyle)delegate).getOffsetY(ocg);
}
public short getDepth() {
  return ((ParagraphStyle)delegate).getDepth();
}
/**
 * fontTable is handed on untouched; font resolution happens entirely in the wrapped style.
 */
public FontFace resolveFont(FontInfo attr, FontConfiguration fontTable) {
  return ((ParagraphStyle)delegate).resolveFont(attr, fontTable);
}
public FontInfo mergeWith(ParagraphStyle font) {
  return ((ParagraphStyle)delegate).mergeWith(font);
}
public FontInfo intersect(ParagraphStyle font) {
  return ((ParagraphStyle)delegate).intersect(font);
}
public float getScale2() {
  return ((ParagraphStyle)delegate).getScale2();
}
/**
 * Boxed results such as this Byte can be null and are not unboxed here, so callers must handle
 * null.
 */
public Byte getOpacityValue() {
  return ((ParagraphStyle)delegate).getOpacityValue();
}
public Byte getStyleCode() {
  return ((ParagraphStyle)delegate).getStyleCode();
}
public Number getExtent() {
  return ((ParagraphStyle)delegate).getExtent();
}
public Byte getMode2() {
  return ((ParagraphStyle)delegate).getMode2();
}
public Byte getFlagsByte() {
  return ((ParagraphStyle)delegate).getFlagsByte();
}
public Number getWidth() {
  return ((ParagraphStyle)delegate).getWidth();
}
/**
 * The comparison runs from the wrapped style's side, with font as the other operand, not this
 * wrapper.
 */
public Number compareWith(ParagraphStyle font) {
  return ((ParagraphStyle)delegate).compareWith(font);
}
public Number differenceFrom(ParagraphStyle font) {
  return ((ParagraphStyle)delegate).differenceFrom(font);
}
public Number getBase() {
  return ((ParagraphStyle)delegate).getBase();
}
public int getCount() {
  return ((ParagraphStyle)delegate).getCount();
}
public byte getKind() {
  return ((ParagraphStyle)delegate).getKind();
}
public String getLabel() {
  return ((ParagraphStyle)delegate).getLabel();
}
public String getName() {
  return ((ParagraphStyle)delegate).getName();
}
public Long getId() {
  return ((ParagraphStyle)delegate).getId();
}
/**
 * Like derive and applyStyle, the resulting pattern is built by the wrapped style.
 */
public CellPattern apply(ParagraphStyle source) {
  return ((ParagraphStyle)delegate).apply(source);
}
public Boolean isEnabledFor(byte s) {
  return ((ParagraphStyle)delegate).isEnabledFor(s);
}
public String getDescription() {
  return ((ParagraphStyle)delegate).getDescription();
}
public Long getStamp() {
  return ((ParagraphStyle)delegate).getStamp();
}
public Short getShortFor(byte key) {
  return ((ParagraphStyle)delegate).getShortFor(key);
}
public String getStringFor(byte key) {
  return ((ParagraphStyle)delegate).getStringFor(key);
}
public TimeStamp getObjectFor(byte key) {
  return ((ParagraphStyle)delegate).getObjectFor(key);
}
public Short getShortValue() {
  return ((ParagraphStyle)delegate).getShortValue();
}
/**
 * range is passed as a SizeSpecification, the same type as the delegate field, without conversion.
 */
public FontFace convert(SizeSpecification range) {
  return ((ParagraphStyle)delegate).convert(range);
}
public FontInfo union(ParagraphStyle font) {
  return ((ParagraphStyle)delegate).union(font);
}
public float getRatio() {
  return ((ParagraphStyle)delegate).getRatio();
}
public byte getPriority() {
  return ((ParagraphStyle)delegate).getPriority();
}
public Byte getByteValue() {
  return ((ParagraphStyle)delegate).getByteValue();
}
public Integer getIntValue() {
  return ((ParagraphStyle)delegate).getIntValue();
}
public Byte getDefault() {
  return ((ParagraphStyle)delegate).getDefault();
}
/**
 * basePercent goes to the wrapped style unchanged; no scaling is done in this class.
 */
public float scaleBy(float basePercent) {
  return ((ParagraphStyle)delegate).scaleBy(basePercent);
}
/**
 * min and max keep their order; no swap or check happens here.
 */
public float interpolate(float min, float max) {
  return ((ParagraphStyle)delegate).interpolate(min, max);
}
public float clamp(float percent) {
  return ((ParagraphStyle)delegate).clamp(percent);
}
public boolean hasFlag(byte mask) {
  return ((ParagraphStyle)delegate).hasFlag(mask);
}
public float getFloatFor(byte key) {
  return ((ParagraphStyle)delegate).getFloatFor(key);
}
public float getThreshold() {
  return ((ParagraphStyle)delegate).getThreshold();
}
public String describe(byte context) {
  return ((ParagraphStyle)delegate).describe(context);
}
public Character getChar() {
  return ((ParagraphStyle)delegate).getChar();
}
public FontInfo getBehavior() {
  return ((ParagraphStyle)delegate).getBehavior();
}
public Number getAmount() {
  return ((ParagraphStyle)delegate).getAmount();
}
/**
 * order is another style passed through; the sorting happens in the wrapped style.
 */
public SortedSet sortedBy(ParagraphStyle order) {
  return ((ParagraphStyle)delegate).sortedBy(order);
}
public short getRank() {
  return ((ParagraphStyle)delegate).getRank();
}
public Number getRaw() {
  return ((ParagraphStyle)delegate).getRaw();
}
public Byte getMarker() {
  return ((ParagraphStyle)delegate).getMarker();
}
public Byte getSpacing() {
  return ((ParagraphStyle)delegate).getSpacing();
}
public boolean isVisible() {
  return ((ParagraphStyle)delegate).isVisible();
}
public boolean isValid() {
  return ((ParagraphStyle)delegate).isValid();
}
public boolean matches(byte key) {
  return ((ParagraphStyle)delegate).matches(key);
}
public boolean isSet(byte key) {
  return ((ParagraphStyle)delegate).isSet(key);
}
/**
 * Emptiness is the wrapped style's, not whether the delegate field is set; a null field throws
 * instead.
 */
public boolean isEmpty() {
  return ((ParagraphStyle)delegate).isEmpty();
}
public boolean isLocked() {
  return ((ParagraphStyle)delegate).isLocked();
}
public boolean isOpen() {
  return ((ParagraphStyle)delegate).isOpen();
}
public boolean isActive() {
  return ((ParagraphStyle)delegate).isActive();
}
public boolean isReady() {
  return ((ParagraphStyle)delegate).isReady();
}
public boolean isComplete() {
  return ((ParagraphStyle)delegate).isComplete();
}
public boolean isDirty() {
  return ((ParagraphStyle)delegate).isDirty();
}
public boolean isHidden() {
  return ((ParagraphStyle)delegate).isHidden();
}
public boolean isFinal() {
  return ((ParagraphStyle)delegate).isFinal();
}
public boolean isBold() {
  return ((ParagraphStyle)delegate).isBold();
}
public boolean isItalic() {
  return ((ParagraphStyle)delegate).isItalic();
}
public boolean isUnderline() {
  return ((ParagraphStyle)delegate).isUnderline();
}
/**
 * Like each forwarder above, this reads delegate at call time, so a style swapped in mid-use
 * answers from then on.
 */
public boolean isStrikethrough() {
  return ((ParagraphStyle)delegate).isStrikethrough();
}



}
