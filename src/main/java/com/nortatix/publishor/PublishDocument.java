package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* A document's root publish tree.
*/
public class PublishDocument
	extends		BoxElement

{
	/**
	* Map of named areas.
	*/
	public Map		areas;
	/**
	* Map of named objects.
	*/
	public Map		objects;
	/**
	* Map of named static areas.
	*/
	public Map		staticAreas;
	/**
	* Map of CSS names to CSS style objects.
	*/
	public Map		styles;
	/**
	* Map of metadata names to metadata objects.
	*/
	public Map		meta;

	/**
	 * updateCount and counter both advance in touch. setCounter moves only counter.
	 */
	public int	updateCount = 0;
	public MutableLength	page;
	public MutableLength	header;
	public int	counter = 1;

	/**
	* Apply a visitor to this node.
	*/
	public void accept(StyleVisitor visitor)
		throws TransformerException
	{
		visitor.leaveDocument(this);
		acceptChildren(visitor);
		visitor.endVisitDocument(this);
	}

	/**
	* Return the page at the given index.
	* @param	index		0 based, total page number
	*/
	public PageNode childAt(int index)
	{
		PageNode	node;
		int	offset;
		int	counter;
		PageSequence	seq;
		LayoutNode		child;

		offset = 0;
		child = getFirstChild();
		if (child instanceof PageSequence)
		{
			seq = (PageSequence)child;
			// Each PageSequence contributes getPageNumber() - 1 pages. If the first reports 4,
			// indexes 0-2 fall in it and index 3 becomes child 0 of the next sequence.
			counter = seq.getPageNumber() - 1;
			// Siblings are cast to PageSequence, so once the first child is one, the sequences
			// must together cover index.
			while (index >= counter)
			{
				seq = (PageSequence)seq.getNextSibling();
				offset = counter;
				counter += seq.getPageNumber() - 1;
			}
			node = (PageNode)seq.getChild(index - offset);
		}
		else
		{
			// Without page sequences, pages are direct children.
			node = (PageNode)getChild(index);
		}
		return node;
	}

	/**
	* Return the page dimensions.
	* @return reference
	*/
	public MutableLength getPage()
	{
		return page;
	}

	/**
	* Set the page dimensions.
	* @param	size			page size
	*/
	public void setPage(MutableLength size)
	{
		page = size;
	}

	/**
	* Return the header dimensions.
	* @return reference
	*/
	public MutableLength getHeader()
	{
		return header;
	}

	/**
	* Set the header dimensions.
	* @param	size			header size
	*/
	public void setHeader(MutableLength size)
	{
		header = size;
	}

	/**
	* Associates a section with a name for retrieval.
	* @param	name			name of object
	* @param	section			page section
	* @see		#getObject(String)
	*/
	public void putObject(String name, PageSection section)
	{
		// Maps are created on first put. Readers treat a null map as empty.
		if (objects == null)
		{
			objects = new HashMap();
		}
		objects.put(name, section);
	}

	/**
	* Return the page section for the given name.
	* @param	name			name of object
	* @return page section or null when not found
	* @see		#putObject
	*/
	public PageSection getObject(String name)
	{
		if (objects != null)
		{
			return (PageSection)objects.get(name);
		}
		return null;
	}

	/**
	* Return an iterator over the style names.
	* @return	style name iterator, or null when no styles are set
	* @see		#getStyle(String)
	*/
	public Iterator styleNames()
	{
		return (styles!=null)?styles.keySet().iterator():null;
	}

	/**
	* Resolve any style object references (for inherited styles).
	*/
	public void resolveStyles()
	{
		Iterator	names;
		CssRule	style;
		CssRule	parent;
		String			key;

		names = styleNames();
		if (names != null)
		{
			while (names.hasNext())
			{
				key = (String)names.next();
				style= getStyle(key);
				// A non-null value names the parent style. It is replaced by the resolved link and
				// then cleared, so a second call changes nothing. An unknown name leaves parent
				// null.
				if (style.value != null)
				{
					parent = getStyle(style.value);
					style.parent = parent;
					style.value = null;
				}
			}
		}
	}

	/**
	* Add a slide to the document.
	* @param	slide		slide page
	*/
	public void addSlide(Slide slide)
	{
		addChild(slide);
	}

	/**
	* Add a notes page to the document.
	* @param	notes		notes page
	*/
	public void addNotes(NotesNode notes)
	{
		addChild(notes);
	}

	/**
	* Return the section that is being filled: the last page sequence.
	* @return page sequence or null when there is none
	*/
	public PageSequence getCurrentSection()
	{
		if (children != null)
		{
			// Scans from the end so that the most recently added sequence is returned.
			for (int i = children.size() - 1; i >= 0; i--)
			{
				if (children.get(i) instanceof PageSequence)
				{
					return (PageSequence)children.get(i);
				}
			}
		}
		return null;
	}

	/**
	* Return the current counter value.
	*/
	public Number findNumberValue()
	{
		return new Integer(counter);
	}

	/**
	* Assign the counter value.
	* @param	counter		counter value
	*/
	public void setCounter(int counter)
	{
		this.counter = counter;
	}

	/**
	* Return the update count.
	* @return	update count
	*/
	public int getUpdateCount()
	{
		return updateCount;
	}

	/**
	* Record an update, incrementing both the update count and the counter.
	*/
	public void touch()
	{
		updateCount++;
		counter++;
	}

	/**
	* Assign a style with its name.
	* @param	name			name of style
	* @param	rules		rule set
	* @see			#getStyle(String)
	*/
	public void putStyle(
		String		name,
		CssRule rules
	)
	{
		if (styles == null)
		{
			styles = new HashMap();
		}
		styles.put(name, rules);
	}

	public void putMeta(String name, Object ref)
	{
		if (meta == null)
		{
			meta = new HashMap();
		}
		meta.put(name, ref);
	}

	public Object getProperty(String name)
	{
		if (meta != null)
		{
			return meta.get(name);
		}
		return null;
	}

	public Iterator metaNames()
	{
		return (meta!=null)?meta.keySet().iterator():null;
	}

	/**
	* Return the style set for the given name.
	* @param	name			name of style
	* @return style set or null when not found
	* @see			#putStyle
	*/
	public CssRule getStyle(String name)
	{
		if (styles != null)
		{
			return (CssRule)styles.get(name);
		}
		return null;
	}

	/**
	* Associate an ID with the given node.  IDs are user settable string identifiers referred uniquely within a document.
	* @param	ctx		processing context
	* @param	name			area name
	* @param	node		tree node to associate with name
	*/
	public void addArea(
		ProcessingContext	ctx,
		String 				name,
		LayoutNode 			node
	)
	{
		Logger	logger;

		if (areas == null)
		{
			areas = new HashMap();
		}
		// The first node registered under a name keeps it. A duplicate only logs a warning, and
		// the later node gets no id.
		if (areas.containsKey(name))
		{
			logger = ctx.getLogger();
			logger.warn("Duplicate area id: "+name);
		}
		else
		{
			node.setId(name);
			areas.put(name, node);
		}
	}

	/**
	* Return the node with the given name, or null when not found.
	* @param	name		name of area to locate
	* @return	node or null when not found
	* @see			#addArea
	*/
	public LayoutNode getArea(String name)
	{
		return (areas != null)?(LayoutNode)areas.get(name):null;
	}

	/**
	* Return the counter value for the given node name, or null when not found.
	* @param	name		name of area to locate
	* @return	counter value
	* @see		#addArea
	*/
	public Number getAreaNumber(String name)
	{
		LayoutNode	n;
		Number			v;

		v = null;
		if (areas != null)
		{
			n = (LayoutNode)areas.get(name);
			if (n != null)
			{
				v = n.findNumberValue();
			}
		}
		return v;
	}

	/**
	* Return the static area for the given name.
	* @param	id			id of area
	* @return element or null if id is null.
	*/
	public AttributeHolderImpl getStaticArea(String id)
	{
		AttributeHolderImpl element;

		if (id != null)
		{
			// An unknown id is an error here, unlike getArea, which returns null.
			element = (AttributeHolderImpl)staticAreas.get(id);
			if (element == null)
			{
				throw new IllegalArgumentException("Unknown static area id="+id);
			}
		}
		else
		{
			element = null;
		}
		return element;
	}

	/**
	* Add the given static area to the node tree.
	* @param	id		area id
	* @param	element		styleable element
	*/
	public void putStaticArea(
		String id,
		AttributeHolderImpl element
	)
	{
		if (staticAreas == null)
		{
			staticAreas = new HashMap();
		}
		// The element is linked back to this document before it becomes reachable by id.
		element.setDocument(this);
		staticAreas.put(id, element);
	}

	/**
	* Return an XML string representation of this element.
	* @param	indent				indent prefix
	* @return XML string
	*/
	public String toXml(String indent)
	{
		Iterator i;
		StringBuffer	b;
		Object	o;
		String	key;

		o = null;
		b = new StringBuffer();
		b.append("<Document");
		appendAttributes(b, indent);
		b.append(">\n");
		if (meta != null)
		{
			b.append("<Meta>\n");
			for (i = meta.keySet().iterator(); i.hasNext();)
			{
				key = (String)i.next();
				b.append(meta.get(key));
				// Meta values are written comma-separated, with a trailing comma and without their
				// names.
				b.append(',');
			}
			b.append("\n");
			b.append("</Meta>\n");
		}
		if (styles != null)
		{
			b.append("<Style>\n");
			for (i = styles.keySet().iterator(); i.hasNext();)
			{
				key = (String)i.next();
				b.append(getStyle(key).toCssRule(indent));
				b.append("\n");
			}
			b.append("</Style>\n");
		}
		if (children != null)
		{
			for (i = children.iterator(); i.hasNext();)
			{
				b.append(((LayoutNode)i.next()).toXml(indent));
			}
		}
		b.append("</Document>\n");
		return b.toString();
	}
}
