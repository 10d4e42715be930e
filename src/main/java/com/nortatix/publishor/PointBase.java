package com.nortatix.publishor;

/**
* Class specifing image resolution width and height.
*/

public abstract class PointBase implements Resizable {

/** Default constructor. */
public PointBase() {
} // PointBase

public abstract double getWidth();

public abstract double getHeight();

public abstract void setSize(double width, double height);

public String toString() {
StringBuffer result = new StringBuffer();
result.append("[");
if(!isReady()) {
result.append(getHeight());
result.append(",");
result.append(getWidth());
}
result.append("]");
return result.toString();
} // toString
} // PointBase
