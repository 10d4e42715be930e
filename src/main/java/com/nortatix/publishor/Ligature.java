package com.nortatix.publishor;

/**
 * Holds a ligature definition, which maps a single character code
 * to a text string.  The code is passed on with CID 65533 (0xfffd).
 */

public class Ligature extends CMapSingleCode
{
   /**
    * The held ligature text.
    */

   public String text;

   /**
    * Creates a new {@code Ligature} from the specified parameters.
    *
    * @param code     the logical code point for this ligature
    * @param text     the ligature text
    */

   public Ligature( int code, String text)
   {
      // Every ligature carries CID 0xfffd, so only the code and text tell ligatures apart.
      super( code, 0xfffd );
      this.text = text;
   }

   /**
    * Tests whether the specified object is an equivalent ligature definition.
    *
    * @param o        the object to test against
    * @return         {@code true} if {@code o} is an equivalent ligature
    *    definition; {@code false} otherwise
    */

   public boolean equals( Object o)
   {
      // The inherited comparison must hold as well; the held text then decides.
      if( o instanceof Ligature && super.equals(o) ) {
         Ligature l = (Ligature) o;
         return ObjectUtil.equalObjects( text, l.text );
      }

      return false;
   }

   /**
    * Computes a hash value for this ligature definition.
    *
    * @return         a hash value for this ligature
    */

   public int hashCode()
   {
      // This combines the same two parts that equals compares, so equal ligatures always hash
      // alike.
      return super.hashCode()+ObjectUtil.hashValue( (Object) text );
   }

   /**
    * Returns a textual synopsis of this ligature definition.
    *
    * @return         this ligature as a string
    */

   public String toString()
   {
      StringBuffer b = new StringBuffer();
      b.append( "<cMapLigature" );
      // The code follows the tag name with no separator. For example, an int code 102 with text
      // "ff" gives "<cMapLigature102>ff</cMapLigature>".
      b.append( getCode() );
      b.append( ">" );
      b.append( text );
      b.append( "</cMapLigature>" );
      return b.toString();
   }

   /**
    * Extracts a text string from this ligature.  The ligature text is
    * returned whatever the code.
    *
    * @param code     the code to translate
    * @return         the ligature text
    */

   public String toText( int code)
   {
      return text;
   }

   /**
    * Returns the name of this ligature, which is the same text as
    * {@link #toText(int)} returns.
    *
    * @return         the name of this ligature
    */

   public String getName()
   {
      return text;
   }
}
