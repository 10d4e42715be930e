/*
 * Implements the DOM NamedNodeMap interface on top of IndirectMap by storing each node under a
 * "namespace:localName" string key, with "null:" standing in for the namespace of non-namespaced
 * lookups. Mutating methods drop the positional cache that item(int) builds from the map's values.
 */
package com.nortatix.publishor;

import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An attribute list that maps node names to nodes.
 */

public class AttributeMap extends IndirectMap
   implements NamedNodeMap
{
   /**
    * Array of the map's values built lazily by item(int); transient, so it is not serialized, and
    * set to null by each remove or set method here so it is rebuilt on the next call.
    */
   private transient Node [] nodeCache;

   public AttributeMap()
   {
   }

   public AttributeMap( Map m)
   {
      super( m );
   }

   public int getLength()
   {
      return size();
   }

   public Node getNamedItem( String name)
   {
      // Java string concatenation turns a null namespace into "null", so setNamedItemNS on a node
      // with no namespace and local name "id" uses the key "null:id", which this lookup also
      // finds.
      return (Node) get( "null:"+name );
   }

   public Node getNamedItemNS( String namespace, String localName)
   {
      return (Node) get( namespace+":"+localName );
   }

   public Node item( int index)
   {
      // Positions follow the order of values() at the moment the cache is built; an index outside
      // 0..size()-1 returns null rather than throwing.
      if( nodeCache == null ) nodeCache = (Node []) values().toArray( new Node [size()] );
      try {
         return nodeCache[index];
      } catch( ArrayIndexOutOfBoundsException e) {
         return null;
      }
   }

   public Node removeNamedItem( String name)
      throws DOMException
   {
      nodeCache = null;
      return (Node) remove( "null:"+name );
   }

   public Node removeNamedItemNS( String namespace, String localName)
      throws DOMException
   {
      nodeCache = null;
      return (Node) remove( namespace+":"+localName );
   }

   public Node setNamedItem( Node node)
      throws DOMException
   {
      nodeCache = null;
      return (Node) put( "null:"+node.getNodeName(), node );
   }

   public Node setNamedItemNS( Node node)
      throws DOMException
   {
      nodeCache = null;
      return (Node) put( node.getNamespaceURI()+":"+( node.getLocalName() != null ? node.getLocalName() : node.getNodeName() ), node );
   }
}
