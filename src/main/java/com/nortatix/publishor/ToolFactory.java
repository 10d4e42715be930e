package com.nortatix.publishor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Publish time factory for creating an object from a fully qualified class
 * name.
 */
public class ToolFactory {

  /** Tools registry. */
  public Map tools = new HashMap();

  /**
   * Create a tool registry.
   * @param classMap the tools metadata, mapping a key to the tool's
   *     properties, whose 'class' entry names the tool class.
   */
  public ToolFactory(Map classMap, Class param1Class, Object param1Value) {
    Map.Entry entry;
    Properties properties;
    String className;

    // Create the tool objects.
    for (Iterator keys = classMap.entrySet().iterator(); keys.hasNext();) {
      entry = (Map.Entry)keys.next();
      Object type = entry.getKey();
      // This cast is outside the try, so a value that is not Properties aborts the whole
      // constructor rather than skipping the entry.
      properties = (Properties)entry.getValue();
      className = properties.getProperty("class");

      try {
    	  Class cls = Class.forName(className);
    	  Object tool = null;
    	  // A tool is first built with the one-argument constructor. Any failure there falls back
    	  // to the no-argument constructor.
    	  if (param1Class != null) {
    		  try {
    			  Constructor cnstr = cls.getConstructor(param1Class);
    			  tool = cnstr.newInstance(param1Value);
    		  }
    		  catch (Exception exc) {
    			  tool = cls.newInstance();
    		  }
    	  }
    	  else {
    		  tool = cls.newInstance();
    	  }      
	    
    	  // Init the tool object.
	      if (tool instanceof Configurable) {
	    	  ((Configurable)tool).configure(properties);
	      }

    	  // A tool whose class, construction or configure call fails is logged and left out, so
    	  // getTool returns null for its key.
    	  this.tools.put(type, tool);
      }
      catch (Exception exc) {
        // Skip this entry.
        System.err.println("ToolFactory: Invalid tool '" + type + "' : "
            + className + ": " + exc);
      }
    }
  }

  public Object getTool(Object type) {
    return this.tools.get(type);
  }

  /**
   * Returns the live registry map, not a copy.
   */
  public Map getTools() {
    return this.tools;
  }
}
