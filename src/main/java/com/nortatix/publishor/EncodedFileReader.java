/*
 * Opens a file through ExtendedRandomAccessFile in the given mode and adds no behaviour; both
 * constructors pass their arguments straight through.
 */
package com.nortatix.publishor;

import java.io.File;
import java.io.FileNotFoundException;

public class EncodedFileReader extends ExtendedRandomAccessFile {

  public EncodedFileReader(File file, String mode) throws FileNotFoundException {
    super(file, mode);
  }

  public EncodedFileReader(String file, String mode) throws FileNotFoundException {
    super(file, mode);
  }
}
/* end class EncodedFileReader */
