package com.nortatix.publishor;

/**
 * The RTF names under the spelling some keywords use; see {@link RtfConstants}.
 */
public interface RTFConstants extends RtfConstants
{
}
