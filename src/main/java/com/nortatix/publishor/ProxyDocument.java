/*
 * Wraps a DOM Document by forwarding each call to a delegate held by ProxyNode. The Level 2
 * methods cast the delegate to Document and return its result directly, without wrapping it. The
 * Level 3 methods look up the method by name and parameter types on the Document class, then
 * invoke it on the delegate. Any failure in that path, whether from the lookup or thrown by the
 * delegate, is rethrown as XmlException. The Class objects used for these lookups are kept in
 * static fields and are loaded through loadClass on first use.
 */
package com.nortatix.publishor;

import java.lang.reflect.Method;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Every forwarding method casts delegate to Document, so the object given to the constructor must
 * stay a Document.
 */
public abstract class ProxyDocument extends ProxyNode implements Document {
	public ProxyDocument (Document delegate) {
		super (delegate);
	}

	public Attr createAttribute (java.lang.String name) throws DOMException {
		return ((Document) delegate).createAttribute (name);
	}

	public CDATASection createCDATASection (java.lang.String data) throws DOMException {
		return ((Document) delegate).createCDATASection (data);
	}

	public Comment createComment (java.lang.String data) {
		return ((Document) delegate).createComment (data);
	}

	public DocumentFragment createDocumentFragment () {
		return ((Document) delegate).createDocumentFragment ();
	}

	public Element createElement (java.lang.String tagName) throws DOMException {
		return ((Document) delegate).createElement (tagName);
	}

	public EntityReference createEntityReference (java.lang.String name) throws DOMException {
		return ((Document) delegate).createEntityReference (name);
	}

	public ProcessingInstruction createProcessingInstruction (java.lang.String target, java.lang.String data) throws DOMException {
		return ((Document) delegate).createProcessingInstruction (target, data);
	}

	public Text createTextNode (java.lang.String data) {
		return ((Document) delegate).createTextNode (data);
	}

	public DocumentType getDoctype () {
		return ((Document) delegate).getDoctype ();
	}

	public Element getDocumentElement () {
		return ((Document) delegate).getDocumentElement ();
	}

	public Element getElementById (java.lang.String elementId) {
		return ((Document) delegate).getElementById (elementId);
	}

	public NodeList getElementsByTagName (java.lang.String tagName) {
		return ((Document) delegate).getElementsByTagName (tagName);
	}

	public org.w3c.dom.DOMImplementation getImplementation () {
		return ((Document) delegate).getImplementation ();
	}
	public Attr createAttributeNS (String namespaceURI, String qualifiedName) throws org.w3c.dom.DOMException{
		return ((Document) delegate).createAttributeNS (namespaceURI, qualifiedName);
	}

	public org.w3c.dom.Element createElementNS (String namespaceURI, String qualifiedName) throws org.w3c.dom.DOMException{
		return ((Document) delegate).createElementNS (namespaceURI, qualifiedName);
	}
	public NodeList getElementsByTagNameNS (java.lang.String namespaceURI, java.lang.String localName){
		return ((Document) delegate).getElementsByTagNameNS (namespaceURI, localName);
	}

	public Node importNode (Node importedNode, boolean deep) throws DOMException {
		return ((Document) delegate).importNode (importedNode, deep);
	}

	/**
	 * Static initializers run in textual order, so nodeClass is still null here and the expression
	 * below fills it through loadClass.
	 */
	public static Class nodeClass;
	/**
	 * The parameter types for the adoptNode lookup: a single Node.
	 */
	private static final Class[] nodeArgTypes = new Class[]{nodeClass != null?nodeClass:(nodeClass = loadClass ("org.w3c.dom.Node"))};
	public static Class documentClass;

	public Node adoptNode (Node source) throws DOMException{
		// <DOM3>
		try {
			// Only the Class is cached; the Method is looked up again on every call. An exception
			// thrown by the invoked method arrives wrapped in InvocationTargetException and, like
			// lookup failures, is wrapped again in XmlException.
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("adoptNode", nodeArgTypes);
			return (Node) method.invoke (delegate, source);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:adoptNode", x);
		}
	}

	public String getDocumentURI() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getDocumentURI", (Class[]) null);
			// Passing (Object[]) null as the argument array invokes the method with no arguments.
			return (String) method.invoke (delegate, (Object[]) null);
		} catch (Throwable x) {
			throw new XmlException ("getDocumentURI:adoptNode", x);
		}
	}

	public String getInputEncoding() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getInputEncoding", (Class[]) null);
			return (String) method.invoke (delegate, (Object[]) null);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:getInputEncoding", x);
		}
	}

	public boolean getStrictErrorChecking() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getStrictErrorChecking", (Class[]) null);
			// Reflection returns the boolean result boxed, so it is cast to Boolean and unboxed.
			return ((Boolean) method.invoke (delegate, (Object[]) null)).booleanValue ();
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:getStrictErrorChecking", x);
		}
	}

	public String getXmlEncoding() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getXmlEncoding", (Class[]) null);
			return (String) method.invoke (delegate, (Object[]) null);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:getXmlEncoding", x);
		}
	}

	public boolean getXmlStandalone() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getXmlStandalone", (Class[]) null);
			return ((Boolean) method.invoke (delegate, (Object[]) null)).booleanValue ();
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:getXmlStandalone", x);
		}
	}

	public String getXmlVersion() {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("getXmlVersion", (Class[]) null);
			return (String) method.invoke (delegate, (Object[]) null);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:getXmlVersion", x);
		}
	}

	public void normalizeDocument() {
		// <DOM3>
			try {
				Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("normalizeDocument", (Class[]) null);
				// The method returns void, so the result of invoke is ignored.
				method.invoke (delegate, (Object[]) null);
			} catch (Throwable x) {
				throw new XmlException ("ProxyDocument:normalizeDocument", x);
			}
	}

	public static Class stringClass;
	/**
	 * The types are Node, String, String. The third entry reuses stringClass, which the second
	 * entry's expression has just filled, because array initializers are evaluated left to right.
	 */
	private static final Class[] renameNodeArgTypes = new Class[]{nodeClass != null?nodeClass:(nodeClass = loadClass ("org.w3c.dom.Node")), stringClass != null?stringClass:(stringClass = loadClass ("java.lang.String")), stringClass};

	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException{
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("renameNode", renameNodeArgTypes);
			// The delegate is the receiver; the three values are passed through invoke's variable
			// arguments in the order of renameNodeArgTypes.
			return (Node) method.invoke (delegate, n, namespaceURI, qualifiedName);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:renameNode", x);
		}
	}

	/**
	 * By this point the renameNode initializer has already loaded stringClass, so the conditional
	 * keeps it.
	 */
	private static final Class[] documentUriArgTypes = new Class[]{stringClass != null?stringClass:(stringClass = loadClass ("java.lang.String"))};

	public void setDocumentURI (String documentURI) {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("setDocumentURI", documentUriArgTypes);
			method.invoke (delegate, documentURI);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:setDocumentURI", x);
		}
	}

	/**
	 * Boolean.TYPE is the class of primitive boolean, which matches the parameter of
	 * setStrictErrorChecking(boolean); reflection unboxes the Boolean argument passed to invoke.
	 */
	private static final Class[] strictErrorCheckingArgTypes = new Class[]{Boolean.TYPE};

	public void setStrictErrorChecking (boolean strictErrorChecking) {
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("setStrictErrorChecking", strictErrorCheckingArgTypes);
			method.invoke (delegate, new Boolean (strictErrorChecking));
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:setStrictErrorChecking", x);
		}
	}

	private static final Class[] standaloneArgTypes = new Class[]{Boolean.TYPE};

	public void setXmlStandalone (boolean xmlStandalone) throws DOMException{
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("setXmlStandalone", standaloneArgTypes);
			method.invoke (delegate, new Boolean (xmlStandalone));
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:setXmlStandalone", x);
		}
	}

	private static final Class[] xmlVersionArgTypes = new Class[]{stringClass != null?stringClass:(stringClass = loadClass ("java.lang.String"))};

	public void setXmlVersion (String xmlVersion) throws DOMException{
		// <DOM3>
		try {
			Method method = (documentClass != null ? documentClass : (documentClass = loadClass ("org.w3c.dom.Document"))).getMethod ("setXmlVersion", xmlVersionArgTypes);
			method.invoke (delegate, xmlVersion);
		} catch (Throwable x) {
			throw new XmlException ("ProxyDocument:setXmlVersion", x);
		}
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error, so the static initializers
	 * that call this need no try block. A failure there aborts initialization of ProxyDocument.
	 */
	public static Class loadClass (String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError (cnfe.getMessage ());
		}
	}
}
