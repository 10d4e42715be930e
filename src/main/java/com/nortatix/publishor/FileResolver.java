/*
 * Turns a path into a File, keeping absolute paths as they are and resolving relative ones against
 * dir.
 */
package com.nortatix.publishor;

import java.io.File;

public class FileResolver {
   private FileResolver() {}

   public static File resolveFile(File dir, String path) {
      File res = new File(path);
      if(!res.getAbsolutePath().equals(res.getPath())) {
         res = new File(dir, path);
      }

      return res;
   }
}
