package com.nortatix.util;

import com.nortatix.core.Public;
import com.nortatix.io.FileSet;
import com.nortatix.publishor.BaseList;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

//--------------------------------------------------

/**
 *  Stores an ordered list of file set objects (i.e.,
 *  {@link File} or {@link FileSet}).
 *
 *  @see com.nortatix.io.FileSet
 */
public class InputList extends BaseList implements Public
{

////////////////////////////////////////////////////////////

  /**
   *  Creates an empty list of input files.
   */
  public InputList()
  {
  } // InputList()

////////////////////////////////////////////////////////////

  /**
   *  Creates a list of input files from the given collection.
   *
   *  @param collection A collection of file sets (i.e.,
   *         {@link File} or {@link FileSet}).
   */
  public InputList(java.util.List collection)
  {
    // The collection goes straight to the base constructor; the conversions below apply to it only
    // if that constructor calls add or addAll.
    super(collection);

  } // InputList(java.util.List)

////////////////////////////////////////////////////////////

  /**
   *  Creates a list of input files from the object array
   *  using the given start index and length in the array.
   *
   *  @param array An array of file sets.
   *  @param startIndex The start index in the array.
   *  @param length The length of the range.
   */
  public InputList(Object[] array,
    int startIndex,
    int length)
  {
    super();

    // A null array leaves the list empty; a range outside the array throws
    // IndexOutOfBoundsException from subList.
    add(array, startIndex, length);

  } // InputList(Object[], int, int)

////////////////////////////////////////////////////////////

  /**
   *  Adds the given object (i.e., {@link File} or
   *  {@link FileSet}) to the list of input files.
   *
   *  @param object Either a {@link File} or {@link FileSet}
   *         object.
   *
   *  @return The result.
   */
          public boolean add(Object object)
  {
    // returned
    boolean result;

    // Checks run in this order: File and URL are stored as they are, arrays and collections are
    // flattened element by element, and anything else is turned into a string and parsed. A null
    // object matches no instanceof test and returns false.
    if (object instanceof File)
    { result = super.add(object); }
    else if (object instanceof URL)
    { result = super.add(object); }
    else if (object instanceof Object[])
    { result = addAll(Arrays.asList((Object[])object)); }
    else if (object instanceof Collection)
    { result = addAll((Collection)object); }
    else if (object instanceof String)
    { result = add((String)object); }
    else if (object instanceof Object)
    { result = add(object.toString()); }
    else
    { result = false; }

    return (result);

  } // add(Object)

////////////////////////////////////////////////////////////

  /**
   *  Adds the collection of objects (i.e., {@link File} or
   *  {@link FileSet}) to the list of input files.
   *
   *  @param collection A collection of {@link File}s or
   *         {@link FileSet}s to add.
   *
   *  @return The result.
   */
  public boolean addAll(Collection collection)
  {
    // returned
    boolean result = false;

    // differentiate
    if (collection != null)
    {
      for (Iterator i = collection.iterator(); i.hasNext(); )
      {
        // Every element is tried even after one fails. The result is true if at least one element
        // was added, and false for a null or empty collection.
        if (add(i.next()) == true)
        { result = true; }
      } // for()
    } // if()

    return (result);

  } // addAll(Collection)

////////////////////////////////////////////////////////////

  /**
   *  Adds a file or list of files to the input list given a
   *  corresponding string.
   *
   *  @param string A file or list of files.
   *
   *  @return The result.
   */
          public boolean add(String string)
  {
    // returned
    boolean result;

    // differentiate
    try
    { result = add(new URL(string)); }
    catch (Exception exception)
    {
      // not a URL: treat the string as a file set

      result = add(new FileSet(new File(string)));
    }
    
    // A string that parses as a URL, such as one with an http prefix, is stored as a URL. Any
    // exception from the parse, including the one a plain path raises, makes it a FileSet instead.
    return (result);

  } // add(String)

////////////////////////////////////////////////////////////

  /**
   *  Adds a range of objects using the given start index
   *  and length in the object array.
   *
   *  @param array An object array.
   *  @param startIndex The start index in the array.
   *  @param length The length of the range.
   *
   *  @return The result.
   */
  public boolean add(Object[] array,
    int startIndex,
    int length)
  {
    // returned
    boolean result = false;

    // differentiate
    if (array != null)
    { result = add(Arrays.asList(array).subList(startIndex, startIndex + length)); }

    // The range runs from startIndex inclusive to startIndex + length exclusive. A length of 0
    // adds nothing and returns false.
    return (result);

  } // add(Object[], int, int)

////////////////////////////////////////////////////////////

} // InputList
