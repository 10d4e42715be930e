package com.nortatix.ms.rtf;

import com.nortatix.publishor.TextConverter;

import org.xml.sax.SAXException;

/**
 * TextKeyword is a NoParameterKeyword subclass that appends
 * a string of text to the current character buffer.
 */
public class TextKeyword extends NoParameterKeyword
{
   /**
    * Constructor.
    *
    * @param name Keyword name, converted into the text to append.
    * @param defaultValue Ignored keyword default value.
    */
   public TextKeyword(String name, String defaultValue)
   {
      // NoParameterKeyword ignores both arguments, so null is passed.
      super(null, null);
      // The name is converted once here, and each dispatch reuses the result.
      text = TextConverter.DEFAULT.convert(name);
   }

   /**
    * Applies the embedded text.
    *
    * @param state ParserState to use.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatch(ParserState state)
         throws SAXException
   {
      // Append those characters to the current character buffer
      state.appendText(text);
      // Appending text never fails, so dispatch always reports success.
      return true;
   }


   /** Text to append. */
   private String text;
}
