/*
 * Builds AWT Paint objects for two-color gradients laid over a BoundedShape. createGradientPaint
 * derives a cycle code from the direction code when none is given. Cycle code 5 goes to
 * createRadialPaint, which uses RadialGradientPaint by reflection. Every other case goes to
 * createLinearPaint, which picks one of four coordinate helpers and builds a GradientPaint. When
 * the radial classes cannot be resolved, a radial request yields a plain Color with the averaged
 * alpha. getAxisDirection and getGradientCycleCode classify the vector between two points into the
 * same codes.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
* AWT gradient color factory.
*/
public class GradientFactory extends ColorFactory implements TypeCodes {
// Axis direction codes; 4 stands for increasing y.
private static final byte AXIS_X_INCREASING = 0;
private static final byte AXIS_X_DECREASING = 1;
private static final byte AXIS_UNSPECIFIED = 2;
private static final byte AXIS_Y_DECREASING = 3;
/**
 * Stays null unless the static block resolves everything; createRadialPaint checks it to choose
 * the fallback.
 */
private static Class radialPaintClass = null;
private static Class cycleMethodClass;
private static final String cycleMethodName =
new String("java.awt.MultipleGradientPaint$CycleMethod");
private static Object noCycleValue = null;

// Looks up RadialGradientPaint and its NO_CYCLE cycle method by reflection,
// so that radial gradients are only used where the runtime provides them.
static {
// If the nested CycleMethod class is not found, cycleMethodClass stays null and getDeclaredField
// throws. That error is caught below and logged, leaving radialPaintClass null.
try {
Class[] classes = Class.forName(
"java.awt.MultipleGradientPaint").getDeclaredClasses();
for (int i = 0, size = classes.length; i < size; i++) {
Class clazz = classes[i];
// Nested classes report binary names with '$', so the full name is compared.
if (cycleMethodName.equals(clazz.getName())) {
cycleMethodClass = clazz;
break;
}
}
noCycleValue = cycleMethodClass.getDeclaredField(
"NO_CYCLE").get(null);
// Assigned last, so it is set only after the cycle method and its NO_CYCLE value have been
// resolved.
radialPaintClass = Class.forName("java.awt.RadialGradientPaint");

} catch (java.lang.ClassNotFoundException cnf) {
// radial gradients not available
} catch (Throwable th) {
System.err.println(new StringBuffer().append(
"GradientFactory:<cinit>:").append(
th.toString()).toString());
}
} // static

/**
* Copies the gradient with both colors passed through ColorFactory.lighten.
*/

public static Paint toRgbGradient(GradientPaint paint) {
// Both points and the cyclic flag are kept; only the colors change.
return new GradientPaint(
paint.getPoint1(),
ColorFactory.lighten(paint.getColor1()),
paint.getPoint2(),
ColorFactory.lighten(paint.getColor2()),
paint.isCyclic());
} // toRgbGradient

public static Paint createGradientPaint (
Color color1,
Color color2,
 float alpha1, float alpha2,
boolean cyclic,
Number cycle_number,
Number direction_number,
BoundedShape bounds) {
// A default is taken only when the caller gave no cycle code: directions 0 and 1 map to 7, and 3
// and 4 map to 6. Direction 2, or any other value, leaves it null, which leads to
// computeLinearCoords.
if(cycle_number == null && direction_number != null) {
switch(direction_number.byteValue()) {
case AXIS_X_INCREASING:
case AXIS_X_DECREASING:
cycle_number = new Byte((byte) 7);
break;
case AXIS_Y_DECREASING:
case 4:
cycle_number = new Byte((byte) 6);
break;
} // switch
} // if
// Only cycle code 5 takes the radial path.
Paint result =
(cycle_number != null &&
cycle_number.byteValue() == 5) ?
createRadialPaint(color1, color2, alpha1, alpha2, cyclic, cycle_number, direction_number, bounds) :
  createLinearPaint(color1, color2, alpha1, alpha2, cyclic, cycle_number, direction_number, bounds);
  return result;
}

/**
* Copies the gradient with both colors passed through ColorFactory.darken.
*/

public static Paint toBgrGradient(GradientPaint paint) {
return new GradientPaint(
paint.getPoint1(),
ColorFactory.darken(paint.getColor1()),
paint.getPoint2(),
ColorFactory.darken(paint.getColor2()),
paint.isCyclic());
} // toBgrGradient

/**
* Gives the dominant axis direction code from point1 to point2.
* @param point1 Start point.
* @param point2 End point.
*/
public static byte getAxisDirection(Point2D point1, Point2D point2) {
// Comparisons run at float precision, so coordinates differing only beyond it count as equal.
float x1 = (float) point1.getX();
float y1 = (float) point1.getY();
float x2 = (float) point2.getX();
float y2 = (float) point2.getY();

// Vertical and horizontal vectors are handled first. Diagonals pick the larger component, with
// ties going to x. (0,0) to (3,5) gives 4; (0,0) to (5,5) gives 0; equal points give 3.
if(x1 == x2) {
if(y1 < y2) {
return 4;
} else {
return AXIS_Y_DECREASING;
}
} else if(y1 == y2) {
if(x1 < x2) {
return AXIS_X_INCREASING;
} else {
return AXIS_X_DECREASING;
}
} else if(x1 < x2 && y1 < y2) {

if(x2 - x1 < y2 - y1) {
return 4;
}
return AXIS_X_INCREASING;
} else if(x1 < x2 && y1 > y2) {
if(x2 - x1 < y1 - y2) {
return AXIS_Y_DECREASING;
}
return AXIS_X_INCREASING;
} else if(x1 > x2 && y1 > y2) {
if(x1 - x2 < y1 - y2) {
return AXIS_Y_DECREASING;
}
return AXIS_X_DECREASING;
} else {
if(x1 - x2 < y2 - y1) {
return 4;
}
return AXIS_X_DECREASING;
}
}

/**
* Get average alpha value.
*/
public static float averageAlpha(Color color1, Color color2) {
// Each alpha is 0 to 255, so dividing the sum by 510 gives the mean in 0 to 1: 255 and 0 give 0.5.
return (color1.getAlpha() + color2.getAlpha()) / 510f;
} // averageAlpha

public static byte getGradientCycleCode(Point2D point1, Point2D point2) {
float x1 = (float) point1.getX();
float y1 = (float) point1.getY();
float x2 = (float) point2.getX();
float y2 = (float) point2.getY();

// An axis wins when the other component is under half of it. Otherwise the result is 9 if y
// increases and 10 if y decreases. (0,0) to (4,10) gives 6; (0,0) to (4,6) gives 9. Equal points
// give 6.
if(x1 == x2) {
return 6;
} else if(y1 == y2) {
return 7;
} else if(x1 < x2 && y1 < y2) {
float dx = x2 - x1;
float dy = y2 - y1;
if(dx < dy / 2f) {
return 6;
} else if(dy < dx / 2f) {
return 7;
} else {
return 9;
}

} else if(x1 < x2 && y1 > y2) {
float dx = x2 - x1;
float dy = y1 - y2;
if(dx < dy / 2f) {
return 6;
} else if(dy < dx / 2f) {
return 7;
} else {
return 10;
}

} else if(x1 > x2 && y1 > y2) {
float dx = x1 - x2;
float dy = y1 - y2;
if(dx < dy / 2f) {
return 6;
} else if(dy < dx / 2f) {
return 7;
} else {
return 10;
}
} else {
float dx = x1 - x2;
float dy = y2 - y1;
if(dx < dy / 2f) {
return 6;
} else if(dy < dx / 2f) {
return 7;
} else {
return 9;
}
}
} // getGradientCycleCode

private static Paint createFallbackPaint(Color color, float fromAlpha, float toAlpha) {
// A Color is itself a Paint, so the fallback is a solid fill whose alpha is the mean of the two:
// 0.2 and 0.8 give 0.5.
Color color2 = ColorFactory.setAlpha(
color,
(fromAlpha + toAlpha) / 2f);
return color2;
} // createFallbackPaint

/**
 * Returns {startX, endX, startY, endY}, matching how createLinearPaint reads the array. The offset
 * (2·w·h², 2·h·w²)/(w²+h²) is the projection of the diagonal (w,h) onto the direction (h,w). For w
 * = h = 10 it is (10,10), the opposite corner, and the default case uses half of it. Directions 0
 * and 3 move the end point; 1 and 4 move the start.
 */
private static float[] computeRadialCoords(Number direction_number, float x, float y, float width_, float height_) {
float[] result = new float[4];
float width2 = width_ * width_;
float height2 = height_ * height_;
float divisor = width2 + height2;
// A zero-size box would divide by zero; with 1 the offsets come out 0.
if(divisor == 0f) {
divisor = 1f;
}
result[1] = x;
result[0] = x;
result[3] = y;
result[2] = y;
byte direction = (direction_number == null) ? AXIS_UNSPECIFIED : direction_number.byteValue();
switch(direction) {
case AXIS_X_INCREASING:
case AXIS_Y_DECREASING:
result[1] += 2 * width_ * height2 / divisor;
result[3] += 2 * height_ * width2 / divisor;
break;
case AXIS_X_DECREASING:
case 4:
result[0] += 2 * width_ * height2 / divisor;
result[2] += 2 * height_ * width2 / divisor;
break;
default:
result[0] += width_ * height2 / divisor;
result[2] += height_ * width2 / divisor;
} // switch
return result;
}

/**
 * Same projection, anchored at y + height, with the y offset subtracted so the line runs toward y.
 * Directions 0 and 4 move the end point; 1 and 3 move the start.
 */
private static float[] computeMirroredRadialCoords(Number direction_number, float x, float y, float width_, float height_) {
float[] result = new float[4];
float width2 = width_ * width_;
float height2 = height_ * height_;
float divisor = height2 + width2;
if(divisor == 0f) {
divisor = 1f;
}
result[1] = x;
result[0] = x;
result[2] = y + height_;
result[3] = y + height_;
byte direction = (direction_number == null) ? AXIS_UNSPECIFIED : direction_number.byteValue();
switch(direction) {
case AXIS_X_INCREASING:
case 4:
result[1] += 2 * width_ * height2 / divisor;
result[3] -= 2 * height_ * width2 / divisor;
break;
case AXIS_X_DECREASING:
case AXIS_Y_DECREASING:
result[0] += 2 * width_ * height2 / divisor;
result[2] -= 2 * height_ * width2 / divisor;
break;
default:
result[0] += width_ * height2 / divisor;
result[2] -= height_ * width2 / divisor;
} // switch
return result;
}

/**
 * Both x values are equal, so the gradient varies only in y. Directions 0 and 4 run from y +
 * height to y, 1 and 3 the reverse, and any other from the middle to y + height.
 */
private static float[] computeLinearCoords(Number direction_number, float x, float y, float width_, float height_) {
float[] result = new float[4];
byte direction = (direction_number == null) ? AXIS_UNSPECIFIED : direction_number.byteValue();
result[0] = x;
result[1] = x;
switch(direction) {
case AXIS_X_INCREASING:
case 4:
result[2] = y + height_;
result[3] = y;
break;
case AXIS_X_DECREASING:
case AXIS_Y_DECREASING:
result[2] = y;
result[3] = y + height_;
break;
default:
result[2] = y + height_ / 2;
result[3] = y + height_;
} // switch
return result;
}

/**
 * Both y values are equal, so the gradient varies only in x. Directions 0 and 3 run from x to x +
 * width, 1 and 4 the reverse, and any other from the middle to x + width.
 */
private static float[] computeVerticalCoords(Number direction_number, float x, float y, float width_, float height_) {
float[] result = new float[4];
byte direction = (direction_number == null) ? AXIS_UNSPECIFIED : direction_number.byteValue();
result[2] = y;
result[3] = y;
switch(direction) {
case AXIS_X_INCREASING:
case AXIS_Y_DECREASING:
result[0] = x;
result[1] = x + width_;
break;
case AXIS_X_DECREASING:
case 4:
result[0] = x + width_;
result[1] = x;
break;
default:
result[0] = x + width_ / 2;
result[1] = x + width_;
} // switch
return result;
}

private static Paint createLinearPaint(
Color color1,
Color color2,
float fromAlpha,
float toAlpha,
boolean cyclic,
Number cycle_number,
Number direction_number,
BoundedShape bounds) {
// These four values feed every helper as origin (ox, oy) and size (pWidth, pHeight), in the same
// order createRadialPaint passes them to Rectangle2D.
float ox = (float) bounds.getWidth4();
float oy = (float) bounds.getHeight4();
float pWidth = (float) bounds.getX4();
float pHeight = (float) bounds.getY4();
float[] coords = null;
if(cycle_number != null) {
// Code 7 uses computeVerticalCoords. Code 8 uses the mirrored helper for directions 1 and 4 and
// the plain radial helper otherwise. Code 9 uses the radial helper and 10 the mirrored one. Any
// other code, including 6, uses computeLinearCoords.
switch(cycle_number.byteValue()) {
case 7:
coords = computeVerticalCoords(direction_number, ox, oy, pWidth, pHeight);
break;
case 8:
if(direction_number != null) {
switch(direction_number.byteValue()) {
case AXIS_X_DECREASING:
case 4:
coords = computeMirroredRadialCoords(direction_number, ox, oy, pWidth, pHeight);
break;
default:
coords = computeRadialCoords(direction_number, ox, oy, pWidth, pHeight);
} // switch
} else {
coords = computeRadialCoords(direction_number, ox, oy, pWidth, pHeight);
}
break;
case 9:
coords = computeRadialCoords(direction_number, ox, oy, pWidth, pHeight);
break;
case 10:
coords = computeMirroredRadialCoords(direction_number, ox, oy, pWidth, pHeight);
break;
default:
coords = computeLinearCoords(direction_number, ox, oy, pWidth, pHeight);
} // switch
} else {
coords = computeLinearCoords(direction_number, ox, oy, pWidth, pHeight);
} // else

Color color_1 = ColorFactory.setAlpha(
color1,
fromAlpha);
Color color_2 = ColorFactory.setAlpha(
color2,
toAlpha);

// GradientPaint takes (x1, y1, c1, x2, y2, c2, cyclic), so indices 0 and 2 form the start point
// and 1 and 3 the end.
return new GradientPaint(
coords[0], coords[2],
color_1,
coords[1], coords[3], color_2, cyclic);
} // createLinearPaint


private static Paint createRadialPaint(
Color color1,
Color color2,
float fromAlpha,
float toAlpha,
boolean cyclic,
Number cycle_number,
Number direction_number,
BoundedShape bounds) {
Paint result = null;
if(radialPaintClass != null) {

Color color_1 = ColorFactory.setAlpha(
color1,
fromAlpha);
Color color_2 = ColorFactory.setAlpha(
color2,
toAlpha);
Color[] colors = new Color[]{color_1, color_2};
float[] fractions = new float[]{0f, 1f};

// Any failure in the reflective construction is caught here, including a NoClassDefFoundError from
// loadClass, and leads to the solid fallback.
try {
// RadialGradientPaint(Rectangle2D r, float[] fractions, Color[] colors, CycleMethod NO_CYCLE)
result = (Paint) ReflectionUtil.newInstance(
radialPaintClass,
new Class[]{
(rectangle2DClass == null) ? (rectangle2DClass = loadClass("java.awt.geom.Rectangle2D")) : rectangle2DClass,
(floatArrayClass == null) ? (floatArrayClass = loadClass("[F")) : floatArrayClass,
(colorArrayClass == null) ? (colorArrayClass = loadClass("[Ljava.awt.Color;")) : colorArrayClass,
cycleMethodClass},
new Object[]{new Rectangle2D.Double(
bounds.getWidth4(),
bounds.getHeight4(),
bounds.getX4(),
bounds.getY4()),
fractions, colors, noCycleValue});
} catch (Throwable th) { // Use fallback algorithm
result = createFallbackPaint(color_2, fromAlpha, toAlpha);
} // catch
} else { // Use fallback algorithm
result = createFallbackPaint(color2, fromAlpha, toAlpha);
} // else

return result;
}


/**
 * Filled by loadClass on the first radial paint and reused on later calls.
 */
public static Class rectangle2DClass = null;
public static Class floatArrayClass = null;
public static Class colorArrayClass = null;

/**
 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers that catch only
 * Exception do not see it.
 */
public static Class loadClass (String className) {
try {
return Class.forName(className);
} catch(ClassNotFoundException cnf) {
throw new NoClassDefFoundError(cnf.getMessage());
}
}

} // GradientFactory
