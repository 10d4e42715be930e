package com.nortatix.publishor;

/**
 * Transforms an input object into a filtered value.
 */
public interface ValueFilter extends Configurable {


  /**
   * Filter a value.
   *
   * @param parent value to filter.
   *
   * @return a filtered value.
   *
   * @exception FilterException if an exception occurred while filtering the
   *   value.
   */
  public Object filter(Object parent)
    throws FilterException;


  /**
   * Determine whether or not the filter passes a value.
   *
   * @param value the value to test.
   *
   * @return <code>true</code> if the filter accepts the value.
   */
  public boolean accepts(Object value);


  /**
   * Determine whether or not the filter fails a value.
   *
   * @returns <code>true</code> if the filter rejects the value.
   */
  public boolean rejects(Object value);


}
