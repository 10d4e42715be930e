package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/*
 * Static class that handles the parsing of object properties.
 */
public class ShapeProperties implements MSOSpPrDef, WordConstants {
    /**
     * Put a map of encoded properties onto an attribute holder.
     */
    public static SaxAttributes putMappedProperties(SaxAttributes attributes, Map property_table) throws SAXException {
	// Entries with a null key or value are skipped. Keys and values are narrowed to bytes, so
	// numbers beyond -128..127 wrap: 300 becomes 44.
	if ((property_table != null) && (attributes != null))
	    for (Iterator entries = property_table.entrySet().iterator(); entries.hasNext();) {
		Map.Entry entry = (Map.Entry) entries.next();
		Number number_key = (Number) entry.getKey();
		Number number_value = (Number) entry.getValue();
		if ((number_key != null) && (number_value != null)) {
		    byte key = number_key.byteValue();
		    byte value = number_value.byteValue();
		    attributes.setValue(getPropertyName(key), (Object) getPropertyName(key, value));
		}
	    }
	return attributes;
    }

    /**
     * Put all of the frame attributes onto an attribute holder.
     */
    public static SaxAttributes putShapeAttributes(SaxAttributes attributes, ImageLayout.PropertySequence mso_properties, Set registered_colors) throws SAXException {
	if ((mso_properties != null) && (attributes != null)) {
	    /* Get relevant properties from the property sequence.
	     */
	    ImageLayout.Property border_color = mso_properties.getProperty((short) 448);
	    ImageLayout.Property border_type = mso_properties.getProperty((short) 462);
	    ImageLayout.Property border_line_width = mso_properties.getProperty((short) 459);
	    ImageLayout.Property fill_color = mso_properties.getProperty((short) 385);
	    ImageLayout.Property fill_opacity = mso_properties.getProperty((short) 386);
	    ImageLayout.Property fill_background_color = mso_properties.getProperty((short) 387);
	    ImageLayout.Property fill_background_opacity = mso_properties.getProperty((short) 388);

	    /* Add border attributes if border properties are present.
	     */
	    if (border_color != null)
		attributes.addValue("borderColor", (Object) ColorUtils.registerHexColor(border_color.getValue(), registered_colors));
	    if (border_type != null)
		attributes.addValue("borderType", (Object) BorderLine.cssStyle((short) 0, (short) border_type.getValue()));
	    if (border_line_width != null)
		attributes.addValue("borderWidth", (Object) formatNumber(UnitConverter.emuToPoints(border_line_width.getValue())));

	    /* Add fill color and fill opacity attributes if fill properties are present.
	     */
	    if (fill_color != null)
		attributes.addValue("fgColor", (Object) ColorUtils.registerHexColor(fill_color.getValue(), registered_colors));
	    if (fill_opacity != null)
		attributes.addValue("fgAlpha", (Object) formatNumber(UnitConverter.fixedPointToFloat(fill_opacity.getValue())));

	    /* Add fill background color and background opacity attributes if fill background properties are present.
	     */
	    if (fill_background_color != null)
		attributes.addValue("bgColor", (Object) ColorUtils.registerHexColor(fill_background_color.getValue(), registered_colors));
	    if (fill_background_opacity != null)
		attributes.addValue("bgAlpha", (Object) formatNumber(UnitConverter.fixedPointToFloat(fill_background_opacity.getValue())));
	}
	return attributes;
    }

    /*
     * Format a measure with at most three decimals and no trailing zeros.
     */
    private static String formatNumber(float value) {
	return Strings.toDecimalString(value, 3, false);
    }

    /*
     * Return a meaningful name for a MSO shape property.
     */
    public static String getPropertyName(byte key) {
	try {
	    // Negative or out-of-range keys, or a missing table, fall back to "shapeProperty" plus the
	    // key; key -1 gives "shapeProperty-1".
	    return MSOSpPrDef.SHAPE_PROPERTY_NAMES[key];
	} catch (Throwable throwable) {
	    return (new StringBuffer()).append("shapeProperty").append(key).toString();
	}
    }

    /*
     * Return a meaningful name for a MSO shape property value.
     */
    public static String getPropertyName(byte key, byte value) {
	try {
	    // Any lookup failure, including a null inner table, falls back to the property name
	    // followed by the value. Key -1 with value 3 gives "shapeProperty-13".
	    return MSOSpPrDef.SHAPE_PROPERTY_VALUE_NAMES[key][value];
	} catch (Throwable throwable) {
	    return (new StringBuffer()).append(getPropertyName(key)).append(value).toString();
	}
    }
}
