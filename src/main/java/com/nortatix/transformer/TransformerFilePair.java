package com.nortatix.transformer;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.publishor.TransformerService;

import java.io.File;
import java.io.IOException;

/**
 * This class pairs 2 transformers to do a 2 pass-rendering.  The first pass
 * writes an intermediate temporary file.  The second takes the intermediate
 * file and renders it into the final output.
 */
public class TransformerFilePair extends TransformerPair
{
  /**
   * Read from the system property TransformerFilePair.debug at class load. When true, the
   * intermediate file is kept and its path printed.
   */
  public static boolean debug;

  static
  {
    // A property that cannot be read leaves debug false.
    try
    {
      final String key = "TransformerFilePair.debug";
      debug = Boolean.getBoolean(key);
    }
    catch (Throwable e)
    {
    }
  }

  /** @category Constructor */
  public TransformerFilePair(TransformerSPI left, TransformerSPI right)
  {
    super(left, right);
  }

  /**
   * Indicates whether some other object is "equal to" this Object.
   *
   * @param object object to which this Object is to be compared
   * @return true if the Objects are equal; false otherwise
   */
  public boolean equals(Object object)
  {
    // Test identifies common subclass
    if (!(object instanceof TransformerFilePair))
      return false;

    // Compare Object state
    return super.equals(object);
  }

  /**
   * Returns a hashcode for this Object.
   *
   * @return hash code for Object
   */
  public int hashCode()
  {
    return super.hashCode();
  }

  /**
   * Returns a String representation of the Object.
   *
   * @return String representation of object
   */
  public String toString()
  {
    StringBuffer buff = new StringBuffer();
    buff.append("<transformerFilePair>");
    buff.append(super.toString());
    buff.append("</transformerFilePair>");
    return buff.toString();
  }

  public String getVersion()
  {
    return "$Revision: 1.5 $";
  }

  /** Perform a transformation */
  public void transform2
    (TransformerService service,
     TransformerInput input,
     TransformerParameters parameters,
     TransformerOutput output,
     TransformerLog log,
     TransformerInput data)
    throws IOException, TransformerException
  {
    File wd = parameters.getWorkDirectory();
    // The intermediate file is named after the left transformer's right id, e.g. id "pdf" gives
    // ".pdf".
    String extension = new StringBuffer().append(".").append(left.getRightId()).toString();
    String rightId = left.getRightLabel();

    // Create right input, left output files
    String prefix = parameters.getExternalFilePrefix(input);
    String tempPrefix;
    // File.createTempFile needs a prefix of at least three characters; e.g. "rep" becomes "rep-",
    // and shorter prefixes are replaced by "tfp".
    if (prefix != null && prefix.length() > 2)
      tempPrefix = new StringBuffer().append(prefix).append("-").toString();
    else
      tempPrefix = "tfp";

    File path;
    // A null work directory means the platform's default temporary directory.
    path = File.createTempFile(tempPrefix, extension, wd);

    try
    {
      TransformerOutputFile left_output = new TransformerOutputFile(path, rightId);
      TransformerInputFile right_input = new TransformerInputFile(path, rightId);

      // Properties
      TransformerParameters child_properties = new TransformerParameters(null, parameters);
      try
      {
        // Only the second pass gets the child parameters that carry the prefix; the first runs
        // with the caller's own parameters.
        child_properties.setExternalFilePrefix(prefix);
      }
      catch (InvalidParameterException e)
      {
        throw new TransformerException("TransformeFilePair:transform:", e);
      }

      // Order matters: the left pass must finish writing the file before the right pass reads it
      // as input.
      left.transform2(service, input, parameters, left_output, log, data);

      // Transform the intermediate input file to the final output
      right.transform2(service, right_input, child_properties, output, log, data);
    }
    finally
    {
      // Keep the intermediate file when debugging, else delete it
      if (debug)
      {
        System.err.println("TransformerFilePair:transform:Kept intermediate file:" + path);
      }
      else
      {
        // Remove the file
        path.delete();
      }
    }
  }
}
