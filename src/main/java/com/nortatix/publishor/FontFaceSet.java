package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.File;

/** Methods to find and match FontFaces.
 */

public interface FontFaceSet extends FontProvider {
    /**
     * STYLE_UNSET is negative, so it can never equal any of the style codes below.
     */
    int STYLE_UNSET = -1;

    int STYLE_NORMAL = 0;

    int STYLE_BOLD = 1;

    int STYLE_ITALIC = 2;

    /**
     * STYLE_BOLD_ITALIC equals STYLE_BOLD | STYLE_ITALIC. Codes from 4 on cannot be OR-ed with
     * those, since 5 would also read as STYLE_SMALL_CAPS | STYLE_BOLD.
     */
    int STYLE_BOLD_ITALIC = 3;

    int STYLE_SMALL_CAPS = 4;

    int STYLE_UNDERLINE = 5;

    int STYLE_STRIKETHROUGH = 6;

    /** Gets the file this set was loaded from.
     */

    File getFile();

    /** Returns the face index.
     */

    public int getFaceIndex();

    /** Returns true if the set has been loaded.
     */

    public boolean isLoaded();

    /** Finds the face with the given name.*/

    public FontFace getFace( String faceName, boolean bold) throws NotFoundException;

    /** Tells whether a face with the given name is available.*/

    public boolean hasFace( String faceName, boolean bold);
}
