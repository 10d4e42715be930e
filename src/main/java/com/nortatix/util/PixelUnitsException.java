package com.nortatix.util;

import com.nortatix.core.InvalidParameterException;

//================================================== 
// PixelUnitsException class
//================================================== 

/**
 *  Signals that the particular pixel-units value is out
 *  of range.
 */
public class PixelUnitsException extends InvalidParameterException
{
  /**
   * Fixed at 0; changing it makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 0L;

//////////////////////////////////////////

  // the length in pixel-units
  private Number 
    M_pixels;

//////////////////////////////////////////

  /**
   *  Creates a pixel units exception with the desired
   *  error message.
   *
   *  @param errorMessage The detail error message.
   *  @param pixels The incompatible pixels value.
   */
  public PixelUnitsException(String errorMessage, 
                             Number pixels)
  {
    // The pixels value is stored as given, null included, and getPixels returns that same
    // reference.
    super(errorMessage);
    
    // set pixels
    M_pixels = pixels;

  } // PixelUnitsException(String, Number)

//////////////////////////////////////////
// accessor methods
//////////////////////////////////////////

  /**
   *  Gets pixels.
   *
   *  @return The pixels.
   */
  public Number getPixels()
  {
    return M_pixels;
  } // getPixels()

//////////////////////////////////////////

  /**
   *  Creates a pixel units exception with the desired
   *  detail error message, value and cause.
   *
   *  @param errorMessage The error message.
   *  @param pixels The incompatible pixels value.
   *  @param cause The throwable cause.
   */
  public PixelUnitsException(String errorMessage, 
                             Number pixels, 
                             Throwable cause)
  {
    super(errorMessage, cause);
    
    // set pixels
    M_pixels = pixels;

  } // PixelUnitsException(String, Number, Throwable)

//////////////////////////////////////////

  /**
   *  Creates a pixel units exception with the desired
   *  value and cause.
   *
   *  @param pixels The incompatible pixels value.
   *  @param cause The throwable cause.
   */
  public PixelUnitsException(Number pixels, 
                             Throwable cause)
  {
    // No message is passed here; only the pixels value and the cause are recorded.
    super(cause);
    
    // set pixels
    M_pixels = pixels;

  } // PixelUnitsException(Number, Throwable)

////////////////////////////////////////////////////////////

} // PixelUnitsException
