package com.nortatix.publishor;

import java.io.File;

/** A source of font faces that is read from a local font file.
 */

public interface FontFileSource {

    /** Gets the font file the faces are read from.
     */

    File getFile();
}
