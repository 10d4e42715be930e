/*
 * One registered command-line switch: its short character, optional long name, expected argument
 * count, description and registration order, plus the values collected for it during parsing.
 * CommandLineArguments calls accept(null) when the switch is seen, then accept(arg) for each
 * following element as long as accept keeps returning true.
 */
package com.nortatix.publishor;

import java.util.LinkedList;
import java.util.List;

public class Option {

  private char switchChar;
  private String switchName;
  private int argCount = 0;
  private String description;
  private List values; // list with String values
  private int order;
  private final CommandLineArguments owner;
  
  
  public Option(CommandLineArguments owner, char switchChar, String switchName, int argCount, String description, int order) {
  	this.owner = owner;
    this.switchChar = switchChar;
    this.argCount = argCount;
    this.description = description;
    this.switchName = switchName;
    this.order = order;
  }

  public int getArgCount() {
    return this.argCount;
  }

  /**
   * values stays null until accept(null) runs; accept with a real argument before that throws
   * NullPointerException.
   */
  public boolean accept( String arg ) {
    if ( arg == null ) {
      values = new LinkedList();
      return ( argCount > 0 );
    } else {
      values.add( arg );
      return ( values.size() < argCount );
    }
  }

  public List getValues() {
    return values;
  }

  public char getSwitchChar() {
    return this.switchChar;
  }

  public String getSwitchName() {
    return this.switchName;
  }

  public String getDescription() {
    return this.description;
  }

  public int getOrder() {
    return this.order; // the order it was added
  }

}
