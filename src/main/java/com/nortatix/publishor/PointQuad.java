package com.nortatix.publishor;

/** Four points enclosing a box. */
public interface PointQuad
{
	public boolean isEmpty();
	public Coordinate2 getPoint0();
	public Coordinate2 getPoint1();
	public Coordinate2 getPoint2();
	public Coordinate2 getPoint3();
	public void set(PointQuad box);
	public void set(Coordinate2 point2, Coordinate2 point3, Coordinate2 point0, Coordinate2 point1);
}
