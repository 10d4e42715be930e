package com.nortatix.publishor;

import java.util.Collection;
import java.util.Iterator;

import com.nortatix.core.Strings;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Sends recorded {@link SaxEvent}s to a content handler as SAX calls. The
 * value events following an element start become the attributes of that
 * element. Events reach the handler through this filter's own SAX methods,
 * so that subclasses can filter them.
 */
public class EventReplayer extends XMLFilterImpl
{
	/** Element start waiting for its attributes. */
	private StartElementEvent pendingStart;
	/**
	 * Reused for every element. flushStart hands the handler a copy, so a handler may keep the
	 * attributes it receives.
	 */
	private AttributesImpl pendingAttributes = new AttributesImpl();

	public EventReplayer()
	{
	}

	public EventReplayer(ContentHandler chandler)
	{
		setContentHandler(chandler);
	}

	public EventReplayer(ContentHandler chandler, ErrorHandler ehandler)
	{
		setContentHandler(chandler);
		setErrorHandler(ehandler);
	}

	/**
	 * Replays the events of a collection, in order.
	 * @param events collection of SaxEvent
	 */
	public void replay(Collection events) throws SAXException
	{
		if (events != null)
		{
			for (Iterator i = events.iterator(); i.hasNext(); )
			{
				replay((SaxEvent)i.next());
			}
		}
		// A start still waiting at the end of the collection is sent here. In a nested group this
		// runs before the events after the group.
		flushStart();
	}

	/**
	 * Replays one event.
	 * @param event SaxEvent
	 */
	public void replay(SaxEvent event) throws SAXException
	{
		if (event == null) return;
		byte type = event.getType();
		// Value events become attributes only while a start is waiting. Otherwise no case in the
		// switch takes them, so they are dropped.
		if (type == SaxEventTypes.VALUE && pendingStart != null)
		{
			ValueEvent value = (ValueEvent)event;
			String qname = value.getQName();
			String local = value.getLocalName();
			// A missing local name is replaced by the qualified name and the other way round. A
			// null namespace becomes an empty one.
			pendingAttributes.addAttribute(value.getNamespace() != null ? value.getNamespace() : "",
				local != null ? local : qname, qname != null ? qname : local, "CDATA",
				Strings.emptify(value.getValueString()));
			return;
		}
		// Any other event ends the run of attributes, so the waiting start must be sent before
		// this event.
		flushStart();
		switch (type)
		{
		case SaxEventTypes.CHARACTERS :
		{
			char[] ch = ((AbstractTextNode)event).getChars();
			if (ch != null) characters(ch, 0, ch.length);
			break;
		}
		case SaxEventTypes.IGNORABLE_WHITESPACE :
		{
			char[] ch = ((AbstractTextNode)event).getChars();
			if (ch != null) ignorableWhitespace(ch, 0, ch.length);
			break;
		}
		case SaxEventTypes.DATA :
		{
			ByteSlice slice = (ByteSlice)event;
			// Binary data reaches only a BinaryContentHandler. Other handlers never see it.
			if (getContentHandler() instanceof BinaryContentHandler)
				((BinaryContentHandler)getContentHandler()).writeBytes(slice.getData(), slice.getOffset(), slice.getLength());
			break;
		}
		case SaxEventTypes.ELEMENT :
			// Objects are likewise dropped unless the handler is a BinaryContentHandler.
			if (getContentHandler() instanceof BinaryContentHandler)
				((BinaryContentHandler)getContentHandler()).writeObject(((ObjectEvent)event).getValue());
			break;
		case SaxEventTypes.START_DOCUMENT :
			startDocument();
			break;
		case SaxEventTypes.END_DOCUMENT :
			endDocument();
			break;
		case SaxEventTypes.START_ELEMENT :
			// Any earlier waiting start was already sent by the flushStart above, so none is lost
			// here.
			pendingStart = (StartElementEvent)event;
			pendingAttributes.clear();
			break;
		case SaxEventTypes.END_ELEMENT :
		{
			EndElement end = (EndElement)event;
			endElement(Strings.emptify(end.getNamespace()), end.getLocalName(), end.getQName());
			break;
		}
		case SaxEventTypes.START_PREFIX_MAPPING :
		{
			StartPrefixMappingEvent mapping = (StartPrefixMappingEvent)event;
			startPrefixMapping(mapping.getPrefix(), mapping.getNamespace());
			break;
		}
		case SaxEventTypes.END_PREFIX_MAPPING :
			endPrefixMapping(((EndPrefixMappingEvent)event).getPrefix());
			break;
		case SaxEventTypes.PROCESSING_INSTRUCTION :
		{
			ProcessingInstructionEvent pi = (ProcessingInstructionEvent)event;
			// Events that are not a KeyedName carry no data.
			String data = (pi instanceof KeyedName) ? ((KeyedName)pi).getKey() : null;
			processingInstruction(pi.getTarget(), Strings.emptify(data));
			break;
		}
		case SaxEventTypes.EVENT_LIST :
			// The inner replay flushes at its end, so a start left waiting inside the group is
			// sent before the events that follow the group.
			replay((Collection)((EventListEvent)event).getEvents());
			break;
		default :
			// document set markers and unknown events carry no SAX call
			break;
		}
	}

	/** Sends the waiting element start with the attributes gathered so far. */
	private void flushStart() throws SAXException
	{
		if (pendingStart != null)
		{
			StartElementEvent start = pendingStart;
			// Cleared before startElement, so a subclass that replays from within startElement
			// does not send this start twice.
			pendingStart = null;
			startElement(Strings.emptify(start.getNamespace()), start.getLocalName(), start.getQName(),
				new AttributesImpl(pendingAttributes));
			pendingAttributes.clear();
		}
	}
}
