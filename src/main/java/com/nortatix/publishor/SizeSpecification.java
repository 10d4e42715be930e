/*
 * Describes a style's length, spacing and font attributes. Plain getters return boxed values, so
 * an unset attribute can come back as null. The resolve methods take a second specification as
 * defaults. Writer methods emit attributes into SaxAttributes.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;

import java.util.Map;

import org.xml.sax.SAXException;

/**
* An object that is able to maintain a set of length attributes.
*/
public interface SizeSpecification
{
	/**
	 * Line-height modes; each value is the index of its name in MODE_NAMES, for example
	 * EXACTLY_MODE 1 names "exactly".
	 */
	public static final byte SCALE_MODE = 0;
	public static final byte EXACTLY_MODE = 1;
	public static final byte AT_LEAST_MODE = 2;
	/**
	 * The order must match the mode constants above.
	 */
	public static final String[] MODE_NAMES = {"scale", "exactly", "atLeast"};

	Byte getAlignment();
	Number getWordSpacing();
	Number getFontSize();
	Number getLineHeight();
	Number resolveFontSize(SizeSpecification defaults);
	/**
	 * The side resolvers return a primitive float, so unlike the getters they cannot report an
	 * unset value. containerBox passes in the extent of the container.
	 */
	float resolveRight(SizeSpecification defaults, float containerBox);
	float resolveBottom(SizeSpecification defaults, float containerBox);
	float resolveTop(SizeSpecification defaults, float containerBox);
	float resolveLeft(SizeSpecification defaults, float containerBox);
	Number getLetterSpacing();
	Number resolveLineHeight(SizeSpecification defaults);
	Byte getLineHeightMode();
	Boolean resolveBold(SizeSpecification defaults);
	Boolean resolveItalic(SizeSpecification defaults);
	Boolean resolveUnderline(SizeSpecification defaults);
	Boolean resolveStrikethrough(SizeSpecification defaults);
	Boolean resolveSuperscript(SizeSpecification defaults);
	Boolean resolveSubscript(SizeSpecification defaults);
	Boolean getBold();
	Boolean getUnderline();

	/**
	 * Takes the defaults, an identifier map and the font configuration in one call, while the
	 * per-attribute resolvers take only the defaults.
	 */
	void resolve(SizeSpecification defaults, Map idents, FontConfiguration fontbean);
	void writeAttributes(SaxAttributes o) throws SAXException;
	/**
	 * Unlike writeAttributes, this variant also takes an identifier map and a height.
	 */
	void writeResolvedAttributes(SaxAttributes renderer, Map sidents, float height) throws SAXException;
	String resolveFontName(SizeSpecification defaults);
	SizeSpecification getDefaults();
	FontFace resolveFontFace(SizeSpecification defaults, FontConfiguration fontbean);
	Byte resolveLineHeightMode(SizeSpecification defaults);

	// resolution
	Number resolveLength(float box);
	Integer resolveFontStyle(SizeSpecification defaults);
	Integer resolveFontWeight(SizeSpecification defaults);

	// values a composite or overriding style reads from the style it refers to
	Byte getMode();
	Number getBase();
	Number getLength();
	Byte getUnit();
	Number getValue();
	Number getMinimum();
	Number getMaximum();
	Boolean isFixed();
	Boolean isRelative();
	/**
	 * The queries in this group take the defaults as an argument, while the plain getters above
	 * take no arguments.
	 */
	Number getBlockHeight(SizeSpecification defaults);
	Integer getLineCount(SizeSpecification defaults);
	Integer getCharacterHeight(SizeSpecification defaults);
	Byte getCharacterUnit(SizeSpecification defaults);
	Boolean isAutoWidth(SizeSpecification defaults);
	Boolean isAutoHeight(SizeSpecification defaults);
	Boolean isWrapped(SizeSpecification defaults);
	Boolean isClipped(SizeSpecification defaults);
	Boolean isScalable(SizeSpecification defaults);
	Boolean isInherited(SizeSpecification defaults);
	Number getFontSize(SizeSpecification defaults);
	FontFace getFont(SizeSpecification defaults, FontConfiguration fontbean);
	String getOriginalFontName(SizeSpecification defaults);
	Boolean isBold(SizeSpecification defaults);
	Boolean isItalic(SizeSpecification defaults);
	void addAttributes(SaxAttributes atts) throws SAXException;

}
