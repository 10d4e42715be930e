/*
 * Extracts plain text from rendered PDF pages. Text-showing calls (writeElement for one string,
 * writeAll for strings mixed with numeric offsets) decode each string through the shared
 * graphicsState, measure its glyphs, map them into page space, add a PositionedText to textBuffer
 * and then advance the text position. When readTagged sees type 6, flushPage sorts the page's
 * fragments with a LineFragmentSorter and writes them, with spaces, tabs and line breaks chosen by
 * a PdfSpaceDetector, to one shared PrintWriter or to a new UTF-8 file per page from a
 * FileGenerator, and a page-end event is dispatched. setPageSize creates textBuffer, so it has to
 * run before any text arrives.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.event.TransformerPageEndEvent;
import com.nortatix.transformer.event.TransformerTaskEvent;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class PdfTextRenderer extends AbstractAwtRenderer
{
	/* -----------------------------------------------------------
	 * Members
	 * -----------------------------------------------------------
	 */
	private static final char LINE_FEED               = '\n';
	/**
	 * Written after a line feed at the end of every page when output is a shared PrintWriter, to
	 * separate pages in one stream.
	 */
	private static final char PAGE_BREAK              = '\f';

	/**
	 * Mapped through the text transform to find where a sequence starts in page space.
	 */
	private static final Point2D ORIGIN = new Point2D.Float();

	private static final int RENDER_BUFFER_SIZE = 10;

	/**
	 * Either a PrintWriter or a FileGenerator, set by the constructors; flushPage treats anything
	 * that is not a PrintWriter as a FileGenerator.
	 */
	public Object output;
	
	/**
	 * Created or reset by setPageSize, filled by writeAll and writeElement, and read by flushPage.
	 */
	public transient FragmentTable textBuffer;
	/**
	 * Made on the first flush, then cleared and reused on later ones.
	 */
	public transient TextFragmentSorter lineBuilder;
	
	/**
	 * Reset by writeValue on type 7 and used as the number of each page file, then incremented;
	 * with PrintWriter output it is never incremented, so page-end events carry 0 after a reset.
	 */
	public transient long pageCount2;
	public transient int pageHeight;
	public transient int pageWidth;

	/**
	 * Static, so when set every renderer mirrors its text to System.err.
	 */
	public static boolean debugEcho;

	/* ----------------------------------------------------------------
	 * Methods
	 * ----------------------------------------------------------------
	 */
	public PdfTextRenderer(PdfFontCache cache, FontRenderContext context,
		PrintWriter writer)
	{
		super((byte)1, cache, context, null, null);
		this.output = writer;
	}

	public PdfTextRenderer(PdfFontCache cache, FontRenderContext context,
		FileGenerator generator)
	{
		super((byte)1, cache, context, null, null);
		this.output = generator;
	}

	// CHECKERS

	public boolean equals(Object excuse)
	{
		// Adds only a type check; the rest of the comparison is the superclass's.
		if(!(excuse instanceof PdfTextRenderer)) return false;
		return super.equals(excuse);
	}

	public int hashCode() { return super.hashCode(); }

	// FILTER SUPPORT

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<pdfTextRenderer>");

		buffer.append("</pdfTextRenderer>");

		return buffer.toString();
	}

	/* -----------------------------------------------------------
	 * Internal methods
	 * -----------------------------------------------------------
	 */

	public void writeSequence(byte type, List sequence) throws PdfException { }

	/**
	 * Type 6 ends a page: it flushes and returns the written file, which is null for PrintWriter
	 * output; types 0, 1, 2 and 7 are ignored and any other type is reported as unsupported.
	 */
	public Object readTagged(byte type, PdfDictionary dictionary)
		throws PdfException
	{
		File file = null;
		switch(type)
		{
			default:
				reportUnsupported("Unsupported element end:" + type);
				break;
			case 0:
			case 1:
			case 2:
			case 7:
				break;
			case 6:
				file = flushPage();
				dispatchEvent(new TransformerPageEndEvent(file, (int)pageCount2));
				break;
		}

		return file;
	}

	public void writeRecord(WritableImage record)
		throws PdfException { }

	public void writeTag(byte type)
		throws PdfException { }
		
	public void writeArray(byte type, List sequence)
		throws PdfException { }

	/**
	 * Type 7 restarts page numbering, type 6 is passed to the superclass, and other unlisted types
	 * are reported as unsupported.
	 */
	public void writeValue(byte type, PdfDictionary dictionary)
		throws PdfException
	{
		switch(type)
		{
			default:
				reportUnsupported("Unsupported element start:" + type);
				break;
			case 0:
			case 1:
			case 2:
				break;
			case 6:
				super.writeValue(type, dictionary);
				break;
			case 7:
				pageCount2 = 0;
				break;
		}
	}
	
	public void writeVector(byte type, List sequence)
		throws PdfException { }

	/**
	 * Render complete text sequences.
	 */
	public void writeAll(List sequence) throws PdfException
	{
		StringBuffer text = new StringBuffer();
		AffineTransform transform = (AffineTransform)baseTransform.clone();

		float hscale = 1;
		float line_ascent  = graphicsState.getAscent();
		float line_descent = graphicsState.getDescent();
		float line_max = graphicsState.getSpacingCharacter() + line_ascent + line_descent;

		// The horizontal scaling from the graphics state scales every numeric offset.
		Number kerning = new Float(graphicsState.getScaling());
		if(kerning != null) hscale = kerning.floatValue();
		float fontSize = graphicsState.getFontSize().floatValue();
		
		// Turns an offset into a distance: with scaling 1 and font size 12 this factor is -0.012,
		// so an offset of -250 moves 3 units forward.
		float default_offset = hscale * fontSize / -1000;
		
		// With line_max 1 and font size 12 the break threshold is 9, so -250 (3 units) adds no
		// space but -1000 (12 units) does.
		float breaking_distance = line_max * fontSize * 3.0f / 4.0f;

		float cumulative_x = 0;
		float cumulative_y = 0;
		Rectangle2D total_bounds = null;
		Point2D point;

		// Base, current and text matrices are composed in that order, then x alone is scaled by
		// the font size, so x positions below are kept in units of one font size.
		transform.concatenate(graphicsState.getCurrentTransform());
		transform.concatenate(graphicsState.getTextMatrix());
		transform.scale(fontSize, 1);
		
		Iterator iterator = sequence.iterator();
		while(iterator.hasNext())
		{
			Object element = iterator.next();
			if(element instanceof Number)
			{
				Number offset = (Number)element;
				float value = offset.floatValue();
				
				// Dividing by the font size converts to the units of the transform: 3 units at
				// size 12 adds 0.25 to cumulative_x.
				float amount = value * default_offset;
				// in the unit glyph space of the transform
				cumulative_x += amount / fontSize;
				
				// A large enough offset counts as a word break
				if(amount >= breaking_distance) text.append(' ');
			}
			else if(element instanceof PdfString)
			{
				PdfString pdf_text = (PdfString)element;

				// We want the unicode text
				String unicode = graphicsState.decode(pdf_text);
				
				// Strings that decode to nothing neither add text nor move cumulative_x.
				if(unicode != null && unicode.length() > 0)
				{
					GlyphVector glyphs = graphicsState.layoutGlyphs(pdf_text, 1f);

					// Place the glyphs at the current position within the sequence
					AffineTransform translation =
						AffineTransform.getTranslateInstance(cumulative_x, cumulative_y);

					// Bounds of this string in page space
					Rectangle2D bounds_text = glyphs.getLogicalBounds();
					// The translation is applied first and the text transform after it, so the
					// glyph bounds land at their place within the sequence, in page space.
					translation.preConcatenate(transform);
					Rectangle2D bounds = translation.createTransformedShape(
						bounds_text).getBounds2D();
	
					// character and word spacing, in the unit glyph space
					adjustGlyphSpacing(glyphs, unicode, graphicsState.getSpacingCharacter() / fontSize, graphicsState.getSpacingWord() / fontSize);
	
					// Position of next string
					Point2D position = glyphs.getGlyphPosition(glyphs.getNumGlyphs());
					cumulative_x = cumulative_x + (float)position.getX();
					cumulative_y = cumulative_y + (float)position.getY();
	
					text.append(normalizeSpaces(unicode));
	
					// The first bounds object itself becomes the running total and is grown in
					// place by add.
					if(total_bounds == null)
					{
						// If this is the first :)
						total_bounds = bounds;
					}
					else
					{
						// Otherwise extend the total bounds
						total_bounds.add(bounds);
					}
				}
			}
			else
			{
				// Only Numbers and PdfStrings are allowed in the sequence.
				throw new PdfException("AbstractPDFHandler:Unexpeced component:"
					+ element);
			}
		}
		
		point = transform.transform(ORIGIN, null);
		float origin_x = (float)point.getX();
		float origin_y = (float)point.getY();

		// Start and end of the sequence on the baseline, in page space.
		point = transform.transform(new Point2D.Float(cumulative_x,
			cumulative_y), null);
		float line_x = (float)point.getX();
		float line_y = (float)point.getY();
		
		// The page-space length of line_max along the baseline becomes characterWidth: with
		// identity matrices, size 12 and line_max 1 the vector is (12, 0) and the width 12; the
		// square root keeps rotated text right.
		point = transform.transform(new Point2D.Float(line_max, 0), null);
		float box_x = (float)(point.getX() - origin_x);
		float box_y = (float)(point.getY() - origin_y);
		
		float ascent = line_ascent * fontSize;
		float descent = line_descent * fontSize;
		
		float characterWidth = (float)Math.sqrt(box_x * box_x + box_y * box_y);
		
		// When nothing visible was placed, nothing is buffered and only the text position moves;
		// cumulative_x is multiplied back by the font size to undo the earlier division.
		if(total_bounds == null)
		{
			// Nothing visible to place, only move the text position
			graphicsState.translateText(cumulative_x * fontSize, cumulative_y);
			return;
		}

		PositionedText toBeAddedText = new PositionedText(
			(float)total_bounds.getX(),
			(float)total_bounds.getY(),
			(float)total_bounds.getWidth(),
			(float)total_bounds.getHeight(),
			text.toString(),
			origin_x,
			origin_y,
			line_x - origin_x,
			line_y - line_y,

			ascent,
			descent,
			characterWidth);

		// Start and end points are truncated to ints for the table.
		textBuffer.add((int)origin_x, (int)origin_y, toBeAddedText, (int)line_x, (int)line_y);
		graphicsState.translateText(cumulative_x * fontSize, cumulative_y);
	}

	/**
	 * Renders a single element of a text block.
	 */
	public void writeElement(PdfString pdf_text) throws PdfException
	{
		String unicode = graphicsState.decode(pdf_text);
		// Empty or undecodable strings leave the text position unchanged.
		if(unicode == null || unicode.length() <= 0) return;

		GlyphVector glyphs = graphicsState.layoutGlyphs(pdf_text, 1f);

		// Get these along with the translation used. We will need
		// these for the spacing calculation
		float fontSize = graphicsState.getFontSize().floatValue();
		float descent = graphicsState.getDescent();
		float ascent = graphicsState.getAscent();

		// Whitespace becomes plain spaces before the spacing adjustment and before the text is
		// stored.
		unicode = normalizeSpaces(unicode);
		// character and word spacing, in the unit glyph space
		adjustGlyphSpacing(glyphs, unicode, graphicsState.getSpacingCharacter() / fontSize, graphicsState.getSpacingWord() / fontSize);
		// Unlike writeAll, which uses logical bounds taken before spacing, this takes the bounds
		// of the glyph shapes after spacing was adjusted.
		Rectangle2D bounds_text = ShapeUtil.getShape(glyphs).getBounds2D();
		
		// minX and maxX are the bounds of the string's glyphs
		float minX = (float)bounds_text.getX();
		float maxX = (float)bounds_text.getMaxX();

		// The same sum as line_max in writeAll.
		float lineBoundsHeight = graphicsState.getSpacingCharacter() + descent + ascent;

		AffineTransform transform = (AffineTransform)baseTransform.clone();
		transform.concatenate(graphicsState.getCurrentTransform());
		transform.concatenate(graphicsState.getTextMatrix());

		// Apply text rise
		transform.translate(0, graphicsState.getRise());
		// The rise shifts y in text space before x is scaled by the font size.
		transform.scale(fontSize, 1);

		// The glyphs' left and right x extents on the baseline, mapped to page space, give the
		// fragment's start and end.
		Point2D minPoint = transform.transform(new Point2D.Float(minX, 0), null);
		float xPosition = (float)minPoint.getX();
		float yPosition = (float)minPoint.getY();

		Point2D maxPoint = transform.transform(new Point2D.Float(maxX, 0), null);
		float nextX = (float)maxPoint.getX();
		float nextY = (float)maxPoint.getY();
		
		// As in writeAll, the page-space length of lineBoundsHeight along the baseline becomes
		// characterWidth.
		Point2D maxPoint2 = transform.transform(new Point2D.Float(minX + lineBoundsHeight, 0), null);
		float box_x = (float)(maxPoint2.getX() - xPosition);
		float box_y = (float)(maxPoint2.getY() - yPosition);

		float ascent2 = ascent * fontSize;
		float descent2 = descent * fontSize;
		
		float characterWidth = (float)Math.sqrt(box_x * box_x + box_y * box_y);
		
		bounds_text = transform.createTransformedShape(bounds_text).getBounds2D();
		PositionedText toBeAddedText = new PositionedText(
			(float)bounds_text.getX(),
			(float)bounds_text.getY(),
			(float)bounds_text.getWidth(),
			(float)bounds_text.getHeight(),
			unicode,
			xPosition,
			yPosition,
			nextX - xPosition,
			nextY - nextY,

			ascent2,
			descent2,
			characterWidth);

		textBuffer.add((int)xPosition, (int)yPosition, toBeAddedText, (int)nextX, (int)nextY);

		// The advance after the last glyph is in units of one font size in x, so it is scaled back
		// up before moving the text position; y is passed as is.
		Point2D position = glyphs.getGlyphPosition(glyphs.getNumGlyphs());
		float x = (float)position.getX() * fontSize;
		float y = (float)position.getY();

		graphicsState.translateText(x, y);
	}

	// OUTPUT SUPPORT

	/**
	 * Hands an event to the transformer log this renderer reports to, if
	 * it takes events.
	 */
	public void dispatchEvent(TransformerTaskEvent event)
	{
		if(delegate instanceof TransformerLog)
		{
			((TransformerLog)delegate).notify(event);
		}
	}

	public void setPageSize(int width, int height)
	{
		int oldWidth = pageWidth;
		int oldHeight = pageHeight;
		pageWidth = width;
		pageHeight = height;

		// A new FragmentTable is made only when the size changes; the same size reuses the old
		// table after a reset.
		if(oldWidth != pageWidth || oldHeight != pageHeight)
		{
			textBuffer = new FragmentTable(pageWidth, pageHeight, RENDER_BUFFER_SIZE);
		}
		else
		{
			textBuffer.reset();
		}
	}

	private File flushPage() throws PdfException
	{
		File current_file = null;
		PrintWriter writer;
		// A shared PrintWriter receives every page; otherwise each page opens a new file numbered
		// by pageCount2.
		if(output instanceof PrintWriter)
		{
			writer = (PrintWriter)output;
		}
		else
		{
			try
			{
				current_file = ((FileGenerator)output).createFile(pageCount2++, null);

				FileOutputStream fileOutputStream;
				fileOutputStream = new FileOutputStream(current_file);

				// Page files are always written as UTF-8.
				OutputStreamWriter textWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
				writer = new PrintWriter(textWriter);
			}
			catch(IOException exception)
			{
				throw new PdfException("PDFTextRenderer:flush:Export failed", exception);
			}
		}

		try
		{
			// If lineBuilder is available, clear
			// it instead of creating a new one
			if(lineBuilder != null) lineBuilder.clear();
			else lineBuilder = new LineFragmentSorter();

			lineBuilder.collectFragments(textBuffer, true);

			Iterator iterator = lineBuilder.iterator();
			// The first fragment is written with no separator and seeds the detector, which
			// compares each later fragment with the one before it.
			if(iterator.hasNext())
			{
				PositionedText toBeAddedText = (PositionedText)iterator.next();
				PdfSpaceDetector detector = new PdfSpaceDetector(toBeAddedText);
				String text = toBeAddedText.getText();

				// Ligatures are broken only in the written text; the debug echo shows it
				// unchanged.
				writer.print(Strings.breakLigatures(text));
				if(debugEcho)
				{
					System.err.print(toBeAddedText.getText());
					System.err.flush();
				}
				
				while(iterator.hasNext())
				{
					toBeAddedText = (PositionedText)iterator.next();
					detector.update(toBeAddedText);

					// A shifted fragment starts a new output line, indented with a tab when the
					// detector also reports a new line.
					if(detector.isShifted())
					{
						// Break the previous line
						writer.println();
						if(debugEcho)
						{
							System.err.println();
							System.err.flush();
						}

						if(detector.isNewLine()) writer.print("\t");
					}
					else if(detector.hasGap())
					{
						// Within a line a large gap becomes a tab, and a smaller gap a space
						// unless the text already has a space at the boundary.
						if(detector.hasLargeGap())
						{
							writer.print("\t");
						}
						else if(!detector.hasSpaceBoundary())
						{
							writer.print(" ");
							if(debugEcho)
							{
								System.err.print(" ");
								System.err.flush();
							}
						}
					}

					text = toBeAddedText.getText();
					writer.print(Strings.breakLigatures(text));
					if(debugEcho)
					{
						System.err.print(toBeAddedText.getText());
						System.err.flush();
					}
				}
			}
		}
		finally
		{
			// Runs even when writing fails: a shared writer gets a line feed and page break and is
			// flushed but left open, while a page file's writer is closed.
			if(output instanceof PrintWriter)
			{
				writer.print(LINE_FEED);
				writer.print(PAGE_BREAK);
				writer.flush();
			}
			else
			{
				IoUtils.closeWriter(writer);
			}

			if(debugEcho)
			{
				System.err.print(LINE_FEED);
				System.err.print(LINE_FEED);
				System.err.print(LINE_FEED);
				System.err.flush();
			}
		}

		// Null unless a FileGenerator made a file for this page.
		return current_file;
	}
	
	private String normalizeSpaces(String text)
	{
		if(text == null) return null;

		StringBuffer buffer = new StringBuffer();
		int length = text.length();
		for(int i=0; i<length; i++)
		{
			char c = text.charAt(i);
			// Each whitespace character becomes one space, so the length is kept: "a\tb\n" becomes
			// "a b ".
			if(Character.isWhitespace(c)) c = ' ';
			
			buffer.append(c);
		}
		
		return buffer.toString();
	}
}
