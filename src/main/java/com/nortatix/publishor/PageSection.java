package com.nortatix.publishor;

/**
 * Base class for page sections that need separate
 * headers and footers to be processed into a page table.
 */

public class  PageSection
{
    public String title;
    public Length2 width, height,
        marginTop, marginRight, marginBottom, marginLeft;
    public Length2 topSpacing;
    public Length2 bodyHeight;
    public AttributeHolderImpl body;
    public AttributeHolderImpl header;
    public AttributeHolderImpl footer;

    public PageSection( String title, Length2 width, Length2 height )
    {
        this( title, width, height,
            Length2.ZERO, Length2.ZERO,
            Length2.ZERO, Length2.ZERO );
    }

    public PageSection(
        String title,
        Length2 width, Length2 height,
        Length2 marginTop, Length2 marginRight,
        Length2 marginBottom, Length2 marginLeft )
    {
        this.title = title;
        this.width = width;
        this.height = height;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.topSpacing = new Length2( this.marginTop );
        this.bodyHeight = new Length2( this.height );
        this.bodyHeight.subtractLength( this.marginTop );
        this.bodyHeight.subtractLength( this.marginBottom );
    }

    public AttributeHolderImpl getFooter()
    { return footer; }

    public AttributeHolderImpl getHeader()
    { return header; }

    public AttributeHolderImpl getBody()
    { return body; }

    public Length2 getMarginBottom()
    { return marginBottom; }

    public Length2 getMarginLeft()
    { return marginLeft; }

    public Length2 getMarginTop()
    { return marginTop; }

    public Length2 getMarginRight()
    { return marginRight; }

    public Length2 getWidth()
    { return width; }

    public Length2 getHeight()
    { return height; }

    public String getTitle()
    { return title; }

    public Length2 getContentWidth()
    {
        Length2 contentWidth = new Length2( width );
        contentWidth.subtractLength( marginLeft );
        contentWidth.subtractLength( marginRight );
        return contentWidth;
    }

    public void setBody( AttributeHolderImpl body )
    {
        this.body = body;

        this.body.setHeight( this.height );
        this.body.setWidth( this.width );
        this.body.setMode( 2 );
    }

    public void setHeader( AttributeHolderImpl header, String height, Length2 margin )
    {
        if( header != null )
        {
            this.header = header;
            this.header.name = title + "-" + "header";
            this.header.setMode( 1 );

            float h;
            if( height != null )
                h = Float.parseFloat( height );
            else
                h = this.header.getHeight().floatValue() + margin.floatValue();

            if( h > marginTop.floatValue() )
            {
                topSpacing = new Length2( h );
                bodyHeight.subtract( h - marginTop.floatValue() );
            }

            marginTop = new Length2( margin );
        }
    }

    public void setFooter( AttributeHolderImpl footer, String height, Length2 margin )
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

            this.footer.setY( new Length2( this.height.floatValue() - fh ) );

            if( fh > marginBottom.floatValue() )
                bodyHeight.subtract( fh - marginBottom.floatValue() );

            marginBottom = new Length2( margin );
        }
    }

    public PageNode toTable()
    {
        Visitable bodyPdfCell = new Visitable();
        bodyPdfCell.setY( new Length2( topSpacing ));
        bodyPdfCell.setHeight( new Length2( bodyHeight ));

        PageNode sectionPdfTable = new PageNode( bodyPdfCell );

        if( this.header != null )
            sectionPdfTable.setHeader( this.header );

        if( this.footer != null )
            sectionPdfTable.setFooter( this.footer );

        sectionPdfTable.setY( Length2.ZERO );
        sectionPdfTable.setX( Length2.ZERO );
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
        bodyPdfCell.setY( new Length2( topSpacing ));
        bodyPdfCell.setHeight( new Length2( bodyHeight ));

        Slide bodyPdfSlide = new Slide( bodyPdfCell );

        if( header != null )
            bodyPdfSlide.setHeader( header );

        if( footer != null )
            bodyPdfSlide.setFooter( footer );

        bodyPdfSlide.setBackground( body );

        bodyPdfSlide.setY( Length2.ZERO );
        bodyPdfSlide.setX( Length2.ZERO );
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
        Visitable bodyPdfCell = new Visitable();
        NotesNode bodyPdfTable = new NotesNode( bodyPdfCell, noteSlide );

        if( header != null )
            bodyPdfTable.setHeader( header );

        if( footer != null )
            bodyPdfTable.setFooter( footer );

        bodyPdfTable.setBackground( body );

        bodyPdfTable.setY( Length2.ZERO );
        bodyPdfTable.setX( Length2.ZERO );
        bodyPdfTable.setWidth( width );
        bodyPdfTable.setHeight( height );
        bodyPdfTable.setLength( "margin-top", marginTop );
        bodyPdfTable.setLength( "margin-right", marginRight );
        bodyPdfTable.setLength( "margin-bottom", marginBottom );
        bodyPdfTable.setLength( "margin-left", marginLeft );

        return bodyPdfTable;
    }
}
