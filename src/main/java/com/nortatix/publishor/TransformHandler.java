/*
 * Attaches a Transform to the current Drawing from the parser state, reading flipH, flipV and rot
 * from the element's attributes, and then runs the base element export. The local TransformImpl
 * only stores what its setters receive. Its writeContent adds rotateArea, height, width, x and y
 * to a SaxAttributes, each only when it is set. Without a current drawing, no transform is made
 * and the base export is skipped.
 */
package com.nortatix.publishor;

import com.nortatix.core.AbortedException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class TransformHandler extends PptxParser.ElementHandler
{
  private final PptxParser parser;

  public TransformHandler( PptxParser parser )
  {
    parser.super();
    this.parser = parser;
  }

  public void export( Node node, int childcount ) throws AbortedException, SAXException
  {
    Drawing drawing = ( (ParserState) PptxParser.transformState( parser ) ).getDrawing();
    if ( drawing != null )
    {

      // A local class, so each export call creates its own transform object with every field
      // starting at null.
      class TransformImpl implements Transform
      {

        private Rotation rotation;
        private Float offsetX;
        private Float offsetY;
        private Float extentX;
        private Float extentY;
        private Float height;
        private Float width;
        private Boolean flipH;
        private Boolean flipV;
        private Float x;
        private Float y;

        /**
         * Fields that are still null produce no attribute, so a value that was never set is left
         * out rather than written as empty.
         */
        public void writeContent( SaxAttributes sax ) throws SAXException
        {
          if ( rotation != null )
          {
            // The angle is cast to int before formatting, which drops any fraction toward zero:
            // 45.7 is written from 45.0, and -12.9 from -12.0.
            sax.addValue( "rotateArea", (Object) AbstractParser.formatFloat( (float) (int) rotation.getAngle() ) );
          }
          if ( height != null )
          {
            sax.addValue( "height", (Object) AbstractParser.formatNumber( height ) );
          }
          if ( width != null )
          {
            sax.addValue( "width", (Object) AbstractParser.formatNumber( width ) );
          }
          if ( x != null )
          {
            sax.addValue( "x", (Object) AbstractParser.formatNumber( x ) );
          }
          if ( y != null )
          {
            sax.addValue( "y", (Object) AbstractParser.formatNumber( y ) );
          }
        }

        public void setOffsetX( Float val )
        {
          offsetX = val;
        }

        public void setOffsetY( Float val )
        {
          offsetY = val;
        }

        public void setExtentX( Float val )
        {
          extentX = val;
        }

        public void setExtentY( Float val )
        {
          extentY = val;
        }

        public void setHeight( Float val )
        {
          height = val;
        }

        public void setFlipH( Boolean val )
        {
          flipH = val;
        }

        public void setRotation( Rotation val )
        {
          rotation = val;
        }

        public void setFlipV( Boolean val )
        {
          flipV = val;
        }

        public void setWidth( Float val )
        {
          width = val;
        }

        public void setX( Float val )
        {
          x = val;
        }

        public void setY( Float val )
        {
          y = val;
        }
      }
      Transform t = new TransformImpl();
      NamedNodeMap nnm = node.getAttributes();
      // With no attribute map, the transform stays empty but is still attached to the drawing.
      if ( nnm != null )
      {
        String s = PptxParser.getAttributeValue( "flipH", nnm );
        if ( s != null )
        {
          // new Boolean(s) is true only when s equals "true" ignoring case; any other text, "1"
          // included, gives false.
          t.setFlipH( new Boolean( s ) );
        }
        s = PptxParser.getAttributeText( "flipV", nnm );
        if ( s != null )
        {
          t.setFlipV( new Boolean( s ) );
        }
        s = PptxParser.getAttributeString( "rot", nnm );
        if ( s != null )
        {
          // The rot text is converted by the parser instance's parseRotation, which yields the
          // Rotation stored on the transform.
          t.setRotation( parser.parseRotation( s ) );
        }
      }
      drawing.setTransform( t );
      super.export( node, childcount );
    }
    else
    {
      if ( PptxParser.isDebugTransform() )
      {
        System.err.println( "PPTXParser.PPTXTransformHandler:export:current drawing is null." );
      }
    }
  }
}
