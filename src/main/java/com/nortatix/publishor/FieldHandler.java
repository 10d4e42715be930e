/*
 * Tracks nested fields from w:fldChar marks, using the converter's shared state to hold the
 * innermost open field. A begin mark creates a field node, links it under any field already open,
 * makes it current and processes the node's children. A separate mark sets the current field's
 * offset to -1. An end mark flushes the field's text, restores the enclosing field as current, and
 * emits the finished field as a "field" element that carries its text as fieldDefinition and its
 * tail as characters. Begin and end marks must pair up, because open fields are kept only as a
 * chain of parent links.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;
import com.nortatix.font.FontConfiguration;
import com.nortatix.ms.doc.DOCParser;

import java.io.IOException;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A FieldHandler handles fields.
 */
public class FieldHandler extends DocumentConverter.ContainerHandler
{
  //##################################################################
  // Private Data
  //##################################################################

  /** The parent DocumentConverter. */
  private final DocumentConverter converter;

  /** The values of w:fldCharType: field begin, separate and end marks. */
  private static final DocumentConverter.Lookup FIELD_CHAR_TYPES =
    new DocumentConverter.Lookup(new String[] {"begin", "separate", "end"});

  //##################################################################
  // Constructor
  //##################################################################
  
  /**
   * Constructs a FieldHandler.
   */
  public FieldHandler(DocumentConverter converter)
  {
    // Binds this inner handler to the converter whose state it reads and writes.
    converter.super();
    this.converter = converter;
  }

  //##################################################################
  // Public Methods
  //##################################################################

  /**
   * Processes a node and its children.
   */
  public void process(Node node) throws AbortedException,
    SAXException
  {
    // state.fieldNode is the innermost open field. WordTextHandler reads the same state to send
    // collected text to that field instead of the output.
    final DocumentConverter.ConversionState state =
      DocumentConverter.getState(converter);
    final NamedNodeMap attributes = node.getAttributes(); 
    final Attr attr = (Attr) attributes.getNamedItem("w:fldCharType");
    final Attr dirty = (Attr) attributes.getNamedItem("w:dirty");
    final Attr locked = (Attr) attributes.getNamedItem("w:fldLock");
    // Both flags are false when the attribute is absent; otherwise ObjectUtil.isTrueString
    // decides.
    final boolean isDirty = (dirty != null && ObjectUtil.isTrueString(dirty.
      getValue()));
    final boolean isLocked = (locked != null && ObjectUtil.isTrueString(locked.
      getValue()));

    // attr is dereferenced without a check, so w:fldCharType must be present. Values mapped to 2,
    // including the fallback, take the end branch.
    switch(FIELD_CHAR_TYPES.index(attr.getValue(), 2)) {
    case 0:
      // This anonymous field node captures the dirty and locked flags. Its other methods return
      // empty defaults such as null, 0 and false, so it only holds text and emits itself.
      final FieldNode field = new FieldNode()
        {
          public boolean dirtyFlag = isDirty;
          public boolean lockedFlag = isLocked;

          public DOCParser._EmbeddedArea getEmbeddedArea()
            throws IOException
          {
            return null;
          }
          public long getSize()
          {
            return 0L;
          }
          public EmbeddedElement getParent()
          {
            return null;
          }
          public boolean isComplete()
          {
            return false;
          }
          public boolean isReadOnly()
          {
            return false;
          }
          public boolean isHidden()
          {
            return false;
          }
          public long getOffset()
          {
            return 0L;
          }
          public void writeText(String text)
          {
          // Do nothing
          }
          public String readText() throws IOException
          {
            return null;
          }
          // spec is not read; the end branch passes null. endElement sits in a finally block so
          // the "field" element is closed even if writing the tail throws.
          public void emit(SizeSpecification spec) throws IOException,
            SAXException
          {
            final SaxAttributes saxAttributes = new SaxAttributes();
            if(this.text != null)
              saxAttributes.addValue("fieldDefinition", this.text);
            converter.startElement("http://www.nortatix.com/offisor/5.1/xmsw",
              "field", "field", saxAttributes);
            try {
              if(tail != null)
                DocumentConverter.emitChars(converter, tail.toCharArray(), 0,
                  tail.length());
            } finally {
              converter.endElement("http://www.nortatix.com/offisor/5.1/xmsw",
                "field", "field");
            }
          }
          // Layout and measuring report zero, so this node takes no space of its own.
          public byte layout(GlyphMetrics metrics, long column, long offset,
            FontConfiguration config) throws AbortedException,
            IOException, SAXException
          {
            return 0;
          }
          public float measureAscent(GlyphMetrics metrics)
            throws IOException
          {
            return 0.0f;
          }
          public float measureDescent(GlyphMetrics metrics)
            throws IOException
          {
            return 0.0f;
          }
        };
      // Linking to the currently open field is how nesting is kept and later undone.
      if(state.fieldNode != null)
        field.setParent((FieldNode) state.fieldNode);
      state.fieldNode = field;
      // The children are processed after the new field becomes current, so any text inside them is
      // collected for this field.
      super.process(node);
      break;
    case 1:
      // With no open field, the separate mark is ignored.
      if(state.fieldNode != null)
        ((FieldNode) state.fieldNode).setOffset(-1L);
      break;
    default:
      // An end mark with no open field does nothing. The parent is restored before emit, so the
      // state is already popped even if emit fails.
      if(state.fieldNode != null) {
        final FieldNode f = (FieldNode) state.fieldNode;
        f.flushText();
        state.fieldNode = (DocumentConverter.FieldContainer) f.parent;
        try {
          // The IOException is wrapped in ContentHandlerException because process declares only
          // AbortedException and SAXException.
          f.emit(null);
        } catch(IOException ioE) {
          throw new ContentHandlerException(ioE);
        }
      }
      break;
    }
  }
}
