package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Map;

/**
 * A processing instruction whose data holds <code>${name}</code>
 * placeholders; the data is merged from a map of values by name each time it
 * is read.
 */
public class VariableProcessingInstruction extends KeyedName implements PlaceholderSyntax
{
  public String[] parts;
  public Map values;

  public VariableProcessingInstruction(String target, String data, Map values)
  {
    super(target, data);
    this.parts = Strings.cut(PLACEHOLDER_START, PLACEHOLDER_END, data);
    this.values = values;
  }

  /** Whether a text holds placeholders to merge. */
  public static boolean hasVariables(String text)
  {
    return hasPlaceholder(text);
  }

  /** The data with the placeholders merged in. */
  public String getKey()
  {
    return TemplateText.merge(parts, values);
  }
}
