/*
 * A ListCollectorBase whose collect makes a new LinkedList on each call, lets the source fill it
 * and returns it. The list is empty if the source adds nothing.
 */
package com.nortatix.publishor;

import java.util.LinkedList;
import java.util.List;

public class ListCollector2 extends ListCollectorBase {

   private final PptxParser parser;
   
   public ListCollector2(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
  
   public java.util.List collect(ListSource source)
   {
      List list = new LinkedList();
      source.fill(list);
      return (list);
   }
}
