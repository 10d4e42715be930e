/*
 * A page element that owns one body object and can carry a header and a footer. Children added to
 * the page go to that owner. Visiting and XML output both go header, body, footer in that order.
 * The usable height is computed once from the full height minus margins, paddings and two border
 * widths, then cached.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.Iterator;

/**
 * A page element with an optional header and footer around its body.
 */
public class PageNode extends BoxElement {
    public static final String PAGE_SUFFIX = "_page";
    public static final String MAIN_SUFFIX = "_main";
    public static final String INDEX_SUFFIX = "_index";
    public Number pageNumber;

    public AttributeHolderImpl header;

    public AttributeHolderImpl footer;
    public Visitable owner;

    /**
     * Create a new page element attached to the given owner.
     */
    public PageNode(Visitable dummy) {
	// The owner is made a child of this page; with a null owner the page has no body, and addChild
	// then drops children silently.
	if (dummy != null) {
	    owner = dummy;
	    owner.setParent(this);
	}
    }

    /**
     * Returns the document this page belongs to, or null.
     */
    public PublishDocument getDocument() {
	return findPageAncestor();
    }

    public Visitable getOwner() {
	return owner;
    }

    public void addChild(LayoutNode child) {
	if (owner != null)
	    owner.addChild(child);
    }

    /**
     * Example: a computed height of 800 with margins of 20, paddings of 10 and border widths of 1
     * gives 800-20-1-10-10-1-20 = 738. The result is cached, so later changes to these properties
     * are not reflected.
     */
    public MutableLength getHeight() {
	if (cachedHeight == null) {
	    MutableLength page_height = new MutableLength(computeHeight());
	    page_height.subtractLength((MutableLength) getInheritedProperty("margin-top"));
	    page_height.subtractLength(getBorderStyle((byte) 3).getWidth());
	    page_height.subtractLength((MutableLength) getInheritedProperty("padding-top"));
	    page_height.subtractLength((MutableLength) getInheritedProperty("padding-bottom"));
	    page_height.subtractLength(getBorderStyle((byte) 1).getWidth());
	    page_height.subtractLength((MutableLength) getInheritedProperty("margin-bottom"));
	    this.cachedHeight = page_height;
	}
	return cachedHeight;
    }

    /**
     * Nothing is visited, and leavePage is not called, when canEnterPage returns false.
     */
    public void accept(StyleVisitor visitor) throws TransformerException {
	if (visitor.canEnterPage(this)) {
	    if (header != null)
		header.accept(visitor);
	    if (owner != null)
		owner.accept(visitor);
	    if (footer != null)
		footer.accept(visitor);
	    visitor.leavePage(this);
	}
    }

    /**
     * Set the page header.
     */
    public void setHeader(AttributeHolderImpl page_header) {
	// A null argument is ignored, so a header once set cannot be cleared here; setFooter behaves
	// the same.
	if (page_header != null) {
	    page_header.setParent(this);
	    header = page_header;
	}
    }

    /**
     * Set the page footer.
     */
    public void setFooter(AttributeHolderImpl page_footer) {
	if (page_footer != null) {
	    page_footer.setParent(this);
	    footer = page_footer;
	}
    }

    public void setPageNumber(int page_number) {
	pageNumber = new Integer(page_number);
    }

    public Number findNumberValue() {
	return pageNumber;
    }

    /**
     * Writes the header, then the page's own children, then the owner when it is a LayoutNode,
     * then the footer, inside a Page element.
     */
    public String toXml(String html_language) {
	StringBuffer result = new StringBuffer();
	result.append("<Page");
	appendAttributes(result, html_language);
	result.append(">\n");
	if (header != null)
	    result.append(header.toXml(html_language));
	Iterator elements = childIterator();
	if (elements != null)
	    while (elements.hasNext()) {
		Object next_element = elements.next();
		result.append(((LayoutNode) next_element).toXml(html_language));
	    }
	if (owner instanceof LayoutNode)
	    result.append(((LayoutNode) owner).toXml(html_language));
	if (footer != null)
	    result.append(footer.toXml(html_language));
	result.append("</Page>\n");
	return result.toString();
    }

    public String getSuffix() {
	return PAGE_SUFFIX;
    }
}
