package com.nortatix.publishor;

import java.util.Map;

/**
 * An attribute whose value holds <code>${name}</code> placeholders; the
 * value is merged from a map of values by name each time it is read, as a
 * {@link TemplateString} merges it.
 */
public class TemplateText extends ValueEvent implements PlaceholderSyntax
{
  public TemplateString template;

  public TemplateText(String namespace, String localName, String qName, String template, Map values)
  {
    // The superclass gets the raw template, placeholders still unmerged.
    super(namespace, localName, qName, template);
    // Merging happens on each read, not here.
    this.template = new VariableCharactersNode(template, values);
  }

  /** Whether a text holds placeholders to merge. */
  public static boolean hasVariables(String text)
  {
    return hasPlaceholder(text);
  }

  /** The template with the placeholders merged in. */
  public Object getValue()
  {
    return template.getValue();
  }

  /**
   * The same merged text as getValue, typed as a String.
   */
  public String getValueString()
  {
    return template.getValue();
  }
}
