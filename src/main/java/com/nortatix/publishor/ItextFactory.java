package com.nortatix.publishor;

/**
 * Creates the PDF renderer.
 */
public class ItextFactory {

    /**
     * @return a new PDF renderer
     * @throws NoClassDefFoundError if iText.jar is not in the classpath
     */
    public static PdfRenderer createDocument() {
        PdfRenderer pdf;
        // A missing iText class is rethrown with a message naming the jar; the original error's
        // detail is not kept.
        try {
            pdf = new PdfRenderer();
        }
        catch( NoClassDefFoundError e ) {
            throw new NoClassDefFoundError( "iText.jar not found" );
        }
        return pdf;
    }

}
