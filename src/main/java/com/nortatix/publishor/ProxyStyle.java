package com.nortatix.publishor;

import com.nortatix.core.Strings;
import com.nortatix.ms.ppt.PPTParser;

import java.io.IOException;
import java.util.SortedSet;

import org.xml.sax.SAXException;

/**
 * Wraps a ParagraphFormat so that it can be presented with a substituted font
 * and font size. The wrapped style cannot be modified through this proxy.
 */
public class ProxyStyle extends UpdatedMsStyle implements ParagraphFormat {

  /** The wrapped style. */
  public SizeSpecification wrapped = baseStyle;

  public ProxyStyle(ParagraphFormat pStyle, FontFace font, Number size,
            Number origFontSize) {
    // The field initializer for wrapped runs only after this call returns, so the superclass
    // constructor must have set baseStyle by then; later changes to baseStyle do not update
    // wrapped.
    super(pStyle, font, size, origFontSize);
  }

	/**
	 * Get the mode of the wrapped style
	 *
	 * @return the mode of this style object.
	 */
	public Byte getMode() {
		// Each accessor casts wrapped to ParagraphFormat, so setting the public field to any other
		// SizeSpecification makes these calls throw ClassCastException.
		return ((ParagraphFormat) wrapped).getMode();
	}

	/**
	 * Get the font of this style's bullet.
	 *
	 * @param special
	 *            passed on to the wrapped style.
	 * @return the font to be used as the numbering font.
	 */
	public PPTParser.Font getBulletFont(boolean special) {
		return ((ParagraphFormat) wrapped).getBulletFont(special);
	}

	/**
	 * Get the font face of this style's bullet.
	 *
	 * @param special
	 *            passed on to the wrapped style.
	 * @return the bullet's font face.
	 */
	public FontFace getBulletColor(boolean special) {
		return ((ParagraphFormat) wrapped).getBulletColor(special);
	}

	/**
	 * Gets the indentLevel of the wrapped style
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return The indentLevel value
	 */
	public Integer getIndentLevel(boolean resolve) {
		return ((ParagraphFormat) wrapped).getIndentLevel(resolve);
	}

	/**
	 * Get the text of this style's bullet as a String.
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return the bullet text as a string.
	 */
	public String getBulletText(boolean resolve) {
		return ((ParagraphFormat) wrapped).getBulletText(resolve);
	}

	/**
	 * Whether or not this style's bullet is enabled
	 *
	 * @return Boolean whether or not this style's numbering is enabled.
	 */
	public Boolean isBulletEnabled() {
		return ((ParagraphFormat) wrapped).isBulletEnabled();
	}

	/**
	 * Get the bullet character of this style.
	 *
	 * @return the character to be used as the bullet character.
	 */
	public Character getBulletChar() {
		return ((ParagraphFormat) wrapped).getBulletChar();
	}

	/**
	 * Returns the style's first character.
	 *
	 * @return The firstChar value
	 */
	public Character getFirstChar() {
		return ((ParagraphFormat) wrapped).getFirstChar();
	}

	/**
	 * Get the font of the wrapped style.
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return the font to be used with this style.
	 */
	public PPTParser.Font getFont(boolean resolve) {
		// The font comes from the wrapped style, not from the face passed to the constructor.
		return ((ParagraphFormat) wrapped).getFont(resolve);
	}

	/**
	 * Get this style's spacing value.
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return the spacing value.
	 */
	public Integer getSpacing(boolean resolve) {
		return ((ParagraphFormat) wrapped).getSpacing(resolve);
	}

	/**
	 * Get the name of the font.
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return the name of the font used with this style.
	 */
	public String getFontName(boolean resolve) {
		return ((ParagraphFormat) wrapped).getFontName(resolve);
	}

	/**
	 * Gets the lineSpacing of the wrapped style
	 *
	 * @return The lineSpacing value
	 */
	public float getLineSpacing() {
		return ((ParagraphFormat) wrapped).getLineSpacing();
	}

	/**
	 * Gets the spaceBefore of the wrapped style
	 *
	 * @return The spaceBefore value
	 */
	public Number getSpaceBefore() {
		return ((ParagraphFormat) wrapped).getSpaceBefore();
	}

	/**
	 * Determine whether text of this style is Boldface.
	 *
	 * @return the boldness value (enabled or disabled).
	 */
	public boolean isBold() {
		return ((ParagraphFormat) wrapped).isBold();
	}

	/**
	 * Determine whether text of this style is Underlined.
	 *
	 * @return the underline value (enabled or disabled).
	 */
	public boolean isUnderline() {
		return ((ParagraphFormat) wrapped).isUnderline();
	}

	/**
	 * Gets the tabStop of the wrapped style
	 *
	 * @return The tabStop value
	 */
	public Integer getTabStop() {
		return ((ParagraphFormat) wrapped).getTabStop();
	}

	/**
	 * Determine whether text of this style is shadowed.
	 *
	 * @return the shadow value (enabled or disabled).
	 */
	public Boolean isShadow() {
		return ((ParagraphFormat) wrapped).isShadow();
	}

	/**
	 * Gets the level of the wrapped style
	 *
	 * @return The level value
	 */
	public Integer getLevel() {
		return ((ParagraphFormat) wrapped).getLevel();
	}

	/**
	 * Gets the rightToLeft flag of the wrapped style
	 *
	 * @return The rightToLeft value
	 */
	public Boolean isRightToLeft() {
		return ((ParagraphFormat) wrapped).isRightToLeft();
	}

	/**
	 * Gets the spaceAfter of the wrapped style
	 *
	 * @return The spaceAfter value
	 */
	public Integer getSpaceAfter() {
		return ((ParagraphFormat) wrapped).getSpaceAfter();
	}

	/**
	 * Gets the alignment of the wrapped style
	 *
	 * @return The alignment value
	 */
	public Byte getLevel2() {
		// Unlike the other accessors this casts to AbstractTextStyle, so wrapped must be one; the
		// value returned is its alignment.
		return ((AbstractTextStyle) wrapped).getAlignment();
	}

	/**
	 * Gets the charset of the wrapped style
	 *
	 * @return The charset value
	 */
	public short getCharset() {
		return ((ParagraphFormat) wrapped).getCharset();
	}

	/**
	 * Resolves the font of the given style through the wrapped style.
	 *
	 * @param style
	 *            paragraph format
	 * @return the resolved value
	 */
	public Short resolveFont(ParagraphFormat style) {
		return ((ParagraphFormat) wrapped).resolveFont(style);
	}

	/**
	 * Write the bullet attributes of the wrapped style
	 *
	 * @param attributes
	 *            the object to write this style's bullet attributes to
	 * @return the style's bullet attributes (for chaining).
	 * @throws SAXException
	 */
	public SaxAttributes writeBullet(SaxAttributes attributes) throws SAXException {
		// The result is whatever the wrapped style returns, so chaining holds only if it returns
		// the given attributes.
		return ((ParagraphFormat) wrapped).writeBullet(attributes);
	}

	/**
	 * Write this style's run attributes into a SaxAttributes object
	 *
	 * @param attributes
	 *            the object to write the run attributes to
	 * @param resolvedRun
	 *            style used for attribute resolution.
	 * @return the style's run attributes (for chaining).
	 * @throws SAXException
	 */
	public SaxAttributes writeRun(SaxAttributes attributes, ParagraphFormat resolvedRun)
			throws SAXException {
		return ((ParagraphFormat) wrapped).writeRun(attributes, resolvedRun);
	}

	/**
	 * Gets the language of the wrapped style
	 *
	 * @return The language value
	 */
	public String getLanguage() {
		return ((ParagraphFormat) wrapped).getLanguage();
	}

	/**
	 * Gets the verticalAlign of the wrapped style
	 *
	 * @return The verticalAlign value
	 */
	public Byte getVerticalAlign() {
		return ((ParagraphFormat) wrapped).getVerticalAlign();
	}

	/**
	 * Gets the font pitch of the wrapped style
	 *
	 * @return The fontPitch value
	 */
	public byte getPitch() {
		return ((ParagraphFormat) wrapped).getPitch();
	}

	/**
	 * Gets the fontSize of the wrapped style
	 *
	 * @return The fontSize value
	 */
	public Number getFontSize() {
		// Returns the wrapped style's size; the size passed to the constructor is not read by this
		// method.
		return ((ParagraphFormat) wrapped).getFontSize();
	}

	/**
	 * Gets the font family of the wrapped style
	 *
	 * @return The fontFamily value
	 */
	public byte getFamily() {
		return ((ParagraphFormat) wrapped).getFamily();
	}

	/**
	 * Gets the font scale of the wrapped style
	 *
	 * @return The fontScale value
	 */
	public float getScale() {
		return ((ParagraphFormat) wrapped).getScale();
	}

	/**
	 * Returns the textDirection attribute for this paragraph
	 *
	 * @return The textDirection value
	 */
	public Byte getTextDirection() {
		return ((ParagraphFormat) wrapped).getTextDirection();
	}

	/**
	 * Writes the paragraph attributes of the wrapped style.
	 *
	 * @param attributes
	 *            the object to write the paragraph attributes to
	 * @return The attributes value
	 * @exception SAXException
	 *                if writing fails
	 */
	public SaxAttributes writeParagraph(SaxAttributes attributes) throws SAXException {
		return ((ParagraphFormat) wrapped).writeParagraph(attributes);
	}

	/**
	 * Gets the typeface of the wrapped style
	 *
	 * @return The typeface value
	 */
	public String getTypeface() {
		return ((ParagraphFormat) wrapped).getTypeface();
	}

	public PPTParser.Font getUnderlineFont(boolean special) {
		return ((ParagraphFormat) wrapped).getUnderlineFont(special);
	}

	public FontFace getHighlightColor(boolean special) {
		return ((ParagraphFormat) wrapped).getHighlightColor(special);
	}

	/**
	 * Gets the lineCount of the wrapped style
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @return The lineCount value
	 */
	public Integer getLineCount(boolean resolve) {
		return ((ParagraphFormat) wrapped).getLineCount(resolve);
	}

	/**
	 * Gets the tab stops of the wrapped style
	 *
	 * @param resolve
	 *            passed on to the wrapped style.
	 * @param renderedOnly
	 *            passed on to the wrapped style.
	 * @param fillDefaults
	 *            passed on to the wrapped style.
	 * @return The tabStops value
	 */
	public SortedSet getTabStops(boolean resolve, boolean renderedOnly, boolean fillDefaults) {
		return ((ParagraphFormat) wrapped).getTabStops(resolve, renderedOnly, fillDefaults);
	}

	/**
	 * Emptiness is that of the wrapped style.
	 */
	public boolean isEmpty() {
		return ((ParagraphFormat) wrapped).isEmpty();
	}

	/**
	 * Writes the wrapped style's data, so serializing the proxy produces the wrapped style's
	 * output.
	 */
	public void write(RandomAccessSource os) throws IOException {
		((ParagraphFormat) wrapped).write(os);
	}

	public void writeWithFlags(RandomAccessSource os, short flags) throws IOException {
		((ParagraphFormat) wrapped).writeWithFlags(os, flags);
	}

	public void writeWithOptions(RandomAccessSource os, boolean scalefactor, boolean fixesInt, boolean labelFix)
			throws IOException {
		((ParagraphFormat) wrapped).writeWithOptions(os, scalefactor, fixesInt, labelFix);
	}

	/**
	 * Not supported: the proxy may not modify the wrapped style.
	 *
	 * @param bullet
	 *            ignored
	 */
	public void setBulletChar(Character bullet) {
		// Every setter refuses, so the wrapped style can change only through its own reference.
		throw new UnsupportedOperationException(
				"PPTParser.ProxyPPTStyle:setBulletCharacter:Proxy class may not modify the PPTStyle object it wraps.");
	}

	/**
	 * Not supported: the proxy may not modify the wrapped style.
	 *
	 * @param bullet
	 *            ignored
	 */
	public void setBulletEnabled(Boolean bullet) {
		throw new UnsupportedOperationException(
				"PPTParser.ProxyPPTStyle:setLabel:Proxy class may not modify the PPTStyle object it wraps.");
	}

	/**
	 * Not supported: the proxy may not modify the wrapped style.
	 *
	 * @param font
	 *            ignored
	 */
	public void setFont(PPTParser.NumberingStyle font) {
		throw new UnsupportedOperationException(
				"PPTParser.ProxyPPTStyle:setNumberingStyle:Proxy class may not modify the PPTStyle object it wraps.");
	}

	/**
	 * Returns a String containing a SAX equivalent of this object.
	 *
	 * @return The string representing this object.
	 */
	public String toString() {
		// Any failure, including runtime errors from the wrapped style, is turned into text so
		// toString never throws.
		try {
			SaxAttributes attributes = new SaxAttributes();
			writeParagraph(attributes);
			// Only paragraph attributes appear, in the form "<style name='value'/>"; run and
			// bullet attributes are not written.
			return attributes.toElementString("style");
		} catch (Throwable t) {
			return Strings.toString(t);
		}
	}
}
