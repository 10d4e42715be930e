package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Map;

/**
 * An attribute whose value holds <code>${name}</code> placeholders; the
 * value is merged from a map of values by name each time it is read.
 */
public class TemplateText extends ValueEvent implements PlaceholderSyntax
{
  public String[] parts;
  public Map values;

  public TemplateText(String namespace, String localName, String qName, String template, Map values)
  {
    super(namespace, localName, qName, template);
    this.parts = Strings.cut(PLACEHOLDER_START, PLACEHOLDER_END, template);
    this.values = values;
  }

  /** Whether a text holds placeholders to merge. */
  public static boolean hasVariables(String text)
  {
    return hasPlaceholder(text);
  }

  /** The template with the placeholders merged in. */
  public Object getValue()
  {
    return merge(parts, values);
  }

  public String getValueString()
  {
    return merge(parts, values);
  }

  /** Merges values by name into the placeholders (odd parts) of a cut template. */
  static String merge(String[] parts, Map values)
  {
    StringBuffer value = new StringBuffer();
    for (int i = 0; i < parts.length; ++i)
    {
      String part = parts[i];
      if (i % 2 == 1)
        part = Strings.emptify(values != null ? values.get(part) : null);
      value.append(part);
    }
    return value.toString();
  }
}
