/*
 * Holds a type passed to the superclass and a name given at construction, plus a value, label and
 * title set later through setters. Nothing in this class reads them back.
 */
package com.nortatix.publishor;

/**
 * A named entry is used for entry stylesheet data.
 */
public class NamedEntry extends NullStyleSource
{
    public NamedEntry(short type, String name)
    {
        super(type);
        name3 = name;
    }

    public void setValue(String string)
    {
        value2 = string;
    }
    public void setLabel(String string)
    {
        label2 = string;
    }
    public void setTitle(String string)
    {
        title = string;
    }

    // members
    private short type2;
    private String name3;
    private String value2;
    private String label2;
    private String title;
}
