package com.nortatix.publishor;

import java.util.Map;

/**
 * A processing instruction whose data holds <code>${name}</code>
 * placeholders; the data is merged from a map of values by name each time it
 * is read, as a {@link TemplateString} merges it.
 */
public class VariableProcessingInstruction extends KeyedName implements PlaceholderSyntax
{
  public TemplateString template;

  public VariableProcessingInstruction(String target, String data, Map values)
  {
    super(target, data);
    // The data is kept as a template and merged from the map, so later changes to the map show in
    // the merged text.
    this.template = new VariableCharactersNode(data, values);
  }

  /** Whether a text holds placeholders to merge. */
  public static boolean hasVariables(String text)
  {
    // Callers check this before choosing this class over a plain processing instruction.
    return hasPlaceholder(text);
  }

  /** The data with the placeholders merged in. */
  public String getKey()
  {
    // Merges again on every call, so the result follows the current map values.
    return template.getValue();
  }
}
