/*
 * Walks a list iterator of inner list iterators as one flat sequence in both directions, keeping
 * the public index in step: next adds one and previous subtracts one. The current inner iterator
 * and the outer iterator come from IteratorChain, and when the current one has nothing before it,
 * the backward methods step the outer iterator back to the previous inner iterator.
 */
package com.nortatix.publishor;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**List iterator over a list iterator of list iterators, tracking the flat index
*/
public class FlatListIterator extends IteratorChain implements ListIterator {

public int index;

public FlatListIterator(ListIterator iterator){

   super(iterator);
   index=0;
}
public FlatListIterator(ListIterator iterator,int index){

    // Starting at index n calls next n times, so the first n elements are consumed and counted
    // before the caller sees the iterator.
    this(iterator);
    while(this.index< index) next();
}
public Object next(){

    Object object=super.next();
    index++;
    return(object);
}
public void add(Object object){

    ((ListIterator)current).add(object);
}
public boolean hasPrevious(){

    // Not free of side effects: it may move current back to an earlier inner iterator, and it sets
    // current to null once none is left.
    while(current!=null){

        if(((ListIterator)current).hasPrevious()) return(true);
        if(((ListIterator)iterators).hasPrevious()) current=(Iterator)((ListIterator)iterators).previous();
        else current=null;
    }
    return(false);
}
public int nextIndex(){

    return(index);
}
public Object previous(){

    while(current!=null){

        if(((ListIterator)current).hasPrevious()){
        
            index--;
            return(((ListIterator)current).previous());
        }

        if(((ListIterator)iterators).hasPrevious()) current=(Iterator)((ListIterator)iterators).previous();
        else current=null;
    }
    throw new NoSuchElementException("FlatListIterator:prev");
}
public int previousIndex(){

  return(index-1);
}
public void set(Object object){

    ((ListIterator)current).set(object);
}
}
