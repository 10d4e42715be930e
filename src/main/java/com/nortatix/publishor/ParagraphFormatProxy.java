package com.nortatix.publishor;

import org.xml.sax.SAXException;

/**
 * A paragraph format proxy.
 */
public class ParagraphFormatProxy
  extends ProxyStyle {

  /** The proxied style. */
  public SizeSpecification proxied = baseStyle;

  /**
   * Constructor.
   */
  public ParagraphFormatProxy(ParagraphFormat source,
                              FaceInfo faceInfo,
                              Number fontSize,
                              Number lineHeight)
  {
    // A proxy source is unwrapped to its proxied format, so the new proxy wraps the underlying
    // format rather than another proxy.
    super((source instanceof ParagraphFormatProxy)?
            (ParagraphFormat)((ParagraphFormatProxy)source).proxied :
            source,
          resolveFaceInfo(faceInfo, source),
          resolveFontSize(fontSize, source),
          resolveLineHeight(lineHeight, source));
  }

  /**
   * Puts attributes of internal style.
   */
  public void writeAttributes(SaxAttributes atts)
    throws SAXException
  {
    /* Put proxy's
     * explicit values.
     */
    ((ParagraphFormat)this.proxied).writeAttributes(atts);

    /* Put proxy's
     * re-defined values.
     */
    writeOverrides(atts);
  }

}
