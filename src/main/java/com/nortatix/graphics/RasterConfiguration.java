package com.nortatix.graphics;

import com.nortatix.core.InvalidParameterException;

/**
 *Page configuration of a raster canvas: the size, margins, resolution,
 *supersampling ratio and visual that pages and images are rendered with.
 *The resolution may be left unset, in which case the renderer's default
 *resolution applies.
 *
 * @see PageConfiguration
 */
public
class RasterConfiguration extends PageConfiguration
{
 /** Creates a configuration without resolution.
  */
 public RasterConfiguration()
 {
 }


 /** Creates a configuration for the given resolution.
  *   @param pResolution resolution of the canvas, could be null
  *   @exception       InvalidParameterException  If pResolution is negative or zero.
  */
 public RasterConfiguration(Number pResolution) throws InvalidParameterException
 {
  // The resolution goes to PageConfiguration unchanged; any check of its range is made there, and
  // null leaves it unset.
  super(pResolution);
 }
}
