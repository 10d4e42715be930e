/*
 * Parses a PowerPoint document into a chain of presentation handlers that feed a publishing step,
 * with subclasses choosing the step through transform and adjusting the rendering parameters.
 * transformContent, which parseInto delegates to, first turns any dynamic data into a Map. It then
 * creates the publisher, builds the parameters, opens the publisher, wraps it in a
 * ProcessingContext, and runs a PPTParser with the data and that context attached. The publisher
 * is finished whenever it was created, whether parsing succeeds or fails.
 */
package com.nortatix.transformer.input.ppt;

import com.nortatix.core.NotFoundException;
import com.nortatix.ms.ppt.PPTParser;
import com.nortatix.publishor.ProcessingContext;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.PresentationHandlers;
import com.nortatix.publishor.TransformStepFactory;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputProperties;
import com.nortatix.transformer.TransformerInputRecord;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.service.PPTTransformer;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * A Microsoft PowerPoint to ContentHandler transformer
 *
 */
public abstract class PPTContentHandlerTransformer extends PPTTransformer
	implements TransformStepFactory
{
    /** Documents are parsed into the presentation handlers (see transformContent). */
    public void parseInto
	( TransformerService service, TransformerInput input, 
	  TransformerParameters data, TransformerOutput output, 
	  TransformerLog log, TransformerInput dynaData ) 
	throws TransformerException, IOException 
    {
	transformContent( service, input, data, output, log, dynaData );
    }

    public void transformContent 
	( TransformerService service, TransformerInput input, 
	  TransformerParameters data, TransformerOutput output, 
	  TransformerLog log, TransformerInput dynaData ) 
	throws TransformerException, IOException 
    {
	TransformStep publisher = null;
	Map dyndata = null;
	try {
	    // Ensure the data object is a map
	    if ( dynaData != null ) {
		// A TransformerInputRecord is used as the Map directly and a TransformerInputStream is
		// wrapped in TransformerInputProperties. Any other type is rejected before the publisher
		// exists, so nothing needs finishing. Null dynamic data leaves dyndata null.
		if ( dynaData instanceof TransformerInputRecord ) {
		    dyndata = (Map)dynaData;
		}
		else if ( dynaData instanceof TransformerInputStream ) {
		    dyndata = 
			new TransformerInputProperties( dynaData );
		}
		else if ( dynaData != null ) {
		    String msg;
		    msg = "Unsuitable data for PPT embedding:"
			+ dynaData.getClass().getName();
		    throw new TransformerException( msg );
		}
	    }
	    publisher = transform( service, input, output, data );
	    // Generate rendering parameters
	    TransformerParameters params = withRenderingHints( data );
	    TransformerInputSource source =
		new TransformerInputSource( input );
	    // Prepare
	    publisher.transform( output, data, params, log );
	    // Decorate
	    ProcessingContext pobj =
		new ProcessingContext ( publisher, PresentationHandlers.createChain() );
	    // Initialize
	    byte imode = 
		resolveSymbolMode( data, getDefaultSymbolMode() );
	    // Read from the parameters that withRenderingHints just configured, so it holds the
	    // resolved embedded mode rather than the raw request.
	    byte emode = 
		params.getEmbeddedExportMode().byteValue();
	    PPTParser parser = (PPTParser)
		newParser( input, params, output, log, emode, imode );
	    // Embed dynamic data if there is any
	    parser.setDynamicData( dyndata );
	    // Hook-up decorated output context
	    parser.setContentHandler( pobj );
	    // Parse
	    parser.parse( source );
	    if ( log != null ) { reportStatus( log, parser ); }
	}
	catch ( SAXException saxe ) {
	    throw new TransformerException( saxe );
	}
	catch ( NotFoundException nfe ) {
	    throw new TransformerException( nfe );
	}
	finally {
	    if ( publisher != null ) {
		publisher.finish();
	    }
	}
    }

    public TransformerParameters withRenderingHints( 
        TransformerParameters handle )
        throws TransformerException
    {
        // The superclass defaults come first and the settings below overwrite them; subclasses may
        // overwrite these in turn after calling this method.
        TransformerParameters result = super.withRenderingHints( handle );
        // Configure
        result.setEmbeddedExportMode
            ( resolveEmbeddedMode( handle, getDefaultEmbeddedMode() ) );
        result.setRetainPrivates( true );
	result.setLineBreaks( true );
	result.setLineCoordinates( true );
        return result;
    }
}
