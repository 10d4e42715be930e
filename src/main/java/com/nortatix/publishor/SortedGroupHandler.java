/*
 * Records each SAX document of a stream as its own event list and keeps these lists in a sorted
 * map keyed by document URI. The map is ordered by the comparator, or by natural key order when
 * none is given. The URI must be set before startDocument, through setDocumentUri or a documentURI
 * processing instruction. collectDocuments returns the lists in key order between two marker
 * entries.
 */
package com.nortatix.publishor;

import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.xml.sax.SAXException;

public class SortedGroupHandler extends EventGroupHandler implements XmlAttributeTypes {
  public SortedMap documents;
  public Comparator comparator;
  public transient Object documentUri;
  /** Events of the document being recorded. */
  public transient SaxEventList currentDocument;

  public SortedGroupHandler(boolean singleOnly, Comparator comparator) {
    super(singleOnly);
    this.comparator = comparator;
  }

  public void flush() throws SAXException {
    // Do not flush set of collected documents
  }

  public void finish() throws SAXException {
    if (documents == null) {
      createMap();
    }
  }

  // ContentHandler

  public void endDocument() throws SAXException {
    super.endDocument();
    currentDocument = null;
    // Events after a document go to a fresh list, not to the one stored in the map. documentUri is
    // kept, so the next document needs a new URI or startDocument rejects it as a duplicate.
    events = new SaxEventList(false);
  }

  public void processingInstruction(String target, String data) throws SAXException {
    if (ObjectUtil.equalObjects(target, "documentURI"))
      setDocumentUri(data);
    super.processingInstruction(target, data);
  }

  public void startDocument() throws SAXException {
    if (documentUri == null)
      throw new SAXException("SAXSortedGroupHandler:startDocument:Document URI not set");
    if (documents == null)
      createMap();
    else if (documents.containsKey(documentUri))
      throw new SAXException("SAXSortedGroupHandler:startDocument:Document URI not unique:" + documentUri);
    currentDocument = new SaxEventList(false);
    events = currentDocument;
    super.startDocument();
    documents.put(documentUri, currentDocument);
  }

  private void createMap() {
    documents = comparator != null ? new TreeMap(comparator) : new TreeMap();
  }

  public void reset() {
    super.reset();
    documents = null;
    documentUri = null;
  }

  public List getDocumentList() {
    return collectDocuments(false);
  }

  public List collectDocuments(boolean cleanup) {
    List collection = new StringList();
    collection.add(new FaceCollection(new SingletonValueType()));
    // Needs documents to exist, created by finish or an earlier startDocument.
    collection.addAll(documents.values());
    collection.add(new FaceCollection(new TypeMarker()));
    if (cleanup)
      reset();
    return collection;
  }

  public SortedMap getDocumentMap() {
    return documents;
  }

  public void setDocumentUri(Object documentUri) {
    this.documentUri = documentUri;
  }
}
