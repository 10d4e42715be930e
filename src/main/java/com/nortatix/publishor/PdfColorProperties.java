/*
 * Stores sixteen constructor arguments in private fields and returns each one from exactly one
 * getter, with no checks, defaults or conversion, so nulls are kept and returned as given. No
 * shown method changes a field after construction. Getter names do not always match field names,
 * so the notes below say which argument each getter returns.
 */
package com.nortatix.publishor;

import com.nortatix.ms.escher.EscherNumber;

/**
 * Immutable holder of a set of property values.
 */
public class PdfColorProperties implements ShapeStyle {

	private DashedStroke fillStyle;
	private BackgroundSpec shapeRecord;

	private PaintDefinition lineStyle;

	private EscherNumber escherValue;

	private Bounded colorRef;
	private Bounded outlineColorRef;

	private Number firstNumber;
	private Number secondNumber;
	private Number thirdNumber;

	private byte kind;
	private byte flags;

	private String name;
	private float scale;
	private boolean enabled;
	private boolean locked;
	private boolean visible;

	/**
	 * Creates the property set, taking an argument for each property.
	 */
	public PdfColorProperties(boolean enabled, boolean visible, boolean locked,
							  BackgroundSpec shapeRecord, byte flags, byte kind, PaintDefinition lineStyle,
							  DashedStroke fillStyle, Bounded colorRef,
							  Bounded outlineColorRef, Number firstNumber,
							  Number secondNumber, Number thirdNumber,
							  EscherNumber escherValue, String name, float scale) {
		this.enabled = enabled;
		this.visible = visible;
		this.locked = locked;
		this.shapeRecord = shapeRecord;
		this.kind = kind;
		this.lineStyle = lineStyle;
		this.fillStyle = fillStyle;
		this.colorRef = colorRef;
		this.outlineColorRef = outlineColorRef;
		this.firstNumber = firstNumber;
		this.secondNumber = secondNumber;
		this.thirdNumber = thirdNumber;
		this.escherValue = escherValue;
		this.flags = flags;
		this.name = name;
		this.scale = scale;
	}


	/**
	 * Returns the constructor's enabled argument; the visible argument is returned by isPrintable.
	 */
	public boolean isVisible() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the BackgroundSpec stored in shapeRecord; the DashedStroke field named fillStyle is
	 * returned by getBorder.
	 */
	public BackgroundSpec getFillStyle() {
		return shapeRecord;
	}

	public Bounded getOutline() {
		return colorRef;
	}

	/**
	 * Width, height and opacity return firstNumber, secondNumber and thirdNumber in that order,
	 * the order those arguments take in the constructor.
	 */
	public Number getWidth() {
		return firstNumber;
	}

	public Number getHeight() {
		return secondNumber;
	}

	public Number getOpacity() {
		return thirdNumber;
	}

	public PaintDefinition getPaint() {
		return lineStyle;
	}

	public DashedStroke getBorder() {
		return fillStyle;
	}

	public Bounded getShadow() {
		return outlineColorRef;
	}

	public EscherNumber getRotation() {
		return escherValue;
	}

	/**
	 * Returns flags, the fifth constructor argument, while getLayer returns kind, the sixth; both
	 * are bytes, so a call site that swaps them still compiles.
	 */
	public byte getAlignment() {
		return flags;
	}

	public float getSpacing() {
		return scale;
	}

	public byte getLayer() {
		return kind;
	}

	public boolean isPrintable() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}



}
