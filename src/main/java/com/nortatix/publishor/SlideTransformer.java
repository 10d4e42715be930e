/*
 * Runs three writers over one output: an image writer for the given MIME type, an HTML outline
 * transformer and an XHTML notes writer. transform resolves an HTML file target and then calls the
 * writers in that order. configure hands each layout node to all three and reports slide numbers
 * as status. finish finishes each writer that is non-null, and output and parameters are read from
 * the image writer.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

import java.io.File;
import java.io.IOException;

public class SlideTransformer implements TransformStep {

    public ImageWriter documentWriter;
    public HtmlOutlineTransformer styleWriter;
    public XhtmlNotesWriter scriptWriter;

    public String mimeType;

    public SlideTransformer( String mimeType ) {
        this.mimeType = mimeType;
        documentWriter  = new ImageWriter( mimeType );
        styleWriter = new HtmlOutlineTransformer();
        scriptWriter = new XhtmlNotesWriter();
    }

    public void transform( TransformerOutput output,
                           TransformerParameters helper, TransformerParameters manager, TransformerLog log )
        throws TransformerException {

        // A missing output directory fails early, before any file path is built.
        if ( manager.getOutputDirectory( output ) == null ) {
            throw new TransformerException( "Output directory is not defined." );
        }

        TransformerOutputFile htmlOutput = null;

        // When the output is not already a file, a .html path is built from the external output
        // prefix plus the currentExternalFilePrefix parameter, which is empty if unset. An
        // IOException is rethrown as TransformerException.
        if ( !( output instanceof TransformerOutputFile ) ) {
            try {
                String prefix = TransformerParameters.getExternalOutputFilePathPrefix(
                    manager.getOutputDirectory( output ), manager.getExternalFileDirectory(), null );
                String suffix = (String)manager.get( "currentExternalFilePrefix" );
                if ( suffix == null ) suffix = "";
                File file = new File( prefix + suffix + ".html" );
                htmlOutput = new TransformerOutputFile( file, "text/html" );
            } catch ( IOException ex ) {
                throw new TransformerException( ex );
            }
        } else {
            htmlOutput = (TransformerOutputFile)output;
        }

        // The MIME type is set on the shared output before each writer that needs it: the image
        // writer runs under mimeType and the outline writer under text/html. The image and notes
        // writers write to htmlOutput, while the outline writer writes to output itself.
        output.setMIMEType( mimeType );
        documentWriter.transform( htmlOutput, helper, manager, log );
        output.setMIMEType( "text/html" );
        styleWriter.transform( output, helper, manager, log );
        scriptWriter.transform( htmlOutput, helper, manager, log );
    }

    public void finish() throws TransformerException {
        if ( documentWriter != null ) documentWriter.finish();
        if ( styleWriter != null ) styleWriter.finish();
        if ( scriptWriter != null ) scriptWriter.finish();
    }

    public void configure( LayoutNode node ) throws TransformerException {
        documentWriter.configure( node );
        styleWriter.configure( node );
        scriptWriter.configure( node );

        // Notes nodes are excluded even if they are also slides; for other slides, the slide
        // number is published as the slidesReady status.
        if ( !( node instanceof NotesNode ) && node instanceof Slide ) {
            Slide slide = (Slide)node;
            getOutput().setStatus( "slidesReady", slide.findNumberValue() );
        }
    }

    public Logger getOutput() { return documentWriter.getOutput(); }
    public TransformerParameters getParameters() { return documentWriter.getParameters(); }
}
