/*
 * A box element carrying an integer index fixed at construction; the copy constructor takes the
 * index along with the box state from its source.
 */
package com.nortatix.publishor;

public class IndexedElement extends BoxElement {

    public int index;

    public IndexedElement( int index, CssRule rule ) {
        super( rule );
        this.index = index;
    }

    public IndexedElement( IndexedElement source ) {
        super( source );
        this.index = source.index;
    }

    public int getIndex() {
        return index;
    }
}
