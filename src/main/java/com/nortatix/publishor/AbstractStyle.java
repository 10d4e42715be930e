package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.ms.MSOLEParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

public abstract class AbstractStyle implements SizeSpecification {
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

	public SizeSpecification parent;

	/** Constructor.
	 * @param parent The parent size source.
	 */
	public AbstractStyle(SizeSpecification parent) {
		this.parent = parent;
	}
	public Number getValue(SizeSpecification item) {
		return MSOLEParser.toSizeValue(resolveLineHeightMode(item), resolveLineHeight(item));
	}
	public float getLeftIndent(SizeSpecification item, float innerFrameWidth) {
		float adjusted;
		Number leftIndent = getAmount();
		if (leftIndent != null) {
			float adjAmount = leftIndent.floatValue();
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
			adjusted = innerFrameWidth;
		}
		return adjusted;
	}
	/** Writes the given x coordinate as the 'x' attribute.
	 */
	public void writeXAttribute(
		SaxAttributes attList, Map attributes, float x
	) throws SAXException {
		attList.addValue("x", (Object) AbstractParser.formatFloat(x));
	}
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
	public void writeStyle(
		SizeSpecification item, Map attributes, FontConfiguration fnt
	) {
		resolve(item, attributes, fnt);
	}
	/** The amount the indents and spacings are computed from, or null. */
	public abstract Number getAmount();
	public float getScale() {
		return 1f;
	}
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
		return (
			(lcid != null) && EAST_ASIAN_LCIDS.contains(lcid)
		);
	}
	public void appendParentStyle(StringBuffer result) {
		if (parent != null) {
			result.append(" parentStyle='true'");
		}
	}
}
