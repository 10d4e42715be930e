package com.nortatix.doc.pdf.itext;

import com.nortatix.core.Public;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PRAcroForm;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Merge PDF files using the iText library.
 */
public
class MergePDF implements Public
{
	/**
	 * Number of pages in the current output.
	 */
	private int                M_pageOffset  = 0;

	/**
	 * Master document bookmarks.
	 */
	private ArrayList          M_master      = new ArrayList();

	/**
	 * Output document.
	 */
	private Document           M_document    = null;

	/**
	 * Output writer.
	 */
	private PdfCopy            M_writer      = null;

	/**
	 * The output stream to which the document will be written.
	 */
	private OutputStream       M_outputStream = null;

	/**
	 * Append a block of PDF using the iText library.
	 */
	public
	void
	append ( byte[] bytes )
	throws	IOException
	{
		// open() must be called before append.
		if ( M_outputStream == null )
		{
			throw new IOException ( "MergePDF:append:No output to append to." );
		}

		// A null block is skipped and leaves the page offset unchanged.
		if ( bytes == null )
		{
			return;
		}

		try
		{
			//
			// Read in the resource doc
			//
			PdfReader   reader = new PdfReader(bytes);
			// Named destinations are turned into explicit page references so links survive when
			// the pages are copied into the merged output.
			reader.consolidateNamedDestinations();
			int         numberOfPages = reader.getNumberOfPages();
			List        bookmarks     = SimpleBookmark.getBookmark(reader);

			if ( bookmarks != null )
			{
				// Bookmarks of each block count from its own page 1; shifting by the pages already
				// written retargets them. After a 5-page block, page 2 of the next block becomes
				// page 7.
				if ( M_pageOffset != 0 )
				{
					SimpleBookmark.shiftPageNumbers ( bookmarks, M_pageOffset, null );
				}

				M_master.addAll ( bookmarks );
			}

			// Must follow the shift, so the next block is offset by this block's pages as well.
			M_pageOffset += numberOfPages;

			// The first block fixes the page size of the merged document and creates the writer;
			// later blocks reuse both.
			if ( M_document == null )
			{
				//
				// Step 1: Create a Document using the page size of the first document.
				//
				M_document = new Document ( reader.getPageSizeWithRotation ( 1 ) );

				//
				// Step 2: Create a writer that listens to the document
				//
				M_writer   = new PdfCopy (M_document, M_outputStream);

				//
				// Step 3 (Opens the document)
				//
				M_document.open();
			}

			// iText pages are 1-based, so the index is incremented before use and runs from 1 to
			// numberOfPages.
			for ( int indexPage = 0; indexPage < numberOfPages; )
			{
				++indexPage;
				PdfImportedPage page = M_writer.getImportedPage ( reader, indexPage );
				M_writer.addPage ( page );
			}

			PRAcroForm forms = reader.getAcroForm();

			if ( forms != null )
			{
				M_writer.copyAcroForm ( reader );
			}
		}
		catch ( Exception e )
		{
			// Every failure becomes an IOException carrying only the message, and pages already
			// added stay in the output.
			throw new IOException ( "MergePDF:mergePDF:" + e.getMessage() );
		}
	}

	/**
	 * Close the merged document, if created.
	 */
	public
	void
	close()
	{
		// Outlines must be set before the document is closed, since closing writes the output.
		if ( M_master.size() > 0 )
		{
			M_writer.setOutlines ( M_master );
		}

		if ( M_document != null )
		{
			M_document.close();
		}
	}

	/**
	 * Prepares the output for pages to be added.
	 */
	public
	void
	open ( OutputStream outputStream )
	{
		// Only stores the stream; nothing is written until the first append.
		M_outputStream = outputStream;
	}
}
