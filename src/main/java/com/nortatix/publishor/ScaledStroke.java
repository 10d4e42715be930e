/*
 * A BasicStroke built from a base stroke with width and dashes multiplied by a scale, keeping both
 * for lookup.
 */
package com.nortatix.publishor;

import java.awt.BasicStroke;

public class ScaledStroke extends BasicStroke implements Dupable {

    private float scale;
    private BasicStroke baseStroke;
    
    public ScaledStroke(BasicStroke baseStroke, float scale) {
        // Cap, join, miter limit and dash phase are copied unscaled; e.g. width 1 with dashes {4,
        // 2} at scale 2 gives width 2 and dashes {8, 4}.
        super(baseStroke.getLineWidth()*scale, baseStroke.getEndCap(), baseStroke.getLineJoin(),
                        baseStroke.getMiterLimit(),
                        scaleDashes(baseStroke.getDashArray(), scale),baseStroke.getDashPhase());
        this.baseStroke = baseStroke;
        this.scale = scale;
    }
    
    public Dupable dup() {
        return this;
    }
    
    public float getScale() {
        return scale;
    }
    
    public BasicStroke getBaseStroke() {
        return baseStroke;
    }
    
    private static final float[] scaleDashes(float[] dashes, float scale) {
        // A null dash array means a solid line and stays null.
        if (dashes == null) {
            return null;
        }
        float[] newDashes = new float[dashes.length];
        for (int i = 0; i < newDashes.length; i++) {
            newDashes[i] = dashes[i]*scale;    
        }
        return newDashes;
    }

}
