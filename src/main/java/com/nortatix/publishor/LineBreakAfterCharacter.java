/*
 * Answers whether a line may break after a character by testing membership in a sorted set of
 * character ranges. The set is loaded once, from a resource bundle for the default locale. Its
 * comparator lets a single Character compare equal to any range that contains it, so contains on a
 * Character becomes a range lookup. If the bundle cannot be loaded, the set stays empty and every
 * query answers false.
 */
package com.nortatix.publishor;

import java.util.Comparator;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

public class LineBreakAfterCharacter extends CharacterRangeSet {
   private static final String BUNDLE_NAME = "com.nortatix.text.linebreakaftercharacter";
   /**
    * Nulls sort first, and two ranges order by start and then by end. A range and a Character
    * compare as 0 when the character lies inside the range. Any other pairing of types raises
    * ClassCastException.
    */
   private static final SortedSet lineBreakAfterSet = new TreeSet(new Comparator() {
      public int compare(Object obj1, Object obj2) {
         if (obj1 == null) {
            if (obj2 == null) {
               return 0;
            } else {
               return -1;
            }
         } else if (obj2 == null) {
            return 1;
         }

         if (obj1 instanceof CharacterRange) {
            if (obj2 instanceof CharacterRange) {
               char start1 = ((CharacterRange) obj1).getStart();
               char start2 = ((CharacterRange) obj2).getStart();
               if (start1 < start2) {
                  return -1;
               } else if (start1 > start2) {
                  return 1;
               } else {
                  start1 = ((CharacterRange) obj1).getEnd();
                  start2 = ((CharacterRange) obj2).getEnd();
                  if (start1 < start2) {
                     return -1;
                  } else if (start1 > start2) {
                     return 1;
                  } else {
                     return 0;
                  }
               }
            } else if (obj2 instanceof Character) {
               return compareToRange((CharacterRange) obj1, (Character) obj2);
            }
         }

         if (obj1 instanceof Character) {
            if (obj2 instanceof CharacterRange) {
               return -compareToRange((CharacterRange) obj2, (Character) obj1);
            } else if (obj2 instanceof Character) {
               return ((Character) obj1).compareTo((Character) obj2);
            }
         }

         String message = "CharacterRangeComparator:compare:Given:objects:";
         throw new ClassCastException(message + "'" +
               obj1.getClass().getName() + "' and '" +
               obj2.getClass().getName() + "' are not comparable with each other.");
      }

      // Returns 0 for a value within start..end inclusive, -1 when the whole range lies below the
      // value and 1 when it lies above: range 'a'..'f' against 'c' gives 0, and against 'z' gives
      // -1.
      private static int compareToRange(CharacterRange rng1, Character ch2) {
         char value = ch2.charValue();
         char start = rng1.getStart();
         char end = rng1.getEnd();

         if ((start <= value) && (end >= value)) {
            return 0;
         } else if (start < value) {
            return -1;
         } else {
            return 1;
         }
      }
   });

   static {
      ResourceBundle bundle = null;

      try {
         // Any failure, including a missing bundle, is reported on standard error, and class
         // initialization goes on.
         bundle = PropertyResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
      } catch (Throwable exc) {
         System.err.println("LineBreakAfterCharacter:<cinit>:Could not find line break after character bundle:" +
               exc.toString());
      }

      if (bundle != null) {
         addRanges(lineBreakAfterSet, bundle);
      }
   }

   public static boolean isLineBreakAfter(Character ch) {
      return lineBreakAfterSet.contains(ch);
   }
}
