/*
 * Contract for objects that write themselves either as bytes to an OutputStream or as characters
 * to a Writer, passing on any IOException.
 */
package com.nortatix.publishor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface StreamWritable
{
   //-------------------------------------------------------------------------------------------
   // Methods
   //-------------------------------------------------------------------------------------------

   public void write(OutputStream stream_) throws IOException;

   public void write(Writer writer_) throws IOException;
}
