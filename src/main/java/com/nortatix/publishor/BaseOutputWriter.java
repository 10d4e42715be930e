package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.event.TransformerPageEndEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *	This is the base class for writers for formats which have a hierarchical layout
 *  of page nodes.
 * </p>
 */
public abstract class BaseOutputWriter
   implements StyleVisitor
 {

   //----------------------------------------------------------------------------
   // CONSTANTS
   //----------------------------------------------------------------------------

   /** Non breaking space char. */
   public static final char NON_BREAKING_SPACE = '\u00A0';

   //----------------------------------------------------------------------------------------------
   // MEMBERS
   //----------------------------------------------------------------------------------------------

   /** Logger */
   public TransformerLog log;

   /** Secondary logger */
   public TransformerLog secondaryLog;

   /** The page counter */
   private int pageCounter;

   /** Current transform parameters */
   public TransformerParameters transformParameters;

   /** The output parameters */
   public TransformerParameters outputParameters;

   /** Current output */
   public TransformerOutput output;

   /** If <b>true</b> writing a multi file presentation */
   public boolean multiFile;

   /** Output file path prefix */
   public String outputPrefix;

   /** Holds the currently captured text */
   public StringBuffer textBuffer;

   /** Gives the page number for the current page */
   public Number pageValue;

   /** Controls embedded file exporting */
   public byte embeddedExportMode;

   /**
	* Index entries, one list per page; <b>null</b> if no index is created.
	*/
   public List indexEntries;

   /** Current style */
   public MutableLength currentStyle;

   /** Current parent style */
   public MutableLength parentStyle;

   private static final char BACKSLASH = '\\';
   private static final char SLASH = '/';

   /** Output file */
   public File currentFile;

   //----------------------------------------------------------------------------------------------
   // STYLEVISITOR IMPLEMENTATION
   //----------------------------------------------------------------------------------------------

   /**
	* Is this writer using inline mode?
	*/
   public abstract boolean isInlineMode();

   /**
	* Gets the output mapper.
	*/
   public Logger getOutput() {
      // The log passed to transform must also be a Logger, or this cast throws ClassCastException.
      return (Logger)log;
    }

   /**
	* Gets the parameters for the current transformation.
	*/
   public TransformerParameters getParameters() {
      return transformParameters;
    }

   /**
	* Initializes the writer for a transformation.
	* @param	output		the output
	* @param	parameters	the output parameters
	* @param	transformParameters			the transformation parameters
	* @param	log			the transformation log
	*/
   public void transform(
	  final TransformerOutput      output,
	  final TransformerParameters  parameters,
	  final TransformerParameters  transformParameters,
	  final TransformerLog         log
    ) throws TransformerException {
		// Any exception raised while reading the parameters, checked or unchecked, leaves this
		// method wrapped in a TransformerException.
		try {
	      this.output               = output;
	      this.outputParameters     = parameters;
	      this.transformParameters  = transformParameters;
	      this.log                  = log;

	      // initialize multi-file mode?
	      Boolean multiFileFlag = parameters.getMultiFile();
	      // A missing multi-file setting counts as false.
	      if (multiFileFlag == null) {
	         multiFileFlag = Boolean.valueOf( false );
	       }

	      // Multi-file writing needs a file output; for any other output kind the flag is ignored.
	      if (multiFileFlag && (output instanceof TransformerOutputFile)) {
	         multiFile = true;
          } else {
	         multiFile = false;
          }

	      // create index?
	      Boolean createIndex = parameters.getCreateIndex();
	      if (createIndex == null) {
	         createIndex = Boolean.valueOf( false );
	       }

	      // Index entries are collected only for file output. When indexEntries is null, the index
	      // hooks below do nothing.
	      if (createIndex && (output instanceof TransformerOutputFile)) {
	          indexEntries = new ArrayList();
	       }

			// Zero is the export mode used when the parameters give none.
			this.embeddedExportMode = transformParameters.getEmbeddedExportMode( (byte)0 );

	      // resolve the external file path prefix
	      this.outputPrefix          = "";
	      String outputFolderPrefix  = null;
	      Object          exportValue;

	      // The directory may be a File or a String; any other type is ignored and leaves the
	      // prefix null.
	      exportValue = parameters.get( "externalFileDirectory" );
	      if (exportValue instanceof File) {
	         outputFolderPrefix = ((File)exportValue).getPath();
	       } else 
			 if (exportValue instanceof String) {
				outputFolderPrefix = (String)exportValue;
			  }

	      String baseFolderPrefix = null;

	      exportValue = parameters.get(
			 "outputDirectory" 
             );
	      if (exportValue instanceof File) {
	         baseFolderPrefix = ((File)exportValue).getPath();
	       } else 
				if (exportValue instanceof String) {
					baseFolderPrefix = (String)exportValue;
				}

	      // without any folder or prefix given, external files go next to the output file
	      if (baseFolderPrefix == null && outputFolderPrefix == null
			 && parameters.get( "currentExternalFilePrefix" ) == null) {
	         // getOutputDirectory is consulted only in this case; an explicit prefix alone is
	         // enough to skip it.
	         baseFolderPrefix = parameters.getOutputDirectory( output );
	       }

	      // If the current external file prefix is present, it must be a String, or this cast
	      // throws and the exception is wrapped below.
	      final String externalOutputFilePathPrefix = TransformerParameters.getExternalOutputFilePathPrefix(
			 baseFolderPrefix,
			 outputFolderPrefix,
			 (String)parameters.get( "currentExternalFilePrefix" )
             );
    
	      // normalize path separator
	      outputPrefix += externalOutputFilePathPrefix.replace( BACKSLASH, SLASH );
		 } catch (final Exception e) {
			throw new TransformerException( e );
		 }
    }

   /**
	* Lets the given layout node accept this visitor; an aborted write is
	* logged instead of thrown.
	*/
   public void configure(
	  final LayoutNode root
    ) 
   throws TransformerException {
	  try {
		 // Only an aborted write is swallowed here; any other exception from the visit reaches the
		 // caller.
		 root.accept( this );
	   } catch (final WritingAbortedException e) {
		  getOutput().info( "Writing aborted: " + e.getMessage() );
	   }
    }

   //----------------------------------------------------------------------------------------------
   // PAGE METHODS
   //----------------------------------------------------------------------------------------------

   /**
	* Is called on derived visitor when node visiting is about to start
	* @param	node		The node
	* @return	truth that the node should be visited
	*/
   public boolean canEnterPage(
	  final PageNode node
    ) throws TransformerException {
	  // pageValue is reset on every page, so it always describes the page being visited.
	  pageValue = node.findNumberValue();

	  // create new page entry
      if (indexEntries != null) {
		 // One list is added per page before any box is visited, so visitBox can append to the
		 // last list.
		 indexEntries.add( new ArrayList() );
       }

      return true;
    }

   /**
	* Gets whether we can visit a PowerPoint slide
	*/
   public boolean canVisitSlide(
	  final Slide   slide
    ) throws TransformerException {
	   // Slides are handled as pages: they update pageValue and open an index list the same way.
	   return canEnterPage( slide );
    }

   /**
	* Visits a PowerPoint slide (default behaviour is same as Pages)
	*/
   public void visitSlide(
	  final Slide   slide
    ) throws TransformerException {
      // Leaving a slide ends it as a page, so slides advance the page counter too.
      leavePage( slide );
    }

   /**
	* Is called on derived visitor when a box element is about to be visited
	*/
   public boolean canVisitBox(
	  final BoxElement element
    ) 
   throws TransformerException {
	  if ((element instanceof IndexedElement) && (indexEntries != null)) {
         // Text reaching visitText is gathered from here until visitBox stops the capture.
         startCapture();
       }

	  return true;
    }

   /**
	* Is called right after visit().
	* If we are building an index, this method gets the content of the
	* current index word.
	*/
   public void visitBox(
	  final BoxElement element
    ) throws TransformerException {
	  // canEnterPage must have added a page list first; with an empty indexEntries, get(-1)
	  // throws.
	  if ((element instanceof IndexedElement) && (indexEntries != null)) {
		 ((List)indexEntries.get( indexEntries.size() - 1 )).add( stopCapture() );
       }
    }

   /**
	* Visits TextNode object and appends text to buffer, if in use.
	*/
   public void visitText(
	  final TextNode node
    ) throws TransformerException {
	   // add content to captured text
	  if (textBuffer != null) {
		  // Inline mode is passed on so the node returns its text in the form this writer renders.
		  textBuffer.append( node.getText( isInlineMode() ) );
	   }
    }

   /**
	* Is called when node visiting is complete.
	*/
   public void leavePage(
	  final PageNode node
    ) throws TransformerException {
	  endPage();
    }

	//----------------------------------------------------------------------------------------------
	// OutputStream GENERATOR
	//----------------------------------------------------------------------------------------------

	/**
	 * Gets the output stream to write the current page to
	 * @param			outCate			concerned output.
	 * @param			outputPrefix	external files prefix.
	 */
	public OutputStream openPageStream(
		final TransformerOutputFile	outCate,
		final String   				outputPrefix
	) throws FileNotFoundException {
		final OutputStream      os;

		// The file name is the prefix plus the zero-based page counter, e.g. prefix "page" gives
		// "page0" for the first page. The counter only advances in endPage, so a second call
		// before that reopens the same file.
		currentFile = outCate.getFile( outputPrefix + pageCounter );
		// FileOutputStream truncates an existing file; the caller owns the returned stream and
		// must close it.
		os       = new FileOutputStream( currentFile );

		return os;
	}

   /**
	* gets the count of pages processed so far.
	* @return			the page count.
	*/
   public int getPageCount() {
      return pageCounter;
    }

	/**
	 * Ends page writing
	 */
	public void endPage() {
		// say so
		log.notify( new TransformerPageEndEvent( currentFile, pageCounter ) );

		// increase page counter
		pageCounter ++;
	 }

	//----------------------------------------------------------------------------------------------
	//  UTILS
	//----------------------------------------------------------------------------------------------

	/**
	 * Applies small caps font size from the node, if any.
	 * 
	 * @param		font		the style font
	 * @param		node		a node which may define small (lower & upper ) font properties to be used instead
	 * @param		toWrite		the effectively rendered text
	 * 
	 * @return		the equivalent font if found else the base font
	 */
	public FontSettings applySmallCaps(final FontSettings font, final TextNode node, final String toWrite) {
		// Small caps are recognised when the rendered text starts in upper case while the node's
		// own text starts in lower case. The node text must not be empty at that check.
		FontSettings		result;
		Object					propertyValue;

		// The base font is returned unchanged unless every small-caps condition below holds.
		result = font;

		// font has been established ?
		if ((font != null) && (toWrite != null) && (toWrite.length() > 0)) {
			// check it must be small caps
			if (Character.isUpperCase( toWrite.charAt( 0 ))) {
				// indeed upper case: see
				if (Character.isLowerCase( node.getText( false ).charAt( 0 ))) {
					// for upper case font size
					propertyValue = node.getStyleProperty( "-nortatix-small-caps-font-size" );
					if (propertyValue != null) {
						try {
							final float effectiveFontSize;

							// found upper case small font size
							effectiveFontSize = Float.parseFloat( propertyValue.toString() );

							// see for original font size, which might be different from
							// font effective size
							propertyValue = node.getStyleProperty( "-nortatix-original-font-size" );

							float scale;
							if (propertyValue != null) {
								final float fontSize;

								// for the font effective size
								fontSize = font.getSize();

								try {
									// The scale carries any resizing since the original font size
									// over to the small-caps size. An unparsable value, or any
									// other failure, falls back to 1.
									scale = fontSize / Float.parseFloat( propertyValue.toString() );
								} catch (final Throwable ignored) {
									scale = 1.0F;
								} 
							} else {
								// no original font size found, no scale
								scale = 1.0F;
							}

							// got what is needed to create a pseudo small caps font
							final FontSettings fs;     
							// A new FontSettings is built, so the caller's font is never modified.
							fs = new FontSettings();
							fs.setFamily( font.getFamily() );
							fs.setStyle( font.getStyle() );
							// For example, small-caps size "8", font size 12 and original size
							// "10" give a scale of 1.2 and a size of 9.6.
							fs.setSize( effectiveFontSize * scale );
							fs.setWeight( font.getWeight() );
							fs.setVariant( font.getVariant() );

							result = fs;
						} catch (final NumberFormatException ignored) {
							// invalid small caps font size: keep the base font
						}
					}    
				}
			}
		}
	 
		return result;          
	 }

   /**
	* Starts capturing of text.
	*/
   public void startCapture(
   ) {
	  // Any text captured since the previous startCapture is discarded.
	  textBuffer = new StringBuffer();
    }

   /**
	* Stops capturing of text and returns the captured text.
	*/
   public String stopCapture(
   ) {
	   final String result;

	  // startCapture must have run first; the buffer is cleared afterwards so visitText stops
	  // collecting.
	  result = textBuffer.toString();
	  textBuffer = null;

	  return result;       
    }

   /**
	* Gets the border style char for the current border.
	*/
   public char getBorderChar(
	  final LineStyle  style
    ) {
	  // Style names are matched case-sensitively; a null style falls through to the default.
	  final String  sty     = style.getStyle();
	  int     charCode;

	  if ("none".equals( sty )) {
		 // 160 is the non-breaking space, the same as NON_BREAKING_SPACE, so "none" and unknown or
		 // null styles draw as blank.
		 charCode = 160;
	   } else 
	   if ("dotted".equals( sty )) {
		 charCode = 46; // .
	   } else 
	   if ("dashed".equals( sty )) {
		 charCode = 45; // -
	   } else 
	   if ("solid".equals( sty )) {
		 charCode = 95; // _
	   } else {
		   // default
	      charCode = 160;
	   }

      return (char)charCode;
    }

   /**
	* Gets the maximal border width for the current border, according to the
	* style.
	*/
   public float getBorderWidth(
	  final LineStyle  style
    ) {
	  // Unknown or null styles get the same width as "none" and "dotted".
	  final String  sty = style.getStyle();
	  float   maxWidth;

	  if ("none".equals( sty )) {
		 maxWidth = 3.1f;
	   } else 
	   if ("dotted".equals( sty )) {
		 maxWidth = 3.1f;
	   } else 
	   if ("dashed".equals( sty )) {
		 maxWidth = 3.33f;
	   } else 
	   if ("solid".equals( sty )) {
		 maxWidth = 5.56f;
	   } else {
		 // default
		 maxWidth = 3.1f;
	   }

	  return maxWidth;
    }

   /**
	* writes metadata
	*/
   public void writeMetaData(
	  final PublishDocument  publisherDocument
    ) {
      // writes meta data values as document status:
      final Map hashMap = new HashMap();

      // Only properties with a non-null value end up in the map, stored in their toString form.
      putMetaValue( hashMap, "created", publisherDocument );
      putMetaValue( hashMap, "title", publisherDocument );
      putMetaValue( hashMap, "template", publisherDocument );
      putMetaValue( hashMap, "company", publisherDocument );
      putMetaValue( hashMap, "slides", publisherDocument );
      putMetaValue( hashMap, "lastModifiedBy", publisherDocument );
      putMetaValue( hashMap, "lastSaved", publisherDocument );
      putMetaValue( hashMap, "revision", publisherDocument );
      putMetaValue( hashMap, "creator", publisherDocument );
      putMetaValue( hashMap, "manager", publisherDocument );
      putMetaValue( hashMap, "subject", publisherDocument );
      putMetaValue( hashMap, "category", publisherDocument );
      putMetaValue( hashMap, "keywords", publisherDocument );

      // set map as the status value
      log.setStatus( "metaData", hashMap );
    }

   /**
	* Puts a meta data value into the hash map given
	*/
   public static void putMetaValue(
	  final Map          map, 
	  final String       key, 
	  final PublishDocument  publisherDocument 
    ) { 
	  final Object value = publisherDocument.getProperty( key );

	  if (value != null) {
         map.put( key, value.toString() ); 
       }
    }
 }
