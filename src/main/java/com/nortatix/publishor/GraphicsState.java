/*
 * Snapshots the state of a Graphics2D so it can be put back later. The constructor calls save,
 * which copies nine attributes into fields, and restore writes every field back into a graphics
 * object. Setters let a caller change a saved value before restoring, and the same snapshot can be
 * restored more than once.
 */
package com.nortatix.publishor;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.Map;

/**
 * An object storing Java Graphics2D state
 */
public class GraphicsState {
	private Color background;
	private Shape clip;
	private Composite composite;
	private Color color;
	private Font font;
	private Paint paint;
	private RenderingHints renderingHints;
	private Stroke stroke;
	private AffineTransform transform;
	
	// CONSTRUCTORS -------------------------------------------------------
	/**
	 * Create a GraphicsState object from passed graphics
	 * and store inside contained data
	 */
	public GraphicsState(Graphics2D g) {
		// The snapshot is taken at construction. Calling save later overwrites every field with
		// the state of whatever graphics is passed.
		save(g);
	}
	
	// GETTERS -----------------------------------------------------------
	public Color getBackground() {
		return this.background;
	}
	
	public Shape getClip() {
		return this.clip;
	}
	
	public Composite getComposite() {
		return this.composite;
	}
	
	public Font getFont() {
		return this.font;
	}

	public Color getColor() {
		return this.color;
	}
	
	public Paint getPaint() {
		return this.paint;
	}
	
	public RenderingHints getRenderingHints() {
		return this.renderingHints;
	}
	
	// PUBLIC METHODS -----------------------------------------------------------
	/**
	 * Save data from passed graphics inside this.
	 */
	public void save(Graphics2D g) {
		this.background = g.getBackground();
		// getClip gives null when the graphics has no clip, and restore hands that null back to
		// setClip, which removes any clip.
		this.clip = g.getClip();
		this.composite = g.getComposite();
		this.color = g.getColor();
		this.font = g.getFont();
		this.paint = g.getPaint();
		// The hints are copied into a new RenderingHints, so later hint changes on the graphics
		// leave the snapshot as it was.
		this.renderingHints = new RenderingHints((Map)g.getRenderingHints());
		this.stroke = g.getStroke();
		this.transform = g.getTransform();
	}

	public Stroke getStroke() {
		return this.stroke;
	}
	
	public AffineTransform getTransform() {
		return this.transform;
	}
	
	// SETTERS ------------------------------------------------------------------
	public void setBackground(Color value) {
		this.background = value;
	}
	
	public void setClip(Shape value) {
		this.clip = value;
	}
	
	public void setComposite(Composite value) {
		this.composite = value;
	}
	
	public void setFont(Font value) {
		this.font = value;
	}

	public void setColor(Color value) {
		this.color = value;
	}
	
	public void setPaint(Paint value) {
		this.paint = value;
	}
	
	public void setRenderingHints(RenderingHints value) {
		this.renderingHints = value;
	}
	
	// OTHER PUBLIC METHODS ------------------------------------------------------
	/**
	 * Restore the stored data into passed graphics.
	 */
	public void restore(Graphics2D g) {
		g.setBackground(this.background);
		g.setClip(this.clip);
		g.setComposite(this.composite);
		g.setColor(this.color);
		g.setFont(this.font);
		g.setPaint(this.paint);
		// setRenderingHints replaces the whole hint set, so hints added to the graphics after save
		// are dropped.
		g.setRenderingHints(this.renderingHints);
		g.setStroke(this.stroke);
		g.setTransform(this.transform);
	}

	public void setStroke(Stroke value) {
		this.stroke = value;
	}
	
	public void setTransform(AffineTransform value) {
		this.transform = value;
	}
	
}
