/*
 * Unit tests that call layout parts the way their callers do: a matrix and a pair map, points,
 * quads, the corner order of borders, row lookup by edge, derived and resource-bundle fonts,
 * namespace scope in a SAX event list, XML character references, cron timing and an HTTP reader
 * that follows a redirect. Each test builds its own objects. The HTTP test starts a local server
 * only for its own run.
 */
package com.nortatix.publishor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.font.TextAttribute;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

import com.nortatix.core.Strings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Collections, shapes, fonts and readers of the layout code, called as their
 * callers call them.
 */
public class PartsTest
{
  @Test
  public void collectionsKeepWhatIsPutInThem()
  {
    ArrayMatrix matrix=new ArrayMatrix(2);
    matrix.add("a");
    matrix.add("b");
    matrix.add("c");
    // With 2 passed to the constructor and three values added, the test expects subRange(0, 1) to
    // give the third value, "c".
    assertEquals("c", matrix.subRange(0, 1));

    PairMap map=new PairMap();
    // put returns the earlier value for the key, or null when the key is new, and replacing leaves
    // the size at 1.
    assertNull(map.put("k", "old"));
    assertEquals("old", map.put("k", "new"));
    assertEquals(1, map.size());
    assertEquals("new", map.get("k"));
    map.put("l", "second");
    // A new key still reports no earlier value after the map already holds two entries.
    assertNull(map.put("m", "third"));
    assertEquals("third", map.get("m"));
  }

  @Test
  public void sizesAndCornersKeepTheirOrder()
  {
    IntPoint point=new IntPoint(3, 4);
    // Width reads the first constructor value and height the second; the copy constructor keeps
    // both.
    assertEquals(3.0, point.getWidth(), 0);
    assertEquals(4.0, new IntPoint(point).getHeight(), 0);
    assertEquals(3.0, new DoublePoint(3, 4).getWidth(), 0);

    TypedCoordinateTriple[] corners=new TypedCoordinateTriple[4];
    for(int i=0; i < 4; i++)
      corners[i]=new FloatTriple(i, 0, 0, 0, false);
    Quadrilateral quad=new Quad();
    // Quad's setCorners takes top left, top right, bottom left, bottom right, and copyFrom keeps
    // the same corner objects, which assertSame checks by identity.
    quad.setCorners(corners[0], corners[1], corners[2], corners[3]);
    Quad copy=new Quad();
    copy.copyFrom(quad);
    assertSame(corners[0], copy.getTopLeft());
    assertSame(corners[1], copy.getTopRight());
    assertSame(corners[2], copy.getBottomLeft());
    assertSame(corners[3], copy.getBottomRight());

    BorderStroke[] lines=new BorderStroke[4];
    for(int i=0; i < 4; i++)
    {
      final double width=i+1;
      // Each stroke reports width i+1, so lines[0] to lines[3] have widths 1 to 4 and a width
      // shows which stroke landed where.
      lines[i]=new BorderStroke()
      {
        public double getLineWidth()
        {
          return width;
        }
      };
    }
    BoundsProvider absolute=new AbsoluteBorders();
    absolute.setCorners(lines[0], lines[1], lines[2], lines[3]);
    assertSame(lines[0], absolute.getTopLeft());
    assertSame(lines[3], absolute.getBottomRight());
    // The four-argument constructor takes its corners in another order than setCorners: bottom
    // left, top left, top right, bottom right, as the getters below show.
    BoundsProvider built=new AbsoluteBorders(lines[0], lines[1], lines[2], lines[3]);
    assertSame(lines[0], built.getBottomLeft());
    assertSame(lines[1], built.getTopLeft());
    RelativeBorders relative=new RelativeBorders();
    // RelativeBorders keeps top, right, bottom and left in argument order and reads each width
    // from its stroke: right is lines[1] with width 2, bottom lines[2] with 3, left lines[3] with
    // 4.
    relative.copyFrom(new RelativeBorders(lines[0], lines[1], lines[2], lines[3]));
    assertSame(lines[0], relative.getTopBorder());
    assertSame(lines[2], relative.getBottomBorder());
    assertSame(lines[3], relative.getLeftBorder());
    assertEquals(2.0, relative.getRightWidth(), 0);
    assertEquals(3.0, relative.getBottomWidth(), 0);
    assertEquals(4.0, relative.getLeftWidth(), 0);
  }

  @Test
  public void aRowFindsOnlyTheCellAtTheGivenEdge()
  {
    TableRow row=new TableRow();
    TableCell cell=new TableCell();
    cell.setEdge(new MutableLength(10f));
    row.addChild(cell);
    // The edge is matched by value: a separate MutableLength of the same 10 finds the cell, while
    // 20 finds none.
    assertSame(cell, row.findCell(new MutableLength(10f)));
    assertNull(row.findCell(new MutableLength(20f)));
  }

  @Test
  public void aBase14FontDerivedFromAttributesKeepsItsMetrics() throws Exception
  {
    Base14Font helvetica=new Base14Font("Helvetica", 10f);
    // The attributes go into a new map, so only this map's size is changed before derive.
    Map attributes=new HashMap(helvetica.getAttributes());
    attributes.put(TextAttribute.SIZE, new Float(20f));
    Base14Font derived=(Base14Font)helvetica.derive(attributes);
    // Ascent scales with size: going from 10 to 20 doubles it, within 0.001.
    assertEquals(2*helvetica.getAscent(), derived.getAscent(), 0.001);
    assertEquals(helvetica.getFontIndex(), derived.getFontIndex());
  }

  @Test
  public void aResourceBundleFontIsWrittenUnderItsGlyphCodes() throws Exception
  {
    ResourceBundleFontFile font=new ResourceBundleFontFile("com.nortatix.publishor.glyphs");
    ByteArrayOutputStream out=new ByteArrayOutputStream();
    ResourceBundleFontFile.writeProperties(font, out);
    // The properties text must hold a line keyed by glyph code 65, right after a line break; the
    // whole text is the failure message.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("\n65=41;"));
  }

  @Test
  public void xmlKeepsItsNamespacesInScopeAndItsCharactersWhole() throws Exception
  {
    // The default namespace declared on a covers only a and its contents.
    SaxEventList events=new SaxEventList(false, new StringReader("<r><a xmlns=\"urn:a\"/><b/></r>"), false);
    StartElementEvent last=null;
    int ends=0;
    for(Iterator i=events.iterator(); i.hasNext(); )
    {
      Object event=i.next();
      if(event instanceof StartElementEvent)
        last=(StartElementEvent)event;
      else if(event instanceof EndPrefixMappingEvent)
        ends++;
    }
    // b, the last start element, has no namespace because the declaration ended with a, and
    // exactly one end-prefix-mapping event closes that scope.
    assertEquals("b", last.getQName());
    assertNull(last.getNamespace());
    assertEquals(1, ends);

    // The surrogate pair D83D DE00 is one code point, 0x1F600 = 128512, so it must become a single
    // character reference and not two.
    assertEquals("&#128512;", Strings.toXML("\uD83D\uDE00"));
  }

  @Test
  public void aCronTimerCountsItsStepsFromTheRangeStartAndOutlivesAFailingListener()
  {
    Calendar next=Calendar.getInstance();
    // The minute field 5-59/10 steps from the range start 5, giving 5, 15, ..., 55, so the next
    // fire minute always ends in 5.
    next.setTime(CronTimer.nextFireTime("5-59/10 * * * *"));
    assertEquals(5, next.get(Calendar.MINUTE) % 10);

    CronTimer timer=new CronTimer("* * * * *", new Runnable()
    {
      public void run()
      {
        throw new IllegalStateException("listener fails");
      }
    });
    // The test passes only if fire returns even though the listener throws, so the exception must
    // not escape fire.
    timer.fire();
  }

  @Test
  public void urlConnectionReaderTellsTheRedirectedUrl() throws Exception
  {
    // Port 0 lets the system choose a free port, which is read back through getAddress.
    HttpServer server=HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", new HttpHandler()
    {
      public void handle(HttpExchange exchange) throws IOException
      {
        byte[] body="moved".getBytes("UTF-8");
        // Only /old is redirected, with a 302 and the relative Location /new; every other path
        // gets 200 and the same body.
        if(exchange.getRequestURI().getPath().equals("/old"))
          exchange.getResponseHeaders().set("Location", "/new");
        exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/old") ? 302 : 200, body.length);
        OutputStream out=exchange.getResponseBody();
        out.write(body);
        out.close();
      }
    });
    server.start();
    try
    {
      URL url=new URL("http", "localhost", server.getAddress().getPort(), "/old");
      UrlConnectionReader reader=new UrlConnectionReader(url);
      try
      {
        // The reader must report that it followed a redirect and give the URL it ended at.
        assertTrue(reader.isRedirected());
        assertEquals("/new", reader.getResolvedUrl().getPath());
      }
      finally
      {
        // The reader is closed in the inner finally, before the outer finally stops the server.
        reader.close();
      }
    }
    finally
    {
      server.stop(0);
    }
  }
}
