package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.InvalidIndexException;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX-oriented Attributes collection.
 *
 * <p>
 * This implementation of SAXAttributes is optimistically fail-proof; failures
 * are ignored wherever it makes sense to do so.
 * </p>
 */
public class SaxAttributes extends TreeMap implements Attributes, AttributeList, XmlAttributeTypes {

	/** For serialization. */
	private static final long serialVersionUID = 0L;

	/** For fast name-to-index position lookup */
	public Index nameIndex = new Index(true); // name to position index

	/** Name of the object value accessor */
	private static final String GET_OBJECT_NAME = new String("getObject");

	/**
	 * Param types for fast attribute value reflection
	 */
	private static final Class[] PARAM_TYPES = { Integer.TYPE };

	/**
	 * Constructs bodiless SAXAttributes collection.
	 */
	public SaxAttributes() {
	}

	/**
	 * Constructs SAXAttributes collection from the given attriblist.
	 */
	public SaxAttributes(AttributeList list) throws SAXException {
		// Entries from an AttributeList are stored undeclared and without namespace; a repeated
		// name keeps its first value because addAttribute rejects duplicates.
		if (list != null) {
			int length = list.getLength();

			for (int i = 0; i < length; i++) {
				addValue(list.getName(i), list.getValue(i), list.getType(i), false);
			}
		}
	}

	/**
	 * Constructs SAXAttributes collection from the attributes in an existing SAX
	 * Attributes.
	 */
	public SaxAttributes(Attributes attributes) throws SAXException {
		if (attributes != null) {
			int length = attributes.getLength();

			for (int i = 0; i < length; i++) {
				String localName = Strings.nullify(attributes.getLocalName(i));
				String uri = Strings.nullify(attributes.getURI(i));

				// The local name is used only when both it and the URI are present; otherwise the
				// qualified name is kept.
				String name =
						((uri != null) && (localName != null)) ? localName : attributes.getQName(i);

				// outer callers cannot know if attribute was declared
				addValue(name, attributes.getValue(i), attributes.getType(i), uri, false);
			}
		}
	}

	/**
	 * Get the name of an attribute from this collection
	 *
	 * @param i
	 *          the numeric index of the attribute
	 * @return String name of the attribute
	 */
	public String getName(int i) {
		return getQName(i);
	}

	/**
	 * Get the position (index) of an attribute by its name.
	 *
	 * @param qName
	 *          the attribute name.
	 * @return the numeric index associated with the attribute name, or -1 if it
	 *         could not be located.
	 */
	public int getIndex(String qName) {
		// The lookup uses no namespace, so qualifiedName leaves the name bare and entries stored
		// under "uri:name" keys are not found this way.
		return getIndex(null /* uri */, Strings.localName(qName));
	}

	/**
	 * Get the numeric position of an attribute, within a namespace, from this
	 * collection
	 */
	public int getIndex(String uri, String localName) {
		String name = qualifiedName(uri, localName);

		try {
			// Not-found and any other failure of the index both map to -1.
			return nameIndex.index(name);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getLength() {
		return size();
	}

	public String getLocalName(int i) {
		XmlElementHandler attribute = getAttribute(i);
		return (attribute != null) ? attribute.getLocalName() : null;
	}

	public String getQName(int i) {
		// Returns the local name; the stored qualified name is not reported here.
		return getLocalName(i);
	}

	public String getType(int i) {
		XmlElementHandler attribute = getAttribute(i);
		// A missing attribute reads as "CDATA"; an existing attribute's null type is returned as
		// null, unlike getType(uri, localName).
		return (attribute != null) ? attribute.getType() : "CDATA";
	}

	public String getType(String qName) {
		return getType(null, Strings.localName(qName));
	}

	public String getType(String uri, String localName) {
		// Reads the map directly by key, bypassing the position index.
		XmlElementHandler attribute = (XmlElementHandler) super.get(qualifiedName(uri, localName));
		String type = (attribute != null) ? attribute.getType() : null;
		return (type != null) ? type : "CDATA";
	}

	public String getURI(int i) {
		XmlElementHandler attribute = getAttribute(i);
		return (attribute != null) ? attribute.getURI() : null;
	}

	public String getValue(int i) {
		XmlElementHandler attribute = getAttribute(i);
		return (attribute != null) ? attribute.getValue() : null;
	}

	public String getValue(String qName) {
		return getValue(null, Strings.localName(qName));
	}

	public String getValue(String uri, String localName) {
		// An absent name gives index -1, and the value is null whenever getAttribute finds nothing
		// at that position.
		return getValue(getIndex(uri, localName));
	}

	/**
	 * Empties out the collection
	 */
	public void clear() {
		// The map and the position index are cleared together; they must always hold the same
		// names.
		super.clear();
		nameIndex.clear();
	}

	/**
	 * Removes the specified item from the collection
	 *
	 * @param key
	 *          an attribute or the name of one
	 * @return a previous value, if any, or <code>null</code>.
	 */
	public Object remove(Object key) {
		// Attributes are removed by their qualified name, any other key by its toString; a null
		// key removes nothing.
		if (key instanceof XmlElementHandler) {
			return removeAttribute(((XmlElementHandler) key).getQualifiedName());
		} else if (key != null) {
			return removeAttribute(key.toString());
		} else {
			return null;
		}
	}

	/**
	 * Returns a String representation of this object
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("<saxAttributes>");

		// Iterates the map, so entries appear in key order, not in the positions used by
		// getAttribute and toElementString.
		Iterator it = values().iterator();

		while (it.hasNext()) {
			buf.append(it.next());
		}

		buf.append("</saxAttributes>");

		return buf.toString();
	}

	/**
	 * Assigns an additional attribute to the end of the collection.
	 *
	 * @param qName
	 *          the name of the attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addAttribute(String qName, XmlElementHandler attribute) {
		// Locks on this so the index and the map change together with respect to other
		// synchronized callers.
		synchronized (this) {
			// A name already present is rejected and the existing value stays; use setValue or
			// replaceAttribute to overwrite.
			if (nameIndex.contains(qName)) {
				return false;
			}

			try {
				// The new position is the size before insertion, e.g. the third attribute gets
				// position 2. The index is written before the map, so a failure here leaves the
				// map untouched.
				nameIndex.put(qName, size());
			} catch (InvalidIndexException e) {
				throw new ChainedException("SAXAttributes:add:Attribute '" + qName + "' addition failed", e);
			}

			super.put(qName, attribute);
			return true;
		}
	}

	/**
	 * Removes the named attribute from the collection.
	 *
	 * @param qName
	 *          the name of the attribute to be removed.
	 * @return the removed attribute, or null if it was not present.
	 */
	public Object removeAttribute(String qName) {
		synchronized (this) {
			try {
				// The index lookup throws for an absent name, so nothing is removed and null is
				// returned.
				nameIndex.index(qName);
				nameIndex.remove(qName);
				return super.remove(qName);
			} catch (NotFoundException nfe) {
				return null;
			}
		}
	}

	/**
	 * Assigns an additional attribute to the end of the collection.
	 *
	 * @param attribute
	 *          the attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addAttribute(XmlElementHandler attribute) {
		// A null attribute is not added.
		return (attribute != null) ? addAttribute(attribute.getQualifiedName(), attribute) : false;
	}

	/**
	 * Assigns an additional (or the first) attribute for an attribute with a
	 * given name.
	 *
	 * @param qName
	 *          the name of the attribute to be created.
	 * @param value
	 *          the values of that attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addValue(String qName, Object value) throws SAXException {
		return addValue(qName, value, null, null, false);
	}

	/**
	 * Assigns an additional (or the first) attribute for an attribute with a
	 * given name.
	 *
	 * @param qName
	 *          the name of the attribute to be created.
	 * @param value
	 *          the values of that attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addValue(String qName, Object value, boolean declared) throws SAXException {
		return addValue(qName, value, null, null, declared);
	}

	/**
	 * Assigns an additional (or the first) attribute for an attribute with a
	 * given name and namespace.
	 *
	 * @param qName
	 *          the name of the attribute to be created.
	 * @param value
	 *          the values of that attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addValue(String qName, Object value, String type) throws SAXException {
		return addValue(qName, value, type, null, false);
	}

	/**
	 * Assigns an additional (or the first) attribute for an attribute with a
	 * given name.
	 *
	 * @param qName
	 *          the name of the attribute to be created.
	 * @param value
	 *          the values of that attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addValue(String qName, Object value, String type, boolean declared)
			throws SAXException {
		return addValue(qName, value, type, null, declared);
	}

	/**
	 * Assigns an additional (or the first) attribute for an attribute with a
	 * given name.
	 *
	 * @param qName
	 *          the name of the attribute to be created.
	 * @param value
	 *          the values of that attribute to be added.
	 * @return whether or not the attribute was added (it won't be if it is
	 *         already present).
	 */
	public boolean addValue(String qName, Object value, String type, String namespaceURI,
			boolean declared) throws SAXException {
		// Every addValue overload ends here, with the namespace and declared flag defaulting to
		// null and false.
		return addAttribute(new XmlElementHandler(qName, value, type, namespaceURI, declared));
	}

	/**
	 * A bulk form of the add{name, value} method. Entries with String keys are
	 * added; values that are attributes are added as such, other values are
	 * added under their key as name.
	 *
	 * @param attributes
	 *          The map of all attributes.
	 * @exception SAXException
	 *              if an attribute cannot be added
	 */
	public void addAll(Map attributes) throws SAXException {
		// Keys that are not Strings are skipped. Attribute values are stored under their own
		// qualified name, not the map key. A null map throws NullPointerException.
		for (Iterator a = attributes.entrySet().iterator(); a.hasNext();) {
			Map.Entry entry = (Map.Entry) a.next();
			Object key = entry.getKey();
			Object value = entry.getValue();

			if (key instanceof String) {
				if (value instanceof XmlElementHandler) {
					addAttribute((XmlElementHandler) value);
				} else {
					addValue((String) key, value);
				}
			}
		}
	}

	/**
	 * Get the namespace-qualified name from the incoming uri and plain-text
	 *
	 * @param uri
	 *          the namespace is this is namespace-aware.
	 * @param plainName
	 *          the unqualified name.
	 * @return the namespace qualified name (or its unqualified self if no
	 *         namespace could be found).
	 */
	public String qualifiedName(String uri, String plainName) {
		// Example: ("urn:x", "a") gives "urn:x:a"; a null or empty uri gives "a".
		return (uri != null && uri.length() > 0) ? uri + ":" + plainName : plainName;
	}

	/**
	 * Retrieves an attribute by its numeric position.
	 *
	 * @param index
	 *          the numeric index (position) of the attribute.
	 * @return the attribute at the specified position, or null if none.
	 */
	public XmlElementHandler getAttribute(int index) {
		synchronized (this) {
			try {
				// The position is first mapped to a name, then the name to the stored attribute.
				return (XmlElementHandler) get(nameIndex.index(index));
			} catch (com.nortatix.core.NotFoundException nfe) {
				return null;
			}
		}
	}

	/**
	 * Get the value object of the attribute at the given index.
	 *
	 * @param index
	 *          the index of the requested attribute.
	 * @return the value, if any, found at the specified index.
	 */
	public Object getValueAt(int index) {
		XmlElementHandler attribute = getAttribute(index);
		return (attribute != null) ? attribute.getObject() : null;
	}

	/**
	 * Get the value of an attribute for a given name.
	 *
	 * @param qName
	 *          the name of the desired attribute.
	 * @return the value of the requested attribute, or null if no attribute by
	 *         that name is currently mapped within the collection.
	 */
	public Object getValueByName(String qName) {
		return getValueByNamespace(null, Strings.localName(qName));
	}

	/**
	 * Get the value of an attribute, within a namespace
	 */
	public Object getValueByNamespace(String uri, String localName) {
		return getValueAt(getIndex(uri, localName));
	}

	/**
	 * Determine if a given attribute is declared.
	 *
	 * @param i
	 *          the index of the attribute of interest
	 * @return a true value if the attribute is declared, otherwise a false.
	 */
	public boolean isDeclared(int i) {
		XmlElementHandler attribute = getAttribute(i);
		return (attribute != null) ? attribute.isDeclared() : false;
	}

	/**
	 * Retrieves the value at the given index, as an object when the attributes
	 * are a SaxAttributes collection
	 */
	public static Object getValueOf(Attributes attributes, int i) {
		// Other Attributes implementations yield only string values.
		return (attributes instanceof SaxAttributes) ? ((SaxAttributes) attributes).getValueAt(i)
				: attributes.getValue(i);
	}

	/**
	 * Determine if the attribute of the given name is present and declared
	 */
	public boolean hasAttribute(String qName) {
		return hasAttribute(null, Strings.localName(qName));
	}

	/**
	 * Determine if an attribute, with the given namespace and name, is present
	 * and declared in the collection.
	 */
	public boolean hasAttribute(String uri, String localName) {
		// True only for attributes added as declared; those copied by the two list constructors
		// are stored undeclared and report false.
		return isDeclared(getIndex(uri, localName));
	}

	/**
	 * Replace an attribute, assigning its name as the key
	 *
	 * @param attribute
	 *          the attribute to be swapped in
	 */
	public void replaceAttribute(XmlElementHandler attribute) {
		// Removal comes first because addAttribute would reject a name already present.
		remove(attribute);
		addAttribute(attribute);
	}

	/**
	 * Sets (adding or replacing) an attribute's value with a given name.
	 *
	 * @param name
	 *          the name of the attribute.
	 * @param value
	 *          the value of that attribute.
	 */
	public void setValue(String name, Object value) throws SAXException {
		setValue(name, value, null, null, false);
	}

	/**
	 * Sets (adding or replacing) an attribute's value with a given name.
	 *
	 * @param name
	 *          the name of the attribute.
	 * @param value
	 *          the value of that attribute.
	 */
	public void setValue(String name, Object value, boolean declared) throws SAXException {
		setValue(name, value, null, null, declared);
	}

	/**
	 * Sets (adding or replacing) an attribute's value with a given name.
	 *
	 * @param name
	 *          the name of the attribute.
	 * @param value
	 *          the value of that attribute.
	 */
	public void setValue(String name, Object value, String type, boolean declared)
			throws SAXException {
		setValue(name, value, type, null, declared);
	}

	/**
	 * Sets (adding or replacing) an Attribute's value with a given name.
	 *
	 * @param name
	 *          the name of the attribute.
	 * @param value
	 *          the value of that attribute.
	 */
	public void setValue(String name, Object value, String type, String uri, boolean declared)
			throws SAXException {
		// Unlike addValue, this always replaces an existing attribute of the same name.
		replaceAttribute(new XmlElementHandler(name, value, type, uri, declared));
	}

	/**
	 * A bulk method for setting this object from a map of values with String
	 * name keys, or of attributes. See setValue and replaceAttribute.
	 *
	 * @param attributes
	 *          The attributes to set.
	 * @exception SAXException
	 *              if an attribute cannot be set
	 */
	public void setAll(Map attributes) throws SAXException {
		for (Iterator a = attributes.entrySet().iterator(); a.hasNext();) {
			Map.Entry entry = (Map.Entry) a.next();
			Object key = entry.getKey();
			Object value = entry.getValue();

			if (key instanceof String) {
				if (value instanceof XmlElementHandler) {
					replaceAttribute((XmlElementHandler) value);
				} else {
					setValue((String) key, value);
				}
			}
		}
	}

	/**
	 * Returns a string representation of an element using this Attributes object
	 */
	public String toElementString(String name) {
		StringBuffer buf = new StringBuffer();

		buf.append("<");
		buf.append(name);

		int length = getLength();

		// Attributes are written in position order inside single quotes; a null value appears as
		// the text null.
		for (int i = 0; i < length; i++) {
			String attributeName = getLocalName(i);
			String value = getValue(i);

			buf.append(" ");
			buf.append(attributeName);
			buf.append("='");
			buf.append(value);
			buf.append("'");
		}

		buf.append("/>");

		return buf.toString();
	}
}
