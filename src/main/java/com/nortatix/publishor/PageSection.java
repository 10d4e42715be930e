/*
 * Holds one page's size and margins and works out where the body goes once a header and a footer
 * take room. The constructor sets bodyHeight to page height minus the top and bottom margins.
 * setHeader and setFooter shrink it when the header or footer is taller than the margin it sits
 * in, then replace that margin. toTable, toPdfCell and toPdfTable wrap a body cell into a node
 * that carries the header, footer, page size and current margins. The header and footer must be
 * set before those calls for their space to count.
 */
package com.nortatix.publishor;

/**
 * Base class for page sections that need separate
 * headers and footers to be processed into a page table.
 */

public class  PageSection
{
    public String title;
    public MutableLength width, height,
        marginTop, marginRight, marginBottom, marginLeft;
    public MutableLength topSpacing;
    public MutableLength bodyHeight;
    public AttributeHolderImpl body;
    public AttributeHolderImpl header;
    public AttributeHolderImpl footer;

    public PageSection( String title, MutableLength width, MutableLength height )
    {
        this( title, width, height,
            MutableLength.ZERO, MutableLength.ZERO,
            MutableLength.ZERO, MutableLength.ZERO );
    }

    public PageSection(
        String title,
        MutableLength width, MutableLength height,
        MutableLength marginTop, MutableLength marginRight,
        MutableLength marginBottom, MutableLength marginLeft )
    {
        this.title = title;
        this.width = width;
        this.height = height;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        // topSpacing is the body's top offset: it starts at the top margin, and only setHeader
        // raises it. Height 792 with top and bottom margins of 72 gives bodyHeight 648.
        this.topSpacing = new MutableLength( this.marginTop );
        this.bodyHeight = new MutableLength( this.height );
        this.bodyHeight.subtractLength( this.marginTop );
        this.bodyHeight.subtractLength( this.marginBottom );
    }

    public AttributeHolderImpl getFooter()
    { return footer; }

    public AttributeHolderImpl getHeader()
    { return header; }

    public AttributeHolderImpl getBody()
    { return body; }

    public MutableLength getMarginBottom()
    { return marginBottom; }

    public MutableLength getMarginLeft()
    { return marginLeft; }

    public MutableLength getMarginTop()
    { return marginTop; }

    public MutableLength getMarginRight()
    { return marginRight; }

    public MutableLength getWidth()
    { return width; }

    public MutableLength getHeight()
    { return height; }

    public String getTitle()
    { return title; }

    public MutableLength getContentWidth()
    {
        // Width less both side margins, for example 612 - 72 - 72 = 468, computed on a new
        // MutableLength built from width.
        MutableLength contentWidth = new MutableLength( width );
        contentWidth.subtractLength( marginLeft );
        contentWidth.subtractLength( marginRight );
        return contentWidth;
    }

    /**
     * body must not be null; it gets the full page height and width, not bodyHeight.
     */
    public void setBody( AttributeHolderImpl body )
    {
        this.body = body;

        this.body.setHeight( this.height );
        this.body.setWidth( this.width );
        this.body.setMode( 2 );
    }

    public void setHeader( AttributeHolderImpl header, String height, MutableLength margin )
    {
        if( header != null )
        {
            this.header = header;
            this.header.name = title + "-" + "header";
            this.header.setMode( 1 );

            // An explicit height string wins and must parse as a float, or NumberFormatException
            // is thrown. Without one, the header's own height plus margin is used, so margin must
            // not be null.
            float h;
            if( height != null )
                h = Float.parseFloat( height );
            else
                h = this.header.getHeight().floatValue() + margin.floatValue();

            // Only the part of the header beyond the top margin is taken from the body. With
            // marginTop 72 and h 100, topSpacing becomes 100 and bodyHeight drops by 28, for
            // example from 648 to 620; when h is 72 or less, both stay as they are.
            if( h > marginTop.floatValue() )
            {
                topSpacing = new MutableLength( h );
                bodyHeight.subtract( h - marginTop.floatValue() );
            }

            // Replaced after the comparison, so a second setHeader call compares against the
            // margin passed to the first; the converters then write this margin as margin-top.
            marginTop = new MutableLength( margin );
        }
    }

    public void setFooter( AttributeHolderImpl footer, String height, MutableLength margin )
    {
        if( footer != null )
        {
            this.footer = footer;

            this.footer.name = title + "-" + "footer";
            this.footer.setMode( 3 );

            float fh;
            if( height != null )
                fh = Float.parseFloat( height );
            else
                fh = this.footer.getHeight().floatValue() + margin.floatValue();

            // The footer is placed fh above the page bottom: height 792 and fh 50 put it at y 742.
            this.footer.setY( new MutableLength( this.height.floatValue() - fh ) );

            // Only the excess over the bottom margin comes out of bodyHeight; topSpacing is
            // unaffected.
            if( fh > marginBottom.floatValue() )
                bodyHeight.subtract( fh - marginBottom.floatValue() );

            marginBottom = new MutableLength( margin );
        }
    }

    public PageNode toTable()
    {
        Visitable bodyPdfCell = new Visitable();
        bodyPdfCell.setY( new MutableLength( topSpacing ));
        bodyPdfCell.setHeight( new MutableLength( bodyHeight ));

        PageNode sectionPdfTable = new PageNode( bodyPdfCell );

        if( this.header != null )
            sectionPdfTable.setHeader( this.header );

        if( this.footer != null )
            sectionPdfTable.setFooter( this.footer );

        sectionPdfTable.setY( MutableLength.ZERO );
        sectionPdfTable.setX( MutableLength.ZERO );
        sectionPdfTable.setWidth( width );
        sectionPdfTable.setHeight( height );
        sectionPdfTable.setLength( "margin-top", marginTop );
        sectionPdfTable.setLength( "margin-right", marginRight );
        sectionPdfTable.setLength( "margin-bottom", marginBottom );
        sectionPdfTable.setLength( "margin-left", marginLeft );

        return sectionPdfTable;
    }

    public Slide toPdfCell()
    {
        Visitable bodyPdfCell = new Visitable();
        bodyPdfCell.setY( new MutableLength( topSpacing ));
        bodyPdfCell.setHeight( new MutableLength( bodyHeight ));

        Slide bodyPdfSlide = new Slide( bodyPdfCell );

        if( header != null )
            bodyPdfSlide.setHeader( header );

        if( footer != null )
            bodyPdfSlide.setFooter( footer );

        // The body set by setBody becomes the background here and in toPdfTable, but not in
        // toTable.
        bodyPdfSlide.setBackground( body );

        bodyPdfSlide.setY( MutableLength.ZERO );
        bodyPdfSlide.setX( MutableLength.ZERO );
        bodyPdfSlide.setWidth( width );
        bodyPdfSlide.setHeight( height );
        bodyPdfSlide.setLength( "margin-top", marginTop );
        bodyPdfSlide.setLength( "margin-right", marginRight );
        bodyPdfSlide.setLength( "margin-bottom", marginBottom );
        bodyPdfSlide.setLength( "margin-left", marginLeft );

        return bodyPdfSlide;
    }

    public NotesNode toPdfTable( Slide noteSlide )
    {
        // Unlike in the other two converters, this body cell gets no y or height, so topSpacing
        // and bodyHeight play no part.
        Visitable bodyPdfCell = new Visitable();
        NotesNode bodyPdfTable = new NotesNode( bodyPdfCell, noteSlide );

        if( header != null )
            bodyPdfTable.setHeader( header );

        if( footer != null )
            bodyPdfTable.setFooter( footer );

        bodyPdfTable.setBackground( body );

        bodyPdfTable.setY( MutableLength.ZERO );
        bodyPdfTable.setX( MutableLength.ZERO );
        bodyPdfTable.setWidth( width );
        bodyPdfTable.setHeight( height );
        bodyPdfTable.setLength( "margin-top", marginTop );
        bodyPdfTable.setLength( "margin-right", marginRight );
        bodyPdfTable.setLength( "margin-bottom", marginBottom );
        bodyPdfTable.setLength( "margin-left", marginLeft );

        return bodyPdfTable;
    }
}
