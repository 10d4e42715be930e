/*
 * Sets the bullet character of the parser's current paragraph style from the element's char
 * attribute. The style is left alone when the element has no attribute map, and this handler does
 * not call super.export.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CharacterBulletHandler extends NodeHandlerBase {

   private final PptxParser parser;
   
   public CharacterBulletHandler(PptxParser parser) {
      super(parser);
      this.parser = parser;
   }
   
   public void export(Node node)
	   throws AbortedException, SAXException
   { 
      ParagraphStyle style = ((ParseState) PptxParser.styleState(parser)).currentStyle();
      if (style != null) 
      {
         NamedNodeMap map = node.getAttributes();
         if (map != null) 
         {
      	    // Only the first character of the attribute is used as bullet.
            String val = PptxParser.attrChar("char", map);
            // For example, char="ab" sets the bullet to 'a'. An absent char sets the bullet to
            // null instead of keeping the earlier one.
            style.setBulletCharacter((val != null) ? new Character(val.charAt(0)) : null);
         }
      } else if (PptxParser.logMissingStyle()) {
         // A null style only prints a message, and only when logMissingStyle allows it.
         System.err.println("PPTXParser.PPTXCharacterBulletHandler:export:current style is null.");
      }
   }

}
