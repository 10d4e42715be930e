/*
 * Builds numbered output files in a configured directory, naming each from the prefix, an index
 * text, a dot and the suffix. The width of the index text is taken from an optional maximum, so
 * callers pass the same maximum for every index of a run. The mime type and verbose flag are only
 * stored and handed back by getters.
 */
package com.nortatix.publishor;

import com.nortatix.core.MismatchException;
import com.nortatix.core.Strings;

import java.io.File;
import java.io.IOException;

/**
* Generates numbered file names in a directory.
*/
public class FileGenerator {
   public File directory;
   public String prefix;
   public String suffix;
   public String mime;
   public boolean verbose;

   public FileGenerator(File newDir, String newPrefix, String newSuffix, String mime, boolean verbose) {
      directory = newDir;
      prefix = newPrefix;
      suffix = newSuffix;
      this.mime = mime;
      this.verbose = verbose;
   }

   /**
    * When enlarge is true and the directory is missing, mkdirs creates it along with any absent
    * parents, and a failed creation raises IOException; a null directory or enlarge false skips
    * this step.
    */
   public FileGenerator(File file, String prefix, String suffix, String mime, boolean verbose, boolean enlarge) throws IOException {
      this(file, prefix, suffix, mime, verbose);

      if ((directory != null) && !directory.exists() && enlarge && !directory.mkdirs())
         throw new IOException("FileGenerator:Directory creation failed:" + directory);
   }

   public boolean equals(Object obj) {
      if (!(obj instanceof FileGenerator)) {
         return false;
      }

      FileGenerator that = (FileGenerator) obj;

      return super.equals(obj) &&
            ObjectUtil.equalObjects(this.directory, that.directory) &&
            ObjectUtil.equalObjects(this.mime, that.mime) &&
            ObjectUtil.equalObjects(this.prefix, that.prefix) &&
            ObjectUtil.equalObjects(this.suffix, that.suffix);
   }

   /**
    * Sums the hashes of directory, mime, prefix and suffix; verbose takes no part, as in equals.
    */
   public int hashCode() {
      return ObjectUtil.hashValue(directory) + ObjectUtil.hashValue((Object) mime) +
            ObjectUtil.hashValue((Object) prefix) + ObjectUtil.hashValue((Object) suffix);
   }

   public String toString() {
      StringBuffer buf = new StringBuffer();

      buf.append("<fileDirectoryExporter");
      buf.append(Strings.toXML("directory", directory));
      buf.append(Strings.toXML("namePrefix", prefix));
      buf.append(Strings.toXML("nameSuffix", suffix));
      buf.append(Strings.toXML("mime", mime));
      buf.append(Strings.toXML("verbose", new Boolean(verbose)));
      buf.append("/>");

      return buf.toString();
   }

   /**
    * The width is the decimal length of max, less one for a leading minus sign: max 250 gives
    * width 3, and max -250 also gives 3. A null max, or a MismatchException from
    * Strings.toIntegerString, falls back to the plain decimal form of the index.
    */
   public static String toIndexString(long index, Long max) {
      String text = null;

      if (max != null) {
         int count = max.toString().length();

         if (max.intValue() < 0) {
            count -= 1;   // Eliminate count for minus sign
         }

         try {
            text = Strings.toIntegerString(index, count);
         } catch (MismatchException exc) {
            text = Long.toString(index);
         }
      } else {
         text = Long.toString(index);
      }

      return text;
   }

   /**
    * @param index
    * @param max
    *
    * @return The file for the given index
    *
    * @exception IOException
    */
   public File createFile(long index, Long max) throws IOException {
      // An empty parent makes java.io.File resolve the name against a system-dependent default
      // directory.
      File dir = directory;

      if (dir == null) {
         dir = new File("");
      }

      String pfx = Strings.emptify(prefix);
      String sfx = Strings.emptify(suffix);
      String text = toIndexString(index, max);
      // The dot is always inserted, so an empty suffix leaves the name ending in a dot.
      String name = new StringBuffer().append(pfx).append(text).append(".").append(sfx).toString();

      return new File(dir, name);
   }

   public String getMime() {
      return mime;
   }

   public boolean isVerbose() {
      return verbose;
   }
}
