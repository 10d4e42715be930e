package com.nortatix.publishor;

/**
 * Object with a width and a height that can be resized.
 */
public interface Resizable extends ModeConstants
{
   /**
    * Interface fields are implicitly static and final. Implementors see them without
    * qualification, together with the fields of ModeConstants.
    */
   public static final int FLAG_NONE = 0;

   public static final int FLAG_ONE = 1;

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * The width of the object.
    *
    * @return                     Width.
    */
   public double getWidth();

   /**
    * The height of the object.
    *
    * @return                     Height.
    */
   public double getHeight();

   /**
    * The readiness of the object.
    *
    * @return                     Readiness.
    */
   public boolean isReady();

   /**
    * Resize the object.
    *
    * @param  widthPoint          Width.
    * @param  heightPoint         Height.
    */
   public void setSize(double widthPoint, double heightPoint);
}
