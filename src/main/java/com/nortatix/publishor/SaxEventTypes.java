package com.nortatix.publishor;

import com.nortatix.core.Index;

/**
 * Type codes of the recorded SAX events ({@link SaxEvent#getType}) and
 * their names.
 */
public interface SaxEventTypes
{
  /**
   * Each code is the index of its name in TYPE_NAMES, e.g. START_ELEMENT 13 is "startElement"; a
   * new type must go at the same place in both.
   */
  byte CHARACTERS = 0;
  byte DATA = 1;
  byte END_DOCUMENT = 2;
  byte END_DOCUMENT_SET = 3;
  byte END_ELEMENT = 4;
  byte END_PREFIX_MAPPING = 5;
  byte EVENT_LIST = 6;
  byte IGNORABLE_WHITESPACE = 7;
  byte ELEMENT = 8;
  byte PROCESSING_INSTRUCTION = 9;
  byte SKIPPED_ENTITY = 10;
  byte START_DOCUMENT = 11;
  byte START_DOCUMENT_SET = 12;
  byte START_ELEMENT = 13;
  byte START_PREFIX_MAPPING = 14;
  byte VALUE = 15;

  /** Event names, indexed by type code. */
  Index TYPE_NAMES = new Index(new String[] {
    "characters", "data", "endDocument", "endDocumentSet", "endElement",
    "endPrefixMapping", "eventList", "ignorableWhitespace", "element",
    "processingInstruction", "skippedEntity", "startDocument",
    "startDocumentSet", "startElement", "startPrefixMapping", "value"
  });
}
