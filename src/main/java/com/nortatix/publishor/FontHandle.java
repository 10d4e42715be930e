/*
 * Makes a java.awt.Font from a null attribute map, keeping its TrueTypeFile as owner.
 */
package com.nortatix.publishor;

import java.awt.Font;
import java.util.Map;

public class FontHandle
extends Font
{
    private static final long serialVersionUID = 0L;

    final private TrueTypeFile owner;

    public FontHandle(TrueTypeFile owner)
    {
        super((Map)null);
        this.owner = owner;
    }


}
