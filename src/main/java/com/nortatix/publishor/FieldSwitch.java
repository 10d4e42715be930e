/*
 * A field token carrying one byte code, fixed when constructed.
 */
package com.nortatix.publishor;

public class FieldSwitch extends FieldToken
{
	private byte code;

	public FieldSwitch ( byte code )
	{
		this.code = code;
	}

	public byte getCode ( )
	{
		return code;
	}
}
