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
        this.delegate = delegate;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public ContentSource getContext() {
        return delegate != null ? delegate.getContext() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public PaintDefinition getDocument() {
        return delegate != null ? delegate.getDocument() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public DualColorSource getStyle() {
        return delegate != null ? delegate.getStyle() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public TypedMarker getPath() {
        return delegate != null ? delegate.getPath() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public Number getNumber() {
        return delegate != null ? delegate.getNumber() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public BackgroundSpec getParent() {
        return delegate != null ? delegate.getParent() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public BackgroundSpec getNext() {
        return delegate != null ? delegate.getNext() : null;
    }

    /**
    *******************************************************************************
    * The return value is {@code null} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public Renderable getShape() {
        return delegate != null ? delegate.getShape() : null;
    }

    /**
    *******************************************************************************
    * The return value is an empty {@link String} if the delegate is {@code null}.
    * {@inheritDoc}
    *******************************************************************************
    */
    public String toString() {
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
        this.delegate = delegate;
    }
}
