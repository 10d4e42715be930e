package com.nortatix.publishor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A font source whose data is read from a file.
 *
 */
public class FileStreamSource
   extends TrueTypeFile
{
   /** The font file */
   public File file;

   /**
	* Constructor.
	*/
   public FileStreamSource(
      final File  file,
      final RandomAccessSource stream,
      final boolean         bEmbedded,
      final short			directory
   ) 
   throws IOException {
      super( stream, bEmbedded, directory );
      this.file = file;
   }

   /**
	* Opens and returns an InputStream to read font data.
	*/
   public InputStream openStream()
   throws IOException {
      // Each call opens a fresh stream on the file, not on the source passed to the constructor;
      // the caller must close it.
      return new FileInputStream( file );
   }
}
