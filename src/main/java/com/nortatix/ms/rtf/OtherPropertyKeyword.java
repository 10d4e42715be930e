package com.nortatix.ms.rtf;

import com.nortatix.core.NotFoundException;

/**
 * OtherPropertyKeyword is a PropertyKeyword subclass that handles
 * other properties.
 */
public class OtherPropertyKeyword extends PropertyKeyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public OtherPropertyKeyword(String name, String defaultValue)
      throws NotFoundException
   {
      // Dispatch is inherited from Keyword, so the keyword is applied to the destination at index
      // 0.
      super(name, defaultValue);
   }

   /**
    * Utility method to return a description of this keyword.
    *
    * @return Description of this keyword.
    */
   public String toString()
   {
      // A plain description, unlike the XML tag form used by the other property keywords.
      return "OtherPropertyKeyword '" + name + "'";
   }
}
