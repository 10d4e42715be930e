/*
 * Reads picture attributes into the parser's current target, but only when that target is a
 * StyleProperty. cstate becomes the property's name. An r:embed relationship id is resolved,
 * through the current page's label map, into an image path; the image at that path is loaded and
 * added as a picture. Children are exported afterwards through the inherited export.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class PictureExportHandler extends PptxParser.ElementHandler {

   private final PptxParser parser;
   
   public PictureExportHandler(PptxParser parser) {
      parser.super();
      this.parser = parser;
   }
  
   public void export(Node node, int flag)
	   throws AbortedException, SAXException
   {
	   TargetHolder target = ((ParseState) PptxParser.pictureState(parser)).currentTarget();

	   // instanceof is false for null as well, so both a missing target and a target of another
	   // type lead to the fill message.
	   if (target instanceof StyleProperty) {
		   NamedNodeMap map = node.getAttributes();
		   if (map != null) {
			   String key = PptxParser.attrCstate("cstate", map);
			   if (key != null) {
				   ((StyleProperty)target).setName(key);
			   }
               String id = PptxParser.attrEmbed("r:embed", map);
               if (id != null) {
		           // The current page is needed because its id selects the label map that
		           // resolveImagePath uses to look up the relationship id.
		           Page currentPage = ((ParseState) PptxParser.pageState(parser)).currentPage();
		           if (currentPage != null) {
                      String pageId = currentPage.getId();
                      LabelMapHandler mapHandler = (LabelMapHandler) PptxParser.findLabel(parser, pageId);
                      // Resolve the embedded relationship id to the image path of the current page.
                      String path = ((ParseState) PptxParser.labelState(parser)).resolveImagePath(mapHandler, id);
                      // A null path adds no picture and logs only if enabled; the cstate name has
                      // already been applied by then.
                      if (path != null) {
                         PptxImage image = PptxParser.loadImage(path);
                         PptxParser.addPicture(image);
                      } else if (PptxParser.logMissingImagePath()) {
           	             System.err.println("PPTXParser.PPTXPictureDataHandler:export:Path to image is null.");
                      }
                   } else if (PptxParser.logMissingPage()) {
                	 System.err.println("PPTXParser.PPTXPictureDataHandler:export:Current page is null.");
                   }
               }
		   }
		   super.export(node, flag);
	   } else if (PptxParser.logMissingFill()) {
         System.err.println("PPTXParser.PPTXPictureDataHandler:export:Fill paint is null.");
	   }
   }

}
