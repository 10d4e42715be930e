package com.nortatix.transformer;

import java.io.Serializable;

/** Base class for a generic java transformer input object that represents 
    any type of object as input object. 
*/
public abstract class TransformerInputObject implements Serializable, TransformerInput {
  private static final long serialVersionUID = 0L;

  /** Input object for this input. */
  public Object M_input;

  /** Input's declared MIME type. */
  public String M_inputMIMEType;

  /** Constructs an empty <code>TransformerInputObject</code>. */
  public TransformerInputObject() {}

  /** Constructs an <code>TransformerInputObject</code>. 
   @param input The input object. 
   @param inputMIMEType Input's declared MIME type. 
  */
  public TransformerInputObject(Object input, String inputMIMEType) {
    super();
    // The input is held by reference. A non-null M_input is what finalize() takes to mean "not
    // closed".
    M_input = input;
    M_inputMIMEType = inputMIMEType;
  }

  /** Clone method not supported. */
  public final Object clone() throws CloneNotSupportedException {
    // Final, so no subclass can make inputs cloneable.
    throw new CloneNotSupportedException("TransformerInputObject:clone");
  }

  /** Identity equality. */
  public final boolean equals(Object obj) {
    // Final identity equality. Inputs compare and hash by instance, even when their data is equal.
    return super.equals(obj);
  }

  /** Finalizer for this input. Throws a warning, if the input 
      object was not closed. 
  */
  public void finalize() throws Throwable {
    super.finalize();
    // Runs after the parent finalizer. The JVM ignores exceptions thrown from a finalizer, so this
    // Throwable cannot stop collection.
    if (M_input != null) {
      throw new Throwable("TransformerInputObject:Warning:You did not close this object:" + M_input);
    }
  }

  /** Identity hash code. */
  public final int hashCode() {
    return super.hashCode();
  }

  /** Closes access to the Input object. */
  public void close() {
    // Clearing M_input marks the object as closed for finalize(). Every accessor then sees null.
    this.M_input = null;
    this.M_inputMIMEType = null;
    AbstractTransformer.releaseParser(this);
  }

  public String getMIMEType() {
    return M_inputMIMEType;
  }

  public void setMIMEType(String inputMIMEType) {
    this.M_inputMIMEType = inputMIMEType;
  }
}
