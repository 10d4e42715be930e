/*
 * Maps MIME type strings to image rendering settings: a BufferedImage type, a sample size, and
 * fractional-metrics and antialiasing flags. The static initializer reads each key of the
 * com.nortatix.graphics.codec.mimeinfo resource bundle as a MIME type, parses its value with the
 * constructor and stores the result in the shared MIME_TYPES map that getMIMEInfo reads.
 * applyRenderingHints copies the two flags onto a Graphics2D.
 */
package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**Mime type information. Instances provide information on MIME types
* recognized by Publishor
*/
public class MimeInfo implements Serializable {
private static final long serialVersionUID=0L;

private static final char SEPARATOR=',';

/**
 * Must stay in the same order as TYPE_CODES, because TYPE_INDEX pairs the two arrays position by
 * position.
 */
private static final String TYPE_NAMES[]={

    "3BYTE_BGR",

    "4BYTE_ABGR",

    "4BYTE_ABGR_PRE",

    "BYTE_BINARY",
    
    "BYTE_GRAY",

    "BYTE_INDEXED",

    "INT_ARGB",

    "INT_ARGB_PRE",

    "INT_BGR",

    "INT_RGB",

    "USHORT_555_RGB",

    "USHORT_565_RGB",
    
    "USHORT_GRAY",
};
private static final int TYPE_CODES[]={

    BufferedImage.TYPE_3BYTE_BGR,

    BufferedImage.TYPE_4BYTE_ABGR,

    BufferedImage.TYPE_4BYTE_ABGR_PRE,

    BufferedImage.TYPE_BYTE_BINARY,
    
    BufferedImage.TYPE_BYTE_GRAY,

    BufferedImage.TYPE_BYTE_INDEXED,

    BufferedImage.TYPE_INT_ARGB,

    BufferedImage.TYPE_INT_ARGB_PRE,

    BufferedImage.TYPE_INT_BGR,

    BufferedImage.TYPE_INT_RGB,

    BufferedImage.TYPE_USHORT_555_RGB,

    BufferedImage.TYPE_USHORT_565_RGB,
    
    BufferedImage.TYPE_USHORT_GRAY,
};
/**
 * Used both ways: index(String) gives the BufferedImage code while parsing, index(int) gives the
 * entry that toString prints, and either throws NotFoundException for an unknown entry.
 */
private static final Index TYPE_INDEX=new Index(TYPE_NAMES,TYPE_CODES);
private static HashMap MIME_TYPES=new HashMap();
static{

    try{
        ResourceBundle bundle=ResourceBundle.getBundle("com.nortatix.graphics.codec.mimeinfo",Locale.getDefault());
        Enumeration enumer=bundle.getKeys();
        while(enumer.hasMoreElements()){
        
            String type=(String)enumer.nextElement();
            String info=bundle.getString(type);

            // A malformed entry is reported on standard error and skipped, so the other entries
            // still load; if the bundle cannot be loaded the map stays empty and every lookup
            // fails.
            try{
            
                MIME_TYPES.put(type,new MimeInfo(info));
            }
            catch(Exception e){
            
                System.err.println("MIMEInfo:static initializer:MIME type '"+type+"' ("+info+") failed:");
                e.printStackTrace();
            }
        }
    }
    catch(Exception e){
    
        System.err.println("MIMEInfo:static initializer:");
        e.printStackTrace();
    }
}

private int imageType;
private int sampleSize;
private boolean fractionalMetrics;
private boolean antialias;

/**
 * Parses four comma-separated fields in order: image type name, sample size, fractional metrics,
 * antialias; e.g. INT_RGB,4,true,false gives TYPE_INT_RGB, 4, true and false. With fewer than
 * three commas indexOf returns -1 and substring throws, a non-integer size throws
 * NumberFormatException, and any flag text other than true in any case reads as false.
 */
public MimeInfo(String config)throws NotFoundException { 

    int startIndex=0;
    int index=config.indexOf(SEPARATOR);
    imageType=TYPE_INDEX.index(config.substring(startIndex,index));
    startIndex=index+1;
    index=config.indexOf(SEPARATOR,startIndex);
    sampleSize=Integer.parseInt(config.substring(startIndex,index));
    startIndex=index+1;
    index=config.indexOf(SEPARATOR,startIndex);
    fractionalMetrics=new Boolean(config.substring(startIndex,index)).booleanValue();
    startIndex=index+1;
    antialias=new Boolean(config.substring(startIndex)).booleanValue();
}
public boolean equals(Object object){

    if(object==this) return(true);
    if(!(object instanceof MimeInfo)) return(false);
    MimeInfo other=(MimeInfo)object;
    return(imageType==other.imageType&&
           sampleSize==other.sampleSize&&
           fractionalMetrics==other.fractionalMetrics&&
           antialias==other.antialias);
}
/**@exception Error if the image type is invalid (programming error)
*/
public String toString(){

    try{

        // Writes the same four-field form the constructor parses, so the output can be parsed
        // back.
        return(""+TYPE_INDEX.index(imageType)+SEPARATOR+sampleSize+SEPARATOR+fractionalMetrics+SEPARATOR+antialias);
    }
    catch(NotFoundException e){

        throw new Error("MIMEInfo:toString:Invalid image type:"+Strings.toString(e));
    }
}
public int getImageType(){
    
    return(imageType);
}
/**Look up MIME type information for particular MIME type
* @param mimeType MIME type. Fully qualified MIME type is required
* @exception NotFoundException if MIME type is not recognized
*/
public static MimeInfo getMIMEInfo(String mimeType)throws NotFoundException {
    
    MimeInfo info=(MimeInfo)MIME_TYPES.get(mimeType);
    // The key must match a bundle key exactly, as HashMap lookup applies no case folding or
    // trimming.
    if(info==null) throw new NotFoundException("MIMEInfo:getMIMEInfo:MIME type not recognized:"+mimeType);
    return(info);
}
public int getSampleSize(){

    return(sampleSize);
}
public boolean isFractionalMetrics(){

    return(fractionalMetrics);
}
public boolean isAntialias(){

    return(antialias);
}
/**Update a Graphics2D with its corresponding rendering hint based on its
* MIME type
*/
public Graphics2D applyRenderingHints(Graphics2D g){

    // Both flags are always written, on or off, so hints left on the Graphics2D from earlier use
    // are overwritten; antialias drives shape and text antialiasing together.
    if(fractionalMetrics) g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    else g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    if(antialias){

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    else{
    
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
    return(g);
}
}
