package com.nortatix.publishor;

/*
*   This file contains some constants used for border manipulations.
*/
public interface BorderConstants
{
    public static final int POS_NONE   = 0;
    public static final int POS_TOP    = 1;
    public static final int POS_LEFT   = 2;
    public static final int POS_BOTTOM = 3;
    public static final int POS_RIGHT  = 4;

    public static final float[] defaultBounds = { 0f, 0f, 10f, 10f };

    public static final short KIND_NONE   = 0;
    public static final short KIND_SOLID  = 1;
    public static final short KIND_DOUBLE = 2;
    public static final short KIND_DASHED = 3;
    public static final short KIND_DOTTED = 4;
}
