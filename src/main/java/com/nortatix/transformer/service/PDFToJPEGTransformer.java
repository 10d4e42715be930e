/*
 * Reuses the PDF raster transformer as it stands and only names its result: the image/jpeg MIME
 * type and the jpg file suffix.
 */
package com.nortatix.transformer.service;

import com.nortatix.transformer.input.pdf.PDFToRasterTransformer;

/* ====================================================================
   PDFToJPEGTransformer.java
   Transform from PDF to JPEG (JFIF)
   ==================================================================== */

public class PDFToJPEGTransformer extends PDFToRasterTransformer
{
   public String getMimeType()
   {
      return "image/jpeg";
   }

   public String getFileSuffix()
   {
      return "jpg";
   }

   public String getVersion()
   {
      return "$Revision: 1.3 $";
   }
}
