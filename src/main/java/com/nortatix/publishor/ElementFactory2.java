/*
 * Builds explanation objects from namespace, name, tag name and id; resettable.
 */
package com.nortatix.publishor;

public interface ElementFactory2
{

	public void reset();

	public XmlDifferenceExplanation create(String ns, String name, String tagName, String id);
}
