/*
 * Implements the DOM Node interface by forwarding the calls it defines to a replaceable delegate
 * node. Most methods call the delegate directly and return its results unchanged, so the nodes
 * they return are the delegate's own nodes, not proxies. The DOM Level 3 methods, such as
 * compareDocumentPosition and getTextContent, instead look up the method on org.w3c.dom.Node
 * through reflection on every call. They use parameter-type arrays built once when the class
 * loads, and they wrap any failure in XmlException. The delegate is the only instance state.
 */
package com.nortatix.publishor;

import java.lang.reflect.Method;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ProxyNode implements Node
{
	/**
	 * Holds the parameter-type list for each reflective lookup. Each list is built during class
	 * initialization, so a failure in loadClass surfaces as NoClassDefFoundError from that
	 * initialization and the class cannot be used. The lookups that take no parameters pass null
	 * instead of an array.
	 */
	private static final Class[] COMPARE_POSITION_TYPES = 
		{ loadClass("org.w3c.dom.Node")};
	private static final Class[] FEATURE_TYPES = 
		{ loadClass("java.lang.String"), 
			loadClass("java.lang.String") };
			private static final Class[] USER_DATA_KEY_TYPES = 
				{ loadClass("java.lang.String")};
				private static final Class[] DEFAULT_NAMESPACE_TYPES = 
					{ loadClass("java.lang.String")};
					private static final Class[] EQUAL_NODE_TYPES = 
						{ loadClass("org.w3c.dom.Node")};
						private static final Class[] SAME_NODE_TYPES = 
							{ loadClass("org.w3c.dom.Node")};
							private static final Class[] LOOKUP_NAMESPACE_TYPES = 
								{ loadClass("java.lang.String")};
								private static final Class[] LOOKUP_PREFIX_TYPES = 
									{ loadClass("java.lang.String")};
									private static final Class[] SET_TEXT_CONTENT_TYPES = 
										{ loadClass("java.lang.String")};


										/**
										 * Every forwarded call goes to this node. It can be
										 * replaced through setDelegate. A null delegate makes the
										 * direct calls throw NullPointerException and the
										 * reflective calls throw XmlException.
										 */
										public Node delegate;

										/**
										 * The delegate is stored without a null check; the field
										 * comment describes what a null delegate does.
										 */
										public ProxyNode(Node delegate)
										{
											this.delegate = delegate; 	
										}

										/**
										 * @see Node#appendChild(Node)
										 */
										public Node appendChild(Node newChild) throws DOMException
										{
											// Arguments go to the delegate as given, and the
											// delegate's result is returned without wrapping.
											return delegate.appendChild(newChild); 	
										}

										/**
										 * @see Node#cloneNode(boolean)
										 */
										public Node cloneNode(boolean deep)
										{
											// The copy comes from the delegate and is not wrapped
											// in a proxy.
											return delegate.cloneNode(deep); 	
										}

										/**
										 * @see Node#getAttributes()
										 */
										public NamedNodeMap getAttributes()
										{
											return delegate.getAttributes(); 	
										}

										/**
										 * @see Node#getChildNodes()
										 */
										public NodeList getChildNodes()
										{
											return delegate.getChildNodes(); 	
										}

										/**
										 * @see Node#getFirstChild()
										 */
										public Node getFirstChild()
										{
											return delegate.getFirstChild(); 	
										}

										/**
										 * @see Node#getLastChild()
										 */
										public Node getLastChild()
										{
											return delegate.getLastChild(); 	
										}

										/**
										 * @see Node#getNextSibling()
										 */
										public Node getNextSibling()
										{
											return delegate.getNextSibling(); 	
										}

										/**
										 * @see Node#getNodeName()
										 */
										public String getNodeName()
										{
											return delegate.getNodeName(); 	
										}

										/**
										 * @see Node#getNodeType()
										 */
										public short getNodeType()
										{
											// Node type and name come from the delegate, so by
											// these a proxy cannot be told apart from the node it
											// wraps.
											return delegate.getNodeType(); 	
										}

										/**
										 * @see Node#getNodeValue()
										 */
										public String getNodeValue() throws DOMException
										{
											return delegate.getNodeValue(); 	
										}

										/**
										 * @see Node#getParentNode()
										 */
										public Node getParentNode()
										{
											// Navigation results such as the parent are the
											// delegate's neighbours, not proxies.
											return delegate.getParentNode(); 	
										}

										/**
										 * @see Node#getPreviousSibling()
										 */
										public Node getPreviousSibling()
										{
											return delegate.getPreviousSibling(); 	
										}

										/**
										 * @see Node#hasChildNodes()
										 */
										public boolean hasChildNodes()
										{
											return delegate.hasChildNodes(); 	
										}

										/**
										 * @see Node#insertBefore(Node,Node)
										 */
										public Node insertBefore(Node newChild, Node refChild) throws DOMException
										{
											// insertBefore, removeChild and replaceChild change
											// the delegate's child list; the proxy itself holds no
											// children.
											return delegate.insertBefore(newChild, refChild); 	
										}

										/**
										 * @see Node#removeChild(Node)
										 */
										public Node removeChild(Node oldChild) throws DOMException
										{
											return delegate.removeChild(oldChild); 	
										}

										/**
										 * @see Node#replaceChild(Node,Node)
										 */
										public Node replaceChild(Node newChild, Node oldChild) throws DOMException
										{
											return delegate.replaceChild(newChild, oldChild); 	
										}

										/**
										 * @see Node#setNodeValue(String)
										 */
										public void setNodeValue(String nodeValue) throws DOMException
										{
											// Changes go to the delegate, so every proxy that
											// shares the same delegate sees them.
											delegate.setNodeValue(nodeValue); 	
										}

										/**
										 * @see Node#getLocalName()
										 */
										public String getLocalName()
										{
											return delegate.getLocalName(); 	
										}

										/**
										 * @see Node#getNamespaceURI()
										 */
										public String getNamespaceURI()
										{
											return delegate.getNamespaceURI(); 	
										}

										/**
										 * @see Node#getOwnerDocument()
										 */
										public Document getOwnerDocument()
										{
											return delegate.getOwnerDocument(); 	
										}

										/**
										 * @see Node#getPrefix()
										 */
										public String getPrefix()
										{
											return delegate.getPrefix(); 	
										}

										/**
										 * @see Node#hasAttributes()
										 */
										public boolean hasAttributes()
										{
											return delegate.hasAttributes(); 	
										}

										/**
										 * @see Node#isSupported(String,String)
										 */
										public boolean isSupported(String feature, String version)
										{
											return delegate.isSupported(feature, version); 	
										}

										/**
										 * @see Node#normalize()
										 */
										public void normalize()
										{
											delegate.normalize(); 	
										}

										/**
										 * @see Node#setPrefix(String)
										 */
										public void setPrefix(String prefix) throws DOMException
										{
											delegate.setPrefix(prefix); 	
										}

										/**
										 * @see Node#compareDocumentPosition(Node)
										 */
										public short compareDocumentPosition(Node other)
											throws DOMException
										{
											try
											{
												// The method is looked up again on each call rather
												// than cached. Because it is invoked reflectively, a
												// DOMException thrown by the delegate arrives
												// wrapped in InvocationTargetException. It then
												// leaves here inside XmlException, not as the
												// DOMException the signature declares.
												Method compareDocumentPosition = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"compareDocumentPosition", COMPARE_POSITION_TYPES
													);

												// invoke boxes the short result, which is unboxed
												// through Number.shortValue.
												return ((Number) compareDocumentPosition.invoke(delegate, new Object[]{ other })).shortValue();
											}
											catch (Throwable ex)
											{
												// Catching Throwable also wraps Errors, and lookup
												// failures such as NoSuchMethodException when the
												// Node interface at run time lacks the method.
												throw new XmlException("ProxyNode:compareDocumentPosition", ex);
											}
										}

										/**
										 * @see Node#getBaseURI()
										 */
										public String getBaseURI()
										{
											try
											{
												// To getMethod and invoke, null parameter types and
												// null arguments both mean a method with no
												// parameters.
												Method getBaseURI = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"getBaseURI", (Class[]) null
													);

												return (String) getBaseURI.invoke(delegate, (Object[]) null);
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:getBaseURI", ex);
											}
										}

										/**
										 * @see Node#getFeature(String,String)
										 */
										public Object getFeature(String feature, String version)
										{
											try
											{
												Method getFeature = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"getFeature", FEATURE_TYPES
													);

												// The delegate's feature object is returned as is,
												// possibly null.
												return getFeature.invoke(delegate, new Object[]{ feature, version });
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:getFeature", ex);
											}
										}

										/**
										 * @see Node#getTextContent()
										 */
										public String getTextContent()
											throws DOMException
										{
											try
											{
												Method getTextContent = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"getTextContent", (Class[]) null
													);

												// The cast expects a String or null from the
												// delegate, which computes the text itself.
												return (String) getTextContent.invoke(delegate, (Object[]) null);
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:getTextContent", ex);
											}
										}

										/**
										 * @see Node#getUserData(String)
										 */
										public Object getUserData(String key)
										{
											try
											{
												Method getUserData = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"getUserData", USER_DATA_KEY_TYPES
													);

												// User data is returned exactly as the delegate
												// stored it.
												return getUserData.invoke(delegate, new Object[]{ key });
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:getUserData", ex);
											}
										}

										/**
										 * @see Node#isDefaultNamespace(String)
										 */
										public boolean isDefaultNamespace(String namespaceURI)
										{
											try
											{
												Method isDefaultNamespace = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"isDefaultNamespace", DEFAULT_NAMESPACE_TYPES
													);

												// The Boolean from invoke is unboxed; isEqualNode
												// and isSameNode below do the same.
												return ((Boolean) isDefaultNamespace.invoke(delegate, new Object[]{ namespaceURI })).booleanValue();
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:isDefaultNamespace", ex);
											}
										}

										/**
										 * @see Node#isEqualNode(Node)
										 */
										public boolean isEqualNode(Node arg)
										{
											try
											{
												Method isEqualNode = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"isEqualNode", EQUAL_NODE_TYPES
													);

												return ((Boolean) isEqualNode.invoke(delegate, new Object[]{ arg })).booleanValue();
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:isEqualNode", ex);
											}
										}

										/**
										 * @see Node#isSameNode(Node)
										 */
										public boolean isSameNode(Node other)
										{
											try
											{
												Method isSameNode = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"isSameNode", SAME_NODE_TYPES
													);

												// The delegate judges identity against the argument,
												// so whether a proxy counts as the same node as its
												// delegate depends on the delegate's implementation.
												return ((Boolean) isSameNode.invoke(delegate, new Object[]{ other })).booleanValue();
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:isSameNode", ex);
											}
										}

										/**
										 * @see Node#lookupNamespaceURI(String)
										 */
										public String lookupNamespaceURI(String prefix)
										{
											try
											{
												Method lookupNamespaceURI = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"lookupNamespaceURI", LOOKUP_NAMESPACE_TYPES
													);

												// Lookup results pass through unchanged, including
												// null when the delegate finds no match.
												return (String) lookupNamespaceURI.invoke(delegate, new Object[]{ prefix });
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:lookupNamespaceURI", ex);
											}
										}

										/**
										 * @see Node#lookupPrefix(String)
										 */
										public String lookupPrefix(String namespaceURI)
										{
											try
											{
												Method lookupPrefix = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"lookupPrefix", LOOKUP_PREFIX_TYPES
													);

												return (String) lookupPrefix.invoke(delegate, new Object[]{ namespaceURI });
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:lookupPrefix", ex);
											}
										}

										/**
										 * @see Node#setTextContent(String)
										 */
										public void setTextContent(String textContent) throws DOMException
										{
											try
											{
												Method setTextContent = 
													loadClass("org.w3c.dom.Node").getMethod
													(
															"setTextContent", SET_TEXT_CONTENT_TYPES
													);

												// invoke returns null for this void method, and that
												// value is discarded.
												setTextContent.invoke(delegate, new Object[]{ textContent });
											}
											catch (Throwable ex)
											{
												throw new XmlException("ProxyNode:setTextContent", ex);
											}
										}

										/**
										 * @return org.w3c.dom.Node
										 */
										public Node getDelegate()
										{
											// Returns the current target, which after setDelegate
											// may differ from the one given to the constructor.
											return delegate;
										}

										/**
										 * @param newDelegate org.w3c.dom.Node
										 */
										public void setDelegate(Node newDelegate)
										{
											// Takes effect for all later calls, including the
											// reflective ones, since each call reads the field at
											// that moment.
											delegate = newDelegate;
										}

										/**
										 * Resolves a class by name through Class.forName and turns
										 * a ClassNotFoundException into NoClassDefFoundError.
										 * Callers, including the static field initializers above,
										 * therefore need no checked-exception handling.
										 */
										public static Class loadClass(String name)
										{
											try
											{
												return Class.forName(name);
											}
											catch (ClassNotFoundException ex)
											{
												// Only the message is kept; the
												// ClassNotFoundException is not attached as a cause.
												throw new NoClassDefFoundError(ex.getMessage());
											}
										}
}
