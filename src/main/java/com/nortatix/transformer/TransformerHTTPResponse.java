/*
 * Transformer output that wraps a servlet response, held as a plain Object, and adds the cookies
 * given to setCookies to that response before handing out a stream, writer or JAXP Result. Servlet
 * Cookie objects are built and passed to addCookie through reflection, using class handles and
 * signature arrays prepared when the class loads. setCookies has to run before getOutputStream,
 * getWriter or getResult, because each of those three writes the stored cookies again at the
 * moment it is called. When the output is not an HttpServletResponse, all three return null and no
 * cookies are written.
 */
package com.nortatix.transformer;

import com.nortatix.net.Cookie;
import com.nortatix.net.Cookies;
import com.nortatix.publishor.GuardianOutputStream;
import com.nortatix.publishor.PdfIOException;
import com.nortatix.publishor.CookieAware;
import com.nortatix.publishor.ResponseWriter;
import com.nortatix.publishor.ReflectionUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.stream.StreamResult;

/**
 * The TransformerHTTPResponse class is transformer output that wraps a
 * javax.servlet.http.HttpServletResponse and writes its cookies before any output.
 *
 * @see TransformerOutputStream
 */
public class TransformerHTTPResponse extends TransformerOutputStream implements CookieAware
{
  private static final long serialVersionUID = 0L;

  private static final String METHOD_ADDCOOKIE = "addCookie";

  private static final String METHOD_SETDOMAIN = "setDomain";

  private static final String METHOD_SETPATH = "setPath";

  private static final String METHOD_SETSECURE = "setSecure";

  /**
   * Stays null if the static block below cannot load the servlet Cookie class, and
   * TYPES_ADDCOOKIE[0] then stays null as well.
   */
  private static Class TYPE_COOKIE;

  private static final Class[] TYPES_ADDCOOKIE = new Class[1];

  /**
   * stringClass is declared further down without an initializer, so the value assigned here is not
   * reset when that declaration is reached; TYPES_SETDOMAIN reuses this same array.
   */
  private static final Class[] TYPES_SETPATH = new Class[]{TransformerHTTPResponse.stringClass == null ? (TransformerHTTPResponse.stringClass = loadClass("java.lang.String")) : TransformerHTTPResponse.stringClass};

  private static final Class[] TYPES_SETDOMAIN = TYPES_SETPATH;

  private static final Class[] TYPES_SETSECURE = new Class[]{Boolean.TYPE};

  /**
   * Signature of the servlet Cookie(name, value) constructor, which writeCookie calls.
   */
  private static final Class[] TYPES_COOKIE_INIT = new Class[]
    {
      TransformerHTTPResponse.stringClass == null ? (TransformerHTTPResponse.stringClass = loadClass("java.lang.String")) : TransformerHTTPResponse.stringClass,
      TransformerHTTPResponse.stringClass == null ? (TransformerHTTPResponse.stringClass = loadClass("java.lang.String")) : TransformerHTTPResponse.stringClass
    };

  // The servlet Cookie type is loaded reflectively
  static
  {
    // A load failure is printed rather than thrown, so the class still initializes when the
    // servlet Cookie class is absent.
    try
    {
      TYPE_COOKIE = Class.forName("javax.servlet.http.Cookie");
      TYPES_ADDCOOKIE[0] = TYPE_COOKIE;
    }
    catch (Throwable e)
    {
      String msg = "TransformerHTTPResponse:<cinit>:" + e;
      System.err.println(msg);
    }
  }

  private Cookies M_cookies;

  /** @category Construction */
  public TransformerHTTPResponse(Object output, String systemId)
  {
    super(output, systemId);
  }

  /** @category Construction */
  public TransformerHTTPResponse(HttpServletResponse output, String systemId)
  {
    this((Object) output, systemId);
  }

  public void setCookies(Cookies cookies) throws IOException
  {
    M_cookies = cookies;
  }

  /**
   * Copies the cookie's path and domain only when they are non-null, and calls setSecure only when
   * the cookie is secure. Any reflective failure is rethrown as a PdfIOException. A null cookie,
   * or an output that is not an HttpServletResponse, writes nothing.
   */
  public void writeCookie(Cookie cookie) throws IOException
  {
    if (cookie != null && output instanceof HttpServletResponse)
    {
      String name = cookie.getName();
      String value = cookie.getValue();
      String path = cookie.getPath();
      String domain = cookie.getDomain();
      boolean isSecure = cookie.isSecure();
      try
      {
        Object j2cookie = ReflectionUtil.newInstance(TYPE_COOKIE, TYPES_COOKIE_INIT, new Object[]{name, value});
        if (path != null)
        {
          ReflectionUtil.invoke(j2cookie, METHOD_SETPATH, TYPES_SETPATH, new Object[]{path}, TYPE_COOKIE);
        }
        if (domain != null)
        {
          ReflectionUtil.invoke(j2cookie, METHOD_SETDOMAIN, TYPES_SETDOMAIN, new Object[]{domain}, TYPE_COOKIE);
        }
        if (isSecure)
        {
          ReflectionUtil.invoke
            (
            j2cookie,
            METHOD_SETSECURE,
            TYPES_SETSECURE,
            new Object[]{Boolean.TRUE},
            TYPE_COOKIE);
        }
        // The class that declares addCookie is loaded on first use and cached in
        // httpServletResponseClass.
        ReflectionUtil.invoke
          (
          output,
          METHOD_ADDCOOKIE,
          TYPES_ADDCOOKIE,
          new Object[]{j2cookie},
          httpServletResponseClass == null ? (httpServletResponseClass = loadClass("javax.servlet.http.HttpServletResponse")) : httpServletResponseClass);
      }
      catch (Exception e)
      {
        throw new PdfIOException("TransformerHTTPResponse:addCookie", e);
      }
    }
  }

  public void writeCookies(Cookies cookies) throws IOException
  {
    // Holds the cookies' lock while iterating, so other code that synchronizes on the same object
    // cannot change the collection in the meantime. A null Cookies or a null collection writes
    // nothing.
    if (cookies != null)
      synchronized (cookies)
      {
        Collection colJ2CCookies = cookies.getCookies();
        if (colJ2CCookies != null)
          for (Iterator iter = colJ2CCookies.iterator(); iter.hasNext();)
          {
            Cookie j2cookie = (Cookie) iter.next();
            writeCookie(j2cookie);
          }
      }
  }

  /**
   * Writes the cookies and returns the response's OutputStream wrapped,
   * or null if the output is not an HttpServletResponse.
   */
  public OutputStream getOutputStream() throws IOException
  {
    GuardianOutputStream gout = null;
    if (output instanceof HttpServletResponse)
    {
      HttpServletResponse response = (HttpServletResponse) output;
      // Cookies are response headers, so they are added before the body stream is handed out.
      writeCookies(M_cookies);
      gout = new GuardianOutputStream(response.getOutputStream());
    }
    return gout;
  }

  public Writer getWriter() throws IOException
  {
    return getWriter("UTF-8");
  }

  public Writer getWriter(String encoding) throws IOException
  {
    ResponseWriter writer = null;
    if (output instanceof HttpServletResponse)
    {
      HttpServletResponse response = (HttpServletResponse) output;
      writeCookies(M_cookies);
      OutputStream out = response.getOutputStream();
      // Default to UTF-8 when encoding was null
      if (encoding == null)
        encoding = "UTF-8";
      // An unknown encoding name makes this constructor throw UnsupportedEncodingException, which
      // is an IOException.
      OutputStreamWriter sw = new OutputStreamWriter(out, encoding);
      writer = new ResponseWriter(sw);
    }
    return writer;
  }

  /**
   * Writes the cookies and returns a StreamResult on the response's OutputStream,
   * or null if the output is not an HttpServletResponse.
   */
  public javax.xml.transform.Result getResult() throws IOException
  {
    javax.xml.transform.Result result = null;
    if (output instanceof HttpServletResponse)
    {
      HttpServletResponse response = (HttpServletResponse) output;
      writeCookies(M_cookies);
      // The Result writes straight to the raw response stream, without the GuardianOutputStream
      // wrapper that getOutputStream adds.
      result = new StreamResult(response.getOutputStream());
    }
    return result;
  }

  public static Class httpServletResponseClass;

  public static Class stringClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be
   * called from the static field initializers above.
   */
  public static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
