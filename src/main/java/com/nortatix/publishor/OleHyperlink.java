/*
 * Holds a hyperlink decoded from an OLE stream. The constructor reads six properties in order and
 * keeps property 3 as kind and properties 4 and 5 as target and location. The constructor leaves
 * frame null; setFrame sets it.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.IOException;

/**
 * A hyperlink read from OLE property data.
 */
public class OleHyperlink {

  //////////////////
  // Data Members //
  //////////////////
  public int kind;
  public String target;
  public String location;
  public Integer frame;


  ////////////////
  // Public API //
  ////////////////
  public OleHyperlink(OleInputStream ole) throws IOException {

    // Any failure, such as a short stream or a non-Number at index 3, is rethrown as
    // PdfIOException.
    try {
      // Six properties are read; only the last three are used
      Object[] properties = new Object[6];
      for(int i = 0; i < properties.length; i++) {
        // All six reads run before any field is set, so a failure leaves no field filled.
        properties[i] = ole.readProperty(null, 0, true);
      }
      this.kind = ((Number)properties[3]).intValue();
      this.target = Strings.nullify(properties[4]);
      this.location = Strings.nullify(properties[5]);
    }
    catch(Throwable t) {
      throw new PdfIOException("OLEHyperlink:<init>", t);
    }
  }


  public String toString() {
    return Strings.emptify(target);
  }


  /////////////////////////
  // Property Accessors
  /////////////////////////
  public String getTarget() {
    return target;
  }


  public Integer getFrame() {
    return frame;
  }


  public String getLocation() {
    return location;
  }


  public void setFrame(Integer frame) {
    this.frame = frame;
  }


}
