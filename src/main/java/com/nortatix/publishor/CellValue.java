package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;

import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Public class that describes the border attributes
 * associated with a cell's particular side.
 *
 */
public class CellValue implements BorderConstants {
	// Instance fields
	public static final CellValue DEFAULT = new CellValue();

	public float width; // points
	public float margin; // points
	public byte color;
	public short type; // 0=bdrNone
	public boolean shadow; // bit 29 1=dropped shadow
	public boolean frame; // bit 30 1=frame

	/**
	 * Private constructor
	 */
	private CellValue() {
		// used only by Singleton DEFAULT
	}

	/**
	 * Public constructor
	 */
	public CellValue(short descriptor) {
		// 16-bit layout: bits 0-2 width code, 3-4 type, 5 shadow, 6-10 color, 11-15 margin in
		// twips.
		short widthCode = (short) (descriptor & 0x07);
		short brdType = (short) (descriptor >> 3 & 0x03);

		// Codes 6 and 7 are themselves the border type at 1pt. Other codes give 0.75pt per unit,
		// e.g. code 3 is 2.25pt.
		switch (widthCode) {
			 case 6:
				 this.type = 6;
				 this.width = 1.0F; // 1pt
				 break;

			 case 7:
				 this.type = 7;
				 this.width = 1.0F; // 1pt
				 break;

			default:
				this.type = brdType;
				this.width = 0.75F * widthCode;
				break;
		}

		this.shadow = (descriptor & (short) (0x20)) != 0? true: false; // bit 5
		this.color = (byte) (descriptor >> 6 & 0x1F); // bits 6-10
		// The mask drops the sign bits that the shift of a short brings in, so the margin is 0-31
		// twips.
		this.margin = UnitConverter.twipsToPoints((float) (short) (descriptor >> 11 & 0x1F)); // bits 11-15
		this.frame = false;
	}

	/**
	 * Public constructor.
	 * @param descriptor for a border side
	 */
	public CellValue(int descriptor) {
		// 32-bit layout: bits 0-7 width in eighths of a point (12 is 1.5pt), 8-15 type, 16-23
		// color, 24-28 margin, 29 shadow, 30 frame. All ones means 1pt type 0, with the other
		// fields left at their defaults.
		if (descriptor == 0xFFFFFFFF) { // 0xFFFFFFFF maps to 1 pt single
			this.width = 1.0F;
			this.type = 0;

		} else {
			this.width = (descriptor & 0x000000FF) / 8.0F; // points (bits 0-7)
			this.type = (short) ((descriptor & 0x00FF00) >> 8);
			// The byte cast makes color values above 127 negative.
			this.color = (byte) ((descriptor & 0xFF0000) >> 16);
			this.margin = UnitConverter.twipsToPoints((float) (short) ((descriptor & 0x1F000000) >> 24));
			this.shadow = (descriptor & 0x20000000) != 0? true: false; // bit 29
			this.frame = (descriptor & 0x40000000) != 0? true: false; // bit 30
		}
	}

	/**
	 * Compares specified object to ourself for equality.
	 * @param o	object to compare with
	 * @return true if and only if the specified object is an instance of CellValue and all attributes match.
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CellValue)) {
			return false;
		}
		CellValue other = (CellValue) o;

		// Float fields are compared exactly, with no tolerance.
		return this.frame == other.frame && this.shadow == other.shadow && this.margin == other.margin
				&& this.width == other.width && this.color == other.color && this.type == other.type;
	}

	public int hashCode() {
		// Fields are summed and truncated, so equal objects always give equal sums.
		return (int) ((this.frame ? 1 : 0) + (this.shadow ? 2 : 0) + this.margin + this.width + this.color + this.type);
	}

	public String toString() {
		return new StringBuffer().append("<borderDescriptor type='").append(getBorderTypeName(this.type)).append("'").append(" color='").append(
				ColorUtils.getColorName(this.color)).append("'").append(" width='").append(this.width).append("'").append(" margin='").append(this.margin).append(
				"'").append(" shadow='").append(this.shadow).append("'").append(" frame='").append(this.frame).append("'").append("/>").toString();
	}

	/**
	 * Writes the attributes that differ from the base value, registering the colors used.
	 */
	public void reportDifferences(
			SaxAttributes writer,
			int side,
			CellValue baseValue,
			Set table2) throws InvalidParameterException, SAXException {
		// A side with zero width writes nothing. A null base is compared against DEFAULT, whose
		// fields are all zero.
		if (this.hasWidth()) {
			String brdSideName = getBorderSideName(side);
			if (baseValue == null) {
				baseValue = DEFAULT;
			}
			if (this.type != baseValue.type) {
				writer.setValue(
						brdSideName + "Type",
						(Object) getBorderTypeName(this.type));
			}
			// For type 0 only the type is written. Colors are registered in table2 only when they
			// differ.
			if (this.type != 0) {
				if (this.color != baseValue.color) {
					String name = ColorUtils.registerColorName(
					this.color,
					table2);
					writer.setValue(
							brdSideName + "Color",
							(Object) name);
				}
				if (this.frame != baseValue.frame) {
					writer.setValue(
							brdSideName + "Frame",
							(Object) Strings.toString(this.frame));
				}
				if (this.margin != baseValue.margin) {
					writer.setValue(
							brdSideName + "Margin",
							(Object) AbstractParser.formatFloat(this.margin));
				}
				if (this.shadow != baseValue.shadow) {
					writer.setValue(
							brdSideName + "Shadow",
							(Object) Strings.toString(this.shadow));
				}
				if (this.width != baseValue.width) {
					writer.setValue(
							brdSideName + "Width",
							(Object) AbstractParser.formatFloat(this.width));
				}
			}
		}
	}

	/**
	 * Returns the name of the specified side.
	 * @param side	index of the side.
	 * @return	name of the specified side
	 * @exception	InvalidParameterException	thrown if the specified side has no name.
	 */

	public static String getBorderSideName(int side) throws InvalidParameterException {
		// Catching Throwable turns any bad index, negative included, into
		// InvalidParameterException.
		try {
			return BORDER_SIDE_NAMES[side];
		} catch (Throwable t) {
			throw new InvalidParameterException("DOCParser.getBorderSideName:Invalid side:" + side);
		}
	}

	public static String getBorderTypeName(short type) {
		// An unknown type gets a generated name such as "borderType12" instead of failing.
		try {
			return BORDER_TYPE_NAMES[type];
		} catch (Throwable t) {
			return "borderType" + type;
		}
	}

	public boolean hasWidth() {
		return this.width != 0.0F;
	}
}
