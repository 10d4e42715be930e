package com.nortatix.transformer.service;

import com.nortatix.transformer.input.doc.DOCToRasterImageTransformer;

/**
 * A Microsoft Office Word to Portable Network Graphics transformer
 *
 */
public class DOCToPNGTransformer extends DOCToRasterImageTransformer
{
    public String getRightLabel()
    {
	// Only the labels differ from the parent raster transformer.
	return "image/png";
    }

    public String getRightId()
    {
	return "png";
    }

    public String getVersion()
    {
	return "$Revision: 1.25 $";
    }
}
