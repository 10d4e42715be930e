package com.nortatix.publishor;

import com.nortatix.core.Index;
import com.nortatix.core.NotFoundException;
import com.nortatix.core.Strings;
import com.nortatix.graphics.PageConfiguration;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes and encodes images with the available image libraries.
 * <p>
 * The available libraries (AWT, ImageIO, JAI, Jimi, LIBPNG, Sixlegs
 * and the local codecs) are detected when the class is loaded.
 * <p>
 * A library can be disabled with a property, for example AWT:
 * <code>
 * System.setProperty( "CodecFactory.disable.awt", "true" );
 * </code>
 * <p>
 */
public class ImageLoader
{
	/**
	 * These positions index libraryEnabled, decodeProhibited, encodeProhibited and LIBRARY_NAMES,
	 * which all have 8 entries (0 to 7). A new library needs a matching name at the same position
	 * and larger arrays.
	 */
	private static final int AWT_INDEX = 0;
	private static final int IMAGEIO_INDEX = 1;
	private static final int JAI_INDEX = 2;
	private static final int JIMI_INDEX = 3;
	private static final int LIBPNG_INDEX = 4;
	private static final int LOCAL_INDEX = 5;
	private static final int SIXLEGS_INDEX = 6;
	private static final int NATIVE_IMAGEIO_INDEX = 7;
	private static final int SPARE_INDEX = 8;

	private static boolean debugEnabled = false;

	/**
	 * Header size.
	 */
	public static final int HEADER_SIZE = 512;

	/**
	 * ImageIO Java image library.
	 */
	public static final String IMAGEIO_CLASS	= "javax.imageio.ImageIO";

	/**
	 * JAI Java image library.
	 */
	public static final String JAI_CLASS				= "javax.media.jai.JAI";

	public static final String JAI_CODEC_CLASS	= "com.sun.media.jai.codec.ImageCodec";

	public static final String JAI_DECODE_PARAM_CLASS	= "com.sun.media.jai.codec.ImageDecodeParam";

	public static final String JAI_BYTE_STREAM_CLASS	= "com.sun.media.jai.codec.ByteArraySeekableStream";

	public static final String JAI_SEEKABLE_STREAM_CLASS	= "com.sun.media.jai.codec.SeekableStream";

	/**
	 * Jimi Java image library.
	 */
	public static final String JIMI_CLASS				= "com.sun.jimi.core.Jimi";

	/**
	 * JIMI image extensions.
	 */
	public static final String JIMI_EXTENSIONS_CLASS		= "com.nortatix.graphics.jimi.JimiExtensions";

	/**
	 * LibPNG encoder.
	 */
	public static final String LIBPNG_ENCODER_CLASS		= "com.nortatix.graphics.codec.jni.LIBPNGEncoder";

	/**
	 * Sixlegs decoder.
	 */
	public static final String PNG_IMAGE_CLASS					= "com.sixlegs.png.PngImage";

	/**
	 * Package name prefix that identifies the native ImageIO codecs.
	 */
	private static final String SUN_MEDIA_PACKAGE = "com.sun.media";

	/**
	 * Sample class that indicates that the native ImageIO implementation exists.
	 */
	private static final String BMP_READER_CLASS = SUN_MEDIA_PACKAGE + ".imageioimpl.plugins.bmp.BMPImageReader";

	/**
	 * Our own decoders.
	 * Mime-Type -> Class that decodes it
	 */
	private static HashMap DECODERS = new HashMap();

	/**
	 * Our own encoders.
	 * Mime-Type -> Class that encodes it
	 */
	private static HashMap ENCODERS = new HashMap();


	/**
	 * Enablement status of the underlying library implementations.
	 */
	private static boolean[] libraryEnabled = new boolean[ 8 ];

	/**
	 * Sets of the (MIME type) codecs that can not be used.
	 */
	private static final Set[] decodeProhibited = new Set[ 8 ];
	private static final Set[] encodeProhibited = new Set[ 8 ];

	/**
	 * Index to the externally used (and shortened) library names
	 */
	private static final String[] LIBRARY_NAMES = {
		"awt",
		"imageio",
		"jai",
		"jimi",
		"libpng",
		"local",
		"sixlegs",
		"nativeimageio",
	};

	/**
	 * Maps positions to names and names to positions in both directions, so LIBRARY_NAMES has to
	 * stay in the order of the *_INDEX constants.
	 */
	private static final Index libraryIndex = new Index( LIBRARY_NAMES );


	public static final String IMAGE_MIME_PREFIX;
	/**
	 * Optimization for using the prefix.
	 */
	public static final int IMAGE_MIME_PREFIX_LENGTH;
	static
	{
		// IMAGE_MIME_PREFIX_LENGTH is 6 and is used to cut "image/" off a MIME type.
		IMAGE_MIME_PREFIX = new String( "image/" );
		IMAGE_MIME_PREFIX_LENGTH = IMAGE_MIME_PREFIX.length();
	}

	static
	{
		// Reading a system property may be refused; debug output then stays off.
		try
		{ debugEnabled = Boolean.getBoolean( "CodecFactory.debug" ); }
		catch ( Throwable ignore )
		{ /*Ignore*/ }

		if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Debug mode activated" );

		//Load the codec classes and the prohibited decoder and encoder lists
		loadCodecProperties( "decode", decodeProhibited, DECODERS );
		// The codec properties are loaded before detection, so the prohibited sets exist even for
		// libraries that are not detected later.
		loadCodecProperties( "encode", encodeProhibited, ENCODERS );

		//Detection of the AWT library
		try
		{
			//Getting the default toolkit fails if AWT is not usable
			Toolkit.getDefaultToolkit();
			// A library is enabled only after its detection succeeded; the disable property can
			// then only turn it off again, never on.
			libraryEnabled[ AWT_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:AWT library detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.awt" ) )
			{
				libraryEnabled[ AWT_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:AWT library disabled" );
			}
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to AWT library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:AWT library not detected:" + t ); }

		//Detection of the Image I/O (standard java extension) library
		try
		{
			// scanForPlugins is called through reflection so that plugins on the class path are
			// registered before any lookup.
			Class javaImagior = Class.forName( IMAGEIO_CLASS );
			Method scanForPlugins = javaImagior.getDeclaredMethod( "scanForPlugins", null );
			// A failure here, for example a missing class, leaves both the ImageIO and the native
			// ImageIO entries disabled.
			scanForPlugins.invoke( null, null );

			libraryEnabled[ IMAGEIO_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:ImageIO library detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.imageio" ) )
			{
				libraryEnabled[ IMAGEIO_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:ImageIO library disabled" );
			}

			//Check for native implementation
			try
			{
				// The native check runs only when ImageIO was found. Disabling ImageIO with its
				// property does not disable the native codecs; they have their own property.
				Class.forName( BMP_READER_CLASS );
				libraryEnabled[ NATIVE_IMAGEIO_INDEX ] = true;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:ImageIO native library detected" );
				//Allow disabling
				if ( Boolean.getBoolean( "CodecFactory.disable.nativeimageio" ) )
				{
					libraryEnabled[ NATIVE_IMAGEIO_INDEX ] = false;
					if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:ImageIO native library disabled" );
				}
			}
			catch ( Throwable ignore )
			{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Native ImageIO library not detected:" + ignore ); }
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to ImageIO library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:ImageIO libraries, native and not native, not detected:" + t ); }

		//Detection of the JAI (Java Advanced Imaging API) library
		try
		{
			// Both JAI classes have to load for JAI to be enabled.
			Class.forName( JAI_CLASS );
			Class.forName( JAI_CODEC_CLASS );
			libraryEnabled[ JAI_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:JAI library detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.jai" ) )
			{
				libraryEnabled[ JAI_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:JAI library disabled" );
			}
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to JAI library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:JAI library not detected:" + t ); }

		//Detection of the JIMI (Java Image I/O) libraries
		try
		{
			Class.forName( JIMI_CLASS );
			libraryEnabled[ JIMI_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Jimi library detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.jimi" ) )
			{
				libraryEnabled[ JIMI_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Jimi library disabled" );
			}

			//Try loading the JIMI extensions
			try
			{ Class.forName( JIMI_EXTENSIONS_CLASS ); }
			catch ( Throwable ignore )
			{ /*Ignore*/ }
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to JIMI library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:JIMI library not detected:" + t ); }

		//Detection of the LIBPNG encoder
		try
		{
			// Loading this class may need a native shared library; any failure just leaves libpng
			// disabled.
			Class.forName( LIBPNG_ENCODER_CLASS );
			libraryEnabled[ LIBPNG_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:LIBPNG encoder detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.libpng" ) )
			{
				libraryEnabled[ LIBPNG_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:LIBPNG encoder disabled" );
			}
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to LIBPNG library denied:" + se ); }
		catch ( ClassCastException cce )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:LIBPNG library not detected:" + cce ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:LIBPNG encoder not detected:" + t + " (some native shared library propably missing)" ); }


		//Detection of the sixlegs decoder
		try
		{
			Class.forName( PNG_IMAGE_CLASS );
			libraryEnabled[ SIXLEGS_INDEX ] = true;
			if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Sixlegs library detected" );
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.sixlegs" ) )
			{
				libraryEnabled[ SIXLEGS_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Sixlegs library disabled" );
			}
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to Sixlegs library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Sixlegs library not detected:" + t ); }

		//Detection of the local implementations
		try
		{
			//Local decoders can be used
			libraryEnabled[ LOCAL_INDEX ] = true;
			//Allow disabling
			if ( Boolean.getBoolean( "CodecFactory.disable.local" ) )
			{
				// The local codecs need no detection; they are on unless this property is set.
				libraryEnabled[ LOCAL_INDEX ] = false;
				if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Local library disabled" );
			}
		}
		catch ( SecurityException se )
		{ System.err.println( "CodecFactory:<cinit>:Access to local library denied:" + se ); }
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:Local library not detected:" + t ); }
	}


	//PENDING Find the optimal way to choose codec!


	/**
	 * Write the supported image encoders and decoders to console.
	 */
	public static void printCodecSupport( String[] args )
	{
		// Prints the local codecs and then those of each enabled library. Errors from a library
		// are printed as stack traces and do not stop the listing of the others.
		System.out.println();
		System.out.println( "Encoders supported by CodecFactory" );
		System.out.println( "---" );

		System.out.println();
		System.out.println( "Default encoders:" );

		for ( Iterator iter = ENCODERS.keySet().iterator(); iter.hasNext(); )
		{
			String mimeType = iter.next().toString();
			String codecClassName = ( ( Class ) ENCODERS.get( mimeType ) ).getName();
			System.out.println( "  " + mimeType + " = " + codecClassName );
		}

		System.out.println();
		//ImageIO
		if ( libraryEnabled[ IMAGEIO_INDEX ] )
		{
			try
			{
				Class javaImagior = Class.forName( IMAGEIO_CLASS );
				Method getWriterMIMETypes = javaImagior.getDeclaredMethod( "getWriterMIMETypes", null );
				String[] mimeTypes = ( ( String[] ) getWriterMIMETypes.invoke( null, null ) );
				System.out.println( "ImageIO compatible encoders:" );
				// STRING_CLASS is loaded the first time it is needed and reused afterwards;
				// loadClass turns a missing class into NoClassDefFoundError.
				Method getImageWritersByMIMEType = javaImagior.getDeclaredMethod( "getImageWritersByMIMEType",
					new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				for ( int i = 0; i < mimeTypes.length; i++ )
				{
					String mimeType = mimeTypes[ i ];
					// Empty MIME types returned by ImageIO are skipped.
					if ( mimeType.length() > 0 )
					{
						for ( Iterator iter = ( Iterator ) getImageWritersByMIMEType.invoke( null, new Object[] { mimeType } ); iter.hasNext(); )
						{
							System.out.println( "  " + mimeType + " = " + iter.next().getClass().getName() );
						}
					}
				}
			}
			catch ( Throwable t )
			{ t.printStackTrace(); }
		}
		else
		{ System.out.println( "No ImageIO compatible encoders available" ); }

		System.out.println();
		System.out.println();
		//Jimi
		if ( libraryEnabled[ JIMI_INDEX ] )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getEncoderTypes = jimi.getDeclaredMethod( "getEncoderTypes", null );
				String[] encoderTypes = ( ( String[] ) getEncoderTypes.invoke( null, null ) );
				System.out.println( "Jimi compatible encoders:" );
				Method getTypedJimiWriter = jimi.getDeclaredMethod( "createTypedJimiWriter",
					new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				for ( int i = 0; i < encoderTypes.length; i++ )
				{
					Object jimiWriter = getTypedJimiWriter.invoke( null, new Object[] { encoderTypes[ i ] } );
					System.out.println( "  " + encoderTypes[ i ] + " = " + jimiWriter.getClass().getName() );
				}
			}
			catch ( Throwable t )
			{ t.printStackTrace(); }
		}
		else
		{ System.out.println( "No Jimi compatible encoders available" ); }



		System.out.println();
		System.out.println( "Decoders supported by CodecFactory" );
		System.out.println( "---" );

		System.out.println();
		System.out.println( "Default decoders:" );
		for ( Iterator iter = DECODERS.keySet().iterator(); iter.hasNext(); )
		{
			String mimeType = iter.next().toString();
			String codecClassName = ( ( Class ) DECODERS.get( mimeType ) ).getName();
			System.out.println( "  " + mimeType + " = " + codecClassName );
		}

		System.out.println();
		//ImageIO
		if ( libraryEnabled[ IMAGEIO_INDEX ] )
		{
			try
			{
				Class imageIO = Class.forName( IMAGEIO_CLASS );
				Method getReaderMIMETypes = imageIO.getDeclaredMethod( "getReaderMIMETypes", null );
				String[] mimeTypes = ( ( String[] ) getReaderMIMETypes.invoke( null, null ) );
				System.out.println( "ImageIO compatible decoders:" );
				Method getImageReadersByMIMEType = imageIO.getDeclaredMethod( "getImageReadersByMIMEType",
						new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				for ( int i = 0; i < mimeTypes.length; i++ )
				{
					String mimeType = mimeTypes[ i ];
					if ( mimeType.length() > 0 )
					{
						for ( Iterator iter = ( Iterator ) getImageReadersByMIMEType.invoke( null, new Object[] { mimeType } ); iter.hasNext(); )
						{
							System.out.println( "  " + mimeType + " = " + iter.next().getClass().getName() );
						}
					}
				}
			}
			catch ( Throwable t )
			{ t.printStackTrace(); }
		}
		else
		{ System.out.println( "No ImageIO compatible decoders available" ); }


		System.out.println();
		//Jimi
		if ( libraryEnabled[ JIMI_INDEX ] )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getDecoderTypes = jimi.getDeclaredMethod( "getDecoderTypes", null );
				String[] decoderTypes = ( ( String[] ) getDecoderTypes.invoke( null, null ) );
				System.out.println( "Jimi compatible decoders:" );
				Method createTypedJimiReader = jimi.getDeclaredMethod( "createTypedJimiReader",
					new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				for ( int i = 0; i < decoderTypes.length; i++ )
				{
					Object jimiReader = createTypedJimiReader.invoke( null, new Object[] { decoderTypes[ i ] } );
					System.out.println( "  " + decoderTypes[ i ] + " = " + jimiReader.getClass().getName() );
				}
			}
			catch ( Throwable t )
			{ t.printStackTrace(); }
		}
		else
		{ System.out.println( "No Jimi compatible decoders available" ); }


		System.out.println();
		//JAI
		if ( libraryEnabled[ JAI_INDEX ] )
		{
			try
			{
				Class imageCodec = Class.forName( JAI_CODEC_CLASS );
				Method getCodecs = imageCodec.getDeclaredMethod( "getCodecs", null );
				Enumeration jaiCodecClasses = ( Enumeration ) getCodecs.invoke( null, null );
				System.out.println( "JAI compatible decoders (note, however, that \nthese are not the actual decoder classes but \nclasses that allow the creation of decoders):" );
				for ( Object jaiCodecClass; jaiCodecClasses.hasMoreElements(); )
				{
					jaiCodecClass = jaiCodecClasses.nextElement();
					// The printed name is the class of the codec object, not of a decoder it
					// creates.
					Class jaiCodec = jaiCodecClass.getClass();
					String name;
					Method getFormatName = jaiCodec.getDeclaredMethod( "getFormatName", null );
					name = ( String ) getFormatName.invoke( jaiCodecClass, null );
					// JAI reports format names, so the MIME type is formed as "image/" plus that
					// name, for example "image/png".
					String mimeType = IMAGE_MIME_PREFIX + name;
					System.out.println( "  " + mimeType + " = " + jaiCodec.getName() );
				}
			}
			catch ( Throwable t )
			{ t.printStackTrace(); }
		}
		else
		{ System.out.println( "No JAI compatible decoders available" ); }
	}

	/**
	 * Creates an ImageBuffer instance from the given source image.
	 * <p>
	 * If the source image is not a java.awt.BufferedImage then
	 * its contents are first copied to a new BufferedImage.
	 *
	 * @param	label			Source image tag.
	 * @param	source		Source image. Not null.
	 * @param	mimeType	Image mime type.
	 * @return The ImageBuffer instance.
	 * @throws IOException If the source image could not be loaded properly.
	 */
	public static WritableImage createBufferedImage ( String label, Image source, String mimeType ) throws IOException
	{
		//If the source image is invalid drop out
		if ( source == null )
			throw new IOException( "CodecFactory:createBufferedImage:Invalid null source image" );

		//If the source image is a buffered one simply return it
		if ( source instanceof ImageBuffer )
			return ( ImageBuffer ) source;

		// A BufferedImage is wrapped directly without waiting or copying.
		if ( source instanceof BufferedImage )
		{ return new ImageBuffer( label, ( BufferedImage ) source, mimeType ); }

		//Wait for the source image to load
		MediaTracker tracker = new MediaTracker( ComponentHolder.component );
		// The image has to be fully loaded before its size is known and it can be drawn.
		tracker.addImage( source, 0 );
		try
		{ tracker.waitForAll(); }
		catch ( InterruptedException ie )
		{
			// The image is removed from the tracker on every path, so the tracker keeps no
			// reference to it.
			tracker.removeImage( source );
			throw new IOException( "CodecFactory:createBufferedImage:Error in loading source image" );
		}

		//Make sure the media tracker is without errors
		tracker.removeImage( source );
		if ( tracker.isErrorAny() )
		{ throw new IOException( "CodecFactory:createBufferedImage:Error in loading source image" ); }

		//Make sure that the image size is resolved
		int width = source.getWidth( null );
		int height = source.getHeight( null );
		// A negative size means AWT still does not know the dimensions after loading.
		if ( width < 0 || height < 0 )
			throw new IOException( "CodecFactory:createBufferedImage:Source image has no size" );

		//Copy the source image to the new buffered one
		WritableImage buffer = new ImageBuffer( label, width, height, mimeType );
		// Drawing with quality rendering into a new buffer of the same size makes the copy.
		Graphics2D g = buffer.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY );
		g.drawImage( source, 0, 0, null );
		g.dispose();
		return buffer;
	}


	// ---
	//		W O R K A R O U N D   T O   D U M P    F I L T E R E D    I M A G E S
	// ---

	public static void dumpImage( DrawableImage image )
	{
		try
		{
			// A new temporary PNG is created on each call and its path is printed to standard
			// error; failures are only printed.
			File f = File.createTempFile( "dump", ".png" );
			System.err.println( f );
			ImageLoader.writeImage( image, "image/png", null, f );
		}
		catch ( Throwable t )
		{ t.printStackTrace(); }
	}

	/**
	 * Same as dumpImage, for a RenderedImage.
	 */
	public static void dumpRenderedImage( RenderedImage image )
	{
		try
		{
			File f = File.createTempFile( "dump", ".png" );
			System.err.println( f );
			ImageLoader.writeImage( image, "image/png", null, f );
		}
		catch ( Throwable t )
		{ t.printStackTrace(); }
	}



	/**
	 * Draws the provided image to a newly created buffered image.
	 * The mime type of the source image is used and the label
	 * is copied.
	 *
	 * @param source	Source image or null.
	 * @return	ImageBuffer. Null if the parameter source was null.
	 * @throws IOException	In any processing error.
	 */
	public static ImageBuffer toBufferedImage( DrawableImage source ) throws IOException
	{ return ( source != null ? toBufferedImage( source, source.getFormatName() ) : null ); }

	/**
	 * Draws the provided image to a newly created buffered image.
	 * The mime type and label are copied into the destination buffered image.
	 *
	 * @param source	Source image. Not null.
	 * @param mimeType	Image mime type.
	 * @return	ImageBuffer.
	 * @throws IOException	In any processing error or if the source image is null.
	 */
	public static ImageBuffer toBufferedImage ( DrawableImage source, String mimeType ) throws IOException
	{
		//If the source image is invalid drop out
		if ( source == null )
			throw new IOException( "CodecFactory:createBufferedImage:Invalid null source image" );

		//If the source image is a buffered one simply return it
		if ( source instanceof ImageBuffer )
			return ( ImageBuffer ) source;

		//If a buffered image return a copy constructed from it
		if ( source instanceof BufferedImage )
			return new ImageBuffer( source.getLabel(), ( BufferedImage ) source, mimeType );

		//If the source is a filtered image simply return the wrapped buffer
		if ( source instanceof FilteredImage )
			return ( ( FilteredImage ) source ).getDescriptor();

		//Make sure that the image size is resolved
		int width = source.getWidth();
		// A FilteredImage returns its own descriptor above, and the mimeType argument is not
		// applied to it.
		int height = source.getHeight();
		String label = source.getLabel();
		if ( width < 0 || height < 0 )
			throw new IOException( "CodecFactory:createBufferedImage:Image raster array size resolvation failed:" + label );

		//Draw the source image on the buffered image
		ImageBuffer buffer = new ImageBuffer( label, width, height, mimeType );
		// The observer is what the wait below uses if the first draw reports an incomplete image.
		ImageCompleteObserver observer = new ImageCompleteObserver();
		Graphics2D g = buffer.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY );
		// drawScaled returns false while the source is still loading. After the observer reports
		// completion the image is drawn again without an observer; if it never completes, an
		// IOException is thrown.
		if ( !source.drawScaled( g, 0, 0, width, height, observer ) )
		{
			try
			{
				if ( observer.waitForComplete() )
					source.drawScaled( g, 0, 0, width, height,  null );
				else
					throw new IOException( "CodecFactory:createBufferedImage:Incomplete source image:" + label );
			}
			catch ( InterruptedException e )
			{ throw new IOException( "CodecFactory:createBufferedImage:Image loading interrupted:" + label ); }
		}
		g.dispose();
		return buffer;
	}

	/**
	 * Returns an image decoded from the given input stream.
	 * The resource name is only used as a reference for debugging.
	 * <p>
	 * Reading of image byte array may take a long time so it
	 * is recommended to read file contents to the memory
	 * before transporting it to this routine.
	 * <strong>No processing in multi-threaded environment
	 * is allowed!</strong>
	 * <p>
	 * This method reads the first 512 bytes of the provided input
	 * stream and pushes them back. It then checks if a local decoder
	 * accepts the header, if not the whole stream is buffered and
	 * decoded with AWT, JAI, JIMI or ImageIO.
	 *
	 * @param resourceName	Image name.
	 * @param inStream			Input stream for reading the image.
	 * @param decodePixels	When false only image meta information is decoded.
	 * @return Decoded image.
	 * @throws IOException	If the decoding failed.
	 */
	public static DrawableImage getImage ( String resourceName, InputStream inStream, boolean decodePixels ) throws IOException
	{
		// Kept outside the try so the failure message can name the decoder that failed.
		ImageDecoder decoder = null;

		if ( inStream == null )
			throw new IOException( "CodecFactory:getImage:Null input stream" );

		// HEADER_SIZE bytes are enough for the local decoders to recognize their formats from the
		// header alone.
		if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Reading first " + HEADER_SIZE + " bytes" );

		//Read first HEADER_SIZE bytes from the stream
		byte[] header = new byte[ HEADER_SIZE ];
		int bytesRead = 0;
		// The pushback buffer is as large as the header, so every byte read below can be pushed
		// back and the stream seen again from its first byte by whichever decoder is chosen.
		PushbackInputStream pbs = new PushbackInputStream( inStream, header.length );
		for ( int offset = 0, len = header.length, got;
			len > 0; )
		{
			// A single read may return fewer bytes than asked, so reading loops until the header
			// is full or the stream ends. For a 300-byte image the loop stops at EOF with
			// bytesRead 300 and only those 300 bytes are pushed back.
			got = pbs.read( header, offset, len );
			if ( got > 0 )
			{
				bytesRead += got;

				if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Got " + got + " bytes" );

				offset += got;
				len -= got;
			}
			else if ( got < 0 )
			{
				//The stream ended before the whole header was read
				if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Got EOF after only " + bytesRead + " bytes" );
				break;
			}
			else
			//0 was read. The stream is incompatible with this part of the code.
			{ throw new IOException( "CodecFactory:getImage:Invalid non-blocking input stream" ); }
		}

		//Unread the header bytes to the stream
		pbs.unread( header, 0, bytesRead );

		//Try the local decoders that accept the header
		try
		{
			// Local decoders are tried before any library and only on the header bytes. The order
			// is the iteration order of the DECODERS HashMap, which is not defined, so when two
			// local decoders accept the same header either one may be chosen.
			for ( Iterator iter = DECODERS.values().iterator(); iter.hasNext(); )
			{
				// A fresh decoder instance is created for every candidate class, even for those
				// that reject the header. A class that cannot be instantiated aborts the whole
				// lookup through the Throwable catch below instead of moving on to the next class.
				decoder = ( ImageDecoder ) ( ( Class ) iter.next() ).newInstance();
				if ( decoder.accepts( header ) )
				{
					if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Applying " + decoder );
					// The pushback stream is passed, not the original one, so the decoder reads
					// the header bytes again before the rest of the data.
					return decoder.readImage( null, pbs, decodePixels );
				}
			}
		}
		catch ( IOException ioe )
		{ throw ioe; }
		catch ( Throwable t )
		//Errors are not processed further
		{ throw new PdfIOException( "CodecFactory:getImage:Decoder '" + decoder + "' failed", t ); }

		// ---
		//		C R E A T E   C O N T E N T S   A R R A Y
		// ---
		DirectByteArrayOutputStream arrayOutput = new DirectByteArrayOutputStream( pbs );
		// From here on the rest of the stream is buffered in memory, header included. The finally
		// below releases the buffer on every path, including the early returns.
		try
		{
			if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Image total size: " + arrayOutput.size() );

			String processErrors = "";

			//Try processing with AWT (Java Abstract Windowing Toolkit) functionality
			if ( libraryEnabled[ AWT_INDEX ] )
			{
				// AWT is tried first among the libraries. The MIME type is guessed from the valid
				// header bytes only and may be null; getAwtImage returns null on failure, which
				// lets the remaining libraries run.
				AwtImage awtImage = getAwtImage( resourceName, arrayOutput, guessMimeType( header, bytesRead ) );
				if ( awtImage != null ) return awtImage;
			}

			//Try processing with JAI (Java Advanced Imaging) functionality
			if ( libraryEnabled[ JAI_INDEX ] )
			{
				if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Applying JAI decoders" );

				try
				{
					Class codecClass	= Class.forName( JAI_CODEC_CLASS );			//com.sun.media.jai.codec.ImageCodec
					Class streamClass	= Class.forName( JAI_BYTE_STREAM_CLASS );	//ByteArraySeekableStream
					Class imStreamClass = Class.forName( JAI_SEEKABLE_STREAM_CLASS );//SeekableStream
					try
					{
						Object jaiImageStream = ReflectionUtil.newInstance(
							streamClass,
							new Class[] { BYTE_ARRAY_CLASS == null ? ( BYTE_ARRAY_CLASS = loadClass( "[B" ) ) : BYTE_ARRAY_CLASS },
							new Object[] { arrayOutput.getBuffer() } );
						String[] decoderNames = ( String[] ) ReflectionUtil.invokeMethod( null /*static*/,
							"getDecoderNames",
							new Class[] { imStreamClass },
							new Object[] { jaiImageStream },
							codecClass );
						if ( decoderNames != null && decoderNames.length > 0 )
						{
							String name;
							Object jaiCodec;
							Method getCodec = codecClass.getDeclaredMethod(
								"getCodec",
								new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
							// Each decoder name is tried in turn. A failing decode moves on to the
							// next name, and only the failure of the last name reaches the catch
							// blocks below, where it is added to processErrors.
							for ( int i = 0, n = decoderNames.length; i < n; i++ )
							{
								name = decoderNames[ i ];
								jaiCodec = getCodec.invoke( null, new Object[] { name } );
								if ( jaiCodec != null )
								{
									Class paramClass = Class.forName( JAI_DECODE_PARAM_CLASS );
									Object decodeParam = getDecodeParamClass( jaiCodec );
									//Create a JAI decoder for the format
									Object jaiDecoder = ReflectionUtil.invokeMethod( null,
										"createImageDecoder",
										new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS,
											imStreamClass,
											paramClass },
										new Object[] { name, jaiImageStream, decodeParam },
										codecClass );
									try
									{
										RenderedImage jaiImage = ( RenderedImage ) ReflectionUtil.invokeMethod( jaiDecoder,
											"decodeAsRenderedImage",
											new Class[] { },
											new Object[] { },
											jaiDecoder.getClass() );
										return new ImageBuffer( null, jaiImage, null );
									}
									catch ( Throwable t )
									//Only the failure of the last decoder is passed on
									{ if ( i == n - 1 ) throw t; }
								}
							}
						}
					}
					catch ( InvocationTargetException ite )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( ite );
						else
							processErrors += ite.toString();
					}
					catch ( Throwable t )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( t );
						else
							processErrors += t.toString();
					}
				}
				catch ( Throwable t )
				{
					processErrors += ":";
					if ( debugEnabled )
						processErrors += Strings.toString( t );
					else
						processErrors += t.toString();
				}
			}

			//Try processing with JIMI (Java Imaging I/O) functionality
			if ( libraryEnabled[ JIMI_INDEX ] )
			{
				if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Applying JIMI decoders" );

				try
				{
					Class jimi = Class.forName(JIMI_CLASS);
					try
					{
						Method getImage = jimi.getDeclaredMethod(
							"getImage",
							new Class[] { INPUT_STREAM_CLASS == null ? ( INPUT_STREAM_CLASS = loadClass( "java.io.InputStream" ) ) : INPUT_STREAM_CLASS } );

						ByteArrayInputStream buffer = new ByteArrayInputStream( arrayOutput.getBuffer(), 0, arrayOutput.size() );
						Image jimiImage = ( Image ) getImage.invoke( null, new Object[] { buffer } );
						if ( jimiImage != null )
						{
							return new AwtImage( null, jimiImage, guessMimeType( header, bytesRead ) );
						}
					}
					catch ( InvocationTargetException ite )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( ite );
						else
							processErrors += ite.toString();
					}
					catch ( Throwable t )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( t );
						else
							processErrors += t.toString();
					}
				}
				catch ( Throwable t )
				{
					processErrors += ":";
					if ( debugEnabled )
						processErrors += Strings.toString( t );
					else
						processErrors += t.toString();
				}
			}

			//Try processing with Image I/O functionality
			if ( libraryEnabled[ IMAGEIO_INDEX ] )
			{
				if ( debugEnabled ) System.err.println( "CodecFactory:getImage:Applying ImageIO decoders" );

				try
				{
					Class javax_imageio_ImageIO = Class.forName( IMAGEIO_CLASS );
					try
					{
						Method read = javax_imageio_ImageIO.getDeclaredMethod(
							"read",
							new Class[] { INPUT_STREAM_CLASS == null ? ( INPUT_STREAM_CLASS = loadClass( "java.io.InputStream" ) ) : INPUT_STREAM_CLASS } );

						ByteArrayInputStream buffer = new ByteArrayInputStream( arrayOutput.getBuffer(), 0, arrayOutput.size() );
						Object ioImage = read.invoke( null, new Object[] { buffer } );
						if ( ioImage != null )
							return new AwtImage( null, ( Image ) ioImage, guessMimeType( header, bytesRead ) );
					}
					catch ( InvocationTargetException ite )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( ite );
						else
							processErrors += ite.toString();
					}
					catch ( Throwable t )
					{
						processErrors += ":";
						if ( debugEnabled )
							processErrors += Strings.toString( t );
						else
							processErrors += t.toString();
					}
				}
				catch ( Throwable t )
				{
					processErrors += ":";
					if ( debugEnabled )
						processErrors += Strings.toString( t );
					else
						processErrors += t.toString();
				}
			}

			// Reached only when no enabled library returned an image. Each failure adds ":" and
			// its description, so two failures give ":first:second", and with no library enabled
			// the message ends with "Decoding failed:".
			throw new IOException( "CodecFactory:getImage:Decoding failed:" + processErrors );
		}
		//Release the buffered contents in any case
		finally
		{ arrayOutput.close(); }
	}

	/**
	 * Returns a decoded image read from the given file name or URL.
	 * <p>
	 * The resource is first opened as a file and, if that fails, as an URL.
	 * <strong>Reading of image byte array may take a long time so it
	 * is recommended to read file contents to the memory
	 * before transporting it to this routine.
	 * <strong>No processing in multi-threaded environment
	 * is allowed!</strong>
	 *
	 * @param resourceName	File name or URL
	 * @param decodePixels	When false only image meta information is decoded.
	 * @return Decoded image.
	 * @throws IOException	If any error occurs.
	 */
	public static DrawableImage getImageFromLocation ( String resourceName, boolean decodePixels ) throws IOException
	{
		//Try loading as a file
		InputStream inputStream;
		// Any exception opening the name as a file, not only a missing file, makes it be tried as
		// a URL.
		try
		{ inputStream =new FileInputStream( resourceName ); }
		catch ( Exception exc )
		//Try loading as an URL
		{ inputStream =new URL( resourceName ).openStream(); }

		//Run loading
		try
		{ return getImage( resourceName, inputStream, decodePixels ); }
		//Make sure the resource get closed properly
		finally
		{ inputStream.close(); }
	}

	/**
	 * Returns an image decoded with a decoder for the given mime type.
	 * <p>
	 * The decodePixels flag determines whether the pixel data
	 * is decoded or only enough is red to determine meta information
	 * such as image width and height.
	 * <p>
	 * Reading of image byte array may take a long time so it
	 * is recommended to read file contents to the memory
	 * before transporting it to this routine.
	 * <strong>No processing in multi-threaded environment
	 * is allowed!</strong>
	 *
	 * @param resourceName	File name or null
	 * @param inputStream	Input stream. Not null.
	 * @param decodePixels	False to decode only meta information of the image.
	 * @param mimeType			Image mime type.
	 * @return	FilteredImage
	 * @throws NotFoundException If no enabled decoder could decode the image.
	 */
	public static FilteredImage decodeImage ( String resourceName,
		InputStream inputStream,
		boolean decodePixels,
		String mimeType ) throws IOException, NotFoundException
	{ return decodeImage( resourceName, inputStream, decodePixels, mimeType, true ); }

	/**
	 * Returns an image decoded with a decoder for the given mime type.
	 * <p>
	 * When the parameter allowDirect is true and the input stream
	 * is a random access source then a lazy image is created from
	 * a slice of the source without decoding it.
	 * <p>
	 * If no decoder is found for the mime type, AWT is tried when enabled.
	 * <p>
	 * The decodePixels flag determines whether the pixel data
	 * is decoded or only enough is red to determine meta information
	 * such as image width and height.
	 * <p>
	 * Reading of image byte array may take a long time so it
	 * is recommended to read file contents to the memory
	 * before transporting it to this routine.
	 * <strong>No processing in multi-threaded environment
	 * is allowed!</strong>
	 *
	 * @param resourceName	File name or null
	 * @param inputStream		Input stream. Not null.
	 * @param decodePixels	False to decode only meta information of the image.
	 * @param mimeType			Image mime type.
	 * @param allowDirect		True to allow using the random access input source directly.
	 * @return	FilteredImage
	 * @throws NotFoundException if no enabled decoder could decode the image.
	 */
	public static FilteredImage decodeImage( String resourceName, InputStream inputStream,
		boolean decodePixels, String mimeType, boolean allowDirect )
		throws IOException, NotFoundException
	{
		//Specialized processing of random access sources
		FilteredImage image = null;
		// A random access source is not decoded at all. The lazy image covers the bytes from the
		// current file pointer to the end: pointer 100 with length 1000 gives a 900-byte slice.
		// decodePixels is not used on this path.
		if ( allowDirect && inputStream instanceof RandomAccessSource )
		{
			RandomAccessSource source = ( RandomAccessSource ) inputStream;
			long offset = source.getFilePointer();
			long length = source.length();
			return new LazyImage( resourceName,
				source.slice( offset, length - offset ),
				mimeType );
		}

		//Scoped loading functionality
		ImageDecoder decoder = null;
		// decoder.reset runs in the finally whether decoding succeeded or failed. If image is
		// still null after this block, either the AWT fallback was disabled or it returned null,
		// and NotFoundException is thrown.
		try
		{
			long start =0;
			// NotFoundException from the lookup is what triggers the AWT fallback below. An
			// IOException thrown while decoding propagates to the caller without trying AWT.
			decoder = getImageDecoder( mimeType );
			if ( debugEnabled )
			{
				System.err.print( "CodecFactory:getImage:Decoding '" + mimeType + "' with " + decoder );
				if ( !decodePixels ) System.err.print( " (metadata only)" );
				System.err.println();
				start = System.currentTimeMillis();
			}
			image = ( FilteredImage ) decoder.readImage( resourceName, inputStream, decodePixels );
			if ( debugEnabled )
			{
				long took = ( System.currentTimeMillis() - start );
				// The division is done in float, so a decode that took 0 ms gives Infinity instead
				// of throwing.
				float unit = ( ( float ) image.getWidth() * image.getHeight() / took );
				System.err.println( "CodecFactory:getImage:Decoding took " + took + " ms (" + unit + " px/ms)" );
			}
		}
		//Decoder not found try using AWT
		catch ( NotFoundException e )
		{
			if ( libraryEnabled[ AWT_INDEX ] )
			{
				// The fallback buffers the rest of inputStream. Bytes already consumed before this
				// call are not part of the image AWT sees.
				DirectByteArrayOutputStream arrayOutput = new DirectByteArrayOutputStream( inputStream );
				try
				//AWT decoding
				{
					image = getAwtImage( resourceName, arrayOutput, mimeType );
				}
				finally
				//Closing the buffer
				{ arrayOutput.close(); }
			}
		}
		finally
		{ if ( decoder != null ) decoder.reset(); }

		//Test the decoding result
		if ( image == null )
			throw new NotFoundException( "CodecFactory:getImage:No enabled decoder in '" + getLibraryNamesText() +
				"' was able to decode a '" + mimeType + "' image" );

		return image;
	}

	/**
	 * Decodes the given input stream to a scaled image.
	 * <p>
	 * This functionality is a compination of methods
	 * decodeImage and ImageUtils.scale. The input stream
	 * and processing parameters to this method are
	 * exactly the same as to the mentioned methods.
	 * <p>
	 * The page configuration is used only in the
	 * scaling of the returned image. It is allowed to be null.
	 *
	 * @param	name				Image identification string. Not null.
	 * @param	inputStream	Input steam for reading the image. Not null.
	 * @param	decodePixels	True to decode image pixel data. False to decode only meta information.
	 * @param	mimeType		Image mime type.
	 * @param	pageConfig	Image size or null
	 * @param	interpolationType True for smooth scaling.
	 * @param	allowDirect	Not used.
	 * @return	FilteredImage Instance of the decoded image.
	 * @throws IOException				Image could not be loaded for any reason.
	 * @throws NotFoundException Could not find a decoder for the requested mime type.
	 */
	public static FilteredImage decodeScaledImage ( String name,
			InputStream inputStream,
			boolean decodePixels,
			String mimeType,
			PageConfiguration pageConfig,
			boolean interpolationType,
			boolean allowDirect )
		throws IOException, NotFoundException
	{ return decodeScaledImage( name, inputStream, decodePixels, mimeType, pageConfig, ImageUtils.getHints( interpolationType ), allowDirect ); }

	/**
	 * Decodes the given input stream to a scaled image.
	 * <p>
	 * This functionality is a compination of methods
	 * decodeImage and ImageUtils.scale. The input stream
	 * and processing parameters to this method are
	 * exactly the same as to the mentioned methods.
	 * <p>
	 * The page configuration and interpolation type are used only in the
	 * scaling of the returned image. It is allowed for them to be null.
	 *
	 * @param	name				Image identification string. Not null.
	 * @param	inputStream	Input steam for reading the image. Not null.
	 * @param	decodePixels	True to decode image pixel data. False to decode only meta information.
	 * @param	mimeType		Image mime type.
	 * @param	pageConfig	Image size or null
	 * @param	interpolationType RenderingHints for the scaling.
	 * @param	allowDirect	Not used.
	 * @return	FilteredImage Instance of the decoded image.
	 * @throws IOException				Image could not be loaded for any reason.
	 * @throws NotFoundException Could not find a decoder for the requested mime type.
	 */
	public static FilteredImage decodeScaledImage ( String name,
			InputStream inputStream,
			boolean decodePixels,
			String mimeType,
			PageConfiguration pageConfig,
			RenderingHints interpolationType,
			boolean allowDirect )
		throws IOException, NotFoundException
	{
		//Decode the image
		FilteredImage image = decodeImage( name, inputStream, decodePixels, mimeType );

		//Scale and convert the visual
		if ( pageConfig != null )
		{
			int width, height;
			int resizeWidth, resizeHeight;
			resizeWidth = width = image.getWidth();
			resizeHeight = height = image.getHeight();

			//Scale the image
			Number rw = pageConfig.getRasterWidth();
			Number rh = pageConfig.getRasterHeight();
			if ( rw != null )
			{
				int maxW = rw.intValue();
				if ( width > maxW )
				{
					// Each bound scales the other side by the same ratio, rounding up, so the
					// aspect ratio is kept. For example, 2000x1000 with a raster width of 800
					// becomes 800x400; a raster height of 300 then makes it ceil(800*300/400)=600
					// by 300.
					height = ( int ) Math.ceil( ( float ) height * maxW / width );
					width = maxW;
				}
			}
			// The height limit is applied after the width limit, so it works on the already
			// reduced height.
			if ( rh != null )
			{
				int maxH = rh.intValue();
				if ( height > maxH )
				{
					width = ( int ) Math.ceil( ( float ) width * maxH / height );
					height = maxH;
				}
			}

			//PENDING Handle this somewhere
			if ( width < 1 ) width = 1;
			// Scaling a very thin image can round a side down to 0; both sides are kept at 1 or
			// more.
			if ( height < 1 ) height = 1;

			// The same comparison later decides whether the result is wrapped. Only an image that
			// was actually resized is wrapped back to its decoded size.
			if ( width != resizeWidth || height != resizeHeight )
			{
				long start = 0;
				if ( debugEnabled ) start = System.currentTimeMillis();
				//Resize the returned image.
				image = ( FilteredImage ) image.scaleTo( width, height, interpolationType );
				if ( debugEnabled )
				{
					long taken = System.currentTimeMillis() - start;
					System.err.println( "CodecFactory:getImage:Scaling took " + taken + " ms (" + ( ( float ) resizeWidth * resizeHeight / taken ) + " px/ms)" );
				}
			}

			//Convert the image to the configured visual
			Byte visual = pageConfig.getVisual();
			// The visual conversion runs after scaling, so it works on the smaller image.
			// toBufferedImage is needed because convertImage takes a WritableImage.
			if ( visual != null )
			{
				// After a resize the wrapper below reports the original resizeWidth x
				// resizeHeight, not the scaled dimensions.
				image = ImageUtils.convertImage( ( WritableImage ) toBufferedImage( image, mimeType ), visual.byteValue(), true );
			}

			//Wrap the scaled image so that it keeps the original size
			if ( width != resizeWidth || height != resizeHeight )
			{ image = new WrappedImage( image, resizeWidth, resizeHeight ); }
		}

		//Return final result
		return image;
	}

	///////////////////////////////////////////////////////////////
	//
	// I M A G E    D E C O D E R   /   E N C O D E R  A C C E S S
	//
	///////////////////////////////////////////////////////////////

	/**
	 * Locates an decoder to decode the given mime type.
	 * <p>
	 * The order of usage is as follows:
	 * <ol>
	 * <li>Native ImageIO
	 * <li>JAI
	 * <li>ImageIO
	 * <li>Jimi
	 * <li>Sixlegs
	 * <li>Local implementation
	 * </ol>
	 *
	 * @param	mimeType	Image mime type.
	 * @return Decoder instance for decoding.
	 * @throws NotFoundException If no enabled decoder is found.
	 */
	public static ImageDecoder getImageDecoder ( String mimeType ) throws NotFoundException
	{
		// The order decides which implementation wins for MIME types that several libraries
		// support: native ImageIO first and the local codecs last.
		ImageDecoder decoder = findImageIODecoder( mimeType, true );

		if ( decoder == null ) decoder = findJaiDecoder( mimeType );
		if ( decoder == null ) decoder = findImageIODecoder( mimeType, false );
		if ( decoder == null ) decoder = findJimiDecoder( mimeType );
		if ( decoder == null ) decoder = findSixlegsDecoder( mimeType );
		if ( decoder == null ) decoder = findLocalDecoder( mimeType );

		if ( decoder == null )
			throw new NotFoundException( "CodecFactory:getImageDecoder:No enabled decoders in '" + getLibraryNamesText() +
				"' for MIME type '" + mimeType + "'" );

		return decoder;
	}

	/**
	 * Returns a list of MIME types supported by the decoders.
	 * <p>
	 * All possible decoders are processed and their recongized
	 * types included. This list is not fully reliable as it does
	 * not verify what files are actually supported but only checks
	 * what the decoder promises to give.
	 *
	 * @return	Array of mime types. Never null.
	 */
	public static String[] getDecoderMimeTypes()
	{
		TreeSet mimeTypes = new TreeSet();

		//Local decoder formats
		mimeTypes.addAll( DECODERS.keySet() );

		//ImageIO decoder formats
		if ( libraryEnabled[ IMAGEIO_INDEX ] )
		{
			try
			{
				Class imageIO = Class.forName( IMAGEIO_CLASS );
				Method getReaderMIMETypes = imageIO.getDeclaredMethod( "getReaderMIMETypes", null );
				String[] mimeTypeAr = ( ( String[] ) getReaderMIMETypes.invoke( null, null ) );
				String mimeType;
				for ( int i = 0; i < mimeTypeAr.length; i++ )
				{
					mimeType = mimeTypeAr[ i ];
					// A null prohibited set means no MIME type is excluded for that library.
					if ( decodeProhibited[ IMAGEIO_INDEX ] == null || !decodeProhibited[ IMAGEIO_INDEX ].contains( mimeType ) )
						mimeTypes.add( mimeType );
				}
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		//Jimi decoder formats
		if ( libraryEnabled[ JIMI_INDEX ] )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getDecoderTypes = jimi.getDeclaredMethod( "getDecoderTypes", null );
				String[] types = ( ( String[] ) getDecoderTypes.invoke( null, null ) );
				String mimeType;
				for ( int i = 0; i < types.length; i++ )
				{
					mimeType = types[ i ];
					if ( decodeProhibited[ JIMI_INDEX ] == null || !decodeProhibited[ JIMI_INDEX ].contains( mimeType ) )
						mimeTypes.add( mimeType );
				}
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		//JAI decoder formats
		if ( libraryEnabled[ JAI_INDEX ] )
		{
			try
			{
				Class imageCodec = Class.forName( JAI_CODEC_CLASS );
				Method getCodecs = imageCodec.getDeclaredMethod( "getCodecs", null );
				for ( Enumeration en = ( Enumeration ) getCodecs.invoke( null, null ); en.hasMoreElements(); )
				{
					Object codec = en.nextElement();
					Class candidate = codec.getClass();
					Method getFormatName = candidate.getDeclaredMethod( "getFormatName", null );
					Object obj = getFormatName.invoke( codec, null );
					// JAI format names are turned into MIME types with the "image/" prefix before
					// the prohibited set is checked.
					String mimeType = IMAGE_MIME_PREFIX + ( String ) obj;
					if ( decodeProhibited[ JAI_INDEX ] == null || !decodeProhibited[ JAI_INDEX ].contains( mimeType ) )
						mimeTypes.add( mimeType );
				}
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return ( String[] ) mimeTypes.toArray( new String[ mimeTypes.size() ] );
	}

	/**
	 * Returns an encoder based on the mime type.
	 *
	 * @param	mimeType	Mime type
	 * @return ImageEncoder
	 * @throws NotFoundException If no enabled encoder is found.
	 */
	public static ImageEncoder getImageEncoder ( String mimeType ) throws NotFoundException
	{
		//Try to find the LIBPNG encoder first
		ImageEncoder encoder = findLibPngEncoder( mimeType );

		if ( encoder == null ) encoder = findImageIOEncoder( mimeType, true );
		if ( encoder == null ) encoder = findImageIOEncoder( mimeType, false );
		if ( encoder == null ) encoder = findJimiEncoder( mimeType );
		if ( encoder == null ) encoder = findLocalEncoder( mimeType );

		if ( encoder == null )
			throw new NotFoundException( "CodecFactory:getImageEncoder:No enabled encoders in '" + getLibraryNamesText() +
				"' for MIME content type '" + mimeType + "'" );

		return encoder;
	}

	/**
	 * Locates an encoder for a MIME type.
	 * <p>
	 * c.f ImageLoader.getImageEncoder( String mimeType )
	 * <p>
	 * The properties list is a simplified version of the properties
	 * normally used to control encoder parameters such as quality.
	 * In the input string the parameters must be separated with
	 * whitespace character; tabulators, linefeeds and the like.
	 * And the key and the value for the parameter must be separated
	 * with character =. As an example:
	 * <code>quality=100</code>.
	 *
	 * @param	mimeType		Mime type of the image content
	 * @param	propertiesStr	Properties in the format: key1=value key2=value2 key3=value3...
	 * @return ImageEncoder instance that supports setting and clearing properties.
	 */
	public static ImageEncoder getEncoderWithProperties ( String mimeType, String propertiesStr ) throws NotFoundException
	{
		ImageEncoder encoder = getImageEncoder( mimeType );

		try
		{
			//The properties are allowed to be null
			Properties p = new Properties();
			// Both "=" and whitespace are delimiters, so names and values simply alternate.
			// "Quality=100 Mode=Fast" gives quality=100 and mode=fast. A missing value, or a null
			// string, throws into the catch below, and the encoder is then returned with no
			// parameters set.
			for ( StringTokenizer st = new StringTokenizer( propertiesStr, "= \t\n\r\f", false ); st.hasMoreTokens(); )
			{
				//No error checking but that is encoders business
				String name = st.nextToken().trim().toLowerCase();
				// Values are lower-cased as well as names, so case-sensitive values cannot be
				// passed this way.
				String value = st.nextToken().trim().toLowerCase();

				p.put( name, value );
			}
			// Parameters are set only after the whole string has been parsed; a parse failure
			// means none are applied.
			encoder.setParameters( p );
		}
		//Ignore all encoder related errors
		catch ( Throwable ignore )
		{ if ( debugEnabled ) ignore.printStackTrace(); }

		return encoder;
	}

	/**
	 * Returns an ImageEncoder configured with the given properties.
	 * <p>
	 * c.f ImageLoader.getImageEncoder( String mimeType )
	 *
	 * @param	mimeType			Mime type of the image content.
	 * @param	properties		The encoder parameters or null.
	 * @return ImageEncoder instance that supports setting and clearing properties.
	 */
	public static ImageEncoder getEncoderWithProperties ( String mimeType, Properties properties ) throws NotFoundException
	{
		ImageEncoder encoder = getImageEncoder( mimeType );

		//The properties are allowed to be null
		if ( properties != null )
			encoder.setParameters( properties );

		return encoder;
	}

	/**
	 * Returns all supported Mime types by the encoders.
	 * <p>
	 * The local, ImageIO and Jimi encoders are checked.
	 *
	 * @return Array of mime types the encoders are supposed to support. Never null.
	 */
	public static String[] getEncoderMimeTypes()
	{
		TreeSet mimeTypes = new TreeSet();

		//
		//Local encoder formats
		//
		mimeTypes.addAll( ENCODERS.keySet() );

		//
		//ImageIO encoder formats
		//
		if ( libraryEnabled[ IMAGEIO_INDEX ] )
		{
			try
			{
				Class imageIO = Class.forName( IMAGEIO_CLASS );
				Method getWriterMIMETypes = imageIO.getDeclaredMethod( "getWriterMIMETypes", null );
				String[] types = ( ( String[] ) getWriterMIMETypes.invoke( null, null ) );
				// Only libraryEnabled is checked here; the encode prohibitions are not applied to
				// this listing.
				for ( int i = 0; i < types.length; i++ )
				{ mimeTypes.add( types[ i ] ); }
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		//
		//Jimi encoder formats
		//
		if ( libraryEnabled[ JIMI_INDEX ] )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getEncoderTypes = jimi.getDeclaredMethod( "getEncoderTypes", null );
				String[] types = ( ( String[] ) getEncoderTypes.invoke( null, null ) );
				for ( int i = 0; i < types.length; i++ )
				{ mimeTypes.add( types[ i ] ); }
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return ( String[] ) mimeTypes.toArray( new String[ mimeTypes.size() ] );
	}

	/**
	 * Returns the names of all enabled library names.
	 *
	 * @return String array.
	 */
	public static String[] getLibraryNames()
	{
		TreeSet names = new TreeSet();

		// Only enabled libraries are listed, sorted by name.
		for ( int i = 0; i < ImageLoader.libraryEnabled.length; i++ )
		{
			try
			{ if ( ImageLoader.libraryEnabled[ i ] ) names.add( ImageLoader.libraryIndex.index( i ) ); }
			catch ( NotFoundException e )
			{ throw new ChainedException( "CodecFactory:getImageLibraryNames", e ); }
		}

		return ( String[] ) names.toArray( new String[ names.size() ] );
	}

	public static String getLibraryNamesText()
	{
		String[] classes = getLibraryNames();

		StringBuffer text = new StringBuffer();
		// With no enabled library the text is empty.
		if ( classes != null && classes.length > 0 )
		{
			text.append( classes[ 0 ] );
			for ( int i = 1; i < classes.length; i++ )
			{
				text.append( ", " );
				text.append( classes[ i ] );
			}
		}

		return text.toString();
	}

	/**
	 * Tells whether the ImageIO library is enabled.
	 *
	 * @return boolean
	 */
	public static boolean isImageIOEnabled()
	{ return ImageLoader.libraryEnabled[ IMAGEIO_INDEX ]; }

	/**
	 * Tells whether the Jimi library is enabled.
	 *
	 * @return boolean
	 */
	public static boolean isJimiEnabled()
	{ return ImageLoader.libraryEnabled[ JIMI_INDEX ]; }

	/**
	 * Writes the source image to the output stream.
	 * <p>
	 * Warning! The encoder should only be associated to the receiving object if
	 * the original state (i.e. the one of state when the object is returned) is
	 * possible to revert. If there is a need to modify the present state then a
	 * separate encoder is needed.
	 *
	 * @param	image			Image
	 * @param	mimeType	Mime type
	 * @param	outStream	Output stream.
	 * @throws	IOException	
	 * @throws NotFoundException 
	 */
	public static void writeImage ( DrawableImage image, OutputStream outStream, String mimeType )
		throws IOException, NotFoundException { writeImage( image, mimeType, null, outStream ); }


	/**
	 * Writes an image to the output stream.
	 * <p>
	 * Warning! The encoder should only be associated to the receiving object if
	 * the original state (i.e. the one of state when the object is returned) is
	 * possible to revert. If there is a need to modify the present state then a
	 * separate encoder is needed.
	 *
	 * @param	image			Image to write. Not null.
	 * @param	outStream	OutputStream.
	 * @param	mimeType		Mime type
	 * @throws	IOException	
	 * @throws NotFoundException 
	 */
	public static void writeImage ( RenderedImage image, OutputStream outStream, String mimeType )
		throws IOException, NotFoundException { writeImage( image, mimeType, null, outStream ); }

	/**
	 * Writes the given image to the specified file.
	 * <p>
	 * Warning! The encoder should only be associated to the receiving object if
	 * the original state (i.e. the one of state when the object is returned) is
	 * possible to revert. If there is a need to modify the present state then a
	 * separate encoder is needed.
	 *
	 * @param	image			Image
	 * @param	mimeType	Mime type
	 * @param	dest			Destination file.
	 * @param	options		ImageOptions to pass to the format.
	 * @throws IOException	
	 * @throws NotFoundException 
	 */
	public static void writeImage ( DrawableImage image, String mimeType, ImageOptions options, File dest )
		throws IOException, NotFoundException
	{
		//Open, write and close the file
		FileOutputStream out = null;
		try
		{
			// The file is closed in the finally even when encoding fails; an encoding failure may
			// leave a partly written file.
			out = new FileOutputStream( dest );
			writeImage( image, mimeType, options, out );
		}
		finally
		{
			//Close the output stream
			IoUtils.closeOutputStream( out );
		}
	}

	/**
	 * Draws a non-rendered image into a buffered copy before encoding it.
	 */
	public static void writeImage ( DrawableImage image, String mimeType, ImageOptions options, OutputStream stream )
		throws IOException, NotFoundException
	{
		RenderedImage renderedImage;
		// A RenderedImage is encoded as it is; any other drawable is first drawn into a buffered
		// copy.
		if ( image instanceof RenderedImage )
			renderedImage = ( RenderedImage ) image;
		else
			renderedImage = toBufferedImage( image, mimeType );

		writeImage( renderedImage, mimeType, options, stream );
	}

	/**
	 * Writes the given image to the specified file.
	 * <p>
	 * Warning! The encoder should only be associated to the receiving object if
	 * the original state (i.e. the one of state when the object is returned) is
	 * possible to revert. If there is a need to modify the present state then a
	 * separate encoder is needed.
	 *
	 * @param	image			Image
	 * @param	mimeType	Mime type
	 * @param	dest			Destination file.
	 * @param	options		ImageOptions to pass to the format.
	 * @throws IOException	
	 * @throws NotFoundException 
	 */
	public static void writeImage ( RenderedImage image, String mimeType, ImageOptions options, File dest )
		throws IOException, NotFoundException
	{
		//Open, write and close the file
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream( dest );
			writeImage( image, mimeType, options, out );
		}
		finally
		{
			//Close the output stream
			IoUtils.closeOutputStream( out );
		}
	}

	/**
	 * Writes the given image to the output stream.
	 * <p>
	 * Nothing is written if the stream is null.
	 * <p>
	 * Warning! The encoder should only be associated to the receiving object if
	 * the original state (i.e. the one of state when the object is returned) is
	 * possible to revert. If there is a need to modify the present state then a
	 * separate encoder is needed.
	 *
	 * @param	image			Image to be written.
	 * @param	mimeType	Mime type
	 * @param	options		ImageOptions for the format.
	 * @param	stream		Destination stream to write the image in.
	 * @throws	IOException	
	 * @throws NotFoundException 
	 */
	public static void writeImage ( RenderedImage image, String mimeType, ImageOptions options, OutputStream stream )
		throws IOException, NotFoundException
	{
		// With a null stream nothing happens at all, and no encoder is looked up, so even an
		// unknown MIME type raises no NotFoundException.
		if ( stream != null )
		{
			//Get the encoder for the mime type
			ImageEncoder encoder = getImageEncoder( mimeType );

			//try encode
			long start = 0;
			if ( debugEnabled )
			{
				System.err.println( "CodecFactory:putImage:Encoding '" + mimeType + "' with " + encoder );
				start = System.currentTimeMillis();
			}
			try
			{
				// The stream is flushed even when encoding fails, and the encoder is reset after
				// the flush in either case. The stream itself is not closed here; that is left to
				// the caller.
				try
				{ encoder.write( image, options, stream ); }
				finally
				{ stream.flush(); }
			}
			finally
			//Reset the encoder
			{ if ( encoder != null ) encoder.reset(); }
			if ( debugEnabled )
			{
				long took = System.currentTimeMillis() - start;
				// A 0 ms encode gives Infinity here because the division is in float.
				float unit = ( ( float ) image.getWidth() * image.getHeight() / took );
				System.err.println( "CodecFactory:putImage:Encoding took " + took + " ms (" + unit + " px/ms)" );
			}
		}
	}


	///////////////////////////////////////////////////////////////
	//
	//		I M A G E    D E C O D E R    S P I    A C C E S S
	//
	///////////////////////////////////////////////////////////////

	/**
	 * Classes used in reflective method lookups, loaded when first needed.
	 */
	public static       Class BYTE_ARRAY_CLASS;
	public static       Class INPUT_STREAM_CLASS;
	public static       Class STRING_CLASS;





	/**
	 * Returns an AWT image decoded from the given buffered contents.
	 *
	 * @param resourceName	Name of the resource
	 * @param rv						Source with a recognizable AWT image in it.
	 * @param contentType		Content type for AWT image. If null "image/png" is used.
	 * @return	AwtImage instance or null
	 */
	public static AwtImage getAwtImage ( String resourceName, DirectByteArrayOutputStream rv, String contentType )
		throws IOException
	{
		long start = 0;
		if ( debugEnabled )
		{
			System.err.print( "CodecFactory:getAWTImage:Decoding '" + contentType + "' with " + "AWT decoder" );
			start = System.currentTimeMillis();
		}

		Toolkit toolkit;
		try
		{
			toolkit = Toolkit.getDefaultToolkit();
		}
		catch ( Throwable t )
		{ throw new PdfIOException( "CodecFactory:getImage:Default AWT toolkit failed (Missing X11?)", t ); }


		// The backing buffer may be longer than its contents, so only the first size() bytes are
		// handed to the toolkit.
		byte[] buf = rv.getBuffer();
		int len = rv.size();

		Image awtImage = null;
		try
		{ awtImage = toolkit.createImage( buf, 0, len ); }
		catch ( Throwable t )
		{ throw new PdfIOException( "CodecFactory:getImage:While creating image with AWT toolkit", t ); }
		// The toolkit creates the image lazily; the tracker forces the data to load so that errors
		// and sizes become known before returning.
		if ( awtImage != null )
		{
			//Wait for the image loading to complete
			MediaTracker tracker = new MediaTracker( ComponentHolder.component );
			tracker.addImage( awtImage, 0 );
			try
			{
				// The inner catch wraps any loading failure. The outer catch removes the image
				// from the tracker before passing that failure on, so a failed load does not stay
				// registered.
				try
				{ tracker.waitForAll(); }
				catch ( Throwable t )
				{ throw new PdfIOException( "CodecFactory:getImage:Image content loading failed", t ); }
			}
			catch ( Throwable t )
			{
				//Release the image and report the tracker state before passing the error on
				if ( awtImage != null )
				{
					tracker.removeImage( awtImage );
					if ( tracker.isErrorAny() )
					{
						if ( debugEnabled )
							System.err.print( "CodecFactory:getAWTImage:Media tracker signals an error:" + tracker.statusAll( false ) );
					}
					else if ( awtImage.getWidth( null ) < 0 || awtImage.getHeight( null ) < 0 )
					{
						if ( debugEnabled )
							System.err.print( "CodecFactory:getAWTImage:Zero size image" );
					}
				}
				throw t;
			}

			//If the tracker returned image but it has to be returned null make sure that happens
			if ( awtImage != null )
			{
				// A tracker error or an unknown (negative) size turns the result into null, so the
				// caller can go on to the next library instead of getting an unusable image.
				tracker.removeImage( awtImage );
				if ( tracker.isErrorAny() )
				{
					awtImage = null;
					if ( debugEnabled )
						System.err.print( "CodecFactory:getAWTImage:Media tracker signals an error:" + tracker.statusAll( false ) );
				}
				else if ( awtImage.getWidth( null ) < 0 || awtImage.getHeight( null ) < 0 )
				{
					awtImage = null;
					if ( debugEnabled )
						System.err.print( "CodecFactory:getAWTImage:Zero size image" );
				}
			}
		}
		if ( debugEnabled )
		{
			long took = System.currentTimeMillis() - start;
			System.err.println( "CodecFactory:getAWTImage:Decoding took " + took + " ms (" + ( ( float ) len / took ) + " b/ms)" );
		}

		//Default content type
		if ( contentType == null )
			contentType = "image/png";

		//Return the encapsulation if successfull
		return awtImage != null ? new AwtImage( resourceName, awtImage, contentType ) : null;
	}

	/**
	 * Finds the MIME type of an image from its first bytes with the ImageIO
	 * readers.
	 *
	 * @param header	First bytes of the image.
	 * @param length	Number of valid bytes in the header.
	 * @return	MIME type, or null if no reader recognizes the bytes.
	 */
	private static String guessMimeType ( byte[] header, int length )
	{
		try
		{
			// Only the header bytes are given to ImageIO, so recognition depends on the format
			// being identifiable from at most HEADER_SIZE bytes. Any failure, including a missing
			// ImageIO, gives null.
			ImageInputStream in = ImageIO.createImageInputStream( new ByteArrayInputStream( header, 0, length ) );
			try
			{
				for ( Iterator readers = ImageIO.getImageReaders( in ); readers.hasNext(); )
				{
					ImageReader reader = ( ImageReader ) readers.next();
					// The first MIME type of the first reader that recognizes the bytes is used;
					// the reader is disposed before its types are checked.
					String[] types = reader.getOriginatingProvider().getMIMETypes();
					reader.dispose();
					if ( types != null && types.length > 0 )
						return types[ 0 ];
				}
			}
			finally
			{ in.close(); }
		}
		catch ( Throwable t )
		{ if ( debugEnabled ) t.printStackTrace(); }
		return null;
	}

	/**
	 * Creates the decode parameters for the given JAI codec.
	 *
	 * @return com.sun.media.jai.codec.ImageDecodeParam or null
	 * @param jaiCodec com.sun.media.jai.codec.ImageCodec
	 * @exception	ClassNotFoundException	If the decode parameter class is not found.
	 * @exception	IllegalAccessException	If a reflective call fails.
	 * @exception	InstantiationException	If the parameters can not be created.
	 * @exception	InvocationTargetException	If a reflective call fails.
	 * @exception	NoSuchMethodException	If a reflective call fails.
	 */
	public static Object getDecodeParamClass ( Object jaiCodec )
		throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException
	{
		// The codec returns a parameter object. Only when it is an ImageDecodeParam is a new
		// instance of its class made with the no-argument constructor; otherwise null is passed to
		// the decoder.
		Object decParamClass = ReflectionUtil.invokeMethod( jaiCodec, "getDecodeParamClass", new Class[] { }, new Object[] { } );
		//com.sun.media.jai.codec.ImageDecodeParam
		Class paramClass = Class.forName( JAI_DECODE_PARAM_CLASS );
		Object decodeParam = null;
		if ( paramClass.isInstance( decParamClass ) )
		{
			decodeParam = ReflectionUtil.newInstance( decParamClass.getClass(),
					( Class[] ) null,
					( Object[] ) null );
		}
		return decodeParam;
	}



	/**
	 * Finds the first ImageIO reader for the MIME type whose class does or does not come from the
	 * native package, depending on native_codec. Every other reader from the iterator is disposed.
	 * Returns null when disabled, prohibited, not found, or on any error.
	 */
	private static ImageDecoder findImageIODecoder( String mimeType, boolean native_codec )
	{
		ImageReaderWrapper decoder = null;
		boolean do_decoder = false;
		if( native_codec )
		{
			do_decoder = libraryEnabled[ NATIVE_IMAGEIO_INDEX ] &&
			( decodeProhibited[ NATIVE_IMAGEIO_INDEX ] == null || !decodeProhibited[ NATIVE_IMAGEIO_INDEX ].contains( mimeType ) );
		}
		else
		{
			do_decoder = libraryEnabled[ IMAGEIO_INDEX ] &&
			( decodeProhibited[ IMAGEIO_INDEX ] == null || !decodeProhibited[ IMAGEIO_INDEX ].contains( mimeType ) );
		}

		if( do_decoder )
		{
			try
			{
			Class javaImagior = Class.forName( IMAGEIO_CLASS );
				Method getImageReadersByMIMEType = javaImagior.getDeclaredMethod( "getImageReadersByMIMEType",
							new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				Iterator iter = ( Iterator ) getImageReadersByMIMEType.invoke( null, new Object[] { mimeType } );

				// The loop stops at the first match; readers left in the iterator are disposed
				// after it.
				while( iter.hasNext() )
				{
					Object o = iter.next();
					String className = o.getClass().getName();
					// Native readers are recognized only by the package prefix of their class
					// name.
					boolean isNative = className.startsWith( SUN_MEDIA_PACKAGE );

					if ( ( native_codec && isNative ) || ( !native_codec && !isNative ) )
					{
						decoder = new ImageReaderWrapper( o );
						break;
					}
					else
						ImageReaderWrapper.disposeQuietly( o );
				}

				//Dispose the remaining readers of the iterator
				while( iter.hasNext() )
					ImageReaderWrapper.disposeQuietly( iter.next() );
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return decoder;
	}

	/**
	 * Returns a JAI decoder when the codec for the MIME type exists, or null on any failure.
	 */
	private static ImageDecoder findJaiDecoder( String mimeType )
	{
		JaiDecoder decoder = null;
		if ( libraryEnabled[ JAI_INDEX ] && ( decodeProhibited[ JAI_INDEX ] == null || !decodeProhibited[ JAI_INDEX ].contains( mimeType ) ) )
		{
			try
			{
				Class imageCodec = Class.forName( JAI_CODEC_CLASS );
				//The codec is looked up with the format name following the "image/" prefix
				Method getCodec = imageCodec.getDeclaredMethod( "getCodec",
					new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				// The codec is looked up by the part after "image/": "image/tiff" asks for "tiff".
				// A MIME type shorter than the prefix throws here and results in null.
				Object codec = getCodec.invoke( null, new Object[] { mimeType.substring( IMAGE_MIME_PREFIX_LENGTH ) } );
				if ( codec != null )
				{ decoder = new JaiDecoder( codec, mimeType ); }
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return decoder;
	}

	/**
	 * Returns a Jimi decoder only when Jimi lists the MIME type among its decoder types.
	 */
	private static ImageDecoder findJimiDecoder( String mimeType )
	{
		JimiDecoder decoder = null;
		if ( libraryEnabled[ JIMI_INDEX ] && ( decodeProhibited[ JIMI_INDEX ] == null || !decodeProhibited[ JIMI_INDEX ].contains( mimeType ) ) )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getDecodeHandlers = jimi.getDeclaredMethod("getDecoderTypes", null);
				String[] handlers = ( ( String[] ) getDecodeHandlers.invoke( null, null ) );

				for ( int n = 0; n < handlers.length; n++ )
				{
					String handler = handlers[ n ]; // mime
					// Jimi types are matched without regard to case, unlike the prohibited sets,
					// which use exact strings.
					if ( handler.equalsIgnoreCase( mimeType ) )
					{
						decoder = new JimiDecoder( mimeType );
						break;
					}
				}
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return decoder;
	}

	/**
	 * Create an encoder with ImageIO if the mime type is supported.
	 *
	 * @param	mimeType	Mime type
	 * @return Encoder instance or null if it can not be created.
	 */
	private static ImageEncoder findImageIOEncoder( String mimeType, boolean native_codec )
	{
		// Same selection as findImageIODecoder, but over writers and the encode prohibitions.
		ImageIOEncoder encoder = null;
		boolean do_encoder = false;
		if( native_codec )
		{
			do_encoder = libraryEnabled[ NATIVE_IMAGEIO_INDEX ] &&
			( encodeProhibited[ NATIVE_IMAGEIO_INDEX ] == null || !encodeProhibited[ NATIVE_IMAGEIO_INDEX ].contains( mimeType ) );
		}
		else
		{
			do_encoder = libraryEnabled[ IMAGEIO_INDEX ] &&
			( encodeProhibited[ IMAGEIO_INDEX ] == null || !encodeProhibited[ IMAGEIO_INDEX ].contains( mimeType ) );
		}

		if( do_encoder )
		{
			try
			{
			Class mainClass = Class.forName( IMAGEIO_CLASS );
				Method getImageWritersByMIMEType = mainClass.getDeclaredMethod( "getImageWritersByMIMEType",
						new Class[] { STRING_CLASS == null ? ( STRING_CLASS = loadClass( "java.lang.String" ) ) : STRING_CLASS } );
				Iterator iter = ( Iterator ) getImageWritersByMIMEType.invoke( null, new Object[] { mimeType } );

				while( iter.hasNext() )
				{
					Object o = iter.next();
					String className = o.getClass().getName();
					// Native writers are recognized only by the package prefix of their class
					// name; non-matching and remaining writers are disposed.
					boolean isNative = className.startsWith( SUN_MEDIA_PACKAGE );

					if ( ( native_codec && isNative ) || ( !native_codec && !isNative ) )
					{
						encoder = new ImageIOEncoder( o );
						break;
					}
					else
						ImageIOEncoder.disposeQuietly( o );
				}

				//Dispose the remaining writers of the iterator
				while( iter.hasNext() )
					ImageIOEncoder.disposeQuietly( iter.next() );
			}
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return encoder;
	}

	/**
	 * Create an encoder for the given mime type through Jimi.
	 *
	 * @param	mimeType	Mime type
	 * @return Encoder instance or null.
	 */
	private static ImageEncoder findJimiEncoder( String mimeType )
	{
		JimiEncoder encoder = null;
		if ( libraryEnabled[ JIMI_INDEX ] && ( encodeProhibited[ JIMI_INDEX ] == null || !encodeProhibited[ JIMI_INDEX ].contains( mimeType ) ) )
		{
			try
			{
				Class jimi = Class.forName( JIMI_CLASS );
				Method getEncodeHandlers = jimi.getDeclaredMethod( "getEncoderTypes", null );
				String[] handlers = ( ( String[] ) getEncodeHandlers.invoke( null, null ) );
				for ( int n = 0; n < handlers.length; n++ )
				{
					String handler = handlers[ n ];
					if ( handler.equalsIgnoreCase( mimeType ) )
					{
						encoder = new JimiEncoder( mimeType );
						break;
					}
				}
			}
			catch ( Throwable t )
			{
				if ( debugEnabled ) t.printStackTrace();
				encoder = null;
			}
		}

		return encoder;
	}

	/**
	 * Create a PNG encoder through LIBPNG.
	 *
	 * @param	mimeType	Mime type
	 * @return Encoder instance or null.
	 */
	private static ImageEncoder findLibPngEncoder ( String mimeType )
	{
		ImageEncoder encoder = null;
		// libpng is considered only for "image/png"; any other MIME type goes on to the next
		// library.
		if ( libraryEnabled[ LIBPNG_INDEX ] && ObjectUtil.equalObjects( mimeType, "image/png" ) &&
			( encodeProhibited[ LIBPNG_INDEX ] == null || !encodeProhibited[ LIBPNG_INDEX ].contains( mimeType ) ) )
		{
			try
			{ encoder = ( ImageEncoder ) Class.forName( LIBPNG_ENCODER_CLASS ).newInstance(); }
			catch ( Throwable t )
			{
				if ( debugEnabled ) t.printStackTrace();
				encoder = null;
			}
		}

		return encoder;
	}

	/**
	 * Returns a new instance of the decoder class mapped to the exact MIME type in DECODERS, or
	 * null.
	 */
	private static ImageDecoder findLocalDecoder( String mimeType )
	{
		ImageDecoder decoder = null;

		if ( libraryEnabled[ LOCAL_INDEX ] && ( decodeProhibited[ LOCAL_INDEX ] == null || !decodeProhibited[ LOCAL_INDEX ].contains( mimeType ) ) )
		{
			// The lookup is an exact string match on the key as written in the resource bundle.
			Class clazz = ( Class ) DECODERS.get( mimeType );
			if ( clazz != null )
			{
				try
				{ decoder = ( ImageDecoder ) clazz.newInstance(); }
				catch ( Throwable t )
				{ if ( debugEnabled ) t.printStackTrace(); }
			}
		}

		return decoder;
	}

	/**
	 * Create an encoder with known local implementations.
	 *
	 * @param	mimeType	Mime type
	 * @return Encoder instance or null.
	 */
	private static ImageEncoder findLocalEncoder ( String mimeType )
	{
		ImageEncoder encoder = null;
		if ( libraryEnabled[ LOCAL_INDEX ] && ( encodeProhibited[ LOCAL_INDEX ] == null || !encodeProhibited[ LOCAL_INDEX ].contains( mimeType ) ) )
		{
			Class ref = ( Class ) ENCODERS.get( mimeType );
			if ( ref != null )
			{
				try
				{ encoder =( ImageEncoder )ref.newInstance(); }
				catch ( Throwable t )
				{ if ( debugEnabled ) t.printStackTrace(); }
			}
		}

		return encoder;
	}

	/**
	 * Sixlegs is used only for "image/png"; a new decoder is created for every call.
	 */
	private static ImageDecoder findSixlegsDecoder( String mimeType )
	{
		SixlegsPngDecoder decoder = null;

		if ( libraryEnabled[ SIXLEGS_INDEX ] && ( ObjectUtil.equalObjects( mimeType, "image/png" ) &&
			( decodeProhibited[ SIXLEGS_INDEX ] == null || !decodeProhibited[ SIXLEGS_INDEX ].contains( mimeType  ) ) ) )
		{
			try
			{ decoder = new SixlegsPngDecoder(); }
			catch ( Throwable t )
			{ if ( debugEnabled ) t.printStackTrace(); }
		}

		return decoder;
	}

	/**
	 * Loads the codec classes and the MIME types prohibited from the libraries
	 * from a resource bundle.
	 */
	private static void loadCodecProperties( String codecType, Set[] prohibited, Map codecs )
	{
		try
		{
			// The bundle name is built from the codec type: "decode" reads
			// "com.nortatix.graphics.codec.decoders" and "encode" reads
			// "com.nortatix.graphics.codec.encoders". A missing bundle leaves the maps and sets
			// empty and is reported only in debug mode.
			ResourceBundle decodersv = ResourceBundle.getBundle( "com.nortatix.graphics.codec." + codecType + "rs", Locale.getDefault() );
			Enumeration decoders = decodersv.getKeys();
			while ( decoders.hasMoreElements() )
			{
				String key = ( String ) decoders.nextElement();
				String value = decodersv.getString( key );
				StringTokenizer tokens = new StringTokenizer( value, "," );

				try
				{
					// A key starting with "." lists comma-separated MIME types that a library may
					// not handle, for example ".jai=image/tiff,image/gif". Any other key is a
					// codec class name followed by the MIME types it handles.
					if ( key.startsWith( "." ) )
					{
						String libraryName = key.substring( 1 );
						// A library name followed by a dot and a suffix applies only when
						// java.vm.version starts with that suffix; otherwise the key is skipped.
						// The suffix is everything after the first dot.
						int sepIdx = libraryName.indexOf( '.' );
						if ( sepIdx >= 0 )
						{
							String javaVersion = libraryName.substring( sepIdx + 1 );
							String thisJavaVersion = System.getProperty( "java.vm.version" );

							if ( thisJavaVersion != null && thisJavaVersion.startsWith( javaVersion ) )
								libraryName = libraryName.substring( 0, sepIdx );
							else
								continue;
						}

						// The library name has to be one of LIBRARY_NAMES. An unknown name, like
						// an unloadable class below, fails only this key and is reported in debug
						// mode.
						int libIdx = libraryIndex.index( libraryName );

						// A set is created only for libraries that have prohibitions; everywhere
						// else a null set means nothing is prohibited.
						if ( prohibited[ libIdx ] == null )
							prohibited[ libIdx ] = new HashSet();
						Set codecSet = prohibited[ libIdx ];

						while ( tokens.hasMoreTokens() )
						{
							String mime = tokens.nextToken().trim();
							codecSet.add( mime );
							if ( debugEnabled ) System.err.println( "CodecFactory:<cinit>:'" + libraryName + "' library prohibited to " + codecType + " '" + mime + "'" );
						}
					}
					else
					{
						// The class is loaded, but it is not checked to be a decoder or encoder
						// here; that cast happens only when an instance is created.
						Class codecClass = Class.forName( key );
						while ( tokens.hasMoreTokens() )
						{
							String codec = tokens.nextToken().trim();
							// A MIME type listed under several classes keeps the last one put, and
							// the order of bundle keys is not defined.
							codecs.put( codec, codecClass );
						}
					}
				}
				catch ( Throwable t )
				{ if ( debugEnabled ) System.err.println( "CodecFactory:init:Property '" + key + "' failed:" + t ); }
			}
		}
		catch ( Throwable t )
		{ if ( debugEnabled ) System.err.println( "CodecFactory:init:" + Strings.toString( t ) ); }
	}

	/**
	 * Turns a checked ClassNotFoundException into an error so it can be used inside field
	 * initializer expressions.
	 */
	public static Class loadClass(String className)
	{
		try
		{ return Class.forName(className); }
		catch (ClassNotFoundException cnfe)
		{ throw new NoClassDefFoundError(cnfe.getMessage()); }
	}

}
