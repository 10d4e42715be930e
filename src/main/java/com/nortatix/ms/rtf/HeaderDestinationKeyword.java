package com.nortatix.ms.rtf;

import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.RtfConstants;
import com.nortatix.publishor.WordConstants;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Specialized DestinationKeyword to handle special headers.
 */
public class HeaderDestinationKeyword extends DestinationKeyword implements RtfConstants, WordConstants
{
   /**
    * Constructor.
    *
    * @param name Name of the destination keyword.
    * @param defaultValue Default value for this keyword.
    *
    * @exception NotFoundException No valid header for this destination.
    */
   public HeaderDestinationKeyword(String name, String defaultValue)
      throws NotFoundException
   {
      super(name, defaultValue);
      // Throws NotFoundException when the name is not in HEADER_KEYWORDS. The same index is used
      // with HEADER_TAGS in toString, so the two tables must line up.
      headerType = RtfConstants.HEADER_KEYWORDS.index(name);
   }

   /**
    * Ignores keywords within the header.
    *
    * @param state ParserState in which to apply this keyword.
    * @param keyword Keyword to ignore.
    * @exception SAXException When appending goes wrong.
    */
   public void applyKeyword(ParserState state, Keyword keyword)
      throws SAXException
   {
   }

   /**
    * Ignores keyword values within the header.
    *
    * @param state ParserState in which to apply this keyword value.
    * @param keyword Keyword to ignore.
    * @param value Considered keyword value
    * @exception SAXException When appending goes wrong.
    */
   public void applyKeywordValue(ParserState state, Keyword keyword, long value)
      throws SAXException
   {
   }

   /**
    * Ends this destination: changes the parser phase when this is the current
    * destination, otherwise skips the group.
    *
    * @param state ParserState in which to apply this keyword value.
    * @exception SAXException When appending goes wrong.
    */
   public void applyEnd(ParserState state)
      throws SAXException
   {
      // Only the closing of the header group itself changes the phase. A group ending inside the
      // header is skipped.
      if (isCurrent(state))
      {
         state.setPhase(2);
      }
      else
      {
         state.skipGroup();
      }
   }

   /**
    * Utility method that dispatches this Keyword to the specified parser state.
    *
    * @param state ParserState in which to dispatch this keyword.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatch(ParserState state)
      throws SAXException
   {
      boolean result;
      Map section = state.getSectionProperties();

      // The id is "static-" followed by the header id for this type. For example, a header id of 3
      // gives "static-3".
      String sectionType = "static";
      String id = new StringBuffer()
         .append(sectionType)
         .append("-")
         .append(state.getHeaderId(headerType))
         .toString();

      // These are set before super.dispatch, so the section properties already carry the id and
      // type when it runs.
      section.put("id", id);
      section.put("sectionType", sectionType);

      result = super.dispatch(state);

      // Phase 3 is set after the superclass dispatch, whatever its result.
      state.setPhase(3);
      return result;
   }

   /**
    * Utility method to return the XML representation for this class.
    *
    * @return XML representation for this class.
    */
   public String toString()
   {
      StringBuffer result = new StringBuffer();
      // headerType must also be a valid index into HEADER_TAGS.
      String type = RtfConstants.HEADER_TAGS[headerType];

      result.append("<");
      result.append(type);
      result.append(">");

      result.append("</");
      result.append(type);
      result.append(">");

      return result.toString();
   }

   /** Header type index. */
   public int headerType;
}
