/*
 * Wraps a fixed boolean as a FilterParams value, with shared TRUE and FALSE instances; there is no
 * setter, so the value never changes.
 */
package com.nortatix.publishor;

public class BooleanValue implements FilterParams
{

	public static final BooleanValue FALSE = new BooleanValue( false );


	public static final BooleanValue TRUE = new BooleanValue( true );

	private boolean value;

	public BooleanValue( boolean value )
	{
		this.value = value;
	}

 
	public String toString()
	{
		return value ? "true" : "false";
	}
 
    public boolean booleanValue()
    {
		return value;
	}
 
}
