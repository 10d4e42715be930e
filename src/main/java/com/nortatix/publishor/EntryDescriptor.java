/*
 * Describes one character entry of a face, made either from an ordinal and a symbol character or
 * from a name, and carrying one code, four further codes and a list of metric/value pairs. Its
 * state is changed and read only through private methods, reached from outside through the public
 * static accessors at the end, each of which takes the entry as its first argument. toString
 * renders the label, when set, around the symbol in hexadecimal.
 */
package com.nortatix.publishor;

import java.util.ArrayList;

/**
 * Descriptor of a character entry of an {@link AfmFace}.
 */
public class EntryDescriptor
{
   /**
    * Name of the character; set by the name constructor or setLabelOf, and null for entries made
    * by ordinal until setLabelOf is called.
    */
   private String label;
   /**
    * The name constructor leaves this at the char default of zero, so such entries print as 0x0.
    */
   private char symbol;
   private short code;
   private int index;
   /**
    * Holds the array most recently built by getCodes; each call overwrites it.
    */
   private short[] codes;
   private short first;
   private short second;
   private short third;
   private short fourth;

   /**
    * Each element is a two-element String array of metric then value, appended in call order;
    * duplicate metrics are kept.
    */
   private ArrayList entries;

/** Owning face.                               */
   private final AfmFace owner;

//----------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------
   /**
    * Create a new entry descriptor for the specified ordinal.
    *
    * @param  owner                   Owner.
    * @param  ordinal                 Ordinal character value.
    * @param  symbol                  Symbol character.
    */
   public EntryDescriptor(AfmFace owner, int ordinal, char symbol)
   {
      this.owner = owner;
      this.entries = new ArrayList();
      this.index = ordinal;
      this.symbol = symbol;
   }

   /**
    * Create a new entry descriptor for the specified name.
    *
    * @param  owner              Owner.
    * @param  name               Character name.
    */
   public EntryDescriptor(AfmFace owner, String name)
   {
      this.owner = owner;
      this.entries = new ArrayList();
      this.label = name;
   }

//---------------------------------------------------------------------------
// Public services
//---------------------------------------------------------------------------
   /**
    * {@inheritDoc}
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      // For example, label "A" with symbol 0x41 gives "A (0x41)"; without a label the result is
      // just "0x41".
      if (this.label != null)
      {
         sb.append(this.label);
         sb.append(" (");
      }
      sb.append("0x");
      sb.append(Integer.toHexString(this.symbol));

      if (this.label != null)
         sb.append(")");
      return sb.toString();
   }

   private void addEntry(String metric, String value)
   {
      this.entries.add(new String[]{metric, value});
   }

   private short getCode()
   {
      return this.code;
   }

   private short[] getCodes()
   {
      // A new array is allocated on every call, so changes a caller makes to the returned array do
      // not reach first to fourth; codes never set read as 0.
      this.codes = new short[4];
      this.codes[0] = this.first;
      this.codes[1] = this.second;
      this.codes[2] = this.third;
      this.codes[3] = this.fourth;
      return codes;
   }

   private void setCodes(short code1, short code2, short code3, short code4)
   {
      this.first = code1;
      this.second = code2;
      this.third = code3;
      this.fourth = code4;
   }

   private void setLabel(String label)
   {
      this.label = label;
   }

   private void setCode(short code)
   {
      this.code = code;
   }

//---------------------------------------------------------------------------
// Accessors for the owning face
//---------------------------------------------------------------------------
   public static short codeOf(EntryDescriptor entry)
   {
      // Returns the same field as codeValueOf, which reads it directly instead of going through
      // getCode.
      return entry.getCode();
   }

   public static short[] codesOf(EntryDescriptor entry)
   {
      return entry.getCodes();
   }

   public static void setCodeOf(EntryDescriptor entry, short code)
   {
      entry.setCode(code);
   }

   public static void setLabelOf(EntryDescriptor entry, String label)
   {
      entry.setLabel(label);
   }

   public static void addEntryTo(EntryDescriptor entry, String metric, String value)
   {
      entry.addEntry(metric, value);
   }

   public static void setCodesOf(EntryDescriptor entry, short code1, short code2,
    short code3, short code4)
   {
      entry.setCodes(code1, code2, code3, code4);
   }

   public static char symbolOf(EntryDescriptor entry)
   {
      return entry.symbol;
   }

   public static int ordinalOf(EntryDescriptor entry)
   {
      return entry.index;
   }

   public static short codeValueOf(EntryDescriptor entry)
   {
      return entry.code;
   }
}
