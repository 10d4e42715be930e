package com.nortatix.publishor;

import java.util.LinkedList;

import org.xml.sax.SAXException;

/**
 * Records SAX events, including binary data and typed objects, into an event
 * buffer.
 */
public class EventGroupHandler 
  extends 
    SaxEventRecorder 

  implements BinaryContentHandler {

  /**
   * The event recorded last.
   */
  private Object current;

  //////////////
  // Creators //
  //////////////
  /**
   * Create and return an event group handler.
   *
   * @param aligned flag passed to the superclass.
   */
  public EventGroupHandler(boolean aligned) {
    // The handler is built with no target, so finish sends nothing until a target is set.
    super(null);
    // Replaces the superclass buffer with one that uses the requested alignment.
    events = new SaxEventList(aligned);
  }

  ////////////////////////////////////////////////
  // BinaryContentHandler Interface (extension) //
  ////////////////////////////////////////////////
  /**
   * Record binary data in the event buffer.
   *
   * @param buffer buffer containing bytes to write.
   * @param start start of data in buffer.
   * @param length number of bytes to write.
   */
  public void data(byte[] buffer, int start, int length)
    throws SAXException {
    addEvent(new ByteSlice(buffer, start, length));
  }


  /**
   * Record binary data in the event buffer.
   */
  public void writeBytes(byte[] buffer, int start, int length)
    throws SAXException {
    data(buffer, start, length);
  }


  /**
   * Signal the end of the input: the recorded events go to the target
   * handler, if there is one.
   */
  public void finish()
    throws SAXException {
    if(getTarget() != null) {
      // With no target, the recorded events stay in the buffer.
      flush();
    }
  }


  /**
   * Discard the recorded events.
   */
  public void reset() {
    // The new list is always created with aligned false, whatever the constructor was given.
    events = new SaxEventList(false);
    current = null;
  }


  /**
   * Record the end of a document set.
   */
  public void endDocumentSet()
    throws SAXException {
    addEvent(new TypeMarker());
  }


  /**
   * Record a typed object in the event buffer.
   *
   * @param object object to write to the event buffer.
   */
  public void writeObject(Object object)
    throws SAXException {

    addEvent(new ObjectEvent(object));
  }


  /////////////////////////////////
  // BinaryContentHandler Method //
  /////////////////////////////////
  /**
   * Record the start of a document set. The event buffer is created (or
   * reset) unless parsing of a document set is already in progress.
   */
  public void startDocumentSet()
    throws SAXException {

    // The existing buffer is kept only if nothing, or only processing instructions, have been
    // recorded since it was created. Once the last event is an end-of-set marker, the buffer is
    // discarded and restarted. Any other last event means a set is still open, and that throws.
    if(events != null && !(current instanceof TypeMarker)) {
      if(current != null && !(current instanceof ProcessingInstructionEvent)) {
        throw new SAXException("SAXEventGroupHandler:startDocumentSet".concat(
          ":Parsing already in progress"));
      }
    }
    else {
      initGroups();
      current = null;
    }

    // Every document set starts with this marker, which startDocumentSet later checks against.
    addEvent(new SingletonValueType());
  }


  ///////////////////////////////////////
  // EventGroupHandler Methods //
  ///////////////////////////////////////
  /**
   * Signal start of document.
   */
  public void startDocument()
    throws SAXException {

    super.startDocument();
  }


  /*
   * Add a SAX event to the event buffer.
   */
  private void addEvent(Object event) {
    events.add(event);
    // current always holds the last event, which startDocumentSet relies on.
    current = event;
  }


  /*
   * Initialize empty SAX event buffers.
   */
  public void initGroups() {
    // An existing buffer goes through reset, so it loses its alignment setting.
    if(events == null) {
      events = new SaxEventList(false);
    }
    else {
      reset();
    }
  }


}
