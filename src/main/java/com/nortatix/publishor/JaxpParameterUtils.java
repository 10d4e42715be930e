package com.nortatix.publishor;

import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;

/**
* A general utility for setting Transformer parameters from an arbitrary
* Map argument. Each key is used by its string form; String, Boolean and
* Number values are set as parameters, other values are ignored.
*/
public class JaxpParameterUtils
{
  /**
   * A null transformer or map sets nothing; null keys, null values and other value types are
   * skipped.
   */
  public static void setParameters(Transformer transformer, Map params)
  { if (transformer != null && params != null)
    { Iterator keys = params.keySet().iterator();
      while (keys.hasNext())
      { Object key = keys.next();
        if (key != null)
        { String name = key.toString();
          Object param = params.get(key);
          // Booleans and numbers go in as their string form, e.g. Integer 3 as "3".
          if (param != null)
          { if (param instanceof String)
            { transformer.setParameter(name, (String)param);
            }
            else if (param instanceof Boolean || param instanceof Number)
            { transformer.setParameter(name, param.toString());
            }
          }
        }
      }
    }
  }
}
