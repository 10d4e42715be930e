/*
 * Wraps a drawable image and draws it as one cell of a tiling grid anchored at the origin of
 * bounds. Each draw shifts the copies so their edges line up with that grid, painting one, two or
 * four copies of the delegate to cover the w by h area at x, y. Scaling returns a new TiledImage
 * with the same bounds. The bounds are encoded into the label and into toString, so two wrappers
 * of one image with different bounds are told apart.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.io.IOException;

public class TiledImage extends ProxyImage
{
    public Rectangle2D bounds;

    public TiledImage(DrawableImage delegate, Rectangle2D bounds)
    {
        super(delegate);

        this.bounds = bounds;
    }

    public boolean drawAt(Graphics g, float x, float y, ImageObserver observer)
    {
        // Unscaled drawing tiles at the delegate's natural width and height.
        return drawTiled(g, x, y, delegate.getWidth(), delegate.getHeight(), observer);
    }

    public boolean drawScaled(Graphics g, float x, float y, float w, float h, ImageObserver observer)
    {
        return drawTiled(g, x, y, w, h, observer);
    }

    /**
     * Scaling is passed to the delegate and the result is wrapped again with the same bounds; a
     * null delegate gives null.
     */
    public DrawableImage scaleTo(float w, float h, boolean ignoreResolution)
        throws IOException
    {
        return (delegate != null)
            ? new TiledImage(delegate.scaleTo(w, h, ignoreResolution), bounds)
            : null;
    }

    public DrawableImage scaleTo(float w, float h, RenderingHints hints)
        throws IOException
    {
        return (delegate != null)
            ? new TiledImage(delegate.scaleTo(w, h, hints), bounds)
            : null;
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof TiledImage))
        {
            return false;
        }

        TiledImage proxy = (TiledImage) obj;

        // Both the delegate and the bounds must match, which keeps equals consistent with hashCode
        // below.
        return ObjectUtil.equalObjects(delegate, proxy.delegate)
            && ObjectUtil.equalObjects(bounds, proxy.bounds);
    }

    public int hashCode()
    {
        return ObjectUtil.hashValue(new Object[] { delegate, bounds });
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("<proxyImage>");

        if(delegate != null)
        {
            result.append(delegate.toString());
        }

        result.append(encodeBounds());
        result.append("</proxyImage>");

        return result.toString();
    }

    // DrawableImage methods

    public String getLabel()
    {
        // With no delegate the label consists of the encoded bounds alone.
        String result = (delegate != null) ? delegate.getLabel() : "";

        result += encodeBounds();

        return result;
    }

    // Private methods

    private String encodeBounds()
    {
        // The bounds are written as x, y, width and height, each after its letter and all between
        // two underscores, with each number formatted by Strings.toDecimalString.
        StringBuffer result = new StringBuffer();

        result.append('_');

        result.append("x");
        result.append(Strings.toDecimalString(bounds.getX(), 2, false));

        result.append("y");
        result.append(Strings.toDecimalString(bounds.getY(), 2, false));

        result.append("w");
        result.append(Strings.toDecimalString(bounds.getWidth(), 2, false));

        result.append("h");
        result.append(Strings.toDecimalString(bounds.getHeight(), 2, false));

        result.append('_');

        return result.toString();
    }

    private boolean drawTiled(Graphics g, float x, float y, float w, float h, ImageObserver observer)
    {
        boolean result = false;

        // dx and dy are the offsets from the drawing position to the grid origin.
        float dx = ((float) bounds.getX()) - x;
        float dy = ((float) bounds.getY()) - y;

        if((dx == x) && (dy == y))
        {
            result = delegate.drawScaled(g, x, y, w, h, observer);
        }
        else if((w == 0f) || (h == 0f))
        {
            result = delegate.drawScaled(g, x, y, w, h, observer);
        }
        else
        {
            // lx and ly are how far the grid lines fall inside the cell. For example, a bounds x
            // of 25, a draw at x 0 and w 10 give dx 25 and lx 5, so copies go at -5 and 5 and
            // together cover 0 to 10. A negative offset gives a negative remainder, which shifts
            // the copies the other way.
            float lx = dx % w;
            float ly = dy % h;

            if((lx == 0f) && (ly == 0f))
            {
                result = delegate.drawScaled(g, x, y, w, h, observer);
            }
            else if(lx == 0f)
            {
                // When the columns already line up, two copies stacked vertically cover the area.
                result = delegate.drawScaled(g, x, y - ly, w, h, observer) &
                         delegate.drawScaled(g, x, y + h - ly, w, h, observer);
            }
            else if(ly == 0f)
            {
                result = delegate.drawScaled(g, x - lx, y, w, h, observer) &
                         delegate.drawScaled(g, x + w - lx, y, w, h, observer);
            }
            else
            {
                // The non-short-circuit & makes sure all four copies are drawn even if one returns
                // false; the result is true only when every draw returned true.
                result = delegate.drawScaled(g, x - lx, y - ly, w, h, observer) &
                         delegate.drawScaled(g, x - lx, y + h - ly, w, h, observer) &
                         delegate.drawScaled(g, x + w - lx, y - ly, w, h, observer) &
                         delegate.drawScaled(g, x + w - lx, y + h - ly, w, h, observer);
            }
        }

        return result;
    }
}
