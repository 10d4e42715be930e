/*
 * Wraps a Font in a FontProxy subclass that carries an attribute map alongside it. Every
 * deriveFont override calls the superclass and rewraps a non-null result in a new CidFont holding
 * the same map, so derived fonts keep the attributes; a null result passes through unchanged.
 * equals and hashCode combine the map with the superclass's view of the font.
 */
package com.nortatix.publishor;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.util.Map;

public class CidFont extends FontProxy
{
	public Map attributes;

	private static final long serialVersion = 0L;

	public CidFont(Font font, Map attributes) {
		super(font);
		this.attributes = attributes;
	}

	public Font deriveFont(AffineTransform transform) {
		Font tmp = super.deriveFont(transform);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	public Font deriveFont(float size) {
		Font tmp = super.deriveFont(size);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	public Font deriveFont(int style, AffineTransform transform) {
		Font tmp = super.deriveFont(style, transform);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	public Font deriveFont(int style, float size) {
		Font tmp = super.deriveFont(style, size);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	public Font deriveFont(int style) {
		Font tmp = super.deriveFont(style);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	public Font deriveFont(Map map) {
		Font tmp = super.deriveFont(map);
		return (tmp != null) ? new CidFont(tmp, attributes) : null;
	}

	/**
	 * Only another CidFont can be equal, and only when the maps match by ObjectUtil.equalObjects
	 * and the font parts match by super.equals; a plain Font never equals a CidFont here.
	 */
	public boolean equals(Object src) {
		if (!(src instanceof CidFont)) return false;
		return (ObjectUtil.equalObjects(attributes, ((CidFont)src).attributes) && super.equals(src));
	}

	public int hashCode() { return ObjectUtil.hashValue(attributes) + super.hashCode(); }

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<cidFont>");
		buffer.append(super.toString());
		if (attributes != null) buffer.append(attributes.toString());
		buffer.append("</cidFont>");
		return buffer.toString();
	}

	public Map getAttributes2() { return attributes; }
}
