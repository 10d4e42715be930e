package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * Holds a target.
 *
 */
public class TargetHolder
   implements TargetOwner
 { 
   //--------------------------------------------------
   // MEMBERS
   //--------------------------------------------------

   /** The target */
   public PaintDefinition target;

   //--------------------------------------------------
   // CONSTRUCTORS
   //--------------------------------------------------
 
   /**
	* Constructor.
	*/
   public TargetHolder(
   ) {
      // The target stays null until setTarget is called.
      this( null );
   }
 
   /**
	* Constructor.
	*/
   public TargetHolder(
	  final PaintDefinition  target
   ) {
      this.target = target;
   }
 
   //--------------------------------------------------
   // METHODS
   //--------------------------------------------------
   
   /**
	* Filters the attributes; returns them unchanged.
	*/
   public SaxAttributes filter(
	  final SaxAttributes  attrs, 
	  final boolean        isStartEvent
   ) throws SAXException {
      // Attributes pass through untouched for start and end events alike.
      return attrs;
   }
 
   /**
	* Gets the target.
	*/
   public PaintDefinition getTarget() {
      return target;
   }
 
   /**
	* Gets the default target, which is the held target.
	*/
   public PaintDefinition getDefaultTarget() {
      // This is the same field as getTarget, so setTarget changes the default target too.
      return target;
   }
 
   /**
	* Sets the target.
	*/
   public void setTarget(
	  final PaintDefinition  target
   ) {
      this.target = target;
   }
}
