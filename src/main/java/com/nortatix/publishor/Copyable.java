package com.nortatix.publishor;

public interface Copyable extends PaintSource
{
	public Copyable copy();
}
