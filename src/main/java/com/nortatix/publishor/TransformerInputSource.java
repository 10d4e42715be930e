/*
 * SAX input source whose streams come from a transformer input instead of being set directly. At
 * construction a file input adds only its canonical path as the system id, while a URL input sets
 * the system id from its URL and is then replaced by a TransformerInputStream over its stream and
 * MIME type. getByteStream, getCharacterStream and getCookies all read from that wrapper, and the
 * stream setters do nothing, so M_input is the only stream source.
 */
package com.nortatix.publishor;

import com.nortatix.net.Cookies;
import com.nortatix.net.URLInputStream;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerInputURL;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * A SAX <code>InputSource</code> backed by a transformer input.
 **/
public class TransformerInputSource extends InputSource
    implements CookieProvider
{
  /**
   * Holds the input as given, except that a URL input is replaced by a stream wrapper during
   * construction; equals and hashCode use it.
   */
  public TransformerInput M_input;

  public TransformerInputSource( TransformerInput p_input )
    throws IOException
  {
    M_input = p_input;

    if ( p_input instanceof TransformerInputFile )
    {
      TransformerInputFile f_input = (TransformerInputFile)p_input;
      File f_file = f_input.getFile();

      // getCanonicalPath may throw IOException, which the constructor passes on.
      if ( f_file != null )
        setSystemId( f_file.getCanonicalPath() );
    }
    else if ( p_input instanceof TransformerInputURL )
    {
      TransformerInputURL u_input = (TransformerInputURL)p_input;
      URL u_url = u_input.getURL();

      if ( u_url != null )
        setSystemId( u_url.toExternalForm() );

      // Prefer the stream's own URL when it provides one
      InputStream f_stream = u_input.getInputStream();

      // When the stream reports its own non-null URL, that URL replaces the system id taken from
      // the input just above.
      if ( f_stream instanceof URLInputStream )
      {
        URL f_url = ((URLInputStream)f_stream).getURL();

        if ( f_url != null )
          setSystemId( f_url.toExternalForm() );
      }

      String u_mimeType = u_input.getMIMEType();

      // The stream obtained above is wrapped together with the input's MIME type.
      M_input =
        new TransformerInputStream( f_stream, u_mimeType );
    }
  }

  public Cookies getCookies()
    throws IOException
  {
    // Cookies exist only for a stream wrapper whose inner input is itself a CookieProvider; every
    // other case returns null.
    if ( M_input instanceof TransformerInputStream )
    {
      TransformerInputStream f_stream =
        (TransformerInputStream)M_input;

      if ( f_stream.M_input instanceof CookieProvider )
        return ((CookieProvider)f_stream.M_input).getCookies();
    }

    return null;
  }

  public InputStream getByteStream()
  {
    try
    {
      // Any input other than a stream wrapper, such as a file input, yields null; IOException
      // becomes NestedRuntimeException because InputSource.getByteStream declares no checked
      // exceptions.
      return M_input instanceof TransformerInputStream ?
        ((TransformerInputStream)M_input).getInputStream() : null;
    }
    catch ( IOException f_exception )
    {
      throw new NestedRuntimeException
        ( "TransformerInputSource:getByteStream", f_exception );
    }
  }

  public Reader getCharacterStream()
  {
    InputStream f_stream = getByteStream();
    String u_encoding = getEncoding();

    try
    {
      // Without an encoding the reader uses the platform default charset; an unsupported encoding
      // name becomes NestedRuntimeException.
      return f_stream != null ?
        ( ( u_encoding != null ) ?
          new InputStreamReader( f_stream, getEncoding() ) :
          new InputStreamReader( f_stream ) ) : null;
    }
    catch ( UnsupportedEncodingException f_exception )
    {
      throw new NestedRuntimeException
        ( "TransformerInputSource:getCharacterStream", f_exception );
    }
  }

  /**
   * Ignored, so streams always come from M_input.
   */
  public void setByteStream( InputStream p_stream )
  {
  }

  public void setCharacterStream( Reader p_reader )
  {
  }

  /**
   * Disabled because a {@link TransformerInput} can not be cloned.
   * @exception CloneNotSupportedException
   *   A <code>TransformerInputSource</code> can not be cloned.
   **/
  public Object clone()
    throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException( "TransformerInputSource:clone" );
  }

  /**
   * Is this object value-equal to the supplied object?  It is if it is
   * another <code>TransformerInputSource</code> whose
   * <code>getInput()</code> values are value-equal.
   * @return <code>true</code> for a value-equal
   * <code>TransformerInputSource</code>; <code>false</code> for all
   * other values
   **/
  public boolean equals( Object p_that )
  {
    if ( !( p_that instanceof TransformerInputSource ) )
      return false;

    TransformerInputSource that = (TransformerInputSource)p_that;

    return
      ObjectUtil.equalObjects( this.M_input, that.M_input );
  }

  public int hashCode()
  {
    // Inputs that are equal under equals give the same hash; a null input falls back to
    // InputSource's own hashCode.
    return M_input != null ?
      M_input.hashCode() : super.hashCode();
  }

  /**
   * Print this object.
   * @return a stringified version of this object
   **/
  public String toString()
  {
    StringBuffer f_buffer = new StringBuffer();
    String u_publicID = getPublicId(), u_systemID = getSystemId();
    String u_encoding = getEncoding();

    f_buffer.append( "<transformerInputSource" );

    if ( u_publicID != null )
      f_buffer.append( " publicID=\"" ).append( u_publicID ).append( "\"" );

    if ( u_systemID != null )
      f_buffer.append( " systemID=\"" ).append( u_systemID ).append( "\"" );

    if ( u_encoding != null )
      f_buffer.append( " encoding=\"" ).append( u_encoding ).append( "\"" );

    f_buffer.append( ">" );

    if ( M_input != null )
      f_buffer.append( "<input>" ).append( M_input.toString()
        ).append( "</input>" );

    f_buffer.append( "</transformerInputSource>" );

    return f_buffer.toString();
  }

  public TransformerInput getInput()
  {
    return M_input;
  }
}
