package com.nortatix.publishor;

/**
 * Thrown by {@link CommandLineArguments#parse} when the command line holds
 * an unknown switch, a switch without its arguments or a malformed switch.
 */
public class CommandLineException extends Exception {
  private static final long serialVersionUID = 0L;

  public CommandLineException(String message) {
    // Carries only a message; no cause is chained.
    super(message);
  }
}
