package com.nortatix.ms.rtf;

import com.nortatix.publishor.RtfConstants;
import com.nortatix.publishor.StyleNode;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized Keyword used to keep track of the \s stylesheet index.
 */
public class StyleParagraphPropertyKeyword extends CharacterPropertyKeyword implements RtfConstants
{
   /**
    * Constructor.
    *
    * @param name Property name.
    * @param defaultValue Default value.
    */
   public StyleParagraphPropertyKeyword(String name, String defaultValue)
         throws NumberFormatException
   {
      super(name, defaultValue);
   }

   /**
    * Applies this keyword value to the specified parser state.
    *
    * @param state ParserState in which to apply this keyword.
    * @param value Keyword value.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatchValue(ParserState state, long value)
         throws SAXException
   {
      boolean result;

      // Below depth 2 this acts as a plain character property keyword. Deeper, the value is a
      // stylesheet index.
      if (state.getDepth() < 2)
      {
         result = super.dispatchValue(state, value);
      }
      else
      {
         // The long is narrowed to int before the lookup. A null result means the index has no
         // style.
         StyleNode sn = state.getStyle((int) value);
         if (sn != null)
         {
            // Build style property map
            Map pProperties = state.getParagraphProperties();

            String key = getName();
            Object styleValue = sn.getStyleValue();

            // The paragraph property holds the style's value, not the index.
            pProperties.put(key, styleValue);

            result = true;
         }
         else
         {
            // Invalid style index
            state.reportError("Invalid style index:" + value);
            // Returns false only for an unknown index, after the error has been reported.
            result = false;
         }
      }
      return result;
   }
}
