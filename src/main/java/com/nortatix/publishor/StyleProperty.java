/*
 * A style property tagged with one of the TYPE_ constants, carrying a name, a numeric value and a
 * boolean value that stay null until set. filter adds attributes to a SaxAttributes writer and
 * returns that writer.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**Property that helps describe a particular style
*/
public class StyleProperty extends BulletColor {
public static final byte TYPE_NONE=0;
public static final byte TYPE_TEXT=1;
public static final byte TYPE_FONT=2;
public static final byte TYPE_BORDER=3;
public static final byte TYPE_PADDING=4;
public static final byte TYPE_BACKGROUND=5;

private String name;
private Integer numericValue;
private Boolean booleanValue;
private byte type;

public StyleProperty(byte type){
    
    this.type=type;
}
public SaxAttributes filter(SaxAttributes writer,boolean includeHidden)throws SAXException {

    // Only TYPE_BACKGROUND with includeHidden and a non-null inherited target writes anything: the
    // target as backgroundColor and a BackgroundPaint built from it with a short argument of 0 as
    // backgroundType; every other case returns the writer unchanged.
    if(target != null){

        switch(type){

            case TYPE_BACKGROUND:

                if(includeHidden){

                    writer.addValue("backgroundColor",target);
                    writer.addValue("backgroundType",new BackgroundPaint(target,(short)0));
                }
                break;
            default:
                break;            
        }
    }
    return(writer);
}
public String getName(){

    return(name);
}
public Integer getNumericValue(){

    return(numericValue);
}
public byte getType(){

    return(type);
}
public Boolean getBooleanValue(){

    return(booleanValue);
}
public void setName(String name){

    this.name=name;
}
public void setNumericValue(Integer numericValue){

    this.numericValue=numericValue;
}
public void setBooleanValue(Boolean booleanValue){

    this.booleanValue=booleanValue;
}
}
