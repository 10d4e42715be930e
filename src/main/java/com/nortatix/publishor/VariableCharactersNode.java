/*
 * Template string node with type code 0 that prints its template inside variableCharacters tags.
 */
package com.nortatix.publishor;

import java.util.Map;

public class VariableCharactersNode
  extends TemplateString
  implements PlaceholderSyntax {
  public VariableCharactersNode(String initial, Map references) {
    super(initial, references);
  }

  /**
   * Equality needs the same type and the superclass's test; this class adds no state of its own to
   * compare.
   */
  public boolean equals(Object target) {
    // Check type
    if (!(target instanceof VariableCharactersNode)) {
      return false;
    }
    // Check super
    if (!super.equals(target)) {
      return false;
    }
    // Return result
    return true;
  }

  public String toString() {
    // Create buffer
    StringBuffer sb = new StringBuffer();
    // Append data
    sb.append("<variableCharacters>").append(this.toTemplate()).append(
      "</variableCharacters>");
    // Return the result
    return sb.toString();
  }

  public byte getType() {
    return 0;
  }
}
