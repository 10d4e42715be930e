/*
 * Keeps a list of SAX events and rewrites every value on its way in: attributes, character text
 * and processing instructions are rebuilt through factory methods. Those methods return
 * variable-aware events whenever the text holds variables. Attributes are bound to firstMap,
 * characters to secondMap and processing instructions to thirdMap. The constructors that load from
 * a file, reader or resource set up the maps before loading starts. The addAll, addAllFirst and
 * replace methods then change the map contents that later-built events receive.
 */
package com.nortatix.publishor;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 *  converts event nodes from one type to other while adding
 *  them to event list.
 *
 **/

public class ConvertingList extends SaxEventList implements PlaceholderSyntax
{
	public ConvertingList(boolean reusable) 
	{
		super(reusable);
		initMaps(null, null, null);
	}

    public ConvertingList(boolean reusable, File file, boolean lazy)
        throws IOException, SAXException
    {
        this(reusable, file, lazy, null, null, null);
    }

    public ConvertingList(boolean reusable, List other)
    {
        this(reusable, other, null, null, null);
    }

    public ConvertingList(boolean reusable, Reader reader, boolean lazy)
        throws IOException, SAXException
    {
        this(reusable, reader, lazy, null, null, null);
    }

    public ConvertingList(boolean reusable, String systemId, String baseSystemId, boolean lazy)
        throws IOException, SAXException
    {
        this(reusable, systemId, baseSystemId, lazy, null, null, null);
    }

    public ConvertingList(boolean reusable, File file, boolean lazy, Map  firstMap, Map secondMap, Map thirdMap)
        throws IOException, SAXException
    {
        super(reusable);
		// initMaps runs before loadFile, so the three maps are set before any events are parsed.
		initMaps(firstMap, secondMap, thirdMap);
		loadFile(file, lazy);
    }

    public ConvertingList(boolean reusable, List other, Map  firstMap, Map secondMap, Map thirdMap)
    {
        super(reusable, other);
		initMaps(firstMap, secondMap, thirdMap);
    }

    public ConvertingList(boolean reusable, Reader reader, boolean lazy, Map  firstMap, Map secondMap, Map thirdMap)
        throws IOException, SAXException
    {
        super(reusable);
		initMaps(firstMap, secondMap, thirdMap);
        parseReader(reader, lazy);
    }

    public ConvertingList(boolean reusable, String systemId, String baseSystemId, boolean lazy, Map  firstMap, Map secondMap, Map thirdMap)
        throws IOException, SAXException
    {
        super(reusable);
		initMaps(firstMap, secondMap, thirdMap);
		loadResource(systemId, baseSystemId, lazy);
    }

	/**
	 * Any null map is replaced by a new empty HashMap, so after this call all three fields are
	 * non-null.
	 */
	private void initMaps(Map firstMap, Map secondMap, Map  thirdMap)
	{
		if(firstMap == null)
		{
			firstMap = new HashMap();
		}

		if(secondMap == null)
		{
			secondMap = new HashMap();
		}
		
		if(thirdMap == null)
		{
			thirdMap = new HashMap();
		}

		this.firstMap = firstMap;
		this.secondMap = secondMap;
		this.thirdMap = thirdMap;
	}

	public Map getFirstMap()
	{
		return firstMap;
	}

	public Map getThirdMap()
	{
		return thirdMap;
	}

	public Map getSecondMap()
	{
		return secondMap;
	}

	/**
	 * Only three event kinds are rebuilt, each from its own parts, so they pass through the
	 * factory methods below; every other event is returned as it is.
	 */
	public SaxEvent convertNode(SaxEvent object)
	{
		if(object instanceof ValueNode)
		{
			ValueNode node = (ValueNode)object;

			object = createAttribute(node.getNamespace(),
									 node.getLocalName(),
									 node.getQName(),
									 node.getValueString());
			}
		else if(object instanceof Characters)
		{
			object = createCharacters(((Characters)object).getText());
		}
		else if(object instanceof KeyedName)
		{
			KeyedName name = (KeyedName)object;

			// The target becomes the key argument and the keyed name's key becomes the value,
			// which is the text that createProcessingInstruction checks for variables.
			object = createProcessingInstruction(name.getTarget(),
												 name.getKey());
		}

		return object;
	}

	/**
	 * Values that are not SaxEvents are stored unchanged.
	 */
	public Object convertValue(Object object)
	{
		if(object instanceof SaxEvent)
		{
			object = convertNode((SaxEvent)object);
		}
				
		return object;
	}

	public boolean add(Object object)
	{
		return super.add(convertValue(object));
	}        

	public boolean addAll(Collection c)
	{
		// The loop goes through add so that every element is converted; the result is true if at
		// least one add returned true, and a null collection returns false.
		boolean modified = false;

		if(c == null) return false;

		for(Iterator i = c.iterator(); i.hasNext(); )
		{
			if(add(i.next())) modified = true;
		}

		return modified;
	}

	public void add(int index, Object object)
	{
		super.add(index, convertValue(object));
	}

	public boolean addAll(int index, Collection c)
	{
		// The size before insertion is compared with the size after it to find whether anything
		// was added.
		int size = size();

		if(c != null) 
		{
			for(Iterator i = c.iterator(); i.hasNext(); )
			{			
				// The index moves forward after each insert so the elements keep their order; for
				// example, inserting [a, b] at 3 puts a at 3 and b at 4.
				add(index++, i.next());
			}		
		}

		return size != size();
	}
	
	/**
	 * A null map is ignored; otherwise its entries are merged in, and existing keys are
	 * overwritten.
	 */
	public void addAllFirst(Map  map)
	{
		if(map != null) firstMap.putAll(map);
	}

	public void addAllThird(Map  map)
	{
		if(map != null) thirdMap.putAll(map);
	}
	
	public void addAllSecond(Map  map)
	{
		if(map != null) secondMap.putAll(map);
	}
	
	public void replaceFirst(Map  map)
	{
		// The map is cleared first, so passing null leaves it empty.
		firstMap.clear();

		addAllFirst(map);
	}	

	public void replaceThird(Map  map)
	{
		thirdMap.clear();

		addAllThird(map);
	}

	public void replaceSecond(Map  map)
	{
		secondMap.clear();

		addAllSecond(map);
	}

	public ValueEvent createAttribute(String uri, 
										  String localName, 
										  String type, 
										  String value)
	{
		ValueEvent event = null;

		// When the value holds variables, a TemplateText bound to firstMap takes the place of the
		// plain attribute event built by the superclass.
		if(TemplateText.hasVariables(value))
		{
			event = new TemplateText(uri, 
									 localName, 
									 type, 
									 value, 
									 firstMap);
		}
		else event = super.createAttribute(uri, 
										   localName, 
										   type, 
										   value);
		
		return event;
	}

	public AbstractTextNode createCharacters(String characters)
	{
		AbstractTextNode event = null;

		if(TemplateText.hasVariables(characters))
		{
			// Character text with variables gets a node bound to secondMap.
			event = new VariableCharactersNode(characters, secondMap);
		}
		else event = super.createCharacters(characters);

		return event;
	}

	public ProcessingInstructionEvent createProcessingInstruction(String key, String value)
	{
		ProcessingInstructionEvent event = null;

		// The variable check is made on the value, not on the key, and the resulting instruction
		// is bound to thirdMap.
		if(VariableProcessingInstruction.hasVariables(value))
		{
			event = new VariableProcessingInstruction(key, value, thirdMap);
		}
		else event = super.createProcessingInstruction(key, value);		

		return event;
	}

	/**
	 * Each of the three maps supplies the variables for one kind of event.
	 */
	public Map firstMap;
	public Map secondMap;
	public Map thirdMap;
}
