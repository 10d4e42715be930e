/*
 * Wraps an ArrayList, held in the inherited M_input field, behind the List interface, so a group
 * of transformer inputs can be passed where one input is expected. Each List method casts M_input
 * to ArrayList and delegates to it. The InputList constructor turns each URL, File or InputStream
 * element into the matching TransformerInputURL, TransformerInputFile or TransformerInputStream.
 * getInput and toString treat every element as a TransformerInput, but add and set accept any
 * object.
 */
package com.nortatix.transformer;

import com.nortatix.util.InputList;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/** A list input object, which implements the java list interface. 
*/
public class TransformerInputList extends TransformerInputObject implements List, Serializable {
  private static final long serialVersionUID = 0L;

  /** Constructs an <code>TransformerInputList</code>. */
  public TransformerInputList() {
    super(new ArrayList(), null);
  }

  /** Constructs an <code>TransformerInputList</code>. 
   @param input The input object list. 
  */
  public TransformerInputList(InputList input) {
    // Presizes the backing list to the source's size; a null source gets capacity 1 and the list
    // stays empty.
    super(new ArrayList(input != null ? input.size() : 1), null);
    if (input != null) {
      Iterator it = input.iterator();
      Object object;
      while (it.hasNext()) {
        object = it.next();
        // Elements are dispatched by runtime type. Any other class stops construction with a
        // RuntimeException, and a null element fails with a NullPointerException when its class
        // name is read. Wrapped streams get M_inputMIMEType, which is still null here because the
        // superclass was given null.
        if (object instanceof URL)
          add(new TransformerInputURL((URL) object));
        else if (object instanceof File)
          add(new TransformerInputFile((File) object));
        else if (object instanceof InputStream)
          add(new TransformerInputStream((InputStream) object, M_inputMIMEType));
        else
          throw new RuntimeException("Invalid class: " + object.getClass().getName());
      }
    }
  }

  /**
   * No type check is made here, unlike addInput, so an element that is not a TransformerInput
   * makes getInput and toString throw ClassCastException later.
   */
  public boolean add(Object object) {
    return ((ArrayList) M_input).add(object);
  }

  public boolean addAll(Collection objects) {
    return ((ArrayList) M_input).addAll(objects);
  }

  public void clear() {
    ((ArrayList) M_input).clear();
  }

  public boolean contains(Object object) {
    return ((ArrayList) M_input).contains(object);
  }

  public boolean containsAll(Collection objects) {
    return ((ArrayList) M_input).containsAll(objects);
  }

  public boolean isEmpty() {
    return ((ArrayList) M_input).isEmpty();
  }

  /**
   * Returns the backing list's own iterator, so removing through it changes this list directly.
   */
  public Iterator iterator() {
    return ((ArrayList) M_input).iterator();
  }

  public boolean remove(Object object) {
    return ((ArrayList) M_input).remove(object);
  }

  public boolean removeAll(Collection objects) {
    return ((ArrayList) M_input).removeAll(objects);
  }

  public boolean retainAll(Collection objects) {
    return ((ArrayList) M_input).retainAll(objects);
  }

  public int size() {
    return ((ArrayList) M_input).size();
  }

  public Object[] toArray() {
    return ((ArrayList) M_input).toArray();
  }

  public Object[] toArray(Object[] objects) {
    return ((ArrayList) M_input).toArray(objects);
  }

  public void add(int index, Object object) {
    ((ArrayList) M_input).add(index, object);
  }

  public boolean addAll(int index, Collection objects) {
    return ((ArrayList) M_input).addAll(index, objects);
  }

  public Object get(int index) {
    return ((ArrayList) M_input).get(index);
  }

  public int indexOf(Object object) {
    return ((ArrayList) M_input).indexOf(object);
  }

  public int lastIndexOf(Object object) {
    return ((ArrayList) M_input).lastIndexOf(object);
  }

  public ListIterator listIterator() {
    return ((ArrayList) M_input).listIterator();
  }

  public ListIterator listIterator(int index) {
    return ((ArrayList) M_input).listIterator(index);
  }

  public Object remove(int index) {
    return ((ArrayList) M_input).remove(index);
  }

  public Object set(int index, Object object) {
    return ((ArrayList) M_input).set(index, object);
  }

  public List subList(int fromIndex, int toIndex) {
    // The view is backed by the internal ArrayList, so a structural change made to this list
    // outside the view invalidates it.
    return ((ArrayList) M_input).subList(fromIndex, toIndex);
  }

  /** Converts <code>TransformerInputList</code> to a string representation. 
  */
  public String toString() {
    // Joins each element's toString with commas inside brackets: two inputs give "[a,b]" and an
    // empty list gives "[]".
    StringBuffer buf = new StringBuffer();
    int size = size();
    buf.append('[');
    if (size > 0) {
      buf.append(getInput(0).toString());
      for (int i = 1; i < size; i++) {
        buf.append(',');
        buf.append(getInput(i).toString());
      }
    }
    buf.append(']');
    return buf.toString();
  }

  /** Adds a input object to this list. 
   @param input The input object. 
  */
  public void addInput(TransformerInput input) {
    ((ArrayList) M_input).add(input);
  }

  /** Returns a input object of this list. 
   @return the input object. 
  */
  public TransformerInput getInput(int index) {
    // The cast throws ClassCastException for an element that was stored through add or set and is
    // not a TransformerInput.
    return (TransformerInput) ((ArrayList) M_input).get(index);
  }

  /**
   * The superclass sets M_input to null, so every List method called afterwards fails with a
   * NullPointerException.
   */
  public void close() {
    super.close();
  }

  public String getMIMEType() {
    return super.getMIMEType();
  }

  public void setMIMEType(String mime) {
    super.setMIMEType(mime);
  }
}
