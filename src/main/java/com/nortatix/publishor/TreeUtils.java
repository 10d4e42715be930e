/*
 * Attaches or detaches a child holder in a parent's item list, doing nothing when either the
 * parent or the child is null.
 */
package com.nortatix.publishor;

public class TreeUtils {
   public static void addChild(ItemListHolder parent, ItemListHolder child) {
      if(parent != null && child != null) {
         parent.getItems().add(child);
      }

   }

   public static void removeChild(ItemListHolder parent, ItemListHolder child) {
      if(parent != null && child != null) {
         parent.getItems().remove(child);
      }

   }
}
