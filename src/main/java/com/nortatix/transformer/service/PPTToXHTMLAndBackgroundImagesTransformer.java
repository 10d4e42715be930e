/*
 * Produces XHTML pages over raster backdrop images. The defaults add retained private data and
 * embedded mode 4 to the raster defaults, and transform builds an HtmlPageWriter from the backdrop
 * content type and the text threshold.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.publishor.HtmlPageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTToRasterImageTransformer;

public class PPTToXHTMLAndBackgroundImagesTransformer extends PPTToRasterImageTransformer {
    public String getRightId() {
        return "xhtml";
    }

    public String getRightLabel() {
        return "XHTMLAndBackgroundImages";
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        TransformerParameters defaults = super.withRenderingHints(parameters);
        defaults.setRetainPrivates(true);
        try {
            // A failure while setting the mode surfaces as a TransformerException, matching the
            // method's declared exception.
            defaults.setEmbeddedExportMode((byte)4);
        }
        catch (Exception e) {
            throw new TransformerException(e);
        }
        return defaults;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) {
        // The backdrop type comes from the "backdropContentType" custom parameter; when the
        // conversion yields null, image/png is used.
        String contentType = Strings.toString(parameters.getCustomParameter("backdropContentType"));
        if (contentType == null) {
            contentType = "image/png";
        }
        return new HtmlPageWriter(contentType, true, this.getTextThreshold(parameters));
    }

    public int getFallbackExportMode() {
        // Returns the same fallback mode of 10 as the other raster targets in this package.
        return 10;
    }
 
    public String getVersion() {
        return "$Revision: 1.5 $";
    }
}
