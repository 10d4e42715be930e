/*
 * Renders PNG through an XSL-FO path. getTransformerName selects a stylesheet name, createResult
 * wraps a FOP content handler in a SAXResult that writes to the output stream, and
 * resolveEmbeddedMode holds the export mode to the value this path accepts. getBaseName and
 * getInputName always throw, because this transformer has no fixed stylesheet name.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.ExportMode;
import com.nortatix.core.NotFoundException;
import com.nortatix.font.FontPath;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.publishor.FopHandlerFactory;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerParameters;

import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXResult;

import org.xml.sax.ContentHandler;

public class PPTToPNGUsingFOPTransformer extends PPTTransformer
{
    public String getBaseName()
    {
        throw new RuntimeException("PPTToPNGTransformer:getDefaultJAXPTransformerName:No default JAXP transformer name");
    }
    
    public String getTransformerName(TransformerParameters parameters, TransformerInput input)
    {
        // With a component ID, no stylesheet name is returned; otherwise resolveName picks one of
        // the two XSL-FO names based on the parameters and the input.
        return parameters.getComponentID() != null ? null : resolveName(parameters, input, "xmsp-xslfo", "xmsp-dd-xslfo");
    }
    
    public String getRightLabel()
    {
        return "image/png";
    }
    
    public String getRightId()
    {
        return "png";
    }
    
    public String getInputName()
    {
        throw new RuntimeException("PPTToPNGTransformer:getDynamicDataJAXPTransformName:No default dynamic data JAXP transformer name");
    }
    
    public Result createResult(TransformerParameters parameters, OutputStream transformed, TransformerLog log)
            throws TransformerException
    {
        try
        {
            boolean disableJAXPTemplates = parameters.getDisableJAXPTemplates();
            PageConfiguration canvasConfiguration = parameters.getCanvasConfiguration();
            // The font face cache and the work directory are set on FopHandlerFactory before
            // createHandler runs. A failure here is only logged at info level when a log exists,
            // and the handler is still created.
            try {
                FontPath fontPath = parameters.getFontPath();
                FopHandlerFactory.setFontFaceCache(fontPath != null ? fontPath.getFontFaceCache() : null);
                FopHandlerFactory.setWorkDirectory(parameters.getWorkDirectory());
            } catch (Exception e) {
                if (log != null) {
                    ((Logger)log).info("PPTToPNGTransformer:getResult:Raster transformer configuration failed", e);
                }
            }
        
            // The handler writes into the transformed stream; any exception while building it is
            // wrapped in a TransformerException.
            ContentHandler handler = FopHandlerFactory.createHandler(transformed, (Logger) log, null, null, canvasConfiguration, disableJAXPTemplates);      
            return new SAXResult(handler);
        }
        catch (Exception e)
        {
            throw new TransformerException(e);
        }
    }
    
    public byte getDefaultEmbeddedMode()
    {
        // Zero is the placeholder that resolveEmbeddedMode replaces with the expected mode.
        return 0;
    }
    
    public byte resolveEmbeddedMode(TransformerParameters parameters, byte defaultMode)
            throws TransformerException 
    {
        try
        {
            // Mode 1 is accepted as is; otherwise the mode must match the expected value, with 0
            // standing for it. For example, a whole-document run with mode 0 gets 5, while a
            // component run with mode 5 is rejected with both mode names in the message.
            byte mode = parameters.getEmbeddedExportMode(defaultMode);
            if (mode == 1)
                return mode;
            // component rendering expects mode 10, whole documents mode 5
            int expected = (parameters.getComponentID() != null) ? 10 : 5;
            if (mode == 0)
                return (byte) expected;
            if (mode == expected)
                return mode;
            // The names come from ExportMode.EXPORTMODE_INDEX. A mode missing from the index
            // raises NotFoundException, which ends in the generic invalid-mode error below.
            String actualName = (String) ExportMode.EXPORTMODE_INDEX
                    .index(mode);
            String expectedName = (String) ExportMode.EXPORTMODE_INDEX
                    .index(expected);
            throw new TransformerException(
                    "PPTToPNGTransformer:getExportMode:Invalid export mode '"
                            + actualName + "' (expected '" + expectedName
                            + "')");
        }
        catch (NotFoundException e)
        {
            throw new TransformerException(
                    "PPTToPNGTransformer:getExportMode:Invalid export mode", e);
        }
    }
    
    public String getVersion() {
        return "$Revision: 1.8 $";
    }
}
