package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

/**
 * Message with a type and string data. Messages are subclassed to
 * handle different types of work request/notification.
 */

public abstract class Message
{
  //-------------------------------------------------------------------------
  // Static variables
  //-------------------------------------------------------------------------

  // Message types

  public static final int NONE = 0;
  public static final int ENTER = 1;
  public static final int LEAVE = 2;
  public static final int TEXT = 3;
  public static final int SELECT = 4;
  public static final int CHANNEL = 5;
  public static final int NAME = 6;
  public static final int CLEAR = 7;
  public static final int PING = 8;
  public static final int ERROR = 9;
  public static final int QUERY = 10;
  public static final int INSERT = 11;
  public static final int REMOVE = 12;
  public static final int GET = 13;
  public static final int SET = 14;
  public static final int PUSH = 15;
  public static final int POP = 16;
  public static final int POKE = 17;
  public static final int PEEK = 18;
  public static final int INCLUDE = 19;
  public static final int EXCLUDE = 20;
  public static final int RESTORE = 21;
  public static final int PROPERTIES = 22;
  public static final int EXIT = 23;
  public static final int HELP = 24;
  public static final int FILE = 25;
  public static final int EDIT = 26;
  public static final int NEW = 27;
  public static final int DELETE = 28;
  public static final int EXPIRE = 29;

  /**
   * TYPE_NAMES is indexed by the type constants above, so its order must match values 0 through
   * 29. A new type needs its name appended at the same index.
   */
  private static final String[] TYPE_NAMES = { "NONE", "ENTER",
    "LEAVE", "TEXT", "SELECT", "CHANNEL", "NAME", "CLEAR", "PING",
    "ERROR", "QUERY", "INSERT", "REMOVE", "GET", "SET", "PUSH",
    "POP", "POKE", "PEEK", "INCLUDE", "EXCLUDE", "RESTORE", "PROPERTIES",
    "EXIT", "HELP", "FILE", "EDIT", "NEW", "DELETE", "EXPIRE" };

  /**
   * Format message as a printable string.
   *
   * @return the message as a printable string.
   */

  public String toString()
  {
    return getTypeName(getType()) + ":" + getData();
  }

  /**
   * Set the type of this message.
   * @param type the message type.
   */

  public abstract void setType(int type);

  /**
   * Get the currently set type. <p>
   *
   * @return the message type.
   */

  public abstract int getType();

  /**
   * Get a type's string rep.
   *
   * @param type the message type.
   * @return the type as a string.
   */

  public static String getTypeName(int type)
  {
    String typeName = null;

    try
    {
      // Negative or out-of-range types are caught here and reported as *UNKNOWN* instead of
      // failing.
      typeName = TYPE_NAMES[type];
    }
    catch(ArrayIndexOutOfBoundsException exn)
    {
      typeName = "*UNKNOWN*";
    }

    return typeName;
  }

  /**
   * Set the message data.
   * @param data the data to set.
   */

  public abstract void setData(String data);

  /**
   * Get the currently set message data. <p>
   *
   * @return the data.
   */

  public abstract String getData();

  /**
   * Set a property array as the data field. <p>
   *
   * @param props the properties to set.
   */

  public void setProperties(Properties props)
  {
    // Any failure becomes an Error, not a checked exception, so callers cannot recover from it.
    try
    {
      // Set type to properties
      setType(Message.PROPERTIES);

      // Output properties to byte array
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      props.save(bytesOut, "Message");

      // Set the data field to the property string
      setData(new String(bytesOut.toByteArray(), 0));
    }
    catch(Exception exn)
    {
      throw new Error("Message:setProperties:" + Strings.toString(exn));
    }
  }

  /**
   * Get a property array from this message data field. <p>
   *
   * @return properties the property list from the the message data field.
   */

  public Properties getProperties()
  {
    try
    {
      // Create properties object
      Properties props = new Properties();

      // See if it has properties data
      if(getType() == Message.PROPERTIES)
      {
        // Get the data value
        String data = getData();
        int length = data.length();

        // Get the data out into an array of bytes
        byte[] dataBytes = new byte[length];
        // The deprecated getBytes keeps the low 8 bits of each char, undoing setProperties exactly
        // for chars 0 to 255.
        data.getBytes(0, length, dataBytes, 0);

        // Turn it into an input stream
        ByteArrayInputStream bytesIn = new ByteArrayInputStream(dataBytes);

        // And load it into the properties object
        props.load(bytesIn);
      }

      return props;
    }
    catch(Exception exn)
    {
      throw new Error("Error:Message:getProperties" + exn);
    }
  }

}
