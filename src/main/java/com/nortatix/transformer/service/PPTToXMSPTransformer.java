/*
 * Names the "xmsp" target and its media type; parsing and component handling are inherited
 * unchanged from PPTTransformer.
 */
package com.nortatix.transformer.service;

public class PPTToXMSPTransformer extends PPTTransformer {
    public String getRightLabel() {
        return "application/vnd.nortatix.xmsp+xml";
    }

    public String getRightId() {
        return "xmsp";
    }
    
    public String getVersion() {
        return "$Revision: 1.22 $";
    }
}
