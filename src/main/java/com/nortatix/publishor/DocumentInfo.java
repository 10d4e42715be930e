/*
 * Declares getters for a document's author, title, subject, name, numeric language, flags, size
 * and attribute properties, singly or as a whole.
 */
package com.nortatix.publishor;

import java.util.Properties;

public interface DocumentInfo
{
	public String
	  getAuthor();
	public String
	  getTitle();
	public int
	  getLanguage();
	public short
	  getFlags();
	public long
	  getSize();

	public String
	  getName();
	public Properties
	  getAttributes();
	public String
	  getProperty(String attribute);
	public String
	  getSubject();
}
