package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;

/**
* A node that reports itself to a visitor.
*/

public class PublishNode extends FormField {
    /**
     *
     *  @param  visitor  the object used to visit this node
     */

    public void accept(StyleVisitor visitor) throws TransformerException {
        // The visitor receives this node twice, end visit first.
        visitor.endVisitNode(this);
        visitor.visitNode(this);
    }
}
