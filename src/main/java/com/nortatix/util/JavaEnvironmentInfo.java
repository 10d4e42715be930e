package com.nortatix.util;

import com.nortatix.core.Public;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//--------------------------------------------------

/**
 *  Provides information about the Java environment.
 *  <p>
 *
 *  <h3>Environment Information</h3>
 *
 *  <pre>
 *
 *  Property Key                 Description
 *  ------------                 -----------
 *  os.name                      Operating system name.
 *  os.version                   Operating system
 *                               version.
 *  java.runtime.version         Java runtime environment
 *                               version (e.g., "1.4.1" =>
 *                               J2SE SDK 1.4.1, "1.4.2" =>
 *                               J2SE SDK 1.4.2, etc.).
 *
 *  java.specification.version  Java specification's version
 *                              number (e.g., "1.4" =>
 *
 *                              J2SE SDK 1.4, "1.5" =>
 *                              J2SE SDK 1.5, etc.).
 *  java.class.path             Java class path.
 *  sun.boot.class.path         Boot class path.
 *
 *  </pre>
 *
 *  @see XMLEnvironmentInfo
 */
public class JavaEnvironmentInfo implements Public
{

////////////////////////////////////////////////////////////
// class constants

  private static final String JAVA_RUNTIME_VERSION = "java.runtime.version",
    JAVA_SPECIFICATION_VERSION = "java.specification.version",
    JAVA_CLASS_PATH = "java.class.path",
    SUN_BOOT_CLASS_PATH = "sun.boot.class.path",
    OS_NAME = "os.name",
    OS_VERSION = "os.version";

////////////////////////////////////////////////////////////

  /**
   *  Creates a Java environment information object.
   */
  private JavaEnvironmentInfo()
  {
  } // JavaEnvironmentInfo()

////////////////////////////////////////////////////////////

  /**
   *  Returns the environment information.
   *
   *  @return The environment information.
   */
  public static Map getEnvironmentInfo()
  {
    // returned
    Map info = new HashMap();

    // System.getProperty returns null for an unset key; the null is stored and printed as NA.
    info.put(OS_NAME, System.getProperty(OS_NAME));
    info.put(OS_VERSION, System.getProperty(OS_VERSION));
    info.put(JAVA_RUNTIME_VERSION, getJavaRuntimeVersion());
    // The property is parsed as a float, so "1.4" gives 1.4, and "1.10" gives the same 1.1 as
    // "1.1". An unset or non-numeric value throws here and aborts building the whole map.
    info.put(JAVA_SPECIFICATION_VERSION, getJavaSpecificationVersion());
    info.put(JAVA_CLASS_PATH, getJavaClassPath());
    // Runtimes that do not set sun.boot.class.path yield null here.
    info.put(SUN_BOOT_CLASS_PATH, getSunBootClassPath());

    // HashMap does not keep insertion order, so the printed lines may come in any order.
    return (info);

  } // getEnvironmentInfo()

////////////////////////////////////////////////////////////

  /**
   *  Prints environment information to the given print
   *  writer with the given environment information.
   *
   *  @param printWriter A <code>PrintWriter</code> object.
   *  @param environmentInfo The environment information.
   */
  public static void printEnvironmentInfo(PrintWriter printWriter, Map environmentInfo)
  {
    for (Iterator i = environmentInfo.keySet().iterator(); i.hasNext(); )
    {
      Object key = i.next();
      // A null key would throw here; the maps built in these classes use only non-null constant
      // keys.
      printWriter.print(key.toString());
      printWriter.print("=");
      
      Object o = environmentInfo.get(key);

      // Null values print as "NA" so each key still gets a line.
      if (o != null)
      { printWriter.println(o); }
      else
      { printWriter.println("NA"); }

    } // for()

  } // printEnvironmentInfo(PrintWriter, Map)

////////////////////////////////////////////////////////////

  /**
   *  Prints environment information to the given print
   *  writer.
   *
   *  @param printWriter A <code>PrintWriter</code> object.
   */
  public static void printEnvironmentInfo(PrintWriter printWriter)
  {
    // A fresh map is built on every call, so each print rereads the system properties.
    printEnvironmentInfo(printWriter, getEnvironmentInfo());

  } // printEnvironmentInfo(PrintWriter)

////////////////////////////////////////////////////////////

  /**
   *  Returns the Java specification version.
   *
   *  @return The Java specification version.
   */
  public static Float getJavaSpecificationVersion()
  { return (Float.valueOf(System.getProperty(JAVA_SPECIFICATION_VERSION))); }

////////////////////////////////////////////////////////////

  /**
   *  Returns the Java runtime version.
   *
   *  @return The Java runtime version.
   */
  public static String getJavaRuntimeVersion()
  { return System.getProperty(JAVA_RUNTIME_VERSION); }
  
////////////////////////////////////////////////////////////

  /**
   *  Returns the Java class path.
   *
   *  @return The Java class path.
   */
  public static String getJavaClassPath()
  { return System.getProperty(JAVA_CLASS_PATH); }

////////////////////////////////////////////////////////////

  /**
   *  Returns the Sun boot class path.
   *
   *  @return The Sun boot class path.
   */
  public static String getSunBootClassPath()
  { return System.getProperty(SUN_BOOT_CLASS_PATH); }

////////////////////////////////////////////////////////////

} // JavaEnvironmentInfo
