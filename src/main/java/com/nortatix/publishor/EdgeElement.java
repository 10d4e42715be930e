package com.nortatix.publishor;

/**
 * The <code>EdgeElement</code> class stores content for an edge tag.
 */
public class EdgeElement implements StyleHolder
{
    private ItemListHolder content;

    /**
     * An edge constructor.
     * @param content The content of the edge, or null for an empty tag.
     */
    public EdgeElement(ItemListHolder content)
    {
        this.content = content;
    }

    // Implementation of StyleHolder
    public ItemListHolder getStyle()
    {
        return content;
    }

    /**
     * Formats the edge as a tag enclosing its content.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        String tagName = getTagName();
        buffer.append("<");
        buffer.append(tagName);
        buffer.append(getAttributes());
        // Null content gives a self-closing tag such as <edge/>. Otherwise the content's toString
        // is placed between the tags.
        if(content != null)
        {
            buffer.append(">");
            buffer.append(content);
            buffer.append("</");
            buffer.append(tagName);
            buffer.append(">");
        }
        else
        {
            buffer.append("/>");
        }
        return buffer.toString();
    }

    // subclass hooks
    public String getAttributes()
    {
        return "";
    }
    public String getTagName()
    {
        return "edge";
    }
}
