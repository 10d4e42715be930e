/*
 * A Number made of a float value and a trailing unit string, parsed from text such as "12.5pt" or
 * built from both parts; subclasses supply the Number conversions.
 */
package com.nortatix.publishor;

public abstract class UnitNumber extends Number
{
  public String M_unit;

  public float M_value;

  public UnitNumber( String p_value )
  {
    // Scan the leading number part; the rest is the unit.

    int f_offset = 0;
    int f_length = p_value.length();

    while ( f_offset < f_length )
    {
      char f_char = p_value.charAt( f_offset );

      // The scan stops at the first character that is not a digit, sign or point, and signs are
      // accepted anywhere in the number part.
      if ( !Character.isDigit( f_char ) && f_char != '+' && f_char != '-'
        && f_char != '.' )
        break;

      f_offset++;
    }

    String f_number = p_value.substring( 0, f_offset );
    String f_unit = p_value.substring( f_offset );

    // "12.5pt" splits at offset 4 into 12.5 and "pt"; "pt" leaves an empty number and "1-2px"
    // leaves "1-2", and for both parseFloat throws NumberFormatException.
    M_value = Float.parseFloat( f_number );
    M_unit = f_unit ;
  }

  public UnitNumber( float p_value, String p_unit )
  {
    M_value = p_value;
    M_unit = p_unit;
  }

  public String toString()
  {
    return ( new StringBuffer() ).append( M_value ).append( M_unit ).toString();
  }

  public String getUnit()
  {
    return M_unit;
  }

  public float getValue()
  {
    return M_value;
  }
}
