/*
 * A SAXSource built over a TransformerInputSource that exposes that input source's cookies through
 * CookieProvider.
 */
package com.nortatix.publishor;

import com.nortatix.net.Cookies;

import java.io.IOException;

import javax.xml.transform.sax.SAXSource;

import org.xml.sax.XMLReader;

/**SAX source that provides the cookies of its input source
*/
public class TransformerSource extends SAXSource implements CookieProvider {

public TransformerSource(XMLReader reader,TransformerInputSource inputSource){

    super(reader,inputSource);
}
public TransformerSource(TransformerInputSource inputSource){

    super(inputSource);
}

public Cookies getCookies()throws IOException {

    // Reads the input source currently set on the SAXSource; a null one gives null cookies, and
    // one of another type fails the cast.
    TransformerInputSource inputSource=(TransformerInputSource)super.getInputSource();
    return(inputSource!=null?inputSource.getCookies():null);
}
public String toString(){
    
    StringBuffer sb=new StringBuffer();
    String systemID=super.getSystemId();
    sb.append("<transformerSAXSource ");
    // The systemID attribute is written only when a system ID is set.
    if(systemID!=null){
        
        sb.append(" systemID=\"");
        sb.append(systemID);
        sb.append("\"");
    }
    sb.append("</transformerSAXSource>");
    return(sb.toString());
}
}
