/*
 * Byte constants in two runs: CODE_0 to CODE_3 take 0 to 3, then CODE_4 to CODE_25 restart at 0
 * and rise by one to 21, so each value from 0 to 3 belongs to two names.
 */
package com.nortatix.publishor;

public interface TypeCodes {

  public static final byte CODE_0        = 0;

  public static final byte CODE_1              = 1;

  public static final byte CODE_2      = 2;

  public static final byte CODE_3         = 3;

  /**
   * The numbering restarts here, and CODE_4 equals CODE_0, so one switch using both runs as case
   * labels would not compile.
   */
  public static final byte CODE_4 = 0;

  public static final byte CODE_5 = 1;

  public static final byte CODE_6        = 2;

  public static final byte CODE_7          = 3;

  public static final byte CODE_8           = 4;

  public static final byte CODE_9             = 5;

  public static final byte CODE_10              = 6;

  public static final byte CODE_11     = 7;

  public static final byte CODE_12         = 8;

  public static final byte CODE_13            = 9;

  public static final byte CODE_14           = 10;

  public static final byte CODE_15        = 11;

  public static final byte CODE_16     = 12;

  public static final byte CODE_17       = 13;

  public static final byte CODE_18       = 14;

  public static final byte CODE_19     = 15;

  public static final byte CODE_20     = 16;

  public static final byte CODE_21         = 17;

  public static final byte CODE_22     = 18; 

  public static final byte CODE_23     = 19; 

  public static final byte CODE_24  = 20; 

  public static final byte CODE_25 = 21; 


}
