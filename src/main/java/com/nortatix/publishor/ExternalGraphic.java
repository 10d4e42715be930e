/*
 * Describes an external graphic that draws a Renderable source, with an optional scale factor. Its
 * width and height are never derived: getWidth and getHeight return the stored overrides and throw
 * if they were not set. getResolvedHeight works out a top position once and caches it in
 * topOverride. When it is not positioned, applyAttributes also reads size attributes from the
 * attribute map.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Map;

public class ExternalGraphic extends StyleElement {
	/**
	 * Stays null until setScale or setScaleFromString assigns it.
	 */
	public Number scale;
	public Renderable source;

	public ExternalGraphic (Renderable source) {
		this.source = source;
	}

	public ExternalGraphic () {
	}

	public void setSource (Renderable source) {
		this.source = source;
	}

	public Renderable getSource () {
		return source;
	}

	public void setDimension(MutableLength dim ) {
		super.setExtent( dim );
	}

	public MutableLength getResolvedHeight() {
		// The value is computed only while topOverride is null, so the parent or container is
		// consulted on the first call only; later changes to them are not seen.
		if( this.topOverride == null ) {
			LayoutNode parent2 = getParent2();
			if( parent2 instanceof PositionedAnchor ) {
				this.topOverride = parent2.computeTop();
			} else {
				// Without a positioned anchor parent, the value is the container ancestor's extent
				// minus this graphic's height; e.g. an extent of 200 and a height of 50 give 150.
				// getHeight throws if no height was set.
				MutableLength top = new MutableLength( findContainerAncestor().getExtent());
				top.subtractLength( getHeight() );
				this.topOverride = top;
			}
		}
		return this.topOverride;
	}
	// the height of an external graphic has to be set explicitly
	public MutableLength getHeight() {
		if( this.heightOverride == null ) {
			throw new RuntimeException("ExternalGraphic height can not be resolved (must be set explicitly).");
		}
		return this.heightOverride;
	}
	// the width of an external graphic has to be set explicitly
	public MutableLength getWidth() {
		if( this.widthOverride == null ) {
			throw new RuntimeException("ExternalGraphic width can not be resolved (must be set explicitly).");
		}
		return this.widthOverride;
	}
	/*
		notifies the visitor before and after the children are visited
		*/
	public void accept (StyleVisitor v) throws TransformerException {
		v.endVisitExternalGraphic (this);
		acceptChildren (v);
		v.visitExternalGraphic (this);
	} //end accept

	public void applyAttributes (Map attrMap, String currentNS) {
		super.applyAttributes (attrMap, currentNS); 
		// The superclass applies the general attributes first; size attributes are read from the
		// map only when the graphic is not positioned.
		if( !this.positioned ) { 
			putSize (attrMap, true );
		}
	}

	public Number getScale () {
		return scale;
	}

	public void setScale (Number scale) {
		this.scale = scale;
	}

	public void setScaleFromString( String s ){
		if( s != null) {
			// A string that is not a number makes the Double constructor throw
			// NumberFormatException; a null string leaves the current scale unchanged.
			this.scale = new Double( s );
		}
	}
} //end class ExternalGraphic
