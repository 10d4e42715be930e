/*
 * Reuses the PDF-to-HTML conversion but publishes XHTML. createPublisher passes every argument
 * unchanged to a PDFToHTMLWriter whose anonymous subclass supplies the XHTML 1.0 Strict doctype
 * and an XML-style empty element ending.
 */
package com.nortatix.transformer.service;

import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

public class PDFToXHTMLTransformer extends PDFToHTMLTransformer {
    public String getRightId() {
        return "xhtml";
    }

    public String getRightLabel() {
        return "application/xhtml+xml";
    }

    public TaggedValueWriter createPublisher(TransformerInput input, TransformerParameters parameters, TransformerOutput output, AbstractAwtRenderer renderer, byte mode, boolean flag) throws TransformerException {
        // Only the doctype and the empty-element suffix are overridden here; where and when they
        // are written is decided by PDFToHTMLWriter.
        return new PDFToHTMLWriter(input, parameters, output, renderer, mode, flag) {
            public String getDoctype() {
                return "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">";
            }

            public String getEmptyElementSuffix() {
                return "/>";
            }
        };
    }
    
    public String getVersion() {
        return "$Revision: 1.4 $";
    }
}
