package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.NotFoundException;
import com.nortatix.util.PixelUnitsException;

/**
 * Length and geometry conversion utility methods for
 * various common units.
 *
 * @see UnitConstants
 */
public class Units implements UnitConstants {

    /**
     * Converts degrees to radians.
     *
     * @param v Angle in degrees.
     * @return The angle in radians.
     */
    public static double toRadians(double v) {
        // Example: 90 degrees gives pi / 2, about 1.5708.
        return (Math.PI * v) / 180;
    }

    /**
     * Converts degrees to radians.
     *
     * @param v Angle in degrees.
     * @return The angle in radians.
     */
    public static float toRadians(float v) {
        // Computed in float precision throughout.
        return ((float) Math.PI * v) / 180;
    }

    /**
     * Converts degrees to radians safely.
     *
     * @param v Angle in degrees or null.
     * @return The angle in radians or null.
     */
    public static Double toRadiansDouble(Number v) {
        return v != null
                ? new Double(toRadians(v.doubleValue()))
                : null;
    }

    /**
     * Converts degrees to radians safely with the given default.
     *
     * @param v Angle in degrees or null.
     * @param defaultValue Angle to use when <code>v</code> is null.
     * @return The angle in radians or the default value.
     */
    public static double toRadiansOr(Number v, double defaultValue) {
        // v is reused for the converted Double; null passes through to the default.
        v = toRadiansDouble(v);
        return v != null ? ((Double) v).doubleValue() : defaultValue;
    }

    /**
     * Converts radians to degrees.
     *
     * @param v Angle in radians.
     * @return The angle in degrees.
     */
    public static double toDegrees(double v) {
        return 180 * v / Math.PI;
    }

    /**
     * Converts radians to degrees.
     *
     * @param v Angle in radians.
     * @return The angle in degrees.
     */
    public static float toDegrees(float v) {
        return 180 * v / (float) Math.PI;
    }

    /**
     * Converts radians to degrees safely.
     *
     * @param v Angle in radians or null.
     * @return The angle in degrees or null.
     */
    public static Double toDegreesDouble(Number v) {
        return v != null
                ? new Double(toDegrees(v.doubleValue()))
                : null;
    }

    /**
     * Converts radians to degrees safely with the given default.
     *
     * @param v Angle in radians or null.
     * @param defaultValue Angle to use when <code>v</code> is null.
     * @return The angle in degrees or the default value.
     */
    public static double toDegreesOr(Number v, double defaultValue) {
        v = toDegreesDouble(v);
        return v != null ? ((Double) v).doubleValue() : defaultValue;
    }

    /**
     * Converts a value to degrees using the given units.
     *
     * @param value Value to convert.
     * @param units The unit of measure to convert from.
     * @param base Base measurement when <code>units</code> is '%'.
     * @return The result of converting the given length
     * <code>value</code> from <code>units</code> to degrees.
     * @exception InvalidParameterException if the units are
     * unsupported.
     */
    public static float toDegreesFromUnits(float value, String units,
            Number base) throws InvalidParameterException {
        try {
            // Only degrees and percent are accepted; an unknown unit name ends in
            // InvalidParameterException via NotFoundException.
            switch (UNITS.index(units)) {
            case 3: // degrees
                // NO OP
                break;
            case 1: // percent
                if (base != null) {
                    // Percent scales the base. Example: 50 with base 360 gives 180.
                    value *= base.floatValue() / 100;
                } else {
                    throw new InvalidParameterException("Units:" +
                        "toDegrees:No base value");
                }
                break;
            default:
                throw new InvalidParameterException("Units:" +
                        "toDegrees:Unsupported angle units:" + units);
            }
        } catch (NotFoundException ex) {
            throw new InvalidParameterException("Units:" +
                    "toDegrees:Unknown angle units:" + units);
        }

        return value;
    }

    /** Converter utility method. */
    public static double[] toDoubleArray(Number[] value) {
        // A null array gives null; null elements are left as 0.
        double[] result = null;

        if (value != null) {
            result = new double[value.length];
            for (int i = 0; i < value.length; i++) {
                if (value[i] != null) {
                    result[i] = value[i].doubleValue();
                }
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static float[] toFloatArray(Number[] value) {
        float[] result = null;

        if (value != null) {
            result = new float[value.length];
            for (int i = 0; i < value.length; i++) {
                if (value[i] != null) {
                    result[i] = value[i].floatValue();
                }
            }
        }

        return result;
    }

    /**
     * Returns an integer array for the given float array.
     *
     * @param v Float array to convert to an int array.
     * @return An integer array for the given float array.
     */
    public static int[] toIntArray(float[] v) {
        int[] result = null;

        if (v != null) {
            result = new int[v.length];
            for (int i = 0; i < v.length; i++) {
                // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and
                // values outside int range clamp to its limits.
                result[i] = (int) v[i];
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static int[] toIntArray(Number[] value) {
        int[] result = null;

        if (value != null) {
            result = new int[value.length];
            for (int i = 0; i < value.length; i++) {
                if (value[i] != null) {
                    result[i] = value[i].intValue();
                }
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static long[] toLongArray(double[] v) {
        long[] result = null;

        if (v != null) {
            result = new long[v.length];
            for (int i = 0; i < v.length; i++) {
                // Same truncation and clamping as the float to int conversion above, against long
                // limits.
                result[i] = (long) v[i];
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static long[] toLongArray(Number[] value) {
        long[] result = null;

        if (value != null) {
            result = new long[value.length];
            for (int i = 0; i < value.length; i++) {
                if (value[i] != null) {
                    result[i] = value[i].longValue();
                }
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static short[] toShortArray(Number[] value) {
        short[] result = null;

        if (value != null) {
            result = new short[value.length];
            for (int i = 0; i < value.length; i++) {
                if (value[i] != null) {
                    result[i] = value[i].shortValue();
                }
            }
        }

        return result;
    }

    /** Converter utility method. */
    public static Number ceiling(Number v) {
        if (v != null) {
            // The result is always a Double, even for an Integer input; null is returned
            // unchanged.
            v = new Double(Math.ceil(v.doubleValue()));
        }
        return v;
    }

    /** Converter utility method. */
    public static Number floor(Number v) {
        if (v != null) {
            v = new Double(Math.floor(v.doubleValue()));
        }

        return v;
    }

    /** Converter utility method. */
    public static byte toByte(Number v) {
        return toByteOr(v, (byte) 0);
    }

    /** Converter utility method. */
    public static byte toByteOr(Number v, byte defaultValue) {
        return v != null ? v.byteValue() : defaultValue;
    }

    /** Converter utility method. */
    public static double toDouble(Number v) {
        return toDoubleOr(v, 0);
    }

    /**
     * Parses the given string to a double.
     *
     * @param v String to parse.
     * @return The parsed value, or null
     * if the value is not a valid double.
     */
    public static Double parseDoubleOrNull(String v) {
        try {
            // The catch covers both a malformed string and a null one.
            return new Double(v);
        } catch (Exception ex) {
            return null;
        }
    }

    /** Converter utility method. */
    public static double toDoubleOr(Number v, double defaultValue) {
        return v != null ? v.doubleValue() : defaultValue;
    }

    /** Converter utility method. */
    public static float toFloat(Number v) {
        return toFloatOr(v, 0);
    }

    /**
     * Parses the given string to a float.
     *
     * @param v String to parse.
     * @return The parsed value, or null
     * if the value is not a valid float.
     */
    public static Float parseFloatOrNull(String v) {
        try {
            return new Float(v);
        } catch (Exception ex) {
            return null;
        }
    }

    /** Converter utility method. */
    public static float toFloatOr(Number v, float defaultValue) {
        return v != null ? v.floatValue() : defaultValue;
    }

    /** Converter utility method. */
    public static int toInt(Number v) {
        return toIntOr(v, 0);
    }

    /** Converter utility method. */
    public static int toIntOr(Number v, int defaultValue) {
        return v != null ? v.intValue() : defaultValue;
    }

    /** Converter utility method. */
    public static long toLong(Number v) {
        return toLongOr(v, 0);
    }

    /** Converter utility method. */
    public static long toLongOr(Number v, long defaultValue) {
        return v != null ? v.longValue() : defaultValue;
    }

    /** Converter utility method. */
    public static short toShort(Number v) {
        return toShortOr(v, (short) 0);
    }

    /** Converter utility method. */
    public static short toShortOr(Number v, short defaultValue) {
        return v != null ? v.shortValue() : defaultValue;
    }

    /**
     * Converts a PostScript point spacing size to the
     * corresponding pixel spacing size at the given
     * screen <code>dpi</code> resolution.
     *
     * @param point Point spacing size to convert.
     * @param dpi Reference device resolution in dots per inch (dpi).
     * @return The given point size, <code>point</code>,
     * at the given screen resolution <code>dpi</code>, at least 1.
     */
    public static int toPixels(double point, double dpi) {
        // Rounds up so any positive fraction of a pixel counts as one. Example: 10 points at 96
        // dpi is 13.33, giving 14; zero or negative sizes give 1.
        int pixel = (int) Math.ceil((point * dpi) / 72.0);

        if (pixel < 1) {
            pixel = 1;
        }

        return pixel;
    }

    /** Converter utility method. */
    public static float toPointsAt(int v, float dpi) {
        // v * 72 is int arithmetic before the float division. Example: 96 pixels at 96 dpi gives
        // 72 points.
        return v * 72 / dpi;
    }

    /** Converter utility method. */
    public static Float toPointsOrNull(String v, Number base, Number scale,
            Number dpi) {
        try {
            // Any failure, including a bad number or unknown units, gives null.
            return new Float(toPoints(v, base, scale, dpi));
        } catch (Throwable ex) {
            return null;
        }
    }

    /** Converter utility method. */
    public static float toPoints(String v, Number base, Number scale,
            Number dpi) throws InvalidParameterException {
        if (v == null) {
            throw new InvalidParameterException("Units:" +
                    "toPoints:Invalid null value");
        }

        StringBuffer value = new StringBuffer();
        String units = "";
        // Leading digits, signs, dots and commas form the number; the rest, trimmed, is the unit
        // name. Example: "12.5 mm" splits into 12.5 and "mm", while "1e3pt" splits into 1 and
        // "e3pt".
        for (int pos = 0, len = v.length(); pos < len; pos++) {
            char c = v.charAt(pos);
            if (Character.isDigit(c) || c == '+' || c == '-'
                || c == '.' || c == ',') {
                value.append(c);
            } else {
                // With no unit suffix units stays empty rather than null, so the pixel default
                // below does not apply.
                units = v.substring(pos).trim();
                break;
            }
        }

        float number;
        try {
            // A comma is collected above but rejected here, and a missing number leaves an empty
            // string; both end in InvalidParameterException.
            number = Float.parseFloat(value.toString());
        } catch (Throwable ex) {
            throw new InvalidParameterException("Units:" +
                    "toPoints:Invalid value:" + v);
        }

        return toPoints(number, units, base, scale, dpi);
    }

    /** Converter utility method. */
    public static float toPoints(float v, String units, Number base,
            Number scale, Number dpi) throws InvalidParameterException {
        if (units == null) {
            // A null unit is treated as pixels, so it still needs a dpi value.
            units = "px";
        }

        try {
            switch (UNITS.index(units)) {
            case 2: // cm
                // 28.34 and 2.834 below are 72 / 2.54 and 72 / 25.4 cut short. Example: 2 cm gives
                // 56.68 points.
                v *= 28.34f;
                break;
            case 10: // pt
                // NO OP
                break;
            case 7: // mm
                v *= 2.834f;
                break;
            case 4: // em
                if (scale != null) {
                    v *= scale.floatValue(); // Standard Font size
                } else {
                    throw new InvalidParameterException("Units:" +
                            "toPoints:No font size");
                }
                break;
            case 5: // en
                if (scale != null) {
                    // An en is half the font size; the double product is narrowed back to float by
                    // the compound assignment.
                    v *= scale.floatValue() * 0.5; // Standard Font size
                } else {
                    throw new InvalidParameterException("Units:" +
                            "toPoints:No font size");
                }
                break;
            case 0: // pixels
            case 11:
                if (dpi != null) {
                    // Example: 96 pixels at 96 dpi gives 72 points.
                    v *= 72.0f / dpi.floatValue();
                } else {
                    // Carries the value still in pixels, unconverted.
                    throw new PixelUnitsException("Units:" +
                            "toPoints:No resolution", new Float(v));
                }
                break;
            case 6: // inches
                v *= 72.0f;
                break;
            case 1: // percent
                if (base != null) {
                    v *= base.floatValue() / 100;
                } else {
                    throw new InvalidParameterException("Units:" +
                            "toPoints:No base value");
                }
                break;
            case 9: // pica
                // One pica is 12 points.
                v *= 12;
                break;
            default:
                throw new InvalidParameterException("Units:" +
                        "toPoints:Unsupported length units:" + units);
            }
        } catch (NotFoundException ex) {
            throw new InvalidParameterException("Units:" +
                    "toPoints:Unknown length units:" + units);
        }

        return v;
    }

    /** Converter utility method. */
    public static float toSeconds(float v, String units,
            Number base) throws InvalidParameterException {
        try {
            switch (UNITS.index(units)) {
            case 8: // milliseconds
                // Computed in double and narrowed back to float. Example: 250 ms gives 0.25
                // seconds.
                v *= 0.001;
                break;
            case 12: // seconds
                // NO OP
                break;
            case 1: // percent
                if (base != null) {
                    v *= base.floatValue() / 100.0f;
                } else {
                    throw new InvalidParameterException("Units:" +
                        "toSeconds:No base value");
                }
                break;
            default:
                throw new InvalidParameterException("Units:" +
                        "toSeconds:Unsupported duration units:" + units);
            }
        } catch (NotFoundException ex) {
            throw new InvalidParameterException("Units:" +
                    "toSeconds:Unknown duration units:" + units);
        }

        return v;
    }
}

//----- EOF ----------------------------------------------------------------
