/*
 * Turns slides into HTML pages with images. withRenderingHints forces embedded export mode 4 on
 * top of the raster defaults, and transform maps the export mode found in the parameters to an
 * image content type for a PageWriter.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.PageWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.publishor.TransformStep;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.input.ppt.PPTToRasterImageTransformer;

public class PPTToHTMLSubImagesTransformer extends PPTToRasterImageTransformer {
    public String getRightId() {
        return "htmg";
    }

    public String getRightLabel() {
        return "text/vnd.nortatix.html+images";
    }

    public TransformerParameters withRenderingHints(TransformerParameters parameters) throws TransformerException {
        TransformerParameters defaults = super.withRenderingHints(parameters);
        defaults.setEmbeddedExportMode((byte)4);
        return defaults;
    }

    public TransformStep transform(TransformerService service, TransformerInput input, TransformerOutput output, TransformerParameters parameters) {
        int exportMode;
        // A missing or unreadable mode falls back to 10, the same value getFallbackExportMode
        // reports; a null mode whose intValue call throws is one such case.
        try {
            exportMode = parameters.getEmbeddedExportMode().intValue();
        }
        catch (Exception e) {
            exportMode = 10;
        }
        // Mode 9 gives image/jpeg and 8 gives image/gif. Every other value gives image/png,
        // including the 4 set by withRenderingHints and the fallback 10.
        String m = "image/png";
        if (exportMode == 9) m = "image/jpeg";
        else if (exportMode == 8) m = "image/gif";
        return new PageWriter(m);
    }

    public int getFallbackExportMode() {
        return 10;
    }
    
    public String getVersion() {
        return "$Revision: 1.8 $";
    }
}
