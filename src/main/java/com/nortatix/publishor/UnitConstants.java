/*
 * Numeric unit codes paired with their unit suffix strings.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;

public interface UnitConstants {
   public static final int UNIT_NONE = 0;
   public static final int UNIT_PERCENT = 1;
   public static final int UNIT_CM = 2;
   public static final int UNIT_DEG = 3;
   public static final int UNIT_EM = 4;
   public static final int UNIT_EX = 5;
   public static final int UNIT_INCH = 6;
   public static final int UNIT_MM = 7;
   public static final int UNIT_MS = 8;
   public static final int UNIT_PC = 9;
   public static final int UNIT_PT = 10;
   public static final int UNIT_PX = 11;
   public static final int UNIT_SECOND = 12;

   /**
    * The suffixes are listed in code order: UNIT_PT is 10, and "pt" is entry 10 counting from 0.
    */
   public static final Index UNITS =
         new Index(new String[] { "", "%", "cm", "deg", "em", "ex", "in", "mm", "ms", "pc", "pt", "px", "s" });
}
