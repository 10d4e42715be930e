/*
 * Adds no behaviour to XmlElementHandler. Its single constructor passes every argument straight
 * through and lets any SAXException propagate.
 */
package com.nortatix.publishor;

import org.xml.sax.SAXException;

public class ContentSaxHandler extends XmlElementHandler
{
  public ContentSaxHandler (String baseURI,Object delegate,String schemaPublicId,String schemaSystemId,boolean ignoreDtd)
    throws SAXException
  { 
    super (baseURI,delegate,schemaPublicId,schemaSystemId,ignoreDtd);
  }

}
