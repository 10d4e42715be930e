package com.nortatix.publishor;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
* Generates images.
*/
public interface Renderable extends NamedImage {

    /**
    ****************************************************************************
    * Return a descriptive string.
    * @param includeInternalDetails Whether or not to include additional
    *        information that is useful for debugging.
    * @return A descriptive string.
    ****************************************************************************
    */
    public String describe(boolean includeInternalDetails);

    /**
    ****************************************************************************
    * Apply a transform to a {@link Shape}.
    *
    * @param shape The {@link Shape} to which the transform is applied.
    * @return The transformed {@link Shape}.
    ****************************************************************************
    */
    public Shape transformShape(Shape shape);

    /**
    ****************************************************************************
    * Renders onto a {@link Graphics2D}.
    * @param graphics The {@link Graphics2D} to render onto.
    ****************************************************************************
    */
    public void paint(Graphics2D graphics);

    /**
    ****************************************************************************
    * Renders onto a {@link Graphics2D} and fills the specified {@link Shape}.
    * @param graphics The {@link Graphics2D} to render onto.
    * @param shape Fills this {@link Shape}.
    ****************************************************************************
    */
    public void paintShape(Graphics2D graphics, Shape shape);

    /**
    ****************************************************************************
    * Return the label (id) of the image that is rendered.
    * @return The label, or null if the image has none.
    ****************************************************************************
    */
    public String getLabel();
}
