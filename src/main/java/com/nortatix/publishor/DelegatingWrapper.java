package com.nortatix.publishor;

/**
* Delegates most method calls to a {@link BackgroundSpec}.
*/
public class DelegatingWrapper implements BackgroundSpec {

    /** Delegate. */
    public BackgroundSpec delegate;

    /**
    *******************************************************************************
    * @param delegate The {@link BackgroundSpec} that receives the method calls.
    *******************************************************************************
    */
    public DelegatingWrapper(BackgroundSpec delegate) {
        // A null delegate is allowed; every forwarding method then returns null or an empty
        // string.
        this.delegate = delegate;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public ContentSource getPatternBackground() {
        // The delegate is read again on each call, so a later setDelegate takes effect at once.
        return delegate != null ? delegate.getPatternBackground() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public PaintDefinition getBackgroundObject() {
        return delegate != null ? delegate.getBackgroundObject() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public DualColorSource getColorBackground() {
        return delegate != null ? delegate.getColorBackground() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public TypedMarker getImageBackground() {
        return delegate != null ? delegate.getImageBackground() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public Number getBackgroundType() {
        return delegate != null ? delegate.getBackgroundType() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public BackgroundSpec deepCopy() {
        // Returns the delegate's own copy, not a new wrapper, so the copy is not a
        // DelegatingWrapper.
        return delegate != null ? delegate.deepCopy() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public BackgroundSpec shallowCopy() {
        // As with deepCopy, the result is the delegate's copy and carries no wrapper.
        return delegate != null ? delegate.shallowCopy() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public Renderable getPaintAdapter() {
        return delegate != null ? delegate.getPaintAdapter() : null;
    }

    /**
    *******************************************************************************
    * The return value is an empty {@link String} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public String toString() {
        // Falls back to an empty string instead of null, so the result can be concatenated safely.
        return delegate != null ? delegate.toString() : "";
    }

    /**
    *******************************************************************************
    * @return The {@link BackgroundSpec} that receives the method calls
    *         or {@code null} if this object has no delegate.
    *******************************************************************************
    */
    public BackgroundSpec getDelegate() {
        return delegate;
    }

    /**
    *******************************************************************************
    * @param delegate The {@link BackgroundSpec} that receives the method calls.
    *******************************************************************************
    */
    public void setDelegate(BackgroundSpec delegate) {
        // May be null, which switches all forwarding methods to their null results.
        this.delegate = delegate;
    }
}
