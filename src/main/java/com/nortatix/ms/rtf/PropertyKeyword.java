package com.nortatix.ms.rtf;

/**
 * PropertyKeyword is an implementation of the Keyword interface which represents a
 * named parser property with a default value.
 */
public class PropertyKeyword extends Keyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public PropertyKeyword(String name, String defaultValue)
   {
      // Both values are stored as given, including null.
      this.name = name;
      this.defaultValue = defaultValue;
   }

   /**
    * Utility method to return the tag name for the keyword.
    */
   public String toTag(String name)
   {
      // The value attribute holds the keyword name. For example, name "x" with default "5" gives
      // <tag value="x" default="5"/>.
      StringBuffer result = new StringBuffer();
      result.append("<");
      result.append(name);
      result.append(" value=\"");
      result.append(getName());
      result.append("\"");
      result.append(" default=\"");
      result.append(getDefaultValue());
      result.append("\"");
      result.append("/>");

      return result.toString();
   }

   /**
    * This default value.
    *
    * @return This default value.
    */
   public String getDefaultValue()
   {
      return defaultValue;
   }

   /**
    * Property name.
    *
    * @return Property name.
    */
   public String getName()
   {
      return name;
   }

   /**
    * Property name.
    */
   public String name;


   /** The default value associated with this property. */
   public String defaultValue;
}
