package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
* A box element whose area is filled with a pattern.
*/
public class ShadingPatternNode extends BoxElement {

    /** Pattern fill of the area of canvas corresponding to this object. */
    public LayoutNode pattern;

    /**
    *******************************************************************************
    * @param rule The {@link CssRule} object that triggered the creation of
    *        this object.
    * @param pattern Pattern fill of the area of canvas corresponding to
    *        this object.
    *******************************************************************************
    */
    public ShadingPatternNode(CssRule rule, LayoutNode pattern) {
        super(rule);
        // Goes through setPattern, so an override of it also runs during construction.
        setPattern(pattern);
    }

    /**
    *******************************************************************************
    * @param pattern Pattern fill of the area of canvas corresponding to
    *        this object.
    *******************************************************************************
    */
    public void setPattern(LayoutNode pattern) {
        // May be null, in which case accept skips the pattern.
        this.pattern = pattern;
    }

    /**
    *******************************************************************************
    * Returns the pattern fill of the area of canvas corresponding to this object.
    *
    * @return A {@link LayoutNode} that represents the pattern fill
    *         of the area of canvas corresponding to this object.
    *******************************************************************************
    */
    public LayoutNode getPattern() {
        return pattern;
    }

    /** {@inheritDoc} */
    public void accept(StyleVisitor layoutVisitor) throws TransformerException {
        // The visit order is fixed: this node, then its pattern, then its children, then the end
        // call. Visitors can rely on the pattern being seen before the children.
        layoutVisitor.visitShadingPattern(this);
        if(pattern != null) {
            pattern.accept(layoutVisitor);
        }
        acceptChildren(layoutVisitor);
        layoutVisitor.endVisitShadingPattern(this);
    }
}
