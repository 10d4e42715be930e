/*
 * Reads the body-properties attributes of an element and hands them, inside a
 * SaxAttributeApplicator, to the text body held by the parser's body state. Each attribute is
 * fetched through a static PptxParser reader, and rot is turned into a Rotation only when present.
 * The applicator copies the values into its own fields. When its apply is called, it adds
 * formatted margin entries to the SaxAttributes it receives and returns that same object. Child
 * nodes are exported through the inherited export after the applicator has been passed to the
 * body.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BodyPropertiesHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public BodyPropertiesHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }

  public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   // The body must already be set when this runs. If it is null, no attributes are read and no
	   // children are exported, and the message prints only when logMissingBody allows it.
	   TextBody body = ((ParseState) PptxParser.bodyState(parser)).currentBody();
	   if (body != null) {
		   NamedNodeMap map = node.getAttributes();
		   // With no attribute map the applicator is skipped, but the children are still exported
		   // below.
		   if (map != null) {
			    // Byte-coded readers receive a PptxConstants value and several boolean readers
			    // receive true as a third argument. The float and integer readers take none, and
			    // the null checks in apply treat a null inset as absent.
			    final Byte anchorAttr = PptxParser.attrAnchor("anchor", map, PptxConstants.ANCHOR_DEFAULT);
			    final Boolean anchorCtrAttr = PptxParser.attrAnchorCtr("anchorCtr", map, true);
				final Float bottomInsetAttr = PptxParser.attrBIns("bIns", map);
				final Boolean compatAttr = PptxParser.attrCompatLnSpc("compatLnSpc", map, true);
			    final Boolean forceAAAttr = PptxParser.attrForceAA("forceAA", map, true);
			    final Boolean fromWordArtAttr = PptxParser.attrFromWordArt("fromWordArt", map, true);
			    final Byte horzOverflowAttr = PptxParser.attrHorzOverflow("horzOverflow", map, PptxConstants.HORZ_OVERFLOW_DEFAULT);
				final Float leftInsetAttr = PptxParser.attrLIns("lIns", map);
				final Integer numColAttr = PptxParser.attrNumCol("numCol", map);
				final Float rightInsetAttr = PptxParser.attrRIns("rIns", map);
				final Rotation rotationAttr;
				// rot is read as raw text and passed to parseRotation only when present, so an
				// absent rot leaves rotation null instead of parsing a null string.
				final String rotVal = PptxParser.attrRot("rot", map);
				if (rotVal != null) {
				   rotationAttr = parser.parseRotation(rotVal);
				} else {
					rotationAttr = null;
				}
			    final Boolean rtlColAttr = PptxParser.attrRtlCol("rtlCol", map, true);
				final Float spcColAttr = PptxParser.attrSpcCol("spcCol", map);
			    final Boolean spcFirstLastAttr = PptxParser.attrSpcFirstLastPara("spcFirstLastPara", map, true);
				final Float topInsetAttr = PptxParser.attrTIns("tIns", map);
			    final Boolean uprightAttr = PptxParser.attrUpright("upright", map, true);
			    final Byte vertAttr = PptxParser.attrVert("vert", map, PptxConstants.VERT_DEFAULT);
			    final Byte vertOverflowAttr = PptxParser.attrVertOverflow("vertOverflow", map, PptxConstants.VERT_OVERFLOW_DEFAULT);
			    final Byte wrapAttr = PptxParser.attrWrap("wrap", map, PptxConstants.WRAP_DEFAULT);
			    final Byte anchorValue = anchorAttr;
			    final Float bottomValue = bottomInsetAttr;
			    // Only the insets are written as margins; the other properties are read but not applied.
	            final SaxAttributeApplicator applicator = new SaxAttributeApplicator() {
				   // The instance initializer below runs when the anonymous applicator is built.
				   // It copies each captured value into the matching field, so the fields hold
				   // what was read for this node.
				   private Byte anchor;
				   private Boolean anchorCtr;
				   private Float bottomMargin;
				   private Boolean compatLnSpc;
				   private Boolean forceAA;
				   private Boolean fromWordArt;
				   private Byte horzOverflow;
				   private Float leftMargin;
				   private Integer numCol;
				   private Float rightMargin;
				   private Boolean rtlCol;
				   private Rotation rotation;
				   private Float spcCol;
				   private Boolean spcFirstLastPara;
				   private Float topMargin;
				   private Boolean upright;
				   private Byte vertOverflow;
				   private Byte vert;
				   private Byte wrap;
				   {
					  anchor = anchorValue;
					  anchorCtr = anchorCtrAttr;
					  bottomMargin = bottomValue;
					  compatLnSpc = compatAttr;
					  forceAA = forceAAAttr;
					  fromWordArt = fromWordArtAttr;
					  horzOverflow = horzOverflowAttr;
					  leftMargin = leftInsetAttr;
					  numCol = numColAttr;
					  rightMargin = rightInsetAttr;
					  rtlCol = rtlColAttr;
					  rotation = rotationAttr;
					  spcCol = spcColAttr;
					  spcFirstLastPara = spcFirstLastAttr;
					  topMargin = topInsetAttr;
					  upright = uprightAttr;
					  vertOverflow = vertOverflowAttr;
					  vert = vertAttr;
					  wrap = wrapAttr;
				   }
				   // Adds one entry for each non-null inset, keyed bottomMargin, leftMargin,
				   // rightMargin or topMargin and formatted by NumberFormatter. For example, an
				   // lIns that its reader returns as 7.2f becomes a leftMargin entry holding
				   // NumberFormatter.format(7.2f). The same SaxAttributes object is returned, so
				   // the entries build up on whatever the caller passed in.
				   public SaxAttributes apply(SaxAttributes ana)
				       throws SAXException 
				   {
					  if (anchor != null) {}
					  if (anchorCtr != null) {}
					  if (bottomMargin != null) {
						 ana.addValue("bottomMargin", (Object) NumberFormatter.format(bottomMargin));
					  }
					  if (compatLnSpc != null) {}
					  if (forceAA != null) {}
					  if (fromWordArt != null) {}
					  if (horzOverflow != null) {}
					  if (leftMargin != null) {
						  ana.addValue("leftMargin", (Object) NumberFormatter.format(leftMargin));
					  }
					  if (numCol != null) {}
				      if (rightMargin != null) {
						 ana.addValue("rightMargin", (Object) NumberFormatter.format(rightMargin));
				      }
				      if (rtlCol != null) {}
				      if (rotation != null) {}
				      if (spcCol != null) {}
				      if (spcFirstLastPara != null) {}
				      if (topMargin != null) {
						 ana.addValue("topMargin", (Object) NumberFormatter.format(topMargin));
					  }
					  if (upright != null) {}
				      if (vertOverflow != null) {}
				      if (vert != null) {}
					  if (wrap != null) {}
					  return (ana);
				   }
				};
			    body.apply(applicator);
			}
			// Children are exported only after body.apply has returned.
			super.export(node, flag);
	   } else if (PptxParser.logMissingBody()) {
          System.err.println("PPTXParser.PPTXPropertiesBodyHandler:export:Current body is null.");
	   }
   }
}
