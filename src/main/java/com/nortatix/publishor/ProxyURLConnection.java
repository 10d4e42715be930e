package com.nortatix.publishor;

import com.nortatix.net.Cookies;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that encapsulates the concrete URLConnection
 * implementation and delegates all calls to it.
 */
public class ProxyURLConnection extends URLConnection implements CookieProvider {
	/**
	 * This runs before the declaration of urlConnectionClassCache below. That field has no
	 * initializer, so the value stored here survives class initialization.
	 */
	private static final Class urlConnectionClass = ProxyURLConnection.urlConnectionClassCache == null ?
													(ProxyURLConnection.urlConnectionClassCache = loadClass("java.net.URLConnection")) :
													ProxyURLConnection.urlConnectionClassCache;
	/**
	 * Method names invoked reflectively; a misspelling only shows up at runtime as a
	 * ChainedException.
	 */
	private static final String ADD_REQUEST_PROPERTY = "addRequestProperty";
	private static final String GET_HEADER_FIELDS = "getHeaderFields";
	private static final String GET_REQUEST_PROPERTIES = "getRequestProperties";

	/**
	 * May be null, for example after dispose; every delegating method then returns a neutral
	 * default instead of failing.
	 */
	public URLConnection delegate;

	/** Stream last opened through this connection. */
	private transient InputStream inputStream;
	/** Stream last opened through this connection. */
	private transient OutputStream outputStream;

	public ProxyURLConnection(URLConnection connection) {
		// A null connection is allowed, and the URL then starts out null.
		super(connection != null ? connection.getURL() : null);
		delegate = connection;
	}

	/**
	 * Returns the cookies set by this URLConnection.
	 * If this URLConnection is not associated with
	 * any cookies, then this method returns null.
	 *
	 * @return the cookies in this URLConnection (null if cookiless).
	 */
	public Cookies getCookies() throws IOException {
		// Connects first so the response headers are available; connect() only reaches the
		// delegate once.
		connect();
		if (delegate != null) {
			Map map = getHeaderFieldsOf(delegate);
			if (map != null) {
				// The lookup uses the exact key "Set-Cookie"; a missing header gives null rather
				// than an empty Cookies.
				List list = (List) map.get("Set-Cookie");
				if (list != null) {
					try {
						return new Cookies(getURL(), list);
					}
					catch (Throwable e) {
						// Any failure while building the cookies, including unchecked ones,
						// surfaces as an IOException.
						throw new PdfIOException("ProxyURLConnection:getCookies", e);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Compares this object against the specified object.
	 * The result is true if and only if the argument is
	 * not null and references identical URLConnection,
	 * otherwise false.
	 *
	 * @param o the object to compare this URL with.
	 * @return the boolean indication of object equality.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof ProxyURLConnection)) {
			return false;
		}
		ProxyURLConnection other = (ProxyURLConnection) o;
		// Equality depends only on the delegate, so two proxies around the same connection are
		// equal; hashCode uses the same value.
		return ObjectUtil.equalObjects(delegate, other.delegate);
	}

	/**
	 * Returns hash code value for this URLConnection.
	 *
	 * @return the hash code value for this URLConnection object.
	 */
	public int hashCode() {
		// Must stay consistent with equals, which compares only the delegate.
		return ObjectUtil.hashValue(delegate);
	}

	/**
	 * Returns an XML representation of this URLConnection.
	 *
	 * @return an XML representation of this URLConnection.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<proxyURLConnection");
		if (url != null) {
			buffer.append(" url=\"");
			buffer.append(url.toExternalForm());
			buffer.append("\"");
		}
		if (connected) {
			buffer.append(" connected=\"true\"");
		}
		if (delegate != null) {
			buffer.append(" class=\"");
			buffer.append(delegate.getClass().getName());
			buffer.append("\"");
		}
		buffer.append(">");
		if (delegate != null) {
			buffer.append(delegate.toString());
		}
		buffer.append("</proxyURLConnection");

		return buffer.toString();
	}

	// Delegate-specific extensions of URLConnection
	public URLConnection getConnection() {
		return delegate;
	}

	public void setConnection(URLConnection connection, boolean closeStreams) {
		// true closes the tracked streams; false only forgets them, leaving closing to whoever
		// holds them.
		if (closeStreams) {
			releaseStreams();
		}
		else {
			inputStream = null;
			outputStream = null;
		}
		delegate = connection;
		// Resetting the flag lets the next connect() reach the new delegate, and url follows the
		// new connection.
		connected = false;
		url = connection != null ? connection.getURL() : null;
	}

	public void releaseStreams() {
		if (inputStream != null) {
			IoUtils.closeInputStream(inputStream);
			inputStream = null;
		}
		if (outputStream != null) {
			IoUtils.closeOutputStream(outputStream);
			outputStream = null;
		}
	}

	public void dispose(boolean closeStreams) {
		if (closeStreams) {
			releaseStreams();
		}
		else {
			inputStream = null;
			outputStream = null;
		}
		// After disposal every getter returns its neutral default and setters do nothing.
		delegate = null;
		connected = false;
	}

	// Methods declared in ProxyURLConnection
	/**
	 * Gets the connection state.
	 *
	 * @return true if connected.
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Adds a general request property specified by
	 * a key-value pair.  This method will not overwrite
	 * existing values associated with the same key.
	 *
	 * @param key   The keyword by which the request is known.
	 * @param value The value associated with it.
	 */
	public void addRequestProperty(String key, String value) {
		addRequestPropertyTo(key, value, delegate);
	}

	// Methods that overwrite/delegate methods of URLConnection 
	/**
	 * Opens a communications link to the resource referenced by this URL,
	 * if such a connection has not already been established.
	 *
	 * @exception java.io.IOException if an I/O error occurs.
	 * @see java.net.URLConnection#getHeaderField(java.lang.String)
	 * @see java.net.URLConnection#getInputStream()
	 * @see java.net.URLConnection#getOutputStream()
	 */
	public void connect() throws IOException {
		if (!connected) {
			// The flag is set before delegating, so if delegate.connect() throws, later calls do
			// not retry. With no delegate the proxy is only marked connected.
			connected = true;
			if (delegate != null) {
				delegate.connect();
			}
		}
	}

	/**
	 * Determine whether or not this connection allows user interaction.
	 *
	 * @return boolean indicating whether or not user interaction is allowed.
	 */
	public boolean getAllowUserInteraction() {
		return (delegate != null ? delegate.getAllowUserInteraction() : false);
	}

	/**
	 * Get the object fetched by the URLConnection.
	 *
	 * @return the content as Object.
	 * @exception java.io.IOException if an I/O error occurs.
	 */
	public Object getContent() throws IOException {
		return (delegate != null ? delegate.getContent() : null);
	}

	/**
	 * Gets the content of the URL.
	 * The argument Class[] specifies in order the types of
	 * content that the application can handle.
	 * The Object returned will have one of these types.
	 * If the URLConnection cannot return a compatible Object it returns null.
	 *
	 * @param types an array of Class that contains the desired data types
	 *              that the application can handle. The order of types in this array
	 *              indicates order of preference.
	 * @return an Object that has one of the types specified or null.
	 * @exception java.io.IOException if an I/O error occurs.
	 */
	public Object getContent(Class[] types) throws IOException {
		return (delegate != null ? delegate.getContent(types) : null);
	}

	/**
	 * Get the content encoding of the resource.
	 *
	 * @return the content encoding.
	 */
	public String getContentEncoding() {
		return (delegate != null ? delegate.getContentEncoding() : null);
	}

	/**
	 * Return the length of the content.
	 *
	 * @return the content length.
	 */
	public int getContentLength() {
		return (delegate != null ? delegate.getContentLength() : -1);
	}

	/**
	 * Get the content type of the resource.
	 *
	 * @return the content type.
	 */
	public String getContentType() {
		return (delegate != null ? delegate.getContentType() : null);
	}

	/**
	 * Get a long representing the date in local time.
	 *
	 * @return the date.
	 */
	public long getDate() {
		return (delegate != null ? delegate.getDate() : 0);
	}

	/**
	 * Determine whether the default behavior is to use caching
	 * in the connection
	 *
	 * @return boolean (true if used).
	 */
	public boolean getDefaultUseCaches() {
		return (delegate != null ? delegate.getDefaultUseCaches() : false);
	}

	/**
	 * Determine whether or not input is enabled in the connection.
	 *
	 * @return the input is enabled.
	 */
	public boolean getDoInput() {
		return (delegate != null ? delegate.getDoInput() : false);
	}

	/**
	 * Determine whether or not output is enabled in the connection.
	 *
	 * @return the output is enabled.
	 */
	public boolean getDoOutput() {
		return (delegate != null ? delegate.getDoOutput() : false);
	}

	/**
	 * Get a long representing the expiration date of this URLConnection.
	 *
	 * @return the expiration date.
	 */
	public long getExpiration() {
		return (delegate != null ? delegate.getExpiration() : 0);
	}

	/**
	 * Get a header value by index.
	 *
	 * @param n the index of the key requested.
	 * @return the value associated with the indexed key.
	 */
	public String getHeaderField(int n) {
		return (delegate != null ? delegate.getHeaderField(n) : null);
	}

	/**
	 * Get a header value by key.
	 *
	 * @param name the key of the header field.
	 * @return the value associated with the keyed header.
	 */
	public String getHeaderField(String name) {
		return (delegate != null ? delegate.getHeaderField(name) : null);
	}

	/**
	 * Get a header field as a date, applying a default.
	 *
	 * @param name the header field key.
	 * @param def  the default date to apply.
	 * @return the date value for the header field.
	 */
	public long getHeaderFieldDate(String name, long def) {
		return (delegate != null ? delegate.getHeaderFieldDate(name, def) : def);
	}

	/**
	 * Get a header field as an int, applying a default.
	 *
	 * @param name the header field key.
	 * @param def  the default int to apply.
	 * @return the int value for the header field.
	 */
	public int getHeaderFieldInt(String name, int def) {
		return (delegate != null ? delegate.getHeaderFieldInt(name, def) : def);
	}

	/**
	 * Get a header key by index.
	 *
	 * @param n the index of the key requested.
	 * @return the key.
	 */
	public String getHeaderFieldKey(int n) {
		return (delegate != null ? delegate.getHeaderFieldKey(n) : null);
	}

	/**
	 * Returns a Map of the header fields.
	 * The Map keys are String objects that represent the header field names.
	 * Each Map value is a List of String objects that represent
	 * the corresponding field values.
	 *
	 * @return a Map of header fields.
	 */
	public Map getHeaderFields() {
		return (delegate != null ? getHeaderFieldsOf(delegate) : null);
	}

	/**
	 * Gets if-modified-since flag.
	 *
	 * @return the if-modified-since flag.
	 */
	public long getIfModifiedSince() {
		return (delegate != null ? delegate.getIfModifiedSince() : 0);
	}

	/**
	 * Get an input stream that reads from this open connection.
	 *
	 * @return a Stream.
	 * @exception java.io.IOException if an I/O error occurs.
	 */
	public InputStream getInputStream() throws IOException {
		try {
			// Only the most recently opened stream is tracked for releaseStreams; a stream opened
			// by an earlier call is no longer closed by it.
			this.inputStream = (delegate != null ? delegate.getInputStream() : null);
			return inputStream;
		}
		catch (IOException ex) {
			// Rethrown with the URL in the message for context.
			throw new PdfIOException("ProxyURLConnection:getInputStream"
									 + ":While accessing URL '" + getURL() + "'",
									 ex
					);
		}
	}

	/**
	 * Get a long representing the last modified date of this URLConnection.
	 *
	 * @return the last modified date.
	 */
	public long getLastModified() {
		return (delegate != null ? delegate.getLastModified() : 0);
	}

	/**
	 * Get an output stream that writes to this open connection.
	 *
	 * @return a Stream.
	 * @exception java.io.IOException if an I/O error occurs.
	 */
	public OutputStream getOutputStream() throws IOException {
		try {
			this.outputStream = (delegate != null ? delegate.getOutputStream() : null);
			return outputStream;
		}
		catch (IOException ex) {
			throw new PdfIOException("ProxyURLConnection:getOutputStream"
									 + ":While accessing URL '" + getURL() + "'",
									 ex
					);
		}
	}

	/**
	 * Returns the permission object of the wrapped connection,
	 * or null if there is no wrapped connection.
	 *
	 * @exception java.io.IOException if an I/O error occurs.
	 * @return a java.security.Permission object.
	 */
	public Permission getPermission() throws IOException {
		return (delegate != null ? delegate.getPermission() : null);
	}

	/**
	 * Returns a Map of the request properties.
	 * The Map keys are String objects that represent the request property names.
	 * Each Map value is a List of String objects that represent
	 * the corresponding field values.
	 *
	 * @return a Map of request properties.
	 */
	public Map getRequestProperties() {
		Map retval = null;

		if (delegate != null) {
			Exception failure = null;
			try {
				// Invoked reflectively, bound to URLConnection's declaration; null parameter types
				// and arguments select the no-argument method.
				retval = (Map) ReflectionUtil.invoke(delegate,
													 GET_REQUEST_PROPERTIES,
													 null,
													 null,
													 (urlConnectionClassCache == null ?
													  (urlConnectionClassCache = loadClass("java.net.URLConnection")) :
													  urlConnectionClassCache)
						);
			}
			catch (InvocationTargetException ex) {
				failure = ex;
			}
			catch (IllegalAccessException ex) {
				failure = ex;
			}
			catch (NoSuchMethodException ex) {
				failure = ex;
			}
			if (failure != null) {
				// Reflection failures become a ChainedException instead of a checked IOException.
				throw new ChainedException("ProxyURLConnection:getRequestProperties"
										   + ":Operation not available in the environment:",
										   failure
						);
			}
		}

		return retval;
	}

	/**
	 * Returns the value of the named general request property.
	 *
	 * @param key The keyword by which the request is known (e.g., "accept").
	 * @return the value of the named general request property for this connection.
	 */
	public String getRequestProperty(String key) {
		return (delegate != null ? delegate.getRequestProperty(key) : null);
	}

	/**
	 * Returns the URL of the wrapped connection, or null
	 * if there is no wrapped connection.
	 */
	public URL getURL() {
		// Comes from the delegate, not the inherited url field that toString prints.
		return (delegate != null ? delegate.getURL() : null);
	}

	/**
	 * Determine whether or not to use caching in the connection.
	 *
	 * @return boolean.
	 */
	public boolean getUseCaches() {
		return (delegate != null ? delegate.getUseCaches() : false);
	}

	/**
	 * Set whether or not this connection allows user interaction.
	 *
	 * @param allowuserinteraction A boolean indicating whether or not to allow user interaction.
	 */
	public void setAllowUserInteraction(boolean allowuserinteraction) {
		if (delegate != null) {
			delegate.setAllowUserInteraction(allowuserinteraction);
		}
	}

	/**
	 * Set whether the default behavior is to use caching in the connection.
	 *
	 * @param defaultusecaches The new default value for this connection.
	 */
	public void setDefaultUseCaches(boolean defaultusecaches) {
		if (delegate != null) {
			delegate.setDefaultUseCaches(defaultusecaches);
		}
	}

	/**
	 * Set whether or not input is enabled in the connection.
	 *
	 * @param doinput The new value for input enabling.
	 */
	public void setDoInput(boolean doinput) {
		if (delegate != null) {
			delegate.setDoInput(doinput);
		}
	}

	/**
	 * Set whether or not output is enabled in the connection.
	 *
	 * @param dooutput The new value for output enabling.
	 */
	public void setDoOutput(boolean dooutput) {
		if (delegate != null) {
			delegate.setDoOutput(dooutput);
		}
	}

	/**
	 * Set if-modified-since flag.
	 *
	 * @param ifmodifiedsince The new value for this flag.
	 */
	public void setIfModifiedSince(long ifmodifiedsince) {
		if (delegate != null) {
			delegate.setIfModifiedSince(ifmodifiedsince);
		}
	}

	/**
	 * Set a general request property specified by
	 * a key-value pair.  This method will overwrite
	 * existing values associated with the same key.
	 *
	 * @param key   The keyword by which the request is known.
	 * @param value The value associated with it.
	 */
	public void setRequestProperty(String key, String value) {
		if (delegate != null) {
			delegate.setRequestProperty(key, value);
		}
	}

	/**
	 * Set whether or not caching is to be used in the connection.
	 *
	 * @param usecaches The new value for caching.
	 */
	public void setUseCaches(boolean usecaches) {
		if (delegate != null) {
			delegate.setUseCaches(usecaches);
		}
	}

	/**
	 * Adds a general request property specified by
	 * a key-value pair.  This method will not overwrite
	 * existing values associated with the same key.
	 *
	 * @param key        The keyword by which the request is known.
	 * @param value      The value associated with it.
	 * @param connection Connection to which the request property is added
	 */
	public static void addRequestPropertyTo(String key, String value, URLConnection connection) {
		if (connection != null) {
			Exception failure = null;
			try {
				// Both parameter types are String; stringClass is loaded on first use and then
				// reused.
				ReflectionUtil.invoke(connection,
									  ADD_REQUEST_PROPERTY,
									  new Class[] {
										  (ProxyURLConnection.stringClass == null ?
										   (ProxyURLConnection.stringClass = loadClass("java.lang.String")) :
										   ProxyURLConnection.stringClass),
										  (ProxyURLConnection.stringClass == null ?
										   (ProxyURLConnection.stringClass = loadClass("java.lang.String")) :
										   ProxyURLConnection.stringClass)
									  },
									  new Object[] {
										  key,
										  value
									  },
									  urlConnectionClass
						);
			}
			catch (InvocationTargetException ex) {
				failure = ex;
			}
			catch (IllegalAccessException ex) {
				failure = ex;
			}
			catch (NoSuchMethodException ex) {
				failure = ex;
			}
			if (failure != null) {
				throw new ChainedException("ProxyURLConnection:addRequestProperty"
										   + ":Operation not available in the environment:",
										   failure
						);
			}
		}
	}

	public static Map getHeaderFieldsOf(URLConnection connection) {
		Map retval = null;
		if (connection != null) {
			try {
				// Invoked reflectively, bound to URLConnection's declaration of getHeaderFields.
				retval = (Map) ReflectionUtil.invoke(connection,
													 GET_HEADER_FIELDS,
													 null,
													 null,
													 urlConnectionClass
						);
			}
			catch (Exception ex) {
				// Fallback when getHeaderFields can not be invoked.
				retval = new HashMap();
				// The fallback walks header keys by index and stops at the first null key.
				for (int i = 0;; i++) {
					String key = connection.getHeaderFieldKey(i);
					if (key == null) {
						break;
					}
					// Each key gets a single-value list holding the value returned by
					// getHeaderField(key). A repeated key overwrites the earlier map entry.
					String value = connection.getHeaderField(key);
					List valueList = new ArrayList();
					valueList.add(value);
					retval.put(key, valueList);
				}
			}
		}
		return retval;
	}

	/**
	 * Filled lazily without locking; concurrent callers may each load it, and Class.forName
	 * returns the same class for both.
	 */
	public static Class urlConnectionClassCache;

	public static Class stringClass;

	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// A missing class becomes an Error, so callers do not need to catch a checked
			// exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
