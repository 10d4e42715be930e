package com.nortatix.publishor;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;

/**
* Class for converting SAX events into XPath-like expressions.
* Given a stream of {@link SaxEvent}s applied in sequence, it returns the
* "path" of each event as an XPath-like string. For example, the event
* sequence below yields:
* <pre>
* SaxEvent                     Path
* --------------------------------------------------------
* StartDocumentEvent           ""
* StartElementEvent(a,0)       "/a[1]"
* StartElementEvent(b,0)       "/a[1]/b[1]"
* ValueEvent(d,0)              "/a[1]/b[1]/@d"
* TextEvent(0)                 "/a[1]/b[1]/text()[1]"
* EndElementEvent(b,0)         "/a[1]/b[1]"
* StartElementEvent(b,1)       "/a[1]/b[2]"
* ValueEvent(d,1)              "/a[1]/b[2]/@d"
* TextEvent(1)                 "/a[1]/b[2]/text()[1]"
* EndElementEvent(b,1)         "/a[1]/b[2]"
* ValueEvent(c,2)              "/a[1]/@c"
* StartElementEvent(d,2)       "/a[1]/d[1]"
* TextEvent(2)                 "/a[1]/d[1]/text()[1]"
* TextEvent(3)                 "/a[1]/d[1]/text()[2]"
* TextEvent(4)                 "/a[1]/d[1]/text()[3]"
* EndElementEvent(d,2)         "/a[1]/d[1]"
* EndElementEvent(a,0)         "/a[1]"
* EndDocumentEvent             ""
* </pre>
* Invoking {@link #reset} will intitialize capture of a new event sequence.
* Every {@link #applyEvent} operation returns the path of the event on that operation;
* events without a place in the document tree return an empty string.
*/
public class SaxEventPath
{
  // The node of the most recent element in a document.
  // This is the path at the current element position.
  public PathNode current;
  /**
   * Tracks only document set events 12 and 3; reset does not clear it, so a set stays open across
   * documents.
   */
  public boolean started; // Flag to state that the document set has started.

  public static void main(String[] argv)
  throws Exception
  { if (argv.length > 0)
    { XMLReader parser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      // <EventAssembler> collects the events thru the SAXHandler.
      EventAssembler ea = new EventAssembler(false);
      SaxEventPath ep = new SaxEventPath();
      ContentHandler handler = ea;
      parser.setContentHandler(handler);
      for (int i = 0; i < argv.length; ++i)
      { parser.parse(argv[i]);
        List events = ea.getEvents();
        // Clears state left from the previous file before its events are applied.
        ep.reset();
        Iterator i2 = events.iterator();
        while (i2.hasNext())
        { SaxEvent event = (SaxEvent)i2.next();
          String path = ep.applyEvent(event);
          System.out.println(event + ":" + path);
        }
      }
    }
    else System.err.println("Args: {xmlfile}");
  }

  /**
  * Resets the path to initial conditions.
  * Must be invoked before every new document tree.
  */
  public void reset()
  { current = null;
  }

  /**
  * Analyze a SAX event and return the path of that event.
  * Events must be applied in exactly the same sequence as they were
  * produced by the SAX parser.
  * @return The XPath-like path string at the state of the event.
  * @throws IllegalStateException If the event does not fit the sequence so far.
  */
  public String applyEvent(SaxEvent event)
  throws IllegalStateException
  { // The path for this event.
    // Events with no place in the tree keep this empty path.
    String path = "";
    // Text nodes count under the shared key *, apart from element names, so the third text in d
    // gives text()[3].
    switch (event.getType())
    { case 0: // Text
      { if (current != null)
        path = current.getPath() + "/text()" +
               "[" + current.nextIndex("*") + "]";
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document not started");
        break;
      }
      // Attribute values consume no index, so two values of the same name under one element get
      // the same path.
      case 15: // Value of the current element
      { if (current != null)
        { ValueEvent vev = (ValueEvent)event;
          String name = vev.getLocalName();
          if (name == null) name = vev.getQName();
          path = current.getPath() + "/@" + name;
        }
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document not started");
        break;
      }
      // Document set events change only started and leave the path empty.
      case 12: // Start of document set
      { if (!started) started = true;
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document set already started");
        break;
      }
      case 3: // End of document set
      { if (started) started = false;
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document set not started");
        break;
      }
      // A second start without an end of document throws; the root node has an empty name and
      // path.
      case 11: // Start of document
      { if (current == null)
        { // Synthetic the root node.
          current = new PathNode(this, null, "", "");
          // The path is the root document path.
          path = current.getPath();
        }
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document already started");
        break;
      }
      // Without a start of document the root is made here, so element-only streams still work.
      case 13: // Start of element
      { // StartDocument has not been published if (current == null).
        // Just synthetic the root level.
        if (current == null)
        { current = new PathNode(this, null, "", "");
          // Don't need to worry about assigning current's path, it will be handled by the
          // element logic that follows.
          current.getPath();
        }
        StartElementEvent sev = (StartElementEvent)event;
        String name = sev.getLocalName();
        if (name == null) name = sev.getQName();
        // Positions count per name within the parent: a second b under /a[1] gives /a[1]/b[2].
        path = current.getPath() + "/" + name + "[" + current.nextIndex(name) + "]";
        // The new element becomes the current node.
        current = new PathNode(this, current, name, path);
        break;
      }
      // Only the root may be open here; ending with elements still open throws.
      case 2: // End of document
      { if (current != null)
        { current = current.getParent();
          if (current == null) path = "";
          else throw new IllegalStateException("SAXEventPath:applyEvent:Unexpected end of document");
        }
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document not started");
        break;
      }
      // The closed node's counters are dropped, but the parent's stay, so a later sibling of the
      // same name gets the next index.
      case 4: // End of element
      { if (current != null)
        { EndElement eev = (EndElement)event;
          String name = eev.getLocalName();
          String expected = current.getName();
          // The expected name was stored with the same local-then-qualified fallback as at the
          // start.
          if (name == null) name = eev.getQName();
          if (name.equals(expected))
          { // The path of the element being ended.
            // Same path as at the element's start.
            path = current.getPath();
            current = current.getParent();
          }
          else throw new IllegalStateException("SAXEventPath:applyEvent:Unexpected end of element:Expected '" +
                                               expected + "' but got '" + name + "'");
        }
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document not started");
        break;
      }
      // Codes 1, 8 and 9 return an empty path and are accepted even before a document starts.
      case 1:
      { path = "";
        break;
      }
      case 8:
      { path = "";
        break;
      }
      case 9:
      { path = "";
        break;
      }
      // Other events take the current element's path and need a started document.
      default:
      { if (current != null) path = current.getPath();
        else throw new IllegalStateException("SAXEventPath:applyEvent:Document not started");
      }
    }
    return path;
  }

  /**
   * Throws before the first start and after the end of a document.
   */
  public String getPath()
  { if (current != null) return current.getPath();
    throw new IllegalStateException("SAXEventPath:getPath:Document not started");
  }

}
