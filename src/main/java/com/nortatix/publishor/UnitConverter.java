/*
 * Static helpers that convert raw numbers to points, colors, dates and strings, each a single
 * arithmetic step. The OrZero variants return 0 for a null Number.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.util.Date;

/** Provides conversion methods from external units to points or pixel units.
*/

public class UnitConverter {
/** Milliseconds between Jan 01, 1601 UTC and the Unix epoch. */
private static final long EPOCH_OFFSET_MS = 11644473600000L;

public static float emuToPoints(float emu) {
// 12700 EMU make one point: 25400 EMU gives 2.
return emu / 12700;
} // emuToPoints

public static Color intToColor(int value) {
// The low byte is red, the next green and the third blue; the top byte is ignored.
return new Color(
value & 0xFF,
value >> 8 & 0xFF,
value >> 16 & 0xFF);
} // intToColor

public static Date filetimeToDate(long filetime) {
// FILETIME counts 100-nanosecond ticks, so dividing by 10000 gives milliseconds since 1601, from
// which the offset to 1970 is subtracted.
return new Date((filetime / 10000L) - EPOCH_OFFSET_MS);
} // filetimeToDate

public static float fixedPointToFloat(int fixedPoint) {
// Reads 16.16 fixed point: 0x18000 gives 1.5.
return (float)fixedPoint / (float)(1 << 16);
} // fixedPointToFloat

public static float halve(float value) {
return value / 2f;
} // halve

public static float halveOrZero(Number value) {
return (value != null) ? halve(value.floatValue()) : 0f;
} // halveOrZero

public static float eighthsToPoints(float value) {
return value / 8f;
} // eighthsToPoints

public static float quarter(float value) {
return value / 4f;
} // quarter

public static float quarterOrZero(Number value) {
return (value != null) ? quarter(value.floatValue()) : 0f;
} // quarterOrZero

public static float eighthsToUnits(float eigths) {
return (eigths / 8f);
} // eighthsToUnits

public static float eightsToUnitsOrZero(Number value) {
return (value != null) ? eighthsToUnits(value.floatValue()) : 0f;
} // eightsToUnitsOrZero

public static String toHexColorString(int color) {
// Alpha bits are dropped, and the result is left-padded to six digits: 0xFF becomes "#0000ff".
String value = Integer.toHexString(
(color & 0xFFFFFF));
while(value.length() < 6) {
value = new StringBuffer("0").append(value).toString();
}

return new StringBuffer("#").append(value).toString();
} // toHexColorString

public static float pointsToEighths(float value) {
return value * 8f;
}

public static float pointsToTwips(float value) {
// 20 twips make one point: 12 points are 240 twips.
return value * 20f;
} // pointsToTwips

public static float twipsToPoints(float value) {
return value / 20f;
} // twipsToPoints

public static float twipsToPointsOrZero(Number value) {
return (value != null) ? twipsToPoints(value.floatValue()) : 0f;
} // twipsToPointsOrZero

} // UnitConverter
