package com.nortatix.publishor;

import com.nortatix.core.TypeNotFoundException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Maintains namespace->element->class mappings.
 */
public class NamespaceRegistry
{
  /**
   * Keyed by namespace URL; each value maps an element name to a class name. The table is shared
   * by every instance.
   */
  private static Hashtable namespaceTables = new Hashtable();
  private String defaultNamespace;

  static
  {
    // Keys of the base bundle name sub-bundles, and their values are namespace URLs. Any failure
    // stops the loading but keeps the namespaces already read. It only prints a message, so later
    // lookups report an unknown namespace.
    try
    {
      String baseName = "com.nortatix.xml.namespace";
      ResourceBundle b = ResourceBundle.getBundle(baseName, Locale.getDefault());
      Enumeration e = b.getKeys();

      while(e.hasMoreElements())
      {
	String key = (String)e.nextElement();
	String url = b.getString(key);
	// A key "html" would load the bundle "com.nortatix.xml.namespace.html".
	ResourceBundle mappingBundle = ResourceBundle.getBundle(baseName + "." + key, Locale.getDefault());
	Enumeration mappings = mappingBundle.getKeys();
	Hashtable table = new Hashtable();

	while(mappings.hasMoreElements())
	{
	  key = (String)mappings.nextElement();
	  table.put(key, mappingBundle.getString(key));
	}

	namespaceTables.put(url, table);
      }
    }
    catch(Exception e)
    {
      System.err.println("\n***********************************\n"
			+ "XML NAMESPACE INITIALIZATION FAILED\n"
			+ e.getMessage() + "\n"
			+ "***********************************\n"
			);
    }
  }

  public NamespaceRegistry()
  {
    super();
  }

  /**
   * @param defaultNamespace the default namespace URL
   */
  public NamespaceRegistry(String defaultNamespace)
  {
    this.defaultNamespace = defaultNamespace;
  }

  /**
   * @param name element type in the current namespace
   * @return class for an element
   * @exception TypeNotFoundException if name resolution fails
   */
  public Class resolveType(String name) throws TypeNotFoundException
  {
    return resolveTypeIn(name, defaultNamespace);
  }

  /**
   * @param element element type in a namespace
   * @param namespace namespace URL
   * @return class
   * @exception TypeNotFoundException if name cannot be resolved
   */
  public Class resolveTypeIn(String element, String namespace) throws TypeNotFoundException
  {
    // A null namespace falls back to the default. With no default either, resolution fails.
    if(namespace == null)
      namespace = defaultNamespace;

    if(namespace == null)
      throw new TypeNotFoundException("No namespace for '" + element + "'");

    Hashtable t = (Hashtable)namespaceTables.get(namespace);

    if(t != null)
    {
      String className = (String)t.get(element);

      if(className != null)
      {
	try
	{
	  // The class is loaded and initialized on its first resolution.
	  return Class.forName(className);
	}
	catch(ClassNotFoundException e)
	{
	  throw new TypeNotFoundException("ClassNotFound:" + e);
	}
      }

      throw new TypeNotFoundException("No mapping for '" + element + "' in namespace '" + namespace + "'");
    }

    throw new TypeNotFoundException("Unnown namespace '" + namespace + "'");
  }

  /**
   * @return current namespace
   */
  public String getNamespace()
  {
    return defaultNamespace;
  }

  /**
   * Changes the current namespace.
   *
   * @param url namespace URL
   */
  public void setNamespace(String url)
  {
    this.defaultNamespace = url;
  }
}
