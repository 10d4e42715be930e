package com.nortatix.publishor;

import java.util.Iterator;
import java.util.List;

/**
 * A List container that implements Finishable.
 */
public class CompositeList
   extends     BaseList
   implements  Finishable
 {
   //-------------------------------------------------------------------
   // CONSTRUCTORS
   //-------------------------------------------------------------------

   /**
    * Constructor.
    */
   public CompositeList(
   ) {
      super();
   }

   /**
    * Constructor.
    */
   public CompositeList(
	  final List orig
   ) {
      super( orig );
   }

   //-------------------------------------------------------------------
   // FINISHABLE IMPLEMENTATION
   //-------------------------------------------------------------------

   /**
	* Invokes <code>finish()</code> on all Finishable objects in the list, then clears it.
	*/
   public synchronized void finish() {
	  // Every element must be Finishable. If one throws, the rest are skipped and the list is not
	  // cleared.
	  for (final Iterator i = iterator(); i.hasNext();) {
		 ((Finishable)i.next()).finish();
      } 
      clear(); 
   }
 
   /**
	* Invokes <code>close()</code> on all Finishable objects in the list, then clears it.
	*/
   public synchronized void close() {
	  // The same rules as finish apply: elements must be Finishable, and a failure leaves the list
	  // uncleared.
	  for (final Iterator i = iterator(); i.hasNext();) {
		 ((Finishable)i.next()).close();
      } 
      clear(); 
   }
 }
