package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Map;

/**
* Object which can parse a string with <code>${name}</code> placeholders,
* store values by name for later use,
* and merge values in the string value by name from that store.
*/
public abstract class TemplateString extends AbstractTextNode
                                     implements PlaceholderSyntax
{
  public String[] parts;
  public Map values; // Map of property name/values for fragments.

  public TemplateString(String text, Map values)
  { this.parts = Strings.cut("${", "}", text);
    this.values = values;
  }

  /**
  * Retrieves the template with all placeholders merged in.
  * Values come from {@link #getValues}.
  */
  public String getValue()
  { StringBuffer value = new StringBuffer();
    for (int i = 0; i < parts.length; ++i)
    { String part = parts[i];
      if (i % 2 == 1)
      { Object valuePart = values.get(part);
        part = Strings.stringify(valuePart);
      }
      value.append(part);
    }
    return value.toString();
  }

  /**
  * Gets the values used to merge placeholders into the template.
  */
  public Map getValues()
  { return values;
  }

  /**
   * Rebuilds the placeholder form without merging values.
   */
  public String toTemplate()
  { StringBuffer template = new StringBuffer();
    for (int i = 0; i < parts.length; ++i)
    { String part = parts[i];
      if (i % 2 == 1)
      { template.append("${");
        template.append(part);
        template.append("}");
      }
      else template.append(part);
    }
    return template.toString();
  }

  /**
  * Set values used to merge placeholders into the template.
  */
  public void setValues(Map value)
  { this.values = value;
  }
}
