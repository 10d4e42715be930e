package com.nortatix.publishor;

/**
 * Defines some common tokens.
 */
public interface Tokens {

    /** Dash character represented as a {@link String}. */
    public static final String DASH = "-";

    /** Dot character represented as a {@link String}. */
    public static final String DOT = ".";

    /** 'd'. */
    public static final char CHAR_d = 'd';

    /** 'e'. */
    public static final char CHAR_e = 'e';

    /** 'f'. */
    public static final char CHAR_f = 'f';

    /** 'h'. */
    public static final char CHAR_h = 'h';

    /** 'i'. */
    public static final char CHAR_i = 'i';

    /** 'l'. */
    public static final char CHAR_l = 'l';

    /** 'o'. */
    public static final char CHAR_o = 'o';

    /** 's'. */
    public static final char CHAR_s = 's';

    /** 'p'. */
    public static final char CHAR_p = 'p';

    /** 'v'. */
    public static final char CHAR_v = 'v';

    /** 'w'. */
    public static final char CHAR_w = 'w';
    
    /** 'C'. */
    public static final char CHAR_C = 'C';
    
    /** 'D'. */
    public static final char CHAR_D = 'D';
    
    /** 'R'. */
    public static final char CHAR_R = 'R';
    
    /** 'S'. */
    public static final char CHAR_S = 'S';

    /** White space. */
    public static final char SPACE = ' ';
}
