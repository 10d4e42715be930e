package com.nortatix.publishor;

/** Line spacing of a paragraph (a:lnSpc). */
public class LineSpacing extends VerticalSpace
{
}
