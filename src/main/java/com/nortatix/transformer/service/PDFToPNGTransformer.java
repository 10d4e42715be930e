/*
 * Reuses the PDF raster transformer as it stands and only names its result: the image/png MIME
 * type and the png file suffix.
 */
package com.nortatix.transformer.service;

import com.nortatix.transformer.input.pdf.PDFToRasterTransformer;

/* ====================================================================
   PDFToPNGTransformer.java
   Transform from PDF to PNG
   ==================================================================== */

public class PDFToPNGTransformer extends PDFToRasterTransformer
{
   public String getMimeType()
   {
      return "image/png";
   }

   public String getFileSuffix()
   {
      return "png";
   }

   public String getVersion()
   {
      return "$Revision: 1.3 $";
   }
}
