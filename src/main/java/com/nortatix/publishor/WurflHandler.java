package com.nortatix.publishor;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX2-API
 * XML event protocol handler,
 * built according to the
 * Wireless Universal Resource File
 * schema.
 */
public class WurflHandler
  extends DefaultHandler
{
  /** Output structures */
  private Map                  userAgents;
  private Map                  fallBacks;
  private Map                  devices;

  /** Temporary */
  private transient Map        currentDevice;
  private transient Map        currentGroup;

  /**
   * Constructor.
   */
  public WurflHandler( Map devices, Map userAgents, Map fallBacks )
  {
    super();

    this.devices = devices;
    this.userAgents = userAgents;
    this.fallBacks = fallBacks;
  }

  public void endDocument()
    throws SAXException
  {
    this.currentDevice = null;
    this.currentGroup = null;
  }

  /**
   * Clears temporary state, so nothing carries over from a previous document parsed with this
   * handler.
   */
  public void startDocument()
    throws SAXException
  {
    this.currentDevice = null;
    this.currentGroup = null;
  }

  public void startElement(
    String uri,
    String localName,
    String qName,
    Attributes atts )
      throws SAXException
  {
    // A capability must sit inside a group, and a group inside a device; otherwise the current map
    // is null and this throws NullPointerException.
    if ( qName.equals("capability") )
    {
      String capId = atts.getValue( "name" );
      String value = atts.getValue( "value" );

      /* Record the capability in both
       * the current group and the current device.
       */
      this.currentGroup.put( capId, value );
      // Also stored flat on the device, so a capability can be found by name without knowing its
      // group.
      this.currentDevice.put( capId, value );
    }
    else if ( qName.equals("group") )
    {
      String groupId = atts.getValue( "id" );

      /* START a new capability group.
       */
      this.currentGroup = (Map)this.currentDevice.get( groupId );

      /* Create capability group if missing.
       */
      if ( this.currentGroup == null )
      {
        this.currentGroup = new HashMap();
        this.currentDevice.put( groupId, currentGroup );
      }
    }
    else if ( qName.equals("device") )
    {
      /* START a new device.
       */
      String deviceName = atts.getValue( "id" );
      String userAgent = atts.getValue( "user_agent" );
      String fallBack = atts.getValue( "fall_back" );

      /* Create or reuse entry in associations table.
       */
      this.currentDevice = (Map)this.devices.get( deviceName );

      /* Create device mapping if missing.
       */
      if ( this.currentDevice == null )
      {
        this.currentDevice = new HashMap();
        this.devices.put( deviceName, currentDevice );
      }

      // A missing attribute leaves any earlier mapping for the device untouched.
      if ( userAgent != null )
      {
        this.userAgents.put( deviceName, userAgent );
      }

      if ( fallBack != null )
      {
        this.fallBacks.put( deviceName, fallBack );
      }
    }
 }
} // class WurflHandler
