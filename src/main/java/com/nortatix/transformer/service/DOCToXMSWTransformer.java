package com.nortatix.transformer.service;

import com.nortatix.ms.doc.DOCParser;
import com.nortatix.publishor.ContentHandlerFilter;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.HandlerFactory;
import com.nortatix.publishor.XmlNamespaces;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.xml.sax.handler.DOMContentHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.XMLReader;

/**
 * Transforms a DOC on the left side to XMSW on the right side.
 */
public class DOCToXMSWTransformer
	extends DOCTransformer
	implements XmlNamespaces
{
	/**
	 * Gets the identifier of the right side (output) document type.
	 */
	public String getRightId()
	{
		return "xmsw";
	}
	
	/**
	 * Gets the identifier of the right side (output) document MIME type.
	 */
	public String getRightLabel()
	{
		return "application/vnd.nortatix.xmsw+xml";
	}
	
	/**
	 * Gets the version string for this class.
	 * @return The version string.
	 */
	public String getVersion()
	{
		return "$Revision: 1.46 $";
	}
	
	/**
	 * No secondary transformer is used for XMSW.
	 */
	public String getDDBaseName()
	{
		// DOCToXSLFOTransformer overrides this with a stylesheet name.
		return null;
	}
	
	/**
	 * Parses the input into a DOM tree, transforms that tree once for
	 * each input of the list into one multi-document, and transforms
	 * the multi-document to the result.
	 */
	public void mergeData(TransformerInput input, TransformerParameters
		parameters, Result result, TransformerInputList transformerInputList,
		AbstractParser parser) throws TransformerException, IOException
	{
		try
		{
			DOMContentHandler 	xForm1;
			DOMSource		in1;
			Transformer transformer;
			
			//Create the combined document with its root element.
			xForm1 = new DOMContentHandler();
			// All transform results reach xForm1 through f. The root start and end events below go
			// straight to xForm1.
			ContentHandlerFilter f=new ContentHandlerFilter(xForm1);
			
			// The mxmsw root must be opened before any result is added and closed only after the
			// loop.
			xForm1.startDocument();
			xForm1.startElement("http://www.nortatix.com/offisor/4.2/mxmsw","mxmsw","mxmsw:mxmsw",null);
			
			//Parse the input into its own DOM tree.
			DOMContentHandler xxx = new DOMContentHandler();
			parser.setContentHandler(xxx);
	 		// The input is parsed once, and the same DOM source is reused on every pass of the
	 		// loop.
	 		parser.parse(new TransformerInputSource(input));
			in1 = new DOMSource(xxx.getDocument());
			
			//Transform the tree once for each input into the combined document.
			transformer=parameters.getTransformer("xmsw-ddxmsw");
			// Each pass configures the transformer for the next list entry, so the combined
			// document holds one result per entry. An empty list leaves the root element empty.
			for(Iterator eachDoc=transformerInputList.iterator(); eachDoc.hasNext();)
			{
				configureTransformer(transformer, (TransformerInput) eachDoc.next());
				transformer.transform(in1, new SAXResult(f));
			}
	 		
	 		xForm1.endElement("http://www.nortatix.com/offisor/4.2/mxmsw","mxmsw","mxmsw:mxmsw");
	 		xForm1.endDocument();
			
			// The combined document goes through the multixmsw-xmsw transformer into the caller's
			// result.
			HandlerFactory.newTransformer2(
				"multixmsw-xmsw",
		    	parameters.getDisableJAXPTemplates())
		    		.transform(new DOMSource(xForm1.getDocument()),result);
		}
		catch(Exception exception)
		{
			// Every failure, including parse and configuration errors, leaves as a
			// TransformerException.
			throw new TransformerException(exception);
		}
	}
	
	/**
	 * Parses all inputs of the list into one multi-document and
	 * transforms it to the result.
	 */
	public void mergeDocuments(TransformerInputList transformerInputList,
		TransformerParameters parameters, Result result,
		AbstractParser parser) throws TransformerException, IOException
	{
		try
		{
			DOMContentHandler xForm1;
			Transformer multixmsw;
			
			//Create the combined document with its root element.
			xForm1 = new DOMContentHandler();
			ContentHandlerFilter f=new ContentHandlerFilter(xForm1);
			
			xForm1.startDocument();
			xForm1.startElement("http://www.nortatix.com/offisor/4.2/mxmsw","mxmsw","mxmsw:mxmsw",null);
			
			//Feed every input through the filter into the combined document.
			XMLReader xmlReader=parser.getXMLReader();
			// Namespace processing and prefix reporting are both on, so namespace URIs and
			// qualified names from each input reach the combined document.
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			xmlReader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			// The handler is set once for all inputs. Each parse appends to the same combined
			// document, in list order.
			xmlReader.setContentHandler(f);
			
			for(Iterator eachDoc=transformerInputList.iterator(); eachDoc.hasNext();)
			{
				TransformerInput trIn = (TransformerInput) eachDoc.next();
				TransformerInputSource source = new TransformerInputSource(trIn);
				if(source!=null) xmlReader.parse(source);
				else throw new ClassCastException(
				"mergeDocs:Cannot open input of type "+
				(trIn!=null?trIn.getClass().getName():"NULL"));
			}
	 		
	 		xForm1.endElement("http://www.nortatix.com/offisor/4.2/mxmsw","mxmsw","mxmsw:mxmsw");
	 		xForm1.endDocument();
			
			multixmsw = HandlerFactory.newTransformer2(
				"multixmsw-xmsw",
		    	parameters.getDisableJAXPTemplates());
			
			// A missing merging transformer is reported as a configuration error before any use.
			if(multixmsw == null)
			{
				throw new TransformerConfigurationException(
					"merge:Cannot fetch merging transformer.");
			}
			
			// SECTIONBREAK is set to none only when whole documents are merged. mergeData does not
			// set it.
			multixmsw.setParameter("SECTIONBREAK", "none");
			
			multixmsw.transform(new DOMSource(xForm1.getDocument()),result);
		}
		catch(Exception exception)
		{
			throw new TransformerException(exception);
		}
	}
		
	/**
	 * Unlike DOCTransformer, this reads no modes from the parameters. It always uses embedded mode
	 * 2 and symbol mode 0.
	 */
	public void transformComponent(TransformerInput input,
		TransformerParameters parameters, TransformerOutput output,
		com.nortatix.transformer.TransformerLog logger,
		String transformationName) throws IOException, TransformerException
	{
		OutputStream outputStream;
		DOCParser parser;
		
		outputStream=null;
		parser=null;
		
		try
		{
			//Embedded mode 2 and symbol mode 0 are used for XMSW.
			parser=(DOCParser)newParser(input,parameters,output,
				logger,(byte)2,(byte)0);
			
			outputStream=output.getOutputStream();
			parser.setOutputStream(outputStream);
			parser.setInput(new TransformerInputSource(input));
			parser.getComponent(transformationName).process();
		}
		catch(Throwable exception)
		{
			// Any Throwable, including errors, is wrapped with the component name.
			throw new TransformerException(
				"DOCToXMSWTransformer:transformComponent:While processing '"+
					transformationName+"'",exception);
		}
		finally
		{
			// The stream is closed and detached even on failure. A parser registered for this
			// input and reused later then holds no closed stream.
			IoUtils.closeOutputStream(outputStream);
			if(parser!=null) parser.setOutputStream((OutputStream)null);
		}
	}
	
}
