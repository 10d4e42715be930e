package com.nortatix.ms.rtf;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.Dupable;
import com.nortatix.publishor.FatalError;

import org.xml.sax.SAXException;

/**
 * Keyword is an abstract class which, when implemented, represents a
 * parser keyword.
 */
public abstract class Keyword implements Dupable, Dynamic
{
   /**
    * Duplicate this duplicable.
    *
    * @return A new Dupable instance that is similar to this one.
    * @exception FatalError Initialization went wrong.
    */
   public Dupable dup()
      throws FatalError
   {
      // The base implementation returns this same instance, so keywords that do not override dup
      // are shared. Subclasses that hold per-group state override it to return a copy.
      return this;
   }

   /**
    * Utility method that dispatches this Keyword to the specified parser state.
    * <p>This one provides a default behavior to applies itself to the enclosing destination.
    *
    * @param state ParserState to dispatch to.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatch(ParserState state)
      throws SAXException
   {
      // Index 0 is the destination the keyword is applied to. Without one, an error is reported
      // and parsing goes on.
      DestinationKeyword destination = state.getDestination(0);
      if (destination != null)
      {
         destination.applyKeyword(state, this);
      }
      else
      {
         state.reportError("Keyword without destination:" + this);
      }
      // Returns true even after reporting an error, so a missing destination does not count as a
      // failed dispatch.
      return true;
   }

   /**
    * Applies this keyword value to the specified parser state.
    * <p>This one provides a default behavior to applies itself to the enclosing destination.
    *
    * @param state ParserState in which to apply this keyword.
    * @param value Keyword value.
    * @return Whether keyword was successfully dispatched.
    * @exception SAXException
    */
   public boolean dispatchValue(ParserState state, long value)
      throws SAXException
   {
      // Same rule as dispatch, with the value passed along to the destination.
      DestinationKeyword destination = state.getDestination(0);
      if (destination != null)
      {
         destination.applyKeywordValue(state, this, value);
      }
      else
      {
         state.reportError("Keyword without destination:" + this);
      }
      return true;
   }

}
