/*
 * A style element with no parent that dispatches itself to a visitor and can be wrapped in a text
 * node labelled from its owner.
 */
package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

public class TextBlock extends ElementBase {

    public TextBlock() {
        super(null);
    }

    public void accept(StyleVisitor visitor) throws TransformerException {
        visitor.visitTextBlock(this);
    }

    public TextNode toNode() {
        // Without an owner there is no label to use, so null is returned.
        if (getOwner() == null) {
            return null;
        }
        TextNode result = new TextNode("" + getOwner().getLabel());
        result.addChild(this);
        return result;
    }

}
