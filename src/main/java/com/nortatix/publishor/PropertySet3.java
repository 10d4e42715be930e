package com.nortatix.publishor;

import java.util.Iterator;
import java.util.Map;

/**
* Property Set base class
* Property sets hold a named map of properties
*/
public abstract class PropertySet3 {
private String name;
private Map properties;

public PropertySet3(Map properties,String name){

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
    return((obj=properties.get(name))!=null?Integer.parseInt(obj.toString()):0);
}
private static String escapeXml(Object obj){

    String s=obj.toString();
    StringBuffer sb=new StringBuffer();
    for(int i=0;i<s.length();i++){
    
        char c=s.charAt(i);
        switch(c){
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
        }
    }
    return(sb.toString());
}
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
            sb.append(escapeXml(key));
            sb.append("\"");
        }
        if(value!=null){
        
            sb.append(">");
            sb.append(escapeXml(value));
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
