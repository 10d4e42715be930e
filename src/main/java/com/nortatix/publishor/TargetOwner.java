package com.nortatix.publishor;

/**
 * Marks the PPTX style objects (fonts, paint holders, text styles) that
 * carry a value for the XMSP attributes of the element they style.
 */
public interface TargetOwner
{
}
