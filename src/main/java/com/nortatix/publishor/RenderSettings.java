/*
 * Holds a set of rendering options as mutable properties, with defaults set in the constructor:
 * overprint, knockout, stroke adjustment, text smoothing, a user and a display exponent,
 * alpha-as-shape, colour reversal and an optional transfer function.
 */
package com.nortatix.publishor;

public class RenderSettings implements Duplicable
{
  private static final long serialVersionUID = 0;

  private boolean  overprint;

  private boolean  knockout;

  private boolean  strokeAdjust;

  private boolean  textSmoothing;

  private float  userExponent;

  private float  displayExponent;

  private boolean  alphaIsShape;

  private boolean  reverseColors;

  private PdfFunction  transfer;

  /**
   * Defaults: every flag off except text smoothing, user exponent 1.0, display exponent 2.2 and no
   * transfer function.
   */
  public RenderSettings() {
    super();
    overprint = false;
    knockout = false;
    strokeAdjust = false;
    textSmoothing = true;
    userExponent = 1.0f;
    displayExponent = 2.2f;
    alphaIsShape = false;
    reverseColors = false;
    transfer = null;
  }

  public boolean isOverprint() {
    return overprint;
  }

  public void setOverprint(boolean overprint) {
    this.overprint = overprint;
  }

  public boolean isKnockout() {
    return knockout;
  }

  public void setKnockout(boolean knockout) {
    this.knockout = knockout;
  }

  public boolean isStrokeAdjust() {
    return strokeAdjust;
  }

  public void setStrokeAdjust(boolean strokeAdjust) {
    this.strokeAdjust = strokeAdjust;
  }

  public boolean isTextSmoothing() {
    return textSmoothing;
  }

  public void setTextSmoothing(boolean textSmoothing) {
    this.textSmoothing = textSmoothing;
  }

  public float getUserExponent() {
    return userExponent;
  }

  public void setUserExponent(float userExponent) {
    // Zero and negative values are rejected with IllegalArgumentException, so the stored exponent
    // stays positive.
    if(userExponent<=0) {
      throw new IllegalArgumentException("userExponent " + userExponent + " is negative.");
    }
    this.userExponent = userExponent;
  }

  public float getDisplayExponent() {
    return displayExponent;
  }

  public void setDisplayExponent(float displayExponent) {
    // Same positive-only rule as the user exponent; the previous value is kept when the check
    // fails.
    if(displayExponent<=0) {
      throw new IllegalArgumentException("displayExponent " + displayExponent + " is negative.");
    }
    this.displayExponent = displayExponent;
  }

  public boolean isAlphaIsShape() {
    return alphaIsShape;
  }

  public void setAlphaIsShape(boolean alphaIsShape) {
    this.alphaIsShape = alphaIsShape;
  }

  public boolean isReverseColors() {
    return reverseColors;
  }

  public void setReverseColors(boolean reverseColors) {
    this.reverseColors = reverseColors;
  }

  /**
   * May be null, which is also the default.
   */
  public PdfFunction getTransfer() {
    return transfer;
  }

  /**
   * Stores the function as given; null is accepted and clears it.
   */
  public void setTransfer(PdfFunction transfer) {
    this.transfer = transfer;
  }
}
