package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;

/**
* Represents the occurance of a SAX API event.
*/
public abstract class SaxEvent
implements SaxEventTypes
{ public boolean equals(Object argv)
  { if (argv instanceof SaxEvent) return getType() == ((SaxEvent)argv).getType();
    return false;
  }

  /**
   * Depends only on the type, consistent with equals, which compares types alone.
   */
  public int hashCode()
  { return getType() * 100000;
  }

  // Returns the type code of the event.
  public abstract byte getType();

  public String toString()
  { StringBuffer buffer = new StringBuffer();
    buffer.append("<");
    buffer.append(getTypeName());
    buffer.append("/>");
    return buffer.toString();
  }

  /**
   * Types missing from TYPE_NAMES fall back to saxEventType followed by the code, such as
   * saxEventType7.
   */
  public final String getTypeName()
  { byte type = getType();
    try
    { return TYPE_NAMES.index(type).toString();
    }
    catch (NotFoundException e)
    { return "saxEventType" + type;
    }
  }

  /**
   * Only looks for the opener; a closing brace is not required.
   */
  public static boolean hasPlaceholder(String value)
  { return Strings.indexOf(value, "${") >= 0;
  }
  // Gets the name of the event; by default its type name.
  public String getName() { return getTypeName(); }
}
