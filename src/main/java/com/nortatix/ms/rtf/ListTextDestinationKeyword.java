package com.nortatix.ms.rtf;

import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import org.xml.sax.SAXException;

/**
 * The \listtext destination: the number or bullet of a list paragraph as
 * text. Its own paragraph and character resets stay inside the group; at
 * its end the text goes to the enclosing group, so that it starts the
 * paragraph with that paragraph's properties.
 */
public class ListTextDestinationKeyword extends DestinationKeyword
{
   public ListTextDestinationKeyword(ListTextDestinationKeyword keyword)
   {
      super(keyword);
   }

   public ListTextDestinationKeyword(String name, String defaultValue)
   {
      super(name, defaultValue);
   }

   public Dupable dup()
      throws FatalError
   {
      return new ListTextDestinationKeyword(this);
   }

   public void applyEnd(ParserState state)
      throws SAXException
   {
      ParserState parent = state.getParent();
      // Outside every group there is no parent, so the text stays in this state and endDestination
      // then drops it.
      if (isCurrent(state) && parent != null)
      {
         // This has to run inside applyEnd, because endDestination clears this group's text right
         // after. The parent appends the text ahead of whatever it reads next.
         parent.appendText(state.takeText());
      }
   }

   public String toString()
   {
      return "<listtext/>";
   }
}
