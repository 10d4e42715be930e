package com.nortatix.publishor;

/**
 * A background specification backed by a paint definition.
 */
public class BackgroundPaint
		implements BackgroundSpec {
	/**
	 * The paint object definition of the background.
	 */
	public PaintDefinition paint;
	/**
	 * The type of the background.
	 */
	public short backgroundType;
//------------------------------------------------------------------------------
/** 
 * Creates a background from a paint definition and a background type that
 * must fit the kind of paint.
 *
 * @param paint	The paint object definition of the background.
 * @param type	The type of the background.
 */
public BackgroundPaint(PaintDefinition paint, short type){
	// A RectPaint with content accepts only type 1; a RectPaint without content takes the same set
	// (7, 6, 5, 0) as any paint not matched below, including a null paint.
	if (paint instanceof RectPaint){
		if (((RectPaint)paint).getContent() != null){
			if (type != 1){
				throw new IllegalArgumentException(
					"BackgroundPaint:<init>:Given background type:'"+type+
						"' is invalid. Should be:'"+1+
						"'.");
			}
		}
		// no content
		else if ((type!=7)&&
				 (type!=6)&&
				 (type!=5)&&
				 (type!=0)){
			throw new IllegalArgumentException(
				"BackgroundPaint:<init>:Given background type:'"
				+type+
				"' is invalid. Should be one of:"+7+
				","+6+
				","+5+
				","+0);
		 }
	}
	else if (paint instanceof DualColorSource){
		if (type!=1){
			throw new IllegalArgumentException(
				"BackgroundPaint:<init>:Given background type:'"+type+
					"' is invalid. Should be:'"+1+
					"'.");
		}
	}
	else if (paint instanceof TypedMarker){
		if (type!=2){
			throw new IllegalArgumentException(
				"BackgroundPaint:<init>:Given background type:'"+type+
					"' is invalid. Should be:'"+2+
					"'.");
		}
	}
	else if (paint instanceof ContentSource){
		if (type!=3){
			throw new IllegalArgumentException(
				"BackgroundPaint:<init>:Given background type:'"+type+
					"' is invalid. Should be:'"+3+
					"'.");
		}
	}
	else if ((type!=7)&&
			 (type!=6)&&
			 (type!=5)&&
			 (type!=0)){
		throw new IllegalArgumentException(
			"BackgroundPaint:<init>:Given background type:'"
			+type+
			"' is invalid. Should be one of:"+7+
			","+6+
			","+5+
			","+0);
	 }
	// Fields are assigned only after the paint and type have passed the checks above.
	this.paint = paint;
	this.backgroundType = type;
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#getBackgroundType()
 */
public Number getBackgroundType(){
	// The short type is returned boxed as a Short.
	return new Short(backgroundType);
}
//------------------------------------------------------------------------------
/** 
 * Returns the paint for the background types 7, 6, 5 and 0, otherwise
 * <code>null</code>.
 *
 * @see BackgroundSpec#getBackgroundObject()
 */
public PaintDefinition getBackgroundObject(){
	PaintDefinition paint;
	// Only these types expose the paint here, so a RectPaint with content (type 1) gives null from
	// this method.
	if ((backgroundType==7)||
		(backgroundType==6)||
		(backgroundType==5)||
		(backgroundType==0)){
		paint = this.paint;
	}
	else paint=null;
	return paint;
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#getPatternBackground()
 */
public ContentSource getPatternBackground(){
	ContentSource contentSource;
	if (backgroundType!=3){
		contentSource = null;
	}
	else try{
		contentSource = (ContentSource)paint;
	}
	catch (ClassCastException cce){
		contentSource = null;
	}
	return contentSource;
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#getColorBackground()
 */
public DualColorSource getColorBackground(){
	DualColorSource colorSource;
	if (backgroundType!=1){
		colorSource = null;
	}
	else try{
		colorSource = (DualColorSource)paint;
	}
	catch (ClassCastException cce){
		colorSource = null;
	}
	return colorSource;
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#getImageBackground()
 */
public TypedMarker getImageBackground(){
	TypedMarker imageSource;
	if (backgroundType!=2){
		imageSource = null;
	}
	else try{
		imageSource = (TypedMarker)paint;
	}
	catch (ClassCastException cce){
		imageSource = null;
	}
	return imageSource;
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#deepCopy()
 */
public BackgroundSpec deepCopy(){
	return copy(true);
}
//------------------------------------------------------------------------------
/** 
 * @see BackgroundSpec#shallowCopy()
 */
public BackgroundSpec shallowCopy(){
	return copy(false);
}
/**----------------------------------------------------------------------------
* Return an adaptor for the fill of the background of stylable components but
* note that the adaptor only extends to the paint.
*
* @return	An adaptor for the paint, or <code>null</code> if there is no
* 			paint.
*-----------------------------------------------------------------------------*/
public Renderable getPaintAdapter(){
	// A null paint is possible with types 7, 6, 5 or 0, since null matches no instanceof test in
	// the constructor.
	return paint!=null?new ShapeFill(paint):null;
}
//------------------------------------------------------------------------------
/**
 * Returns a description of this background.
 *
 * @return	A description of this background.
 */
public String toString(){
	return FillTypeNames.fillTypeName(this);
}
//------------------------------------------------------------------------------
/** 
 * Copies this background, deeply or shallowly; <code>null</code> if there is
 * no paint.
 */
public BackgroundSpec copy(boolean deep){
	BackgroundPaint clone;
	// A background with a null paint copies to null, not to another empty background.
	if (paint!=null){
		clone = new BackgroundPaint((deep)?paint:paint.derive(),
			backgroundType);
	}
	else{
		clone=null;
	}
	return clone;
}
//------------------------------------------------------------------------------
}
