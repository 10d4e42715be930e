/*
 * Receives SAX declaration, DTD and lexical events and prints a trace of each to a PrintWriter,
 * doing nothing at all when that writer is null. The compact flag shapes only the four DeclHandler
 * events, choosing either a one-line markup-like form or a labelled block with one line per
 * argument. DTDHandler and LexicalHandler events always print a single prefixed line. Output is
 * flushed after most events, so traces appear while parsing runs.
 */
package com.nortatix.publishor;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import org.xml.sax.DTDHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;

public class TraceDeclHandler implements DeclHandler, DTDHandler,
                                         LexicalHandler {
  /* Trace the handling of DTD handler events.
   */

  // members
  public PrintWriter out;
  public boolean compact;

  // constructor
  public TraceDeclHandler(boolean compact) {
    // Defaults to System.err, wrapped in a PrintWriter without auto-flush.
    this(System.err, compact);
  }

  public TraceDeclHandler(OutputStream out, boolean compact) {
    // A null stream or writer yields a null out, which makes this tracer silent.
    this((out != null ? new PrintWriter(out) : null), compact);
  }

  public TraceDeclHandler(Writer out, boolean compact) {
    this((out != null ? new PrintWriter(out) : null), compact);
  }

  public TraceDeclHandler(PrintWriter out, boolean compact) {
    // Both fields are public, so callers may swap the target or the format between events.
    this.out = out;
    this.compact = compact;
  }

  // DeclHandler interface
  public void attributeDecl (
    String eName, String aName, String type, String valueDefault, String value
  ) {
    if (out != null) {
      // Null parts are left out. For example, eName a, aName href, type CDATA, valueDefault
      // #IMPLIED and a null value print as <!ATTLIST a href CDATA #IMPLIED>.
      if (compact) {
        out.print("<!ATTLIST "+eName);

        if (aName != null) {
          out.print(" "+aName);
        }

        if (type != null) {
          out.print(" "+type);
        }

        if (valueDefault != null) {
          out.print(" "+valueDefault);
        }

        if (value != null) {
          out.print(" "+value);
        }

        out.println(">");
      } else {
        // The eName line is printed even when the name is null, while the other lines appear only
        // for non-null values; a blank line ends the block.
        out.println("ATTRIBUTE DECLARATION:");
        out.println("  eName        = "+eName);

        if (aName != null) {
          out.println("  aName        = "+aName);
        }

        if (type != null) {
          out.println("  type         = "+type);
        }

        if (valueDefault != null) {
          out.println("  valueDefault = "+valueDefault);
        }

        if (value != null) {
          out.println("  value        = "+value);
        }

        out.println("");
      }

      out.flush();
    }
  }

  public void elementDecl (String name, String model) {
    if (out != null) {
      if (compact) {
        out.print("<!ELEMENT "+name);

        if (model != null) {
          out.print(" "+model);
        }

        out.println(">");
      } else {
        out.println("ELEMENT DECLARATION:");
        out.println("  name  = "+name);

        if (model != null) {
          out.println("  model = "+model);
        }

        out.println("");
      }

      out.flush();
    }
  }

  public void externalEntityDecl (String name, String publicId,
                                  String systemId) {
    if (out != null) {
      if (compact) {
        // Identifiers are printed bare, with no PUBLIC or SYSTEM keyword and no quotes, so name
        // logo with system id logo.gif prints <!ENTITY logo logo.gif>.
        out.print("<!ENTITY "+name);

        if (publicId != null) {
          out.print(" "+publicId);
        }

        if (systemId != null) {
          out.print(" "+systemId);
        }

        out.println(">");
      } else {
        out.println("EXTERNAL ENTITY:");
        out.println("  name  = "+name);

        if (publicId != null) {
          out.println("  publicId = "+publicId);
        }

        if (systemId != null) {
          out.println("  systemId = "+systemId);
        }

        out.println("");
      }

      out.flush();
    }
  }

  public void internalEntityDecl (String name, String value) {
    if (out != null) {
      if (compact) {
        // The compact form matches the external entity form, so only the verbose labels tell
        // internal and external entities apart; the value is not quoted.
        out.print("<!ENTITY "+name);

        if (value != null) {
          out.print(" "+value);
        }

        out.println(">");
      } else {
        out.println("INTERNAL ENTITY:");
        out.println("  name  = "+name);

        if (value != null) {
          out.println("  value = "+value);
        }

        out.println("");
      }

      out.flush();
    }
  }

  // DTDHandler interface
  public void notationDecl (String name, String publicId, String systemId) {
    if (out != null) {
      // Null arguments appear as the text null through string concatenation.
      out.println(
        "DTDHandler: notationDecl: "+
        name+", "+
        publicId+", "+
        systemId
      );
      out.flush();
    }
  }

  public void unparsedEntityDecl (String name, String publicId, 
                                  String systemId, String notationName) {
    if (out != null) {
      // No flush follows here, so this line may wait in the PrintWriter buffer until a later event
      // flushes.
      out.println(
        "DTDHandler: unparsedEntityDecl: "+
        name+", "+
        publicId+", "+
        systemId+", "+
        notationName
      );
    }
  }

  // LexicalHandler interface
  public void comment (char[] ch, int start, int length) throws SAXException {
    if (out != null) {
      // The whole ch array is printed, followed by start and length, so the text shown can extend
      // past the comment's own range.
      out.println(
        "LexicalHandler: comment: "+
        new String(ch)+", "+
        start+", "+
        length
      );
      out.flush();
    }
  }

  public void endCDATA () throws SAXException {
    if (out != null) {
      out.println("LexicalHandler: endCDATA");
      out.flush();
    }
  }

  public void endDTD () throws SAXException {
    if (out != null) {
      out.println("LexicalHandler: endDTD");
      out.flush();
    }
  }

  public void endEntity (String name) throws SAXException {
    if (out != null) {
      out.println("LexicalHandler: endEntity: "+name);
      out.flush();
    }
  }

  public void startCDATA () throws SAXException {
    if (out != null) {
      out.println("LexicalHandler: startCDATA");
      out.flush();
    }
  }

  public void startDTD (String name, String publicId, String systemId)
                        throws SAXException {
    if (out != null) {
      // Null identifiers print as null, as in notationDecl.
      out.println(
        "LexicalHandler: startDTD: "+
        name+", "+
        publicId+", "+
        systemId
      );
      out.flush();
    }
  }

  public void startEntity (String name) throws SAXException {
    if (out != null) {
      out.println("LexicalHandler: startEntity: "+name);
      out.flush();
    }
  }
}
