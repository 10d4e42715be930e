/*
 * Shared base for the presentation transformers. newParser turns the parameters into a configured
 * PPTParser, reusing the one registered for the same input, and transformComponent drives that
 * parser over a single component into the output stream. getLeftId and getLeftLabel name the side
 * that PPTParser reads, while subclasses supply the other side.
 */
package com.nortatix.transformer.service;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;
import com.nortatix.ms.ppt.PPTParser;
import com.nortatix.net.URLParameters;
import com.nortatix.publishor.AbstractParser;
import com.nortatix.publishor.IoUtils;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.SaxErrorHandler;
import com.nortatix.publishor.Logger;
import com.nortatix.transformer.AbstractTransformer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PPTTransformer extends AbstractTransformer {
    /**
     * The embedded and symbol modes arrive already resolved, and every other setting is read from
     * the parameters; any exception is wrapped in a TransformerException.
     */
    public AbstractParser newParser(TransformerInput input, TransformerParameters parameters, TransformerOutput output, TransformerLog log, byte embeddedMode, byte symbolMode) throws TransformerException {
        try {
            PageConfiguration canvasConfiguration = parameters.getCanvasConfiguration();
            Number contentBegin = parameters.getContentBegin();
            Number contentEnd = parameters.getContentEnd();
            String externalFileDirectory = parameters.getExternalFileDirectory();
            FontConfiguration fontConfiguration = parameters.getFontConfiguration();
            String outputDirectory = parameters.getOutputDirectory(output);
            RenderingHints renderingHints = parameters.getRenderingHints();
            boolean retainPrivates = parameters.getRetainPrivates();
            boolean normalizeOrientation = parameters.getNormalizeOrientation();
            URLParameters urlParameters = parameters.getURLParameters();
            Boolean lineBreaks = parameters.getLineBreaks();
            Boolean lineCoordinates = parameters.getLineCoordinates();
            File workDirectory = parameters.getWorkDirectory();
            Number cacheTimeout = parameters.getCacheTimeout();
            // The external file prefix is read from the raw "currentExternalFilePrefix" entry
            // rather than through a typed getter.
            String filePrefix = (String)parameters.get("currentExternalFilePrefix");
            // The parser takes primitive booleans, so a missing line-break or line-coordinate
            // setting is turned into false before use.
            if (lineBreaks == null) {
                lineBreaks = Boolean.FALSE;
            }
            if (lineCoordinates == null) {
                lineCoordinates = Boolean.FALSE;
            }
            // reuse a parser already attached to the input, if any
            Object existingParser = this.getParser(input);
            PPTParser parser;
            // A reused parser has each of the settings below reapplied, so the values from an
            // earlier call on the same input are replaced by this call's parameters.
            if (existingParser instanceof PPTParser) {
                parser = (PPTParser)existingParser;
                parser.setURLParameters(urlParameters);
                parser.setEmbeddedExportMode(embeddedMode);
                parser.setSymbolExportMode(symbolMode);
                parser.setLineBreaks(lineBreaks.booleanValue());
                parser.setLineCoordinates(lineCoordinates.booleanValue());
                parser.setRetainPrivates(retainPrivates);
                parser.setNormalizeOrientation(normalizeOrientation);
                parser.setOutputDirectory(outputDirectory);
                parser.setExternalFileDirectory(externalFileDirectory);
                parser.setExternalFilePrefix(filePrefix);
                parser.setContentRange(contentBegin, contentEnd);
                parser.setCanvasConfiguration(canvasConfiguration);
                parser.setFontConfiguration(fontConfiguration);
                parser.setRenderingHints(renderingHints);
                parser.setWorkDirectory(workDirectory);
                parser.setCacheTimeout(cacheTimeout);
            } else {
                // The new parser is registered with the input, so a later getParser call for that
                // input can find it and take the reuse branch above.
                parser = new PPTParser(false, urlParameters, embeddedMode, symbolMode, lineBreaks.booleanValue(), lineCoordinates.booleanValue(), retainPrivates, normalizeOrientation, outputDirectory, externalFileDirectory, filePrefix, contentBegin, contentEnd, canvasConfiguration, fontConfiguration, renderingHints, null, workDirectory, cacheTimeout);
                this.registerParser(input, parser);
            }
            // Without a log, no error handler is set here, so a reused parser keeps any handler it
            // was given earlier.
            if (log != null) {
                parser.setErrorHandler(new SaxErrorHandler((Logger)log));
            }
            return parser;
        }
        catch (Exception e) {
            throw new TransformerException(e);
        }
    }

    public void transformComponent(TransformerInput input, TransformerParameters parameters, TransformerOutput output, TransformerLog log, String componentId) throws IOException, TransformerException {
        PPTParser parser = null;
        OutputStream outs = null;
        try {
            // Both modes are resolved from the parameters against this class's defaults before the
            // parser is built; newParser must return a PPTParser for the cast to hold.
            parser = (PPTParser)this.newParser(input, parameters, output, log, this.resolveEmbeddedMode(parameters, this.getDefaultEmbeddedMode()), this.resolveSymbolMode(parameters, this.getDefaultSymbolMode()));
            outs = output.getOutputStream();
            parser.setOutputStream(outs);
            parser.setInputSource(new TransformerInputSource(input));
            // Only the selected component is processed. Any Throwable, errors included, is
            // rethrown as a TransformerException naming the component id.
            parser.selectComponent(componentId).process();
        }
        catch (Throwable e) {
            throw new TransformerException("PPTTransformer:transformComponent:While processing '" + componentId + "'", e);
        }
        finally {
            // The output stream is closed even on failure. It is also detached from the parser,
            // which stays registered for reuse and would otherwise still hold the closed stream.
            IoUtils.closeOutputStream(outs);
            if (parser != null) {
                parser.setOutputStream(null);
            }
        }
    }

    public String getLeftId() {
        // Every subclass shares this "ppt" id and the application/mspowerpoint label for the
        // parsed side.
        return "ppt";
    }

    public String getLeftLabel() {
        return "application/mspowerpoint";
    }
}
