/*
 * Produces slide output for the "Live" target. withRenderingHints adds retained private data and
 * embedded export mode 4 to the raster defaults. transform then picks an image content type from
 * the export mode and chooses one of two writers based on the "writer" custom parameter.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.SlideTransformer;
import com.nortatix.publishor.ThumbnailConstants;
import com.nortatix.publishor.AddDocumentWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTToRasterImageTransformer;

public class PPTToLiveTransformer extends PPTToRasterImageTransformer implements ThumbnailConstants {
    public String getRightId() {
        return "Live";
    }

    public String getRightLabel() {
        return "Live";
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        TransformerParameters defaults = super.withRenderingHints(parameters);
        defaults.setRetainPrivates(true);
        // Any failure while setting the mode is rethrown as a TransformerException, so callers see
        // the method's declared exception type.
        try {
            defaults.setEmbeddedExportMode((byte)4);
        }
        catch (Exception e) {
            throw new TransformerException(e);
        }
        return defaults;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) {
        int exportMode;
        // As in the other raster targets, an unreadable mode falls back to 10. Mode 9 selects
        // image/jpeg, 8 selects image/gif, and anything else selects image/png.
        try {
            exportMode = parameters.getEmbeddedExportMode().intValue();
        }
        catch (Exception e) {
            exportMode = 10;
        }
        String m = "image/png";
        if (exportMode == 9) m = "image/jpeg";
        else if (exportMode == 8) m = "image/gif";
        String writer = null;
        // Only the exact value "addDocument" selects AddDocumentWriter, which also receives the
        // text threshold; a missing parameter or any other value yields a SlideTransformer.
        if (((writer = (String)parameters.getCustomParameter("writer")) != null) && writer.equals("addDocument")) {
            return new AddDocumentWriter(m, getTextThreshold(parameters));
        }
        return new SlideTransformer(m);
    }

    public int getFallbackExportMode() {
        return 10;
    }
 
    public String getVersion() {
        return "$Revision: 1.10 $";
    }
}
