package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

/**
 * <code>ImageIOEncoder</code> encodes images through a
 * <code>javax.imageio.ImageWriter</code>, accessed by reflection. An
 * instance of <code>ImageIOEncoder</code> may be reused for subsequent 
 * <code>encode()</code> calls.
 */
public final class ImageIOEncoder extends ImageEncoderBase
{
  /**
   * Held as Object and checked against ImageWriter at run time. It is null until set and after
   * dispose, and encode refuses to run while it is null.
   */
  private Object writer;


  // ---------------------------- Constants ---------------------------------- //

  // names of classes specific to javax.imageio package
  private static final String IIO_IMAGE_CLASS_NAME = "javax.imageio.IIOImage";
  private static final String IIO_METADATA_CLASS_NAME =
    "javax.imageio.metadata.IIOMetadata";
  private static final String IMAGE_IO_CLASS_NAME = "javax.imageio.ImageIO";
  private static final String IMAGE_OUTPUT_STREAM_CLASS_NAME =
    "javax.imageio.stream.ImageOutputStream";
  private static final String IMAGE_WRITE_PARAM_CLASS_NAME =
    "javax.imageio.ImageWriteParam";
  private static final String IMAGE_WRITER_CLASS_NAME =
    "javax.imageio.ImageWriter";

  // names of methods used by ImageIOEncoder class
  private static final String CREATE_IMAGE_OUTPUT_STREAM =
      "createImageOutputStream";
  private static final String CLOSE = "close";
  private static final String DISPOSE = "dispose";
  private static final String FLUSH = "flush";
  private static final String GET_DEFAULT_WRITE_PARAM = "getDefaultWriteParam";
  private static final String RESET = "reset";
  private static final String SET_OUTPUT = "setOutput";
  private static final String WRITE = "write";

  /**
   * class objects necessary for finding constructors and methods
   */

  /** javax.imageio.IIOImage Class instance */
  private static Class iioImageClass = null;
  /** javax.imageio.metadata.IIOMetadata Class instance */
  private static Class iioMetadataClass = null;
  /** java.lang.Object Class instance */
  public static Class objectClass = null;
  /** javax.imageio.ImageIO Class instance */
  private static Class imageIOClass = null;
  /** javax.imageio.stream.ImageOutputStream Class instance */
  private static Class imageOutputStreamClass = null;
  /** javax.imageio.ImageWriteParam Class instance */
  private static Class imageWriteParamClass = null;
  /** javax.imageio.ImageWriter Class instance */
  private static Class imageWriterClass = null;
  /** java.awt.image.RenderedImage Class instance */
  public static Class renderedImageClass = null;
  /** java.util.List Class instance */
  public static Class listClass = null;

  /*
   * get references to class objects necessary for using reflection to call
   * methods implemented in the javax.imageio package, which may not be
   * available in the local environment.
   */
  static
  {
    // All lookups share one try, so a failure leaves that class and every later one null. Later
    // code tests only imageWriterClass.
    try
    {
      iioImageClass = Class.forName( IIO_IMAGE_CLASS_NAME );
      iioMetadataClass = Class.forName( IIO_METADATA_CLASS_NAME );
      imageIOClass = Class.forName( IMAGE_IO_CLASS_NAME );
      imageOutputStreamClass = Class.forName( IMAGE_OUTPUT_STREAM_CLASS_NAME );
      imageWriteParamClass = Class.forName( IMAGE_WRITE_PARAM_CLASS_NAME );
      imageWriterClass = Class.forName( IMAGE_WRITER_CLASS_NAME );
    }
    catch ( Throwable t )
    {
      // The error is printed rather than thrown, so the class still loads. The writer constructor
      // and setWriter then fail on the null class.
      System.err.println( "ImageIOEncoder:<cinit>:Unable to create image "
        + "encoder:" + t.toString() );
    }
  }

  /**
   * Creates an <code>ImageIOEncoder</code> with no associated 
   * <code>javax.imageio.ImageWriter</code>.
   */
  public ImageIOEncoder()
  {
  }

  /**
   * Creates an <code>ImageIOEncoder</code> with the specified 
   * <code>javax.imageio.ImageWriter</code> to be used for encoding.
   */
  public ImageIOEncoder( Object writer )
    throws InstantiationException
  {
    // validate writer
    if ( imageWriterClass == null )
    {
      throw new InstantiationException( "ImageIOEncoder:<init>:ImageWriter "
        + "class not supported in local environment." );
    }
    else if ( imageWriterClass.isInstance( writer ) )
    {
      this.writer = writer;
    }
    else
    {
      throw new InstantiationException( "ImageIOEncoder:<init>:'" + writer
        + "' is not an instance of " + IMAGE_WRITER_CLASS_NAME + " but:"
        + (
              writer == null ? "null" : writer.getClass().getName()
        )
      );
    }
  }

  /**
   * String representation to indicate using javax.imageio.ImageWriter.
   */
  public String toString()
  {
    return "ImageIOEncoder";
  }

  /**
   * Disposes of the given <code>javax.imageio.ImageWriter</code>, printing
   * any exception instead of throwing it.
   */
  public static void disposeQuietly( Object writer )
  {
    try
    {
      // dispose is looked up on the writer's own class. A null writer throws inside the try and is
      // only printed.
      ReflectionUtil.invoke( writer, DISPOSE, null, null,
        writer.getClass() );
    }
    catch ( Throwable t )
    {
      t.printStackTrace();
    }
  }

  /**
   * Sets the <code>javax.imageio.ImageWriter</code> to be used for encoding, 
   * replacing any previous <code>ImageWriter</code>.
   *
   * @param writer <code>javax.imageio.ImageWriter</code> (<code>Object</code> type to avoid 
   * compile-time dependencies)
   */
  public void setWriter( Object writer )
  {
    // validate writer
    if ( imageWriterClass == null )
    {
      // An unsupported environment throws UnsupportedOperationException here but
      // InstantiationException in the constructor.
      throw new UnsupportedOperationException(
        "ImageIOEncoder:setWriter:ImageWriter "
          + "class not supported in local environment." );
    }
    else if ( imageWriterClass.isInstance( writer ) )
    {
      this.writer = writer;
    }
    else
    {
      throw new ClassCastException( "ImageIOEncoder:setWriter:'" +
        writer
        + "' is not a an instance of " + IMAGE_WRITER_CLASS_NAME + " but:"
        + (
              writer == null ? "null" : writer.getClass().getName()
        )
      );
       }
  }

  public void dispose()
  {
    if ( writer != null )
    {
      try
      {
        ReflectionUtil.invoke( writer, DISPOSE, null, null,
          imageWriterClass );
      }
      catch ( Exception e )
      {
        // A failure is thrown here, unlike in disposeQuietly, and the writer stays set because the
        // line below is skipped.
        throw new ChainedException(
          "ImageIOEncoder:dispose:", e );
      }
    }

    writer = null;
  }

  /**
   * Returns the image itself, or an opaque copy on white if the writer
   * can not encode the alpha channel of the image.
   */
  private RenderedImage toEncodable( RenderedImage img )
  {
    // Without an originating provider, there is no way to ask what can be encoded, so the image
    // passes through unchanged.
    ImageWriterSpi spi = ( ( ImageWriter ) writer ).getOriginatingProvider();
    // Images without alpha, or ones the provider accepts, are returned as is; only alpha images
    // the provider rejects are flattened.
    if ( spi == null || img.getColorModel() == null || !img.getColorModel().hasAlpha()
      || spi.canEncodeImage( img ) )
    {
      return img;
    }
    BufferedImage opaque = new BufferedImage( img.getWidth(), img.getHeight(),
      BufferedImage.TYPE_INT_RGB );
    Graphics2D g = opaque.createGraphics();
    try
    {
      g.setColor( Color.white );
      // White is filled first so that transparent pixels come out white in the opaque copy.
      g.fillRect( 0, 0, img.getWidth(), img.getHeight() );
      // Negating the minimum corner moves an image whose origin is at (10, 20) onto (0, 0) of the
      // copy.
      g.drawRenderedImage( img, AffineTransform.getTranslateInstance( -img.getMinX(), -img.getMinY() ) );
    }
    finally
    {
      g.dispose();
    }
    return opaque;
  }

  /**
   * Encodes the specified image with the current writer and outputs the
   * resulting bytes to the specified output stream.
   */
  public void encode( RenderedImage img, ImageOptions rop,
                      OutputStream os )
    throws IOException
  {
    // validate
    if ( writer == null )
    {
      // This check must come before toEncodable, which casts the writer.
      throw new IOException( "ImageIOEncoder:encode:no ImageWriter set" );
    }

    // writers without alpha support (e.g. JPEG) get an opaque copy
    img = toEncodable( img );

    try
    {
      // The stream is created outside the writer lock; only setOutput, write and flush run under
      // it.
      try
      {
        // get the ImageOutputStream associated with output stream
        Object ios =
          ReflectionUtil.invoke( null,
            CREATE_IMAGE_OUTPUT_STREAM,
            new Class[]
          {
            objectClass == null ?
              ( objectClass = loadClass( "java.lang.Object" )) : objectClass
          },
            new Object[]
          {
            os
          },
            imageIOClass );
        try
        {
        // Locking on the writer keeps encoders that share one writer from interleaving setOutput
        // and write on it.
        synchronized ( writer ) {
          // create an IIOImage for the image, get the default ImageWriteParam
          Object image =
            ReflectionUtil.newInstance( iioImageClass,
              new Class[]
            {
              renderedImageClass == null ?
                (renderedImageClass = loadClass("java.awt.image.RenderedImage")) :
                renderedImageClass,
              listClass == null ?
                (listClass = loadClass("java.util.List")) : listClass,
              iioMetadataClass
            },
              new Object[]
            {
              img, null, null
            } );
          Object param =
            ReflectionUtil.invoke( writer, GET_DEFAULT_WRITE_PARAM, null, null,
              imageWriterClass );

          // associate ImageWriter with ImageOutputStream
          ReflectionUtil.invoke( writer, SET_OUTPUT,
            new Class[]
          {
            objectClass == null ?
              ( objectClass = loadClass( "java.lang.Object")) : objectClass
          },
            new Object[]
          {
            ios
          },
            imageWriterClass );

          // write image
          ReflectionUtil.invoke( writer, WRITE,
            new Class[]
          {
            iioMetadataClass, iioImageClass, imageWriteParamClass
          },
            new Object[]
          {
            null, image, param
          },
            imageWriterClass );

          // flush ImageOutputStream
          ReflectionUtil.invoke( ios, FLUSH, null, null, imageOutputStreamClass );
        }
        }
        finally
        {
          // close ImageOutputStream (does not close the underlying stream)
          if ( ios != null )
          {
            // This runs even when the write fails, so the ImageOutputStream is always closed.
            ReflectionUtil.invoke( ios, CLOSE, null, null, imageOutputStreamClass );
          }
        }
      }
      catch ( RuntimeException re )
      {
        // Runtime exceptions pass through unchanged; only checked ones are wrapped as IOException.
        throw re;
      }
      catch ( Exception e )
      {
        // convert other exceptions thrown by reflection APIs
        throw new IOException( Strings.toString( e ) );
      }
    }
    finally
    {
      // Reset runs even after a failed write. An exception here replaces any exception already
      // propagating.
      try
      {
        // have the ImageWriter reset itself
        ReflectionUtil.invoke( writer, RESET, null, null, imageWriterClass );
      }
      catch ( Exception e )
      {
        // convert exceptions thrown by reflection APIs
        throw new IOException( Strings.toString( e ) );
      }
    }
  }

  /** Loads a class by name, turning a missing class into an error. */
  public static Class loadClass( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch ( ClassNotFoundException ne )
    {
      // An Error escapes both catch clauses in encode rather than being turned into an
      // IOException.
      throw new NoClassDefFoundError( ne.getMessage() );
    }
  }
}
