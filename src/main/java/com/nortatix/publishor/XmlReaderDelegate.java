package com.nortatix.publishor;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
	The XmlReaderDelegate is a simple wrapper for the SAX XMLReader.
*/
public class XmlReaderDelegate implements XMLReader {
	/**
		The XMLReader that all methods on this wrapper passes
		their calls to.
	*/
	public XMLReader delegate;

	/**
		Constructs a new XmlReaderDelegate with the specified delegate.
		@param delegate The object to through with all methods
					for this class.
	*/
	public XmlReaderDelegate (XMLReader delegate) {
		// Every XMLReader method calls through delegate, so it must be non-null before any of them
		// is used.
		this.delegate = delegate;
	}

	/**
		Returns the XMLReader delegate that all
		methods for this class go through.
		@return XMLReader The object used to carry out the methods
					of this class.
	*/
	public XMLReader getDelegate () {
		return delegate;
	}

	/**
		Sets the XMLReader delegate that all
		methods for this class go through.
		@param reader XMLReader The object through which to carry out the methods
					of this class.
	*/
	public void setDelegate (XMLReader reader) {
		// Handlers, features and properties live in the wrapped reader. Swapping it does not carry
		// them over, and the getters then report the new reader's settings.
		delegate = reader;
	}

	/**
		Returns the content handler for this object.
		@return Returns the current content handler or null if none was registered.
        @see org.xml.sax.XMLReader#setContentHandler
	*/
	public ContentHandler getContentHandler () {
		// The wrapper keeps no state of its own; each getter reads straight from the current
		// delegate.
		return delegate.getContentHandler ();
	}

	/**
		Returns the DTD handler for this object.
		@return Returns the current DTD handler or null if none was registered.
        @see org.xml.sax.XMLReader#setDTDHandler
	*/
	public DTDHandler getDTDHandler () {
		return delegate.getDTDHandler ();
	}

	/**
		Returns the entity resolver for this object.
		@return Returns the current entity resolver or null if none was registered.
        @see org.xml.sax.XMLReader#setEntityResolver
	*/
	public EntityResolver getEntityResolver () {
		return delegate.getEntityResolver ();
	}

	/**
		Returns the error handler for this object.
		@return Returns the current error handler or null if none was registered.
        @see org.xml.sax.XMLReader#setErrorHandler
	*/
	public ErrorHandler getErrorHandler () {
		return delegate.getErrorHandler ();
	}

	/**
		Find the state of a feature.
		@param featureID The feature identifier as a full URI.
		@return The current state ofr the feature (true or false).
        @exception SAXNotRecognizedException If the requested feature is not known.
        @exception SAXNotSupportedException The requested feature is know, but the requested
					state is not supported.
        @see org.xml.sax.XMLReader#setFeature
	*/
	public boolean getFeature (String featureID)
				throws SAXNotRecognizedException, SAXNotSupportedException {
		// Which feature ids are known, and which states are allowed, is decided entirely by the
		// wrapped reader.
		return delegate.getFeature (featureID);
	}

    /**
		Look up the value of a property.
		@param propertyID The property identifier as a full URI.
		@return The current value of the property, or null if no value has been assigned to it.
		@exception SAXNotRecognizedException If the requested property is not known.
		@exception SAXNotSupportedException If the requested property is know, but
					the requested value is not supported.
        @see org.xml.sax.XMLReader#setProperty
    */
	public Object getProperty (String propertyID)
					throws SAXNotRecognizedException, SAXNotSupportedException {
		return delegate.getProperty (propertyID);
	}

    /**
		Parse an XML document. 
		@param inputSource the entry to the document that is to be parsed.
		@exception SAXException Any SAX exception, possibly wrapping another exception.
		@exception IOException An IO exception from the parser, possibly from a nested byte stream.
        @see org.xml.sax.XMLReader#parse
    **/
	public void parse (InputSource inputSource) throws IOException, SAXException {
		// Exceptions from the wrapped parser propagate unchanged, and events go to the handlers
		// registered on it.
		delegate.parse (inputSource);
	}

   /**
		Parse an XML document from a system identifier (URI).
		@param systemID The system identifier (URI).
		@exception SAXException Any SAX exception, possibly wrapping another exception.
		@exception IOException An IO exception from the parser, possibly from a nested byte stream.
        @see org.xml.sax.XMLReader#parse
    **/
	public void parse (String systemID) throws IOException, SAXException {
		delegate.parse (systemID);
	}

    /**
		Allow an application to register a content handler.
		@param handler The content handler.
        @see org.xml.sax.XMLReader#getContentHandler
    */
	public void setContentHandler (ContentHandler handler) {
		// The handler is stored in the wrapped reader, not here, so it is lost if the delegate is
		// replaced.
		delegate.setContentHandler (handler);
	}

    /**
		Allow an application to register a DTD event handler.
		@param handler The DTD handler to be used.
		@see org.xml.sax.XMLReader#getDTDHandler
    */
	public void setDTDHandler (DTDHandler handler) {
		delegate.setDTDHandler (handler);
	}

   /**
		Allow an application to register an entity resolver.
		@param resolver The entity resolver.
        @see org.xml.sax.XMLReader#getEntityResolver
    */
	public void setEntityResolver (EntityResolver resolver) {
		delegate.setEntityResolver (resolver);
	}

    /**
		Allow an application to register an error event handler.
		@param handler The error handler.
        @see org.xml.sax.XMLReader#getErrorHandler
    */
	public void setErrorHandler (ErrorHandler handler) {
		delegate.setErrorHandler (handler);
	}

    /**
		Set the state of a feature.
		@param featureID The feature identifier as a full URI.
		@param state The desired state of the feature.
		@exception SAXNotRecognizedException If the requested feature is not known.
		@exception SAXNotSupportedException If the requested feature is known but not supported for modification.
        @see org.xml.sax.XMLReader#getFeature
	*/
	public void setFeature (String featureID, boolean state) throws SAXNotRecognizedException, SAXNotSupportedException {
		// Both exceptions come from the wrapped reader; the wrapper adds no checking of its own.
		delegate.setFeature (featureID, state);
	}

	/**
		Set the value of a property.
		@param propertyID The property identifier as a full URI.
		@param value The value of the property.
		 @exception SAXNotRecognizedException If the requested property is not known.
		 @exception SAXNotSupportedException If the requested property is known but not supported for modification.
        @see org.xml.sax.XMLReader#getProperty
	*/
	public void setProperty (String propertyID, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
		delegate.setProperty (propertyID, value);
	}
}
