/*
 * Declares a box by four corner points, with setters that copy another quad's points or take four
 * points.
 */
package com.nortatix.publishor;

/** Four points enclosing a box. */
public interface PointQuad
{
	public boolean isEmpty();
	public TypedCoordinateTriple getPoint0();
	public TypedCoordinateTriple getPoint1();
	public TypedCoordinateTriple getPoint2();
	public TypedCoordinateTriple getPoint3();
	public void set(PointQuad box);
	/**
	 * Parameters come in the order point2, point3, point0, point1.
	 */
	public void set(TypedCoordinateTriple point2, TypedCoordinateTriple point3, TypedCoordinateTriple point0, TypedCoordinateTriple point1);
}
