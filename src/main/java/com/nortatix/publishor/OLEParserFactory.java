package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.ms.img.PCXParser;
import com.nortatix.ms.ocx.CheckBoxParser;
import com.nortatix.ms.ole.OLEParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the parser of an embedded OLE object from the class id of its
 * storage (as read from the CompObj stream). Further parsers can be
 * registered for their class ids.
 */
public class OLEParserFactory
{
  /** Parser classes by upper case class id. */
  private static final Map PARSERS = new HashMap();

  static
  {
    // Paintbrush picture: a BMP in the Ole10Native stream
    register("0003000A-0000-0000-C000-000000000046", PCXParser.class);
    // Forms 2.0 check box control
    register("8BD21D40-EC42-11CE-9E0D-00AA006002F3", CheckBoxParser.class);
  }

  /** Registers the parser class (with a constructor without arguments) for a class id. */
  public static void register(String classId, Class parserClass)
  {
    // Lookups and registrations share this lock, so parsers may be registered while others are
    // created. A later registration replaces an earlier one for the same id.
    synchronized (PARSERS)
    {
      PARSERS.put(normalize(classId), parserClass);
    }
  }

  /** The class id in upper case without braces. */
  private static String normalize(String classId)
  {
    // For example "{8bd21d40-ec42-11ce-9e0d-00aa006002f3}" becomes
    // "8BD21D40-EC42-11CE-9E0D-00AA006002F3". A null id throws NullPointerException here.
    String id = classId.trim().toUpperCase();
    if (id.startsWith("{") && id.endsWith("}"))
      id = id.substring(1, id.length() - 1);
    return id;
  }

  /**
   * Creates a new parser for objects of the class id.
   *
   * @throws NotFoundException if no parser is registered for the class id
   */
  public static OLEParser createParser(String classId) throws NotFoundException
  {
    Class parserClass;
    synchronized (PARSERS)
    {
      // A null class id finds no parser and ends in NotFoundException.
      parserClass = classId != null ? (Class) PARSERS.get(normalize(classId)) : null;
    }
    if (parserClass == null)
      throw new NotFoundException("OLEParserFactory:createParser:No parser for class id:" + classId);
    try
    {
      // Each call makes a new parser, so parsers are not shared between objects.
      return (OLEParser) parserClass.newInstance();
    }
    catch (Exception e)
    {
      // Any failure to create or cast the parser is reported as NotFoundException.
      throw new NotFoundException("OLEParserFactory:createParser:Parser of class id " + classId + " failed:" + e);
    }
  }
}
