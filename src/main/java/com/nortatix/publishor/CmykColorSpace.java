package com.nortatix.publishor;

import java.awt.color.ColorSpace;

/**
 * C+M+Y+K color space with a conversion to RGB.
 */
public class CmykColorSpace extends ColorSpace {

    /** A shared instance of a cmyk color space. */
    public static final CmykColorSpace INSTANCE =
            new CmykColorSpace();

    /**
     * Index of cyan in RGB array elements when converting to RGB.
     */
    private static final int CYAN_INDEX    = 0;

    /**
     * Index of magenta in RGB array elements when converting to RGB.
     */
    private static final int MAGENTA_INDEX = 1;

    /**
     * Index of yellow in RGB array elements when converting to RGB.
     */
    private static final int YELLOW_INDEX  = 2;
    /**
     * Index of black in RGB array elements when converting to RGB.
     */
    private static final int BLACK_INDEX   = 3;


    /** For serialization across versions. */
    private static final long serialVersionUID = 0L;

    /** Constructs a new color profile. */
    public CmykColorSpace() {
        // Four components of type TYPE_4CLR; toRGB reads input indices 0 to 3 as C, M, Y and K.
        super(TYPE_4CLR, 4);
    }

    //----- ColorSpace -----------------------------------------------------

    // Documented by superclass.
    public float[] fromCIEXYZ(float[] v) {
        throw new Error("CMYKColorSpace:fromCIEXYZ:Unimplemented");
    }

    // Documented by superclass.
    public float[] fromRGB(float[] v) {
        throw new Error("CMYKColorSpace:fromRGB:Unimplemented");
    }

    // Documented by superclass.
    public float[] toCIEXYZ(float[] v) {
        float x;
        float y;
        float z;

        // XYZ is derived from the clamped RGB result, so it inherits the same conversion; the
        // matrix weights each RGB component into X, Y and Z.
        v = toRGB(v);
        x = v[0];
        y = v[1];
        z = v[2];
        return new float[] {
            0.431f * x + 0.342f * y + 0.178f * z,
            0.222f * x + 0.707f * y + 0.071f * z,
            0.020f * x + 0.130f * y + 0.939f * z
        };
    }

    /**
     * The CMYK to RGB conversion formula used here is:
     *  R = 1 - min(1, C x (1 - K) + K)
     *  G = 1 - min(1, M x (1 - K) + K)
     *  B = 1 - min(1, Y x (1 - K) + K)
     */
    public float[] toRGB(float[] v) {
        // Each channel starts as K and black holds 1 - K, so the next three lines compute C x (1 -
        // K) + K. Example: C = 0.5, K = 0.2 gives 0.5 x 0.8 + 0.2 = 0.6, so R = 0.4.
        float cyan = v[BLACK_INDEX], magenta = cyan, yellow = cyan;
        float black = 1.0f - cyan;

        cyan    = (v[CYAN_INDEX]    * black) + cyan;
        magenta = (v[MAGENTA_INDEX] * black) + magenta;
        yellow  = (v[YELLOW_INDEX]  * black) + yellow;

        // Only the upper bound is clamped, which keeps each returned RGB component at or above 0.
        if (cyan > 1.0f) {
            cyan = 1.0f;
        }
        if (magenta > 1.0f) {
            magenta = 1.0f;
        }
        if (yellow > 1.0f) {
            yellow = 1.0f;
        }

        return new float[] {
            1.0f - cyan,
            1.0f - magenta,
            1.0f - yellow
        };
    }

    //----- Object ---------------------------------------------------------

    /** Compare this object to another object. */
    public boolean equals(Object v) {
        // Every instance equals every other, so the hash code below is a constant.
        return v instanceof CmykColorSpace;
    }

    /** Returns a hash code for this object. */
    public int hashCode() {
        return 42;
    }

    /** String representation of this cmyk color space. */
    public String toString() {
        return "<cmykColorSpace/>";
    }
}

//----- EOF ----------------------------------------------------------------
