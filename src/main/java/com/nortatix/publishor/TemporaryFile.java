package com.nortatix.publishor;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
Temporary file.  The underlying file is deleted when the object is finalized
(in the garbage collection sense).
<p>
Files created with the no-argument constructor are named by a serial number
and placed in the directory given by the {@link #DIR_PROPERTY} system
property, or in <code>java.io.tmpdir</code> when that property is not set.
The number of available serial numbers is given by the optional
{@link #MAX_PROPERTY} system property (default 1000).
<p>
Setting the <code>TemporaryFile.debug</code> system property enables
diagnostic output.
*/

public class TemporaryFile extends File
{
/**
System property for controlling location of temporary files
*/
public static final String DIR_PROPERTY = "TemporaryFile.dir";


/**
System property for controlling the number of available serial numbers
*/
public static final String MAX_PROPERTY = "TemporaryFile.max";


/**
Temporary file directory - set in static initializer from
DIR_PROPERTY system property *if* valid, else java.io.tmpdir
*/
private static String directory;


/**
 * Read once in the static initializer from the TemporaryFile.debug property.
 */
private static boolean DEBUG = false;


private static final long serialVersionUID = 0;


// counter for creating serial numbers; serialCounter is incremented
// for every use
private static int serialCounter = 0;
// default value, may be overridden by MAX_PROPERTY
private static int maxSerialNumber = 1000;


// if this contains a value, then the file is registered for later deletion
// in finalize
private Integer serialNumber;


// serial numbers in use, created in nextSerialNumber()
private static Hashtable serialNumbers = new Hashtable();


/**
 * An Error thrown here makes class initialisation fail, after which every later use of the class
 * throws NoClassDefFoundError.
 */
static
{
  // whether a debug info is needed
  try
  {
    // Boolean.getBoolean is true only when the property equals "true" in any letter case.
    DEBUG = Boolean.getBoolean("TemporaryFile.debug");
  }
  catch (Exception e)
  {
  }

  // obtain system property values
  String dirPath;
  try
  {
    dirPath = System.getProperty(DIR_PROPERTY);
  }
  catch (Exception e)
  {
    dirPath = null;
    if (DEBUG)
    {
      e.printStackTrace();
    }
  }
  String maxSN;
  try
  {
    maxSN = System.getProperty(MAX_PROPERTY);
  }
  catch (Exception e)
  {
    maxSN = null;
    if (DEBUG)
    {
      e.printStackTrace();
    }
  }

  // validate values
  if (dirPath != null)
  {
    directory = dirPath;
    // invalid value results in fatal error (process no longer functional)
    File F = new File(directory);
    // Only a directory given through DIR_PROPERTY is checked; java.io.tmpdir is used unchecked.
    if (F.isDirectory() == false)
    {
      // fatal error
      throw new Error(
          "TemporaryFile:<cinit>:Fatal:Invalid '"+DIR_PROPERTY
          +"' system property value: '"+directory+"':Not a directory");
    }
    if (F.canRead() == false)
    {
      // fatal error
      throw new Error(
          "TemporaryFile:<cinit>:Fatal:Invalid '"+DIR_PROPERTY
          +"' system property value: '"+directory+"':Not readable");
    }
    if (F.canWrite() == false)
    {
      // fatal error
      throw new Error(
          "TemporaryFile:<cinit>:Fatal:Invalid '"+DIR_PROPERTY
          +"' system property value: '"+directory+"':Not writeable");
    }
  }
  else
  {
    directory = System.getProperty("java.io.tmpdir");
    if (DEBUG)
    {
      System.err.println(
          "TemporaryFile:<cinit>:Debug:'"+DIR_PROPERTY
          +"' property not set:Defaulting to '"+directory+"'");
    }
  }

  // if maxSN is null, the default maxSerialNumber is used
  if (maxSN != null)
  {
    // Zero or a negative value leaves only serial number 0 usable: the counter wraps at once, and
    // the second request throws.
    try
    {
      // invalid value results in fatal error (process no longer functional)
      maxSerialNumber = (new Integer(maxSN)).intValue();
    }
    catch (Exception e)
    {
      // fatal error
      throw new Error(
          "TemporaryFile:<cinit>:Fatal:Invalid '"+MAX_PROPERTY
          +"' property value: '"+maxSN+"' (expected an integer value)");
    }
  }
  else if ((DEBUG)&&(DEBUG))
  {
    System.err.println(
        "TemporaryFile:<cinit>:Debug:'"+MAX_PROPERTY
        +"' property not set:Defaulting to '"+maxSerialNumber+"'");
  }
}


/**
Construct a new temporary file.
File name is an unused serial number.
File is saved in the directory named by
<code>java.io.tmpdir</code> <em>unless</em> the user has specified
a different location, in which case the file is saved in there
(i.e., the named directory).  The user-specified
location is defined via the <code>TemporaryFile.dir</code> system property.
@throws IOException
@see #DIR_PROPERTY
@see #MAX_PROPERTY
*/
public TemporaryFile() throws IOException
{
  // The File constructors create nothing on disk, so the file appears only when it is written. The
  // serial number is recorded so finalize can release it; the other constructors leave it null.
  this(new File(directory,(nextSerialNumber()).toString()));
  serialNumber = new Integer(this.getName());
}


/**
Construct a new temporary file with the given path name.
@param pathname
@throws NullPointerException
*/
public TemporaryFile(String pathname)
{
  super(pathname);
  if (DEBUG)
  {
    System.err.println(
        "TemporaryFile:<init>:Created '"+pathname+"'");
  }
}


/**
Construct a new temporary file in the default temporary-file directory.
@param prefix
@param suffix
@throws SecurityException
@throws IllegalArgumentException
@throws NullPointerException
@throws IOException
*/
public TemporaryFile(String prefix, String suffix) throws IOException
{
  this(prefix,suffix,null);
  // if above throws, fine.
}


/**
Construct a new temporary file.
@param prefix
@param suffix
@param directory
@throws SecurityException
@throws IllegalArgumentException
@throws NullPointerException
@throws IOException
*/
public TemporaryFile(String prefix, String suffix, File directory)
    throws IOException
{
  // File.createTempFile creates an empty file at once, in the default temporary directory when
  // directory is null. This parameter hides the static field.
  this(File.createTempFile(prefix,suffix,directory));
}


/**
Construct a new temporary file.
@param parent
@throws NullPointerException
*/
public TemporaryFile(File parent)
{
  this(parent.getPath());
}


/**
Construct a new temporary file.
@param directory
@param child
@throws NullPointerException
*/
public TemporaryFile(File directory, String child)
{
  super(directory,child);
  if (DEBUG)
  {
    System.err.println(
        "TemporaryFile:<init>:Created '"+directory+File.separator+child+"'");
  }
}


/**
Delete underlying file and finalize object.
@throws Throwable
*/
public void finalize() throws Throwable
{
  // The file is deleted only if the object is finalized, which the JVM does not guarantee before
  // exit. The serial number is released before the delete is attempted.
  if (serialNumber != null)
  {
    // delete serial number reference from list; enables serial number reuse
    serialNumbers.remove(serialNumber);
  }
  // a failed delete (e.g., nothing to delete) is not treated as an error
  if (DEBUG)
  {
    System.err.println(
        "TemporaryFile:finalize:Deleting '"+this.getAbsolutePath()+"'");
  }
  this.delete();
  super.finalize();
}


/**
Create a unique serial number, guaranteed thread-safe.
@throws IOException - no serial numbers available
@see #MAX_PROPERTY
*/
public static Integer nextSerialNumber() throws IOException
{
  // synchronized to ensure that serialCounter and serialNumbers are always
  // valid
  synchronized (serialNumbers)
  {
    // Z counts taken numbers met in a row; after maxSerialNumber of them, every number has been
    // tried and IOException is thrown. For example, with a maximum of 1000 and the counter at 998,
    // the next numbers are 998, then 999, then 0 after the wrap.
    int Z = 0;
    while (true)
    {
      Integer S = new Integer(serialCounter++);
      if (serialCounter >= maxSerialNumber)
      {
        // wrap around
        serialCounter = 0;
      }
      if (serialNumbers.containsKey(S) == false)
      {
        // The Hashtable serves as a set of serial numbers in use.
        serialNumbers.put(S,S);
        return S;
      }
      System.err.println(
          "TemporaryFile:createSerialNumber:"
          +"Warning:"+directory+File.separator+S+" is still taken"
          +":Consider increasing '"+MAX_PROPERTY+"' system parameter value"
          +" (currently '"+maxSerialNumber+"')");
      if (++Z >= maxSerialNumber)
      {
        throw new IOException(
            "TemporaryFile:createSerialNumber:"
            +directory+File.separator+"0-"+maxSerialNumber+" are all taken");
      }
    }
  }
}
}
