/*
 * A property keyword that always hands itself to the destination at index 0, whatever the element
 * index. At construction it loads a map of key and value strings from a resource bundle named
 * after the keyword.
 */
package com.nortatix.ms.rtf;

import com.nortatix.core.Strings;
import com.nortatix.publishor.RTFConstants;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.xml.sax.SAXException;

public class EnumPropertyKeyword extends PropertyKeyword implements RTFConstants
{
  
  private Map values;

	public EnumPropertyKeyword(String name,String defaultValue)
	{
		super(name,defaultValue);
    values = new HashMap();
    loadValues (name);
	}

	public boolean dispatch(ParserState state) throws SAXException
	{
		state.getDestination(0).applyKeyword(state,this);
		return true;
	}

	public boolean dispatchValue(ParserState state, long value) throws SAXException
	{
		state.getDestination(0).applyKeywordValue(state,this,value);
		return true;
	}

	public String toString()
	{
		return toTag("enumProperty");
	}

  public void loadValues (String name)
  {
    try
    {
      // For a keyword named abc, the bundle com.nortatix.ms.rtf.abc is looked up in the default
      // locale. getKeys also returns the keys of parent bundles.
      ResourceBundle bundle = ResourceBundle.getBundle ("com.nortatix.ms.rtf." + name, Locale.getDefault());
      Enumeration keys = bundle.getKeys ();
      while (keys.hasMoreElements ())
      {
        String key = (String) keys.nextElement ();
        String value = bundle.getString (key);
        try
        {
          values.put (key, value);
        }
        catch (Exception exception)
        {
          System.err.println ("EnumPropertyKeyword:readValues:While resolving '" + name + "':" + Strings.toString (exception));
        }
      }
    }
    catch (Throwable exception2)
    {
      // Any failure, such as a missing bundle, is printed to standard error and leaves the map
      // empty or partly filled, so loading never throws.
      System.err.println (Strings.toString (exception2));
    }
  }
  
}
