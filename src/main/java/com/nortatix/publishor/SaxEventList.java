/*
 * Parses XML-like text from a file, a classpath resource or a Reader into an in-memory list of
 * event objects, and can replay that list to a SAX ContentHandler. parseReader walks the input one
 * character at a time through a byte-coded state machine. It switches first on the character and
 * then on the state, and appends start-element, end-element, attribute, character and
 * processing-instruction events as each construct completes. parseReader, addAttributeEvent and
 * endScope share a prefix map and a stack of saved scopes: namespace declarations are inserted as
 * prefix-mapping events just before their element's start event, and closing that element emits
 * matching end mappings and restores the outer map. Attribute and text events come from
 * overridable factory methods, and with expansion on, add also appends the split pieces of each
 * Characters event.
 */
package com.nortatix.publishor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Elements are event objects in document order, but prefix-mapping events are inserted before an
 * earlier start element, so parsing does not only append.
 */
public class SaxEventList extends BaseList implements XmlNamespaces
{
  /**
   * States of parseReader, grouped by tens per phase; the values only need to be distinct switch
   * labels. The ATTR_PREFIX states hold the value of an attribute whose name had a colon, while
   * the ATTR_VALUE states hold the value of an unprefixed one.
   */
  private static final byte STATE_ATTR_NAME = (byte)0;
  private static final byte STATE_AFTER_ATTR_NAME = (byte)1;
  private static final byte STATE_ATTR_LOCAL_START = (byte)10;
  private static final byte STATE_ATTR_LOCAL_NAME = (byte)11;
  private static final byte STATE_AFTER_ATTR_LOCAL_NAME = (byte)12;
  private static final byte STATE_ATTR_VALUE_START = (byte)20;
  private static final byte STATE_ATTR_VALUE_UNQUOTED = (byte)21;
  private static final byte STATE_ATTR_VALUE_SINGLE = (byte)22;
  private static final byte STATE_ATTR_VALUE_DOUBLE = (byte)23;
  private static final byte STATE_ATTR_PREFIX_START = (byte)30;
  private static final byte STATE_ATTR_PREFIX_UNQUOTED = (byte)31;
  private static final byte STATE_ATTR_PREFIX_SINGLE = (byte)32;
  private static final byte STATE_ATTR_PREFIX_DOUBLE = (byte)33;
  private static final byte STATE_CONTENT = (byte)40;
  private static final byte STATE_TEXT = (byte)41;
  private static final byte STATE_END_TAG_START = (byte)50;
  private static final byte STATE_TAG_NAME = (byte)51;
  private static final byte STATE_AFTER_END_TAG = (byte)52;
  private static final byte STATE_NS_NAME_START = (byte)60;
  private static final byte STATE_NS_NAME = (byte)61;
  private static final byte STATE_ELEMENT_START = (byte)70;
  private static final byte STATE_ELEMENT_NAME = (byte)71;
  private static final byte STATE_ELEMENT_LOCAL_START = (byte)80;
  private static final byte STATE_ELEMENT_LOCAL_NAME = (byte)81;
  private static final byte STATE_MISC = (byte)90;
  private static final byte STATE_AFTER_ELEMENT = (byte)91;
  private static final byte STATE_TAG_OPEN = (byte)92;
  private static final byte STATE_PROLOG_TAG_OPEN = (byte)93;
  private static final byte STATE_PI_TARGET = (byte)100;
  private static final byte STATE_PROLOG_PI_TARGET = (byte)101;
  private static final byte STATE_PI_DATA_START = (byte)110;
  private static final byte STATE_PI_DATA = (byte)111;
  private static final byte STATE_PI_END = (byte)112;
  private static final byte STATE_PROLOG_PI_DATA_START = (byte)113;
  private static final byte STATE_PROLOG_PI_DATA = (byte)114;
  private static final byte STATE_PROLOG_PI_END = (byte)115;

  /**
   * When true, add also appends the pieces that split() returns for each Characters event.
   */
  private boolean expandEvents;

  public SaxEventList(boolean expandChars)
  {
    super();
    this.expandEvents = expandChars;
  }

  /**
   * Passes the given list and the lazily loaded class from getListImplClass to BaseList.
   */
  public SaxEventList(boolean expandChars, List l)
  {
    super(l, getListImplClass());
    this.expandEvents = expandChars;
  }

  /**
   * The file is parsed during construction, so parse errors and IOExceptions surface from the
   * constructor.
   */
  public SaxEventList(boolean expandChars, File file, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    this(expandChars);
    loadFile(file, bincludeDocEvents);
  }
  
  public SaxEventList(boolean expandChars, Reader r, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    this(expandChars);
    parseReader(r, bincludeDocEvents);
  }

  /**
   * The name is looked up on the classpath and decoded with the named encoding.
   */
  public SaxEventList(boolean expandChars, String name, String encoding, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    this(expandChars);
    loadResource(name, encoding, bincludeDocEvents);
  }

  /**
   * With expansion on, a Characters event is stored first and its split pieces follow it; the
   * result is true if either step changed the list.
   */
  public boolean add(Object o)
  {
    boolean modified = super.add(o);

    if(expandEvents && o instanceof Characters)
      modified |= addAll(((Characters)o).split());

    return modified;
  }

  public static final void main(String [] args) throws Throwable
  {
    if(args.length == 0)
    {
      System.err.println("Args: input.xml");
    }
    else
    {
      String in = args[0];
      File file = new File(in);
      // Expansion and document events are both on, so the dump shows split text and the outer
      // document events.
      SaxEventList darray = new SaxEventList(true, file, true);
      System.out.println(darray);
    }
  }

  /**
   * Produces one line per event, prefixed by its position, for example "0:" followed by the first
   * event and "1:" by the second.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    int i = 0;
    Iterator iter = iterator();

    while(iter.hasNext())
    {
      sb.append(Integer.toString(i++));
      sb.append(':');
      sb.append(iter.next());
      sb.append('\n');
    }

    return sb.toString();
  }

  /**
   * Adds one parsed attribute and returns the start element's possibly shifted position, which the
   * caller must store back into startIndex. For an attribute whose qname starts with "xmlns", it
   * also records a prefix mapping in front of the element and updates the namespace map.
   */
  private int addAttributeEvent(String ns, String name, String qname, String value, int index, Map namespaces)
  {
    // find prefix:
    int colon = qname.indexOf(':');
    // This is the text after the first colon, e.g. "p" for "xmlns:p", and null for a bare "xmlns".
    String prefix = (colon >= 0) ? qname.substring(colon + 1) : null;

    // is this a namespace-declaration attributte?
    if(qname.startsWith("xmlns"))
    {
      // no prefix means default declaration
      if(prefix == null)
      {
	// A bare xmlns declares the default namespace, which the map keeps under the key "".
	prefix = "";
	name = "";
      }

      // The mapping is inserted at the start element's own position, pushing that element one
      // place right; the increment below keeps index on it. Each later declaration lands after the
      // earlier ones, so declaration order is kept.
      add(index, new StartPrefixMappingEvent(prefix, value));
      namespaces.put(prefix, value);

      // Declaration attributes are always reported in the xmlns namespace, whatever the caller
      // passed.
      ns = "http://www.w3.org/2000/xmlns/";
      index++;

      // we may have to update the namespace that the start element references
      StartElementEvent sptr = (StartElementEvent)get(index);

      // The element was added before its own declarations were read. For `<p:a xmlns:p="u">`, it
      // got a null namespace from the lookup of "p"; here elementPrefix "p" now resolves to "u"
      // and is set on it. A default declaration also re-resolves an unprefixed element through the
      // "" key.
      if(sptr.getNamespace() == null || prefix.length() == 0)
      {
	String fqname = sptr.getQName();
	colon = fqname.indexOf(':');

	if(colon >= 0 || prefix.length() == 0)
	{
	  String elementPrefix = (colon >= 0) ? fqname.substring(0, colon) : "";
	  
	  String elementNamespace = (String)namespaces.get(elementPrefix);

	  if(elementNamespace != null)
	  {
	    sptr.setNamespace(elementNamespace);
	  }
	}
      }
    }

    // Attributes are appended at the end, after the start element and any earlier attributes.
    add(createAttribute(ns, name, qname, value));

    return index;
  }

  /**
   * Ends the prefixes declared on the element that closes, and gives back
   * the namespaces that stood outside it.
   */
  private void endScope(LinkedList scopes, Map namespaces)
  {
    // An end tag with no open scope leaves the events and the map unchanged.
    if(scopes.isEmpty())
      return;

    Object[] scope = (Object[])scopes.removeFirst();

    // The scope's saved index is where this element's prefix mappings were inserted, and they run
    // up to the start element itself, which stops the loop. An element with no declarations emits
    // nothing here.
    for(int i = ((Integer)scope[1]).intValue(); get(i) instanceof StartPrefixMappingEvent; i++)
      add(new EndPrefixMappingEvent(((StartPrefixMappingEvent)get(i)).getPrefix()));

    // Restoring the copy taken when the element opened drops every prefix declared on it.
    namespaces.clear();
    namespaces.putAll((Map)scope[0]);
  }

  /**
   * Returns the position the new start element takes, that is, the size before adding; later
   * declarations use it as their insertion point.
   */
  private int addStartElement(String ns, String name, String qname)
  {
    int index = size();
    add(new StartElementEvent(ns, name, qname));
    return index;
  }

  // factory methods

  public ValueEvent createAttribute(String ns, String name, String qname, String value)
  {
    return new ValueNode(ns, name, qname, value);
  }

  /**
   * parseReader builds each flushed text run through this method.
   */
  public AbstractTextNode createCharacters(String value)
  {
    return new Characters(value);
  }

  public ProcessingInstructionEvent createProcessingInstruction(String target, String data)
  {
    return new KeyedName(target, data);
  }

  // end factory methods

  public void loadResource(String name, String encoding, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    // Resolved with this class's class loader; a missing resource gives null rather than an
    // exception, hence the explicit check.
    InputStream stream = getClass().getClassLoader().getResourceAsStream(name);
    
    if(stream == null)
      throw new FileNotFoundException("SAXEventList:load:Resource not found:" + name);

    // InputStreamReader throws UnsupportedEncodingException, an IOException, for an unknown
    // encoding name.
    Reader r = new InputStreamReader(stream, encoding);
    
    try
    {
      // The reader is closed in the finally block even when parsing throws.
      parseReader(r, bincludeDocEvents);
    }
    finally
    {
      r.close();
    }
  }

  public void loadFile(File file, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    // FileReader decodes with the platform default charset.
    Reader r = new FileReader(file);
    
    try
    {
      parseReader(r, bincludeDocEvents);
    }
    finally
    {
      r.close();
    }
  }

  /** Load from a Reader. */
  public void parseReader(Reader r, boolean bincludeDocEvents)
    throws IOException, SAXException
  {
    // STATE_MISC covers the text before the first element, where only PIs and the opening tag
    // matter.
    byte state = STATE_MISC;
    int c = r.read();
    // Position of the most recent start element; prefix mappings are inserted there.
    int startIndex = -1;
    String data = null;
    String value = null;
    String attrPrefix = null;
    String key = null;
    String ename = null;
    String prefixName = null;
    String piTarget = null;
    String piData = null;
    Map namespaces = new HashMap();
    LinkedList scopes = new LinkedList(); // the namespaces outside each open element

    while(c >= 0)
    {
      char cx = (char)c;

      // The outer switch selects the character and the inner one the state. Any pair not listed
      // throws SAXException, so the input stops at the first character the grammar does not allow.
      switch(cx)
      {
	case '"':
	  switch(state)
	  {
	    case STATE_ATTR_VALUE_START:
	      state = STATE_ATTR_VALUE_DOUBLE;
	      value = "";
	      break;

	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	      value += cx;
	      break;

	    case STATE_ATTR_VALUE_DOUBLE:
	      // The closing double quote ends an unprefixed value and leaves the tag open for more
	      // attributes.
	      startIndex = addAttributeEvent(null, key, key, value, startIndex, namespaces);
	      state = STATE_AFTER_ELEMENT;
	      key = null;
	      value = null;
	      break;

	    case STATE_ATTR_PREFIX_START:
	      state = STATE_ATTR_PREFIX_DOUBLE;
	      value = "";
	      break;

	    case STATE_ATTR_PREFIX_DOUBLE:
	      // A prefixed attribute takes the namespace bound to its prefix at this moment, with
	      // qname rebuilt as prefix, colon and local name, e.g. "x:id".
	      startIndex = addAttributeEvent((String)namespaces.get(attrPrefix), key, attrPrefix + ':' + key, value, startIndex, namespaces);
	      state = STATE_AFTER_ELEMENT;
	      attrPrefix = null;
	      key = null;
	      value = null;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '\'':
	  switch(state)
	  {
	    case STATE_ATTR_VALUE_START:
	      state = STATE_ATTR_VALUE_SINGLE;
	      value = "";
	      break;

	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_ATTR_VALUE_SINGLE:
	      startIndex = addAttributeEvent(null, key, key, value, startIndex, namespaces);
	      state = STATE_AFTER_ELEMENT;
	      key = null;
	      value = null;
	      break;

	    case STATE_ATTR_PREFIX_START:
	      state = STATE_ATTR_PREFIX_SINGLE;
	      value = "";
	      break;

	    case STATE_ATTR_PREFIX_SINGLE:
	      startIndex = addAttributeEvent((String)namespaces.get(attrPrefix), key, attrPrefix + ':' + key, value, startIndex, namespaces);
	      state = STATE_AFTER_ELEMENT;
	      attrPrefix = null;
	      key = null;
	      value = null;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '/':
	  switch(state)
	  {
	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    // For `<a/>`, start and end are emitted together, and no scope is pushed, so none is
	    // popped.
	    case STATE_ELEMENT_NAME:
	    {
	      // empty elements
	      String ns = (String)namespaces.get("");
	      startIndex = addStartElement(ns, ename, ename);
	      add(new EndElement(ns, ename, ename));
	      state = STATE_AFTER_END_TAG;
	      ename = null;
	      break;
	    }

	    case STATE_ELEMENT_LOCAL_NAME:
	    {
	      // For `<p:a/>`, the qname is "p:a" and the namespace is whatever "p" maps to now.
	      String fqname = prefixName + ":" + ename;
	      String ns = (String)namespaces.get(prefixName);
	      startIndex = addStartElement(ns, ename, fqname);
	      add(new EndElement(ns, ename, fqname));
	      state = STATE_AFTER_END_TAG;
	      prefixName = null;
	      ename = null;
	      break;
	    }

	    // For `<a b="1"/>`, a scope was pushed when whitespace ended the name, so it is popped
	    // here, and declarations made on the element get their end mappings.
	    case STATE_AFTER_ELEMENT:
	      state = STATE_AFTER_END_TAG;

	      // empty element
	      if(prefixName != null)
	      {
		String uri = (String)namespaces.get(prefixName);
		add(new EndElement(uri, ename, prefixName + ':' + ename));
		prefixName = null;
	      }
	      else
	      {
		String uri = (String)namespaces.get("");
		add(new EndElement(uri, ename, ename));
	      }
	      endScope(scopes, namespaces);

	      ename = null;
	      break;

	    // "</" starts an end tag both inside content and before the first element.
	    case STATE_TAG_OPEN:
	    case STATE_PROLOG_TAG_OPEN:
	      state = STATE_END_TAG_START;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case ':':
	  switch(state)
	  {
	    // A colon in a name splits off the prefix; the characters after it become the local name.
	    case STATE_ATTR_NAME:
	      state = STATE_ATTR_LOCAL_START;
	      attrPrefix = key;
	      key = null;
	      break;

	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    case STATE_TAG_NAME:
	      state = STATE_NS_NAME_START;
	      prefixName = ename;
	      ename = null;
	      break;

	    case STATE_ELEMENT_NAME:
	      state = STATE_ELEMENT_LOCAL_START;
	      prefixName = ename;
	      ename = null;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '<':
	  switch(state)
	  {
	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_CONTENT:
	      state = STATE_TAG_OPEN;
	      break;

	    // Accumulated text is flushed as a single event only when the next tag starts.
	    case STATE_TEXT:
	      if(data != null)
	      {
		add(createCharacters(data));
		data = null;
	      }

	      state = STATE_TAG_OPEN;
	      break;

	    // The first '<' outside any element; the next character decides between a prolog PI and
	    // the root element.
	    case STATE_MISC:
	      state = STATE_PROLOG_TAG_OPEN;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '=':
	  switch(state)
	  {
	    case STATE_ATTR_NAME:
	    case STATE_AFTER_ATTR_NAME:
	      state = STATE_ATTR_VALUE_START;
	      break;

	    case STATE_ATTR_LOCAL_NAME:
	    case STATE_AFTER_ATTR_LOCAL_NAME:
	      state = STATE_ATTR_PREFIX_START;
	      break;

	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '>':
	  switch(state)
	  {
	    // An unquoted value can end directly at '>', which also closes the start tag.
	    case STATE_ATTR_VALUE_UNQUOTED:
	      startIndex = addAttributeEvent(null, key, key, value, startIndex, namespaces);
	      state = STATE_CONTENT;
	      key = null;
	      value = null;
	      break;

	    // Inside quotes, '>' is ordinary value text.
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_ATTR_PREFIX_UNQUOTED:
	      startIndex = addAttributeEvent((String)namespaces.get(attrPrefix), key, attrPrefix + ':' + key, value, startIndex, namespaces);
	      state = STATE_CONTENT;
	      attrPrefix = null;
	      key = null;
	      value = null;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    // For `</a>`, the end element uses the default namespace and then pops a's scope.
	    case STATE_TAG_NAME:
	    {
	      // closing element
	      String default_uri = (String)namespaces.get("");
	      add(new EndElement(default_uri, ename, ename));
	      endScope(scopes, namespaces);
	      state = STATE_CONTENT;
	      ename = null;
	      break;
	    }

	    // After an empty element or an end tag name followed by whitespace, '>' returns to
	    // content.
	    case STATE_AFTER_END_TAG:
	      state = STATE_CONTENT;
	      break;

	    case STATE_NS_NAME:
	    {
	      String uri = (String)namespaces.get(prefixName);
	      add(new EndElement(uri, ename, prefixName + ':' + ename));
	      endScope(scopes, namespaces);
	      state = STATE_CONTENT;
	      ename = null;
	      prefixName = null;
	      break;
	    }

	    // For `<a>`, the scope saves a copy of the map as it stood before any declarations, plus
	    // the start index for endScope.
	    case STATE_ELEMENT_NAME:
	      // open element
	      startIndex = addStartElement((String)namespaces.get(""), ename, ename);
	      scopes.addFirst(new Object[] {new HashMap(namespaces), new Integer(startIndex)});
	      state = STATE_CONTENT;
	      ename = null;
	      break;

	    case STATE_ELEMENT_LOCAL_NAME:
	      startIndex = addStartElement((String)namespaces.get(prefixName), ename, prefixName + ':' + ename);
	      scopes.addFirst(new Object[] {new HashMap(namespaces), new Integer(startIndex)});
	      state = STATE_CONTENT;
	      ename = null;
	      prefixName = null;
	      break;

	    // The scope was already pushed when whitespace ended the element name.
	    case STATE_AFTER_ELEMENT:
	      state = STATE_CONTENT;
	      prefixName = null;
	      break;

	    case STATE_PI_TARGET:
	    case STATE_PROLOG_PI_TARGET:
	      piTarget += cx;
	      break;

	    case STATE_PI_DATA:
	    case STATE_PROLOG_PI_DATA:
	      piData += cx;
	      break;

	    // A PI inside content returns to content; the one at 705 returns to STATE_MISC, so a later
	    // '<' still counts as the first element.
	    case STATE_PI_END:
	    {
	      add(new KeyedName(piTarget, piData));
	      state = STATE_CONTENT;
	      piTarget = null;
	      piData = null;
	      break;
	    }

	    case STATE_PROLOG_PI_END:
	    {
	      add(new KeyedName(piTarget, piData));
	      state = STATE_MISC;
	      piTarget = null;
	      piData = null;
	      break;
	    }

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	case '?':
	  switch(state)
	  {
	    case STATE_ATTR_VALUE_UNQUOTED:
	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_UNQUOTED:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    // "<?" begins a PI target. In content, PI data ends at its first whitespace or at '?', and
	    // only '>' may follow.
	    case STATE_TAG_OPEN:
	      state = STATE_PI_TARGET;
	      piTarget = "";
	      break;

	    case STATE_PROLOG_TAG_OPEN:
	      state = STATE_PROLOG_PI_TARGET;
	      piTarget = "";
	      break;

	    case STATE_PI_DATA:
	      state = STATE_PI_END;
	      break;

	    case STATE_PROLOG_PI_DATA:
	      state = STATE_PROLOG_PI_END;
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;

	default:
	  switch(state)
	  {
	    // After whitespace ends an attribute name, only whitespace or '=' may follow.
	    case STATE_ATTR_NAME:
	      if(Character.isWhitespace(cx))
	      {
		state = STATE_AFTER_ATTR_NAME;
	      }
	      else
	      {
		key += cx;
	      }
	      break;

	    case STATE_AFTER_ATTR_NAME:
	    case STATE_AFTER_ATTR_LOCAL_NAME:
	      if(!Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected character");
	      break;

	    case STATE_ATTR_LOCAL_START:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected character");

	      state = STATE_ATTR_LOCAL_NAME;
	      key = "" + cx;
	      break;

	    case STATE_ATTR_LOCAL_NAME:
	      if(Character.isWhitespace(cx))
	      {
		state = STATE_AFTER_ATTR_LOCAL_NAME;
	      }
	      else
	      {
		key += cx;
	      }
	      break;

	    // Whitespace after '=' is skipped; any other non-quote character starts an unquoted value.
	    case STATE_ATTR_VALUE_START:
	      if(!Character.isWhitespace(cx))
	      {
		state = STATE_ATTR_VALUE_UNQUOTED;
		value = "" + cx;
	      }
	      break;

	    // An unquoted value ends at whitespace as well as at '>'.
	    case STATE_ATTR_VALUE_UNQUOTED:
	      if(Character.isWhitespace(cx))
	      {
		startIndex = addAttributeEvent(null, key, key, value, startIndex, namespaces);
		state = STATE_AFTER_ELEMENT;
		key = null;
		value = null;
	      }
	      else
	      {
		value += cx;
	      }
	      break;

	    case STATE_ATTR_VALUE_SINGLE:
	    case STATE_ATTR_VALUE_DOUBLE:
	    case STATE_ATTR_PREFIX_SINGLE:
	    case STATE_ATTR_PREFIX_DOUBLE:
	      value += cx;
	      break;

	    case STATE_ATTR_PREFIX_START:
	      if(!Character.isWhitespace(cx))
	      {
		state = STATE_ATTR_PREFIX_UNQUOTED;
		value = "" + cx;
	      }
	      break;

	    case STATE_ATTR_PREFIX_UNQUOTED:
	      if(Character.isWhitespace(cx))
	      {
		startIndex = addAttributeEvent((String)namespaces.get(attrPrefix), key, attrPrefix + ':' + key, value, startIndex, namespaces);
		state = STATE_AFTER_ELEMENT;
		attrPrefix = null;
		key = null;
		value = null;
	      }
	      else
	      {
		value += cx;
	      }
	      break;

	    // The first plain character in content starts a text run.
	    case STATE_CONTENT:
	      state = STATE_TEXT;
	      data = "" + cx;
	      break;

	    case STATE_TEXT:
	      data += cx;
	      break;

	    // The name must follow "</" directly; "</ a>" is rejected.
	    case STATE_END_TAG_START:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      state = STATE_TAG_NAME;
	      ename = "" + cx;
	      break;

	    // Whitespace after an end tag name closes the element at once; STATE_AFTER_END_TAG then
	    // accepts only whitespace and '>'.
	    case STATE_TAG_NAME:
	      if(Character.isWhitespace(cx))
	      {
		String uri = (String)namespaces.get(prefixName);
		add(new EndElement(uri, ename, ename));
		endScope(scopes, namespaces);
		state = STATE_AFTER_END_TAG;
		ename = null;
	      }
	      else
	      {
		ename += cx;
	      }
	      break;

	    case STATE_AFTER_END_TAG:
	      if(!Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected character");
	      break;

	    case STATE_NS_NAME_START:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      state = STATE_NS_NAME;
	      ename = "" + cx;
	      break;

	    case STATE_NS_NAME:
	      if(Character.isWhitespace(cx))
	      {
		String uri = (String)namespaces.get(prefixName);
		add(new EndElement(uri, ename, prefixName + ':' + ename));
		endScope(scopes, namespaces);
		state = STATE_AFTER_END_TAG;
		prefixName = null;
		ename = null;
	      }
	      else
	      {
		ename += cx;
	      }
	      break;

	    case STATE_ELEMENT_START:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      state = STATE_ELEMENT_NAME;
	      ename = "" + cx;
	      break;

	    // Whitespace after a name means attributes may follow, so the start element and its scope
	    // are recorded now, before any declaration is parsed.
	    case STATE_ELEMENT_NAME:
	      if(Character.isWhitespace(cx))
	      {
		startIndex = addStartElement((String)namespaces.get(""), ename, ename);
		scopes.addFirst(new Object[] {new HashMap(namespaces), new Integer(startIndex)});
		state = STATE_AFTER_ELEMENT;
	      }
	      else
	      {
		ename += cx;
	      }
	      break;

	    case STATE_ELEMENT_LOCAL_START:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      state = STATE_ELEMENT_LOCAL_NAME;
	      ename = "" + cx;
	      break;

	    case STATE_ELEMENT_LOCAL_NAME:
	      if(Character.isWhitespace(cx))
	      {
		startIndex = addStartElement((String)namespaces.get(prefixName), ename, prefixName + ':' + ename);
		scopes.addFirst(new Object[] {new HashMap(namespaces), new Integer(startIndex)});
		state = STATE_AFTER_ELEMENT;
	      }
	      else
	      {
		ename += cx;
	      }
	      break;

	    // Plain characters outside the root element, such as whitespace between PIs, are dropped.
	    case STATE_MISC:
	      // ignore
	      break;

	    // Any non-whitespace character after a name or a value begins the next attribute name.
	    case STATE_AFTER_ELEMENT:
	      if(!Character.isWhitespace(cx))
	      {
		state = STATE_ATTR_NAME;
		key = "" + cx;
	      }
	      break;

	    case STATE_TAG_OPEN:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      state = STATE_ELEMENT_NAME;
	      ename = "" + cx;
	      break;

	    // Only the first element passes here, so ValueTypeImpl is added at most once, directly
	    // before the root element.
	    case STATE_PROLOG_TAG_OPEN:
	      if(Character.isWhitespace(cx))
		throw new SAXException("SAXEventList:read:Unexpected whitespace");

	      if(bincludeDocEvents)
		add(new ValueTypeImpl());

	      state = STATE_ELEMENT_NAME;
	      ename = "" + cx;
	      break;

	    case STATE_PI_TARGET:
	      if(Character.isWhitespace(cx))
	      {
		state = STATE_PI_DATA_START;
	      }
	      else
	      {
		piTarget += cx;
	      }
	      break;

	    case STATE_PROLOG_PI_TARGET:
	      if(Character.isWhitespace(cx))
	      {
		state = STATE_PROLOG_PI_DATA_START;
	      }
	      else
	      {
		piTarget += cx;
	      }
	      break;

	    case STATE_PI_DATA_START:
	      if(!Character.isWhitespace(cx))
	      {
		state = STATE_PI_DATA;
		piData = "" + cx;
	      }
	      break;

	    case STATE_PI_DATA:
	      if(Character.isWhitespace(cx))
	      {
		state = STATE_PI_END;
	      }
	      else
	      {
		piData += cx;
	      }
	      break;

	    case STATE_PROLOG_PI_DATA_START:
	      if(!Character.isWhitespace(cx))
	      {
		state = STATE_PROLOG_PI_DATA;
		piData = "" + cx;
	      }
	      break;

	    // Prolog PI data keeps whitespace and ends only at '?'.
	    case STATE_PROLOG_PI_DATA:
	      if(Character.isWhitespace(cx))
	      {
		piData += cx;
	      }
	      else
	      {
		piData += cx;
	      }
	      break;

	    default:
	      throw new SAXException("SAXEventList:read:Unexpected character");
	  }
	  break;
      }

      c = r.read();
    }

    // Pairs with the ValueTypeImpl added before the root element; it is appended after the whole
    // input is read.
    if(bincludeDocEvents)
      add(new EndDocument());
  }

  /**
   * EventReplayer gets the handler and walks this list, so the handler receives the events in
   * stored order.
   */
  public void sendTo(ContentHandler handler) throws SAXException
  {
    EventReplayer replayer = new EventReplayer(handler);
    replayer.replay(this);
  }

  /**
   * Cache for the class given to BaseList; a value assigned here beforehand is used instead of
   * loading the default.
   */
  public static Class listImplClass;

  /**
   * Loads the named class on first use and keeps it in listImplClass for later constructors.
   */
  private static Class getListImplClass()
  {
    if(listImplClass != null)
      return listImplClass;

    String implClass = "com.nortatix.publishor.azt";
    listImplClass = loadClass(implClass);

    return listImplClass;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers such
   * as constructors need not declare it.
   */
  static public Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
