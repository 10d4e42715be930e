/*
 * Routes recorded SAX events to abstract delete and insert handlers. processDeleted and
 * processInserted switch on each event's numeric type code, cast the event to its concrete class
 * and call the matching handler, while the All variants walk a collection in iterator order.
 * Event-list events (code 6) are unpacked and their contained events dispatched recursively
 * through the same path, so nested lists become individual handler calls. Attribute events (code
 * 15) go to handleAttribute when deleted and to handleAttributeChange when inserted. Static
 * helpers build and trim event lists, treating null and empty lists alike.
 */
package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Base SAX filter class for filtering SAX messages.
 */
public abstract class EventFilter extends EventReplayer {

	public EventFilter() {
	}

	public EventFilter(ContentHandler chandler) {
		super(chandler);
	}

	/**
	 * Create SAX filter.
	 *
	 * @param chandler ContentHandler
	 * @param ehandler ErrorHandler
	 */
	public EventFilter(ContentHandler chandler, ErrorHandler ehandler) {
		super(chandler, ehandler);
	}


	/**
	 * Append second to end of first list.
	 *
	 * @param first List
	 * @param next List
	 * @return List
	 */
	public static List appendAll(List first, List next) {
		// A null or empty next leaves first untouched and returns it, possibly still null;
		// otherwise a null first is replaced by a new LinkedList, so callers must use the return
		// value.
		if (next != null && next.size() > 0) {
			if (first == null)
				first = new LinkedList();
			first.addAll(next);
		}
		return first;
	}

	/**
	 * Return first element of list.
	 *
	 * @param list List
	 * @return SaxEvent
	 */
	public static SaxEvent first(List list) {
		// Null and empty lists both give null, and a first element that is not a SaxEvent fails
		// the cast with ClassCastException.
		return list == null || list.isEmpty() ? null : (SaxEvent)list.get(0);
	}

	/**
	 * Return last element of list.
	 *
	 * @param list List
	 * @return SaxEvent
	 */
	public static SaxEvent last(List list) {
		return list == null || list.isEmpty() ? null : (SaxEvent)list.get(list.size() - 1);
	}

	/**
	 * Remove last element of list.
	 *
	 * @param list List
	 * @return List
	 */
	public static List removeLast(List list) {
		// Removes in place and returns the same list, so a null list comes back as null.
		if (list != null && !list.isEmpty())
			list.remove(list.size() - 1);
		return list;
	}

	// DELETED

	/**
	 * Process deleted attribute.
	 *
	 * @param event ValueEvent
	 */
	public abstract void handleAttribute(ValueEvent event) throws SAXException;

	public abstract void deleteCharacters(Characters event) throws SAXException;
	public abstract void deleteByteSlice(ByteSlice event) throws SAXException;
	public abstract void deleteEndDocument(EndDocument event) throws SAXException;
	public abstract void deleteEndElement(EndElement event) throws SAXException;
	public abstract void deleteEndPrefixMapping(EndPrefixMappingEvent event) throws SAXException;
	public abstract void deleteXmlElement(ObjectEvent event) throws SAXException;
	public abstract void deleteProcessingInstruction(ProcessingInstructionEvent event) throws SAXException;
	public abstract void deleteValueType(ValueTypeImpl event) throws SAXException;
	public abstract void deleteStartElement(StartElementEvent event) throws SAXException;
	public abstract void deleteStartPrefixMapping(StartPrefixMappingEvent event) throws SAXException;

	/**
	 * Process a changed attribute.
	 *
	 * @param event ValueEvent
	 */
	public abstract void handleAttributeChange(ValueEvent event) throws SAXException;

	// INSERTED

	public abstract void insertCharacters(Characters event) throws SAXException;
	public abstract void insertByteSlice(ByteSlice event) throws SAXException;
	public abstract void insertEndDocument(EndDocument event) throws SAXException;
	public abstract void insertEndElement(EndElement event) throws SAXException;
	public abstract void insertEndPrefixMapping(EndPrefixMappingEvent event) throws SAXException;
	public abstract void insertXmlElement(ObjectEvent event) throws SAXException;
	public abstract void insertProcessingInstruction(ProcessingInstructionEvent event) throws SAXException;
	public abstract void insertValueType(ValueTypeImpl event) throws SAXException;
	public abstract void insertStartElement(StartElementEvent event) throws SAXException;
	public abstract void insertStartPrefixMapping(StartPrefixMappingEvent event) throws SAXException;

	/**
	 * Handle deleted contents, dispatching on the event type.
	 *
	 * @param event SaxEvent
	 */
	public void processDeleted(SaxEvent event) throws SAXException {
		// A null event fails here with NullPointerException; codes with no case, such as 3, 7, 10
		// and 12, reach the default and throw SAXException.
		switch (event.getType()) {
		case 0 :
			deleteCharacters((Characters)event);
			break;
		case 2 :
			deleteEndDocument((EndDocument)event);
			break;
		case 4 :
			deleteEndElement((EndElement)event);
			break;
		case 5 :
			deleteEndPrefixMapping((EndPrefixMappingEvent)event);
			break;
		case 6 :
			// The nested events go back through processDeletedAll and hence this switch, so a list
			// inside a list is also unpacked; the list event itself gets no handler call.
			processDeletedAll((Collection)((EventListEvent)event).getEvents());
			break;
		case 8 :
			deleteXmlElement((ObjectEvent)event);
			break;
		case 9 :
			deleteProcessingInstruction((ProcessingInstructionEvent)event);
			break;
		case 11 :
			deleteValueType((ValueTypeImpl)event);
			break;
		case 13 :
			deleteStartElement((StartElementEvent)event);
			break;
		case 14 :
			deleteStartPrefixMapping((StartPrefixMappingEvent)event);
			break;
		case 15 :
			handleAttribute((ValueNode)event);
			break;
		case 1 :
			deleteByteSlice((ByteSlice)event);
			break;
		default:
			throw new SAXException("SAXEventFilter:parseDeleted:Unexpected deleted event:" + event);
		}
	}

	/**
	 * Process all deleted contents.
	 *
	 * @param collection Collection
	 */
	public void processDeletedAll(Collection collection) throws SAXException {
		// A null collection does nothing, and processing stops at the first handler that throws,
		// leaving later events unhandled.
		if (collection != null) {
			for (Iterator i = collection.iterator(); i.hasNext(); ) {
				processDeleted((SaxEvent)i.next());
			}
		}
	}

	/**
	 * Handle inserted contents, dispatching on the event type.
	 *
	 * @param event SaxEvent
	 */
	public void processInserted(SaxEvent event) throws SAXException {
		// Uses the same codes as processDeleted, so a new event type needs a case in both
		// switches.
		switch (event.getType()) {
		case 0 :
			insertCharacters((Characters)event);
			break;
		case 2 :
			insertEndDocument((EndDocument)event);
			break;
		case 4 :
			insertEndElement((EndElement)event);
			break;
		case 5 :
			insertEndPrefixMapping((EndPrefixMappingEvent)event);
			break;
		case 6 :
			processInsertedAll((Collection)((EventListEvent)event).getEvents());
			break;
		case 8 :
			insertXmlElement((ObjectEvent)event);
			break;
		case 9 :
			insertProcessingInstruction((ProcessingInstructionEvent)event);
			break;
		case 11 :
			insertValueType((ValueTypeImpl)event);
			break;
		case 13 :
			insertStartElement((StartElementEvent)event);
			break;
		case 14 :
			insertStartPrefixMapping((StartPrefixMappingEvent)event);
			break;
		case 15 :
			// Inserted attribute events are treated as changes, unlike the deleted path, which
			// calls handleAttribute.
			handleAttributeChange((ValueNode)event);
			break;
		case 1:
			insertByteSlice((ByteSlice)event);
			break;
		default:
			throw new SAXException("SAXEventFilter:parseInserted:Unexpected inserted event:" + event);
		}
	}

	/**
	 * Process all inserted contents.
	 *
	 * @param insertedList Collection
	 */
	public void processInsertedAll(Collection insertedList) throws SAXException {
		// Mirrors processDeletedAll: null is ignored and events are dispatched in iterator order.
		if (insertedList != null) {
			for (Iterator i = insertedList.iterator(); i.hasNext(); ) {
				processInserted((SaxEvent)i.next());
			}
		}
	}

}
