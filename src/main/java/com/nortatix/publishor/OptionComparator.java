/*
 * Orders Option objects by ascending registration number, so a sorted set lists options in the
 * order they were added; equal numbers compare as equal.
 */
package com.nortatix.publishor;

import java.util.Comparator;

public class OptionComparator implements Comparator {

  private final CommandLineArguments owner;
  
  OptionComparator(CommandLineArguments owner) {
  	this.owner = owner;
  }

  public int compare(Object o1, Object o2) {
    Option option1 = (Option)o1;
    Option option2 = (Option)o2;
    if ( option1.getOrder() < option2.getOrder() )
      return -1;
    else if ( option1.getOrder() == option2.getOrder() )
      return 0;
    else
      return 1;
  }
  
}
