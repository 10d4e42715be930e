/*
 * Reads RTF character by character and emits SAX events for an xmsw tree: head, body, sections,
 * optional table, row and cell, paragraphs p, character runs c and symbols s, then a tail with the
 * color and font tables. parseToken drives the loop: braces push and pop a chain of ParserState
 * objects, one per group; backslashes lead to control words that KeywordFactory keywords dispatch
 * on the current state; other characters collect in that state's text. States call back through
 * static bridges to store tables, move the phase automaton in setPhase, which opens and closes
 * elements, and end table parts.
 */
package com.nortatix.publishor;

import com.nortatix.core.InvalidParameterException;
import com.nortatix.core.Strings;
import com.nortatix.ms.codepage.Codepage;
import com.nortatix.ms.rtf.ParserState;
import com.nortatix.ms.rtf.DestinationKeyword;
import com.nortatix.ms.rtf.Keyword;
import com.nortatix.net.URLParameters;
import com.nortatix.util.InputList;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
  Parser that converts RTF input into XMSW content events.
**/
public class RtfParser
extends AbstractParser
implements ParserConstants, WordConstants
{
	/**
	 * Set once in the static block from the system property RTFParser.debug; when true, unknown
	 * keywords are warned about, and new destinations, table settings and every phase shift are
	 * printed to standard error.
	 */
	public static boolean
          debug;

	/**
	 * Scratch buffer reused by readControlWord for the keyword name and then its digits; each use
	 * starts with setLength(0), so nothing is kept between control words.
	 */
	private StringBuffer
	  buffer=new StringBuffer();
	/**
	 * State of the innermost open brace group; pushState links a new state to it as parent and
	 * popState returns to that parent, so the chain follows the brace nesting.
	 */
	private ParserState
	  state;
	/**
	 * Built by createReader with the default pushback size of one, so at most one character may be
	 * unread before it is read again, as readControlWord and skipGroup do.
	 */
	private PushbackReader
	  reader;

	/**
	 * phase is the automaton value 0 to 6 described at setPhase; cellIndex selects the current
	 * cell's entry in cellEdges; counters hold eight running numbers handed out by nextCounter,
	 * which parse does not reset.
	 */
	private transient int
	  phase,
	  cellIndex,
	  counters[]=new int[8];
	/**
	 * Which of the table, row and cell elements is open; closeTable and endTablePart end them from
	 * the inside out and clear the flags.
	 */
	private transient boolean
	  tableOpen,
	  rowOpen,
	  cellOpen;
	/**
	 * Right cell boundaries in twips of the latest row definition, as Long values in the order
	 * addCellEdge received them; defineRow clears it, and openCell reads entry i as the right edge
	 * and entry i-1 as the left edge of cell i.
	 */
	private transient List
	  cellEdges=new java.util.ArrayList();
	/**
	 * Number of characters flushed as text so far in this parse; it becomes the start attribute of
	 * sections and paragraphs and the stop attribute of sections.
	 */
	private transient long
          byteCount;
	/**
	 * Installed by keywords through the state setters; colorTable entries are read by position in
	 * getColor and written out in the tail.
	 */
	private transient List
          listTable,
          colorTable;
	/**
	 * Keyed by Integer index for getFont, getStyle and getListReference; lookups return null while
	 * a table is still unset.
	 */
	private transient Map
	  fontTable,
	  styleTable,
	  listOverrides;

	/**
	 * Parser-wide fallback, used by a state only when neither it nor any ancestor has a codepage
	 * of its own.
	 */
	private transient Codepage
	  codepage;

	static
	{ boolean
	    d=false;

	  // Reading the property may throw, for example a SecurityException; debug then stays false.
	  try
	  {
            d=Boolean.getBoolean("RTFParser.debug");
	  }
	  catch(Throwable x)
	  { // ignore
	  }

          debug=d;
	}
        
	/**
	 * Parses each command line argument as a system id with one parser, reporting errors to a
	 * Scribe and sending content to a DataUrlContentHandler.
	 */
	public static void main(String[] argv)
	throws Exception
	{ if (argv.length == 0)
	    System.err.println("Args: input.rtf"); 
          else
          { InputList
              tmp=new InputList(argv, 0, argv.length);
            RtfParser
              rp=new RtfParser(false, null);
            Scribe
              scribe=new Scribe(false);
            DataUrlContentHandler
              ch=new DataUrlContentHandler(false);

            rp.setErrorHandler(scribe);
            rp.setContentHandler(ch);
            for (Iterator it=tmp.iterator(); it.hasNext(); )
              rp.parse(new InputSource(it.next().toString()));
          }
	}

	public RtfParser(boolean validating, URLParameters params)
	{ super(validating, params);
	}

	public void parse(InputSource input)
	throws IOException, SAXException
	{ super.parse(input);

	  // Position counters, phase, byte count, table flags and cell edges start fresh for each
	  // input; the font, style, list and color tables and the counters do not, so they carry over
	  // when one parser reads several inputs.
	  M_lineNumber=0;
	  M_columnNumber=0;
	  phase=0;
	  byteCount=0;
	  tableOpen=rowOpen=cellOpen=false;
	  cellEdges.clear();

	  // The cast holds because createReader returns a PushbackReader or throws.
	  reader=(PushbackReader)createReader(input);
	  // Root state for text outside any brace group; its section properties start with sectionType
	  // set to chapter.
	  state=new ParserState()
	  {
            {
              getSectionProperties().put("sectionType", "chapter");
	    }
	  };

	  beginDocument();
          // Runtime failures, such as a NumberFormatException from an oversized keyword parameter,
          // are rethrown as ContentHandlerException; finishDocument runs in every case.
          try
          { SaxAttributes
              root=new SaxAttributes();
            String
              systemId=getSystemId(),
              publicId=getPublicId();

            // The root element carries the namespace plus the system and public ids when the
            // source has them; the same namespace is bound to the empty prefix.
            root.addValue("xmlns", (Object)"http://www.vendor.example/5.1/xmsw");
            if (systemId != null)
              root.addValue("system", (Object)systemId);
            if (publicId != null)
              root.addValue("public", (Object)publicId);
            addPrefixMapping("", "http://www.vendor.example/5.1/xmsw");
            emitStartElementList("xmsw", root);

            // parseToken returns false at end of input or when a step fails, which ends the loop.
            // The finally part runs even when parsing throws: setPhase(6) closes open runs,
            // paragraph, section and body and writes the tail when the phase is 2 to 5, then the
            // root element ends.
            try
            { while (parseToken())
                ;
            }
            finally
            { setPhase(6);
              emitEndElementByName("xmsw");
              removePrefixMapping("");
              // The reader is closed only when createReader opened it from the system id; streams
              // supplied in the InputSource are left for the caller to close.
              if ((input.getCharacterStream() == null) && (input.getByteStream() == null))
                reader.close();
              reader=null;
              state=null;
            }
          }
          catch (RuntimeException x)
          { throw new ContentHandlerException("RTFParser:parse", x);
          }
	  finally
	  { finishDocument();
          }
	}

        /**
         * Handles a control symbol, the single non-alphanumeric character after a backslash, and
         * returns true. \* only flags the state, so an unknown control word right after it skips
         * its group; \: and \| are dropped; \' reads a two-digit hex character; \-, \_ and \~
         * become s elements for soft hyphen, non-breaking hyphen and no-break space; any other,
         * such as \\, \{ or \}, is written as the literal character.
         */
        private final boolean
	applySymbol(char sc)
	throws IOException, SAXException
	{ switch (sc)
	  { case '*':
            state.setInDestination(true);
            break;

	  case ':':
	  case '|':
	    break;

	  case '\'':
	    readHexChar();
	    break;

	  case '-':
	    emitSymbol('\u00AD');
	    break;

	  case '_':
	    emitSymbol('\u2011');
	    break;

	  case '~':
	    emitSymbol('\u00a0');
	    break;

	  // Goes through writeChar, so a pending drop count and the codepage apply to escaped
	  // characters as to plain ones.
	  default:
	    try
	    { state.writeChar(sc);
	    }
	    catch (InvalidParameterException x)
	    { throw new ContentHandlerException(
                "RTFParser:applyControl:While processing character code "+(int)sc,
                x);
	    }
	    break;
	  }

	  return true;
	}

	/**
	 * Known keywords decide the result themselves through dispatch. An unknown keyword is ignored
	 * unless it followed \*; then the state gets an empty destination, which first ends any
	 * destination this state already had, and the rest of the group is skipped up to its closing
	 * brace.
	 */
	private final boolean
	applyKeyword(String name)
	throws IOException, SAXException
	{ Keyword
	    kw=KeywordFactory.getKeyword(name);

	  if (kw != null)
	    return kw.dispatch(state);
	  
	  if (debug)
            reportWarning("RTFParser:Unknown keyword:'"+name+"'");

	  if (state.isInDestination())
	  { state.setDestination(new DestinationKeyword(null));
	    return skipGroup();
	  }

	  return true;
	}
	
	/**
	 * Same as applyKeyword for a keyword with a numeric parameter, passed on to dispatchValue; the
	 * warning shows name and value joined, as in fs24.
	 */
	private final boolean
	applyKeywordWithValue(String name, long value)
	throws IOException, SAXException
	{ Keyword
	    kw=KeywordFactory.getKeyword(name);

	  if (kw != null)
	    return kw.dispatchValue(state, value);
	  
	  if (debug)
	    reportWarning("RTFParser:Unknown keyword:'"+name+value+"'");

	  if (state.isInDestination())
	  { state.setDestination(new DestinationKeyword(null));
	    return skipGroup();
	  }

	  return true;
	}

	/**
          Builds a character input stream based on the provided source.

          @param  input                 Source for character stream construction.

          @return                       Character input stream based on the provided source.

          @exception  IOException       Failed to build a character stream.
        **/
	private final Reader createReader(InputSource input)
	throws IOException
	{ Reader
            reader;
          
          // Exceptions thrown by the source's getters are wrapped in PdfIOException.
          try
          { reader=input.getCharacterStream();
          }
          catch(Throwable x)
          { throw new PdfIOException(x);
          }

          if (reader == null)
          { InputStream
              stream;
            
            try
            { stream=input.getByteStream();
            }
            catch(Throwable x)
            { throw new PdfIOException(x);
            }

            // Bytes are read as ISO-8859-1, which maps each byte 0 to 255 to the char of the same
            // value, so writeChar's byte cast can hand the original byte to the codepage.
            if (stream != null)
              reader=new InputStreamReader(stream, "ISO-8859-1");
            else
            { String
	        id=input.getSystemId();

	      // The system id is tried as a URL first; only a MalformedURLException moves on to a file
	      // path, while other I/O errors from opening the URL propagate.
	      if (id != null)
              { Throwable
                  last=null;

	        try
	        { URLConnection
		    urlc=new URL(id).openConnection();

		  reader=new InputStreamReader(urlc.getInputStream(), "ISO-8859-1");
                }
		catch (MalformedURLException x)
		{ last=x;
		}
		
		// Tried as a file path when no URL reader was made; a FileNotFoundException is kept as the
		// cause for the error below.
		if (reader == null)
                { try
                  { new File(id);
                  
                    reader=new InputStreamReader(new FileInputStream(id), "ISO-8859-1");
                  }
                  catch(FileNotFoundException x)
                  { last=x;
                  }
                }
                
                // Reached without a reader only when both attempts failed, so last holds the file
                // error.
                if ((reader == null) && (last != null))
                  throw new PdfIOException("RTFParser:createReader:No such file", last); 
              }
	    }
          }

	  // Buffered for single-character reads and wrapped in a PushbackReader so the parser can
	  // unread one lookahead character; a source with no character stream, byte stream or system
	  // id ends in IOException.
	  if (reader != null)
	    return new PushbackReader(new BufferedReader(reader));
	  
	  throw new IOException("RTFParser:createReader:Dry input source");
	}

	/**
	 * Moves to the characters phase, which from phase 5 closes and reopens the c run, then writes
	 * the character inside an s element whose hex attribute is its code, such as ad for the soft
	 * hyphen.
	 */
	private final void
        emitSymbol(char code)
	throws SAXException
	{ setPhase(5);

	  SaxAttributes
	    att=new SaxAttributes();

	  att.addValue("hex", (Object)Integer.toHexString(code));

	  emitStartElementList("s", att);
	  appendText(Strings.toString(code));
	  emitEndElementByName("s");
	}

	private int
        getPhase()
	{ return phase;
	}

	/**
	 * Reads one control word after the backslash: letters as the name, an optional minus and
	 * digits as a parameter, and one delimiting space, which is consumed; any other delimiter is
	 * unread. For \fs24 the name is fs and the value 24; for \li-360 the value is -360; for \b\i
	 * the name is b and the backslash is pushed back. Returns false at end of input, which stops
	 * parsing.
	 */
	private final boolean
	readControlWord ()
	throws IOException, SAXException
	{ int
            chr=reader.read();
            
          if (chr < 0)
            return false ;

	  // A first character that is not a letter or digit makes a control symbol; a digit here
	  // becomes the first character of the name.
	  if (!Character.isLetterOrDigit((char)chr))
          { return applySymbol((char)chr);
          }
        
	  buffer.setLength(0);
          do
          { buffer.append((char) chr) ;
            
            chr=reader.read();
          } while (Character.isLetter((char)chr)) ;

	  String
            name=buffer.toString();

	  // read parameter
	  boolean
            negative=false;
                
	  // A minus sign with no digits after it is consumed and the keyword is applied without a
	  // value.
	  if (chr == '-')
	  { negative=!negative;
	    chr=reader.read();

	    if (chr < 0)
	      return false;
	  }

	  boolean
            result;
          
          if (Character.isDigit((char) chr))
	  { buffer.setLength(0);
          
	    do
	    { buffer.append((char) chr);
              
	      chr=reader.read();
	    } while (Character.isDigit((char) chr));

	    // A single space after the parameter belongs to the control word and is consumed.
	    if (chr != ' ')
	      reader.unread(chr);
              
              // Long.parseLong throws NumberFormatException when the digits exceed the long range;
              // that ends the parse as ContentHandlerException.
              result=applyKeywordWithValue(name, negative ?
                  Long.parseLong(buffer.toString()) * -1 :
                  Long.parseLong(buffer.toString())
	      );
	  }
	  else
	  { if (chr != ' ') 
	      reader.unread(chr) ;

	    result=applyKeyword(name);
	  }

	  // Clears the flag set by \*, so it covers only the control word right after it; the symbol
	  // branch returns before this line, which is what lets \* last until the next word.
	  state.setInDestination(false);

	  return result;
	}

	/**
	 * Ends head, starts body and sets phase 2.
	 */
	private void
	openBody()
	throws SAXException
	{ emitEndElementByName("head");
        
	  emitStartElementList("body", (AttributeList)null);
          
	  phase=2;
	}

	/**
	 * Ends the open c element, if any, returning to phase 4; in any other phase it does nothing.
	 */
	private void
	closeCharacters()
	throws SAXException
	{ if (phase == 5)
	  { emitEndElementByName("c");

	    phase=4;
	  }
	}

	/**
	 * Starts a fresh c element on each call: an open run is ended first, a paragraph is opened if
	 * none is, and the new run takes the character attributes current at this moment.
	 */
	private void
	openCharacters()
	throws SAXException
	{ closeCharacters();

	  if (4 != phase)
            openParagraph();
          
	  emitStartElementList("c", state.getCharacterAttributes());

          phase=5;
	}

	/**
	 * Closes every open level down to body, then writes the tail: one color element per color
	 * table entry with its hex value, then one font element per font table value with its name, in
	 * the map's iteration order, and sets phase 6. Either list is left out when its table was
	 * never set.
	 */
	private void
	closeDocument()
	throws SAXException
	{ closeCharacters();
	  closeParagraph();
	  closeSection();

	  emitEndElementByName("body");

	  emitStartElementList("tail", (AttributeList)null);

	  if (colorTable != null)
	  { for (Iterator it=colorTable.iterator(); it.hasNext(); )
            { ColorTableEntry
                val=(ColorTableEntry)it.next();
                
	      emitStartElementList("color", (AttributeList)null);
              
	      appendText(val.getHexColor());
              
	      emitEndElementByName("color");
            }
	  }

	  if (fontTable != null)
	  { for (Iterator
                  it=fontTable.values().iterator();
                it.hasNext();
              )
	    { FontAttribute
                fa=(FontAttribute)it.next();
                
              emitStartElementList("font", (AttributeList)null);
              
              appendText(fa.getName());
              
              emitEndElementByName("font");
            }
          }
        
          emitEndElementByName("tail");

	  phase=6;
	}

        /**
         * Reports a shift that setPhase has no rule for through reportError; the phase is left
         * unchanged.
         */
        private void
        reportInvalidPhase(int a, int b)
        throws SAXException
        { reportError("Invalid phase shift:" + a + " -> " + b);
        }

	/**
	 * Starts head and sets phase 1; setPhase calls it only from phase 0.
	 */
	private void
	openHead()
	throws SAXException
	{ emitStartElementList("head", (AttributeList)null);

	  phase=1;
	}

	/**
	 * Ends the run and the paragraph if one is open, leaving phase 3; without an open paragraph it
	 * does nothing.
	 */
	private void
	closeParagraph()
	throws SAXException
	{ closeCharacters();

          if (4 == phase)
	  { emitEndElementByName("p");

	    phase=3;
	  }
	}

	/**
	 * Each call ends any open paragraph and starts a new one.
	 */
	private void
	openParagraph()
	throws SAXException
	{ closeParagraph();

	  // After closeParagraph, phase 3 means the section is still open; any other phase opens a
	  // section, and the body with it if needed.
	  if (phase != 3)
            openSection();

	  // Paragraphs of table cells go into table, row and cell elements
	  if (state.getAttributes().get("inTable") != null)
	    openCell();
	  else
	    closeTable();
           
	  emitStartElementList("p", state.getParagraphAttributes());

          phase=4;
	}

	/**
	 * Acts only with a section open: closes any table, writes an empty sectionAttributes element
	 * whose stop is the current byte count, ends section and sets phase 2. A section closed after
	 * 120 characters of text were flushed gets stop 120.
	 */
	private void
	closeSection ()
	throws SAXException
	{ closeParagraph();

	  if (3 == phase)
	  { closeTable();

	    SaxAttributes
	      att=new SaxAttributes();
	      
              att.addValue("stop", (Object)Long.toString(byteCount));
              
	      emitStartElementList("sectionAttributes", att);
	      emitEndElementByName("sectionAttributes");

	      emitEndElementByName("section");

	      phase=2;
	  }
	}

	/**
          Opens the table, row and cell that the next paragraph goes into,
          as far as they are not open yet. A cell starts with its
          cellAttributes: left edge and width in points, from the row's
          \cellx boundaries.
        **/
	private void
	openCell()
	throws SAXException
	{ if (phase != 3)
	    openSection();

	  if (!tableOpen)
	  { emitStartElementList("table", (AttributeList)null);
	    tableOpen=true;
	  }

	  // A new row restarts cellIndex at 0, so its first cell uses the first edge.
	  if (!rowOpen)
	  { emitStartElementList("row", (AttributeList)null);
	    rowOpen=true;
	    cellIndex=0;
	  }

	  if (!cellOpen)
	  { emitStartElementList("cell", (AttributeList)null);
	    cellOpen=true;

	    // Cells beyond the defined edges get no cellAttributes. With edges 1440 and 4320 twips,
	    // cell 0 spans 0 to 1440 and cell 1 starts at 1440 with width 2880 twips, converted to
	    // points for the attributes.
	    if (cellIndex < cellEdges.size())
	    { long
	        left=cellIndex > 0 ? ((Long)cellEdges.get(cellIndex-1)).longValue() : 0,
	        right=((Long)cellEdges.get(cellIndex)).longValue();
	      SaxAttributes
	        att=new SaxAttributes();

	      att.addValue("leftEdge", (Object)toFixedPoint(UnitConverter.twipsToPoints(left)));
	      att.addValue("width", (Object)toFixedPoint(UnitConverter.twipsToPoints(right-left)));
	      emitStartElementList("cellAttributes", att);
	      emitEndElementByName("cellAttributes");
	    }
	  }
	}

	/**
          Closes the cell, row and table that are open.
        **/
	private void
	closeTable()
	throws SAXException
	{ if (cellOpen)
	  { emitEndElementByName("cell");
	    cellOpen=false;
	  }

	  // Each end tag is guarded by its flag, so calling this with nothing open, as openParagraph
	  // and closeSection do for ordinary text, emits nothing.
	  if (rowOpen)
	  { emitEndElementByName("row");
	    rowOpen=false;
	  }

	  if (tableOpen)
	  { emitEndElementByName("table");
	    tableOpen=false;
	  }
	}

	/**
          Ends a table part: 0 the cell (\cell), 1 the row (\row).
        **/
	private void
	endTablePart(int part)
	throws SAXException
	{ closeParagraph();

	  // The paragraph is closed first so its end tag falls inside the cell. For \cell a cell is
	  // opened if none is, so an empty cell still appears and uses up its edge; cellIndex then
	  // moves to the next edge.
	  if (part == 0)
	  { if (!cellOpen)
	      openCell();

	    emitEndElementByName("cell");
	    cellOpen=false;
	    cellIndex++;
	  }
	  else
	  { if (cellOpen)
	    { emitEndElementByName("cell");
	      cellOpen=false;
	    }

	    // Any part other than 0 ends the cell and row but leaves the table open, so the next row
	    // joins the same table; the table ends only when a non-table paragraph arrives or the
	    // section closes.
	    if (rowOpen)
	    { emitEndElementByName("row");
	      rowOpen=false;
	    }
	  }
	}

	/**
	 * Ends the current section, if any, then opens body unless closeSection left phase 2, and
	 * starts a section with the state's section attributes, setting phase 3; each call thus begins
	 * a new section.
	 */
	private void
	openSection ()
	throws SAXException
	{ closeSection();

	  if (phase != 2)
            openBody();
           
	  emitStartElementList("section", state.getSectionAttributes());

          phase=3;
	}

	/**
	 * Handles a closing brace: endDestination lets the nearest destination, found in this group or
	 * an enclosing one, finish, then the parent becomes current. Errors are reported and return
	 * false, which stops parsing.
	 */
	private final boolean
	popState ()
	{ try
	  { state.endDestination();
      	    state=state.getParent();

	    return true;
	  }
	  catch (EmptyStackException x)
          { reportError("RTFParser:popState:State stack underflow");
          }
          catch(SAXException x)
          { reportError("RTFParser:popState:Content export failed:" + x);
          }

	  return false;
	}

	/**
	 * Handles an opening brace: the current state is flushed, with failures only reported, then a
	 * new state is made with the current one as parent and takes over its settings through
	 * inheritFrom. Always returns true.
	 */
	private final boolean
	pushState ()
	{ try
	  { state.flush();
	  }
	  catch(SAXException x)
          { reportError("RTFParser:pushState:Content export failed:" + x);
          }

	  // The parent field initializer runs while the new object is built, before the assignment to
	  // state, so it captures the enclosing group's state.
	  state=new ParserState()
	  { private StringBuffer
	        text=new StringBuffer();
	      // This group's own codepage, or the one getCodepage resolved and cached from the parent
	      // or the parser.
	      private Codepage
	        codepage;
	      // Destination set by this group itself; enclosing groups' destinations are reached
	      // through getDestination.
	      private DestinationKeyword
	        currentDestination;
	      private ParserState
                parent=RtfParser.this.state;
	      // Set by \* for the next control word only; readControlWord clears it.
	      private boolean
                inDestination;

	      // Characters writeChar still has to drop; never negative and reset at every brace by
	      // parseToken.
	      private transient long
                remaining=0;

	      // Per-group maps: properties feed the character attributes, attributes the paragraph
	      // attributes, sectionProperties the section attributes.
	      private transient Map
                attributes=new HashMap(),
                properties=new HashMap(),
                sectionProperties=new HashMap();

              public String toString()
              { StringBuffer
                  sb=new StringBuffer();

                sb.append("<state>");
                sb.append(properties);
                sb.append(attributes);
                sb.append(sectionProperties);
                sb.append("</state>");

                return sb.toString();
              }

	      public void
              appendText (String v)
	      throws SAXException
	      { text.append(v);
	      }

	      // Emits buffered text, if any: applyPhase(5) ends any c run and opens a new one, with
	      // paragraph, section and body as needed, then the text is written and cleared and its
	      // length added to the byte count; flushing Hello adds 5.
	      public void
              flushText()
	      throws SAXException
	      { int
                  len=text.length();
              
                if (len > 0)
	        { applyPhase(5);
		
                  RtfParser.this.appendText(text.toString());
	          text.setLength(0);

                  addByteCount(RtfParser.this, len);
	        }
	      }

	      // Ends the nearest destination, which may belong to an enclosing group, then clears this
	      // group's text whether or not the destination used it.
	      public void
              endDestination()
	      throws SAXException
	      { DestinationKeyword
		  top=getDestination(0);
	        
                if (top != null)
		  top.applyEnd(this);
		else
		  reportWarning("RTFParser:Destination flush without destination");
                  
		text.setLength(0);
	      }

	      // Every property becomes an attribute with its value as a string, except
	      // unicodeANSIBytes, which is left out.
	      public SaxAttributes
	      getCharacterAttributes()
	      throws SAXException
	      { SaxAttributes
	          att=new SaxAttributes();

	        for (Iterator it=getProperties().entrySet().iterator(); it.hasNext(); )
              { Map.Entry
         	   me=(Map.Entry)it.next();
         	String
                   key=me.getKey().toString();
                 if (!key.equals("unicodeANSIBytes"))
                   att.addValue(key, (Object)me.getValue().toString());
               }

	        return att;
	      }

	      public String
              getText()
	      { return text.toString();
	      }

	      public Map
              getProperties()
	      { return properties;
	      }

	      // Resolved once and cached: own value, else the parent's, else the parser's, so later
	      // changes to the parent's or the parser's codepage no longer reach this state. Null when
	      // none is set anywhere; writeChar then keeps characters as they are.
	      public Codepage
              getCodepage()
	      { return (codepage != null) ?
                    codepage :
                    (codepage=(parent != null ?
                        parent.getCodepage() :
                        RtfParser.getCodepage(RtfParser.this)))
                ;
	      }

	      // Returns null for a negative or too large index or while no color table is set;
	      // otherwise the entry at that position.
	      public ColorTableEntry
              getColor(long index)
	      { List
                  table=RtfParser.getColorTable(RtfParser.this);

                return (table != null) && (index >= 0) && (index < table.size()) ?
                    (ColorTableEntry)table.get((int)index) :
                    null
                ;
	      }

	      public DestinationKeyword
              getCurrentDestination()
	      { return currentDestination;
	      }

	      // Looks up the font table by Integer key; null when no table is set or the index has no
	      // entry.
	      public FontAttribute
              getFont(int index)
	      { return RtfParser.getFontTable(RtfParser.this) == null ? null : (FontAttribute)RtfParser.getFontTable(RtfParser.this).get(
                  new Integer(index)
                );
	      }

	      // Returns the current value of the counter type, then increments it; the counters belong
	      // to the parser and are shared by all its states. A type outside 0 to 7 throws
	      // ArrayIndexOutOfBoundsException.
	      public int
              nextCounter(int type)
	      { return RtfParser.getCounters(RtfParser.this)[type]++;
	      }

	      // Walks up the parent chain counting only groups that set their own destination, with
	      // back 0 giving the nearest. If C has Y, its parent B none and B's parent A has X,
	      // C.getDestination(1) passes Y, drops back to 0, passes B and returns X. Null when the
	      // chain runs out.
	      public DestinationKeyword
              getDestination (int back)
	      { if (currentDestination != null)
	        { if (back <= 0)
	            return currentDestination;

	          back--;
	        }

	        return (parent != null) ?
		      parent.getDestination(back) :
		      null
		;
	      }

	      public ListReference
              getListReference(int index)
	      { return RtfParser.getListOverrides(RtfParser.this) == null ? null : (ListReference)RtfParser.getListOverrides(RtfParser.this).get(
                  new Integer(index)
                );
	      }

	      // Starts with start, the byte count so far, then copies every state attribute as a
	      // string, so inTable also appears on the p element.
	      public SaxAttributes
	      getParagraphAttributes()
	      throws SAXException
	      { SaxAttributes
	          att=new SaxAttributes();
	        Map
	          prop=getAttributes();

                att.addValue("start", (Object)Long.toString(RtfParser.getByteCount(RtfParser.this)));

                for (Iterator it=prop.entrySet().iterator(); it.hasNext(); )
            	{ Map.Entry
                	me=(Map.Entry)it.next();

                  att.addValue(me.getKey().toString(), (Object)me.getValue().toString());
              	}

	        return att;
	      }

	      public ParserState
              getParent()
	      { return parent;
	      }

	      public Map
              getAttributes()
	      { return attributes;
	      }

	      // The phase belongs to the parser, not to the state, and is shared by all groups.
	      public int
              getPhase()
	      { return RtfParser.getPhaseOf(RtfParser.this);
	      }

	      // Same scheme as getParagraphAttributes over the section properties: start first, then
	      // every entry as a string.
	      public SaxAttributes
	      getSectionAttributes ()
	      throws SAXException
	      { SaxAttributes
	          att=new SaxAttributes();
	        Map
	          prop=getSectionProperties();

        	att.addValue("start", (Object)Long.toString(RtfParser.getByteCount(RtfParser.this)));

                  for (Iterator it=prop.entrySet().iterator(); it.hasNext(); )
		  { Map.Entry
		      me=(Map.Entry)it.next();
                      
		    att.addValue(me.getKey().toString(), (Object)me.getValue().toString());
		  }

	        return att;
	      }

	      public Map
              getSectionProperties()
	      { return sectionProperties;
	      }

	      // Looks up the style table by Integer key; null when no table is set or the index has no
	      // entry.
	      public StyleNode
              getStyle(int index)
	      { return RtfParser.getStyleTable(RtfParser.this) == null ? null : (StyleNode)RtfParser.getStyleTable(RtfParser.this).get(
                  new Integer(index)
                );
	      }

	      public boolean
              isInDestination()
	      { return inDestination;
	      }

	      // Negative counts are treated as 0.
	      public void
              setRemaining(long l)
	      { remaining=(l < 0) ? 0 : l;
	      }

	      public void
              setCodepage(Codepage c)
	      { codepage=c;
	      }

	      public void
              setColorTable(List ct)
	      { RtfParser.setColorTable(RtfParser.this, ct);
	      }

	      // A destination already set in this group is ended with applyEnd before the new one
	      // replaces it; an enclosing group's destination is not touched.
	      public void
              setDestination(DestinationKeyword dest)
	      throws SAXException
	      { if (debug) System.err.println("RTFParser.State:New destination:"+dest);
              
	        if (currentDestination != null)
		  currentDestination.applyEnd(this);

	        currentDestination=dest;
	      }

	      public void
              setInDestination(boolean v)
	      { inDestination=v;
	      }

	      /**
                Writes a character to the current state.

                @return                       Always 'true'.

                @exception  InvalidParameterException  Decoding the character
                                                       failed.
              **/
	      public boolean
              writeChar(char c)
	      throws InvalidParameterException
	      { if (remaining > 0)
	        { --remaining;
	        }
	        else
                { Codepage
                    cp=getCodepage();

		  // Reached only when no characters remain to drop; with remaining 1, the next call, even
		  // for a hex escape, is swallowed instead. The char is cut to its low byte before
		  // decoding, which fits input read as ISO-8859-1 and hex escapes: \'e9 gives 233, passed
		  // as byte -23. Any decoding failure becomes InvalidParameterException.
		  if (cp != null)
		  { try
		    { text.append(cp.decodeByte((byte)c));
		    }
		    catch (Throwable x)
		    { throw new InvalidParameterException(
                        "RTFParser.State:ordinaryCharacter:Decoding character code "+(int)c+" failed:"+x
                      );
		    }
		  }
		  else
		    text.append(c);
		}
                
	        return true;
	      }

	      /**
              @param  c                     Ordinary character.
              
              @return                       Always 'true'.
              **/
	      public boolean
              appendChar (char c)
	      { text.append(c);
              
	        return true;
	      }

	      public void
              setListOverrides(Map map)
	      { RtfParser.setListOverrides(RtfParser.this, map);

	        if (debug) System.err.println("RTFParser.State:setListTable:"+map);
	      }

	      public void
              setListTable(List map)
	      { RtfParser.setListTable(RtfParser.this, map);
	      }

	      public void
              setFontTable(Map map)
	      { RtfParser.setFontTable(RtfParser.this, map);
	      }

	      public void
              setStyleTable(Map map)
	      { RtfParser.setStyleTable(RtfParser.this, map);

	        if (debug) System.err.println("RTFParser.State:setStyleTable:"+map);
	      }

	      /**
                Handles a character by dispatching it to the current destination or
                as an ordinary character if no destination exists.
                
                @param  c                     Character to be processed.
                
                @return                       'true' if the character was successfully handled.
                
                @exception  InvalidParameterException  Writing the character failed.
              **/
	      public boolean
              handleChar(char c)
	      throws InvalidParameterException
	      { DestinationKeyword
                  dest=getDestination(0);

                // Only the semicolon reaches this method from parseToken, so the nearest
                // destination, even an enclosing group's, sees each ';' while other plain
                // characters go straight to writeChar.
                if (dest != null)
		  dest.onChar(this, c);
		else
		  writeChar(c);
		  
                return true;
	      }

          public void
          reportWarning(String message)
          { RtfParser.this.reportWarning(message);
          }

          // Bridges to the parser so keywords holding only the state can move the phase and end
          // cells and rows.
          public void
          applyPhase(int phase)
          throws SAXException
          { RtfParser.applyPhase(RtfParser.this, phase);
          }

          public void
          endTablePart(int part)
          throws SAXException
          { RtfParser.endTablePart(RtfParser.this, part);
          }

          // Starts a new row definition by dropping the previous row's edges; addCellEdge then
          // appends each right boundary in twips, which openCell expects in left to right order.
          public void
          defineRow()
          { RtfParser.getCellEdges(RtfParser.this).clear();
          }

          public void
          addCellEdge(long twips)
          { RtfParser.getCellEdges(RtfParser.this).add(new Long(twips));
          }
	    };
	  // Runs after the assignment, so the new state is already current when it takes over its
	  // parent's settings.
	  state.inheritFrom(state.getParent());
	    
	  return true;
	}

	/**
	 * Reads and handles one character; returns false at end of input or when a handler fails,
	 * which ends the parse loop. M_lineNumber counts characters since the last newline and
	 * M_columnNumber counts newlines.
	 */
	private final boolean
	parseToken()
	throws IOException, SAXException
	{ int
	    c=reader.read();
	    
	  if (c < 0)
	    return false;

  	  ++M_lineNumber;

          boolean
            okay;
            
	  switch (c)
	  { case '\\':
            okay=readControlWord();
	    break;

	  case '{':
            // Characters still to be dropped are forgotten at a brace, on the group being left or
            // entered.
            state.setRemaining(0);
  	    okay=pushState();
            break;

          case '}':
            state.setRemaining(0) ;
            okay=popState();
            break ;
	    
	  // A newline falls through to the carriage return case: both are line breaks in the source
	  // and add no text.
	  case '\n':
            ++M_columnNumber;
            M_lineNumber=0;
	  case '\r':
	    okay=true ;
	    break ;
	    
	  // The semicolon goes through handleChar so a destination can act on it; decoding failures
	  // here and below are only warned about and parsing goes on.
	  case ';':
            try
            { okay=state.handleChar((char)c);
            }
	    catch (InvalidParameterException x)
	    { reportWarning("RTFParser:Invalid special character:"+c);
	      okay=true;
	    }
	    break;

	  default:
	    try
	    { okay=state.writeChar((char)c);
            }
	    catch (InvalidParameterException x)
            { reportWarning("RTFParser:Invalid special character:"+c);
  	      okay=true;
            }
	  }

	  return okay;
	}

	/**
	 * Reads exactly two characters as a hex byte, such as e9 for 233, and writes it through
	 * writeChar. End of input throws EOFException; non-hex digits, and decoding failures from
	 * writeChar, become IOException.
	 */
	private final boolean
	readHexChar()
	throws IOException, SAXException
	{ int
	    v1=reader.read(),
	    v2=reader.read();

	  if ((v1 < 0) | (v2 < 0))
	    throw new EOFException("RTFParser:readHexChar:Unexpected EOF");
	    
	  try
	  { return state.writeChar((char)Integer.parseInt(
            Strings.toString((char)v1)+Strings.toString((char)v2),
            16
          ));
	  }
	  catch (Exception x)
	  { throw new IOException(
              "RTFParser:readHexChar:Invalid character codes:" + v1 + "," + v2
            );
	  }
	}

	/**
          Sets the current codepage for this parser.
          
          @param  value                 Codepage to be used.
        **/
	public void
        setCodepage(Codepage value)
	{ codepage=value;
	}

	/**
          Sets the phase of the processing automaton.

          Phases: 0 before document, 1 in head, 2 in body, 3 in section,
          4 in paragraph, 5 in characters, 6 after document.
          
          @param  newPhase              Phase to shift to.
        **/
	private void
	setPhase(int newPhase)
	throws SAXException
	{ if (debug)
          { System.err.println("RTFParser:setPhase:" + phase + " -> " + newPhase);
            new Exception().printStackTrace();
          }

	  // Each target is reached by its open or close method, which itself opens or closes the
	  // levels in between; from phase 2, target 5 opens section, paragraph and run in one call.
	  // Target 5 from phase 5 ends the current run and starts another, so each flushText and
	  // symbol gets its own c element. Shifts without a rule are reported and change nothing.
	  switch (phase)
	  { case 0:
              switch (newPhase)
              { case 1:
                  openHead();
                  break;

                case 5:
                  openCharacters();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;

          case 1:
              switch (newPhase)
              { case 2:
                  openBody();
                  break;

                case 3:
                  openSection();
                  break;

                case 4:
                  openParagraph();
                  break;

                case 5:
                  openCharacters();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;
            
          case 2:
              switch (newPhase)
              { case 3:
                  openSection();
                  break;

                case 4:
                  openParagraph();
                  break;

                case 5:
                  openCharacters();
                  break;

                case 6:
                  closeDocument();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;

          case 3:
              switch (newPhase)
              { case 2:
                  closeSection();
                  break;

                case 3:
                  openSection();
                  break;

                case 4:
                  openParagraph();
                  break;

                case 5:
                  openCharacters();
                  break;

                case 6:
                  closeDocument();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;

          case 4:
              switch (newPhase)
              { case 2:
                  closeSection();
                  break;

                case 3:
                  openSection();
                  break;

                // Staying in a paragraph needs no action.
                case 4:
                  break;

                case 5:
                  openCharacters();
                  break;

                case 6:
                  closeDocument();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;

          case 5:
              switch (newPhase)
              { case 2:
                  closeSection();
                  break;

                case 3:
                  closeSection();
                  break;

                case 4:
                  closeParagraph();
                  break;

                case 5:
                  openCharacters();
                  break;

                case 6:
                  closeDocument();
                  break;

                default:
                  reportInvalidPhase(phase, newPhase);
              }
              break;

          // No shift is allowed once the document is closed.
          case 6:
            reportInvalidPhase(phase, newPhase);
            break;

            default:
              reportInvalidPhase(phase, newPhase);
	  }
	}

	/**
	 * Consumes the rest of the current group, starting at depth 1 inside it: each { adds one, each
	 * } subtracts one, and a backslash skips the next character so escaped braces do not count.
	 * The } that reaches depth 0 is unread so parseToken pops the group normally; for a{b}c} the
	 * inner pair goes to depth 2 and back, and the last } ends the skip. Returns false at end of
	 * input.
	 */
	private final boolean skipGroup()
        throws IOException
	{ int
            n=1,
            chr=reader.read();
        
	  while (chr >= 0)
	  { switch (chr)
	    { case '\\':
                ++M_lineNumber;
                // Drops the escaped character, such as the brace in \{.
                reader.read();
                break;

              case '{':
                ++n;
                ++M_lineNumber;
                break;
                
              case '}':
              ++M_lineNumber;
                if ( --n == 0)
                { reader.unread('}');
                  return true;
                }
                break;

              case '\n':
              ++M_columnNumber;
                M_lineNumber=0;
                break;

              default:
              ++M_lineNumber;
                break;
            }
              
            chr=reader.read();
	  }

	  return false;
	}

  /**
    Formats a measure as a fixed point decimal string, as the keyword
    defaults hold it (at most three decimals, no trailing zeros).
  **/
  public static String toFixedPoint(float value) {
    return Strings.toDecimalString(value, 3, false);
  }

  /**
   * Static bridges like this one let the state objects reach the parser's private fields; this one
   * adds the length of flushed text and returns the new total.
   */
  public static long addByteCount(RtfParser p, long l) {
    return p.byteCount+=l;
  }

  public static Codepage getCodepage(RtfParser p) {
    return p.codepage;
  }

  public static List getColorTable(RtfParser p) {
    return p.colorTable;
  }

  public static Map getFontTable(RtfParser p) {
    return p.fontTable;
  }

  /**
   * Returns the array itself, so nextCounter's increment changes the parser's counters.
   */
  public static int[] getCounters(RtfParser p) {
    return p.counters;
  }

  public static Map getListOverrides(RtfParser p) {
    return p.listOverrides;
  }

  public static long getByteCount(RtfParser p) {
    return p.byteCount;
  } 

  public static int getPhaseOf(RtfParser p) {
    return p.getPhase();
  } 

  public static Map getStyleTable(RtfParser p) {
    return p.styleTable;
  }

  public static List setColorTable(RtfParser p, List l) {
    return p.colorTable=l;
  }   

  public static Map setFontTable(RtfParser p, Map m) {
    return p.fontTable=m;
  }  

  public static List setListTable(RtfParser p, List l) {
    return p.listTable=l;
  } 

  public static Map setListOverrides(RtfParser p, Map m) {
    return p.listOverrides=m;
  }

  public static void applyPhase(RtfParser p, int i) throws SAXException {
    p.setPhase(i);
  }

  public static void endTablePart(RtfParser p, int part) throws SAXException {
    p.endTablePart(part);
  }

  /**
   * Returns the live list, so defineRow and addCellEdge change what openCell reads.
   */
  public static List getCellEdges(RtfParser p) {
    return p.cellEdges;
  }

  public static Map setStyleTable(RtfParser p, Map m) {
    return p.styleTable=m;
  }
	
}
