/*
 * Converts a binary Excel workbook into a publishing document and writes it through the
 * StyleVisitor a subclass supplies. transform2 rejects image export, merged input lists and
 * dynamic data, then reads the input stream into a POI file system. It converts that with
 * ExcelConverter, opens the writer on the output, hands it the converted document and finishes it.
 */
package com.nortatix.transformer.input.xls;

import com.nortatix.core.NotFoundException;
import com.nortatix.publishor.PublishDocument;
import com.nortatix.publishor.ExcelConverter;
import com.nortatix.publishor.StyleVisitor;
import com.nortatix.publishor.LayoutNode;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputList;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * A Microsoft Excel transformer
 *
 */
public abstract class XLSTransformer implements TransformerSPI
{ 
    public String getLeftLabel()
    {
	return "application/msexcel";
    }

    public String getLeftId()
    {
	return "xls";
    }

    public abstract StyleVisitor createWriter();

    public void transform2( TransformerService service, 
			    TransformerInput   input, 
			    TransformerParameters data, 
			    TransformerOutput  output,
			    TransformerLog     log, 
			    TransformerInput   dynaData )
	throws IOException, TransformerException
    {
	Boolean compact;
	Number  ime;
	try {
	    // Both getters may throw NotFoundException, which is rewrapped before any checks run.
	    compact = data.getCompact();
	    ime     = data.getEmbeddedExportMode();
	}
	catch ( NotFoundException notFound ) {
	    throw new TransformerException( notFound );
	}
	// Unsupported (binary parse) parameters:
	// -image embedding
	// 
	if ( ime != null ) {
	    throw new TransformerException
		( "XLSTransformer:transform:Image export unsupported." );
	}
	// -document merge
	// 
	if ( input instanceof TransformerInputList ) {
	    throw new TransformerException
		( "XLSTransformer:transform:Merge not supported." );
	}
	// -data embedding
	// 
	if ( dynaData != null ) {
	    throw new TransformerException
		( "XLSTransformer:transform:Data embedding not supported." );
	}
	// Handle inputs

	if ( compact == null ) {
	    compact = Boolean.FALSE;
	}

	// Rely on availability apache poi class
	InputStream stream = null;
	try {
	    // The input must be a TransformerInputStream; any other kind fails here with a
	    // ClassCastException, which the Throwable clause wraps.
	    stream = ((TransformerInputStream)input).getInputStream();
	    POIFSFileSystem fs = new POIFSFileSystem( stream );

	    StyleVisitor writer = createWriter();
	    try {
                 PublishDocument publi;
                 ExcelConverter  econv;
                 econv = new ExcelConverter();
                 publi = econv.convertWorkbook( data, fs, null, log );
		// Open the output
		writer.transform( output, data, data, log );
		// Write the converted document
		writer.configure( (LayoutNode)publi );
	    }
	    finally {
		// Runs once the writer exists, even when conversion fails.
		writer.finish();
	    }
	}
        catch( NoClassDefFoundError ncdfe ) {
            // We trap this case here in order to describe what package is missing, i.e poi
            if ( ncdfe.getMessage().equals( "org/apache/poi/poifs/filesystem/POIFSFileSystem" ) ) {
                // Only a missing POI file system class gets this message, which names the class
                // taken from the error.
                throw new TransformerException( "Apache POI 'poi-2.5.1-final-20040804.jar' not found from class path (class: "+ncdfe.getMessage() +")" );
            } else {
                // Rethrown as it is, since an exception thrown from one catch clause is not caught
                // by the Throwable clause after it.
                throw ncdfe;
            }
        }
	catch ( Throwable t ) {
	    // Every other failure, including a TransformerException from the converter or writer, is
	    // wrapped in a new TransformerException.
	    throw new TransformerException( t );
	}
	finally {
	    // stream is still null if the cast or getInputStream failed, and is passed as it is.
	    IoUtils.closeInputStream( stream );
	}
    }
}
