/*
 * Labels the inherited slide rasterization as PNG output; only the two ids are defined here, and
 * the rendering comes from PPTToRasterImageTransformer.
 */
package com.nortatix.transformer.service;

import com.nortatix.transformer.input.ppt.PPTToRasterImageTransformer;

public class PPTToPNGTransformer extends PPTToRasterImageTransformer {
    public String getRightId() {
        return "png";
    }

    public String getRightLabel() {
        return "image/png";
    }
    
    
    public String getVersion() {
        return "$Revision: 1.8 $";
    }
}
