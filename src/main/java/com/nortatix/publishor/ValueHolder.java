package com.nortatix.publishor;

public interface ValueHolder
    {
    public StyleProperty getValue();
    public void setValue(StyleProperty value);
    }
