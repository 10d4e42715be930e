package com.nortatix.publishor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PDF stream object: a dictionary together with the source of its data.
 */
public class PdfStream extends PdfDictionary
{
    /**
     * For {@link #finalize}.
     */
    private transient long serialNumber = IoUtils.nextId();



    /**
     * Source for the underlying input of this stream: either
     * <code>null</code> after closing, or:<ul><li>a {@link InputStream},
     * </li><li>an {@link RandomAccessSource}, or</li><li>a {@link PdfArray}
     * with all elements being {@link PdfStream}, for array streams.</li></ul>
     */
    public Object source;


    /**
     * Constructor.
     *
     * @param properties dictionary
     * @param source underlying source for this stream
     */
    public PdfStream(PostScriptInput pf, Measurable location,
        Map properties, Object source)
    {
        super(pf, location, properties);
        this.source = source;
    }


    /**
     * {@inheritDoc} If the stream was never closed, warns when debugging is
     * enabled and drops the underlying source.
     */
    public void finalize() throws Throwable
    {
        // A non-null source means close was never called. close clears it, so closed streams skip
        // this branch.
        if (source != null)
        {
            if (IoUtils.isDebugEnabled())
            {
                System.err.println("PDFStream:finalize:Warning:Stream #" +
                   serialNumber + " was never closed");
            }
            // The reference is only cleared here; the source is not closed on this path.
            source = null;
        }
        // Runs whether or not the warning fired, so PdfDictionary's finalization is kept.
        super.finalize();
    }


    /**
     * {@inheritDoc} Dictionary text followed by a stream/endstream block
     * standing in for the data body.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString()).append(" ").append("stream")
           .append(" ... ").append("endstream");
        return buffer.toString();
    }


    /** Parse filters to be applied to stream data.
     *
     * @return filter chain, or <code>null</code> if there is no filter
     */
    public PdfFilter getFilter() throws PdfException
    {
        Object args = getObject("Filter");
        PdfFilter result;
        // An array of filters becomes a chain. Any other non-null value must be a PdfName or the
        // cast fails.
        if(args instanceof PdfArray)
            result = new FilterChain((PdfArray) args);
        else if(args != null)
            result = PdfFilter.forName((PdfName) args);
        else
            result = null;
        return result;
    }


    /**
     * Release the underlying source of this stream.
     */
    public void close()
    {
        IoUtils.closeQuietly(source);
        // Cleared after closing, so a later openStream throws "Already closed".
        source = null;
    }


    /**
     * Low-level access to underlying source
     */
    public Object getSource()
    {
        return source;
    }


    /**
     * Get a stream for reading this stream's data
     *
     * @param decode True to apply the stream's filters
     */
    public InputStream openStream(boolean decode) throws PdfException
    {
        try
        {
            InputStream result;
            if (source instanceof RandomAccessSource)
            {
                RandomAccessSource whole = (RandomAccessSource)source;
                // The slice spans 0 to the full length and is wrapped only when it is not already
                // an InputStream.
                RandomAccessSource part = whole.slice(0, whole.length());
                result = (part instanceof InputStream) ?
                    (InputStream)part : new SourceInputStream(part);
            }
            else if (source instanceof InputStream)
            {
                result = new InputStreamWrapper((InputStream)source);
            }
            else if (source instanceof PdfArray) // PDFArray<PDFStream> of streams
            {
                PdfArray array = (PdfArray)source;
                int size = array.size();
                List components = new ArrayList(size);
                // Each part is opened decoded with its own filters and joined in array order. Any
                // filters on this stream then apply to the joined data.
                for (int i=0; i<size; i++)
                    components.add((((PdfStream)array.get(i))).openStream(true));
                result = new ConcatenatedInputStream(components); // Concatenate them
            }
            else if (source == null)
            {
                throw new PdfException("PDFStream:getValue:Already closed");
            }
            else
            {
                throw new PdfException("PDFStream:getValue:Unsupported source type:" +
                    this.source);
            }

            // Decoding wraps whichever stream was built above, including a concatenated one.
            if (decode)
            {
                PdfFilter ps = getFilter();
                if (ps != null)
                    result = ps.decode(result, getPdfObject("DecodeParms"));
            }
            return result;
        }
        catch (IOException e)
        {
            // The cause is kept, so callers only need to handle PdfException.
            throw new PdfException("PDFStream:getValue", e);
        }
    }
}
