package com.nortatix.publishor;

import java.awt.RenderingHints;

/**
 * The conversion settings of a parser of MS Office documents: what it
 * keeps of the input and how it renders it.
 */
public interface ParserSettings
{
    /** The name of the output format. */
    public String getFormatName();

    /** The image type the embedded images are written as. */
    public byte getImageType();

    /** Whether hidden text is written. */
    public boolean isIncludeHidden();

    /** Whether deleted (revision marked) text is written. */
    public boolean isIncludeDeletedText();

    /** Whether the formatting of the input is kept. */
    public boolean isKeepFormatting();

    /** Whether runs of spaces are kept. */
    public boolean isKeepSpaces();

    /** Whether each page goes to an output of its own. */
    public boolean isSplitPages();

    /** Whether cross references are resolved to links. */
    public boolean isConvertLinks();

    /** Whether the fonts are embedded in the output. */
    public boolean isEmbedFonts();

    /** How line breaks and special characters are written. */
    public byte getLineBreakMode();

    /** The resolution of the rendered images, in dots per inch. */
    public float getResolution();

    /** The rendering hints for images and text measurement. */
    public RenderingHints getRenderingHints();
}
