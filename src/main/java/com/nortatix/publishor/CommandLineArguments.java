/*
 * Turns a command-line argument array into switch values and positional parameters. Callers
 * register switches first with addOption, each becoming an Option stored under its short character
 * in shortOptions and/or its long name in longOptions; parse then walks the array, letting the
 * matched Option collect the arguments that follow it through accept, and anything not starting
 * with '-' goes to params. Afterwards the getters look up an Option and read what it collected; a
 * switch that never appeared still has null values, which is how hasSwitch tells it apart.
 * getUsage lists the switches in registration order using counter and OptionComparator.
 */
package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/*
    Parses command line arguments into switches and parameters.
    See main for an example of its use.
*/
public class CommandLineArguments {

  /**
   * An option with both a short and a long form is the same Option object in both maps, so values
   * collected through either spelling are seen by both kinds of lookup.
   */
  public Map shortOptions, longOptions; // switch -> Option
  /**
   * Positional arguments in the order met; parse appends without clearing, so a second call to
   * parse adds to the first call's parameters.
   */
  public java.util.List params; // list of arguments...parameters
  public String usage;
  /**
   * Order number for the next registered Option; getUsage sorts by it.
   */
  public int counter = 0;

  public CommandLineArguments() {
    this.shortOptions = new HashMap();
    this.longOptions  = new HashMap();
    this.params = new LinkedList();
    this.usage = "";
  }

  // switchChar - short option, number args
  public void addOption(char switchChar, int numArgs) {
    addOption(switchChar, numArgs, "");
  }

  public void addOption(char switchChar, int numArgs, String desc) {
    // Stored only under the character, so getValues(String) cannot find it. Registering the same
    // character again replaces the earlier Option in the map but still uses up a counter value.
    Option option = new Option(this, switchChar, null, numArgs, desc, counter++);
    shortOptions.put( new Character(switchChar), option );
  }

  // switchChar - short option, switchName - long option, numArgs - number args,
  // desc - description
  public void addOption( char switchChar, String switchName, int numArgs, String desc ) {
    Option option = new Option(this, switchChar, switchName, numArgs, desc, counter++);
    // A zero character means there is no short form, so such an option can be reached only as
    // --name.
    if ( switchChar != 0 )
      shortOptions.put( new Character(switchChar), option );
    if ( switchName != null )
      longOptions.put( switchName, option );
  }

  // Parses arguments for params and switches, and stores results.
  // Throws CommandLineException if error is encountered.
  public void parse(String[] args) throws CommandLineException {
    // While true, the next array element is taken as an argument of curOption even if it starts
    // with '-'.
    boolean argFound = false; // need arg for switch
    Option curOption = null;
    for ( int i=0; i<args.length; i++ ) {
      String argStr = args[i];

      // must be an arg following a switch
      if ( argFound ) {
        if ( curOption != null ) {
          // curOption should have options left
          argFound = curOption.accept( argStr );
        } else {
          throw new CommandLineException("Application error.");
        }
      } else if ( argStr.startsWith("--") ) {

        // handle long form args: --switchString
        String switchStr = null;
        // The argument starts with "--", so substring(2) succeeds; a bare "--" gives an empty
        // name, reported as invalid unless an option was registered under "".
        try {
          switchStr = argStr.substring(2);
        }
        catch (Exception e) {
          throw new CommandLineException("Missing switch string");
        }

        curOption = (Option)longOptions.get( switchStr );
        if ( curOption == null ) {
          String msg = "Invalid switch: " + switchStr;
          throw new CommandLineException(msg);
        } else {
          // accept(null) starts a fresh value list, so a repeated switch keeps only the values of
          // its last occurrence.
          argFound = curOption.accept( null );
        }
      } else if ( argStr.startsWith("-") ) {

        // handle short form args: -x

        Character switchChar = null;
        try {
          // A lone "-" makes charAt(1) throw and is reported as a missing switch character; only
          // the second character is used, so "-xyz" acts as -x and "-5" is looked up as switch
          // '5'.
          switchChar = new Character( argStr.charAt(1) );
        }
        catch (Exception e) {
          throw new CommandLineException("Missing switch character");
        }

        curOption = (Option)shortOptions.get( switchChar );
        if ( curOption == null ) {
          String msg = "Invalid switch: " + switchChar;
          throw new CommandLineException(msg);
        } else {
          argFound = curOption.accept( null );
        }
      } else {
        // this is a param
        params.add( argStr );
      }
    }

    // The array ended before the last switch received all its arguments; the message shows the
    // short character, which is the zero character for a long-only option.
    if ( argFound ) {
      String msg = "Missing switch argument: " + curOption.getSwitchChar();
      throw new CommandLineException(msg);
    }
  }

  /**
   * Null when the character is unregistered or the switch never appeared in parse; an empty list
   * for a zero-argument switch that appeared; otherwise its arguments in the order given.
   */
  public java.util.List getValues( char switchChar ) {
    java.util.List values = null;
    Character switchCharacter = new Character( switchChar );
    Option curOption = (Option)shortOptions.get( switchCharacter );
    if ( curOption == null )
      values = null;
    else
      values = curOption.getValues();
    return values; // list of String values
  }

  public java.util.List getValues( String switchName ) {
    java.util.List values = null;
    Option curOption = (Option)longOptions.get( switchName );
    if ( curOption == null )
      values = null;
    else
      values = curOption.getValues();
    return values; // list of String values
  }

  /**
   * Null both when the switch is absent and when it appeared but takes no arguments.
   */
  public String getFirstValue( char switchChar ) {
    String value = null;
    java.util.List values = getValues( switchChar );
    if ( values == null || values.isEmpty() ) {
      value = null;
    } else {
      try {
        value = (String)values.get(0);
      } catch (Exception e) { value = null; }
    }
    return value;
  }

  public String getFirstValue( String switchName ) {
    String value = null;
    java.util.List values = getValues( switchName );
    if ( values == null || values.isEmpty() ) {
      value = null;
    } else {
      try {
        value = (String)values.get(0);
      } catch (Exception e) { value = null; }
    }
    return value;
  }

  /**
   * True once the switch has appeared, even with zero arguments, because accept(null) installs an
   * empty list.
   */
  public boolean hasSwitch( char switchChar ) {
    return getValues( switchChar ) != null;
  }

  public boolean hasSwitch( String switchName ) {
    return getValues( switchName ) != null;
  }

  /**
   * A present switch with no arguments yields null here, not the default.
   */
  public String getValueOrDefault( String switchName, String switchDefault ) {
    return hasSwitch( switchName ) ? getFirstValue( switchName ) : switchDefault;
  }

  /**
   * The default applies only when there is no first value; text that is not an integer makes
   * Integer.parseInt throw NumberFormatException.
   */
  public int getIntValue( String switchName, int switchDefault ) {
    String switchValueStr = getFirstValue( switchName );
	if ( switchValueStr == null ) {
	  return switchDefault;
	}
    return Integer.parseInt( switchValueStr );
  }
  
  /**
   * Same rule as getIntValue, with Long.parseLong.
   */
  public long getLongValue( String switchName, long switchDefault ) {
    String switchValueStr = getFirstValue( switchName );
    if ( switchValueStr == null ) {
      return switchDefault;
    }
    return Long.parseLong( switchValueStr );
  }
  
  /**
   * Same rule as getIntValue, with Float.parseFloat.
   */
  public float getFloatValue( String switchName, float switchDefault ) {
    String switchValueStr = getFirstValue( switchName );
	if ( switchValueStr == null ) {
	  return switchDefault;
	}
    return Float.parseFloat( switchValueStr );
  }
  
  /**
   * Same rule as getIntValue, with Double.parseDouble.
   */
  public double getDoubleValue( String switchName, double switchDefault ) {
    String switchValueStr = getFirstValue( switchName );
    if ( switchValueStr == null ) {
      return switchDefault;
    }
    return Double.parseDouble( switchValueStr );
  }

  /**
   * Null rather than an empty list when no parameters were found.
   */
  public java.util.List getParams() {
    return (params == null || params.isEmpty()) ? null : params;
  }

  public void setUsage( String usage ) {
    this.usage = usage;
  }

  /**
   * The TreeSet sorts by registration number and drops repeats: an option present in both maps
   * compares equal to itself and is listed once.
   */
  public String getUsage() {
    // arrange options set in the order they were added
    TreeSet options = new TreeSet( new OptionComparator(this) );
    options.addAll( shortOptions.values() );
    options.addAll( longOptions.values() );

    String usageStr = usage + "\n";
    usageStr += "Options:\n";
    for ( Iterator i=options.iterator(); i.hasNext(); ) {
      Option option = (Option)i.next();
      char switchChar = option.getSwitchChar();
      String switchName = option.getSwitchName();
      usageStr += "\t";
      if ( switchChar != 0 ) {
        // A short-only option is followed by a tab; when a long name follows, a comma separates
        // them, giving "-z, --zero".
        usageStr += "-" + switchChar + ((switchName==null)?"\t":", ");
      }
      if ( switchName != null )
        usageStr += "--" + switchName + "\t";

      int numArgs = option.getArgCount();
      // Placeholders " arg1 arg2" for a two-argument option.
      for ( int j=1; j<=numArgs; j++ )
        usageStr += " arg" + j;

      usageStr += "\n\t\t" + option.getDescription() + "\n\n";
    }
    return usageStr;
  }


  /**
   * Demonstration: with arguments "-t a b x" it prints Params [x] and "-t" with [a, b]; a parse
   * error prints the usage to standard error, and when nothing at all was given the usage goes to
   * standard output.
   */
  public static void main( String[] args ) {
    CommandLineArguments cla = new CommandLineArguments();
    cla.setUsage("usage: CommandLineArguments params [zot]");
    cla.addOption('z', "zero", 0, "zero args");
    cla.addOption('o', "one", 1, "one argument");
    cla.addOption('t', "two", 2, "two arguments");

    try { cla.parse( args ); }
    catch ( Exception e ) {
      System.err.println( cla.getUsage() );
      return;
    }

    java.util.List params = cla.getParams();
    if ( params != null )
      System.out.println("Params: " + params.toString() );

    boolean hasZ = cla.hasSwitch('z');
    if ( hasZ )
      System.out.println("Switch -z used.");

    String arg1 = cla.getFirstValue('o');
    if ( arg1 != null )
      System.out.println("Switch -o used with an arg: " + arg1 );

    java.util.List args2 = cla.getValues('t');
    if ( args2 != null )
      System.out.println("Switch -t used with args: " + args2.toString() );

    if ( params == null && !hasZ && arg1 == null && args2 == null )
      System.out.println( cla.getUsage() );
  }

}
