/*
 * Base for numbers computed from an ordered operand array. The fixed-arity constructors fill the
 * array in argument order, while the array constructor stores the caller's array by reference, so
 * later changes to that array show up in results.
 */
package com.nortatix.math;

public abstract class MultiNumber extends Number implements DynamicNumber {
  public MultiNumber (Number o1) {
    operands = new Number[1];
    operands[0] = o1;}
  public MultiNumber (Number o1,Number o2) {
    operands = new Number[2];
    operands[0] = o1;
    operands[1] = o2;}
  public MultiNumber (Number o1,Number o2,Number o3) {
    operands = new Number[3];
    operands[0] = o1;
    operands[1] = o2;
    operands[2] = o3;}
  public MultiNumber (Number[] operands) {
    this.operands = operands;}
  /**
   * For operands a and b with prefix "sqrt(", suffix "^2", separator " + " and postscript ")", the
   * result is "sqrt(a^2 + b^2)"; a null or empty array gives just the prefix followed by the
   * postscript.
   */
  public String formatOperands (String prefix,String suffix,String separator,String postscript) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(prefix);
    if ((operands!=null)&&(operands.length>0)) {
      buffer.append(operands[0]).append(suffix);
      for (int i=1;i<operands.length;++i)
        buffer.append(separator).append(operands[i])
            .append(suffix);}
    buffer.append(postscript);
    return buffer.toString();}
  public Number operands[];
  private static final long serialVersionUID = 0;}
