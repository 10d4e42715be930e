package com.nortatix.publishor;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;

/**
* Abstract counterpart of the AWT GraphicsConfiguration.
*/

public abstract class GraphicsConfig {

/** Constructor. */
public GraphicsConfig() {
} // GraphicsConfig

/**
 * Subclasses supply what an AWT GraphicsConfiguration would: device, compatible images, colour
 * models, transforms and bounds.
 */
public abstract GraphicsDevice2 getDevice();

public abstract WritableImage createCompatibleImage(int width, int height);

public abstract WritableImage createCompatibleImageWithType(int width, int height, int imageType);

public abstract ColorModel getColorModel();

public abstract ColorModel getColorModelFor(int format);

public abstract AffineTransform getDefaultTransform();

public abstract AffineTransform getNormalizingTransform();

public abstract Rectangle getBounds();

/** Tests if two objects are equivalent.
* @param obj The other object to compare to.
* @return Always false.
*/
public boolean equals(Object obj) {
// Returns false for every argument, even this same instance.
if(!(obj instanceof GraphicsConfig)) {
return false;
}
GraphicsConfig other = (GraphicsConfig)obj;
return false;
} // equals

/** Returns the hash code for the current object.
* @return The hash code for the current object.
*/
public int hashCode() {
// Identity hash, unaffected by equals.
return super.hashCode();
} // hashCode

/** Returns a string representation of the current object.
* @return A string representation of the current object.
*/
public String toString() {
// Emits an empty element pair with no field values.
StringBuffer result = new StringBuffer();
result.append("<GraphicsConfiguration>");
result.append("</GraphicsConfiguration>");
return result.toString();
} // toString

} // GraphicsConfig
