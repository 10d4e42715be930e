/*
 * Holds a name and a map of properties supplied by the subclass, reads integer values from it and
 * serializes it as a small XML fragment; subclasses report their kind through getType.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.util.Iterator;
import java.util.Map;

/**
* Property Set base class
* Property sets hold a named map of properties
*/
public abstract class NamedPropertySet {
private String name;
private Map properties;

public NamedPropertySet(Map properties,String name){

    this.properties=properties;
    this.name=name;
}
/**Type ID of the concrete property set
*/
public abstract int getType();
public String getName(){

    return(name);
}
public int getIntProperty(String name){

    Object obj;
    // An absent key gives 0; a present value is parsed from its toString and throws
    // NumberFormatException if it is not an integer.
    return((obj=properties.get(name))!=null?Integer.parseInt(obj.toString()):0);
}
/**
 * The parameter names the element and this.name fills its name attribute; e.g. toXml("set") on
 * name a with {k=v} gives <set name="a"><property key="k">v</property></set>, and a null value
 * gives <property key="k"/>.
 */
public String toXml(String name){

    StringBuffer sb=new StringBuffer();
    sb.append("<");
    sb.append(name);
    sb.append(" name=\"");
    sb.append(this.name);
    sb.append("\">");
    for(Iterator iterator=properties.entrySet().iterator();iterator.hasNext();){
    
        Map.Entry entry=( Map.Entry)iterator.next();
        Object key=entry.getKey();
        Object value=entry.getValue();
        sb.append("<property");
        if(key!=null){
        
            sb.append(" key=\"");
            sb.append(Strings.toXML(key.toString()));
            sb.append("\"");
        }
        if(value!=null){
        
            sb.append(">");
            sb.append(Strings.toXML(value.toString()));
            sb.append("</property>");
        }
        else sb.append("/>");
    }
    sb.append("</");
    sb.append(name);
    sb.append(">");
    return(sb.toString());
}
}
