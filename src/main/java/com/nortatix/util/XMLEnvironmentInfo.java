package com.nortatix.util;

import com.nortatix.core.Public;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;

//--------------------------------------------------

/**
 *  Provides information about the XML environment.
 *  <p>
 *
 *  <h3>Environment Information</h3>
 *
 *  <pre>
 *
 *  Property Key                                              Description
 *  ------------                                              -----------
 *  org.apache.xalan.Version                                  Xalan version
 *  number.
 *
 *  org.apache.xerces.impl.Version                            Xerces version
 *  number.
 *
 *  javax.xml.parsers.SAXParserFactory                        Preferred SAX
 *  parser factory class.
 *
 *  javax.xml.transform.TransformerFactory                    Preferred XSLT
 *  transform factory class.
 *
 *  </pre>
 *
 *  @see JavaEnvironmentInfo
 */
public class XMLEnvironmentInfo implements Public
{

////////////////////////////////////////////////////////////
// class constants

  /**
   *  The name of the Xalan 2.2 version class.
   */
  public static final String XALAN2_2_VERSION_CLASS = "org.apache.xalan.Version";

  /**
   *  The name of the Xerces 2 version class.
   */
  public static final String XERCES2_VERSION_CLASS =
    "org.apache.xerces.impl.Version";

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

    // Each value is null when its class cannot be loaded, and it prints as NA.
    info.put(XALAN2_2_VERSION_CLASS, getApacheXalanVersionNumber());
    info.put(XERCES2_VERSION_CLASS, getApacheXercesVersionNumber());
    // The keys are the factory interface names; the values are the names of the implementation
    // classes that newInstance picks.
    info.put(SAXParserFactory.class.getName(), getSAXParserFactoryClassName());
    info.put(TransformerFactory.class.getName(), getTransformerFactoryClassName());

    // A configuration error from either newInstance call is not caught and propagates out of this
    // method.
    return (info);

  } // getEnvironmentInfo()

////////////////////////////////////////////////////////////

  /**
   *  Prints the environment information to the given print
   *  writer.
   *
   *  @param printWriter A <code>PrintWriter</code> object.
   */
  public static void printEnvironmentInfo(PrintWriter printWriter)
  { JavaEnvironmentInfo.printEnvironmentInfo(printWriter, getEnvironmentInfo()); }

////////////////////////////////////////////////////////////

  /**
   *  Returns the name of the transformer factory class.
   *
   *  @return The name of the transformer factory class.
   */
  public static String getTransformerFactoryClassName()
  {
    // returned
    String transformerFactoryClassName = null;

    // extract transformer factory
    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    transformerFactoryClassName = transformerFactory.toString();

    // remove class hashcode signature
    int index_at = transformerFactoryClassName.indexOf('@');
    // This relies on the default Object.toString form "name@hexhash", so "pkg.Impl@1b6d3586"
    // becomes "pkg.Impl". A string without '@' gives index -1, and substring throws.
    transformerFactoryClassName = transformerFactoryClassName.substring(0, index_at);

    return (transformerFactoryClassName);

  } // getTransformerFactoryClassName()

////////////////////////////////////////////////////////////

  /**
   *  Returns the name of the SAX parser factory class.
   *
   *  @return The name of the SAX parser factory class.
   */
  public static String getSAXParserFactoryClassName()
  {
    // returned
    String saxParserFactoryClassName = null;

    // extract parser factory
    SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
    saxParserFactoryClassName = saxParserFactory.toString();

    // remove class hashcode signature
    int index_at = saxParserFactoryClassName.indexOf('@');
    // The same "name@hash" form is assumed as for the transformer factory name.
    saxParserFactoryClassName = saxParserFactoryClassName.substring(0, index_at);

    return (saxParserFactoryClassName);

  } // getSAXParserFactoryClassName()

////////////////////////////////////////////////////////////

  /**
   *  Returns the current Apache Xerces version number.
   *
   *  @return The current Apache Xerces version number.
   */
  public static String getApacheXercesVersionNumber()
  {
    // returned
    String versionNumber = null;

    // The public static fVersion field is read by reflection, so Xerces need not be on the compile
    // classpath. A missing class or field, or a value that is not a String, gives null.
    try
    {
      // extract fVersion
      versionNumber = (String)Class.forName(XERCES2_VERSION_CLASS).getField("fVersion").get(null);
    } // try
    catch (Throwable throwable)
    {
      // any exception qualifies the version number as unavailable
    } // catch

    return (versionNumber);

  } // getApacheXercesVersionNumber()

////////////////////////////////////////////////////////////

  /**
   *  Returns the current Apache Xalan version number.
   *
   *  @return The current Apache Xalan version number.
   */
  public static String getApacheXalanVersionNumber()
  {
    // returned
    String versionNumber = null;

    try
    {
      // extract version number
      StringBuffer versionBuffer = new StringBuffer();
      // The parts are joined as "major.release.maintenance", so 2, 7 and 1 give "2.7.1". Each
      // getter returns null instead of throwing when its call fails.
      versionBuffer.append(getApacheXalanMajorVersionNumber());
      versionBuffer.append('.');
      versionBuffer.append(getApacheXalanReleaseVersionNumber());
      versionBuffer.append('.');
      versionBuffer.append(getApacheXalanMaintenanceVersionNumber());
      versionNumber = versionBuffer.toString();
    } // try
    catch (Throwable throwable)
    {
      // any exception qualifies the version number as unavailable
    } // catch

    return (versionNumber);

  } // getApacheXalanVersionNumber()

////////////////////////////////////////////////////////////

  /**
   *  Returns the current Apache Xalan major version number.
   *
   *  @return The current Apache Xalan major version number.
   */
  public static Integer getApacheXalanMajorVersionNumber()
  {
    // returned
    Integer versionNumber = null;

    // The reflective call must return an Integer. Any failure, including a missing class or a
    // result of another type, yields null.
    try
    { versionNumber = (Integer)invokeStaticMethod(XALAN2_2_VERSION_CLASS, "getMajorVersionNum"); }
    catch (Throwable throwable)
    {
      // any exception qualifies the version number as unavailable
    } // catch

    return (versionNumber);

  } // getApacheXalanMajorVersionNumber()

////////////////////////////////////////////////////////////

  /**
   *  Returns the current Apache Xalan release version
   *  number.
   *
   *  @return The current Apache Xalan release version
   *          number.
   */
  public static Integer getApacheXalanReleaseVersionNumber()
  {
    // returned
    Integer versionNumber = null;

    try
    { versionNumber = (Integer)invokeStaticMethod(XALAN2_2_VERSION_CLASS, "getReleaseVersionNum"); }
    catch (Throwable throwable)
    {
      // any exception qualifies the version number as unavailable
    } // catch

    return (versionNumber);

  } // getApacheXalanReleaseVersionNumber()

////////////////////////////////////////////////////////////

  /**
   *  Returns the current Apache Xalan maintenance version
   *  number.
   *
   *  @return The current Apache Xalan maintenance version
   *          number.
   */
  public static Integer getApacheXalanMaintenanceVersionNumber()
  {
    // returned
    Integer versionNumber = null;

    try
    { versionNumber = (Integer)invokeStaticMethod(XALAN2_2_VERSION_CLASS, "getMaintenanceVersionNum"); }
    catch (Throwable throwable)
    {
      // any exception qualifies the version number as unavailable
    } // catch

    return (versionNumber);

  } // getApacheXalanMaintenanceVersionNumber()

////////////////////////////////////////////////////////////

  /**
   *  Invokes the static method in the given class using
   *  reflection.
   *
   *  @param classname The class that has the static method.
   *  @param methodName The method to invoke.
   *
   *  @return The result from invoking the static method.
   *
   *  @throws Exception if there is a problem invoking the 
   *          static method.
   */
  public static Object invokeStaticMethod(String classname,
    String methodName)
    throws Exception
  {
    // getMethod with no parameter types finds only public no-argument methods, and invoke(null)
    // works only for static ones. Class loading, lookup and invocation exceptions propagate to the
    // caller, with the method's own exception wrapped in InvocationTargetException.
    return (Class.forName(classname).getMethod(methodName).invoke(null));

  } // invokeStaticMethod(String, String)

////////////////////////////////////////////////////////////

} // XMLEnvironmentInfo
