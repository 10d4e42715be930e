/*
 * Keeps an ordered list of child items and renders itself and them as tag text. toString wraps
 * each child's text in an opening and closing tag named by getTagName, with getAttributeString
 * after the name, which here give node and an empty string.
 */
package com.nortatix.publishor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XmlElement
    implements StyleHolder, ItemListHolder
    {
    public List children;
    
    public XmlElement ()
        {
        children = new LinkedList ();
        }
    
    /**
     * Copies the items into a fresh list, so later changes to that list leave this element alone;
     * null gives no children.
     */
    public XmlElement (List items)
        {
        children = new LinkedList ();
        if ( items != null )
            {
            children.addAll (items);
            }
        }
    
    public ItemListHolder getStyle()
        {
        return this;
        }
    
    public String toString ()
        {
        StringBuffer buffer = new StringBuffer ();
        String tag = getTagName ();
        buffer.append ("<").append (tag);
        buffer.append (getAttributeString());
        // With no children the tag closes itself, e.g. <node/>.
        if ( (children == null) ||
             children.isEmpty() )
            {
            buffer.append ("/>");
            }
        else
            {
            buffer.append (">");
            for ( Iterator i = children.iterator(); i.hasNext(); )
                {
                buffer.append (i.next());
                }
            buffer.append ("</").append (tag).append (">");
            }
        return buffer.toString();
        }

    public void addChild (StyleHolder item)
        {
        children.add (item);
        }

    public String getAttributeString ()
        {
        return "";
        }

    public String getTagName ()
        {
        return "node";
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.ItemListHolder#getItems()
     */
    public List getItems ()
        {
        // Returns the live list, so caller edits change this element's children.
        return children;
        }

    /* (non-Javadoc)
     * @see com.nortatix.publishor.ItemListHolder#childIterator()
     */
    public Iterator childIterator ()
        {
        return children.iterator();
        }
    }
