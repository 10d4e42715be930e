package com.nortatix.publishor;

/**
 * A rectangular region assigned to a section of text.
 *
 */
public class TextRegion
   extends Fragment
 {

  //-------------------------------------------------------------------
  // MEMBERS
  //-------------------------------------------------------------------

  /** Location and size of text as written on base surface */
  public float x,y,width3,height2;

  //-------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------

  /**
   * Constructor (copy).
   */
  public TextRegion( 
	 final TextRegion f
   ) {
	 super( f );

	 // With a null source the text box fields keep their default of zero.
	 if (f != null) {
		x       = f.x;
		y       = f.y;
		width3   = f.width3;
		height2  = f.height2;
	  }
   }

  /**
   * Constructor.
   */
  public TextRegion( 
	 final float  x, 
	 final float  y, 
	 final float  width, 
	 final float  height, 
	 final String text, 
	 final float  textX, 
	 final float  textY, 
	 final float  textWidth, 
	 final float  textHeight
   ) {
	 // The first four values go to the fragment itself; the text* values describe the rendered
	 // text box kept in this class.
	 super( x,y,width,height,text );

      this.x       = textX;
      this.y       = textY;
      this.width3   = textWidth;
      this.height2  = textHeight;
   }

   //-------------------------------------------------------------------
   // EQUALITY
   //-------------------------------------------------------------------

   /**
	* Comparison method.
	*/
   public boolean equals(
	  final Object obj
   ) {
	  if (!(obj instanceof TextRegion)) {
         return false;
       }

      final TextRegion fr = (TextRegion)obj;

      // Floats are compared exactly with ==, so boxes that differ only by rounding are unequal.
      return (x == fr.x) && (y == fr.y) && 
		 (width3 == fr.width3) && (height2 == fr.height2) && super.equals( obj );
   }

   /**
	* Provides a <code>String</code> identifying this object.
	*/
   public String toString() {
      return super.toString(); 
   }

   //-------------------------------------------------------------------
   // UTILITY METHODS
   //-------------------------------------------------------------------

   /**
	* Unions the fragment with a TextRegion.
	*/
   public void union(
	  final Fragment f
   ) {
	  // The fragment's own union runs for any fragment; only a TextRegion argument also merges
	  // text and text box.
	  super.union( f );

	  // Ignore unions between incompatible subtypes
	  if (f instanceof TextRegion) {
		  // Text is joined in call order with this region first, e.g. "Hel" then "lo" gives
		  // "Hello".
		  final TextRegion tr = (TextRegion)f;

		  // Concatenate text content
		  content = getText() + tr.getText();

	 		// Evaluate geometry separately
		  float left1 = getX();
		  float left2 = tr.getX();

		  // Get right edges for each
		  float right1  = left1 + getWidth2();
		  float right2  = left2 + tr.getWidth2();

		  // Set values
		  x        = Math.min( left1,left2 );
		  // The result is the bounding box of both, e.g. x 10 width 20 and x 25 width 15 give x 10
		  // and width 30. The edges were read before x changed.
		  width3   = Math.max( right1,right2 ) - x;

		  float top1     = getY();
		  float top2     = tr.getY();

		  // Get bottom edges 
		  float bottom1  = top1 + getHeight2();
		  float bottom2  = top2 + tr.getHeight2();

		  // Set values
		  y        = Math.min( top1,top2 );
		  height2   = Math.max( bottom1,bottom2 ) - y;
	   }
   }

   /**
	* Gets the content returned as a <code>String</code>.
	*/
   public String getText() {
      // content must be a String or null, or this cast throws.
      return (String)content;
   }

   /**
	* Gets the x coordinate of the fragment right edge .
	*/
   public float getRight2() {
      return this.x + this.width3;
   }

   /**
	* Gets the y coordinate of the fragment bottom edge.
	*/
   public float getBottom2() {
      return this.y + this.height2;
   }

   /**
	* Gets the height of the rendered text box.
	*/
   public float getHeight2() {
      return height2;
   }

   /**
	* Gets the width of the rendered text box.
	*/
   public float getWidth2() {
      return width3;
   }

   /**
	* Gets the x coordinate of the rendered text box.
	*/
   public float getX() {
      return x;
   }

   /**
	* Gets the y coordinate of the rendered text box.
	*/
   public float getY() {
      return y;
   }
}
