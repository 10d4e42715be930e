package com.nortatix.publishor;

/**
 * Defines supported alignment types.
 *
 * @see Checkable
 */
public interface Alignments extends Checkable {


    //
    // Alignments.
    //
    /** Centers the content within the bounds of the frame. */
    public static final int ALIGN_CENTER = 2; // 10

    /** Aligns right border with the right bounding edge of the frame. */
    public static final int ALIGN_RIGHT = 3; // 11

    /** Aligns left border with the left bounding edge of the frame. */
    public static final int ALIGN_LEFT = 0;   // 00

    /** Fits text between left and right edges. */
    public static final int ALIGN_JUSTIFY = 1; // 01
}
