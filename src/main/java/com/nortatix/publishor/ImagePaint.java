package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;

/**
 * Paint that fills with an image texture.
 */
public class ImagePaint
	extends ParameterizedPaint
	implements ContentSource
    {
	/**
	 * Image paint whose DrawableImage is loaded lazily from the texture name in its parameters.
	 */
	private static final long serialVersionUID = 0L;
    
    /**
     * Image cache reference.
     */
    public DrawableImage image;
    
    // ================================ Constructors ===========================
    
    public ImagePaint()
        {
        }
    
    /**
     * Copy constructor.
     */
    public ImagePaint(PaintDefinition copy)
        {
        super (copy);
        }
    
    /**
     * Copy constructor that also determines paint parameters from 
     * a string form.
     * @param copy reference instance
     * @param parameters parameters containing the string form
     */
    public ImagePaint(PaintDefinition copy, String parameters)
        {
        super(copy, parameters);
        }
    
    /**
     * Parametric init constructor.
     */
    public ImagePaint (PaintParameters definition)
        {
        super (definition);
        }

    /**
     * Initialization constructor that takes a string uri in extended form.
     * @param imageUri a string in extended URI form.
     * @throws InvalidParameterException if the string format is bad
     */
    public ImagePaint(String imageUri)
        throws InvalidParameterException
        {
        super(imageUri);
        }
    
    public ImagePaint(DrawableImage image)
        {
        this.image = image;
        }
    
    /**
     * Construct a paint using the same underlying image.
     */
    public PaintDefinition derive()
        {
        // Loading first lets the new paint share this DrawableImage instead of loading it again. A
        // load failure throws ImageException.
        if ( image == null )
            loadImage();
        PaintDefinition definition = new ImagePaint(image);
        return definition;
        }

    /**
     * Construct a paint using the same underlying image. Like the
     * {@link #derive()} method this conserves the underlying resource.
     */
    public PaintDefinition invert()
        {
        // Returns a paint on the same image. No inversion is applied to it.
        if ( image == null )
            loadImage();
        PaintDefinition definition = new ImagePaint(image);
        return definition;
        }

    public PaintContext createContext(ColorModel cm,
                                                Rectangle deviceBounds,
                                                Rectangle2D userBounds,
                                                AffineTransform xform,
                                                RenderingHints hints)
        {
        float x = (float) userBounds.getX();
        float y = (float) userBounds.getY();
        float w = (float) userBounds.getWidth();
        float h = (float) userBounds.getHeight();
        // A negative scale flips the axis. Moving the origin to the far edge and negating the
        // extent keeps the same area. For example, x=10, w=20 becomes x=30, w=-20.
        if ( xform.getScaleX() < 0d )
        	{
        	x += w; w *= -1f;
        	}
        if ( xform.getScaleY() < 0d )
        	{
        	y += h; h *= -1f;
        	}
        Rectangle2D bounds = new Rectangle2D.Float(x, y, w, h);
        Paint paint = createPaint(bounds);
        PaintContext context = paint.createContext(cm, deviceBounds, bounds, xform, hints);
        return context;
        }
    
    /* (non-Javadoc)
     * @see com.nortatix.publishor.ParameterizedPaint#createPaint(java.awt.geom.Rectangle2D)
     */
    public Paint createPaint(Rectangle2D userBounds)
        {
        // May load the image and throw the unchecked ImageException.
        loadImage();
        ImageBuffer bufferedImage;
        try
            {
            bufferedImage = ImageLoader.toBufferedImage (image, image.getFormatName());
            }
        catch ( IOException ioex )
            {
            throw new ImageException ("ParametrizedImagePaint:getAWTPaint:"
                + "Failed to create image:'" + image.getLabel() + "'.", ioex);
            }
        // Cyclic tiles at the image's own size from the bounds' origin. Otherwise a single tile is
        // stretched over the whole user bounds.
        if (definition.isCyclic())
            {
            // Repeat the texture at the image's own size
            userBounds = 
                new Rectangle2D.Float((float)userBounds.getX(), (float)userBounds.getY(),
                                    image.getWidth(),image.getHeight());
            }
        Paint paint = new TexturePaint ((BufferedImage) bufferedImage, userBounds);
        return paint;
        }
    
	/**
	 * Get the image, loading it if needed.
	 */
	public DrawableImage getContent()
		{
		loadImage();
		return image;
		}

	/**
     * Loads the image using the stored texture name.
     */
    public void loadImage()
        {
        // Parameters must exist before the texture name can be read. The load happens only once,
        // while image is null.
        if ( definition == null )
            {
            determineParameters();
            }
        if ( image == null )
            {
            try
                {
                image = ImageLoader.getImageFromLocation (definition.getTextureName(), true);
                }
            catch ( IOException ioex )
                {
                throw new ImageException("ParametrizedImagePaint:createImage:"
                    + "Invalid image uri:'" + definition.getTextureName()+"':", ioex);
                }
            }
        }
    
    /**
     * Default implementation always returns FALSE.
     */
    public Boolean isRepeating()
    	{
    	return Boolean.FALSE;
    	}
    
    /**
     * Determines the paint parameters, taking the texture name from the
     * image and the cyclic flag from {@link #isRepeating()} when unset.
     */
    public void determineParameters()
        {
        // Fills only unset values. The texture name comes from the image label only if an image is
        // present. Cyclic defaults to isRepeating(), which subclasses may override.
        super.determineParameters();
        if ( definition == null )
        	definition = new PaintParameters();
        if ( definition.getTextureName() == null )
        	{
        	if ( image != null )
        		definition.setTextureName(image.getLabel());
        	}
        if ( definition.getCyclic() == null )
        	{
        	definition.setCyclic(isRepeating());
        	}
        }
	}
