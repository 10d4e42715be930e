package com.nortatix.publishor;

/**
* Markup element and attribute names.
*/
public interface HtmlTags {
/**
 * Interface fields are implicitly public static final; all values are lower case.
 */
String FONT = "font";
String BLOCK = "block";
String COL = "col";
String ROW = "row";
String COLS = "cols";
String ROWS = "rows";
} // HtmlTags
