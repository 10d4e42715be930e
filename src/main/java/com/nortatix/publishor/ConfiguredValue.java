package com.nortatix.publishor;

import java.util.Map;

/**
 * Node carrying a map of parameters and an enabled flag.
 */
public class ConfiguredValue extends GroupNode
{

    /**
     * This node's parameters, or <code>null</code>.
     */
    public Map params;


    /**
     * Whether this node is enabled.
     */
    public boolean enabled;


    /**
     * Constructor.
     *
     * @param params parameters of this node
     * @param enabled enabled flag
     */
    public ConfiguredValue(Characters parent, float start,
            Map params, boolean enabled)
    {
        super(parent, start);
        this.params = params;
        this.enabled = enabled;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof ConfiguredValue))
        {
            return false;
        }
        // Superclass state must also match, so nodes with equal params and flag but different
        // GroupNode state differ.
        if (!super.equals(o))
        {
            return false;
        }
        ConfiguredValue rhs = (ConfiguredValue)o;
        return ObjectUtil.equalObjects(this.params, rhs.params) &&
            this.enabled == rhs.enabled;
    }


    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Uses the same fields as equals plus the superclass hash, so equal nodes hash alike. The
        // enabled flag adds 0x400 only when true.
        return super.hashCode() + ObjectUtil.hashValue(params) +
            (enabled ? 0x400: 0x0);
    }


    /**
     * Get parameters of this node.
     */
    public Map getParams()
    {
        return params;
    }


    /**
     * Get enabled status of this node.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

}
