/*
 * Contract for a content node nested inside another embedded element: it tracks a parent, a name,
 * a size and an offset, reports complete, hidden and read-only flags, and reads or writes its
 * text.
 */
package com.nortatix.publishor;

import com.nortatix.ms.doc.DOCParser;

import java.io.IOException;

public interface EmbeddedElement extends ContentNode {
    public void setParent( EmbeddedElement element );
    public void setName( String name );
	public long getSize();
    public EmbeddedElement getParent();
	public DOCParser._EmbeddedArea getEmbeddedArea() throws IOException;
	public String readText() throws IOException;
	public long getOffset();
	public void setOffset( long offset );
	public boolean isComplete();
	public boolean isHidden();
	public boolean isReadOnly();
    public void writeText( String text );
}
