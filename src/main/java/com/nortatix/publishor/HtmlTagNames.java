package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * A list of HTML tag names.
 */

public interface HtmlTagNames {
   
    /** The name of the <CODE>&lt;a&gt;</CODE> tag. */
    public static final String TAG_ANCHOR = "a";

    /** The name of the <CODE>&ltb&gt;</CODE> tag. */
    public static final String TAG_B = "b";

    /** The name of the <CODE>&lt;base&gt;</CODE> tag. */
    public static final String TAG_BASE = "base";

    /** The name of the <CODE>&lt;body&gt;</CODE> tag. */
    public static final String TAG_BODY = "body";

    /** The name of the <CODE>&lt;br&gt;</CODE> tag. */
    public static final String TAG_BR = "br";

    /** The name of the <CODE>&lt;col&gt;</CODE> tag. */
    public static final String TAG_COL = "col";

    /** The name of the <CODE>&lt;center&gt;</CODE> tag. */
    public static final String TAG_CENTER = "center";

    /** The name of the <CODE>&lt;caption&gt;</CODE> tag. */
    public static final String TAG_CAPTION = "caption";

    /** The name of the <CODE>&lt;div&gt;</CODE> tag. */
    public static final String TAG_DIV = "div";

    /** The name of the <CODE>&lt;font&gt;</CODE> tag. */
    public static final String TAG_FONT = "font";

    /** The name of the <CODE>&lt;frame&gt;</CODE> tag. */
    public static final String TAG_FRAME = "frame";

    /** The name of the <CODE>&lt;frameset&gt;</CODE> tag. */
    public static final String TAG_FRAMESET = "frameset";

    /** The name of the <CODE>&lt;h&gt;</CODE> tag. */
    public static final String TAG_H = "h";

    /** The name of the <CODE>&lt;h1&gt;</CODE> tag. */
    public static final String TAG_H1 = "h1";

    /** The name of the <CODE>&lt;h2&gt;</CODE> tag. */
    public static final String TAG_H2 = "h2";

    /** The name of the <CODE>&lt;h3&gt;</CODE> tag. */
    public static final String TAG_H3 = "h3";

    /** The name of the <CODE>&lt;h4&gt;</CODE> tag. */
    public static final String TAG_H4 = "h4";

    /** The name of the <CODE>&lt;h5&gt;</CODE> tag. */
    public static final String TAG_H5 = "h5";

    /** The name of the <CODE>&lt;h6&gt;</CODE> tag. */
    public static final String TAG_H6 = "h6";

    /** The name of the <CODE>&lt;head&gt;</CODE> tag. */
    public static final String TAG_HEAD = "head";

    /** The name of the <CODE>&lt;hr&gt;</CODE> tag. */
    public static final String TAG_HR = "hr";

    /** The name of the <CODE>&lt;html&gt;</CODE> tag. */
    public static final String TAG_HTML = "html";

    /** The name of the <CODE>&lt;img&gt;</CODE> tag. */
    public static final String TAG_IMG = "img";

    /** The name of the <CODE>&lt;input&gt;</CODE> tag. */
    public static final String TAG_INPUT = "input";

    /** The name of the <CODE>&lt;link&gt;</CODE> tag. */
    public static final String TAG_LINK = "link";

    /** The name of the <CODE>&lt;meta;gt;</CODE> tag. */
    public static final String TAG_META = "meta";

    /** The name of the <CODE>&lt;option&gt;</CODE> tag. */
    public static final String TAG_OPTION = "option";

    /** The name of the <CODE>&lt;p&gt;</CODE> tag. */
    public static final String TAG_P = "p";

    /** The name of the <CODE>&lt;script&gt;</CODE> tag. */
    public static final String TAG_SCRIPT = "script";

    /** The name of the <CODE>&lt;select&gt;</CODE> tag. */
    public static final String TAG_SELECT = "select";

    /** The name of the <CODE>&lt;span&gt;</CODE> tag. */
    public static final String TAG_SPAN = "span";

    /** The name of the <CODE>&lt;style&gt</CODE> tag. */
    public static final String TAG_STYLE = "style";

    /** The name of the <CODE>&lt;sub&gt</CODE> tag. */
    public static final String TAG_SUB = "sub";

    /** The name of the <CODE>&lt;sup&gt</CODE> tag. */
    public static final String TAG_SUP = "sup";

    /** The name of the <CODE>&lt;table&gt<CODE> tag. */
    public static final String TAG_TABLE = "table";

    /** The name of the <CODE>&lt;td&gt<CODE> tag. */
    public static final String TAG_TD = "td";

    /** The name of the <CODE>&lt;textarea&gt;</CODE> tag. */
    public static final String TAG_TEXTAREA = "textarea";

    /** The name of the <CODE>&lt;th&gt;</CODE> tag. */
    public static final String TAG_TH = "th";

    /** The name of the <CODE>&lt;title;gt</CODE> tag. */
    public static final String TAG_TITLE = "title";

    /** The name of the <CODE>&lt;tr&gt;</CODE> tag. */
    public static final String TAG_TR = "tr";

    /** A (non-entity mapped) array of standard HTML tag names. */
    public static final String[] TAG_NAMES = {
        "a",
        "base",
        "body",
        "br",
        "center",
        "div",
        "font",
        "h1",
        "h2",
        "h3",
        "h4",
        "h5",
        "h6",
        "head",
        "hr",
        "html",
        "img",
        "input",
        "link",
        "meta",
        "option",
        "p",
        "select",
        "span",
        "style",
        "sub",
        "sup",
        "table",
        "td",
        "textarea",
        "th",
        "tr"
    };

    /**
     * Each INDEX_ value is the position of its name in TAG_NAMES, which is in ascending order.
     * Adding or removing a name shifts the later positions, so the list and these constants must
     * change together. TAG_B, TAG_COL, TAG_CAPTION, TAG_FRAME, TAG_FRAMESET, TAG_H, TAG_SCRIPT and
     * TAG_TITLE are not in the list and have no index.
     */
    public static final int INDEX_A         =  0;
    public static final int INDEX_BASE      =  1;
    public static final int INDEX_BODY      =  2;
    public static final int INDEX_BR        =  3;
    public static final int INDEX_CENTER    =  4;
    public static final int INDEX_DIV       =  5;
    public static final int INDEX_FONT      =  6;
    public static final int INDEX_H1        =  7;
    public static final int INDEX_H2        =  8;
    public static final int INDEX_H3        =  9;
    public static final int INDEX_H4        = 10;
    public static final int INDEX_H5        = 11;
    public static final int INDEX_H6        = 12;
    public static final int INDEX_HEAD      = 13;
    public static final int INDEX_HR        = 14;
    public static final int INDEX_HTML      = 15;
    public static final int INDEX_IMG       = 16;
    public static final int INDEX_INPUT     = 17;
    public static final int INDEX_LINK      = 18;
    public static final int INDEX_META      = 19;
    public static final int INDEX_OPTION    = 20;
    public static final int INDEX_P         = 21;
    public static final int INDEX_SELECT    = 22;
    public static final int INDEX_SPAN      = 23;
    public static final int INDEX_STYLE     = 24;
    public static final int INDEX_SUB       = 25;
    public static final int INDEX_SUP       = 26;
    public static final int INDEX_TABLE     = 27;
    public static final int INDEX_TD        = 28;
    public static final int INDEX_TEXTAREA  = 29;
    public static final int INDEX_TH        = 30;
    /**
     * The last position: TAG_NAMES holds 32 names, 0 to 31.
     */
    public static final int INDEX_TR        = 31;

    /**
     * Lies outside 0 to 31, for a name with no position in the list.
     */
    public static final int INDEX_NONE      = -1;

    /**
     * Built once from TAG_NAMES when the interface is initialised; later changes to the array
     * elements do not reach it.
     */
    static Index tagIndex = new Index(TAG_NAMES);
}
