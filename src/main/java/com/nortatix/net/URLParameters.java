package com.nortatix.net;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Public;
import com.nortatix.core.Strings;
import com.nortatix.publishor.EmptySortedList;

import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
    URL connection parameters.
*/
public class URLParameters implements Public
{
    //
    // Annotations
    //

    /** Name for the user agent property. */
    public static final String HEADER_USERAGENT="User-Agent";

    /** Default timeouts in milliseconds. */
    public static final long DEFAULT_TIMEOUT=30*1000;

    //
    // Fields
    //

    /** Request properties. */
    private Map M_requestProperties;

    /** Cookies. */
    private Cookies M_cookies;

    /** Connection timeout. */
    private Number M_timeoutConnect;

    /** Read timeout. */
    private Number M_timeoutRead;

    //
    // Statics / Private
    //

    /** User agent aliases. */
    private static final Map USERAGENTS;

    /** Timeout types. */
    private static final Class[] TIMEOUT_TYPES=new Class[]{ int.class };

    //
    // Initializer
    //

    static
    {
        ResourceBundle bundle;
        Enumeration keys;
        String alias, value;

        USERAGENTS=new HashMap();
        try
        {
            bundle=ResourceBundle.getBundle("com.nortatix.net.useragents", Locale.getDefault());
            keys=bundle.getKeys();
            while (keys.hasMoreElements())
            {
                alias=(String)(keys.nextElement());
                value=bundle.getString(alias);
                try { USERAGENTS.put(alias, value); }
                catch (Exception exception)
                {
                    System.err.println
                        ("URLParameters:<cinit>:While resolving user agent alias '"+
                         alias+"':"+Strings.toString(exception));
                }
            }
        }
        catch (Throwable exception) { System.err.println(Strings.toString(exception)); }
    }

    //
    // Constructors / Public
    //

    /** Constructor.
        Creates an empty parameters instance.
    */
    public URLParameters() { return; }

    /** Constructor.
        Creates a new set of url connection parameters from the given arguments.

        @param  userAgent Client identification.
        @param  cookies Request cookies.
        @param  timeoutConnect Connection timeout, in milliseconds, or null for system default.
        @param  timeoutRead Read timeout, in milliseconds, or null for system default.
    */
    public URLParameters(String userAgent, Cookies cookies, Number timeoutConnect, Number timeoutRead)
    {
        setUserAgent(userAgent);
        setCookies(cookies);
        setConnectTimeout(timeoutConnect);
        setReadTimeout(timeoutRead);
        return;
    }

    /** State dump.
        @return XML state dump.
    */
    public String toString()
    {
        StringBuffer buffer;
        Iterator iterator;
        Map.Entry entry;

        // Dump
        buffer=new StringBuffer();
        buffer.append("<urlParameters");
        if (M_timeoutConnect!=null)
        {
            buffer.append(" connectTimeout=\"");
            buffer.append(M_timeoutConnect.toString());
            buffer.append("\"");
        }
        if (M_timeoutRead!=null)
        {
            buffer.append(" readTimeout=\"");
            buffer.append(M_timeoutRead.toString());
            buffer.append("\"");
        }
        buffer.append(">");
        if (M_cookies!=null) { buffer.append(M_cookies); }
        if (M_requestProperties!=null)
        {
            buffer.append("<properties>");
            iterator=M_requestProperties.entrySet().iterator();
            while (iterator.hasNext())
            {
                entry=(Map.Entry)(iterator.next());
                buffer.append("<property name=\"");
                buffer.append(entry.getKey());
                buffer.append("\">");
                buffer.append(entry.getValue());
                buffer.append("</property>");
            }
            buffer.append("</properties>");
        }
        buffer.append("</urlParameters>");

        // Done
        return(buffer.toString());
    }

    /** Post configuration method.
        @param  connection Connection source.
        @throws InvalidParameterException If unable to sucessfully configure the connection.
    */
    public void configureAfter(URLConnection connection) throws InvalidParameterException
    {
        if (connection!=null)
        {
            // Create cookies
            if (M_cookies==null) { M_cookies=new Cookies(); }

            // Extract
            M_cookies.configureAfter(connection);
        }
        return;
    }

    /** Pre initialization method.
        @param  connection Connection source.
        @throws InvalidParameterException If unable to sucessfully configure the connection.
    */
    public void configureBefore(URLConnection connection) throws InvalidParameterException
    {
        Iterator iterator;
        Map.Entry entry;
        Class type;
        Method method;
        Integer value;

        if (connection!=null)
        {
            // Configure cookies
            if (M_cookies!=null) { M_cookies.configureBefore(connection); }

            // Configure request properties
            if (M_requestProperties!=null)
            {
                iterator=M_requestProperties.entrySet().iterator();
                while (iterator.hasNext())
                {
                    entry=(Map.Entry)(iterator.next());
                    connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            // Connect timeout
            if (M_timeoutConnect!=null)
            {
                type=URLConnection.class;
                try
                {
                    method=type.getMethod("setConnectTimeout", TIMEOUT_TYPES);
                    value=new Integer(M_timeoutConnect.intValue());
                    method.invoke(connection, value);
                }
                catch (NoSuchMethodException exception)
                {
                    throw new InvalidParameterException
                        ("URLParameters:configureBefore:This Java version does not support URL connect timeout control");
                }
                catch (Throwable throwable) { throw new InvalidParameterException("URLParameters:configureBefore:", throwable); }
            }

            // Read timeout
            if (M_timeoutRead!=null)
            {
                type=URLConnection.class;
                try
                {
                    method=type.getMethod("setReadTimeout", TIMEOUT_TYPES);
                    value=new Integer(M_timeoutRead.intValue());
                    method.invoke(connection, value);
                }
                catch (NoSuchMethodException exception)
                {
                    throw new InvalidParameterException
                        ("URLParameters:configureBefore:This Java version does not support URL read timeout control");
                }
                catch (Throwable throwable) { throw new InvalidParameterException("URLParameters:configureBefore:", throwable); }
            }
        }
        return;
    }
    
    /** Cookies getter.
        @return Request cookies.
    */
    public Cookies getCookies() { return(M_cookies); }

    /** Connection timeout getter.
        @return Connect timeout, in milliseconds, or null for system default.
    */
    public Number getConnectTimeout() { return(M_timeoutConnect); }

    /** Connection timeout getter.
        A valid number is returned based on the internal timeout setting.

        @return Connection timeout, in milliseconds.

        @see #getConnectTimeout()
    */
    public long getConnectTimeout(long defaultTimeout)
    {
        return(M_timeoutConnect!=null ? M_timeoutConnect.longValue() : defaultTimeout);
    }

    /** Read timeout getter.
        @return Read timeout, in milliseconds, or null for system default.
    */
    public Number getReadTimeout() { return(M_timeoutRead); }

    /** Read timeout getter.
        A valid number is returned based on the internal timeout setting.

        @return Read timeout, in milliseconds.

        @see #getReadTimeout()
    */
    public long getReadTimeout(long defaultTimeout)
    {
        return(M_timeoutRead!=null ? M_timeoutRead.longValue() : defaultTimeout);
    }

    /** Custom request property getter.
        Method for returning the value associated with a pre-defined request property.

        @param  name Property name.
        @return Property value or null if property not found.
    */
    public String getRequestProperty(String name)
    {
        return((M_requestProperties!=null ? (String)(M_requestProperties.get(name)) : null));
    }

    /** Request property names getter.
        @return Names of the custom request properties.
    */
    public Set getRequestProperties()
    {
        return((M_requestProperties!=null ? M_requestProperties.keySet() : EmptySortedList.EMPTY));
    }

    /** User agent alias names getter. */
    public static Set getUserAgentAliases() {	return(USERAGENTS.keySet());}

    /** User agent alias value getter. */
    public static String getUserAgentAliasValue(String alias) {	return((String)(USERAGENTS.get(alias)));}

    /** Cookies setter.
        @param  cookies New value.
    */
    public void setCookies(Cookies cookies) { M_cookies=cookies; }

    /** Sets connection timeout.
        @param  timeout New value, in milliseconds; negative values become zero.
    */
    public void setConnectTimeout(int timeout) { setConnectTimeout(new Integer((timeout>=0 ? timeout : 0))); }

    /** Sets connection timeout.
        @param  timeout New value, in milliseconds, or null for system default.
    */
    public void setConnectTimeout(Number timeout) { M_timeoutConnect=timeout; }

    /** Sets read timeout.
        @param  timeout New value, in milliseconds; negative values become zero.
    */
    public void setReadTimeout(int timeout) { setReadTimeout(new Integer((timeout>=0 ? timeout : 0))); }

    /** Sets read timeout.
        @param  timeout New value, in milliseconds, or null for system default.
    */
    public void setReadTimeout(Number timeout) { M_timeoutRead=timeout; }

    /** Custom request property setter.
        Method set the value for the given custom property. A null value removes the
        property from the pre-defined property collection.

        @param  name Property name.
        @param  value Property value.
    */
    public void setRequestProperty(String name, String value)
    {
        if (name!=null)
        {
            if (M_requestProperties==null) { M_requestProperties=new HashMap(); }
            if (value!=null) { M_requestProperties.put(name, value); }
            else { M_requestProperties.remove(name); }
        }
        return;
    }

    /** User agent setter.
        @param  userAgent URL loading client identification (a known alias is replaced by its value,
        otherwise the value is used as-is).
    */
    public void setUserAgent(String userAgent)
    {
        String alias;

        alias=(String)(USERAGENTS.get(userAgent));
        if (alias!=null) { userAgent=alias; }
        setRequestProperty(HEADER_USERAGENT, userAgent);
        return;
    }

}
