/*
 * Labels the inherited slide rasterization as JPEG output; everything beyond the two ids comes
 * from PPTToRasterImageTransformer.
 */
package com.nortatix.transformer.service;

import com.nortatix.transformer.input.ppt.PPTToRasterImageTransformer;

public class PPTToJPEGTransformer extends PPTToRasterImageTransformer {
    public String getRightId() {
        return "jpg";
    }

    public String getRightLabel() {
        return "image/jpeg";
    }

    public String getVersion() {
        return "$Revision: 1.7 $";
    }
}
