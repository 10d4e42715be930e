package com.nortatix.ms.escher;

import com.nortatix.math.ProxyNumber;

/**
 * <p>A <code>Number</code> usable as a shape property value in an Escher package.
 * 
 * <p>Carries a boolean flag alongside the wrapped value.
 * 
 */
public class EscherNumber extends ProxyNumber
{
	/**
	 * Public and writable, so getFlag returns whatever was last assigned here, not necessarily the
	 * value passed to the constructor.
	 */
	public boolean flag;
	/** For serialization **/
	private static final long serialVersionUID = 0;


	/**
	 * @param	num The wrapped object.
	 * @param	flag The flag carried with the value.
	 */
	public EscherNumber(Number num, boolean flag)
	{
		super(num);
		this.flag = flag;
	}


	/**
	 * Gets the flag carried with this value.
	 * 
	 */
	public boolean getFlag()
	{
		return flag;
	}
}
