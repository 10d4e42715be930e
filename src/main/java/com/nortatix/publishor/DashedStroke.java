/*
 * Turns a border line's dash code and width into a java.awt BasicStroke and draws shapes with it.
 * toBasicStroke picks a dash pattern from the code, widens it for thick lines through
 * scalePattern, and caches the result. createStrokedShape and getStrokedBounds both go through
 * that stroke.
 */
package com.nortatix.publishor;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

public class DashedStroke extends BorderLine implements Stroke
{
	final private static float [] dotPattern   = new float[] { 4.0f, 4.0f };
	final private static float [] dashDotPattern   = new float[] { 4.0f, 4.0f, 1.0f, 4.0f };
	final private static float [] dashDotDotPattern   = new float[] { 4.0f, 4.0f, 1.0f, 3.0f, 1.0f, 4.0f };

	final private static float [] shortDashPattern   = new float[] { 1.0f, 1.0f };
	final private static float [] dashPattern   = new float[] { 8.0f, 4.0f };
	final private static float [] dashDotLongPattern   = new float[] { 8.0f, 4.0f, 1.0f, 4.0f };
	final private static float [] dashDotDotLongPattern   = new float[] { 8.0f, 4.0f, 1.0f, 3.0f, 1.0f, 4.0f };

	final private static float defaultWidth = 0.75f;
	final private static String unit = "pt";

	public Number width;

	public DashedStroke(Short lineStyle, Short dashStyle, Short fillStyle, Number width) {
		super(lineStyle, dashStyle, fillStyle);
		this.width = width;
	}

	public String toString() { return super.toString(); }

	private transient BasicStroke basicStroke;

	/**
	 * Built once and cached, so width and dash type are read only on the first call; a later
	 * change to width leaves the returned stroke as it was.
	 */
	public BasicStroke toBasicStroke() {
		if (basicStroke == null)
		{
			short style = getDashType();
			float[] distance;
			// dash type codes of the border line
			switch (style) {
				case 1:	case 6: { distance = dotPattern;           } break;
				case 2:	case 5: { distance = shortDashPattern;     } break;
				case 3:	case 8: { distance = dashDotPattern;        } break;
				case 4: { distance = dashDotDotPattern;      } break;
				case 7: { distance = dashPattern;                } break;
				case 9: { distance = dashDotLongPattern;     } break;
				case 10: { distance = dashDotDotLongPattern;  } break;

				// Dash codes outside 1 to 10, including 0, land here and give a solid stroke with
				// butt caps and bevel joins.
				default: distance = null;
			}

			float width = getWidth();
			if (distance != null) basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, scalePattern(distance, width), 0);
			else basicStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		}
		return basicStroke;
	}

	public String describe() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getWidth());
		buffer.append(unit);
		buffer.append(' ');
		buffer.append(getCssStyle());
		return buffer.toString();
	}

	public DashedStroke copy()
	{
		return (dashType != null) ? new DashedStroke(fillType, compoundType, null, width) : this;
	}

	/**
	 * Falls back to 0.75 when no width is set, so describe then prints 0.75pt, a space and the CSS
	 * style.
	 */
	public float getWidth() { return (width != null) ? width.floatValue() : defaultWidth; }

	public Rectangle2D getStrokedBounds(Shape shape) { return ShapeUtil.getBounds(copy().createStrokedShape (shape)); }

	public Shape createStrokedShape (Shape sourceShape) { return toBasicStroke().createStrokedShape(sourceShape); }

	/**
	 * Widths up to 1 get the shared pattern array back unchanged; above 1, each entry is
	 * multiplied by 1 + 0.75 × (width − 1). For width 3 the scale is 2.5, so the dash pattern {8,
	 * 4} becomes {20, 10}, and a 0.75 width keeps {8, 4}.
	 */
	private float [] scalePattern (float [] distance, float width)
	{
		float [] pattern = distance;
		if ((distance != null) && (width > 1.0f))
		{
			float S = 0.75f;
			float scale = 1.0f + (S * (width - 1.0f));
			int L = distance.length;
			pattern = new float[L];
			for (int i=0; i<L; i++) pattern[i] = scale * distance[i];
		}
		return pattern;
	}
}
