package com.nortatix.ms.rtf;

import org.xml.sax.SAXException;

/**
 * This Keyword implementation dispatches its default value, read as a number,
 * as the keyword value.
 */
public class ParameterKeyword extends PropertyKeyword
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public ParameterKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   /**
    * Simply forwards the value to the dispatchValue keyword.
    *
    * @see Keyword#dispatch
    */
   public boolean dispatch(ParserState state)
         throws SAXException
   {
      // Without an explicit parameter, the default value acts as the parameter.
      return dispatchValue(state, getValue());
   }

   /**
    * This keyword value.
    * <p>
    * The keyword value is the Long representation of the keyword's
    * default value.
    *
    * @return This keyword value.
    */
   public long getValue()
   {
      if (cachedValue == null)
      {
         // The default is parsed once and cached. A non-numeric default throws
         // NumberFormatException on first use, not in the constructor. The field is transient, so
         // it is parsed again after deserialization.
         cachedValue = new Long(getDefaultValue());
      }
      return cachedValue.longValue();
   }


   /**
    * Value to use.
    */
   private transient Long cachedValue;
}
