package com.nortatix.publishor;

import java.awt.color.ColorSpace;

/**
 *	Color space that acts as a simple proxy for another <code>ColorSpace</code> object.
 */
public class ProxyColorSpace
   extends ColorSpace
{
  //-------------------------------------------------------------------
  // MEMBERS
  //-------------------------------------------------------------------

  /** Version identifier */
  private static final long VERSION = 0L;

  /** Delegate */
  public ColorSpace delegate;

  //-------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------

  /**
	* Constructor.
	*
	*	@param	colorSpace	The delegate colorSpace.
	*/
  public ProxyColorSpace(
	 final ColorSpace colorSpace
  ) {
	 // Type and component count are fixed here from the delegate. A null colorSpace throws
	 // NullPointerException, and reassigning delegate later does not update them.
	 super( colorSpace.getType(), colorSpace.getNumComponents() );
	 this.delegate = colorSpace;
  }

  //-------------------------------------------------------------------
  // CONVERSION METHODS
  //-------------------------------------------------------------------

  /**
	* Converts from CIEXYZ to this <code>ColorSpace</code>.
	*/
  public float[] fromCIEXYZ(
	 final float[]  value
  ) {
	 // All conversions pass straight to the delegate, so results match it exactly.
	 return delegate.fromCIEXYZ( value );
  }

  /**
	* Converts from RGB to this <code>ColorSpace</code>.
	*/
  public float[] fromRGB(
	 final float[]  value
  ) {
	 return delegate.fromRGB( value );
  }

  /**
	* Converts from this <code>ColorSpace</code> to CIEXYZ.
	*/
  public float[] toCIEXYZ(
	 final float[]  value
  ) {
	 return delegate.toCIEXYZ( value );
  }

  /**
	* Converts to RGB from this <code>ColorSpace</code> .
	*/
  public float[] toRGB(
	 final float[]  value
  ) {
	  return delegate.toRGB( value );
  }

  //-------------------------------------------------------------------
  // UTILITY METHODS
  //-------------------------------------------------------------------

  /**
	* Comparison method.
	*
	*	@param	obj		The complement object to be compared.
	*	@return	Returns <code>true</code> if the delegate equals <code>obj</code>, or the delegate of a proxy <code>obj</code>.
	*/
  public boolean equals(
	 final Object obj
  ) {
	 if (obj instanceof ProxyColorSpace) {
		final ColorSpace other = ((ProxyColorSpace) obj).delegate;
		// Two proxies are equal when their delegates are equal or both are null.
		return (this == obj) || ((delegate != null) ? delegate.equals( other ) : (other == null));
	 }
	 // A proxy also equals any object its delegate equals, including the bare delegate.
	 return (delegate != null) && delegate.equals( obj );
  }

  /**
	* Hashcode method.
	*
	*	@return	The hashcode for the object.
	*/
  public int hashCode(
  ) {
	 // The hash depends only on the delegate, matching the delegate-based equals.
	 return ObjectUtil.hashValue( delegate );
  }

  /**
	* Provides a unique <code>String</code> identifying this object.
	*
	*	@return	A <code>String</code> that uniquely describes the object.
	*/
  public String toString(
  ) {
	 final StringBuffer b = new StringBuffer();

	 b.append( "<proxyColorSpace>" );
	 if (delegate != null) {
		b.append( delegate.toString() );
	  }
	 b.append( "</proxyColorSpace>" );

	 return b.toString();
  }
}
