/*
 * Exposes a source's font faces and the set of their names.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Set;

public interface FontFaceSource {
  public Collection getFontFaces();
  public Set getFontFaceNames();
}
