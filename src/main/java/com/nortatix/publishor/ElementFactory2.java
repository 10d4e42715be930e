package com.nortatix.publishor;

public interface ElementFactory2
{

	public void reset();

	public XmlDifference2 create(String ns, String name, String tagName, String id);
}
