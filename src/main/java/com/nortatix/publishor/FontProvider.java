package com.nortatix.publishor;

import java.util.Collection;
import java.util.Set;

/** A source of font faces, such as a font file.
 */

public interface FontProvider {

    /** Gets the font faces this source provides.
     */

    public Collection getFontFaces();

    /** Gets the names of the font faces this source provides.
     */

    public Set getFontFaceNames();
}
