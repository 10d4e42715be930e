package com.nortatix.font.agent;

import com.nortatix.core.Public;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

  /** A resource file cache of the {@link FontAgent} objects.
    * <p>Each agent is loaded from a {@link ResourceBundle} of key=value parameters
    * and stored in a per agent cache.
    * <p>The agents are initialized once and then cached for future requests.
    * @see com.nortatix.font.agent.FontAgent
    * @see java.util.ResourceBundle
    */
public class FontAgentCache implements Public
  {
    /** The cache of the {@link FontAgent} objects.
      */
    private static final Map FONTAGENTS = Collections.synchronizedMap(new HashMap());

    /** Prevents objects from being instantiated.
      */
    private FontAgentCache()
      {
        super();
      } // FontAgentCache

    /** Returns the font agent for the given identity.
      * @param agentID The agent identifier.
      * @return The font agent.  Guaranteed non-null.
      * @exception MissingResourceException If the identity is empty
      *            or the resource bundle does not exist.
      * @see com.nortatix.font.agent.FontAgent
      */
    public static FontAgent getFontAgent(String agentID)
      throws MissingResourceException
      {
        // An empty identity is rejected here; the bundle name would otherwise end in a bare dot.
        if (agentID == null || agentID.length() == 0)
          throw new MissingResourceException("FontAgentCache:getFontAgent:Invalid agent identity:" + agentID, null, agentID);
        // The lookup and the later put are separate calls on the synchronized map. Concurrent
        // first requests may each load the bundle; the last put is kept, and every caller still
        // gets a complete agent.
        FontAgent fontAgent = (FontAgent)FONTAGENTS.get(agentID);
        if (fontAgent == null)
        {
          Map map = new HashMap();
          // A missing bundle throws MissingResourceException. Nothing is cached in that case, so a
          // later call tries again.
          ResourceBundle resourceBundle = ResourceBundle.getBundle("com.nortatix.font.agent." + agentID, Locale.getDefault());
          Enumeration enumeration = resourceBundle.getKeys();
          while (enumeration.hasMoreElements())
          {
            String key = (String)enumeration.nextElement();
            String string = resourceBundle.getString(key);
            try
            {
              // Any value that parses as a float is stored as Float, and any other as String.
              // FontAgent casts sizes and numeric parameters to Number, and default-font-set to
              // String.
              map.put(key, new Float(string));
            }
            catch (Throwable throwable)
            {
              map.put(key, string);
            }
          }
          fontAgent = new FontAgent(agentID, map);
          FONTAGENTS.put(agentID, fontAgent);
        }
        return fontAgent;
      } // getFontAgent

  } // FontAgentCache
