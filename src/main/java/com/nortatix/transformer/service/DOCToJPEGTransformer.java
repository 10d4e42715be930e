/*
 * Gives the Word raster image transformer a JPEG target: right label image/jpeg, ID jpg, plus a
 * version string.
 */
package com.nortatix.transformer.service;

import com.nortatix.transformer.input.doc.DOCToRasterImageTransformer;

/**
 * A Microsoft Office Word to JPEG transformer
 *
 */
public class DOCToJPEGTransformer extends DOCToRasterImageTransformer
{
    public String getRightLabel()
    {
	return "image/jpeg";
    }

    public String getRightId()
    {
	return "jpg";
    }

    public String getVersion()
    {
	return "$Revision: 1.8 $";
    }
}
